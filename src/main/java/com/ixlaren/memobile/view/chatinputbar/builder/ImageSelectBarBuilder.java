/*
 * Builder step for the image selection bar: image count, three request codes and a send-click
 * listener. Each setter returns an inner step object with a single method, so callers must set
 * values in the order count, browse code, edit code, album code, listener; the last step hands
 * over to the shared VoiceRecordBuilder. The inner classes write straight into the enclosing
 * builder's fields.
 */
package com.ixlaren.memobile.view.chatinputbar.builder;

import com.ixlaren.memobile.view.chatinputbar.ImageSelectView;

import java.util.Set;

public class ImageSelectBarBuilder extends ChatInputBarBuilder{
    private int mImageCount;
    private int mImageBrowseRequestCode;
    private int mImageEditRequestCode;
    private int mAlbumRequestCode;
    private ImageSelectView.OnSendClickListener mSendClickListener;

    ImageSelectBarBuilder(Set<ChatInputBarBuilder> builderSet) {
        super(builderSet);
    }

    public ImageBrowseRequestCode imageCount(int imageCount) {
        mImageCount = imageCount;
        return new ImageBrowseRequestCode();
    }

    public int getImageCount() {
        return mImageCount;
    }

    public int getImageBrowseRequestCode() {
        return mImageBrowseRequestCode;
    }

    public int getImageEditRequestCode() {
        return mImageEditRequestCode;
    }

    public int getAlbumRequestCode() {
        return mAlbumRequestCode;
    }

    public ImageSelectView.OnSendClickListener getSendClickListener() {
        return mSendClickListener;
    }

    /**
     * Private constructors mean these step objects can only be obtained from the preceding step.
     */
    public class ImageBrowseRequestCode {
        private ImageBrowseRequestCode() {

        }

        public ImageEditRequestCode imageBrowseRequestCode(int requestCode) {
            mImageBrowseRequestCode = requestCode;
            return new ImageEditRequestCode();
        }
    }

    public class ImageEditRequestCode {
        private ImageEditRequestCode() {

        }

        public AlbumRequestCode imageEditRequestCode(int requestCode) {
            mImageEditRequestCode = requestCode;
            return new AlbumRequestCode();
        }
    }

    public class AlbumRequestCode {
        private AlbumRequestCode() {

        }

        public SendClickListener albumRequestCode(int requestCode) {
            mAlbumRequestCode = requestCode;
            return new SendClickListener();
        }
    }

    public class SendClickListener {

        private SendClickListener() {
        }

        /**
         * Returns the VoiceRecordBuilder already in the shared set if there is one, else creates
         * it.
         */
        public VoiceRecordBuilder sendClickListener(ImageSelectView.OnSendClickListener sendClickListener) {
            mSendClickListener = sendClickListener;
            return getBuilder(VoiceRecordBuilder.class);
        }
    }
}
