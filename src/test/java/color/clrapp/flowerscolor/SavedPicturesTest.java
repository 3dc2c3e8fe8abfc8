/*
 * Covers the screens reached from colr_start apart from the editor: the chooser's hand-off, the
 * saved list with selection and deletion, the share screen, and the rating dialog shown on back.
 * openSaved writes blank 40 by 40 PNGs under the given names into StorageConfig.storagePath before
 * opening the list, so each test decides which files the list finds. It also sets the static dir
 * that path() uses to build the absolute paths the activity is expected to hold. Screens are
 * followed through the started intents, with looper time given for each delayed step.
 */
package color.clrapp.flowerscolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** The chooser, the saved pictures and the share screen, reached from the start screen. */
public class SavedPicturesTest extends AppTestSupport {

    @Test
    public void theChooserListsEveryPictureAndOpensTheTappedPage() {
        grantStorage();
        colr_start start = launch();
        tap(start, R.id.colrstartcoloring);
        colr_choosecoloringimage chooser = follow(start, colr_choosecoloringimage.class);
        RecyclerView list = chooser.findViewById(R.id.colrcolrimggridvw);
        // The chooser must list 84 pictures. Position 4 is the fifth one, whose entry name arrives
        // in the editor as "item".
        assertEquals(84, list.getAdapter().getItemCount());
        item(list, 4).performClick();
        colr_editor editor = follow(chooser, colr_editor.class);
        assertEquals("colr_coloringimage5", editor.getIntent().getStringExtra("item"));
        idle(1000);
        // Once loaded, pixelBuffer holds one int per pixel at the scaled width: scaledWidth times
        // the bitmap's height.
        assertEquals(colr_editor.scaledWidth * colr_editor.drawBitmap.getHeight(), colr_editor.pixelBuffer.length);
    }

    static File dir;

    /** Saves pictures under these names, then opens "my colourings" from the start screen. */
    static colr_coloringimages openSaved(String... names) throws Exception {
        grantStorage();
        colr_start start = launch();
        // mkdirs creates the folder when it is missing and leaves an existing one alone.
        dir = new File(StorageConfig.storagePath);
        dir.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                // The content is a PNG whatever the .jpg name says.
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        tap(start, R.id.colridmycoloring);
        return follow(start, colr_coloringimages.class);
    }

    static String path(String name) {
        return new File(dir, name).getAbsolutePath();
    }

