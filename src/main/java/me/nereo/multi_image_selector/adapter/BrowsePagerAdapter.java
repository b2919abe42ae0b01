/*
 * Feeds a ViewPager with one preview page per MediaBean: a video page, a GIF page drawn through
 * Glide, or a still page drawn by SubsamplingScaleImageView. instantiateItem tags each page's
 * inner view with its bean and keeps the page in activeViews. destroyItem frees that page's image
 * and cancels its ImageBrowser load, and releaseViews does the same for every page still attached.
 * When the primary page becomes the second or second-to-last page, setPrimaryItem asks the
 * ImageBrowser's load-more listener for more items. onMoreImages then clears the matching loading
 * flag and, when it gets a list, replaces the items.
 */
package me.nereo.multi_image_selector.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiBrowseActivity;
import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.browser.ImageBrowser;
import me.nereo.multi_image_selector.view.PreviewItemView;
import me.nereo.multi_image_selector.view.VideoPreviewItemView;

/**
 * 说明: 用于展示轮播的Adapter
 */
public class BrowsePagerAdapter extends PagerAdapter implements ImageBrowser.MoreImagesCallback{
    private static final String TAG = BrowsePagerAdapter.class.getSimpleName();

    /**
     * Every page currently attached to the pager; releaseViews walks it to cancel the loads that
     * are still running.
     */
    private List<PreviewItemView> activeViews;                // 持有该对象
    private List<MediaBean> browseItems;
    private View.OnClickListener clickListener;
    private MultiBrowseActivity activity;
    private ImageBrowser manager;
    /**
     * The page last made primary; getItemPosition compares against it by identity to decide which
     * page keeps its place after a data change.
     */
    private Object primaryObject;
    /**
     * Each flag blocks a second load-more request in its direction until onMoreImages reports back
     * with that direction.
     */
    private boolean loadingPrevious = false;
    private boolean loadingNext = false;

