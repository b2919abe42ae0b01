/*
 * Configures and launches the MultiBrowseActivity viewer and keeps the launched instance reachable
 * while it runs. Builder.create() makes a fresh browser, and the with* calls fill its fields
 * through private setters. One of the start* calls then registers it in a static map under its tag
 * and starts the activity for a result, with an intent holding the tag and the display options.
 * While registered, getInstance(tag) returns it, giving access to the image list, the listeners
 * and the ImageControl hooks; release() removes it and drops the images and the control.
 */
package me.nereo.multi_image_selector.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixlaren.view.imageeditor.bean.EditorResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiBrowseActivity;
import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.view.PreviewItemView;

/**
 * 图片浏览器, 按tag保存实例
 */
public class ImageBrowser {

    /**
     * Registry of started browsers keyed by tag; it stays null until the first register() call, so
     * getInstance returns null before any browser has been started.
     */
    private static Map<String, ImageBrowser> instances;

    /**
     * Default for loadMoreListener, set in the constructor; it ignores every request, so
     * getLoadMoreListener returns a usable listener unless null is set explicitly.
     */
    private static final LoadMoreListener NO_OP_LOAD_MORE_LISTENER = new LoadMoreListener() {
        @Override
        public void onLoadMore(MediaBean bean, int direction,
                               WeakReference<MoreImagesCallback> callbackRef) {
            //do nothing
        }
    };

    /**
     * Returns null when no browser has started yet, when the tag was never registered, or after
     * release() has removed it.
     */
    public static ImageBrowser getInstance(String tag) {
        return instances == null ? null : instances.get(tag);
    }

    /**
     * Mode values; createIntent only ever writes MODE_ORIGINAL, as the image_mode extra, and only
     * when unselected is true.
     */
    public static final int MODE_NONE = -1;
    public static final int MODE_ORIGINAL = 0;
    public static final int MODE_SELECT = 1;

    /**
     * 需要显示的图片列表
     */
    private List<MediaBean> images = new ArrayList<>();

    private ImageControl control;

    /**
     * Sent as the show_right_edit extra; false unless set.
     */
    private boolean showRightEdit = false;

    /**
     * When true, the two start methods without a shared view call overridePendingTransition(0, 0)
     * right after starting, which suppresses the default window transition; the flag is also sent
     * as need_animation.
     */
    private boolean animation;

    private ItemActionListener action;

    /**
     * 查看器中进行编辑后返回时回调
     */
    private EditorActionListener editorAction;

    /**
     * When true the intent carries image_mode = MODE_ORIGINAL; when false no image_mode extra is
     * added at all.
     */
    private boolean unselected;
    private List<MediaBean> selectedImages;

    private RightEditActionListener rightEditAction;

    /**
     * 最大可选数量
     */
    private int maxSelect;

    private BrowseListener browseListener;

    /**
     * Index of the image to open first; the constructor sets -1, and createIntent leaves out
     * image_first_show for any negative value, while preImageBrowse2 passes it on as is, -1
     * included.
     */
    private int firstShow;

    /**
     * Defaults to true in the constructor and is sent as select_original.
     */
    private boolean selectOriginal;

    private LoadMoreListener loadMoreListener;

    /**
     * 唯一键
     */
    private String tag;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeFlag {}

    /**
     * Private, so instances come only from Builder, one per builder.
     */
    private ImageBrowser() {
        synchronized (ImageBrowser.class) {
            // The tag joins the class's simple name with the uptime in milliseconds, e.g. uptime
            // 52000 gives ImageBrowser52000; it is both the registry key and the image_tag extra.
            tag = ImageBrowser.class.getSimpleName() + SystemClock.uptimeMillis();
        }
        firstShow = -1;
        selectOriginal = true;
        loadMoreListener = NO_OP_LOAD_MORE_LISTENER;
    }

    private void setImages(List<MediaBean> images) {
        this.images = images;
    }

    private void setSelectedImages(List<MediaBean> selectImages) {
        this.selectedImages = selectImages;
    }

    private void setUnselected(boolean unselected) {
        this.unselected = unselected;
    }

    private void setControl(ImageControl iControl) {
        this.control = iControl;
    }

    private void setAction(ItemActionListener action) {
        this.action = action;
    }

    private void setFirstShow(int position) {
        this.firstShow = position;
    }

    private void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    private void setAnimation(boolean animation) {
        this.animation = animation;
    }

    private void setSelectOriginal(boolean selectedOriginal) {
        this.selectOriginal = selectedOriginal;
    }

