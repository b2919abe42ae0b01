package com.ixlaren.memobile.view.chatitemview.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ThemeUtil;

import java.util.Locale;

/**
 * Voice message bubble whose width grows with length. The seconds label and unread dot sit in
 * mLLContent beside the bubble, on a side chosen by direction.
 */
public class VoiceChatItemView extends CommonChatItemView {

    /**
     * Lengths above 60 seconds are drawn at full width and labelled with a plus sign.
     */
    private static final float VOICE_MAX_SECONDS = 60;

    private static boolean CONSTANT_IS_INIT = false;

    private static int MIN_WIDTH;
    private static int MAX_WIDTH;
    private static int PADDING;
    private static int MARGIN;
    private static int UNREAD_POINT_SIDE;

    private ImageView mIV;

    /**
     * 显示语音长度
     */
    private TextView mTV;
    private View mUnread;
    private LinearLayout mLayout;

    /**
     * 记录长按语音条的回调接口
     */
    private OnLongClickCallback mOnLongClickCallback;

    public void setOnLongClickCallback(OnLongClickCallback onLongClickCallback) {
        mOnLongClickCallback = onLongClickCallback;
    }

    public VoiceChatItemView(Context context) {
        super(context);
    }

    @Override
    protected void initChildFields() {
        // Cached once per process in statics. The +0.5 rounds each pixel size.
        if (!CONSTANT_IS_INIT) {
            synchronized (VoiceChatItemView.class) {
                if (!CONSTANT_IS_INIT) {
                    MIN_WIDTH = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.voicechatitemview_minwidth) + 0.5);
                    MAX_WIDTH = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.voicechatitemview_maxwidth) + 0.5);
                    PADDING = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.voicechatitemview_padding) + 0.5);
                    MARGIN = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.voicechatitemview_margin) + 0.5);
                    UNREAD_POINT_SIDE = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.voicechatitemview_unreadpoint_side) + 0.5);
                    CONSTANT_IS_INIT = true;
                }
            }
        }
    }

    @Override
    protected int getMessageContentById() {
        return 0;
    }

    @Override
    protected boolean setMessageContent(RelativeLayout containView) {
        mLayout = new LinearLayout(mContext);
        mLayout.setPadding(PADDING, PADDING, PADDING, PADDING);
        mIV = new ImageView(mContext);
        // 使不管图片多大都不会改变原图大小比例
        mIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The icon is a square whose side comes from the theme, rounded to whole pixels.
        int border = (int) (0.5 + ThemeUtil.getThemeDimension(mContext, R.attr.chat_voice_message_icon_border));
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(border, border);
        mLayout.addView(mIV, ivParams);

        containView.addView(mLayout);

        // mTV and mUnread are not attached here. The send or receive layout method places them, so
        // only one of those may run per instance, since a view can have just one parent.
        mTV = new TextView(mContext);
        mTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(mContext, R.attr.chat_voice_message_text_size));
        mTV.getPaint().setFakeBoldText(true);
        mTV.setVisibility(GONE);
        mUnread = new View(mContext);
        mUnread.setBackgroundResource(R.drawable.shape_viocechatitemview_unread_redpoint);
        mUnread.setVisibility(GONE);
        return true;
    }

    @Override
    protected void initChildListener() {
    }

    /*
     * 将子视图动态添加至mLLContent
     * @see com.ixlaren.memobile.view.chatitemview.common.CommonChatItemView#setSendMessageContentLayout()
     */
    @Override
    protected void setSendMessageContentLayout() {
        // mLayout中的mIV靠右显示
        mLayout.setGravity(Gravity.END);
        resetAnimation();
        // 将mTV添加至mLLContent的位置1
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = MARGIN;
        mLLContent.addView(mTV, 1, params);
        // Both views are inserted at index 1. mUnread goes in second and pushes mTV to index 2.
        LinearLayout.LayoutParams unreadParams = new LinearLayout.LayoutParams(UNREAD_POINT_SIDE, UNREAD_POINT_SIDE);
        unreadParams.gravity = Gravity.TOP;
        // 将mUnread添加至mTV前
        mLLContent.addView(mUnread, 1, unreadParams);
    }

    /*
     * 将子视图动态添加至mLLContent
     * @see com.ixlaren.memobile.view.chatitemview.common.CommonChatItemView#setReceiveMessageContentLayout()
     */
    @Override
    protected void setReceiveMessageContentLayout() {
        // mLayout中的mIV靠左显示
        mLayout.setGravity(Gravity.START);
        resetAnimation();
        // 将mTV添加至mLLContent最后一个子视图前
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = MARGIN;
        // The index is one before the last child, so the existing last child stays last.
        mLLContent.addView(mTV, mLLContent.getChildCount() - 1, params);
        LinearLayout.LayoutParams unreadParams = new LinearLayout.LayoutParams(UNREAD_POINT_SIDE, UNREAD_POINT_SIDE);
        unreadParams.gravity = Gravity.TOP;
        // 将mUnread添加至mTV后
        mLLContent.addView(mUnread, mLLContent.getChildCount() - 1, unreadParams);
    }

    /**
     * 数据设置，说明：设置当前语音条的播放长度
     *
     * @param seconds 录音长度
     */
    public void setVoiceSeconds(int seconds) {
        // Labels look like 12" for twelve seconds and 60+" for anything above 60.
        String secondStyle = "%d\"";
        if (seconds > VOICE_MAX_SECONDS) {
            seconds = (int) VOICE_MAX_SECONDS;
            secondStyle = "%d+\"";
        } else if (seconds < 0) {
            seconds = 0;
        }
        // 设置语音条宽度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayout.getLayoutParams();
        // Float division because VOICE_MAX_SECONDS is a float. For example, 30 s gives MIN_WIDTH +
        // MAX_WIDTH/2, and 0 s gives MIN_WIDTH, so full width is MIN_WIDTH + MAX_WIDTH.
        params.width = MIN_WIDTH + (int) ((seconds / VOICE_MAX_SECONDS) * MAX_WIDTH);
        mLayout.requestLayout();
        mTV.setText(String.format(Locale.getDefault(), secondStyle, seconds));
    }

    /**
     * 显示秒数
     *
     * @param show 是否展示
     */
    public void showSeconds(boolean show) {
        if (show) {
            if (mTV.getVisibility() != VISIBLE) {
                mTV.setVisibility(VISIBLE);
            }
        } else if (mTV.getVisibility() != GONE) {
            mTV.setVisibility(GONE);
        }
    }

    /**
     * 动画
     */
    public void startAnimation() {
        // The AnimationDrawable cast below relies on one of these branches having set an
        // animation-list drawable.
        switch (mAction) {
            case SEND:
                mIV.setImageResource(R.drawable.anim_voicechat_sender_playing);
                break;
            case RECEIVE:
                mIV.setImageResource(R.drawable.anim_voicechat_receiver_playing);
                break;
        }
        AnimationDrawable image = (AnimationDrawable) mIV.getDrawable();
        image.start();
    }

    public void resetAnimation() {
        Drawable drawable = mIV.getDrawable();
        // A running animation is stopped before the static icon replaces it.
        if (null != drawable && drawable instanceof AnimationDrawable)
            ((AnimationDrawable) drawable).stop();
        switch (mAction) {
            case SEND:
                mIV.setImageResource(R.drawable.item_voicechat_sender_play);
                break;
            case RECEIVE:
                mIV.setImageResource(R.drawable.item_voicechat_receiver_play);
                break;
        }
    }

    public void showUnread(boolean show) {
        if (show) {
            if (mUnread.getVisibility() != VISIBLE) {
                mUnread.setVisibility(VISIBLE);
            }
        } else if (mUnread.getVisibility() != GONE) {
            mUnread.setVisibility(GONE);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private View mRootView;//语音转文字弹窗视图
    private String mLastTrans = "";

    /**
     * 设置 语音转文字
     *
     * @param translation 翻译内容
     * @param isFinish    整句是否结束
     */
    public void setTranslation(String translation, boolean isFinish) {
        Context context = getContext();
        // Each call inflates a new popup view and replaces mRootView, so cancelTranslate hides
        // only the latest one.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_chat_activity_voice_translation_item, null);
        if (null != mRootView) {
            ProgressBar pb = mRootView.findViewById(R.id.mPb);
            TextView tv = mRootView.findViewById(R.id.mTvTrans);
            LinearLayout layoutFinish = mRootView.findViewById(R.id.mFinish);
            // A null translation changes nothing on screen. An empty string shows the spinner
            // placeholder instead of text.
            if (null != translation) {
                if (translation.length() > 0) {
                    pb.setVisibility(GONE);
                    tv.setVisibility(VISIBLE);
                    tv.setMaxWidth((int) DensityUtil.dip2px(context, 300));  //最大宽度
                    SpannableString spannableString = new SpannableString(translation);
                    //设置指定位置文字颜色
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#C4C4C4")), mLastTrans.length() == 0 ? 1 : mLastTrans.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(spannableString);
                    mLastTrans = translation;
                    // At the end of a sentence the partial state is cleared for the next one, the
                    // text is shown without grey, and long press is enabled.
                    if (isFinish) {
                        mLastTrans = "";
                        tv.setText(translation);
                        layoutFinish.setVisibility(VISIBLE);
                        //长按语音条操作
                        mRootView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (null != mOnLongClickCallback) {
                                    mOnLongClickCallback.onLongClick();
                                }
                                // Returning false leaves the long click unconsumed.
                                return false;
                            }
                        });
                    } else {
                        layoutFinish.setVisibility(GONE);
                    }
                } else {
                    pb.setVisibility(VISIBLE);
                    tv.setVisibility(GONE);
                    //设置宽度
                    ViewGroup.LayoutParams llP = mLayout.getLayoutParams();
                    // The placeholder copies the bubble's current width and height.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(llP.width, llP.height);
                    params.leftMargin = PADDING;
                    params.rightMargin = PADDING;
                    mRootView.setLayoutParams(params);
                }
                setAdditional(mRootView);//设置弹窗
            }
        }
    }

    /**
     * 设置 语音转文字
     *
     * @param translation 翻译内容
     */
    public void setTranslation(String translation) {
        // Partial result; the sentence is not finished yet.
        setTranslation(translation, false);
    }

    /**
     * 取消翻译
     */
    public void cancelTranslate() {
        if (null != mRootView) {
            mRootView.setVisibility(GONE);  //隐藏语音转文字视图
        }
    }

    /**
     * 记录长按语音条后的回调接口
     */
    public interface OnLongClickCallback {
        /**
         * 回调
         */
        void onLongClick();
    }

    /**
     * 长按操作
     */
    public enum LongClick {
        /**
         * Titles of the long-press actions, returned by toString.
         */
        COPY("复制"), TRANSPOND("转发"), PACKUP("收起文字");

        private String title;

        LongClick(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}
