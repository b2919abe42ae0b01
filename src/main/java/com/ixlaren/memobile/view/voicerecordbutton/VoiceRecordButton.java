/*
 * Turns a press-and-hold gesture into an AMR voice recording. Pressing opens a status dialog and
 * starts a MediaRecorder that writes to a timestamped file in the directory given by setSaveDir.
 * Releasing either hands that path to the listener or deletes the file, depending on how far the
 * finger moved vertically. While recording, a background thread samples the amplitude every 200 ms
 * and sends a level index to a handler that swaps the dialog's volume image. recorder, thread,
 * recordIndicator and the static sound image are shared by the touch handling, the sampling thread
 * and the handler, and finish or cancel clears them so later events find nothing to act on.
 */
package com.ixlaren.memobile.view.voicerecordbutton;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.log.VLogger;

import java.io.File;
import java.io.IOException;

/**
 * 语音按钮
 *
 */
@Deprecated
public class VoiceRecordButton extends AppCompatTextView {

    /**
     * Must be set through setSaveDir before any touch; while it is null, onTouchEvent rejects
     * every gesture.
     */
    private String mDirName = null;
    private String mFileName = null;//文件名称
    private long startTime;
    private static final int MIN_INTERVAL_TIME = 1000;//最短录音时间，单位毫秒
    private static final String TAG = VoiceRecordButton.class.getSimpleName();
    private MediaRecorder recorder;//录音的MediaRecorder对象
    private ObtainDecibelThread thread;//录音线程，用于获取分贝值
    private Handler volumeHandler;//用于录音时音量大小变化的handler
    private OnFinishedRecordListener finishedListener;//录音完成后的回调函数,用于存放录音文件地址
    private float downY;//手指按下的y坐标
    private float cancelMoveY;//判断滑动距离是否是取消录音状态的参照值,默认50dp
    private int maxRecordTime = 60 * 1000;//最长录音时间，单位毫秒，默认60秒
    private Dialog recordIndicator;//当前的录音状态提示框
    private View view;
    private TextView tips;
    /**
     * Static so that the static ShowVolumeHandler can reach it. It is set to null on finish or
     * cancel, so level messages still queued afterwards change nothing.
     */
    private static ImageView sound;
    // value of resource
    private static int[] res = {
            R.drawable.tab_message_voice_level_2,
            R.drawable.tab_message_voice_level_3,
            R.drawable.tab_message_voice_level_4,
            R.drawable.tab_message_voice_level_5,
            R.drawable.tab_message_voice_level_6,
            R.drawable.tab_message_voice_level_7};
    private Context mContext;
    /**
     * Which dialog state is showing: 0 for recording, 1 for cancel. recordUI and cancelUI check it
     * so the views are only touched when the state actually changes.
     */
    private int uiMark=0;

