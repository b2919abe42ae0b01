/*
 * Hosts a single ImageSelectView inside the extension bar's pager, with the tab bar hidden. The
 * setters store request codes, the image show count and the send listener, and the adapter copies
 * them into a new ImageSelectView each time the pager instantiates the page. Values set after that
 * reach only the next instance.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * ImageSelectView（图片选择界面）容器
 */

public class ImageSelectBar extends BaseExtensionBar {

    private ImageSelectView.OnSendClickListener onSendClickListener;

    /**
     * Request codes are passed unchanged to ImageSelectView; this class does not read them itself.
     */
    private int mImageBrowseRequestCode;
    private int mImageEditRequestCode;
    private int mAlbumRequestCode;
    /**
     * Stays 0 until setImageShowCount is called, and 0 is passed on as is.
     */
    private int mImageShowCount;

    public ImageSelectBar(Context context) {
        super(context);
    }

    @Override
    protected void initPage() {
        mVPContent.setAdapter(new ImageSelectAdapter());
        mLLTabBar.setVisibility(GONE);
    }

    public void setOnSendClickListener(ImageSelectView.OnSendClickListener listener) {
        onSendClickListener = listener;
    }

    public void setImageBrowseRequestCode(int imageBrowseRequestCode) {
        mImageBrowseRequestCode = imageBrowseRequestCode;
    }

    public void setImageEditRequestCode(int imageEditRequestCode) {
        mImageEditRequestCode = imageEditRequestCode;
    }

    public void setAlbumRequestCode(int albumRequestCode) {
        mAlbumRequestCode = albumRequestCode;
    }

    public void setImageShowCount(int imageShowCount) {
        mImageShowCount = imageShowCount;
    }

    @Override
    protected int getPageCount() {
        // Always one page, matching the adapter's getCount.
        return 1;
    }

    private class ImageSelectAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is created on every instantiation, and destroyItem removes it, so no view
            // is cached between pages.
            ImageSelectView imageSelectView = new ImageSelectView(mContext);
            imageSelectView.setImageBrowseRequestCode(mImageBrowseRequestCode);
            imageSelectView.setImageEditRequestCode(mImageEditRequestCode);
            imageSelectView.setAlbumRequestCode(mAlbumRequestCode);
            imageSelectView.setOnSendClickListener(onSendClickListener);
            imageSelectView.setImageShowCount(mImageShowCount);
            container.addView(imageSelectView);
            return imageSelectView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the ImageSelectView itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