    @Test
    public void withNothingSavedOnlyTheEmptyTextShows() throws Exception {
        colr_coloringimages saved = openSaved();
        assertEquals(View.VISIBLE, saved.findViewById(R.id.colrmycolrtext).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.colrmycolrgridviw).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.selectall).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.deleteall).getVisibility());
    }

    @Test
    public void savedPicturesAreListedByNameSelectedAndDeleted() throws Exception {
        colr_coloringimages saved = openSaved("b.jpg", "C.jpg", "a.jpg");
        // Names sort ignoring case: a, b, C. A plain string order of these paths would put C
        // first.
        assertEquals(Arrays.asList(path("a.jpg"), path("b.jpg"), path("C.jpg")), saved.imagePaths);
        RecyclerView list = saved.findViewById(R.id.colrmycolrgridviw);
        View delete = saved.findViewById(R.id.deleteall);
        assertEquals(View.GONE, delete.getVisibility());

        // Selecting any one row makes the delete button appear.
        item(list, 0).findViewById(R.id.selectionimg).performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        // selectall toggles: the first tap selects positions 0, 1 and 2, the second clears them
        // all and hides delete again.
        tap(saved, R.id.selectall);
        assertEquals(Arrays.asList(0, 1, 2), saved.selectedPositions);
        tap(saved, R.id.selectall);
        assertTrue(saved.selectedPositions.isEmpty());
        assertEquals(View.GONE, delete.getVisibility());

        // Rows 0 and 2 are a.jpg and C.jpg. Once deletion is confirmed, only b.jpg stays in the
        // list and the other two files are gone from disk.
        item(list, 0).findViewById(R.id.selectionimg).performClick();
        item(list, 2).findViewById(R.id.selectionimg).performClick();
        tap(saved, R.id.deleteall);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(path("b.jpg")), saved.imagePaths);
        assertFalse(new File(path("a.jpg")).exists());
        assertFalse(new File(path("C.jpg")).exists());
    }

    static colr_sharecoloringimage openShare(colr_coloringimages saved, int row) {
        // Tapping the row itself, not its selection image, opens the share screen after a short
        // wait.
        item(saved.findViewById(R.id.colrmycolrgridviw), row).performClick();
        idle(100);
        return follow(saved, colr_sharecoloringimage.class);
    }

    @Test
    public void theShareScreenShowsAndSharesThePicture() throws Exception {
        colr_coloringimages saved = openSaved("a.jpg", "b.jpg");
        colr_sharecoloringimage share = openShare(saved, 1);
        ImageView shown = share.findViewById(R.id.colrgertedimgviw);
        // The picture arrives asynchronously. Each of at most 100 rounds sleeps 20 ms of real time
        // and advances the looper 50 ms, stopping as soon as the drawable is set.
        for (int i = 0; i < 100 && shown.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(50);
        }
        assertNotNull(shown.getDrawable());

        tap(share, R.id.colrshareimgviw);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // Sharing wraps a send intent in ACTION_CHOOSER. The inner intent carries row 1's file
        // Uri, b.jpg, and text containing the app name.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(path("b.jpg"))), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(share.getString(R.string.app_name)));
    }

    @Test
    public void theShareScreenDeletesThePictureAndReturns() throws Exception {
        colr_coloringimages saved = openSaved("a.jpg", "b.jpg");
        colr_sharecoloringimage share = openShare(saved, 0);
        tap(share, R.id.colrdeletimgviw);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation is a platform AlertDialog showing the dialogmessage string.
        assertEquals(share.getString(R.string.dialogmessage), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Only row 0's file, a.jpg, is deleted. After a second the share screen starts the list
        // again, now holding b.jpg alone.
        assertFalse(new File(path("a.jpg")).exists());
        assertTrue(new File(path("b.jpg")).exists());
        idle(1000);
        assertEquals(Arrays.asList(path("b.jpg")), follow(share, colr_coloringimages.class).imagePaths);
        assertTrue(share.isFinishing());
    }

    @Test
    public void backOnTheShareScreenReturnsAfterItsWait() throws Exception {
        colr_sharecoloringimage share = openShare(openSaved("a.jpg"), 0);
        share.onBackPressed();
        // Back waits before leaving: at 900 ms the screen is still open, and by 1000 ms it has
        // started the list and is finishing.
        idle(900);
        assertFalse(share.isFinishing());
        idle(100);
        follow(share, colr_coloringimages.class);
        assertTrue(share.isFinishing());
    }

    @Test
    public void backOnTheSavedListAsksForARatingUntilEnoughTaps() throws Exception {
        colr_coloringimages saved = openSaved();
        Context app = saved.getApplicationContext();
        // Later, Rate us, Later. Each tap closes the dialog and finishes the list, so a new list
        // activity is built for the next round.
        int[] taps = {R.id.colrlater, R.id.colrrateus, R.id.colrlater};
        for (int tap : taps) {
            saved.onBackPressed();
            Dialog rate = ShadowDialog.getLatestDialog();
            assertTrue(rate.isShowing());
            rate.findViewById(tap).performClick();
            idle(100);
            assertTrue(saved.isFinishing());
            saved = Robolectric.buildActivity(colr_coloringimages.class).setup().get();
        }
        // The taps are counted in "colrrateus": two under "colrlaterk" and one under "colrratek".
        assertEquals(2, app.getSharedPreferences("colrrateus", Context.MODE_PRIVATE).getInt("colrlaterk", 0));
        assertEquals(1, app.getSharedPreferences("colrrateus", Context.MODE_PRIVATE).getInt("colrratek", 0));

        Dialog last = ShadowDialog.getLatestDialog();
        // After these taps, back finishes at once. The latest dialog is still the previous one, so
        // no new dialog was shown.
        saved.onBackPressed();
        assertTrue(saved.isFinishing());
        assertEquals(last, ShadowDialog.getLatestDialog());
    }
}
