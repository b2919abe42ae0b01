// Stand-in for the Share2 library (gdut.bsx.share2; served only outside the registries here).
package gdut.bsx.share2;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class ShareUtils {
    /** Before Android 7 a file is shared by its file: Uri. */
    public static Uri getFileUri(Context context, String contentType, File file) {
        return file == null ? null : Uri.fromFile(file);
    }
}
