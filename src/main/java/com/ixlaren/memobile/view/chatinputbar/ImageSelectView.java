/*
 * Shows the most recent local images in a horizontal strip, lets the user pick up to a set number
 * of them, and hands the picks to a send listener as MediaBean objects. A PhotoSearcher load,
 * started on each attach to the window, fills mImageList. mSelectedImageList keeps the picked
 * items in pick order and is shared by the item views, the full-screen ImageBrowser callbacks and
 * the send, edit and original controls. Each selection change goes through update(), which
 * refreshes the three labels and redraws the strip. The album, send, edit and browser-commit
 * actions all end in clear(), and the activities they start get the request codes the host sets
 * here.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.Glide;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.manager.ImgMsgInfoManager;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.photosearcher.ImageInfoBaseBean;
import com.ixlaren.memobile.utils.photosearcher.PhotoSearcher;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.view.imageeditor.ImageEditorActivity;
import com.ixlaren.view.imageeditor.bean.EditorResult;
import com.ixlaren.view.imageeditor.bean.EditorSetup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.browser.ImageBrowser;

/**
 * 图片的选择view
 */
public class ImageSelectView extends BaseItemView {

    // 本地新图片列表缓存
    private List<ImageInfoBaseBean> mImageList;
    // 选中图片列表缓存
    private List<ImageInfoBaseBean> mSelectedImageList = new ArrayList<>();

    // 相册跳转请求码
    private int mAlbumRequestCode;
    /**
     * Request code for the full-screen browser opened by tapping a thumbnail; stays 0 unless the
     * host sets it.
     */
    private int mImageBrowseRequestCode;
    /**
     * Request code for the single-image editor opened by the edit button.
     */
    private int mImageEditRequestCode;

    // image分割缝隙
    private int mDivide;
    /**
     * Upper bound on picks, enforced when a thumbnail's index badge is tapped; initData sets it to
     * 9.
     */
    private int mMaxSelectedImageCount;
    /**
     * Size in pixels handed to Glide's override() for each thumbnail, 100dp by default.
     */
    private int mMaxImageWidth;
    private int mMaxImageHeight;
    // 原图是否选中
    private boolean mSendOriginal;


    /**
     * The bound views are assigned by the generated binding, so they are null until it runs.
     */
    @BindView(R.id.tv_album)
    TextView mTVAlbum;

    @BindView(R.id.tv_edit)
    TextView mTVEdit;

    @BindView(R.id.tv_send)
    TextView mTVSend;

    @BindView(R.id.rv_image_list)
    RecyclerView mRVImageList;

    @BindView(R.id.rbtn_original)
    RadioButton mRBtnOriginal;

