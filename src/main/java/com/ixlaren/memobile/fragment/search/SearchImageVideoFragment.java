/*
 * Loads every image and small-video message of one chat, groups them into dated sections, and
 * shows them in a four-column grid with sticky section headers. queryImageVideo fetches the
 * messages, and handleChatBeanList groups and sorts them into mClassificationList. The adapter and
 * showImageBrowse both read that shared list directly. Tapping a cell opens a full-screen browser
 * over all items of all sections, in grid order; long-pressing there opens a menu that can gain a
 * QR-scan entry. initData must run before initAfterAnimation, because the query result is pushed
 * into mAdapter, which initImageVideoList creates.
 */
package com.ixlaren.memobile.fragment.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.zxing.decode.QrCodeDecoder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.google.zxing.Result;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatSearchModel;
import com.ixlaren.memobile.activity.chat.bean.ChatImgInfo;
import com.ixlaren.memobile.activity.chat.bean.ImageBrowseMenu;
import com.ixlaren.memobile.activity.chat.manager.ImgMsgInfoManager;
import com.ixlaren.memobile.activity.search.SearchActivity;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.image.request.CommonImageDownloadBuilder;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.TimeUtils;
import com.ixlaren.memobile.view.refreshrecyclerview.SuperRefreshRecyclerView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultDetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.loader.GenericDownloadRequest;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.mmbusinesslogiclayer.mapper.MessageMapper;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ImageFileBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.VideoFileBean;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.persistencelayer.http.threadpool.ThreadFactory;
import com.ixlaren.persistencelayer.image.option.ImageLoadOption;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.DlType;
import com.ixlaren.resource.model.Resource;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import me.nereo.multi_image_selector.bean.CropInfo;
import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.browser.ImageBrowser;
import me.nereo.multi_image_selector.util.DateUtil;
import me.nereo.multi_image_selector.view.PreviewItemView;
import me.nereo.multi_image_selector.view.VideoPreviewItemView;

import rx.Observable;
import rx.functions.Action1;

import space.sye.z.library.manager.RecyclerMode;

/**
 * @description: 聊天信息图片视频搜索
 */

public class SearchImageVideoFragment extends BaseSearchFragment {
    /**
     * Argument key for the chat id that initArg reads; an absent key yields an empty string rather
     * than null.
     */
    public static final String CHAT_ID = "chat_id";

    private NavigationBar mNBarNavigation;
    private SuperRefreshRecyclerView mSRRVImageVideoList;
    private ImageVideoAdapter mAdapter;
    /**
     * Hint shown over the list for the loading, failure and empty states; it is hidden only when a
     * query returns at least one section.
     */
    private TextView mTVHint;

    /**
     * Pixel sizes converted from dp in initData; they must be set before any header or item view
     * is built, since onCreateHeaderViewHolder and ImageVideoItemView read them.
     */
    private int mItemPadding;
    private int mHeadPadding;
    private int mHeadBgColor;
    private int mItemVideoIconTimeMargin;
    private int mItemVideoIconTimePadding;

    /**
     * Chat whose media is listed; set from the arguments and replaced by updateByChatId.
     */
    private String mChatId;
    /**
     * Sections built by handleChatBeanList, ordered by key, latest first; null until the first
     * query completes, which getSectionCount reports as zero sections.
     */
    private List<ClassificationBean> mClassificationList;

