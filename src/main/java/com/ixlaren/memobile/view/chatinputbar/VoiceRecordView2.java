/*
 * A tap-to-start, tap-to-finish voice recorder inflated from a layout, with its record icon,
 * finish icon and status view bound by VoiceRecordView2_ViewBinding. Tapping record starts a
 * VoiceRecordManager and swaps in the finish icon. Tapping finish finishes the recording and
 * restores the icons. The recorder's finish callback hands the audio path to the show listener and
 * plays a done sound. If the view's VoiceRecordBar or its window is hidden, any recording under
 * way is cancelled with a toast and the UI is reset.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.content.Context;
import android.media.MediaRecorder;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.manager.VoiceRecordManager;
import com.ixlaren.memobile.utils.SoundEffectUtil;
import com.ixlaren.memobile.utils.TimeUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.chatinputbar.listener.ButtonClickListener;
import com.ixlaren.memobile.view.chatinputbar.listener.ShowVoicePlayListener;
import com.ixlaren.memobile.view.chatinputbar.listener.VoiceRecordInterface;
import com.ixlaren.memobile.view.chatinputbar.listener.VoiceRecordListener;

public class VoiceRecordView2 extends BaseItemView implements VoiceRecordInterface
{
    @BindView(R.id.iv_record)
    ImageView mIVRecord;
    @BindView(R.id.iv_finish)
    ImageView mIVFinish;
    @BindView(R.id.tv_state_msg)
    LineWaveVoiceView mTVStateMsg;

    private String mVoiceRecordSavePath;
    private VoiceRecordManager mRecordManager;
    private ShowVoicePlayListener mShowVoicePlayListener;
    private ButtonClickListener mButtonClickListener;

    public VoiceRecordView2(Context context)
    {
        this(context, null);
    }

    public VoiceRecordView2(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public VoiceRecordView2(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initListener();
        initData();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.view_voice_record_2;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // Reacts only when the ancestor VoiceRecordBar itself becomes GONE, not when other
        // ancestors change.
        if (changedView instanceof VoiceRecordBar && visibility == GONE)
        {
            //语音录制视图被隐藏了
            checkDestroy();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == GONE)
        {
            //语音录制视图被隐藏了
            checkDestroy();
        }
    }

    /**
     * handleFinish runs even when nothing was recording, so onFinishClick also fires on every such
     * hide.
     */
    private void checkDestroy()
    {
        if (mRecordManager != null)
        {
            mRecordManager.cancelRecord();
            mRecordManager = null;
            ToastUtils.showShort(getContext().getString(R.string.record_voice_is_cancel));
        }
        handleFinish(mIVFinish);
    }

    private void initListener()
    {
        // Recording starts before the icons swap and before the listener is told.
        mIVRecord.setOnClickListener(v ->
        {
            startRecordManager();
            mIVFinish.setVisibility(VISIBLE);
            mIVRecord.setVisibility(GONE);
            if (mButtonClickListener != null)
            {
                mButtonClickListener.onRecordClick(v);
            }
        });
        mIVFinish.setOnClickListener(v ->
        {
            if (mRecordManager != null)
            {
                mRecordManager.finishRecord();
                // Cleared right away, so a later hide does not cancel this recording or toast.
                mRecordManager = null;
            }
            handleFinish(v);
        });
    }

    private void initData()
    {
        mTVStateMsg.setDefaultText(R.string.click_to_record_voice);
    }

    private void handleFinish(View v)
    {
        resetUI();
        if (mButtonClickListener != null)
        {
            mButtonClickListener.onFinishClick(v);
        }
    }

    private void resetUI()
    {
        mIVRecord.setVisibility(VISIBLE);
        mIVFinish.setVisibility(GONE);
        mTVStateMsg.reset();
    }

    private void startRecordManager()
    {
        if (mRecordManager != null)
        {
            mRecordManager.cancelRecord();
        }
        // The local copy lets the finish callback tell whether it belongs to the current manager,
        // so a late callback from a replaced manager does not null the newer one.
        final VoiceRecordManager recordManager = new VoiceRecordManager();
        mRecordManager = recordManager;
        mRecordManager.setDirPath(mVoiceRecordSavePath);
        mRecordManager.setOnRecordListener(new VoiceRecordManager.OnRecordListener()
        {

            @Override
            public void onTick(long maxRecordMillisecond, long millisUntilFinished, MediaRecorder recorder)
            {
                // Elapsed time is the maximum minus the time remaining; the text and wave are
                // refreshed on each tick.
                String formatTime = TimeUtils.formatTime(maxRecordMillisecond - millisUntilFinished);
                mTVStateMsg.refreshTextAndWave(formatTime, recorder);
            }

            @Override
            public void onFinishedRecord(boolean isActive, String audioPath, long millisecond)
            {
                if (mRecordManager == recordManager)
                {
                    mRecordManager = null;
                }
                // A recording that ended without a tap on finish still resets the icons here.
                if (!isActive)
                {
                    //没有按着VoiceRecordBtn
                    resetUI();
                }
                if (mShowVoicePlayListener != null)
                {
                    mShowVoicePlayListener.showVoicePlay(audioPath);
                }
                SoundEffectUtil.playSoundEffect(getContext(), R.raw.record_done_ring);
            }

            @Override
            public void onError(String reason)
            {
                // An error only shows a toast; the icons stay as they are until finish is tapped
                // or the view is hidden.
                ToastUtils.showShort(reason);
            }
        });
        mRecordManager.startRecording();
        SoundEffectUtil.playSoundEffect(getContext(), R.raw.record_begin_ring);
    }

    @Override
    public void setVoiceRecordSavePath(String voiceRecordSavePath)
    {
        mVoiceRecordSavePath = voiceRecordSavePath;
    }

    @Override
    public void setVoiceRecordListener(VoiceRecordListener voiceRecordListener)
    {
    }

    @Override
    public void setShowVoicePlayListener(ShowVoicePlayListener showVoicePlayListener)
    {
        mShowVoicePlayListener = showVoicePlayListener;
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener)
    {
        mButtonClickListener = buttonClickListener;
    }
}
