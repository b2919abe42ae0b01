package com.ixlaren.memobile.utils.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import com.ixlaren.memobile.utils.MiracleSimplePathStrategy;
import com.ixlaren.memobile.utils.mmps.MMFileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Intents that hand a file to other apps.
 */
public class FileIntentUtils {

    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private FileIntentUtils() {
    }

    /**
     * A uri other apps may read: the app's file provider from Android 7 on, a file uri before.
     */
    public static Uri uriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return MMFileProvider.getUriForFile(context, MiracleSimplePathStrategy.AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * The MIME type of the file by its extension; "*&#47;*" when unknown.
     */
    public static String mimeTypeOf(File file) {
        String ext = FileUtils.getExspansion(file.getName());
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
        return type == null ? "*/*" : type;
    }

    /**
     * An intent that views the file in another app (installs it when it is an apk); null when the
     * file is not there.
     */
    public static Intent openFile(Context context, File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        if (".apk".equalsIgnoreCase(FileUtils.getExspansion(file.getName()))) {
            return getApkFileIntent(context, file.getAbsolutePath());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uriForFile(context, file), mimeTypeOf(file));
        return intent;
    }

    /**
     * An intent that installs the apk at the path.
     */
    public static Intent getApkFileIntent(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uriForFile(context, new File(apkPath)), APK_MIME_TYPE);
        return intent;
    }
}
