/*
 * TextureView that plays local video files through a MediaPlayer. It runs every player operation
 * in order on one background worker thread fed by a task queue. When the surface texture appears,
 * the view registers with PlayViewRegistry and creates a player bound to a Surface over it, and if
 * a path was already accepted it loads, prepares and starts that path. When the texture is
 * destroyed, the view unregisters and queues stop, reset and release. Completion queues
 * restartPlayback, which reloads the path unless the view was paused or stopped, and video size
 * reports apply a MatrixCalculator transform for scalableType.
 */
package com.rallenex.video.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.lerni.video.R;
import com.rallenex.video.PlayViewRegistry;
import com.rallenex.video.scale.MatrixCalculator;
import com.rallenex.video.scale.ScalableType;
import com.rallenex.video.scale.Size2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 视频播放 TextureView,支持缩放
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class VideoPlayView extends TextureView implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener,
        TextureView.SurfaceTextureListener {

    private OnStartFailListener startFailListener;
    private OnFirstFrameListener firstFrameListener;

    /**
     * Non-null while a QueueWorker thread is draining taskQueue; read and written only under this
     * view's monitor.
     */
    private Runnable worker;//worker runnable
    private LinkedBlockingQueue<Runnable> taskQueue;
    /**
     * Set only by acceptVideoPath after its file check and cleared by stopPlayback; the surface
     * task starts playback only while it is non-null.
     */
    private volatile String videoPath;//当前MP的播放路径
    private boolean paused;//暂停标志位
    // Zero until setPendingVolume, so chat-list previews play muted; full-screen players set 1.
    private float leftVolume;//左声道
    private float rightVolume;//右声道
    private boolean stopped;//停止标志位
    /**
     * Set only by prepareSync and cleared at the start of each reload in play; prepareAsync leaves
     * it untouched.
     */
    private boolean prepared;//MP是否准备就绪
    private boolean firstFramePending;//等待播放第一帧(用于回调)
    protected MediaPlayer mediaPlayer;
    private Surface surface;

    /**
     * Default for views created in code; inflated views without the attribute get NONE from the
     * constructor below.
     */
    protected ScalableType scalableType = ScalableType.FIT_XY;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VideoPlayView(final Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        taskQueue = new LinkedBlockingQueue<>();
        if (attributeSet != null) {
            TypedArray t = context.obtainStyledAttributes(attributeSet, R.styleable.scaleStyle, 0, 0);
            if (t == null) {
                return;
            }
            int pivotPointIndex = t.getInt(R.styleable.scaleStyle_scalableType, ScalableType.NONE.ordinal());
            t.recycle();
            // The attribute is an ordinal into ScalableType.allValues(); an index outside that
            // array throws ArrayIndexOutOfBoundsException.
            this.scalableType = ScalableType.allValues()[pivotPointIndex];
        }
        // Without this listener no surface callback fires, so no MediaPlayer is ever created.
        setSurfaceTextureListener(this);
    }

    /* *************************************************
     * Override
     * ************************************************/
    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, int width, int height) {
        PlayViewRegistry.getInstance().register(this);
        enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    initPlayer(surface);

                    firstFramePending = true;
                    // A play call made before the surface existed ran with no player, so
                    // acceptVideoPath stored the path but nothing was loaded. In that case
                    // playback begins here.
                    if (videoPath != null) {
                        setDataSource(videoPath);
                        prepare();
                        setVolume(leftVolume, rightVolume);
                        start2();
                    }
                } catch (final IOException e) {
                    e.printStackTrace();
                    // Only IOException is caught here, and its message is delivered on the UI
                    // thread.
                    VideoPlayView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            if (startFailListener != null) {
                                startFailListener.startFail(e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        PlayViewRegistry.getInstance().unregister(this);
        enqueue(new Runnable() {
            @Override
            public void run() {
                // Teardown order: stop and reset, release the player under the view's monitor,
                // then release the wrapping Surface and finally the SurfaceTexture.
                stopPlayback();
                resetPlayer();
                synchronized (VideoPlayView.this) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

                VideoPlayView.this.surface.release();
                VideoPlayView.this.surface = null;

                surface.release();
            }
        });
        // Returning false leaves releasing the texture to this code, which the queued task does
        // after the player has let go of it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Fires once per arming and only while prepared is true; resetFirstFrame and stopPlayback
        // arm it again.
        if (firstFrameListener != null && firstFramePending && prepared) {
            post(new Runnable() {
                @Override
                public void run() {
                    firstFrameListener.onFirstFrame();
                }
            });
            firstFramePending = false;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion after an error, which in turn queues
        // restartPlayback.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Looping is done by reloading the file rather than with setLooping.
        restartPlayback();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        updateTransform(width, height);
    }

    private boolean hasPlayer() {
        return mediaPlayer != null;
    }

    synchronized public void resetFirstFrame() {
        firstFramePending = true;
    }

    /* *************************************************
     * private methods
     * ************************************************/
    private void updateTransform(int mVideoWidth, int mVideoHeight) {
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            return;
        }
        // Uses the view size at this moment. onSurfaceTextureSizeChanged does nothing, so after a
        // view resize this transform stays until the next size report or setScalableType.
        Size2 viewSize = new Size2(this.getWidth(), this.getHeight());
        Size2 videoSize = new Size2(mVideoWidth, mVideoHeight);
        //To change matrix
        MatrixCalculator scaleManager = new MatrixCalculator(viewSize, videoSize);
        Matrix matrix = scaleManager.computeMatrix(scalableType);
        if (matrix != null) {
            this.setTransform(matrix);
        }
    }

    private void initPlayer(SurfaceTexture surface) {
        mediaPlayer = new MediaPlayer();
        // A Surface from an earlier texture is released before the new texture is wrapped.
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = new Surface(surface);
        mediaPlayer.setSurface(this.surface);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    /* *************************************************
     * Public methods
     * ************************************************/

    /**
     * @param path videoPath
     */
    public void setDataSource(@NonNull String path) throws IOException {
        if (mediaPlayer != null) {
            mediaPlayer.setDataSource(path);
        }
    }

    /**
     * @param scalableType 控制视频画面展示位置
     */
    public void setScalableType(ScalableType scalableType) {
        this.scalableType = scalableType;
        if (mediaPlayer != null) {
            // Uses the player's current video size; before that size is known both values are zero
            // and updateTransform returns early.
            updateTransform(this.getVideoWidth(), this.getVideoHeight());
        }
    }

    /**
     * 同步准备
     */
    public void prepareSync() throws IOException, IllegalStateException {
        // prepared becomes true only if prepare returns without throwing.
        mediaPlayer.prepare();
        prepared = true;
    }

    /**
     * 异步准备
     *
     * @param onPreparedListener 监听移交
     */
    public void prepareAsync(@Nullable MediaPlayer.OnPreparedListener onPreparedListener) throws IllegalStateException {
        // Does not set prepared, so the first-frame callback stays silent on this path.
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.prepareAsync();
    }

    public void prepare() throws IOException, IllegalStateException {
        this.prepareSync();
    }

    /**
     * @param onErrorListener 监听移交
     */
    public void setOnErrorListener(@Nullable MediaPlayer.OnErrorListener onErrorListener) {
        // Replaces this view as the error listener, so errors no longer reach onError.
        mediaPlayer.setOnErrorListener(onErrorListener);
    }

    /**
     * @param onCompletionListener 监听移交
     */
    public void setOnCompletionListener(@Nullable MediaPlayer.OnCompletionListener onCompletionListener) {
        // Replacing the completion listener also removes the reload-on-completion done by
        // onCompletion.
        mediaPlayer.setOnCompletionListener(onCompletionListener);
    }

    /**
     * @param onInfoListener 监听移交
     */
    public void setOnInfoListener(@Nullable MediaPlayer.OnInfoListener onInfoListener) {
        mediaPlayer.setOnInfoListener(onInfoListener);
    }

    /**
     * These accessors call the player directly and need it to exist: after the surface task has
     * run and before release.
     */
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * The check runs on the worker after every earlier queued task, and the callback is invoked on
     * that worker thread.
     */
    public void queryPlaying(final Callback<Boolean> callback) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    boolean playing = mediaPlayer != null && mediaPlayer.isPlaying();
                    callback.onCallback(playing);
                }
            }
        });
    }

    /**
     * An IllegalStateException from pausing in a state that cannot pause is logged and leaves
     * paused unchanged.
     */
    public synchronized void pause() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
                paused = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * 设置声音大小
     *
     * @param leftVolume  左声道
     * @param rightVolume 右声道声
     */
    public void setPendingVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    /**
     * Clearing paused and stopped lets restartPlayback reload again on completion.
     */
    public void start2() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            paused = false;
            stopped = false;
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // With videoPath cleared, a later surface task will not auto-start, and the next play
            // of the same path re-checks the file.
            videoPath = null;
            stopped = true;
        }
        resetFirstFrame();
    }

    public boolean resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            return true;
        }
        return false;
    }

    /**
     * 视频启动失败监听
     *
     * @param startFailListener 监听移交
     */
    public void setOnStartFailListener(OnStartFailListener startFailListener) {
        this.startFailListener = startFailListener;
    }

    /**
     * 视频播放第一帧监听
     *
     * @param firstFrameListener 监听移交
     */
    public void setOnFirstFrameListener(OnFirstFrameListener firstFrameListener) {
        this.firstFrameListener = firstFrameListener;
    }

    /**
     * @param videoPath 视频路径
     */
    public void play(final String videoPath) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    // 路径与当前不同或当前未在播放时,校验路径后重新加载并播放
                    if (VideoPlayView.this.videoPath == null || !VideoPlayView.this.videoPath.equals(videoPath) || !isPlaying()) {
                        // acceptVideoPath stores the path even when no player exists yet, so the
                        // surface task can start it later.
                        if (!acceptVideoPath(videoPath)) {
                            throw new Exception("文件路径错误或文件状态异常(可能是：文件不存在、路径指向目标不为文件、文件大小小于1K)");
                        }
                        if (hasPlayer()) {
                            // Cleared before reset so the first-frame check cannot pass until
                            // prepare succeeds again.
                            prepared = false;
                            VideoPlayView.this.resetPlayer();
                            VideoPlayView.this.setDataSource(videoPath);
                            VideoPlayView.this.prepare();

                            VideoPlayView.this.setVolume(leftVolume, rightVolume);
                            VideoPlayView.this.start2();
                        }
                    }
                } catch (final Exception e) {
                    VideoPlayView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            if (startFailListener != null) {
                                startFailListener.startFail(e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    public void playVideo(final String videoPath) {
        play(videoPath);
    }

    public void requestStop() {
        enqueue(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    stopPlayback();
                }
            }
        });
    }

    public void pauseIfPlaying() {
        enqueue(new Runnable() {
            @Override
            public void run() {
                // Playing state is checked when the task runs on the worker, not when this method
                // is called.
                if (isPlaying()) {
                    pause();
                }
            }
        });
    }

    public void resumeIfPaused() {
        enqueue(new Runnable() {
            @Override
            public void run() {
                // Starts whenever nothing is playing when the task runs; an IllegalStateException
                // from a state that cannot start is logged.
                if (!isPlaying()) {
                    try {
                        start2();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void restartPlayback() {
        enqueue(new Runnable() {
            @Override
            public void run() {
                // A pause or stop before completion prevents the reload, so looping ends with
                // them.
                if (hasPlayer() && !paused && !stopped) {
                    try {
                        // 重启循环播放
                        if (resetPlayer() && videoPath != null) {
                            VideoPlayView.this.setDataSource(videoPath);
                            VideoPlayView.this.prepare();
                            VideoPlayView.this.start2();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private boolean acceptVideoPath(String videoPath) {
        if (videoPath == null || "".equals(videoPath)) return false;

        // The file is checked only for a new path; the current path is accepted as is. For
        // example, a 1023-byte file is rejected and a 1024-byte one is accepted.
        if (this.videoPath == null || !this.videoPath.equals(videoPath)) {
            File videoFile = new File(videoPath);
            if (!videoFile.exists() || !videoFile.isFile() || videoFile.length() < 1024) {
                return false;
            }
            this.videoPath = videoPath;
        }
        return true;
    }

    public void enqueue(Runnable runnable) {
        try {
            taskQueue.put(runnable);
            synchronized (this) {
                // Checked under the same monitor the worker holds when it finds the queue empty
                // and clears worker. A task put before that poll is run by the old worker, and one
                // put after it starts a new thread.
                if (worker == null) {
                    worker = new QueueWorker();
                    new Thread(worker).start();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * worker runnable
     */
    private class QueueWorker implements Runnable {

        @Override
        public void run() {
            while (true) {
                Runnable runnable;
                synchronized (VideoPlayView.this) {
                    runnable = taskQueue.poll();
                    if (runnable == null) {
                        worker = null;
                        break;
                    }
                }
                // Runs outside the monitor, so pause and the other synchronized calls are not
                // blocked while a task works.
                runnable.run();
            }
        }
    }

    /**
     * interface
     */
    public interface OnFirstFrameListener {
        void onFirstFrame();
    }

    public interface OnStartFailListener {
        void startFail(String failMessage);
    }

    /**
     * 回调接口
     */
    public interface Callback<V> {
        void onCallback(V result);
    }
}
