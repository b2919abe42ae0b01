/*
 * Describes an activity shown as its own entry in the recent-tasks list. The description holds an
 * id, a title and an icon reference, plus a type string that selects how the icon bitmap is found.
 * IconType maps each type string to a lookup: one finds a user image resource by id, the other an
 * app image resource by URL, and both then decode that resource's file. DocumentEssential carries
 * the four strings inside an Intent as a Parcelable, and writes and reads them in one fixed order.
 */
package com.ixlaren.memobile.activity.doucument;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.Resource;

public interface DocumentPage {

    String SCHEME = "document";

    /**
     * Turns an icon reference into a bitmap, or null when none can be produced.
     */
    interface DocumentIconRetriever {

        Bitmap retrieve(String iconId);
    }

    enum IconType implements DocumentIconRetriever {

        FileId("fileId") {
            @Override
            public Bitmap retrieve(String iconId) {
                final Resource icon = new CommonModel().findResourceById(iconId, null, true, ResourceType.UserImg);
                return decodeIcon(icon);
            }
        },
        Url("url") {
            @Override
            public Bitmap retrieve(String iconId) {
                final Resource icon = new CommonModel().findResourceByUrl(iconId, ResourceType.AppImg);
                return decodeIcon(icon);
            }
        };

        /**
         * Type string matched against DocumentEssential.documentIconType, e.g. "fileId" or "url".
         */
        private String id;

        IconType(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        /**
         * Matches on the type string, not the enum constant name: "url" gives Url, while "Url", an
         * unknown string or null gives null.
         */
        public static @Nullable
        IconType create(@Nullable String id) {
            for (IconType t : values()) {
                if (TextUtils.equals(t.getId(), id)) {
                    return t;
                }
            }
            return null;
        }

        /**
         * Returns null when the resource is missing, has no file, or decoding fails or throws;
         * BitmapFactory.decodeFile itself also returns null for data it cannot decode.
         */
        private static Bitmap decodeIcon(Resource icon) {
            if (icon != null && icon.getFile() != null) {
                try {
                    return BitmapFactory.decodeFile(icon.getFile().getAbsolutePath());
                } catch (Throwable e) { }
            }
            return null;
        }
    }

    class DocumentEssential implements Parcelable {

        @NonNull
        String documentId;
        @Nullable
        String documentTitle;
        @Nullable
        String documentIconId;
        @Nullable
        String documentIconType;

        public DocumentEssential(@NonNull String documentId, @NonNull String documentTitle, @NonNull String documentIconId, @NonNull
                String documentIconType) {
            this.documentId = documentId;
            this.documentTitle = documentTitle;
            this.documentIconId = documentIconId;
            this.documentIconType = documentIconType;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them; changing one order without
         * the other would swap the title, icon id and icon type values.
         */
        protected DocumentEssential(Parcel in) {
            documentId = in.readString();
            documentTitle = in.readString();
            documentIconId = in.readString();
            documentIconType = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(documentId);
            dest.writeString(documentTitle);
            dest.writeString(documentIconId);
            dest.writeString(documentIconType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DocumentEssential> CREATOR = new Creator<DocumentEssential>() {
            @Override
            public DocumentEssential createFromParcel(Parcel in) {
                return new DocumentEssential(in);
            }

            @Override
            public DocumentEssential[] newArray(int size) {
                return new DocumentEssential[size];
            }
        };
    }
}
