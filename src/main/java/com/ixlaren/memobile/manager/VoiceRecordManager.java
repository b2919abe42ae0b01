package com.ixlaren.memobile.manager;

import android.media.MediaRecorder;

import com.ixlaren.memobile.utils.CountDownTimer;
import com.ixlaren.memobile.utils.log.VLogger;

import java.io.File;

/**
 * Records one voice message with the microphone into a new .amr file in the given folder, for at
 * most {@link #MAX_RECORD_MILLISECOND}. The listener hears the time going by, the end (by the user,
 * or by the time running out) with the file and its length, and errors. A recording shorter than
 * {@link #MIN_RECORD_MILLISECOND} is thrown away as an error.
 */
public class VoiceRecordManager {

    public static final long MAX_RECORD_MILLISECOND = 60 * 1000L;
    public static final long MIN_RECORD_MILLISECOND = 1000L;
    private static final long TICK_INTERVAL = 100L;

    /**
     * Hears one recording.
     */
    public interface OnRecordListener {
        /**
         * @param recorder the recorder, for the input level
         */
        void onTick(long maxRecordMillisecond, long millisUntilFinished, MediaRecorder recorder);

        /**
         * @param isActive false when the time ran out (the user did not end it)
         */
        void onFinishedRecord(boolean isActive, String audioPath, long millisecond);

        void onError(String reason);
    }

    private String mDirPath;
    private OnRecordListener mListener;
    private MediaRecorder mRecorder;
    private CountDownTimer mTimer;
    private File mFile;
    private long mStartTime;

    public void setDirPath(String dirPath) {
        mDirPath = dirPath;
    }

    public void setOnRecordListener(OnRecordListener listener) {
        mListener = listener;
    }

    public boolean isRecording() {
        return mRecorder != null;
    }

    public void startRecording() {
        if (mRecorder != null) {
            return;
        }
        try {
            File dir = new File(mDirPath);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IllegalStateException("can't make " + mDirPath);
            }
            mFile = new File(dir, System.currentTimeMillis() + ".amr");
            MediaRecorder recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            mRecorder = recorder;
            mStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            VLogger.e(e, "voice record start failed");
            release();
            deleteFile();
            error("录音启动失败，请检查录音权限");
            return;
        }
        mTimer = new CountDownTimer(MAX_RECORD_MILLISECOND, TICK_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mListener != null && mRecorder != null) {
                    mListener.onTick(MAX_RECORD_MILLISECOND, millisUntilFinished, mRecorder);
                }
            }

            @Override
            public void onFinish() {
                stop(false);
            }
        };
        mTimer.start();
    }

    /**
     * Ends the recording by the user and hands over the file.
     */
    public void finishRecord() {
        stop(true);
    }

    /**
     * Ends the recording and throws the file away.
     */
    public void cancelRecord() {
        release();
        deleteFile();
    }

    private void stop(boolean byUser) {
        if (mRecorder == null) {
            return;
        }
        long duration = System.currentTimeMillis() - mStartTime;
        boolean stopped = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        release();
        if (!stopped || duration < MIN_RECORD_MILLISECOND) {
            deleteFile();
            error("录音时间太短");
            return;
        }
        if (mListener != null) {
            mListener.onFinishedRecord(byUser, mFile.getAbsolutePath(), Math.min(duration, MAX_RECORD_MILLISECOND));
        }
    }

    private void release() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mRecorder != null) {
            try {
                mRecorder.release();
            } catch (RuntimeException ignore) {
                // already released
            }
            mRecorder = null;
        }
    }

    private void deleteFile() {
        if (mFile != null && mFile.exists()) {
            mFile.delete();
        }
    }

    private void error(String reason) {
        if (mListener != null) {
            mListener.onError(reason);
        }
    }
}
