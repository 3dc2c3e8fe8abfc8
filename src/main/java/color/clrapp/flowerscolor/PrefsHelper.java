/*
 * Bundles bitmap, media and preference helpers. trimTransparent crops a bitmap to the box around
 * its non-zero pixels, scanMediaFile asks the system media scanner to index a file, and saveInt
 * writes an int to the private "GLOBAL_DATA" preferences. The constructor stores its context in a
 * static field that saveInt reads, so an instance must be constructed before saveInt is called,
 * and the context from the latest construction is the one used.
 */
package color.clrapp.flowerscolor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class PrefsHelper {
    /**
     * Static, so it is shared by all instances and replaced each time the constructor runs.
     */
    static Context appContext = null;
    public static String prefsName = "GLOBAL_DATA";

    public PrefsHelper(Context context) {
        appContext = context;
    }

    /**
     * Four scans find the outermost columns and rows holding a pixel whose ARGB value is not 0. In
     * a 10x10 bitmap with such pixels only at (2,3) and (6,7), this gives left 2, right 6, top 3
     * and bottom 7, and a 5x5 crop.
     */
    public static Bitmap trimTransparent(Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // first column from the left holding a non-transparent pixel
        int left = 0;
        boolean found = false;
        for (int x = 0; x < width && !found; x++) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    left = x;
                    found = true;
                    break;
                }
            }
        }
        // first column from the right holding a non-transparent pixel
        int right = 0;
        for (int x = width - 1; x >= 0 && right == 0; x--) {
            for (int y = 0; y < height; y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    right = x;
                    break;
                }
            }
        }
        // first row from the top holding a non-transparent pixel
        int top = 0;
        found = false;
        for (int y = 0; y < height && !found; y++) {
            for (int x = 0; x < width; x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    top = y;
                    found = true;
                    break;
                }
            }
        }
        // first row from the bottom holding a non-transparent pixel
        int bottom = 0;
        for (int y = height - 1; y >= 0 && bottom == 0; y--) {
            for (int x = 0; x < width; x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    bottom = y;
                    break;
                }
            }
        }
        // The bounds are inclusive, hence the +1 on both the width and the height.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    public static void scanMediaFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        // No work is done when the scan completes; the callback is empty.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        // A scan-file broadcast is also sent for the same file, alongside the scanner connection
        // request.
        context.sendBroadcast(intent);
    }

    public boolean saveInt(String key, int value) {
        SharedPreferences.Editor edit = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        // commit() writes synchronously and returns whether the write succeeded.
        return edit.commit();
    }
}
