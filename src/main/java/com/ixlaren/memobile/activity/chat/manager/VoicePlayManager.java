/*
 * Plays the voice messages of a chat list one after another, keeping one instance per Context in a
 * static map. playVoice(position, type) marks the chosen message so it plays even if already read.
 * It then stops any current playback and, on the main thread, runs doPlayVoice. doPlayVoice walks
 * forward from the position, skipping non-audio, other-direction and already-read messages, loads
 * the file through FileManager and plays it on the ThreadFactory.single() executor. Completion,
 * error or a failed load moves on to the next position. The playing message carries the PLAYING
 * extra, and a VoiceManager is created for the first played voice and destroyed when playback
 * stops or the end of the list is reached.
 */
package com.ixlaren.memobile.activity.chat.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatContract;
import com.ixlaren.memobile.activity.chat.adapter.ChatAdapter;
import com.ixlaren.memobile.manager.FileManager;
import com.ixlaren.memobile.utils.SoundEffectUtil;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.MsgSourceType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.ixlaren.persistencelayer.http.threadpool.ThreadFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VoicePlayManager {

    /**
     * Extra key marking the message the user picked, so it plays even if already read. It is
     * removed once that message starts.
     */
    private static final String NEED_TO_PLAY_ONCE = "needToPlayOnce";
    /**
     * Extra key set true when a message starts playing and false when it is reset. The adapter
     * item is refreshed after each change.
     */
    public static final String PLAYING = "voice_state";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<Context , VoicePlayManager> MANAGERS = new HashMap<>();

    private ChatAdapter mAdapter;
    private Context mContext;
    private ChatContract.IChatPresenter mIPresenter;
    /**
     * True while the proximity sensor has the screen off. The public stop request is ignored
     * during that time.
     */
    private boolean mIsScreenChangeOff;
    /**
     * Direction filter from the last public playVoice call. Only messages of this direction are
     * played.
     */
    private MsgSourceType mMessageSourceType;
    private MediaPlayer player;
    private VoiceManager mVoiceManager;
    private ChatBean mMessage = null;
    private Cancelable mCancelable = null;

    public synchronized static void register(Context context, ChatAdapter adapter, ChatContract.IChatPresenter iPresenter) {
        // Replaces any instance already registered for the same Context.
        MANAGERS.put(context, new VoicePlayManager(context, adapter, iPresenter));
    }

    public synchronized static void unRegister(Context context) {
        VoicePlayManager manager = MANAGERS.remove(context);
        if (manager != null) {
            manager.destroy();
        }
    }

    public static VoicePlayManager getInstant(Context context) {
        return MANAGERS.get(context);
    }

    public VoicePlayManager(Context context, ChatAdapter adapter, ChatContract.IChatPresenter iPresenter) {
        mAdapter = adapter;
        mContext = context;
        mIPresenter = iPresenter;
    }

    /**
     * 开始/播放 语音
     *
     * @param position           从指定位置开始播放音频
     * @param messageSourceType 播放语音消息的来源类型，限制播放条件 ->只播放对应方向的语音
     */
    public void playVoice(int position, @NonNull MsgSourceType messageSourceType) {

        // Example: tapping a received voice at position 3 plays it even if read. Later received
        // voices follow only while unread, and sent ones are skipped.
        mMessageSourceType = messageSourceType;
        ChatBean message = mAdapter.getItem(position);
        SimpleMap extras = message.getExtras();
        extras.put(NEED_TO_PLAY_ONCE, true);

        playVoice(position);
    }

    /**
     * 播放 语音
     */
    private void playVoice(int position) {

        // Every step, including each skip, first stops the player and resets the previous message.
        // doPlayVoice then runs on the main thread after that reset.
        stopVoiceAndResetMessage(() -> doPlayVoice(position));
    }

    /**
     * 播放 语音
     */
    private void doPlayVoice(int position) {

        // A null context means destroy() has run, so the chain stops.
        if (mContext == null) {
            return;
        }

        // Ends the chain past the last item. For example, with 10 items position 10 > 9, so the
        // VoiceManager is destroyed, which unregisters the sensor and turns the screen back on.
        if (position > (mAdapter.getItemCount() - 1)) {

            if (mVoiceManager != null) {

                mVoiceManager.destroy();
                mVoiceManager = null;
            }
        } else {

            ChatBean message = mAdapter.getItem(position);
            if (message != null) {

                if (!MsgType.AUDIO.equals(message.getMsgMediaType())) {
                    // Each skip goes back through playVoice, so one stop-and-reset cycle runs for
                    // every skipped message.
                    playVoice(mAdapter.getItemPosition(message) + 1);
                } else if (!mMessageSourceType.equals(message.getMsgDirection())) {
                    playVoice(mAdapter.getItemPosition(message) + 1);
                } else {

                    AttachmentStatus status = message.getFileBean().getFileStatus();
                    SimpleMap extras = message.getExtras();
                    // A read voice is skipped unless it is the one the user picked.
                    if (!extras.getBoolean(NEED_TO_PLAY_ONCE, false)
                            && AttachmentStatus.VoiceRead.equals(status)) {//跳过已读的语音

                        playVoice(mAdapter.getItemPosition(message) + 1);
                    } else {

                        if (mVoiceManager == null) {
                            // 音频播放准备开始之前，开启距离传感器监听
                            mVoiceManager = VoiceManager.getManager(mContext);
                            mVoiceManager.setOnScreenChangeListener(mScreenChangeListener);
                        }

                        // Re-checked for every voice, so a settings change applies from the next
                        // message on.
                        if (SettingStatus.get().isEarphoneModeOpen()) {
                            mVoiceManager.enterToReceiver();
                        } else {
                            mVoiceManager.exitFromReceiver();
                        }

                        // mMessage is set before loading, because the callbacks below find the
                        // next position from it.
                        mMessage = message;
                        mMessage.getExtras().remove(NEED_TO_PLAY_ONCE);

                        // Marking the message read locally means a later walk skips it unless it
                        // is picked again.
                        if (!AttachmentStatus.VoiceRead.equals(status)) {
                            message.getFileBean().setFileStatus(AttachmentStatus.VoiceRead);
                        }

                        SimpleMap messageContent = mMessage.getMessageBody();
                        if (messageContent != null) {
                            // The server id is added to the message body before that body is
                            // passed to loadAudio.
                            messageContent.put("mesSvrId", mMessage.getMsgSvrId());
                            // The handle is kept so resetMessage can cancel a load that is still
                            // running.
                            mCancelable = FileManager.get().loadAudio(
                                    mMessage.getChatId(),
                                    messageContent,
                                    new ProgressListener<File>() {
                                        @Override
                                        public void onProgress(long current, long total) {

                                        }

                                        @Override
                                        public void onResponse(File file) {

                                            startVoice(file);
                                        }

                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            // A failed download skips to the next message.
                                            playVoice(mAdapter.getItemPosition(mMessage) + 1);

                                        }
                                    });
                        } else {

                            // A message without a body is skipped.
                            playVoice(mAdapter.getItemPosition(mMessage) + 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * 语音播放开始，播放状态变换
     *
     * @param file 语音文件
     */
    private void startVoice(File file) {

        //更新开始播放语音状态 ||| 且需要更新语音文件阅读状态

        if (file.exists()) {

            String path = file.getAbsolutePath();
            // Runs on the same single executor as stopVoice, so stopping the old player and
            // preparing the new one happen in order.
            ThreadFactory.single().execute(() -> {
                if (mContext == null) {
                    return;
                }
                try {
                    player = new MediaPlayer();
                    player.setDataSource(path);

                    // Plays the done sound, then moves on to the next message.
                    player.setOnCompletionListener(mp -> {
                        SoundEffectUtil.playSoundEffect(mContext, R.raw.record_play_done_ring);
                        playVoice(mAdapter.getItemPosition(mMessage) + 1);
                    });

                    player.setOnErrorListener((mp, what, extra) -> {
                        playVoice(mAdapter.getItemPosition(mMessage) + 1);
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener and advance a second time.
                        return true;
                    });

                    player.prepare();
                    player.start();

                    // Adapter and presenter updates happen on the main thread, after start() has
                    // returned.
                    HANDLER.post(() -> {
                        SimpleMap extras = mMessage.getExtras();
                        extras.put(PLAYING, true);
                        mAdapter.changeItem(mMessage);

                        if (mIPresenter != null) {
                            //更新语音为已读状态
                            mIPresenter.updateMsgAttachmentStatus(mMessage.getMsgSvrId()
                                    , AttachmentStatus.VoiceRead.code()
                                    , null);
                        }
                    });
                } catch (IOException e) {
                    // On IOException the player is released and the next voice is started.
                    e.printStackTrace();
                    if (player != null) {
                        player.release();
                        player = null;
                    }
                    // Hops to the main thread before the next step, as the other playVoice paths
                    // do.
                    HANDLER.post(() -> playVoice(mAdapter.getItemPosition(mMessage) + 1));
                }
            });
        } else {

            // A missing file skips to the next message.
            playVoice(mAdapter.getItemPosition(mMessage) + 1);
        }
    }

    /**
     * 重置消息中语音播放状态
     */
    private void resetMessage() {

        // Runs on the main thread. It cancels a pending download, then clears the PLAYING flag and
        // refreshes the item.
        if (mCancelable != null) {

            if (!mCancelable.isCanceled()) {

                mCancelable.cancel();
            }
            mCancelable = null;
        }

        if (mMessage != null) {

            SimpleMap extras = mMessage.getExtras();
            extras.put(PLAYING, false);

            mAdapter.changeItem(mMessage);
            mMessage = null;
        }
    }

    /**
     * 停止播放 语音
     */
    private void stopVoice() {

        // Runs on the executor thread, in order with the preparation in startVoice.
        if (player != null) {

            player.stop();
            player.release();
            player = null;
        }

        if (mVoiceManager != null) {

            mVoiceManager.destroy();
            mVoiceManager = null;
        }
    }

    /**
     * 重新播放 语音
     */
    private void replayVoice() {

        ThreadFactory.single().execute(() -> {
            // A screen change from the proximity sensor restarts the current voice from the start.
            // Nothing happens when no voice is playing.
            if (player != null && player.isPlaying()) {
                player.seekTo(0);
            }
        });
    }

    private VoiceManager.OnScreenChangeListener mScreenChangeListener = new VoiceManager.OnScreenChangeListener() {
        @Override
        public void changeScreenOn() {

            mIsScreenChangeOff = false;
            replayVoice();
        }

        @Override
        public void changeScreenOff() {

            mIsScreenChangeOff = true;
            replayVoice();
        }
    };

    /**
     * 停止播放[语音和语音状态]，距离传感器熄屏时不处理
     */
    public void stopVoiceAndResetMessage() {
        // Requests made while the sensor has the screen off are ignored, so playback goes on while
        // the phone is held to the ear.
        if (!mIsScreenChangeOff) {
            stopVoiceAndResetMessage(null);
        }
    }

    /**
     * 停止播放[语音和语音状态]，修改消息中状态，发出状态改变的消息来刷新UI界面
     */
    private void stopVoiceAndResetMessage(CallBack callBack) {
        ThreadFactory.single().execute(() -> {
            stopVoice();
            HANDLER.post(() -> {
                resetMessage();
                if (callBack != null) {
                    callBack.onCallBack();
                }
            });
        });
    }

    /**
     * 销毁对象，释放资源
     */
    private void destroy() {
        // A voice that is playing is stopped, then the context and presenter are cleared.
        stopVoiceAndResetMessage(null);
        mContext        = null;
        mIPresenter     = null;
    }

    /**
     * Runs on the main thread after the previous message has been reset.
     */
    private interface CallBack {
        void onCallBack();
    }

}