    /**
     * Paints white gaps of mDivide pixels around each thumbnail and reserves room for them, so
     * neighbours share one gap rather than two.
     */
    private RecyclerView.ItemDecoration mDecoration = new RecyclerView.ItemDecoration() {

        // Shared by every strip drawn, so the colour is set once in the initializer block below.
        private Paint mPatin = new Paint(Paint.ANTI_ALIAS_FLAG);

        {
            mPatin.setColor(Color.WHITE);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // With a zero or negative gap nothing is painted, which matches the zero offsets
            // getItemOffsets then reserves.
            if (mDivide > 0)
                for (int i = 0, childCount = parent.getChildCount(); i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    // getChildAdapterPosition returns -1 (RecyclerView.NO_POSITION) while an
                    // adapter change is pending, so the layout position is used instead to keep
                    // the first item's extra left strip.
                    int position = parent.getChildAdapterPosition(child);

                    if (position == -1) {
                        position = parent.getChildLayoutPosition(child);
                    }

                    // Only the first item gets a left strip; every later item's left side is
                    // already covered by the right strip of the item before it.
                    if (position == 0) {
                        drawLeft(c, child);
                    }

                    drawTop(c, child);
                    drawRight(c, child);
                    drawBottom(c, child);
                }
        }

        // Fills the band just outside the child's left margin, spanning its full height including
        // its top and bottom margins.
        private void drawLeft(Canvas c, View child) {
            RecyclerView.LayoutParams p = getParams(child);
            int right = child.getLeft() - p.leftMargin;
            int left = right - mDivide;
            int top = child.getTop() - p.topMargin;
            int bottom = child.getBottom() + p.bottomMargin;
            drawDivide(c, left, top, right, bottom);
        }

        // Spans only the child's own width, so the corner squares come from the left and right
        // strips, which include the margins.
        private void drawTop(Canvas c, View child) {
            RecyclerView.LayoutParams p = getParams(child);
            int left = child.getLeft();
            int right = child.getRight();
            int bottom = child.getTop() - p.topMargin;
            int top = bottom - mDivide;
            drawDivide(c, left, top, right, bottom);
        }

        private void drawRight(Canvas c, View child) {
            RecyclerView.LayoutParams p = getParams(child);
            int left = child.getRight() + p.rightMargin;
            int right = left + mDivide;
            int top = child.getTop() - p.topMargin;
            int bottom = child.getBottom() + p.bottomMargin;
            drawDivide(c, left, top, right, bottom);
        }

        private void drawBottom(Canvas c, View child) {
            RecyclerView.LayoutParams p = getParams(child);
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getBottom() + p.bottomMargin;
            int bottom = top + mDivide;
            drawDivide(c, left, top, right, bottom);
        }

        private void drawDivide(Canvas c, int left, int top, int right, int bottom) {
            c.drawRect(left, top, right, bottom, mPatin);
        }

        // Assumes the child was laid out by a RecyclerView, as every child of this list is.
        private RecyclerView.LayoutParams getParams(View view) {
            return (RecyclerView.LayoutParams) view.getLayoutParams();
        }

        // Example with mDivide = 9: item 0 gets 9 on all four sides and item 1 gets 0, 9, 9, 9, so
        // the gap between them is the 9 from item 0's right.
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (mDivide > 0) {
                int position = parent.getChildAdapterPosition(view);
                if (position == -1) {
                    position = parent.getChildLayoutPosition(view);
                }

                if (position == 0) {
                    outRect.set(mDivide, mDivide, mDivide, mDivide);
                } else {
                    // No left offset here because the previous item's right offset already
                    // separates the two.
                    outRect.set(0, mDivide, mDivide, mDivide);
                }
            }
        }
    };

    /**
     * How many recent images the loader is asked for; setImageShowCount ignores values of 0 or
     * less.
     */
    private int mImageShowCount = 50;

    private OnSendClickListener mSendClickListener;

    public ImageSelectView(Context context) {
        this(context, null);
    }

    public ImageSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The views must be bound by the time the superclass constructor returns, because initView
     * uses them immediately.
     */
    public ImageSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initData runs last, so the labels it refreshes are already wired and the divide it sets
        // does not redraw an unmeasured list.
        initView();
        initListener();
        initData();
    }

    /**
     * Reloads the image list on every attach, so images added while the view was detached appear
     * and picks that no longer exist are dropped.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initImageList();
    }

    private void initView() {
        mRVImageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRVImageList.addItemDecoration(mDecoration);
        mRVImageList.setAdapter(mAdapter);
        // The selected flag, not the checked state, holds the original-image toggle, since a
        // RadioButton cannot be unchecked by a click; this line syncs checked to it.
        mRBtnOriginal.setChecked(mRBtnOriginal.isSelected());
    }

    private void initListener() {
        // Opens the multi-image picker with the camera option and the same edit-path rules used by
        // the browser, then drops the strip's own selection.
        mTVAlbum.setOnClickListener(v -> {
            MultiImageSelector.create()
                    .showCamera(true)
                    .multi()
                    .editorAction(editorAction)
                    .start(((Activity) getContext()), mAlbumRequestCode);

            clear();
        });
        // The listener receives one MediaBean per pick, in pick order, each tagged with the
        // current original flag; the selection is cleared even when no listener is set.
        mTVSend.setOnClickListener(v -> {
            if (mSendClickListener != null) {
                List<MediaBean> resultImageList = new ArrayList<>();
                for (ImageInfoBaseBean item : mSelectedImageList) {
                    // 设置到浏览model
                    MediaBean browseBean = transMultiBrowseBean(item);
                    browseBean.setOriginal(mSendOriginal);
                    resultImageList.add(browseBean);
                }
                mSendClickListener.onClick(resultImageList);
            }

            clear();
        });
        mRBtnOriginal.setOnClickListener(v -> {
            changeOriginalSelected(!mRBtnOriginal.isSelected());
            updateOriginalText();
        });
        mTVEdit.setOnClickListener(v -> {
            // get(0) relies on updateEditText, which enables this button only when exactly one
            // image is picked.
            ImageInfoBaseBean item = mSelectedImageList.get(0);
            String imagePath = item.getPath();
            // The edited copy is written to the editor cache directory under a name built by
            // createImageEditPath.
            EditorSetup editorSetup = new EditorSetup(null, imagePath, createImageEditPath(imagePath));
            Intent intent = ImageEditorActivity.Companion.intent(getContext(), editorSetup);
            ((Activity) getContext()).startActivityForResult(intent, mImageEditRequestCode);

            clear();
        });
    }

    /**
     * Keeps the selected flag, the checked state and mSendOriginal in step; the send path reads
     * only mSendOriginal.
     */
    private void changeOriginalSelected(boolean isSelected) {
        mRBtnOriginal.setSelected(isSelected);
        mRBtnOriginal.setChecked(isSelected);
        mSendOriginal = isSelected;
    }

    private void initData() {
        // At construction the list has no size yet, so setDivide's redraw is skipped and the gap
        // simply applies at first layout.
        setDivide(DensityUtil.dip2pxInt(getContext(), 3f));
        setMaxSelectedImageCount(9);
        setMaxImageWH(DensityUtil.dip2pxInt(getContext(), 100f),
                DensityUtil.dip2pxInt(getContext(), 100f));
        updateEditText();
        updateSendText();
        updateOriginalText();
    }

    public void setImageShowCount(int imageShowCount) {
        if (imageShowCount > 0)
            mImageShowCount = imageShowCount;
    }

    public void setOnSendClickListener(OnSendClickListener sendClickListener) {
        mSendClickListener = sendClickListener;
    }

    public void setAlbumRequestCode(int albumRequestCode) {
        mAlbumRequestCode = albumRequestCode;
    }

    public void setImageBrowseRequestCode(int imageBrowseRequestCode) {
        mImageBrowseRequestCode = imageBrowseRequestCode;
    }

    public void setImageEditRequestCode(int imageEditRequestCode) {
        mImageEditRequestCode = imageEditRequestCode;
    }

    /**
     * Takes effect in the decoration at once, but the list redraws only if it is visible and
     * measured.
     */
    public void setDivide(int divide) {
        mDivide = divide;
        notifyDataSetChangedIfViewVisible();
    }

    public void setMaxSelectedImageCount(int maxSelectedImageCount) {
        mMaxSelectedImageCount = maxSelectedImageCount;
    }

    public void setMaxImageWH(int maxImageWidth, int maxImageHeight) {
        mMaxImageWidth = maxImageWidth;
        mMaxImageHeight = maxImageHeight;
    }

    /**
     * Example: with two picks the button is enabled and its label is the send_count string
     * formatted with 2.
     */
    private void updateSendText() {
        // 已经选择的个数
        int selectCount = mSelectedImageList.size();
        // 可发送按钮的置灰和高亮
        mTVSend.setEnabled(selectCount > 0);
        // 发送文字的设置
        mTVSend.setText(getContext().getString(R.string.send_count, selectCount));
    }

    /**
     * Sums the byte sizes of the picks only while original is on; with no picks, or a total of 0,
     * the plain original-image label is shown instead of a size.
     */
    private void updateOriginalText() {
        long size = 0;
        String text = null;
        if (mRBtnOriginal.isSelected()) {
            for (ImageInfoBaseBean item : mSelectedImageList) {
                size += item.getSize();
            }
            // Example: picks of 1500000 and 500000 bytes total 2000000, which formatShortFileSize
            // turns into a short human-readable size for the label.
            if (size > 0) {
                String _size = Formatter.formatShortFileSize(getContext(), size);
                text = getContext().getString(R.string.original_size, _size);
            }
        }
        mRBtnOriginal.setText(text != null ? text : getContext().getString(R.string.mis_original_image));
    }

    private void updateEditText() {
        mTVEdit.setEnabled(mSelectedImageList.size() == 1);
    }

    // 初始化图片列表
    public void initImageList() {
        // The callback replaces mImageList with the new result; retainAll then keeps only picks
        // that are still in that list, compared with equals.
        PhotoSearcher.initRecentImagesLoader(getContext(), images -> {
            mImageList = images;
            // 取交集
            mSelectedImageList.retainAll(mImageList);
            // Refreshes labels as well as the list, because retainAll may have removed picks.
            update();
        }, mImageShowCount);
    }

    private void update() {
        updateEditText();
        updateSendText();
        updateOriginalText();
        notifyDataSetChangedIfViewVisible();
    }

    /**
     * Also turns the original option off, so each new selection starts without it.
     */
    private void clear() {
        mSelectedImageList.clear();
        // 图片选择时，清除原图选项
        changeOriginalSelected(false);
        update();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_image_select;
    }

    /**
     * Returns the index and item of the first entry whose path equals path, or null when none
     * does; path must not be null.
     */
    @Nullable
    private Pair<Integer, ImageInfoBaseBean> findByPathInImageList(List<ImageInfoBaseBean> imageList, String path) {
        Pair<Integer, ImageInfoBaseBean> findImage = null;
        for (int i = 0; i < imageList.size(); i++) {
            ImageInfoBaseBean image = imageList.get(i);
            if (path.equals(image.getPath())) {
                findImage = new Pair<>(i, image);
                break;
            }
        }
        return findImage;
    }

    /**
     * Holders are all the same type and built without the parent, since each wraps a freshly
     * created ImageSelectItemView.
     */
    private RecyclerView.Adapter<ImageListHolder> mAdapter = new RecyclerView.Adapter<ImageListHolder>() {
        @Override
        public ImageListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageListHolder();
        }

        @Override
        public void onBindViewHolder(ImageListHolder holder, int position) {
            holder.setData(mImageList.get(position));
        }

        @Override
        public int getItemCount() {
            // mImageList belongs to this instance. It is null until the first load
            // finishes, which gives an empty list here.
            return mImageList == null ? 0 : mImageList.size();
        }
    };

    /**
     * Skips the refresh while the list is hidden or has no size yet; its first layout binds the
     * current data anyway.
     */
    private void notifyDataSetChangedIfViewVisible() {
        if (mRVImageList.getVisibility() == View.VISIBLE && mRVImageList.getWidth() > 0
                && mRVImageList.getHeight() > 0) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the three-slot path array the picker and browser pass in, keeping an already-edited
     * image's edit path in both the second and third slots.
     */
    ImageBrowser.EditorActionListener editorAction = new ImageBrowser.EditorActionListener() {
        @Override
        public void buildPaths(MediaBean bean, String[] paths) {
            String path = bean.getPath();
            if (bean.hasEditPath()) {
                paths[0] = path;
                paths[1] = paths[2] = bean.getEditPath();
            } else {
                // An unedited image has no first path; its own path goes second and a fresh cache
                // path for the edit result goes third.
                paths[0] = null;
                paths[1] = bean.getPath();
                paths[2] = createImageEditPath(path);
            }
        }

        @Override
        public void update(MediaBean bean, EditorResult result) {
            // 编辑结果无需在此处理
        }
    };

    public interface OnSendClickListener {
        void onClick(List<MediaBean> selectedImageList);
    }

    /**
     * Example: a source named a.jpg maps to the editor cache directory followed by the separator
     * and edit_a.jpg; only the file name of the source is kept.
     */
    private String createImageEditPath(String path) {
        File file = new File(path);
        String cachePath = PathManager.get().getImageEditorCacheDir();
        StringBuilder sb = new StringBuilder();
        sb.append(cachePath)
                .append(File.separator)
                .append("edit_")
                .append(file.getName());
        return sb.toString();
    }

    private class ImageListHolder extends RecyclerView.ViewHolder {

        /**
         * The field initializer runs after the super call, so itemView is already the
         * ImageSelectItemView created in the constructor.
         */
        private ImageSelectItemView mItemView = (ImageSelectItemView) itemView;

        private ImageListHolder() {
            super(new ImageSelectItemView(getContext()));
        }

        public void setData(ImageInfoBaseBean data) {
            setItemIndex(data);
            setItemListener(data);
            loadImage(data);
        }

        private void setItemIndex(ImageInfoBaseBean data) {
            // indexOf returns -1 for an unpicked image, giving badge 0; the first pick shows 1,
            // the second 2, and so on.
            int index = mSelectedImageList.indexOf(data);
            mItemView.setIndex(index + 1);
        }

        private void setItemListener(ImageInfoBaseBean data) {
            // The item view's own selected state decides whether a tap removes or adds; adding
            // past mMaxSelectedImageCount only shows a toast and changes nothing.
            mItemView.setIndexClickListener(v -> {
                if (mItemView.getIndexSelected()) {
                    mSelectedImageList.remove(data);
                } else {
                    // 判断是否达到了最大值
                    if (mSelectedImageList.size() >= mMaxSelectedImageCount) {
                        ToastUtils.showShort(getContext(), R.string.achieve_max_selected_count);
                        return;
                    }
                    mSelectedImageList.add(data);
                }
                update();
            });
        }


        /**
         * Tells the image view the source's real width and height before Glide loads a
         * centre-cropped thumbnail no larger than the set maximum.
         */
        private void loadImage(ImageInfoBaseBean data) {
            ImageSelectImageView iv = mItemView.getImageView();
            iv.setImageWH(data.getWidth(), data.getHeight());
            Glide.with(getContext())
                    .load(data.getPath())
                    .centerCrop()
                    .placeholder(R.drawable.ic_imageselect_item_default)
                    .override(mMaxImageWidth, mMaxImageHeight)
                    .into(new GlideDrawableImageViewTarget(iv));
            setImageClickListener(iv);
        }

        private void setImageClickListener(ImageSelectImageView iv) {
            iv.setOnClickListener(v -> {
                List<MediaBean> imageList = new ArrayList<>();
                List<MediaBean> selectList = new ArrayList<>();
                // Used both as the browser's first page and to pick which entry gets the tapped
                // view's crop info.
                int position = getAdapterPosition();
                for (int i = 0; i < mImageList.size(); i++) {
                    ImageInfoBaseBean imageInfoBaseBean = mImageList.get(i);
                    //构建浏览model
                    MediaBean browseBean = transMultiBrowseBean(imageInfoBaseBean);
                    if (position == i) {
                        // 被点击的图片带上当前控件的图片信息
                        browseBean.setCropInfo(ImgMsgInfoManager.getInfo(iv));
                    }
                    imageList.add(browseBean);
                    // Selected entries reuse the same MediaBean objects as the full list, and keep
                    // the order of mImageList rather than pick order.
                    if (mSelectedImageList.contains(imageInfoBaseBean)) {
                        selectList.add(browseBean);
                    }
                }
                ImageBrowser.Builder.create()
                        .withAnimation(true)
                        .withMaxSelect(mMaxSelectedImageCount)
                        .withImages(imageList)
                        .withSelectedImages(selectList)
                        .withUnselected(false)
                        .withFirstShow(position)
                        .withEditorAction(editorAction)
                        .withBrowseListener(new ImageBrowser.BrowseListener() {
                            @Override
                            public void onSelectClick(String path, boolean isSelected) {
                                handleBrowseSelected(path, isSelected);
                            }

                            // Turning original on in the browser also picks that image, but it
                            // does not change this view's mSendOriginal.
                            @Override
                            public void onOriginalClick(String path, boolean isOriginal) {
                                if (isOriginal) {
                                    handleBrowseSelected(path, true);
                                }
                            }

                            // Committing from the browser only clears this strip's selection.
                            @Override
                            public void onCommitClick() {
                                clear();
                            }

                            // Adding looks the path up in the full list and ignores duplicates;
                            // removing looks it up in the selection, and a missing path changes
                            // nothing.
                            private void handleBrowseSelected(String path, boolean isSelect) {
                                if (isSelect) {
                                    Pair<Integer, ImageInfoBaseBean> item = findByPathInImageList(mImageList, path);
                                    if (item != null && !mSelectedImageList.contains(item.second)) {
                                        mSelectedImageList.add(item.second);
                                        update();
                                    }
                                } else {
                                    Pair<Integer, ImageInfoBaseBean> item = findByPathInImageList(mSelectedImageList, path);
                                    if (item != null) {
                                        // The cast selects remove(int) by index rather than
                                        // remove(Object), which would look for the Integer itself.
                                        mSelectedImageList.remove((int) item.first);
                                        update();
                                    }
                                }
                            }
                        })
                        .startFromActivity(((Activity) getContext()), mImageBrowseRequestCode);
            });
        }

    }

    /**
     * Carries only path, type and the current original flag; size, dimensions and crop info are
     * not copied.
     */
    private MediaBean transMultiBrowseBean(ImageInfoBaseBean imageInfoBaseBean) {

        MediaBean browseBean = new MediaBean();
        browseBean.setPath(imageInfoBaseBean.getPath());
        browseBean.setType(imageInfoBaseBean.getType());
        browseBean.setOriginal(mSendOriginal);
        return browseBean;
    }

}
