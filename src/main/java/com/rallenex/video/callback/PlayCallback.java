package com.rallenex.video.callback;

/**
 * 播放视频回调
 */
public interface PlayCallback {

    //启动播放成功
    void onSuccess();

    //启动播放失败
    void onFailure(Exception e);

    //播放完成
    void onComplete();
}
