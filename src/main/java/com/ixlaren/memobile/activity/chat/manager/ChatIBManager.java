/*
 * Drives the chat screen's image browser. It asks the presenter for image messages around the
 * current message and turns each ChatImgInfo into a MediaBean tagged with that info and the
 * on-screen rectangle from ImgMsgInfoManager, then opens ImageBrowser on the shared mMessageImages
 * list. Each page shows the local original file if one exists; otherwise it shows a scaled
 * thumbnail placeholder and starts a download, keeping its Cancelable by bean so that leaving the
 * page can stop it. When the browser reaches an end of the list, more messages are fetched and
 * merged into the same list without duplicates. setChatBean must be called before showImageBrowse,
 * because the first query reads its ids from mChatBean.
 */
package com.ixlaren.memobile.activity.chat.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.zxing.decode.QrCodeDecoder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.zxing.Result;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatContract;
import com.ixlaren.memobile.activity.chat.bean.ChatImgInfo;
import com.ixlaren.memobile.activity.chat.bean.ImageBrowseMenu;
import com.ixlaren.memobile.activity.chatsettingimage.ImageBean;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.image.request.CommonImageDownloadBuilder;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultDetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.loader.GenericDownloadBuilder;
import com.ixlaren.mmbusinesslogiclayer.http.loader.GenericDownloadRequest;
import com.ixlaren.mmbusinesslogiclayer.http.loader.MsgOrFileDownloadBuilder;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.persistencelayer.http.threadpool.ThreadFactory;
import com.ixlaren.persistencelayer.image.option.ImageLoadOption;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.DlType;
import com.taltetec.dialogbuilder.DialogBuilders;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.bean.CropInfo;
import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.browser.ImageBrowser;
import me.nereo.multi_image_selector.view.PreviewItemView;

/**
 * 聊天界面中，管理ImageBrowser
 */

public class ChatIBManager {

    /**
     * Source of every image query and the only way to reach the hosting activity, through
     * publicHandleInView; only showImageBrowse checks it for null.
     */
    private ChatContract.IChatPresenter mIPresenter;
    private Context mContext;
    private ChatBean mChatBean;

    //消息图片，由分页的图片集组成
    private List<MediaBean> mMessageImages;
    /**
     * Screen size in pixels, filled once in the constructor and used as the box that thumbnail
     * placeholders are fitted into; it stays 0 by 0 if no WindowManager is returned.
     */
    private Point mPoint;
    //用于存储加载图片回调，当提供取消操作的时候使用
    private HashMap<MediaBean, Cancelable> mBeanCancelableMap = new HashMap<>();

