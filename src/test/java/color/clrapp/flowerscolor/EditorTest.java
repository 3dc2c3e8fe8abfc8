/*
 * Drives colr_editor through openPicture, with each test on its own picture number. Results are
 * read from the editor's static drawBitmap and the static StrokeState history. Fills are checked
 * at two points, the bitmap's centre read by inside() and (3, 3) read by outside(), which the
 * tests expect to lie in different areas of the page. Colours are compared with a per-channel
 * tolerance, so a shaded fill still matches.
 */
package color.clrapp.flowerscolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The colouring editor, opened from the chooser as the app opens it. */
public class EditorTest extends AppTestSupport {
    static final int WHITE = Color.WHITE;
    /**
     * The colour the editor paints with before any palette or picker choice, as the undo and
     * preview tests rely on.
     */
    static final int DEFAULT_COLOR = Color.parseColor("#b71c1c");

    /** The fill colour shaded by a white page, channel by channel, give or take rounding. */
    static void assertShade(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is never compared. Example:
        // expected #b71c1c against actual #b51d1c differs by 2, 1 and 0 and passes, while a red
        // difference of 3 fails.
        for (int shift = 0; shift <= 16; shift += 8) {
            int difference = ((expected >> shift) & 0xff) - ((actual >> shift) & 0xff);
            assertTrue(String.format("expected #%06x, was #%06x", expected & 0xffffff, actual & 0xffffff),
                    Math.abs(difference) <= 2);
        }
    }

    static int inside() {
        // The centre pixel, the same point fillInside touches.
        return colr_editor.drawBitmap.getPixel(colr_editor.drawBitmap.getWidth() / 2, colr_editor.drawBitmap.getHeight() / 2);
    }

    static int outside() {
        // A pixel near the top-left corner, in a different area from the centre on the pages used
        // here.
        return colr_editor.drawBitmap.getPixel(3, 3);
    }

    /** Drawn over white, the tinted icon's middle row has white (its word) between its tinted edges. */
    static void assertShowsWord(ImageView icon) {
        Bitmap shown = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        canvas.drawColor(WHITE);
        icon.draw(canvas);
        int primary = icon.getResources().getColor(R.color.primary);
        boolean tinted = false, gap = false, word = false;
        // Scans the middle row left to right. word turns true only when a primary pixel follows a
        // white pixel that itself came after a primary one: tint, white, tint. Example: white,
        // primary, white, primary gives true, while primary, primary, white gives false. Matching
        // is exact, so anti-aliased edge pixels count as neither.
        for (int x = 0; x < shown.getWidth(); x++) {
            int pixel = shown.getPixel(x, shown.getHeight() / 2);
            if (pixel == primary) {
                word |= gap;
                tinted = true;
            } else if (tinted && pixel == WHITE) {
                gap = true;
            }
        }
        assertTrue("no tint or no word on the icon", word);
    }

    static void fillInside(colr_editor editor) {
        // Passes the bitmap's centre as view coordinates, which hits the pixel inside() reads
        // while the page is unpanned.
        touch(editor.drawView, colr_editor.drawBitmap.getWidth() / 2f, colr_editor.drawBitmap.getHeight() / 2f);
    }

    @Test
    public void aTapFillsTheTappedAreaOnly() {
        colr_editor editor = openPicture(5);
        assertEquals(WHITE, inside());
        fillInside(editor);
        // The expected colour is the selected shade of the current palette row, with assertShade
        // absorbing the page's shading.
        assertShade(Color.parseColor(editor.subColors.get(editor.selectedIndex)), inside());
        assertEquals(WHITE, outside());
        // One fill adds exactly one history entry.
        assertEquals(1, StrokeState.allStrokes.size());

        // Panned a whole width to the left, a tap at (3, 3) lies to the right of the picture.
        editor.drawView.translateX = -colr_editor.scaledWidth;
        // A tap off the page changes neither the pixel nor the history.
        touch(editor.drawView, 3, 3);
        assertEquals(WHITE, outside());
        assertEquals(1, StrokeState.allStrokes.size());
    }

    @Test
    public void aPaletteRowAndItsShadeColourTheNextFill() {
        colr_editor editor = openPicture(1);
        // Position 3 is the fourth row, whose shades are R.array.subcolor4. Choosing the row makes
        // its last shade the paint colour.
        item(editor.mainColorList, 3).performClick();
        String[] row = editor.getResources().getStringArray(R.array.subcolor4);
        assertEquals(Color.parseColor(row[row.length - 1]), editor.drawView.paintColor);

        // The click goes to the swatch image inside the shade row, not to the row itself.
        // idle(100) lets the tap's delay pass.
        item(editor.subColorList, 1).findViewById(R.id.colradptrimg).performClick();
        idle(100);
        touch(editor.drawView, 3, 3);
        // The fill at (3, 3) takes shade 1, and the centre stays white.
        assertShade(Color.parseColor(row[1]), outside());
        assertEquals(WHITE, inside());
    }

