// Stand-in for the support library's android.support.media.ExifInterface
// (com.android.support:exifinterface, excluded from Picasso 2.71828 as it is not served here).
// Picasso's FileRequestHandler calls only these two members (its ORIENTATION_* and TAG_ORIENTATION
// constants are inlined at compile time); each is handed on to androidx's ExifInterface.
package android.support.media;

import java.io.IOException;

public class ExifInterface {
    private final androidx.exifinterface.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        exif = new androidx.exifinterface.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