    public ChatIBManager(Context context, ChatContract.IChatPresenter iPresenter) {
        this.mIPresenter = iPresenter;
        this.mContext = context;
        mPoint = new Point();
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            manager.getDefaultDisplay().getSize(mPoint);
        }
    }

    /**
     * 显示图片预览
     *
     * @param fileId    首先显示的图片的fileId
     * @param shareView 回显图片，由发送方生成，因此不持有引用，通过传递的方式使用即可
     */
    public void showImageBrowse(final String fileId, View shareView) {
        // The two 5s are the pre and next counts around the message held by mChatBean, the same
        // argument pair that loadMoreImage sets to 10 when paging.
        if (mIPresenter != null) {
            //通过控制器加载之前的消息
            mIPresenter.getChatImgListByLimit(mChatBean.getChatId(), mChatBean.getMsgSvrId(),
                    5, 5, new ActionListener<List<ChatImgInfo>>() {
                        @Override
                        public void onResponse(List<ChatImgInfo> chatImgInfos) {
                            // An empty result shows a toast and opens nothing; the list itself is
                            // used without a null check.
                            if (chatImgInfos.size() > 0) {
                                buildMessageImages(fileId, chatImgInfos, shareView);
                            } else {
                                ToastUtils.showShort("没有图片，无法预览");
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            ToastUtils.showShort("加载失败");
                        }
                    });
        }
    }

    /**
     * 构建图片集合  第一次
     */
    private void buildMessageImages(String fileId, List<ChatImgInfo> chatImgInfos, View shareView) {
        //加载本地图片
        mMessageImages = new ArrayList<>();
        // mMessageImages was just replaced with an empty list, so nothing from an earlier browse
        // is merged in; false appends in query order.
        updateMessageImages(false, chatImgInfos);
        startImageBrowse(fileId, shareView);
    }

    /**
     * 把最新的消息图片集合添加到原来的消息体集合中
     *
     * @param start        是否添加到集合首位，在加载前面的消息时，需要添加到首位
     * @param chatImgInfos 数据库查询的消息对象集合
     */
    private void updateMessageImages(boolean start, List<ChatImgInfo> chatImgInfos) {
        //转换为浏览图片集合
        List<MediaBean> browseBeanList = transformList(chatImgInfos);
        //去重，防止同一图片展示多次
        for (int m = browseBeanList.size() - 1; m >= 0; m--) {
            // The loop walks backwards so that a removal cannot shift an entry that has not been
            // checked yet; contains relies on MediaBean equality. For example, if the list holds
            // [a, b] and the new batch is [b, c], b is dropped and only c is added.
            if (mMessageImages.contains(browseBeanList.get(m))) {
                browseBeanList.remove(m);
            }
        }
        // Older messages are prepended so the list stays in paging order; with [a, b] and a new
        // batch [c], true gives [c, a, b] and false gives [a, b, c].
        if (start) {
            mMessageImages.addAll(0, browseBeanList);
        } else {
            mMessageImages.addAll(browseBeanList);
        }
    }

    /**
     * 将从数据库查询的图片集合转换为ImageBrowser可使用的媒体资源类型集合
     */
    private List<MediaBean> transformList(List<ChatImgInfo> chatImgInfos) {
        // A snapshot measured now; only messages whose ImageView is currently attached get a
        // CropInfo, so every other bean receives null.
        Map<String, CropInfo> browseInfo = ImgMsgInfoManager.getInstant().getInfoMap();
        List<MediaBean> transformList = new ArrayList<>();
        for (ChatImgInfo info : chatImgInfos) {
            String fileExt = info.getFileExt();
            boolean isGif = false;
            // The test is case-insensitive and only checks that the extension contains gif, so
            // both "GIF" and ".gif" match.
            if (!TextUtils.isEmpty(fileExt) && fileExt.toLowerCase(Locale.getDefault()).contains("gif")) {
                isGif = true;
            }
            File file = info.getThumbnailFile();
            // The path is the thumbnail path or null, and the tag is the ChatImgInfo that the
            // browser callbacks below cast back.
            MediaBean browseBean = new MediaBean(file == null ? null : file.getPath(), null,
                    isGif ? "gif" : "image", info, browseInfo.get(info.getMsgId()));

            transformList.add(browseBean);
        }
        return transformList;
    }

    /**
     * 图片预览组件的具体业务实现
     *
     * @param fileId    首先显示的图片的fileId
     * @param shareView 回显图片，由发送方生成，因此不持有引用，通过传递的方式使用即可
     */
    private void startImageBrowse(final String fileId, View shareView) {
        final ImageBrowser.Builder builder = ImageBrowser.Builder.create()
                .withAnimation(true)
                .withControl(new ImageBrowser.ImageControl() {
                    @Override
                    public void preImageBrowse(android.support.v4.view.ViewPager vp, List<MediaBean> images, int firstPosition) {
                        // The loop does not stop at a match, so if two beans share the fileId, the
                        // later one is chosen.
                        int preIndex = -1;
                        for (int i = 0; i < images.size(); i++) {
                            MediaBean bean = images.get(i);
                            ChatImgInfo info = (ChatImgInfo) bean.getTag();
                            if (info.getFileId().equals(fileId)) {
                                preIndex = i;
                            }
                        }
                        // With no match the pager keeps its default page, and the log lists every
                        // fileId in the set to help trace why.
                        if (preIndex >= 0) {
                            vp.setCurrentItem(preIndex);
                        } else {//如果本次浏览不能定位到首先的对象，需要在logcat中输出方便调试
                            StringBuilder builder = new StringBuilder();
                            builder.append("----------------------------------").append("\n");
                            builder.append("预览图片时无法定位，fileId：").append(fileId).append("\n");
                            builder.append("本次浏览图片集合：").append("\n");
                            for (MediaBean bean : images) {
                                ChatImgInfo info = (ChatImgInfo) bean.getTag();
                                builder.append(info.getFileId()).append("\n");
                            }
                            builder.append("----------------------------------");
                            VLogger.e(builder.toString());
                        }
                    }

                    @Override
                    public boolean shouldLoadOutSide(MediaBean bean) {
                        return true;
                    }

                    @Override
                    public void loadImage(MediaBean bean, final PreviewItemView view) {
                        // A bean without a tag gets a fixed broken-image drawable in display 0 and
                        // no load.
                        if (bean.getTag() == null) {
                            view.switchDisplay(0);
                            view.getPhotoView().setImageResource(R.drawable.image_destory);
                        } else {
                            //加载所需的属性
                            final ImageLoadOption.Builder loadBuilder = new ImageLoadOption.Builder().fitCenter().dontAnimate(true);
                            ChatImgInfo chatImgInfo = (ChatImgInfo) bean.getTag();
                            File originalFile = chatImgInfo.getOriginalFile();

                            //判断是否为GIF图片，GlideDrawable加载时不可块，且不需要调用SubsamplingScaleImageView来做其它处理
                            boolean isGif = "gif".equals(bean.getType());
                            // Display 1 is used with getLargeImageView for stills, and display 0
                            // with getPhotoView for GIFs, the same pairing used in the load paths
                            // below.
                            view.switchDisplay(!isGif ? 1 : 0);
                            final View imageView = isGif ? view.getPhotoView() : view.getLargeImageView();

                            //标记ImageView，方便还原至原始位置
                            ViewCompat.setTransitionName(imageView, chatImgInfo.getFileId());

                            // An existing original is shown straight from disk, with no download
                            // and no Cancelable entry.
                            if (originalFile != null && originalFile.exists()) {
                                if (isGif) {
                                    ImageView photo = view.getPhotoView();
                                    ImageManager.get().image().load(originalFile, photo, loadBuilder.build());
                                } else {
                                    SubsamplingScaleImageView largeImageView = view.getLargeImageView();
                                    largeImageView.setImage(ImageSource.uri(Uri.fromFile(originalFile)));
                                }
                            } else {
                                //判断是否有无其略缩图
                                File thumbnailFile = chatImgInfo.getThumbnailFile();
                                Bitmap bitmap;
                                if (thumbnailFile != null && thumbnailFile.exists()) {
                                    bitmap = BitmapFactory.decodeFile(thumbnailFile.getAbsolutePath());
                                } else {//如果没有略缩图，则加载自带图片，注意自带图片尺寸
                                    bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.common_empty_photo);
                                }
                                // fitCenter scales the bitmap to fit inside the screen box,
                                // keeping its aspect ratio. For example, a 200x100 thumbnail on a
                                // 1080x1920 screen uses min(5.4, 19.2) and becomes 1080x540.
                                if (bitmap != null) {
                                    //缩放图片大小，防止变形，达成自动缩小
                                    bitmap = TransformationUtils.fitCenter(bitmap, Glide.get(mContext)
                                            .getBitmapPool(), mPoint.x, mPoint.y);
                                    loadBuilder.placeDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
                                } else {
                                    //占位图
                                    loadBuilder.placeHolderResId(R.drawable.common_empty_photo);
                                }
                                view.setProgressText("加载中");
                                // The option carries the placeholder chosen above; the download
                                // decides what replaces it.
                                loadImageByNetwork(loadBuilder.build(), chatImgInfo, view, bean, isGif);
                            }
                        }
                    }

                    @Override
                    public void cancelImageLoad(MediaBean media, PreviewItemView view) {
                        // The entry is removed in every case so it does not linger; cancel runs
                        // only if a download was registered for this bean.
                        Cancelable cancelable = mBeanCancelableMap.remove(media);
                        if (cancelable != null) {
                            cancelable.cancel();
                        }
                    }
                })
                .withAction(mAction)
                .withRightEditAction(new ImageBrowser.RightEditActionListener() {
                    @Override
                    public void onDownAction(MediaBean bean) {
                        // Saving reuses the SAVE menu action with no item view and no activity.
                        ImageBrowseMenu.SAVE.doAction(bean, mChatBean, null, null);
                    }

                    @Override
                    public void onShowAllImgAction(final WeakReference<Context> contextRef) {
                        // The dialog is built from the context the browser passes in and can be
                        // cancelled by the user; both callbacks below dismiss it.
                        final Dialog loadingDialog = DialogBuilders.createLoadingBuilder(contextRef.get())
                                .setTintColorRes(R.color.blue_theme)
                                .setTips("加载中，请稍后…")
                                .setCancelable(true)
                                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                .create();
                        loadingDialog.show();
                        // Fetches the chat's whole image list, with no limit, for the grid shown
                        // by showAllImage.
                        mIPresenter.getChatImgList(new ActionListener<List<ChatImgInfo>>() {
                            @Override
                            public void onResponse(List<ChatImgInfo> object) {
                                loadingDialog.dismiss();
                                showAllImage(object);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                loadingDialog.dismiss();
                                ToastUtils.showShort("加载失败");
                            }
                        });
                    }
                })
                .withLoadMoreListener((bean, position, moreImagesCallback) -> {
                    ChatImgInfo chatImgInfo = (ChatImgInfo) bean.getTag();
                    loadMoreImage(chatImgInfo, position, moreImagesCallback);
                })
                .withShowRightEdit(true)
                .withUnselected(true)
                .withImages(mMessageImages);


        // The presenter supplies the view so the browser can start from its activity, animating
        // from shareView to the page tagged with fileId.
        mIPresenter.publicHandleInView(view -> builder.startFromActivityWithShare(view.getActivity(), 0, shareView, fileId));
    }

    /**
     * 通过网络加载消息图片，由于模块架构原因，需要在此事先准备好需要的数据，然后调用业务层构造器加载
     * 整个加载过程由业务层解决
     */
    private void loadImageByNetwork(ImageLoadOption loadBuilder, ChatImgInfo chatImgInfo,
                                    PreviewItemView view, MediaBean bean, boolean isGif) {

        MsgOrFileDownloadBuilder<?> downloadBuilder;
        // The GIF builder is bound to the photo view with the option, so it displays the result
        // itself; the still-image builder only fetches, and the listener then puts the file into
        // the large image view.
        if (isGif) {//GIF图片走另一个通道进行加载
            downloadBuilder = new CommonImageDownloadBuilder().into(view.getPhotoView()).option(loadBuilder);
        } else {
            downloadBuilder = new MsgOrFileDownloadBuilder<>()
                    .fileId(chatImgInfo.getFileId())
                    .ext(chatImgInfo.getFileExt())
                    .msgId(chatImgInfo.getMsgId());
        }

        // Both builders receive the same ids, with traffic recorded against the message and the
        // chat.
        GenericDownloadRequest request = downloadBuilder.resourceType(ResourceType.ChatImg)
                .fileId(chatImgInfo.getFileId())
                .ext(chatImgInfo.getFileExt())
                .msgId(chatImgInfo.getMsgId())
                .trafficRecordId(chatImgInfo.getMsgId())
                .trafficSessionId(chatImgInfo.getChatId())
                .dlType(DlType.IM_OTHERS)
                .listener(new FileDownloadProgressListenerImpl(view, bean, isGif))
                .build();
        Cancelable cancelable = ImageManager.get().load(request);
        // Stored by bean for cancelImageLoad; a second load of the same bean replaces the earlier
        // entry.
        mBeanCancelableMap.put(bean, cancelable);
    }

    /**
     * Holds the page view and bean weakly, so a pending download does not keep a discarded page
     * alive.
     */
    private static class FileDownloadProgressListenerImpl implements ProgressListener<File> {
        private final WeakReference<PreviewItemView> viewRef;
        private final WeakReference<MediaBean> beanRef;
        private boolean isGif;

        private FileDownloadProgressListenerImpl(PreviewItemView view, MediaBean bean, boolean isGif) {
            viewRef = new WeakReference<>(view);
            beanRef = new WeakReference<>(bean);
            this.isGif = isGif;
        }

        @Override
        public void onProgress(long down, long total) {
            PreviewItemView view = viewRef.get();
            if (view != null) {
                // Integer percent; for example, 3500 of 10000 bytes gives 35.
                view.setProgress((int) (down * 100 / total));
            }
        }

        @Override
        public void onResponse(File response) {
            PreviewItemView view = viewRef.get();
            // A result that is missing or is not a regular file is treated as a failed load.
            if (!response.exists() || !response.isFile()) {//下载的文件不存在或不是文件，则显示加载失败
                if (view != null) {
                    view.showLoadFailed();
                }
            } else {
                MediaBean mediaBean = beanRef.get();
                if (mediaBean != null) {
                    ChatImgInfo tag = (ChatImgInfo) mediaBean.getTag();
                    // Recording the file as the original makes the next loadImage for this bean
                    // take the local-file path, and lets the menu's QR decode read it.
                    tag.setOriginalFile(response);
                }
                if (view != null) {
                    view.setProgress(100);
                    //非GIF图片使用大图控件显示
                    if (!isGif) {
                        SubsamplingScaleImageView imageView = view.getLargeImageView();
                        imageView.setImage(ImageSource.uri(Uri.fromFile(response)));
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            PreviewItemView view = viewRef.get();
            if (view != null) {
                view.showLoadFailed();
            }
        }
    }

    /**
     * 显示所有消息图片，直接调用MIS框架的图片多选器完成
     *
     * @param allImages 所有与当前会话相关的图片
     */
    private void showAllImage(List<ChatImgInfo> allImages) {
        // New beans carry only a type and a path, not the ChatImgInfo tag.
        ArrayList<MediaBean> dataList = new ArrayList<>();
        List<MediaBean> mediaBeans = transformList(allImages);
        for (MediaBean bean : mediaBeans) {
            ChatImgInfo tag = (ChatImgInfo) bean.getTag();
            File originalFile = tag.getOriginalFile();
            File thumbnailFile = tag.getThumbnailFile();
            //图片源和略缩图都为空的话，无法额外加载图片，则不要显示在此界面
            if (originalFile == null && thumbnailFile == null) {
                continue;
            }
            MediaBean newBean = new MediaBean();
            newBean.setType("image");
            // The original is preferred; the thumbnail is used only when no original exists.
            if (originalFile != null) {
                newBean.setPath(originalFile.getAbsolutePath());
                dataList.add(newBean);
            } else if (tag.getThumbnailFile() != null) {
                newBean.setPath(thumbnailFile.getAbsolutePath());
                dataList.add(newBean);
            }
        }

        MultiImageSelector selector = MultiImageSelector.create()
                .title("图片").images(dataList, new ImageBrowser.ImageControl() {
                    @Override
                    public void preImageBrowse(ViewPager vp, List<MediaBean> images, int firstPosition) {

                    }

                    @Override
                    public boolean shouldLoadOutSide(MediaBean bean) {
                        return false;
                    }

                    @Override
                    public void loadImage(MediaBean bean, PreviewItemView view) {
                        final ImageLoadOption.Builder loadBuilder = new ImageLoadOption.Builder();
                        loadBuilder.fitCenter();
                        ImageLoadOption option = loadBuilder.build();
                        ImageBean object = (ImageBean) bean.getTag();
                        GenericDownloadBuilder downloadBuilder = new CommonImageDownloadBuilder().msgId(object.getMsgId())
                                .fileId(object.getFileId())
                                .option(option)
                                .resourceType(ResourceType.ChatImg)
                                .listener(new DefaultDetailProgressListener<File>() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onProgress(long down, long total) {
                                        // The ratio is rounded to a whole percent; for example
                                        // 0.374 becomes 37.
                                        double a = (double) down / (double) total;
                                        // A zero or negative total shows 0 rather than dividing
                                        // into a bad ratio.
                                        view.setProgress(total > 0 ? (int) Math.round(a * 100) : 0);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                }).into(view.getPhotoView());
                        GenericDownloadRequest request = downloadBuilder.build();
                        request.load();
                    }

                    @Override
                    public void cancelImageLoad(MediaBean bean, PreviewItemView view) {

                    }
                }, mAction);
        // The selector is started from the activity the presenter supplies.
        mIPresenter.publicHandleInView(view -> selector.start(view.getActivity(), 0));
    }

    /**
     * 加载更多图片
     */
    private void loadMoreImage(ChatImgInfo chatImgInfo, int position, WeakReference<ImageBrowser.MoreImagesCallback> moreImagesCallback) {
        // Position 0 asks for 10 images before the anchor message and prepends them, position 1
        // asks for 10 after it and appends them, and any other position queries with 0 and 0.
        int pre = 0, next = 0;
        switch (position) {
            case 0:
                pre = 10;
                break;
            case 1:
                next = 10;
                break;
            default:
                break;
        }
        mIPresenter.getChatImgListByLimit(chatImgInfo.getChatId(), chatImgInfo.getMsgId(),
                pre, next, new ActionListener<List<ChatImgInfo>>() {
                    @Override
                    public void onResponse(List<ChatImgInfo> object) {
                        // If the browser has released its callback, the result is dropped and
                        // mMessageImages is left unchanged.
                        ImageBrowser.MoreImagesCallback callback = moreImagesCallback.get();
                        if (callback != null) {
                            boolean start = position == 0;
                            updateMessageImages(start, object);
                            // The whole merged list is returned, not just the new images.
                            callback.onMoreImages(position, ChatIBManager.this.mMessageImages);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ImageBrowser.MoreImagesCallback callback = moreImagesCallback.get();
                        if (callback != null) {
                            // Null tells the browser that this load failed.
                            callback.onMoreImages(position, null);
                        }
                    }
                });
    }

    /**
     * 用于图片操作的事件实现
     */
    private ImageBrowser.ItemActionListener mAction = new ImageBrowser.ItemActionListener() {
        @Override
        public boolean onAction(final MediaBean bean, final PreviewItemView itemView, final Activity activity) {
            // Every menu entry except SCANNING_QRCODE, compared by toString; that entry is added
            // back only when a code is found.
            EnumSet<ImageBrowseMenu> menuSet = EnumSet.allOf(ImageBrowseMenu.class);
            List<ImageBrowseMenu> menuList = new ArrayList<>();
            for (ImageBrowseMenu item : menuSet) {
                if (!item.toString().equals(ImageBrowseMenu.SCANNING_QRCODE.toString())) {
                    menuList.add(item);
                }
            }
            final ArrayAdapter<ImageBrowseMenu> adapter = new ArrayAdapter<>(activity, R.layout.item_lv_customdialog, menuList);
            // The dialog is shown before the decode starts, so the menu is usable at once.
            final CustomDialog dialog = new CustomDialog(activity, true, true, false, null, false, null, false, null);
            ListView lv = new ListView(activity);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImageBrowseMenu item = menuList.get(position);
                    item.doAction(bean, mChatBean, itemView, activity);
                    dialog.dismiss();
                }
            });
            dialog.setBodyView(lv);

            dialog.show();
            ChatImgInfo info = (ChatImgInfo) bean.getTag();
            File file;
            // A bean without a tag falls back to its own path; with a tag and no original, file is
            // null and no decode is started.
            if (info != null) {
                file = info.getOriginalFile();
            } else {
                file = new File(bean.getPath());
            }
            final File originalFile = file;
            // Decoding runs on the computation pool off the UI thread. The scan entry is added and
            // the adapter refreshed back on it through itemView, so the entry can appear while
            // the dialog is already open.
            if (file != null && originalFile.exists() && originalFile.isFile()) {
                //后台识别图片中的二维码，识别成功则追加扫描菜单
                ThreadFactory.computation().execute(new Runnable() {
                    @Override
                    public void run() {
                        Result result = QrCodeDecoder.decode(originalFile.getAbsolutePath());
                        if (result != null) {
                            // The decoded text is stored on the bean for the scan action to use.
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
            return true;
        }
    };

    /**
     * Must be called before showImageBrowse; the same bean is also passed to every menu action.
     */
    public void setChatBean(ChatBean mChatBean) {
        this.mChatBean = mChatBean;
    }
}
