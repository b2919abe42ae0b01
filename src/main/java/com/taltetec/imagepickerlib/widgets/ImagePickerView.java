/*
 * Panel that shows up to 20 recent images in a horizontal list. It shows function buttons while
 * nothing is picked and a finish area with a count once something is. refresh loads images through
 * MediaLoader into a new PickerAdapter. Row clicks arrive as ImageClickEvents on the main thread
 * while the panel is attached and registered on EventBus. An optional ImagePickerListener can veto
 * a pick or unpick by reverting the bean, then the finish area is recomputed and the list scrolls
 * to the clicked row. Until refresh runs there is no adapter, so pick queries return empty results
 * and isShown returns false.
 */
package com.taltetec.imagepickerlib.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltetec.imagepickerlib.R;
import com.taltetec.imagepickerlib.adapter.PickerAdapter;
import com.taltetec.imagepickerlib.model.ImageClickEvent;
import com.taltetec.imagepickerlib.model.SelectedImageBean;
import com.taltetec.imagepickerlib.seal.MediaLoader;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 最近图片列表视图控件
 */
public class ImagePickerView extends RelativeLayout{

    /**
     * Null until the first refresh; every refresh replaces it, which discards earlier picks.
     */
    private PickerAdapter<SelectedImageBean> adapter;
    /**
     * Kept so the scroll after a click can wait for this animator's running animations.
     */
    private DefaultItemAnimator animator;
    /**
     * When true the panel takes every touch event away from its children.
     */
    private boolean interceptTouch;

    // 点击事件监听者
    private ImagePickerListener guard;
    @BindView(R.id.rv_recent_images)
    EmptyRecyclerView mRVRecentImages;
    @BindView(R.id.tv_album)
    TextView mTVAlbum;
    @BindView(R.id.tv_shoot)
    TextView mTVShoot;
    @BindView(R.id.tv_cancel)
    TextView mTVCancel;
    @BindView(R.id.tv_empty)
    TextView mTVEmpty;
    @BindView(R.id.tv_localfile)
    TextView mTvLocalFile;
    @BindView(R.id.tv_finish)
    TextView mTVFinish;
    @BindView(R.id.ll_function_area)
    LinearLayout mLLFunctionArea;
    @BindView(R.id.rl_finish_area)
    RelativeLayout mRLFinishArea;
    @BindView(R.id.mFileLayout)
    LinearLayout mFileLayout;

    public ImagePickerView(Context context) {
        this(context, null);
    }

    public ImagePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before ButterKnife binds the fields, and the
        // fields must be bound before setupRecyclerView uses them.
        inflate(context, R.layout.view_image_picker, this);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // No adapter exists yet, so the empty text shows at once until images are loaded.
        mRVRecentImages.setEmptyView(mTVEmpty);

