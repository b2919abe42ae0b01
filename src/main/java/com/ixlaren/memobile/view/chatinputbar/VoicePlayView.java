/*
 * Lets the user review a finished voice recording: play or stop it, then send or discard it.
 * `setVoiceRecordSavePath` accepts only an existing file and reads its duration for the time
 * label. Play creates a fresh `MediaPlayer`, and a main-looper `Handler` polls its position every
 * 200 ms until stop releases the player and sets the label back to the full duration. Send passes
 * the path to the `VoiceRecordListener`, and cancel deletes the file. Both stop playback first and
 * then hide the view. If the view is hidden some other way, the cancel path runs, so an unsent
 * recording is discarded.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.utils.TimeUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.view.chatinputbar.listener.ShowVoicePlayListener;
import com.ixlaren.memobile.view.chatinputbar.listener.VoiceRecordInterface;
import com.ixlaren.memobile.view.chatinputbar.listener.VoiceRecordListener;

import java.io.File;
import java.io.IOException;

public class VoicePlayView extends BaseItemView implements VoiceRecordInterface {

    /**
     * 显示播放时间
     */
    private static final int SHOW_PLAY_TIME = 1;

    /**
     * 停止显示播放时间
     */
    private static final int STOP_SHOW_PLAY_TIME = 2;

    @BindView(R.id.iv_play) ImageView mIVPlay;
    @BindView(R.id.iv_stop) ImageView mIVStop;
    @BindView(R.id.tv_send) TextView mTVSure;
    @BindView(R.id.tv_cancel) TextView mTVCancel;
    @BindView(R.id.tv_play_time) TextView mTVPlayTime;

    /**
     * Non-null only while a clip is playing. `playVoice` and `stopVoice` create and release it.
     */
    private MediaPlayer mPlayer;
    private String mVoiceRecordSavePath;
    /**
     * Clip length in milliseconds, read from the file's metadata, or 0 when the metadata can't be
     * read.
     */
    private long mVoiceRecordDuration;
    private VoiceRecordListener mVoiceRecordListener;

    public VoicePlayView(Context context) {
        this(context, null);
    }

    public VoicePlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoicePlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
        initListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_voice_play;
    }

    private void initListener() {
        // Playback is stopped before the path is handed off or cleared, so the file is no longer
        // open in the player.
        mTVSure.setOnClickListener(v -> {
            mIVStop.performClick();
            if (!TextUtils.isEmpty(mVoiceRecordSavePath)) {
                if (null != mVoiceRecordListener) {
                    mVoiceRecordListener.onRecordFinish(mVoiceRecordSavePath);
                }
                // Clearing the path after the callback means a later cancel finds no path and
                // leaves the sent file in place.
                setVoiceRecordSavePath(null);
            }
            setVisibility(View.GONE);
        });

        mTVCancel.setOnClickListener(v -> {
            mIVStop.performClick();
            if (!TextUtils.isEmpty(mVoiceRecordSavePath)) {
                File voiceFile = new File(mVoiceRecordSavePath);
                if (voiceFile.exists() && voiceFile.isFile()) {
                    boolean deleteFlag = voiceFile.delete();
                    VLogger.e("音频删除" + (deleteFlag ? "成功" : "失败"));
                }
                setVoiceRecordSavePath(null);
                ToastUtils.showShort(getContext().getString(R.string.record_voice_is_cancel));
            }
            setVisibility(View.GONE);
        });

        mIVPlay.setOnClickListener(v -> {
            playVoice();
            // The icons swap only if playback started. When `prepare` or `setDataSource` fails,
            // `mPlayer` is null and the play icon stays.
            if (null != mPlayer) {
                mIVPlay.setVisibility(View.GONE);
                mIVStop.setVisibility(View.VISIBLE);
            }
        });

        mIVStop.setOnClickListener(v -> {
            stopVoice();
            mIVPlay.setVisibility(View.VISIBLE);
            mIVStop.setVisibility(View.GONE);
        });
    }

    private void resetPlayTime() {
        mTVPlayTime.setText(TimeUtils.formatTime(Long.valueOf(mVoiceRecordDuration)));
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // `onVisibilityChanged` also fires for ancestors. This reacts when the enclosing
        // `VoiceRecordBar` is hidden, so the open recording is discarded.
        if (changedView instanceof VoiceRecordBar && visibility == GONE) {
            checkDismiss();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == GONE) {
            checkDismiss();
        }
    }

    /**
     * The visibility check makes this run once: the cancel handler hides the view, so repeated
     * hide events don't click cancel again.
     */
    private void checkDismiss() {
        if (getVisibility() == View.VISIBLE) {
            mTVCancel.performClick();
            setVisibility(View.GONE);
        }
    }

    private void playVoice() {
        // Releases any current player first, so at most one `MediaPlayer` exists at a time.
        stopVoice();
        if (!TextUtils.isEmpty(mVoiceRecordSavePath)) {
            try {
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(mVoiceRecordSavePath);
                // When the clip ends, stop is clicked as if by hand, which releases the player,
                // restores the play icon and resets the time label.
                mPlayer.setOnCompletionListener(mp -> mIVStop.performClick());
                // `prepare` is synchronous, so `start` runs only once the file is ready, or an
                // `IOException` jumps to the cleanup below.
                mPlayer.prepare();
                mPlayer.start();
                showPlayTime();
            } catch (IOException e) {
                e.printStackTrace();
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    private void stopVoice() {
        if (null != mPlayer) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            // This runs only when a player existed, so stopping an idle view doesn't reset the
            // label.
            stopShowPlayTime();
        }
    }

    private void showPlayTime() {
        mPlayTimeHandler.sendEmptyMessage(SHOW_PLAY_TIME);
    }

    private void stopShowPlayTime() {
        mPlayTimeHandler.sendEmptyMessage(STOP_SHOW_PLAY_TIME);
    }

    @Override
    public void setVoiceRecordSavePath(String voiceRecordSavePath) {
        // An empty path or a path that isn't an existing file clears the stored path and duration.
        // The label is not refreshed in those cases.
        if (TextUtils.isEmpty(voiceRecordSavePath)) {

            resetVoiceData();

        } else {

            File file = new File(voiceRecordSavePath);
            if (file.exists() && file.isFile()) {

                mVoiceRecordSavePath = voiceRecordSavePath;
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                String duration = null;
                try {
                    mmr.setDataSource(mVoiceRecordSavePath);
                    duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // On SDK 29 and later release() declares IOException; the duration is already read.
                try { mmr.release(); } catch (IOException ignored) { }
                // The metadata value is a millisecond string, for example "12345" becomes 12345. A
                // missing value becomes 0, which avoids a `NumberFormatException` from
                // `parseLong`.
                mVoiceRecordDuration = TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
                resetPlayTime();

            } else {

                resetVoiceData();

            }
        }
    }

    private void resetVoiceData() {
        mVoiceRecordSavePath = null;
        mVoiceRecordDuration = 0;
    }

    @Override
    public void setVoiceRecordListener(VoiceRecordListener voiceRecordListener) {
        mVoiceRecordListener = voiceRecordListener;
    }

    /**
     * The listener is ignored, because nothing in this view opens another player.
     */
    @Override
    public void setShowVoicePlayListener(ShowVoicePlayListener showVoicePlayListener) {

    }

    /**
     * 更新时间显示的handler
     */
    private Handler mPlayTimeHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so the label can be updated from here. A SHOW message
        // reschedules itself every 200 ms while a player exists. A STOP message removes pending
        // ticks and shows the full duration again.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_PLAY_TIME) {
                // The polling loop ends by itself once `mPlayer` is null, even if no STOP message
                // arrives.
                if (null != mPlayer) {
                    int duration = mPlayer.getCurrentPosition();
                    String time = TimeUtils.formatTime(duration);
                    mTVPlayTime.setText(time);
                    sendEmptyMessageDelayed(SHOW_PLAY_TIME, 200);
                }
            } else if (msg.what == STOP_SHOW_PLAY_TIME) {
                removeMessages(SHOW_PLAY_TIME);
                resetPlayTime();
            }
        }
    };

}
