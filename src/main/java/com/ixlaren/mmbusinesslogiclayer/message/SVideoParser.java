/*
 * Maps short-video messages between raw body maps and VideoFileBean. transform reads the duration
 * and size from a received body, and untransformed writes them back. buildSendContent probes the
 * local file at filePath for its duration, width and height before sending. Session displays pass
 * a fixed video label to displayGroupAndCallbackIfNeed.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.VideoFileBean;

import java.util.Map;

/**
 * 解析小视频
 */
public class SVideoParser extends RawParser<VideoFileBean> {
    private static final String SVIDEO_TYPE = "[小视频]";
    //视频时长，因为服务器取值字段有问题，所以需要再做兼容
    private static final String VIDEO_LENGTH = "videolength";

    /**
     * This misspelled key is checked first by transform, and a positive value under it is treated
     * as milliseconds.
     */
    private static final String WRONG_VIDEO_LENGTH = "vediolength";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";

    @Override
    public MsgType getMsgType() {
        return MsgType.SMALL_VIDEO;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        return displayGroupAndCallbackIfNeed(message, SVIDEO_TYPE);
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        return displayGroupAndCallbackIfNeed(chatBean, SVIDEO_TYPE);
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap params) {
        Map<String, Object> request = build(params);

        // The retriever holds native resources, so the finally block releases it whether
        // extraction succeeds or throws; errors from release itself are swallowed so they cannot
        // replace the result.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
        mmr.setDataSource(params.getString("filePath"));

        String length = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long realLength = 0;
        if (length != null) {
            // Duration metadata is in milliseconds, and integer division truncates, so "65432"
            // becomes 65 seconds; a missing duration leaves 0.
            realLength = Long.parseLong(length) / 1000;
        }
        String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

        request.put(VIDEO_LENGTH, realLength);
        // Width and height go into the body as the strings returned by the retriever, which may be
        // null.
        request.put(WIDTH, width);
        request.put(HEIGHT, height);
        return request;
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public VideoFileBean transform(@NonNull Map<String, Object> content) {
        SimpleMap body = new SimpleMap(content);

        VideoFileBean bean = super.transform(content);

        //vediolength以毫秒计，有值时换算为秒；否则读取videolength（秒）
        int realLength = (int) body.getDouble(WRONG_VIDEO_LENGTH);
        // Example: vediolength 15000 gives 15 seconds; when vediolength is absent or 0, the value
        // falls back to videolength, which is already read as seconds.
        if (realLength <= 0) {
            realLength = (int) body.getDouble(VIDEO_LENGTH);
        } else {
            realLength = realLength / 1000;
        }
        bean.setVideoDuration(realLength);
        bean.setVideoWidth((int) body.getDouble(WIDTH));
        bean.setVideoHeight((int) body.getDouble(HEIGHT));
        return bean;
    }

    @Override
    public Map<String, Object> untransformed(@NonNull VideoFileBean bean) {
        Map<String, Object> request = super.untransformed(bean);

        request.put(VIDEO_LENGTH, bean.getVideoDuration());
        request.put(WIDTH, bean.getVideoWidth());
        request.put(HEIGHT, bean.getVideoHeight());
        return request;
    }

    @Override
    protected VideoFileBean newInstance() {
        return new VideoFileBean();
    }
}