    /**
     * 构造展示轮播的Adapter
     * @param activity 展示的Activity
     * @param imageJson 图片列表数据
     * @param manager 操控类
     */
    public BrowsePagerAdapter(MultiBrowseActivity activity, List<MediaBean> imageJson, ImageBrowser manager) {
        this.activity = activity;
        browseItems = imageJson;
        this.manager = manager;
        activeViews = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return browseItems == null?0:browseItems.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager may call this many times for the same page, so the identity check runs the
        // load-more logic only when the primary page changes.
        if(primaryObject != object){
            primaryObject = object;
            // Direction 0 asks for items before the first bean and direction 1 for items after the
            // last. With 10 items, landing on position 8 sends the bean at index 9 with direction
            // 1. With 3 items, position 1 matches both cases and the previous direction wins.
            int direction = -1;
            MediaBean browseBean = null;
            //计算位置判断加载前一页还是下一页
            if(position == 1 && !loadingPrevious){
                loadingPrevious = true;
                direction = 0;
                browseBean = getBrowseItem(0);
            }else if(position == getCount() -2 && !loadingNext){
                loadingNext = true;
                direction = 1;
                browseBean = getBrowseItem(getCount()-1);
            }

            // The adapter goes out as a WeakReference, so holding it does not keep the adapter
            // reachable; the flag set above stays on until onMoreImages answers.
            if(browseBean != null && direction != -1){
                //回调
                manager.getLoadMoreListener().onLoadMore(browseBean,direction,new WeakReference<>(this));
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // When there are items, every page except the primary one reports POSITION_NONE, so
        // notifyDataSetChanged rebuilds them. The primary page is found again by its bean: if 5
        // items are prepended ahead of a primary bean at index 1, it reports 6.
        if(primaryObject == null || primaryObject != object){
            if(getCount() > 0){
                return -2; // POSITION_NONE
            }
            return super.getItemPosition(object);
        }
        PreviewItemView itemView = (PreviewItemView)object;
        // The bean comes from the tag set in instantiateItem; a bean no longer in the list is
        // logged and its page is dropped.
        MediaBean multiBrowseBean = (MediaBean) itemView.getCurrentView().getTag(R.id.mis_multibrowsebean_tag);
        int position = browseItems.indexOf(multiBrowseBean) ;
        if(position<0) {
            Log.e(TAG,multiBrowseBean.toString());
            position = -2; // POSITION_NONE
        }
        return position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PreviewItemView itemView;
        // A null type is treated as empty and so falls to the still-image branch.
        MediaBean browseBean = browseItems.get(position);
        String type = browseBean.getType();
        type = type == null ? "" : type;
        // Any type containing "video" gets a video page; only a type of exactly "gif" animates,
        // and everything else is shown as a still large image.
        boolean isGif = false;
        if (type.contains("video")) {
            VideoPreviewItemView videoItemView = new VideoPreviewItemView(activity);
            videoItemView.setType("VIDEO");
            videoItemView.setVideoPath(browseBean.getPath());
            itemView = videoItemView;
        } else {
            itemView = new PreviewItemView(activity);
            isGif = "gif".equals(type);
            if(isGif)
                itemView.setType("GIF");
            else
                itemView.setType(null);
        }

        itemView.setTag(position);

        // Unless the ImageBrowser says this bean loads from outside, the adapter loads it itself;
        // otherwise loadImage2 fills the page.
        if(!manager.shouldLoadOutside(browseBean)) {
            String fPath = null;
            // An edited copy takes precedence over the original path.
            if(!browseBean.hasEditPath()){
                fPath = browseBean.getPath();
            }else{
                fPath = browseBean.getEditPath();
            }
            // The local file is used only when it exists as a regular file; otherwise the bean's
            // URL is displayed instead.
            File checkFile = new File(fPath);
            String realPath;
            if (checkFile.exists() && checkFile.isFile()) {
                realPath = fPath;
            } else {
                realPath = browseBean.getUrl();
            }
            // GIF 用 Glide 显示，其他用大图控件显示
            itemView.switchDisplay(isGif? 0 : 1);
            if(isGif){
                DrawableTypeRequest<String> load = Glide.with(activity).load(realPath);
                GenericRequestBuilder builder = load.asGif().fitCenter();
                // Disk caching is off, and the file's modification time is the cache signature, so
                // a file rewritten at the same path is loaded again rather than reused.
                builder.signature(new com.bumptech.glide.signature.StringSignature(String.valueOf(checkFile.lastModified())))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .error(R.drawable.mis_default_error)
                        .into(itemView.getPhotoView());
            }else{
                // When the local path won, or there is no URL, the file is loaded as a file Uri;
                // otherwise the URL string is parsed as a Uri.
                itemView.getLargeImageView().setImage(realPath == null || realPath.equals(fPath) ? ImageSource.uri(Uri.fromFile(checkFile)) : ImageSource.uri(realPath));//大图加载
            }
        }else{
            manager.loadImage2(browseBean,itemView);
        }

        // The view the page currently shows; it gets the ready listener below and carries the bean
        // and page tags.
        View iv = itemView.getCurrentView();

        // 当前页的图片就绪时通知Activity
        final SubsamplingScaleImageView.DefaultOnImageEventListener imageEventListener = new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            // Resumes the Activity's postponed enter transition.
            @Override
            public void onReady() {
                android.support.v4.app.ActivityCompat.startPostponedEnterTransition(activity);
            }
        };
        // Only the page at the pager's current item resumes the transition. A large-image view
        // that already has an image gets the listener, or has it cleared on other pages, and
        // resumes once its image is ready. In all other cases the current page resumes through
        // post, without waiting for its image.
        if (container instanceof ViewPager) {
            int currentPosition = ((ViewPager) container).getCurrentItem();
            boolean isCurrentPosition = (currentPosition == position);
            boolean toggleListener = true;
            if (iv instanceof SubsamplingScaleImageView) {
                SubsamplingScaleImageView realIV = (SubsamplingScaleImageView) iv;
                if (realIV.hasImage()) {
                    realIV.setOnImageEventListener(isCurrentPosition ? imageEventListener : null);
                    toggleListener = false;
                }
            }
            if (toggleListener && isCurrentPosition) {
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        imageEventListener.onReady();
                    }
                });
            }
        }

        itemView.setOnClickListener(itemClickListener);
        itemView.setOnLongClickListener(itemLongClickListener);
        // These two tags let getItemPosition, destroyItem and releaseViews get back from the inner
        // view to its bean and page.
        iv.setTag(R.id.mis_multibrowsebean_tag, browseBean);
        iv.setTag(R.id.mis_browseitemview_tag, itemView);
        //持有active的view
        activeViews.add(itemView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Memory is released by view kind: Glide requests are cleared on an ImageView and a
        // large-image view is recycled. Then the ImageBrowser's own load for the bean is
        // cancelled, and the page is forgotten and detached.
        PreviewItemView itemView = (PreviewItemView) object;

        //隐藏控件
        itemView.cancelFade();

        View imageView = itemView.getCurrentView();
        if(imageView instanceof ImageView){
            Glide.clear(imageView);
        }else if(imageView instanceof SubsamplingScaleImageView){
            ((SubsamplingScaleImageView)imageView).recycle();
        }

        //释放该图片加载
        MediaBean bean = (MediaBean) imageView.getTag(R.id.mis_multibrowsebean_tag);

        manager.cancelImageLoad2(bean, itemView);

        //不在持有该View
        activeViews.remove(itemView);

        container.removeView(itemView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, because instantiateItem returns the added view itself.
        return view == object;
    }

    @Override
    public void onMoreImages(int direction,@Nullable List<MediaBean> data) {
        // Directions 0 and 1 match those sent from setPrimaryItem; any other value leaves both
        // flags as they are.
        switch (direction){
            case 0:{
                //通知读取完成
                loadingPrevious = false;
            }break;
            case 1:{
                //通知读取完成
                loadingNext = false;
            }break;
        }
        // A null list only ends the loading state. A non-null list replaces the items rather than
        // being appended, so it must already contain the existing items along with the new ones.
        if(data != null){
            //设置
            setBrowseItems(data);
        }
    }

    /**
     * 设置列表
     * @param imageJson 需要展示列表
     */
    public void setBrowseItems(List<MediaBean> imageJson) {
        // After the swap, getItemPosition keeps the primary page and has the pager rebuild the
        // others.
        this.browseItems = imageJson;
        notifyDataSetChanged();
    }

    /**
     * 获取指定位置的数据
     * @param index 指定位置
     * @return 资源数据
     */
    public MediaBean getBrowseItem(int index) {
        // setPrimaryItem calls this only with index 0 and the last index; an index out of range
        // throws.
        return this.browseItems.get(index);
    }

    /**
     * 获取所有数据
     * @return 所有数据
     */
    public List<MediaBean> getBrowseItems(){
        return browseItems;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Attached to every page and forwarding to the current clickListener, so a listener set later
     * through setItemClickListener also reaches pages already built.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Without an ItemActionListener the long click is left unconsumed; otherwise the
            // listener's answer is returned.
            boolean response = false;
            ImageBrowser.ItemActionListener listener = manager.getAction();
            if(listener != null) {
                PreviewItemView itemView = (PreviewItemView) v.getTag(R.id.mis_browseitemview_tag);
                MediaBean browseBean = (MediaBean) v.getTag(R.id.mis_multibrowsebean_tag);
                response = listener.onAction(browseBean, itemView, activity);
            }
            return response;
        }
    };

    /**
     * 释放视图内存
     */
    public void releaseViews(){
        // Cancels the ImageBrowser load of every attached page, using the bean tagged on each
        // page's current view.
        for(PreviewItemView itemView: activeViews){
            MediaBean multiBrowseBean = (MediaBean) itemView.getCurrentView().getTag(R.id.mis_multibrowsebean_tag);
            //释放该图片加载
            manager.cancelImageLoad2(multiBrowseBean,itemView);
        }
        activeViews.clear();
        // With the browser reference gone, building or destroying pages after this call would
        // fail, so nothing may follow it.
        manager = null;
    }

    public void clearPrimary() {
        // With no primary object, the next refresh reports every page as POSITION_NONE when there
        // are items, so all pages are rebuilt.
        this.primaryObject = null;
    }


}
