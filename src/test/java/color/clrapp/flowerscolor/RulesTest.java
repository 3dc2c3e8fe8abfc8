/*
 * Checks two rules without opening any screen: StrokeState's static undo and redo history, and
 * PrefsHelper.trimTransparent. Undo takes the newest stroke off allStrokes, and redo returns that
 * same object to the list. A new stroke after an undo empties the redo side.
 */
package color.clrapp.flowerscolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;

/** The fill history and the saved picture's trimming, which the editor's jobs rest on. */
public class RulesTest extends AppTestSupport {

    @Test
    public void aNewFillAfterUndoDropsTheRedoHistory() {
        // The history is static and shared with the editor tests, so it is cleared first.
        StrokeState.reset();
        assertNull(StrokeState.undo());
        StrokeState.addStroke(1, 2, Color.WHITE, Color.RED);
        StrokeState.addStroke(3, 4, Color.WHITE, Color.BLUE);
        StrokeState undone = StrokeState.undo();
        assertEquals(3, undone.left);
        assertEquals(1, StrokeState.allStrokes.size());
        assertSame(undone, StrokeState.redo());
        assertEquals(2, StrokeState.allStrokes.size());

        StrokeState.undo();
        StrokeState.addStroke(5, 6, Color.WHITE, Color.GREEN);
        assertNull(StrokeState.redo());
        // bottom holds the fourth argument given to addStroke, the colour of the replacing stroke.
        assertEquals(Color.GREEN, StrokeState.allStrokes.get(1).bottom);
    }

    @Test
    public void savingTrimsTheTransparentMargin() {
        Bitmap drawing = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        // Red covers x 10 to 30 and y 5 to 25 inclusive, 21 pixels each way.
        for (int x = 10; x <= 30; x++) {
            for (int y = 5; y <= 25; y++) {
                drawing.setPixel(x, y, Color.RED);
            }
        }
        Bitmap trimmed = PrefsHelper.trimTransparent(drawing);
        // The trim keeps just that 21 by 21 block of the 50 by 40 bitmap, dropping every fully
        // transparent row and column around it.
        assertEquals(21, trimmed.getWidth());
        assertEquals(21, trimmed.getHeight());
    }
}