    /**
     * Used by the browser to look up locally stored originals, thumbnails and videos before
     * deciding whether to download.
     */
    private CommonModel mModel;

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_search_image_video);
    }

    @Override
    protected void initViews() {
        mNBarNavigation = (NavigationBar) getViewById(R.id.nBar_navigation);
        mSRRVImageVideoList = (SuperRefreshRecyclerView) getViewById(R.id.srrv_image_video_list);
        mTVHint = (TextView) getViewById(R.id.tv_hint);
    }

    @Override
    protected void initListener() {
        mNBarNavigation.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // Only the LEFT_FIRST location is handled; it asks the controller to go back, and
                // does nothing when no controller is attached.
                switch (location){
                    case LEFT_FIRST:
                        if (mController != null){
                            mController.onBack();
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The 0.5dp item padding draws a thin gap between grid cells; the 5dp header padding is
        // tripled horizontally in onCreateHeaderViewHolder.
        mItemPadding = DensityUtil.dip2pxInt(getContext(), 0.5f);
        mHeadPadding = DensityUtil.dip2pxInt(getContext(), 5);
        mItemVideoIconTimeMargin = DensityUtil.dip2pxInt(getContext(), 5);
        mItemVideoIconTimePadding = DensityUtil.dip2pxInt(getContext(), 5);
        mHeadBgColor = ResourcesUtil.getResourcesColor(getContext(), R.color.transparent_glass_black);

        mModel = new CommonModel();

        // Order matters: initArg sets mChatId, and initImageVideoList creates mAdapter, which
        // handleChatBeanList later notifies; the query itself waits for initAfterAnimation.
        initArg();
        initNavigation();
        initImageVideoList();
    }

    @Override
    protected void initAfterAnimation() {
        // By the time this runs, initData has created the adapter that receives the results.
        queryImageVideo();
    }

    private void initArg(){
        // The chat id from the fragment arguments becomes the id passed to the attachment search.
        mChatId = getArguments().getString(CHAT_ID, "");
        if (TextUtils.isEmpty(mChatId)){

        }
    }

    /**
     * Starts an asynchronous search of the current chat; the previous list stays on screen under
     * the hint until new sections replace it.
     */
    private void queryImageVideo(){
        mTVHint.setText("请稍后…");
        if (mTVHint.getVisibility() != View.VISIBLE){
            mTVHint.setVisibility(View.VISIBLE);
        }

        ChatSearchModel searchModel = new ChatSearchModel();
        // On success the raw list goes to handleChatBeanList; on failure only the hint text
        // changes and any earlier sections remain displayed.
        searchModel.searchByAttachment(mChatId, new ActionListener<List<ChatBean>>() {
                    @Override
                    public void onResponse(List<ChatBean> chatBeanList) {
                        handleChatBeanList(chatBeanList);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mTVHint.setText("加载失败");
                    }
                }, new IMapper<Message, ChatBean>() {
                    @Override
                    public ChatBean transform(@NonNull Message message) {
                        return new MessageMapper().transform(message);
                    }

                    @Override
                    public List<ChatBean> transform(@NonNull List<Message> messages) {
                        List<ChatBean> chatBeanList = new ArrayList<>();
                        for (Message message : messages){
                            chatBeanList.add(transform(message));
                        }
                        return chatBeanList;
                    }
                }, MsgType.IMG.getKeyCode(), MsgType.SMALL_VIDEO.getKeyCode());
    }

    /**
     * Groups messages into sections keyed by a period start and sorts sections and their items
     * latest first, then publishes the result to the adapter.
     */
    private void handleChatBeanList(final List<ChatBean> imageVideoList){
        // The grouping runs inside a Callable composed with compute2Main; the subscriber below is
        // where views and the shared section list are updated.
        Observable.fromCallable(new Callable<List<ClassificationBean>>() {
            @Override
            public List<ClassificationBean> call() throws Exception {
                List<ClassificationBean> classificationList = new ArrayList<>();
                long targetTime;

                // timeline
                long weekFirstDayMS = DateUtil.getWeekFirstDayMS();
                // Both boundaries are computed once per run, so every message in one pass is
                // bucketed against the same week and month starts.
                long mouthFirstDayMS = DateUtil.getMonthFirstDayMS();

                long msgTime;
                for (ChatBean chatBean : imageVideoList){
                    msgTime = chatBean.getMsgTime();

                    // Bucketing rule: every message since the start of this week shares the key
                    // weekFirstDayMS. Every other message since the start of this month shares
                    // mouthFirstDayMS. Older messages are keyed by the start of their own month. The
                    // week test comes first, so a message that falls in both ranges goes to the
                    // week bucket.
                    if (msgTime >= weekFirstDayMS){         // 本周
                        targetTime = weekFirstDayMS;
                    }else if (msgTime >= mouthFirstDayMS){  // 本月
                        targetTime = mouthFirstDayMS;
                    }else {                                 // 其他
                        targetTime = getMonthStartMS(msgTime);
                    }

                    // Linear search over existing sections; keys are unique because a section is
                    // created only when none matched, so at most one add happens per message.
                    boolean isAdd = false;
                    for (ClassificationBean classificationBean : classificationList){
                        if (classificationBean.mTime == targetTime){
                            classificationBean.mFileMessages.add(chatBean);

                            isAdd = true;
                        }
                    }

                    if (!isAdd){
                        // The label follows the key: the week key is labelled 本周, the month key
                        // 这个月, and any older month start is formatted with the year-month pattern
                        // from that key.
                        String targetTimeFormat;
                        if (targetTime >= weekFirstDayMS){
                            targetTimeFormat = "本周";
                        }else if (targetTime >= mouthFirstDayMS){
                            targetTimeFormat = "这个月";
                        }else {
                            targetTimeFormat = DateUtil.formatDate("yyyy年MM月", targetTime);
                        }

                        // A new section starts with just this message; later messages with the
                        // same key are appended by the loop above.
                        List<ChatBean> fileMessages = new ArrayList<>();
                        fileMessages.add(chatBean);
                        classificationList.add(new ClassificationBean(targetTime, targetTimeFormat, fileMessages));
                    }
                }

                // timeline reverse
                Collections.sort(classificationList, new Comparator<ClassificationBean>() {
                    // Sorts sections by key, larger first; explicit comparisons rather than
                    // subtracting longs avoid overflow when the difference does not fit in an int.
                    @Override
                    public int compare(ClassificationBean lhs, ClassificationBean rhs) {
                        long lTime = lhs.mTime;
                        long rTime = rhs.mTime;
                        return lTime > rTime ? -1 : (lTime < rTime ? 1 : 0);
                    }
                });

                // Items inside each section are ordered by message time, latest first; equal times
                // compare as 0, and Collections.sort is stable, so such ties keep their arrival
                // order.
                Comparator<ChatBean> comparator = new Comparator<ChatBean>() {
                    @Override
                    public int compare(ChatBean lhs, ChatBean rhs) {
                        long lTime = lhs.getMsgTime();
                        long rTime = rhs.getMsgTime();
                        return lTime > rTime ? -1 : (lTime < rTime ? 1 : 0);
                    }
                };
                for (ClassificationBean classificationBean : classificationList){
                    Collections.sort(classificationBean.mFileMessages, comparator);
                }
                return classificationList;
            }
        }).compose(RxSchedulers.<List<ClassificationBean>>compute2Main()).subscribe(new Action1<List<ClassificationBean>>() {
            @Override
            public void call(List<ClassificationBean> classificationList) {
                // The list reference is swapped wholesale and every section refreshed, because the
                // adapter reads mClassificationList on each call rather than keeping its own copy.
                mClassificationList = classificationList;
                mAdapter.notifyAllSectionsDataSetChanged();
                // A non-empty result hides the hint; an empty one leaves it visible with the
                // no-media message.
                if (mClassificationList.size() > 0){
                    if (mTVHint.getVisibility() != View.GONE){
                        mTVHint.setVisibility(View.GONE);
                    }
                }else {
                    mTVHint.setText("该聊天暂无图片或视频消息");
                }
            }
        });
    }

    /**
     * Truncates a timestamp to midnight on the first day of its month in the default time zone.
     * Example: a time on the 17th at 14:30 becomes 00:00:00.000 on the 1st of the same month and
     * year, so all older messages of one month share a key and a section.
     */
    private static long getMonthStartMS(long time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private void initNavigation(){
        // Sets the centre title and a left arrow-with-text item for going back.
        TopBarBuilder.buildCenterTextTitle(mNBarNavigation, getContext(), "图片视频");
        TopBarBuilder.buildLeftArrowText(mNBarNavigation, getContext(), "返回");
    }

    private void initImageVideoList(){
        mAdapter = new ImageVideoAdapter();

        // Four columns per row with sticky section headers; mode NONE is set, and the whole result
        // set arrives from one query without paging.
        mSRRVImageVideoList.setLayoutManager(new StickyHeaderGridLayoutManager(4));
        mSRRVImageVideoList.setMode(RecyclerMode.NONE);
        mSRRVImageVideoList.setAdapter(mAdapter);
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    /**
     * Re-queries only for a non-empty id that differs from the current one; a repeated or empty id
     * is ignored, so duplicate calls do not reload.
     */
    @Override
    public void updateByChatId(String chatId) {
        if (!TextUtils.isEmpty(chatId) && !chatId.equals(mChatId)){
            mChatId = chatId;

            queryImageVideo();
        }
    }

    /**
     * Every callback reads mClassificationList at call time, so any replacement of that list must
     * be followed by a notify call, as handleChatBeanList does.
     */
    private class ImageVideoAdapter extends StickyHeaderGridAdapter{
        @Override
        public int getSectionCount() {
            return mClassificationList == null ? 0 : mClassificationList.size();
        }

        @Override
        public int getSectionItemCount(int section) {
            // Called only for section indices below getSectionCount, so the list is non-null here.
            List<ChatBean> messages = mClassificationList.get(section).mFileMessages;
            return messages == null ? 0 : messages.size();
        }

        @Override
        public StickyHeaderGridAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
            // Header views are built in code with fixed styling; only their text changes per
            // section, in onBindHeaderViewHolder.
            TextView head = new TextView(getContext());
            head.setTextSize(15);
            head.setTextColor(Color.WHITE);
            head.setBackgroundColor(mHeadBgColor);
            head.setPadding(mHeadPadding*3, mHeadPadding, mHeadPadding*3, mHeadPadding);

            return new StickyHeaderGridAdapter.HeaderViewHolder(head);
        }

        @Override
        public StickyHeaderGridAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
            return new StickyHeaderGridAdapter.ItemViewHolder(new ImageVideoItemView(getContext()));
        }

        @Override
        public void onBindHeaderViewHolder(StickyHeaderGridAdapter.HeaderViewHolder viewHolder, int section) {
            ClassificationBean classificationBean = mClassificationList.get(section);

            TextView head = (TextView) viewHolder.itemView;
            head.setText(classificationBean.mTimeFormat);
        }

        @Override
        public void onBindItemViewHolder(StickyHeaderGridAdapter.ItemViewHolder viewHolder, int section, int offset) {
            // Section and offset index the same sorted lists the headers come from, so cells stay
            // under the right header.
            final ChatBean chatBean = mClassificationList.get(section).mFileMessages.get(offset);

            final ImageVideoItemView item = (ImageVideoItemView) viewHolder.itemView;

            // The server message id is put into the message body map that is passed to the image
            // loaders below.
            SimpleMap messageBody = chatBean.getMessageBody();
            messageBody.put("mesSvrId", chatBean.getMsgSvrId());

            // Cells show a square center-cropped bitmap with no fade, falling back to the error
            // drawable if loading fails.
            ImageLoadOption imageLoadOption = new ImageLoadOption.Builder()
                    .errorRes(R.drawable.square_error_photo)
                    .dontAnimate(true)
                    .asBitmap(true)
                    .centerCrop()
                    .build();

            // Views are recycled, so each branch sets the duration badge explicitly: images hide
            // it and videos show it, or a reused cell could keep a badge from an earlier binding.
            if (MsgType.IMG.equals(chatBean.getMsgMediaType())){
                ImageManager.get().loadChatImg(item.mImage, mChatId, messageBody, imageLoadOption, new DefaultDetailProgressListener());

                item.hideVideoTime();
            }else if (MsgType.SMALL_VIDEO.equals(chatBean.getMsgMediaType())){
                ImageManager.get().loadVideo(item.mImage, mChatId, messageBody, imageLoadOption, new DefaultDetailProgressListener());

                VideoFileBean videoFileBean = (VideoFileBean) chatBean.getFileBean();
                // The duration is multiplied by 1000L to give milliseconds for formatTime, done in
                // long arithmetic; for example, 75 becomes 75000.
                item.showVideoTime(TimeUtils.formatTime(videoFileBean.getVideoDuration()*1000L));
            }

            // A new listener is set on each bind so it captures the bean now shown; the crop info
            // taken from the cell's image view is handed to the browser for that item only.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImageBrowse(chatBean, ImgMsgInfoManager.getInfo(item.mImage));
                }
            });
        }
    }

    /**
     * Flattens all sections into one list in grid order, so paging in the browser matches the
     * grid, and records the index of the tapped bean as the first page shown.
     */
    private void showImageBrowse(ChatBean chatBean, CropInfo cropInfo){
        final List<MediaBean> browseBeanList = new ArrayList<>();

        int targetPosition = 0;
        for (ClassificationBean classificationBean : mClassificationList){
            List<ChatBean> chatBeanList = classificationBean.mFileMessages;
            for (ChatBean target : chatBeanList){
                // These type strings are read back in loadImage to pick the image or video path;
                // any other media type stays null.
                String type = null;
                if (MsgType.IMG.equals(target.getMsgMediaType())){
                    type = "image";
                }else if (MsgType.SMALL_VIDEO.equals(target.getMsgMediaType())){
                    type = "video";
                }

                CropInfo targetCropInfo = null;
                // Reference comparison works because the bound bean and the list entry are the
                // same object taken from mClassificationList.
                if (target == chatBean){
                    targetPosition = browseBeanList.size();
                    targetCropInfo = cropInfo;
                }
                MediaBean mediaBean = new MediaBean(null, null, type, target, targetCropInfo);
                browseBeanList.add(mediaBean);
            }
        }

        ImageBrowser.Builder.create()
                .withAnimation(true)
                .withShowRightEdit(true)
                .withUnselected(true)
                .withFirstShow(targetPosition)
                .withImages(browseBeanList)
                .withControl(new ImageBrowser.ImageControl() {
                    // Pending downloads per bean, so cancelImageLoad can stop them; only beans
                    // whose original had to be downloaded get an entry.
                    private HashMap<MediaBean, Cancelable> cancelables = new HashMap<>();
                    private int displayWidth;
                    private int displayHeight;

                    {
                        // Screen size is read once when the control is created and used to scale
                        // the placeholder bitmap.
                        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                        displayWidth = dm.widthPixels;
                        displayHeight = dm.heightPixels;
                    }

                    @Override
                    public void preImageBrowse(ViewPager vp, final List<MediaBean> mediaBeans, final int targetPosition) {

                    }

                    @Override
                    public boolean shouldLoadOutSide(MediaBean bean) {
                        // Returns true for every bean.
                        return true;
                    }

                    // For images, a local original loads directly; otherwise a thumbnail, or the
                    // empty-photo drawable when no thumbnail file exists, becomes the placeholder
                    // while the original downloads. Videos play only from a local file; without
                    // one, failure is shown and nothing is downloaded.
                    @Override
                    public void loadImage(MediaBean bean, final PreviewItemView view) {
                        ChatBean chatBean = (ChatBean) bean.getTag();
                        String type = bean.getType();
                        ImageLoadOption.Builder optionBuilder = new ImageLoadOption.Builder().fitCenter().dontAnimate(true);

                        if ("image".equals(type)){
                            ImageFileBean imageFileBean = (ImageFileBean) chatBean.getFileBean();
                            String extension = imageFileBean.getExtension();
                            String fileId = imageFileBean.getFileId();

                            // 添加原图
                            Resource resource = mModel.findResourceById(fileId, extension, false, ResourceType.ChatImg);
                            // The original must both exist and be a regular file; a record whose
                            // file is missing falls through to the placeholder-and-download path.
                            File originFile;
                            if (resource != null && (originFile = resource.getFile()) != null && originFile.exists() && originFile.isFile()) {
                                ImageManager.get().image().load(originFile, view.getPhotoView(), optionBuilder.build());
                            } else {
                                Bitmap drawBitmap;

                                // placeholder
                                Resource thumbnailResource = mModel.findResourceById(fileId, extension, true, ResourceType.ChatImg);
                                File thumbnailFile;
                                if (thumbnailResource != null && (thumbnailFile = thumbnailResource.getFile()) != null
                                        && thumbnailFile.exists() && thumbnailFile.isFile()) {
                                    drawBitmap = BitmapFactory.decodeFile(thumbnailFile.getAbsolutePath());
                                } else {
                                    drawBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_empty_photo);
                                }
                                // The placeholder is scaled to fit within the screen size, using
                                // Glide's bitmap pool for the scaled copy.
                                drawBitmap = TransformationUtils.fitCenter(drawBitmap, Glide.get(getContext()).getBitmapPool(), displayWidth, displayHeight);
                                optionBuilder.placeDrawable(new BitmapDrawable(getResources(), drawBitmap));
                                // Progress text is shown before the download starts; the listener
                                // in downloadImage then updates the percentage.
                                view.setProgressText("加载中…");

                                // Collects the file, chat and message ids that the download
                                // request needs.
                                ChatImgInfo chatImgInfo = new ChatImgInfo();
                                chatImgInfo.setFileId(fileId);
                                chatImgInfo.setFileExt(extension);
                                chatImgInfo.setChatId(chatBean.getChatId());
                                chatImgInfo.setMsgId(chatBean.getMsgSvrId());
                                downloadImage(optionBuilder.build(), chatImgInfo, view, bean);
                            }
                        }else if ("video".equals(type)){
                            // The cast relies on the browser creating a VideoPreviewItemView for
                            // beans of type "video".
                            VideoPreviewItemView videoView = (VideoPreviewItemView) view;
                            VideoFileBean videoFileBean = (VideoFileBean) chatBean.getFileBean();
                            String fileId = videoFileBean.getFileId();
                            String extension = videoFileBean.getExtension();

                            // Video lookup takes no thumbnail flag; only the full video file is
                            // checked.
                            Resource resource = mModel.findResourceById(fileId, extension, ResourceType.Video);
                            File originFile;
                            if (resource != null && (originFile = resource.getFile()) != null && originFile.exists() && originFile.isFile()){
                                videoView.setVideoPath(originFile.getAbsolutePath());
                                ImageManager.get().image().load(originFile, videoView.getPhotoView(), optionBuilder.build());
                            }else {
                                view.showLoadFailed();
                            }
                        }
                    }

                    // Starts the original download into the photo view and disables long-press
                    // until it ends; both the response and failure callbacks enable it again.
                    private void downloadImage(ImageLoadOption imageLoadOption, ChatImgInfo chatImgInfo, final PreviewItemView view, final MediaBean bean){
                        ProgressListener<File> progressListener = new ProgressListener<File>() {
                            @Override
                            public void onProgress(long current, long total) {
                                // The percentage is computed in long arithmetic before the cast;
                                // for example, 512 of 2048 gives 51200 / 2048 = 25.
                                view.setProgress((int) (100 * current / total));
                            }

                            @Override
                            public void onResponse(File file) {
                                // A response whose file is missing or not a regular file is
                                // treated as a failure.
                                if (file.exists() && file.isFile()){
                                    view.setProgress(100);
                                }else {
                                    view.showLoadFailed();
                                }
                                view.setLongClickEnabled(true);
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                view.showLoadFailed();
                                view.setLongClickEnabled(true);
                            }
                        };

                        // Long-press is off while downloading, so the menu cannot act on a
                        // half-loaded image.
                        view.setLongClickEnabled(false);
                        GenericDownloadRequest request = new CommonImageDownloadBuilder()
                                .resourceType(ResourceType.ChatImg)
                                .fileId(chatImgInfo.getFileId())
                                .ext(chatImgInfo.getFileExt())
                                .msgId(chatImgInfo.getMsgId())
                                .trafficRecordId(chatImgInfo.getMsgId())
                                .trafficSessionId(chatImgInfo.getChatId())
                                .dlType(DlType.IM_OTHERS)
                                .into(view.getPhotoView())
                                .option(imageLoadOption)
                                .listener(progressListener)
                                .build();

                        // The returned handle is kept under the bean so a later cancelImageLoad
                        // for that bean can stop this download.
                        Cancelable cancelable = ImageManager.get().load(request);
                        cancelables.put(bean, cancelable);
                    }

                    @Override
                    public void cancelImageLoad(MediaBean bean, PreviewItemView view) {
                        // Removing the entry keeps the map from holding finished or cancelled
                        // loads; nothing happens for beans that never started a download.
                        Cancelable cancelable = cancelables.remove(bean);
                        if (cancelable != null) {
                            cancelable.cancel();
                        }
                    }
                })
                .withAction(new ImageBrowser.ItemActionListener() {
                    @Override
                    public boolean onAction(final MediaBean bean, final PreviewItemView itemView, final Activity activity) {
                        EnumSet<ImageBrowseMenu> menuSet = EnumSet.allOf(ImageBrowseMenu.class);
                        final ChatBean chatBean = (ChatBean) bean.getTag();
                        final List<ImageBrowseMenu> menuList = new ArrayList<>();
                        for (ImageBrowseMenu menu : menuSet){
                            // The scan entry is left out at first and appended only after a
                            // successful decode below.
                            if (!menu.toString().equals(ImageBrowseMenu.SCANNING_QRCODE.toString())){
                                menuList.add(menu);
                            }
                        }
                        final ArrayAdapter<ImageBrowseMenu> adapter = new ArrayAdapter<ImageBrowseMenu>(activity, R.layout.item_lv_customdialog, menuList);

                        final CustomDialog customDialog = new CustomDialog(activity, true, true, false, null, false, null, false, null);
                        ListView lv = new ListView(activity);
                        lv.setAdapter(adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Indexes menuList, which may have grown by the QR entry, so it
                                // stays in step with the adapter showing it.
                                ImageBrowseMenu menu = menuList.get(position);
                                menu.doAction(bean, chatBean, itemView, activity);
                                customDialog.dismiss();
                            }
                        });
                        customDialog.setBodyView(lv);
                        customDialog.show();

                        // QR detection is attempted only for images; videos keep the menu without
                        // the scan entry.
                        if (MsgType.IMG.equals(chatBean.getMsgMediaType())){
                            ImageFileBean imageFileBean = (ImageFileBean) chatBean.getFileBean();

                            File file = null;
                            // The original record is tried first, and the thumbnail only when no
                            // original record is returned at all.
                            Resource resource = mModel.findResourceById(imageFileBean.getFileId(), imageFileBean.getExtension(), false, ResourceType.ChatImg);
                            if (resource != null){
                                file = resource.getFile();
                            }else {
                                resource = mModel.findResourceById(imageFileBean.getFileId(), imageFileBean.getExtension(), true, ResourceType.ChatImg);
                                if (resource != null){
                                    file = resource.getFile();
                                }
                            }

                            final File targetFile = file;
                            if (targetFile != null && targetFile.exists() && targetFile.isFile()){
                                // QR decoding runs on a computation thread after the dialog is
                                // already showing. On a hit, the URL is stored on the bean; the
                                // scan entry is added and the adapter notified through
                                // itemView.post, so both happen on the UI thread.
                                ThreadFactory.computation().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        Result result = QrCodeDecoder.decodeFile(targetFile.getAbsolutePath());
                                        if (result != null){
                                            // The decoded text is stored on the bean so the scan
                                            // menu action can read it later.
                                            bean.setQrCodeUrl(result.toString());

                                            itemView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    menuList.add(ImageBrowseMenu.SCANNING_QRCODE);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                        return true;
                    }
                })
                .withRightEditAction(new ImageBrowser.RightEditActionListener() {
                    @Override
                    public void onDownAction(MediaBean bean) {
                        ChatBean chatBean = (ChatBean) bean.getTag();
                        ImageBrowseMenu.SAVE.doAction(bean, chatBean, null, null);
                    }

                    @Override
                    public void onShowAllImgAction(WeakReference<Context> contextRef) {
                        // Starts SearchActivity with clear-top and single-top flags, so an
                        // existing instance on the back stack is reused and the activities above
                        // it are closed.
                        if (mController != null){
                            Intent intent = new Intent(getContext(), SearchActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    }
                })
                .startFromActivity(getActivity(), 0);
    }

    /**
     * A square grid cell holding a center-cropped image and a bottom video badge that shows an
     * icon and duration.
     */
    private class ImageVideoItemView extends BaseItemView {
        private ImageView mImage;
        private TextView mVideoIconTime;

        public ImageVideoItemView(Context context) {
            super(context);
            initView();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height makes each cell as tall as its column is wide:
            // a 270px column gives a 270px-high cell.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }

        @Override
        protected int getLayoutId() {
            // No layout resource is used; the children are built in code by initView instead.
            return 0;
        }

        private void initView(){
            // Padding on all sides leaves the thin gap between neighbouring cells.
            setPadding(mItemPadding, mItemPadding, mItemPadding, mItemPadding);

            mImage = new ImageView(getContext());
            mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , RelativeLayout.LayoutParams.MATCH_PARENT);
            addView(mImage, imageParams);

            Drawable icon = ResourcesUtil.getResourcesDrawable(getContext(), R.drawable.item_file_icon_video_wall);
            // setCompoundDrawables uses the drawable's bounds, so they are set to the intrinsic
            // size first or the icon would not be drawn.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());

            mVideoIconTime = new TextView(getContext());
            mVideoIconTime.setGravity(Gravity.CENTER_VERTICAL);
            mVideoIconTime.setTextSize(13);
            mVideoIconTime.setTextColor(Color.WHITE);
            mVideoIconTime.setCompoundDrawablePadding(mItemVideoIconTimePadding);
            mVideoIconTime.setCompoundDrawables(icon, null, null, null);

            RelativeLayout.LayoutParams videoIconTimeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                    , RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The badge sits at the bottom centre of the cell, with margins keeping it off the
            // bottom edge.
            videoIconTimeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            videoIconTimeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            videoIconTimeParams.leftMargin = mItemVideoIconTimeMargin;
            videoIconTimeParams.bottomMargin = mItemVideoIconTimeMargin;
            addView(mVideoIconTime, videoIconTimeParams);
        }

        /**
         * Called only for video items; the text is the formatted duration.
         */
        private void showVideoTime(String time){
            mVideoIconTime.setText(time);
            if (mVideoIconTime.getVisibility() != View.VISIBLE){
                mVideoIconTime.setVisibility(View.VISIBLE);
            }
        }

        private void hideVideoTime(){
            if (mVideoIconTime.getVisibility() != View.GONE){
                mVideoIconTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One grid section: mTime is the bucket key used for matching and ordering, mTimeFormat is the
     * header label, and mFileMessages holds the section's messages, latest first after sorting.
     */
    private class ClassificationBean{
        private long mTime;
        private String mTimeFormat;
        private List<ChatBean> mFileMessages;

        private ClassificationBean(long time, String timeFormat, List<ChatBean> fileMessages) {
            this.mTime = time;
            this.mTimeFormat = timeFormat;
            this.mFileMessages = fileMessages;
        }
    }
}
