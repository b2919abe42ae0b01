/*
 * A banner that shows BannerItem images in a ViewPager and advances them on a timer. When there is
 * more than one item, setImages installs an adapter that reports Integer.MAX_VALUE pages and maps
 * each position back to an item by modulo, so swiping and auto-advance never reach an end.
 * MyHandler keeps one delayed BANNER_NEXT queued; each time it fires it moves the pager forward
 * one page and queues the next. Attaching to a window sends BANNER_RESUME to restart the loop, and
 * detaching clears all queued messages. Each page loads its image from a resource or a URL and
 * passes clicks to the listener.
 */
package com.ixlaren.memobile.view.bannerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout {
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Message codes that MyHandler switches on.
     */
    private final static int BANNER_NEXT = 0x76;
    private final static int BANNER_PAUSE = 0xba;
    private final static int BANNER_RESUME = 0x199;

    private Context context;
    /**
     * Built when the field is initialised, so the rotation interval is read from configuration
     * once per BannerView.
     */
    MyHandler mHandler = new MyHandler();
    private List<BannerItem> mImages;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public BannerView(Context context) {
        super(context);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_banner, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A single image gets no rotation. If setImages already queued a step, MyHandler drops
        // that step when it handles RESUME, so only one timer chain runs.
        if (mImages != null && mImages.size() > 1) {
            mHandler.sendEmptyMessage(BANNER_RESUME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing every queued message stops rotation, so the handler does not move the pager
        // after the view has left the window.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * images must not be null. Each call replaces the adapter, which builds its pages from the new
     * list.
     */
    public void setImages(ArrayList<BannerItem> images) {
        mImages = images;
        mViewPager.setAdapter(new MyImagesAdapter());
        if (images.size() > 1) {
            // Queues the first page turn, which fires bannerDelay milliseconds from now.
            mHandler.runBanner();
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        /**
         * Delay between page turns, in milliseconds.
         */
        private final int bannerDelay;

        public MyHandler(WeakReference<Context> weakReference) {
            this();
        }

        public MyHandler() {
            // The configured interval is in seconds. For example, 5 becomes 5000 ms, and 0 or a
            // negative value falls back to 3000 ms.
            int inter = ConfigurationManager.get().getAppCenterTopBarImageInterval() * 1000;
            bannerDelay = inter > 0 ? inter : 3000;
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops any BANNER_NEXT still waiting, so a RESUME that arrives while a step is queued
            // does not start a second chain.
            if (hasMessages(BANNER_NEXT)) {
                removeMessages(BANNER_NEXT);
            }
            switch (msg.what) {
                case BANNER_NEXT:
                    // The adapter reports Integer.MAX_VALUE pages, so adding one keeps moving
                    // forward without reaching a last page.
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    runBanner();
                    break;

                case BANNER_RESUME:
                    runBanner();
                    break;

            }
        }

        public void runBanner() {
            sendEmptyMessageDelayed(BANNER_NEXT, bannerDelay);
        }
    }

    class MyImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // With zero or one item the real size is used. With more items the count is
            // effectively unbounded and instantiateItem wraps positions.
            return mImages.size() > 1 ? Integer.MAX_VALUE : mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Wraps the page index onto the list. For example, with 3 images, position 7 shows
            // item 1.
            position %= mImages.size();

            ImageView imageView = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);

            final BannerItem item = mImages.get(position);
            // RES items load by resource id through ImageManager; any other type loads getImageUrl
            // with Glide, center-cropped.
            if (item.getType() == LoadType.RES) {
                ImageManager.get().loadDefaultHeadImg(imageView, item.getImageResource());
            } else {
                Glide.with(context).load(item.getImageUrl()).centerCrop().into(imageView);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // The listener is checked when the page is created, so a listener set later does not
            // reach pages that already exist.
            if (mOnItemClickListener != null && item.isClickable()) {
                imageView.setOnClickListener(v -> mOnItemClickListener.onItemClick(item));
            }

            container.addView(imageView);
            return imageView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BannerItem item);
    }

    public enum LoadType {
        RES, URL
    }

    /**
     * Defaults: resource loading, clickable, and empty URL strings.
     */
    public static class BannerItem {
        private int imageResource;
        private String imageUrl = "";
        private String webviewUrl = "";
        private boolean isClickable = true;
        LoadType type = LoadType.RES;

        public LoadType getType() {
            return type;
        }

        public void setType(LoadType type) {
            this.type = type;
        }

        public int getImageResource() {
            return imageResource;
        }

        public void setImageResource(int imageResource) {
            this.imageResource = imageResource;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getWebviewUrl() {
            return webviewUrl;
        }

        public void setWebviewUrl(String webviewUrl) {
            this.webviewUrl = webviewUrl;
        }

        public boolean isClickable() {
            return isClickable;
        }

        public void setClickable(boolean clickable) {
            isClickable = clickable;
        }
    }
}
