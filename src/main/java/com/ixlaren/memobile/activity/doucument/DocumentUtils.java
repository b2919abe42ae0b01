/*
 * Lets an Intent open its activity as a separate document task on Lollipop and later, then
 * restores that task's title and icon in the recents list. The sender calls wrapPage before
 * starting the activity, and the started activity calls unwrapPage on its own intent. On earlier
 * versions both methods do nothing.
 */
package com.ixlaren.memobile.activity.doucument;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.net.URLEncoder;

public class DocumentUtils {

    private static final String DOCUMENT_ESSENTIAL = "__document_essential";

    public static void wrapPage(@NonNull Intent intent, @Nullable DocumentPage.DocumentEssential essential) {
        // A null essential leaves the intent unchanged, so the activity starts in the usual task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && essential != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.addFlags(Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS);
            // generate the activity unique uri.
            if (intent.getData() == null) {
                String uri = essential.documentId;
                try {
                    uri = URLEncoder.encode(uri, "utf-8");
                } catch (Exception e) { }
                intent.setData(Uri.parse(DocumentPage.SCHEME + ":///" + uri));
            }
            intent.putExtra(DOCUMENT_ESSENTIAL, essential);
        }
    }

    public static void unwrapPage(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = activity.getIntent();
            // Only intents carrying the new-document flag, as set by wrapPage, are treated as
            // documents.
            if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_DOCUMENT) != 0) {
                DocumentPage.DocumentEssential essential = intent.getParcelableExtra(DOCUMENT_ESSENTIAL);
                // An unknown or missing icon type yields no icon, but the title is still applied.
                DocumentPage.IconType iconType = DocumentPage.IconType.create(essential.documentIconType);
                Bitmap icon = iconType == null ? null : iconType.retrieve(essential.documentIconId);
                activity.setTaskDescription(new ActivityManager.TaskDescription(essential.documentTitle, icon));
            }
        }
    }
}
