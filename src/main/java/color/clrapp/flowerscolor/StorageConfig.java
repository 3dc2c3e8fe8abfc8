/*
 * Holds shared static settings for storage. The path starts as the external-storage root with a
 * trailing slash, and initStoragePath replaces it with a folder named by the app_name string.
 */
package color.clrapp.flowerscolor;

import android.content.Context;
import android.os.Environment;

public class StorageConfig {

    public static String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    public static int thumbSize = 300;
    public static String comeFromKey = "isComeFrom";
    public static String creationFolder = "myCreation";
    public static String dataKey = "data";

    public static void initStoragePath(Context context) {
        // No trailing slash is added here, unlike the default value above, so callers must add
        // their own separator.
        storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name);
    }
}