        // 间隔
        int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.recent_image_list_item_margin);
        ItemSpacingDecoration decoration = new ItemSpacingDecoration(ItemSpacingDecoration.Orientation.VERTICAL, 0, margin, false, false);
        mRVRecentImages.addItemDecoration(decoration);

        // 关闭动画，快速显示列表
        animator = new DefaultItemAnimator();
        // With change animations off, the notifyItemChanged after a refused pick rebinds the row
        // in place without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        animator.setAddDuration(0);
        animator.setRemoveDuration(0);
        animator.setMoveDuration(0);
        mRVRecentImages.setItemAnimator(animator);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        mRVRecentImages.setLayoutManager(manager);
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        loadRecentImages();
        updateFinishArea();
    }

    private void loadRecentImages() {
        // 加载图片信息
        List<SelectedImageBean> infoList = MediaLoader.queryImages(getContext(), 20);
        // setAdapter also re-evaluates the empty view against the new item count.
        adapter = new PickerAdapter<>(getContext(), infoList);
        mRVRecentImages.setAdapter(adapter);
    }

    /**
     * 刷新完成区状态
     */
    private void updateFinishArea() {
        // Example: two picked images give the finish string formatted with 2, show the finish
        // area, hide the function area and enable the button; zero picks do the reverse.
        int pickCount = getPickedCount();
        String finishText = getContext().getResources().getString(R.string.finish, pickCount);
        mTVFinish.setText(finishText);
        // 完成区的显隐性
        boolean visibility = pickCount > 0;
        mRLFinishArea.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mLLFunctionArea.setVisibility(visibility ? View.GONE : View.VISIBLE);
        // 完成按钮的状态
        mTVFinish.setEnabled(visibility);
    }

    /**
     * 接收最近图片列表点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventMessage(final ImageClickEvent message) {
        // The payload must be the Integer position that RecentImageViewHolder posts.
        final int position = message.getPayload();
        // FILE_CLICK and any other action skip the guard and go straight to the finish-area update
        // and scroll.
        switch (message.getAction()) {
            case PICK:
                // The holder has already marked the bean picked; a refusing guard sets it back and
                // rebinds the row so the view matches the data.
                if (guard != null && !guard.canPick()) {
                    adapter.getItem(position).setPicked(false);
                    adapter.notifyItemChanged(position);
                }
                break;
            case UNPICK:
                // Same revert for unpicking: the bean is set picked again and the row rebound.
                if (guard != null && !guard.canUnpick()) {
                    adapter.getItem(position).setPicked(true);
                    adapter.notifyItemChanged(position);
                }
                break;
        }
        // Runs after any revert so the count matches the beans' final flags.
        updateFinishArea();
        // The listener removes itself on its first call, so it runs once per click; returning
        // false cancels that one draw pass.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                // 布局刷新完成之后，再设置滑动的位置
                animator.isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
                    @Override
                    public void onAnimationsFinished() {
                        mRVRecentImages.scrollToPosition(position);
                    }
                });
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the gesture to this panel instead of the list and buttons.
        return interceptTouch || super.onInterceptTouchEvent(ev);
    }

    public void setInterceptTouch(boolean intercept) {
        this.interceptTouch = intercept;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events are only received between attach and detach, so clicks posted while the panel is
        // detached are not delivered to it.
        EventBus.getDefault().register(this);

        // Brings the finish area in line with picks made before the panel was attached.
        updateFinishArea();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * 返回用户已选择的图片列表
     */
    @NonNull
    public List<SelectedImageBean> getPickedImages() {
        // A fresh list once loaded, otherwise an immutable empty list.
        return adapter == null ? Collections.<SelectedImageBean>emptyList() : adapter.getPickedItems();
    }

    /**
     * 根据适配器中图片项的选中状态，获取已选图片数
     */
    public int getPickedCount() {
        // Counts by scanning the adapter's beans, so it reflects any reverts already applied.
        return adapter == null ? 0 : adapter.countPicked();
    }

    // ************ 封装定制的交互响应回调 ************ //

    /**
     * 图片项选择的监听者
     */
    public interface ImagePickerListener {
        /**
         * 是否可以点击图片
         */
        boolean canPick();

        /**
         * 是否可以反选图片
         */
        boolean canUnpick();
    }

    /**
     * 列表是否已加载
     */
    @Override
    public boolean isShown() {
        // Overrides View.isShown to mean the list has been loaded, not that the panel is visible
        // on screen.
        return adapter != null;
    }

    public void setCancelListener(OnClickListener listener) {
        mTVCancel.setOnClickListener(listener);
    }

    public void setShootListener(OnClickListener listener) {
        mTVShoot.setOnClickListener(listener);
    }

    public void setAlbumListener(OnClickListener listener) {
        mTVAlbum.setOnClickListener(listener);
    }

    public void setFinishListener(OnClickListener listener) {
        mTVFinish.setOnClickListener(listener);
    }

    /**
     * 设置是否要使用文件选择，只有要进行文件选择时才显示入口
     */
    public void setLocalFileListener(OnClickListener listener) {
        // A null listener leaves the file entry as the layout defines it and keeps any earlier
        // listener.
        if (listener != null) {
            mFileLayout.setVisibility(View.VISIBLE);
            mTvLocalFile.setOnClickListener(listener);
        }
    }

    /**
     * 设置条目选择监听者，默认不检查条件
     */
    public void setSelectionGuard(ImagePickerListener listener) {
        // Passing null removes the checks.
        this.guard = listener;
    }
}