    //dismiss监听
    private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Stops the recorder whenever the dialog is dismissed. After finishRecord or
            // cancelRecord the recorder is already stopped, so this second stopRecording call
            // finds thread and recorder null and does nothing.
            stopRecording();
        }
    };


    public VoiceRecordButton(Context context) {
        this(context, null);
    }

    public VoiceRecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecordButton(Context context, AttributeSet attrs, int defStylebtn) {
        super(context, attrs, defStylebtn);
        init(context);
    }


    /* *******************************************************************************
     * API
     * *******************************************************************************
     */
    /**
     * 设置语音文件保存的文件夹路径
     *
     * @param path
     */
    public void setSaveDir(String path) {
        mDirName = path;
    }

    /**
     * 设置录音的最长时间
     *
     * @param maxRecordTime
     */
    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    /**
     * 设置录音完成后的监听
     *
     * @param listener
     */
    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        finishedListener = listener;
    }


    /* *******************************************************************************
     * logic
     * *******************************************************************************
     */
    private void init(Context context) {
        mContext = context;
        // The cancel threshold is 50 dp converted to pixels, so the same physical drag distance
        // cancels on any screen density.
        cancelMoveY = DensityUtil.dip2px(mContext, 50);
        // A Handler created without a looper binds to the constructing thread's looper, so volume
        // updates sent from the sampling thread are applied on that thread.
        volumeHandler = new ShowVolumeHandler();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDirName == null) {
            Log.e(TAG, "请设置音频保存路径");
            // Returning false leaves the gesture unconsumed, so no later MOVE or UP for it arrives
            // here and no recording starts.
            return false;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the drag distance doesn't depend on where the
                // button sits or whether it moves.
                downY = event.getRawY();

                initDialogAndStartRecord();
                break;

            case MotionEvent.ACTION_MOVE:

                // recordIndicator is null once the gesture has been finished or cancelled, so
                // leftover events of that gesture are ignored.
                if (recordIndicator != null) {
                    // The distance is absolute, so dragging down past the threshold shows the
                    // cancel state just as dragging up does.
                    if (Math.abs(downY - event.getRawY()) > cancelMoveY) {
                        cancelUI();
                    } else {
                        recordUI();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (recordIndicator != null) {
                    // A cancelled gesture, for instance one a parent view takes over, discards the
                    // recording like a release beyond the threshold.
                    cancelRecord();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (recordIndicator != null) {
                    if (Math.abs(downY - event.getRawY()) > cancelMoveY) {//取消状态
                        cancelRecord();
                    } else {//录音完成，通过监听返回录音存放路径
                        finishRecord();
                    }
                }
                break;
        }
        // Consuming every event keeps MOVE and UP coming to this view for the whole gesture.
        return true;
    }


    /**
     * 初始化dialog并开始录音
     */
    private void initDialogAndStartRecord() {
        // startTime serves both as part of the file name and as the reference for the minimum and
        // maximum duration checks.
        startTime = System.currentTimeMillis();
        recordIndicator = new Dialog(getContext(), R.style.voicerecord_dialog_style);
        view = View.inflate(mContext, R.layout.view_voicerecord_dialog, null);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.tab_message_recorder);
        tips = (TextView) view.findViewById(R.id.tips);
        sound = (ImageView) view.findViewById(R.id.sound);
        recordIndicator.setContentView(view);
        // 监听dialog消失
        recordIndicator.setOnDismissListener(onDismiss);
        recordIndicator.getWindow().getAttributes().gravity = Gravity.CENTER;

        // One file per press, named by the press time in milliseconds, so presses in different
        // milliseconds never share a file.
        mFileName = mDirName + File.separator + startTime + "_voice.amr";

        startRecording();
        recordIndicator.show();
    }

    /**
     * 完成录音工作
     */
    private void finishRecord() {
        // Stopping first finalizes the file, so its existence and length can be checked below.
        stopRecording();

        //隐藏dialog
        sound = null;
        // Dismissing fires onDismiss, whose stopRecording call is now a no-op. Nulling
        // recordIndicator afterwards marks the gesture as over for onTouchEvent and for a later
        // UP.
        recordIndicator.dismiss();
        recordIndicator = null;

        //比较录音时间长度是否符合规范
        long intervalTime = System.currentTimeMillis() - startTime;
        File file = new File(mFileName);
        // Duration runs from the press to now. A press shorter than 1000 ms deletes the file and
        // reports an error even if audio was written. A longer one reaches the listener only if
        // the file exists and is non-empty; otherwise nothing is reported.
        if (intervalTime < MIN_INTERVAL_TIME) {
            file.delete();
            if (finishedListener != null) {
                finishedListener.onError("录音时间太短");
            }
        } else if (finishedListener != null && file.exists() && file.isFile() && file.length() > 0) {
            //返回录音文件地址
            finishedListener.onFinishedRecord(mFileName);
        }
    }

    /**
     * 取消录音工作
     */
    private void cancelRecord() {
        stopRecording();

        //隐藏dialog
        sound = null;
        recordIndicator.dismiss();
        recordIndicator = null;

        //删除失效的文件
        File file = new File(mFileName);
        // The file is deleted whether or not recording succeeded; if it was never created, delete
        // just returns false.
        file.delete();

        if (finishedListener != null) {
            finishedListener.onError("录音已取消发送");
        }
    }


    // 开始录音
    private void startRecording() {
        // A new recorder for each press. The calls below must keep this order: source, format,
        // encoder, output file, then prepare and start, as MediaRecorder's state machine requires.
        recorder = new MediaRecorder();
        try {
            // On failure (an IOException, or a RuntimeException when the microphone is denied) no
            // decibel thread is started and the listener gets onError, but the dialog still opens.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mFileName);
            recorder.prepare();
            recorder.start();

            //开始监听音量大小
            thread = new ObtainDecibelThread();
            // The sampling thread is started only after start succeeded, so it never polls a
            // recorder that failed to start.
            thread.start();
        } catch (IOException | RuntimeException e) {
            if (finishedListener != null) {
                finishedListener.onError("录音失败，请检查录音权限是否被禁止");
            }
        }
    }

    // 停止录音
    private void stopRecording() {
        // MediaRecorder.stop throws a RuntimeException when no valid audio was captured. That is
        // logged here instead of propagating, and the recorder is released either way.
        try {
            // The thread is signalled before the recorder is released; its loop rechecks running
            // and recorder after each sleep, so it exits within about 200 ms.
            if (thread != null) {
                thread.exit();
                thread = null;
            }

            if (recorder != null) {
                try {
                    recorder.stop();
                } finally {
                    recorder.release();
                    recorder = null;
                }
            }
        } catch (Exception e) {
            VLogger.e(TAG, e.getMessage());
        }

    }

    /**
     * 录音状态UI
     */
    private void recordUI() {
        // Returns from the cancel state: the microphone and level images are shown again and the
        // hint goes back to slide-up-to-cancel without a background.
        if (uiMark != 0){
            view.findViewById(R.id.cancel).setVisibility(View.GONE);
            view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            view.findViewById(R.id.sound).setVisibility(View.VISIBLE);
            tips.setBackgroundDrawable(null);
            tips.setText(R.string.wipe_up_to_cancel);
            uiMark = 0;
        }

    }

    /**
     * 取消状态UI
     */
    private void cancelUI() {
        // Switches to the cancel state: the images are hidden, the cancel icon is shown, and the
        // hint gets a background and the release-to-cancel text.
        if (uiMark != 1){
            view.findViewById(R.id.icon).setVisibility(View.GONE);
            view.findViewById(R.id.sound).setVisibility(View.GONE);
            view.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
            tips.setBackgroundResource(R.drawable.shape_voicerecord_dialog_tips_bg);
            tips.setText(R.string.release_to_cancel);
            uiMark = 1;
        }

    }

    /**
     * 录音状态监听handler
     */
    static class ShowVolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            // sound is null between gestures, so messages that arrive after finish or cancel are
            // dropped.
            if (sound != null) {
                // -1 clears the level image for quiet input; 0 to 5 index into res.
                if (msg.what == -1) {
                    sound.setImageBitmap(null);
                } else {
                    sound.setImageResource(res[msg.what]);
                }
            }
        }
    }


    //录音完成后的监听器
    public interface OnFinishedRecordListener {
        public void onFinishedRecord(String audioPath);

        public void onError(String msg);
    }

    /**
     * 获取分贝值的后台线程
     */
    private class ObtainDecibelThread extends Thread {

        /**
         * volatile so that exit, called from the UI thread, is seen by this loop without further
         * synchronization.
         */
        private volatile boolean running = true;

        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    // The 200 ms sleep sets the sampling rate and also how late the
                    // maximum-duration check can fire, by up to about one interval.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (recorder == null || !running) {
                    break;
                }

                //达到最大录音时间<判定为自动完成录音>
                if (System.currentTimeMillis() - startTime >= maxRecordTime) {
                    // Reaching maxRecordTime finishes the recording as if the finger were
                    // released. That runs on the UI thread, and only if the finger has not been
                    // released first (which clears thread).
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (thread == ObtainDecibelThread.this) {
                                finishRecord();
                            }
                        }
                    });
                    break;
                }
                // getMaxAmplitude returns the peak since the previous call, so each reading covers
                // the last interval. A reading of 0 sends nothing and leaves the image as it was.
                double ratio = recorder.getMaxAmplitude();
                if (ratio != 0) {
                    // Ten times log10 of the amplitude. For example, an amplitude of 1000 gives
                    // 30, which is below 32, so message 2 is sent and res[2] is shown.
                    int db = (int) (10 * Math.log(ratio) / Math.log(10));//分贝

                    //调整最大振幅,将7中音量大小应用于7种分贝值
                    if (db < 23) {
                        // Each 3 dB band from 23 upward maps to one image: 23 to 25 gives index 0,
                        // and anything at 38 or more uses index 5.
                        volumeHandler.sendEmptyMessage(-1);
                    } else if (db < 26) {
                        volumeHandler.sendEmptyMessage(0);
                    } else if (db < 29) {
                        volumeHandler.sendEmptyMessage(1);
                    } else if (db < 32) {
                        volumeHandler.sendEmptyMessage(2);
                    } else if (db < 35) {
                        volumeHandler.sendEmptyMessage(3);
                    } else if (db < 38) {
                        volumeHandler.sendEmptyMessage(4);
                    } else {
                        volumeHandler.sendEmptyMessage(5);
                    }
                }
            }
        }
    }
}
