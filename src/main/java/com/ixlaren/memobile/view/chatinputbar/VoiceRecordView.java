/*
 * A press-and-hold voice recorder widget built from a centre record button, a left play button, a
 * right delete button and a wave/time status view, each placed by VoiceRecordLayout through a
 * position index. A press on the centre starts a VoiceRecordManager once the press animation ends.
 * Dragging out of a child's bounds enlarges that child as the finger nears its centre. Releasing
 * over play, over delete or elsewhere picks a state and finishes or cancels the recording. When
 * the release animation ends, that state decides whether the file path goes to the record listener
 * or the show listener, or whether a toast appears, and the state then returns to none.
 * mRecordManager, mRecordState, mCurrentRecordVoicePath and mIsActive are shared between the touch
 * callbacks and the recorder callbacks.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.manager.VoiceRecordManager;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.Maths.MathsUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.SoundEffectUtil;
import com.ixlaren.memobile.utils.TimeUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.chatinputbar.listener.ShowVoicePlayListener;
import com.ixlaren.memobile.view.chatinputbar.listener.VoiceRecordInterface;
import com.ixlaren.memobile.view.chatinputbar.listener.VoiceRecordListener;
import com.ixlaren.memobile.view.voicerecordlayout.VoiceRecordLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VoiceRecordView extends VoiceRecordLayout implements VoiceRecordInterface
{
    /**
     * Its LayoutParams hold the touch listener passed to setOnCenterRecordTouchListener.
     */
    private ImageView mBtnCenterRecord;
    private IconBtn mBtnLeftPlay;
    private IconBtn mBtnRightDelete;
    private LineWaveVoiceView mTVStateMsg;

    /**
     * Directory for new recordings; it must be set before the first press, or initRecordManager
     * throws.
     */
    private String mRecordVoiceSavePath;
    /**
     * Filled by the recorder's onFinishedRecord and cleared at the start of each new recording, so
     * an older file is never reported for a new press.
     */
    private String mCurrentRecordVoicePath;
    private VoiceRecordListener mRecordListener;
    /**
     * Non-null from the start of a recording until the touch-up or touch-cancel handler drops it.
     */
    private VoiceRecordManager mRecordManager;
    private ShowVoicePlayListener mShowListener;
    /**
     * Kept from the recorder's onError and shown as a toast when a release animation ends in
     * STATE_ERROR.
     */
    private String mRecordErrorReason;
    /**
     * These states record how the last release ended; onAnimatorListEnd reads them later.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_FINISH = 1;
    private static final int STATE_DELETE = 2;
    private static final int STATE_PLAY = 3;
    private static final int STATE_ERROR = 4;

    @IntDef(value = {STATE_NONE, STATE_FINISH, STATE_DELETE, STATE_PLAY, STATE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    private @interface State
    {
    }

    /**
     * Set by onTouchUp or onError, then read and put back to STATE_NONE in onAnimatorListEnd.
     */
    private
    @State
    int mRecordState = STATE_NONE;
    /**
     * Holds the last isActive value from onFinishedRecord; while false, a finished recording goes
     * to the show listener for playback instead of the record listener.
     */
    private boolean mIsActive = true;

    public VoiceRecordView(Context context)
    {
        this(context, null);
    }

    public VoiceRecordView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initData uses mTVStateMsg, which initChildren creates, and initBehavior wires
     * up the touch callbacks that use all the children.
     */
    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initDefault();
        initChildren();
        initData();
        initBehavior();
    }

    private void initDefault()
    {
        // Adds 30dp of bottom padding; with clipping off, children that scale up past their bounds
        // are not cut off.
        setPadding(0, 0, 0, DensityUtil.dip2pxInt(getContext(), 30));
        setConnectLineColor(ResourcesUtil.getResourcesColor(getContext(), R.color.voicerecordbar_btn_leftright_gray_theme));
        setClipChildren(false);
    }

    private void initChildren()
    {
        //文字提示状态
        mTVStateMsg = new LineWaveVoiceView(getContext());
        // The index given to setPosition tells VoiceRecordLayout which slot a child takes: 3 for
        // the status view, 0 for the centre, 1 for the left and 2 for the right.
        LayoutParams stateMsgParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        stateMsgParams.setPosition(3);
        addView(mTVStateMsg, stateMsgParams);

        //中间的录音按钮
        mBtnCenterRecord = new ImageView(getContext());
        int padding = DensityUtil.dip2pxInt(getContext(), 20);
        mBtnCenterRecord.setPadding(padding, padding, padding, padding);
        mBtnCenterRecord.setBackgroundResource(R.drawable.selector_voice_record_bg);
        mBtnCenterRecord.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mBtnCenterRecord.setImageResource(R.drawable.icon_btn_voice_record);
        // A 100dp square with 20dp padding on each side leaves 60dp for the icon.
        int centerRecordSide = DensityUtil.dip2pxInt(getContext(), 100);
        LayoutParams centerRecordParams = new LayoutParams(centerRecordSide, centerRecordSide);
        centerRecordParams.setPosition(0);
        addView(mBtnCenterRecord, centerRecordParams);

        //左边的播放按钮
        mBtnLeftPlay = new IconBtn(getContext());
        mBtnLeftPlay.setBackgroundResource(R.drawable.selector_btn_left_right_bg);
        mBtnLeftPlay.setIcon(R.drawable.selector_btn_play);
        LayoutParams leftPlayParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        leftPlayParams.setPosition(1);
        addView(mBtnLeftPlay, leftPlayParams);

        //右边的删除按钮
        mBtnRightDelete = new IconBtn(getContext());
        mBtnRightDelete.setBackgroundResource(R.drawable.selector_btn_left_right_bg);
        mBtnRightDelete.setIcon(R.drawable.selector_btn_delete);
        LayoutParams rightDeleteParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rightDeleteParams.setPosition(2);
        addView(mBtnRightDelete, rightDeleteParams);
    }

    private void initData()
    {
        mTVStateMsg.setDefaultText(R.string.touch_and_speak);
    }

    /**
     * Only drops the reference; callers finish or cancel the recording before calling this.
     */
    private void resetRecordManager()
    {
        mRecordManager = null;
    }

    private void resetStateMsg()
    {
        mTVStateMsg.reset();
    }

    private void initBehavior()
    {
        // VoiceRecordLayout calls these hooks as the press and release animations and the finger's
        // moves happen.
        Behavior behavior = new Behavior()
        {

            @Override
            public void onAnimatorListCancel(int eventAction)
            {
                // A cancelled animation clears the state so that a stale release result is never
                // acted on.
                setRecordState(STATE_NONE);
            }

            @Override
            public void onAnimatorListEnd(int eventAction)
            {
                // On ACTION_DOWN, recording starts only after the press animation completes; on
                // ACTION_UP or ACTION_CANCEL, the state chosen in onTouchUp is acted on.
                switch (eventAction)
                {
                    case MotionEvent.ACTION_DOWN:
                        initRecordManager();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        switch (getRecordState())
                        {
                            case STATE_NONE:
                                break;
                            case STATE_FINISH:
                                // mIsActive is false when the recorder reported its finish while
                                // not pressed; the path is then offered for playback instead of
                                // being sent.
                                if (!mIsActive)
                                {
                                    if (mShowListener != null)
                                    {
                                        mShowListener.showVoicePlay(mCurrentRecordVoicePath);
                                    }
                                } else
                                {
                                    // Nothing is sent when no path has arrived yet, for example
                                    // when the recorder has not reported a finish.
                                    if (mRecordListener != null && !TextUtils.isEmpty(mCurrentRecordVoicePath))
                                    {
                                        mRecordListener.onRecordFinish(mCurrentRecordVoicePath);
                                    }
                                }
                                break;
                            case STATE_DELETE:
                                ToastUtils.showShort(getContext(), R.string.record_voice_is_cancel);
                                break;
                            case STATE_PLAY:
                                if (mShowListener != null)
                                {
                                    mShowListener.showVoicePlay(mCurrentRecordVoicePath);
                                }
                                break;
                            case STATE_ERROR:
                                if (!TextUtils.isEmpty(mRecordErrorReason))
                                {
                                    ToastUtils.showShort(mRecordErrorReason);
                                }
                                break;
                            default:
                                break;
                        }
                        // Cleared so the next release starts from a clean state.
                        setRecordState(STATE_NONE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTouchMove(View touchChild, float firstX, float firstY, float moveX, float moveY)
            {
                // The test uses the child's scaled bounds, so an enlarged child also counts as a
                // hit over its enlarged area.
                boolean isContain = VoiceRecordView.this.isContain(touchChild, moveX, moveY);
                touchChild.setPressed(isContain);

                //手指移出了视图区域
                if (isContain == false)
                {
                    // For example, if the finger started 200px from the child's centre and is now
                    // 50px away, rate is 1 - 50/200 = 0.75 and the scale becomes 1 + 0.6 * 0.75 =
                    // 1.45. Moving farther than the start gives a negative rate, which is clamped
                    // to 0 so the scale stays at 1.
                    float viewCenterX = touchChild.getX() + touchChild.getWidth() / 2;
                    float viewCenterY = touchChild.getY() + touchChild.getHeight() / 2;
                    float totalDistance = MathsUtil.getDistance(firstX, firstY, viewCenterX, viewCenterY);
                    float currentDistance = MathsUtil.getDistance(viewCenterX, viewCenterY, moveX, moveY);
                    float rate = 1 - currentDistance / totalDistance;
                    if (rate < 0)
                    {
                        rate = 0;
                    }
                    touchChild.setScaleX(1 + 0.6f * (rate));
                    touchChild.setScaleY(1 + 0.6f * (rate));
                }
            }

            @Override
            public void onTouchUp(ViewGroup target, float upX, float upY)
            {
                // Both side buttons shrink back and lose their pressed state, wherever the finger
                // lifted.
                VoiceRecordView.resetViewScale(mBtnLeftPlay);
                VoiceRecordView.resetViewScale(mBtnRightDelete);

                // The manager stays null when the press ended before the down animation finished
                // and started a recording.
                if (mRecordManager != null)
                {
                    // In the error state the recording is neither finished nor cancelled, and
                    // STATE_ERROR is kept so the reason is toasted when the animation ends.
                    if (getRecordState() != STATE_ERROR)
                    {
                        if (VoiceRecordView.isContain(mBtnLeftPlay, upX, upY))
                        {
                            // Releasing over play keeps the file for playback, over delete
                            // discards it, and anywhere else keeps it for sending.
                            setRecordState(STATE_PLAY);
                            mRecordManager.finishRecord();//完成录音
                        } else if (VoiceRecordView.isContain(mBtnRightDelete, upX, upY))
                        {
                            setRecordState(STATE_DELETE);
                            mRecordManager.cancelRecord();
                        } else
                        {
                            setRecordState(STATE_FINISH);
                            mRecordManager.finishRecord();
                        }
                    }
                    resetRecordManager();
                    resetStateMsg();
                }
            }

            @Override
            public void onTouchCancel(ViewGroup target, float upX, float upY)
            {
                VoiceRecordView.resetViewScale(mBtnLeftPlay);
                VoiceRecordView.resetViewScale(mBtnRightDelete);

                // A cancelled touch always discards the recording and clears any chosen state.
                if (mRecordManager != null)
                {
                    mRecordManager.cancelRecord();
                    resetRecordManager();
                    resetStateMsg();
                }
                setRecordState(STATE_NONE);
            }
        };
        setBehavior(behavior);
    }

    private void initRecordManager()
    {
        mCurrentRecordVoicePath = null;
        // A leftover recording from an earlier press is cancelled before it is replaced.
        if (mRecordManager != null)
        {
            mRecordManager.cancelRecord();
        }
        if (TextUtils.isEmpty(mRecordVoiceSavePath))
        {
            // Fails hard with a localized message when no save directory has been set.
            throw new RuntimeException(getContext().getString(R.string.no_set_voice_record_save_path));
        }
        mRecordManager = new VoiceRecordManager();
        mRecordManager.setDirPath(mRecordVoiceSavePath);
        mRecordManager.setOnRecordListener(new VoiceRecordManager.OnRecordListener()
        {

            @Override
            public void onTick(long maxRecordMillisecond, long millisUntilFinished, MediaRecorder recorder)
            {
                // Elapsed time is the maximum minus the time remaining; for example, 60000 - 45000
                // gives 15000 ms, which is formatted for display.
                String formatTime = TimeUtils.formatTime(maxRecordMillisecond - millisUntilFinished);
                mTVStateMsg.refreshTextAndWave(formatTime, recorder);
            }

            @Override
            public void onFinishedRecord(boolean isActive, String audioPath, long millisecond)
            {
                // isActive false means the recording ended without the button being held, so the
                // release handling is started from here.
                if (!isActive)
                {
                    //没有按着VoiceRecordBtn
                    doActionUp();
                }
                mIsActive = isActive;
                mCurrentRecordVoicePath = audioPath;
            }

            @Override
            public void onError(String reason)
            {
                mRecordErrorReason = reason;
                // With STATE_ERROR set, onTouchUp skips finish and cancel, and the end of the
                // release animation shows the reason.
                setRecordState(STATE_ERROR);
            }
        });
        mRecordManager.startRecording();
        SoundEffectUtil.playSoundEffect(getContext(), R.raw.record_begin_ring);
    }

    /**
     * Hit-tests a point in parent coordinates against the view's bounds scaled about its pivot.
     * For example, with x = 200, width 100, pivotX 50 and scaleX 1.2, the pivot is at 250 and the
     * horizontal bounds span 250 - 60 = 190 to 250 + 60 = 310.
     */
    private static boolean isContain(@NonNull View view, float x, float y)
    {
        float computeX = x;
        float computeY = y;
        float pivotX = view.getPivotX();
        float pivotY = view.getPivotY();
        float scaleX = view.getScaleX();

        float leftDistance = pivotX * scaleX;//左边伸缩长度
        float rightDistance = (view.getWidth() - pivotX) * scaleX;//右边伸缩长度
        float parentPivotX = view.getX() + pivotX;//获取相对于Parent的view的pivot点
        float parentLeft = parentPivotX - leftDistance;//获取相对Parent的view的左边界
        float parentRight = parentPivotX + rightDistance;//获取相对Parent的view的右边界

        float scaleY = view.getScaleY();
        float topDistance = pivotY * scaleY;//上边伸缩长度
        float bottomDistance = (view.getHeight() - pivotY) * scaleY;//下边伸缩长度
        float parentPivotY = view.getY() + pivotY;//获取相对于Parent的view的pivot点
        float parentTop = parentPivotY - topDistance;//获取相对Parent的view的上边界
        float parentBottom = parentPivotY + bottomDistance;//获取相对Parent的view的下边界

        RectF parentRectF = new RectF(parentLeft, parentTop, parentRight, parentBottom);
        return parentRectF.contains(computeX, computeY);
    }

    /**
     * Brings a view back to its resting size and unpressed look.
     */
    private static void resetViewScale(View view)
    {
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPressed(false);
    }

    private @State
    int getRecordState()
    {
        return mRecordState;
    }

    private void setRecordState(@State int recordState)
    {
        this.mRecordState = recordState;
    }

    /**
     * The listener is stored on the centre button's VoiceRecordLayout LayoutParams; the
     * constructor has already added the button, so the params exist here.
     */
    public void setOnCenterRecordTouchListener(OnTouchListener listener)
    {
        ViewGroup.LayoutParams params = mBtnCenterRecord.getLayoutParams();
        if (params != null)
        {
            LayoutParams realParams = (LayoutParams) params;
            realParams.setOnTouchListener(listener);
        }
    }

    /**
     * Keeps the background and the icon as separate children, so that scaling enlarges only the
     * background while the icon stays 25dp.
     */
    private class IconBtn extends FrameLayout
    {
        private View mBackground;
        private ImageView mIconChild;

        public IconBtn(@NonNull Context context)
        {
            super(context);
            // A 2dp padding with clipping off lets the enlarged background draw beyond the button.
            int padding = DensityUtil.dip2pxInt(getContext(), 2);
            setPadding(padding, padding, padding, padding);
            initIconChild();
            setClipChildren(false);
            setClipToPadding(false);
        }

        private void initIconChild()
        {
            mBackground = new View(getContext());
            LayoutParams backgroundParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mBackground, backgroundParams);

            mIconChild = new ImageView(getContext());
            int iconSize = DensityUtil.dip2pxInt(getContext(), 25);
            LayoutParams playIconParams = new LayoutParams(iconSize, iconSize);
            playIconParams.gravity = Gravity.CENTER;
            addView(mIconChild, playIconParams);
        }

        /**
         * Each background setter goes to the inner background view, the only part that setScaleX
         * and setScaleY resize.
         */
        @Override
        public void setBackground(Drawable background)
        {
            mBackground.setBackground(background);
        }

        @Override
        public void setBackgroundDrawable(Drawable background)
        {
            mBackground.setBackgroundDrawable(background);
        }

        @Override
        public void setBackgroundResource(int resId)
        {
            mBackground.setBackgroundResource(resId);
        }

        @Override
        public void setBackgroundColor(int color)
        {
            mBackground.setBackgroundColor(color);
        }

        private void setIcon(@DrawableRes int resId)
        {
            mIconChild.setImageResource(resId);
        }

        @Override
        public void setScaleX(float scaleX)
        {
            // A pivot of 0 counts as unset, and the pivot is moved to the centre on first use; for
            // example, a width of 75 gives a pivot of 37 through integer division.
            if (mBackground.getPivotX() == 0)
            {
                int width = mBackground.getWidth();
                // Before layout the width is 0, so the call is ignored and no scale is applied.
                if (width <= 0)
                {
                    //还没有测量过width
                    return;
                }
                mBackground.setPivotX(width / 2);
            }
            mBackground.setScaleX(scaleX);
        }

        @Override
        public void setScaleY(float scaleY)
        {
            // Same as setScaleX, on the vertical axis: the background's pivot is centred on first
            // use, and the call is ignored before layout.
            if (mBackground.getPivotY() == 0)
            {
                int height = mBackground.getHeight();
                if (height <= 0)
                {
                    //还没有测量过height
                    return;
                }
                mBackground.setPivotY(height / 2);
            }
            mBackground.setScaleY(scaleY);
        }
    }


    /**
     * Only stores the directory; it is checked when the next recording starts.
     */
    @Override
    public void setVoiceRecordSavePath(String voiceRecordSavePath)
    {
        mRecordVoiceSavePath = voiceRecordSavePath;
    }

    @Override
    public void setVoiceRecordListener(VoiceRecordListener voiceRecordListener)
    {
        mRecordListener = voiceRecordListener;
    }

    @Override
    public void setShowVoicePlayListener(ShowVoicePlayListener showVoicePlayListener)
    {
        mShowListener = showVoicePlayListener;
    }

}
