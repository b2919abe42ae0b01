// Stand-in for the Share2 library (gdut.bsx.share2; served only outside the registries here).
package gdut.bsx.share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens the system share sheet for one file. */
public class ShareBuilder {
    private final Builder mBuilder;

    private ShareBuilder(Builder builder) {
        mBuilder = builder;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(mBuilder.mContentType);
        if (mBuilder.mUri != null) {
            send.putExtra(Intent.EXTRA_STREAM, mBuilder.mUri);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent intent = mBuilder.mForceChooser ? Intent.createChooser(send, mBuilder.mTitle) : send;
        mBuilder.mActivity.runOnUiThread(() -> mBuilder.mActivity.startActivity(intent));
    }

    public static class Builder {
        private final Activity mActivity;
        private String mContentType = "*/*";
        private Uri mUri;
        private boolean mForceChooser;
        private String mTitle;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setContentType(String contentType) {
            mContentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri uri) {
            mUri = uri;
            return this;
        }

        public Builder setForceChooser(boolean forceChooser) {
            mForceChooser = forceChooser;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public ShareBuilder build() {
            return new ShareBuilder(this);
        }
    }
}