    @Test
    public void thePickerSetsTheColourOnOkAndCancelChangesNothing() {
        colr_editor editor = openPicture(2);
        tap(editor, R.id.colrchoosecolr);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        idle(0);
        colr_pickerutils square = picker.findViewById(R.id.colrsaturationutils);
        // The square's top-right corner yields Color.RED, which OK then applies.
        touch(square, square.getMeasuredWidth(), 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Color.RED, editor.drawView.paintColor);

        tap(editor, R.id.colrchoosecolr);
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Cancel keeps the earlier OK choice, and the next fill uses it.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(Color.RED, editor.drawView.paintColor);
        fillInside(editor);
        assertShade(Color.RED, inside());
    }

    @Test
    public void undoRestoresTheAreaAndRedoBringsTheFillBack() {
        colr_editor editor = openPicture(3);
        tap(editor, R.id.colrundoimgvwlin);
        // Undo on an empty history only shows a toast.
        assertEquals("No more item for undo", ShadowToast.getTextOfLatestToast());
        fillInside(editor);

        tap(editor, R.id.colrundoimgvwlin);
        idle(0);
        // Undo brings the area back to white. Redo repaints it in DEFAULT_COLOR, since no colour
        // was chosen before the fill.
        assertShade(WHITE, inside());
        tap(editor, R.id.colrredoimgvwlin);
        idle(0);
        assertShade(DEFAULT_COLOR, inside());
        tap(editor, R.id.colrredoimgvwlin);
        // Only one fill was made, so a second redo finds nothing.
        assertEquals("No more item for redo", ShadowToast.getTextOfLatestToast());
        // Both icons must still show their word over the tint after undo and redo ran out.
        assertShowsWord(editor.undoIcon);
        assertShowsWord(editor.redoIcon);
    }

    @Test
    public void resetReloadsThePageAndClearsTheHistory() {
        colr_editor editor = openPicture(4);
        fillInside(editor);
        tap(editor, R.id.colrresetimgvw);
        // The reload gets a second of looper time before the centre and the history are read.
        idle(1000);
        assertEquals(WHITE, inside());
        assertEquals(0, StrokeState.allStrokes.size());
    }

    @Test
    public void previewNeedsAFillThenReplaysTheFillsOntoTheOutline() {
        colr_editor editor = openPicture(6);
        tap(editor, R.id.colrrpreviwimgvwlin);
        // Preview before any fill is refused with a toast.
        assertEquals("Please fill color for preview", ShadowToast.getTextOfLatestToast());
        fillInside(editor);
        // Both fills use the default colour, so the preview must show it at both points.
        touch(editor.drawView, 3, 3);
        tap(editor, R.id.colrrpreviwimgvwlin);

        colr_showcoloringimage preview = follow(editor, colr_showcoloringimage.class);
        // Two idle passes let work posted during the first pass run as well.
        idle(0);
        idle(0);
        // The bitmap is taken straight from the preview's ImageView, so both fills must have been
        // replayed into it.
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.colradptrimg)).getDrawable()).getBitmap();
        assertShade(DEFAULT_COLOR, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertShade(DEFAULT_COLOR, shown.getPixel(3, 3));
    }

    @Test
    public void saveNeedsAFillThenWritesThePictureAndOpensTheShareScreen() {
        colr_editor editor = openPicture(7);
        tap(editor, R.id.colrsavimg);
        // Saving before any fill is refused with a toast.
        assertEquals("Fill color to save", ShadowToast.getTextOfLatestToast());
        fillInside(editor);
        tap(editor, R.id.colrsavimg);
        // The save and the following screen change each get looper time before the started intent
        // is read.
        idle(1500);
        idle(1000);
        // The share screen receives the saved path under StorageConfig.dataKey. The file must sit
        // directly in StorageConfig.storagePath and be non-empty.
        String path = shadowOf(editor).getNextStartedActivity().getStringExtra(StorageConfig.dataKey);
        File saved = new File(path);
        assertEquals(new File(StorageConfig.storagePath), saved.getParentFile());
        assertTrue(saved.length() > 0);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWithoutPermissionAsksForIt() {
        colr_editor editor = openPicture(8);
        // Only the read permission is withdrawn, after the editor opened with both granted, so
        // saving must ask again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        fillInside(editor);
        tap(editor, R.id.colrsavimg);
        idle(1500);
        // The request carries this request code, and an appcompat dialog is left showing.
        assertEquals(11111, shadowOf(editor).getLastRequestedPermission().requestCode);
        assertTrue(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backAfterAFillAsksAndYesReturnsToTheChooser() {
        colr_editor editor = openPicture(9);
        fillInside(editor);
        // After a fill, back asks before leaving. Yes starts a new chooser and finishes the
        // editor, after the chooser itself was finished on the way in.
        editor.onBackPressed();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        idle(1000);
        follow(editor, colr_choosecoloringimage.class);
        assertTrue(editor.isFinishing());
    }
}
