/*
 * Shows the chat images of one group in the multi-image browser. toSelf starts the activity with
 * the group id as an extra; onCreate asks ChatModel for the group's image list, turns each entry
 * that has a local file into a MediaBean tagged with its file and message ids, and opens the
 * browser. The browser then calls loadImage for each page, which downloads the chat image by those
 * ids into the page's photo view and shows progress. The activity closes once the browser has been
 * started, or after a toast when there are no images or the request fails.
 */
package com.ixlaren.memobile.activity.chatsettingimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatModel;
import com.ixlaren.memobile.activity.chat.bean.ChatImgInfo;
import com.ixlaren.memobile.image.request.CommonImageDownloadBuilder;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultDetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.loader.GenericDownloadBuilder;
import com.ixlaren.persistencelayer.image.option.ImageLoadOption;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.DlType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.browser.ImageBrowser;
import me.nereo.multi_image_selector.view.PreviewItemView;

public class ChatSettingImageActivity extends MultiImageSelectorActivity {

    /**
     * Intent extra key under which toSelf passes the group id.
     */
    public static final String GroupId = "groupid";

    /**
     * Replaced in initData by the intent extra, which is null if the activity was started without
     * it.
     */
    private String mGroupId = "";

    /**
     * Starts a new instance from the given activity; the group id is the only input this screen
     * reads.
     */
    public static void toSelf(Activity activity, String groupId) {
        Intent intent = new Intent(activity, ChatSettingImageActivity.class);
        intent.putExtra(GroupId, groupId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The image request starts before super.onCreate; the browser is opened only from the
        // request's callback.
        initData();
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        mGroupId = getIntent().getStringExtra(GroupId);
        ChatModel model = new ChatModel();
        model.getChatImgList(mGroupId, null, new ActionListener<List<ChatImgInfo>>() {
            @Override
            public void onResponse(List<ChatImgInfo> photoInfos) {
                //获取到图片列表后展示
                ArrayList<MediaBean> list = new ArrayList<>();
                // Original files take priority over thumbnails, and entries with neither are
                // skipped, so the list can be shorter than photoInfos: three infos, one of them
                // with no file at all, give two beans.
                for (ChatImgInfo info : photoInfos) {
                    MediaBean bean = new MediaBean();
                    if (info.getOriginalFile() != null) {
                        bean.setPath(info.getOriginalFile().getAbsolutePath());
                        // The tag carries the file and message ids that loadImage later reads back
                        // to download the image.
                        ImageBean imageBean = new ImageBean();
                        imageBean.setFileId(info.getFileId());
                        imageBean.setMsgId(info.getMsgId());
                        bean.setTag(imageBean);
                    } else if (info.getThumbnailFile() != null) {
                        bean.setPath(info.getThumbnailFile().getAbsolutePath());
                        ImageBean imageBean = new ImageBean();
                        imageBean.setFileId(info.getFileId());
                        imageBean.setMsgId(info.getMsgId());
                        bean.setTag(imageBean);
                    } else {
                        continue;
                    }
                    // Every bean is marked as an image for the browser.
                    bean.setType("image");
                    list.add(bean);
                }

                // An empty list, whether because there were no images or because every entry was
                // skipped, ends the activity with a toast.
                if (list.size() == 0) {
                    ToastUtils.showShort(getString(R.string.none_images_show));
                    finish();
                } else {
                    // Opens the browser titled with the chat-images caption and passes the control
                    // object that loads each page.
                    MultiImageSelector.create().title("聊天图片").images(list, new ImageBrowser.ImageControl() {
                        @Override
                        public void preImageBrowse(ViewPager pager, List<MediaBean> items, int position) {

                        }

                        @Override
                        public boolean shouldLoadOutSide(MediaBean media) {
                            return true;
                        }

                        // Each bean built in initData carries an ImageBean tag, and the cast below
                        // relies on that.
                        @Override
                        public void loadImage(final MediaBean media, final PreviewItemView itemView) {

                            ImageLoadOption.Builder builder = new ImageLoadOption.Builder();
                            builder.fitCenter();
                            ImageLoadOption option = builder.build();
                            ImageBean imageBean = (ImageBean) media.getTag();

                            // Downloads by message id and file id as a chat image of download type
                            // IM_OTHERS, fitted to the centre of the view.
                            CommonImageDownloadBuilder commonImageDownloadBuilder = new CommonImageDownloadBuilder()
                                    .msgId(imageBean.getMsgId())
                                    .fileId(imageBean.getFileId())
                                    .option(option)
                                    .dlType(DlType.IM_OTHERS)
                                    .resourceType(ResourceType.ChatImg);

                            GenericDownloadBuilder r = commonImageDownloadBuilder.listener(new DefaultDetailProgressListener<File>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onProgress(long bytesRead, long contentLength) {
                                    // Example: 512 of 2048 bytes gives 0.25, which is shown as
                                    // 25. A zero or unknown length leaves the progress as it is.
                                    if (contentLength <= 0) {
                                        return;
                                    }
                                    double v = (double) bytesRead / (double) contentLength;
                                    itemView.setProgress((int) Math.round(v * 100));
                                }

                                @Override
                                public void onComplete() {

                                }
                            }).into(itemView.getPhotoView());

                            // Building and loading the request starts the download for this page.
                            r.build()
                                    .load();
                        }

                        @Override
                        public void cancelImageLoad(final MediaBean media, final PreviewItemView itemView) {
                        }
                    }, null)
                            .start(ChatSettingImageActivity.this, 0);
                    // finish runs after start has returned, so the browser is launched while this
                    // activity is still alive.
                    finish();
                }
            }

            // A failed request gets the same toast as an empty list and also closes the activity.
            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort(getString(R.string.none_images_show));
                finish();
            }
        });

    }
}
