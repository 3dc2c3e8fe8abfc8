/*
 * Records strokes by their start and end points, stored as left, top, right and bottom, with undo
 * and redo held in three shared static collections. reset must run before any other static call,
 * because the collections start out null. addStroke clears the redo stack. undo moves the newest
 * stroke from the undo stack to the redo stack and drops the last entry of allStrokes, and redo
 * moves it back.
 */
package color.clrapp.flowerscolor;

import java.util.ArrayList;
import java.util.Stack;

public class StrokeState {
    public static Stack<StrokeState> undoStack;
    public static Stack<StrokeState> redoStack;
    public static ArrayList<StrokeState> allStrokes;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public StrokeState() {
    }

    public StrokeState(int startX, int startY, int endX, int endY) {
        this.left = startX;
        this.top = startY;
        this.right = endX;
        this.bottom = endY;
    }

    public static void reset() {
        undoStack = new Stack<>();
        redoStack = new Stack<>();
        allStrokes = new ArrayList<>();
    }

    public static void addStroke(int startX, int startY, int endX, int endY) {
        redoStack.clear();
        StrokeState strokeState = new StrokeState(startX, startY, endX, endY);
        allStrokes.add(strokeState);
        undoStack.push(strokeState);
    }

    public static StrokeState redo() {
        if (redoStack.size() == 0)
            return null;
        StrokeState remove = redoStack.pop();
        allStrokes.add(remove);
        undoStack.push(remove);
        return remove;
    }

    public static StrokeState undo() {
        if (undoStack.size() == 0)
            return null;
        // Drops the last list entry, which matches the undo-stack top as long as allStrokes
        // changes only through these methods.
        allStrokes.remove(allStrokes.size() - 1);
        StrokeState remove = undoStack.pop();
        redoStack.push(remove);
        return remove;
    }
}