    public void setShowRightEdit(boolean showRightEdit) {
        this.showRightEdit = showRightEdit;
    }

    public void setBrowseListener(BrowseListener listener) {
        this.browseListener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public List<MediaBean> getImages() {
        return images;
    }

    public List<MediaBean> getSelectedImages() {
        return selectedImages;
    }

    public ItemActionListener getAction() {
        return action;
    }

    public void setEditorAction(EditorActionListener editorAction) {
        this.editorAction = editorAction;
    }

    public ImageBrowser.EditorActionListener getEditorAction() {
        return editorAction;
    }

    /**
     * Each notify method forwards a click from the viewer to browseListener and does nothing when
     * none was set.
     */
    public void notifyOriginalClick(String imagePath, boolean isOriginal) {
        if(browseListener != null) {
            browseListener.onOriginalClick(imagePath, isOriginal);
        }
    }

    public void notifySelectClick(String imagePath, boolean isSelected) {
        if(browseListener != null) {
            browseListener.onSelectClick(imagePath, isSelected);
        }
    }

    public void notifyCommitClick() {
        if(browseListener != null) {
            browseListener.onCommitClick();
        }
    }


    public RightEditActionListener getRightEditAction() {
        return rightEditAction;
    }

    public LoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    /**
     * Builds the launch intent from the current fields; for example unselected true, firstShow 3,
     * maxSelect 9 and the rest left at defaults gives image_mode 0, image_first_show 3, image_tag,
     * need_animation false, select_original true, max_select 9 and show_right_edit false.
     */
    private Intent createIntent(Context context) {
        Intent intent = new Intent(context, MultiBrowseActivity.class);
        if(unselected) {
            intent.putExtra("image_mode", MODE_ORIGINAL);
        }
        if(firstShow>=0) {
            intent.putExtra("image_first_show", firstShow);
        }
        intent.putExtra("image_tag", tag);
        intent.putExtra("need_animation", animation);
        intent.putExtra("select_original", selectOriginal);
        intent.putExtra("max_select", maxSelect);
        intent.putExtra("show_right_edit", showRightEdit);
        return intent;
    }

    private void startFromFragment(Fragment fragment, int requestCode) {
        // Registration comes before the start call so the instance is already in the map when the
        // tag carried by the intent is looked up.
        register();
        fragment.startActivityForResult(createIntent(fragment.getContext()), requestCode);
        if(animation) {
            // The transition override is applied to the fragment's host activity, the one
            // performing the switch.
            fragment.getActivity().overridePendingTransition(0, 0);
        }
    }

    private void startFromActivity(Activity activity , int requestCode) {
        register();
        activity.startActivityForResult(createIntent(activity), requestCode);
        if(animation) {
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * 相对指定view动画的跳转, 使用时请注意sharedElementName 的使用
     * @param activity        跳转所在的activity
     * @param requestCode     请求码
     * @param shareView       分享目标view
     * @param shareElementName 分享元素名
     */
    private void startFromActivityWithShare(Activity activity , int requestCode, View shareView, String shareElementName) {
        // Registers first, as the other start methods do; this path animates with a scene
        // transition around shareView and never calls overridePendingTransition, so the animation
        // flag only travels in the intent.
        register();
        ActivityOptionsCompat activityOptions =
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                        shareView,
                        shareElementName);
        ActivityCompat.startActivityForResult(activity,
                createIntent(activity),
                requestCode,
                activityOptions.toBundle());
    }

    /**
     * Creates the map lazily with a double check under the class lock, then puts this browser
     * under its tag; starting the same browser again just replaces its own entry.
     */
    private void register() {
        if(instances == null) {
            synchronized (ImageBrowser.class) {
                if(instances == null) {
                    instances = new HashMap<>();
                }
            }
        }
        instances.put(tag, this);
    }

    /**
     * Expects register() to have run, since instances is used directly; afterwards images and
     * control are null, so shouldLoadOutside returns false and the load, cancel and pre-browse
     * forwards do nothing.
     */
    public void release() {
        instances.remove(tag);
        images = null;
        control = null;
    }

    /**
     * False when control is null, e.g. after release(); otherwise the control decides for each
     * item.
     */
    public boolean shouldLoadOutside(MediaBean data) {
        return control!=null&&control.shouldLoadOutSide(data);
    }

    public void loadImage2(MediaBean data, PreviewItemView itemView) {
        if(control != null) {
            control.loadImage(data, itemView);
        }
    }

    public void cancelImageLoad2(MediaBean data, PreviewItemView itemView) {
        if(control != null) {
            control.cancelImageLoad(data, itemView);
        }
    }

    /**
     * Hands the control the pager, the full image list and firstShow, which can still be -1 if no
     * start position was set.
     */
    public void preImageBrowse2(ViewPager vp) {
        if(control != null) {
            control.preImageBrowse(vp, images, firstShow);
        }
    }

    public void setRightEditAction(RightEditActionListener rightEditLayoutClickAction) {
        this.rightEditAction = rightEditLayoutClickAction;
    }

    /**
     * Fluent setup: each with* call writes into the single browser created with this builder and
     * returns the same builder, while the start* calls end the chain and return nothing; reusing
     * one builder for two starts reuses one browser and one tag.
     */
    public static class Builder {

        public static Builder create() {
            return new Builder();
        }
        private ImageBrowser browser;

        private Builder() {
            browser = new ImageBrowser();
        }

        public Builder withImages(List<MediaBean> images) {
            browser.setImages(images);
            return this;
        }

        public Builder withSelectedImages(List<MediaBean> selectImages) {
            browser.setSelectedImages(selectImages);
            return this;
        }

        public Builder withUnselected(boolean unselected) {
            browser.setUnselected(unselected);
            return this;
        }

        public Builder withFirstShow(int position) {
            browser.setFirstShow(position);
            return this;
        }

        public Builder withMaxSelect(int maxSelect) {
            browser.setMaxSelect(maxSelect);
            return this;
        }

        public Builder withControl(ImageControl iControl) {
            browser.setControl(iControl);
            return this;
        }

        public Builder withAnimation(boolean animation) {
            browser.setAnimation(animation);
            return this;
        }

        public Builder withShowRightEdit(boolean showRightEdit) {
            browser.setShowRightEdit(showRightEdit);
            return this;
        }

        public Builder withBrowseListener(BrowseListener listener) {
            browser.setBrowseListener(listener);
            return this;
        }

        public Builder withSelectOriginal(boolean selectOriginal) {
            browser.setSelectOriginal(selectOriginal);
            return this;
        }

        public Builder withAction(ItemActionListener action) {
            browser.setAction(action);
            return this;
        }

        public Builder withLoadMoreListener(LoadMoreListener listener) {
            browser.setLoadMoreListener(listener);
            return this;
        }

        public Builder withRightEditAction(RightEditActionListener action) {
            browser.setRightEditAction(action);
            return this;
        }

        public Builder withEditorAction(ImageBrowser.EditorActionListener action) {
            browser.setEditorAction(action);
            return this;
        }


        public void startFromFragment(Fragment fragment, int requestCode) {
            browser.startFromFragment(fragment, requestCode);
        }

        public void startFromActivity(Activity activity, int requestCode) {
            browser.startFromActivity(activity, requestCode);
        }

        public void startFromActivityWithShare(Activity activity, int requestCode,
                                               View shareView, String shareElementName) {
            browser.startFromActivityWithShare(activity, requestCode, shareView, shareElementName);
        }
    }

    /**
     * Hooks the host supplies for image loading; every forward from ImageBrowser is skipped while
     * control is null.
     */
    public interface ImageControl {
        boolean shouldLoadOutSide(MediaBean data);
        void loadImage(MediaBean data, PreviewItemView itemView);
        void cancelImageLoad(MediaBean data, PreviewItemView itemView);
        void preImageBrowse(ViewPager vp, List<MediaBean> images, int current);
    }

    public interface ItemActionListener {
        boolean onAction(MediaBean data, PreviewItemView itemView, Activity activity);
    }


    public interface BrowseListener {
        void onOriginalClick(String imagePath, boolean isOriginal);
        void onSelectClick(String imagePath, boolean isSelected);
        void onCommitClick();
    }
    /**
     * Reply path for LoadMoreListener; others may be null.
     */
    public interface MoreImagesCallback {
        void onMoreImages(int direction, @Nullable List<MediaBean> others);
    }
    public interface EditorActionListener {

        void update(MediaBean data, EditorResult result);

        void buildPaths(MediaBean data, String[] paths);
    }
    public interface RightEditActionListener {
        void onShowAllImgAction(WeakReference<Context> context);

        void onDownAction(MediaBean data);
    }
    /**
     * Asked for more images next to data in the given direction; the callback arrives as a
     * WeakReference, so get() can return null once nothing else holds the callback.
     */
    public interface LoadMoreListener {
        void onLoadMore(MediaBean data, int leftOrRight,
                        WeakReference<ImageBrowser.MoreImagesCallback> callbackRef);
    }
}
