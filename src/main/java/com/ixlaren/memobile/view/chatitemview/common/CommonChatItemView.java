/*
 * Builds a chat message row entirely in code. The row has an optional centred time label and,
 * below it, a body with a selection circle, an avatar, a sender name, a row holding the message
 * bubble and a loading/fail state icon, a countdown badge and an optional extra view under the
 * bubble. Subclasses fill the bubble through abstract hooks called from the constructor.
 * setMessageAction then arranges the parts for a sent or a received message and, for received
 * rows, can swap in a burn-reading placeholder. Pixel sizes are read once into static fields
 * shared by every instance, and the two click listeners are static and read per-row data from view
 * tags. setBase binds time, side, name and avatar in one call; setLoading and setFail drive the
 * state icon.
 */
package com.ixlaren.memobile.view.chatitemview.common;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.image.AvatarView;
import com.ixlaren.memobile.utils.IdUtil;
import com.ixlaren.memobile.utils.ImageUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.view.chatitemview.BaseChatItemView;
import com.ixlaren.memobile.view.chatitemview.listener.OnFailClickListener;
import com.ixlaren.memobile.view.chatitemview.listener.OnSelectedListener;

/**
 * Subclasses must supply the bubble content and the per-side tweaks through the abstract hooks at
 * the end. All of those hooks except the two layout hooks run inside this class's constructor,
 * before the subclass's own field initializers have run.
 */
public abstract class CommonChatItemView extends BaseChatItemView {
    /**
     * These ids are static, so every row uses the same values. RelativeLayout rules only resolve
     * against siblings in the same parent, so the shared values do not collide between rows.
     */
    private static final int TV_TIME_ID = IdUtil.generateOnlyId();
    private static final int RL_SELECTION_ID = IdUtil.generateOnlyId();
    private static final int TV_TARGETNAME_ID = IdUtil.generateOnlyId();
    private static final int IV_TARGETIMAGE_ID = IdUtil.generateOnlyId();
    private static final int RL_MESSAGECONTENT_ID = IdUtil.generateOnlyId();
    private static final int LL_BURNREADINGCONTENT_ID = IdUtil.generateOnlyId();
    private static final int RL_MESSAGESTATE_ID = IdUtil.generateOnlyId();

    /**
     * Shared by all rows. It toggles the selected state of the tapped view and reports the new
     * value to the OnSelectedListener stored in that view's tag. For example, an unselected row
     * becomes selected and onSelected(true) is called. With no listener set, only the view state
     * flips.
     */
    private static final View.OnClickListener RLSELECT_CLICK_LISTENER = v -> {
        boolean selected = !v.isSelected();
        v.setSelected(selected);

        OnSelectedListener listener = (OnSelectedListener) v.getTag();
        if (listener != null) {
            listener.onSelected(selected);
        }
    };

    /**
     * Reads the FailBean kept in the state icon's tag and calls onFail only when the icon is
     * currently showing failure. Taps while the spinner is showing, or while the icon is hidden,
     * do nothing.
     */
    private static final View.OnClickListener MESSAGESTATE_CLICK_LISTENER = v -> {
        FailBean bean = (FailBean) v.getTag();
        if (bean != null) {
            MessageState state = bean.getState();
            if (state != null && state == MessageState.SHOWFAIL) {
                OnFailClickListener listener = bean.getListener();
                if (listener != null) {
                    listener.onFail();
                }
            }
        }
    };

    /**
     * These pixel sizes are loaded by the first instance's initFields and then reused by every
     * later row without touching resources again.
     */
    private static boolean CONSTANT_IS_INIT = false;
    private static int ROOTVIEW_HORIZONTAL_PADDING;
    private static int ROOTVIEW_VERTICAL_PADDING;
    private static int TIME_PADDING;
    private static int TIME_MARGINBOTTOM;
    private static int SELECT_SIDELENGTH;
    private static int TARGETNAME_LEFTMARGIN;
    private static int TARGETNAME_BOTTOMMARGIN;
    private static int TARGETIMAGE_SIDELENGTH;
    private static int MESSAGECONTENT_MARGIN;
    private static int MESSAGESTATE_SIDELENGTH;
    private static int MESSAGESTATE_PADDING;
    private static int SOURCE_TOPMARGIN;
    private static int BURNREADING_ICON_SIDE;
    private static int BURNREADING_MARGIN;
    /**
     * Kept as a float because it goes straight into setTextSize in pixel units, so it is not
     * rounded like the int sizes above.
     */
    private static float BURNREADING_TEXTSIZE;
    private static int MESSAGESTATE_MARGIN;

    private TextView mTVTime;
    private RelativeLayout mRLSelect;
    private ImageView mIVTargetImage;
    private TextView mTVTargetName;
    private TextView mCountdown;
    /**
     * Holds the optional extra view set through setAdditional. It sits below mLLContent and stays
     * GONE while it has no child.
     */
    private FrameLayout mSource;
    /**
     * loading_fail标志和加载框
     */
    private ImageView mIVMessageState;
    /**
     * Spins mIVMessageState while a message is loading. It is started by loadingStart and ended by
     * loadingStop.
     */
    private ObjectAnimator mAniLoading;
    /**
     * Together with mIsBurnReadingMode and mClipOutline, this remembers the last arguments given
     * to setMessageAction. The comparison against them lets a repeat call skip the relayout.
     */
    protected MessageAction mAction;
    /**
     * A horizontal row holding the bubble and the state icon. Its children are removed and
     * re-added in a side-dependent order on every relayout.
     */
    protected LinearLayout mLLContent;
    protected RelativeLayout mRLMessageContent;
    /**
     * Stands in for the bubble on received burn-reading messages. It holds an icon and a text set
     * through setBurnReadingContent.
     */
    protected LinearLayout mLLBurnReadingContent;

    private ImageView mIVBurnIcon;
    private TextView mTVBurnText;
    /**
     * These record the last resource ids applied, so setBurnReadingContent only reapplies an id
     * that changed. Both start at 0, so a first call passing 0 changes nothing.
     */
    private int mBurnIconId;
    private int mBurnTextId;
    private boolean mIsLoading;
    private boolean mIsBurnReadingMode;
    private boolean mClipOutline;

    /**
     * The order matters. initFields must run first because initLayout uses the static sizes.
     * initMessageContent and initBurnReadingContent need the containers that initLayout creates.
     * Listeners are attached last, once every view exists.
     */
    public CommonChatItemView(Context context) {
        super(context);
        mContext = context;

        initFields();
        initLayout();
        initMessageContent();
        initBurnReadingContent();
        initListener();
    }

    /**
     * Returns 0; no layout resource is used, because the whole view tree is built in code by
     * initLayout.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Uses a check, then a lock on the class, then a second check, so the sizes are read once even
     * if two rows are constructed together. initChildFields runs on every construction, after the
     * shared sizes are available but before any child view exists.
     */
    private void initFields() {
        if (!CONSTANT_IS_INIT) {
            synchronized (CommonChatItemView.class) {
                if (!CONSTANT_IS_INIT) {

                    // Adding 0.5 before the int cast rounds a non-negative dimension to the
                    // nearest pixel. For example, 12.6 becomes 13.1 and casts to 13, while 12.4
                    // becomes 12.9 and casts to 12.
                    ROOTVIEW_HORIZONTAL_PADDING = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.basechatitemview_rootview_horizontal_padding) + 0.5);
                    ROOTVIEW_VERTICAL_PADDING = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.basechatitemview_rootview_vertical_padding) + 0.5);
                    TIME_PADDING = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.basechatitemview_time_padding) + 0.5);
                    TIME_MARGINBOTTOM = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.basechatitemview_time_marginbottom) + 0.5);
                    SELECT_SIDELENGTH = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.basechatitemview_select_sidelength) + 0.5);
                    TARGETNAME_LEFTMARGIN = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.basechatitemview_targetname_leftmargin) + 0.5);
                    TARGETNAME_BOTTOMMARGIN = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.basechatitemview_targetname_bottommargin) + 0.5);
                    TARGETIMAGE_SIDELENGTH = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.basechatitemview_targetimage_sidelength) + 0.5);
                    MESSAGECONTENT_MARGIN = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.baeschatitemview_messagecontent_margin) + 0.5);
                    MESSAGESTATE_SIDELENGTH = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.basechatitemview_messagestate_sidelength) + 0.5);
                    MESSAGESTATE_MARGIN = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.basechatitemview_messagestate_margin) + 0.5);
                    MESSAGESTATE_PADDING = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.basechatitemview_messagestate_padding) + 0.5);
                    SOURCE_TOPMARGIN = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.basechatitemview_source_topmargin) + 0.5);
                    BURNREADING_ICON_SIDE = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.basechatitemview_burnreading_icon_side) + 0.5);
                    BURNREADING_MARGIN = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.basechatitemview_burnreading_margin) + 0.5);
                    BURNREADING_TEXTSIZE = ResourcesUtil.getResourcesDimen(mContext, R.dimen.basechatitemview_burnreading_textsize);
                    CONSTANT_IS_INIT = true;
                }
            }
        }
        initChildFields();
    }

    /**
     * Creates every view and its static placement. The bubble container, the burn-reading
     * container and the state icon are only created here. They are attached later into mLLContent
     * by setSendLayout or setReceiveLayout, so a row shows no bubble until setMessageAction has
     * been called.
     */
    private void initLayout() {
        setPadding(ROOTVIEW_HORIZONTAL_PADDING, ROOTVIEW_VERTICAL_PADDING, ROOTVIEW_HORIZONTAL_PADDING, ROOTVIEW_VERTICAL_PADDING);

        // 时间
        mTVTime = new TextView(mContext);
        // The id is needed because the body below is positioned with a BELOW rule anchored to this
        // label. When the label is GONE, the body moves up to the top.
        mTVTime.setId(TV_TIME_ID);
        mTVTime.setBackgroundResource(R.drawable.shape_basechatitemview_tips_bg);
        // The horizontal padding is twice the vertical. With TIME_PADDING of 4 px, the label gets
        // 8 px left and right and 4 px top and bottom.
        mTVTime.setPadding(TIME_PADDING * 2, TIME_PADDING, TIME_PADDING * 2, TIME_PADDING);
        mTVTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(mContext, R.attr.chat_message_time_text_size));
        mTVTime.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.bottomMargin = TIME_MARGINBOTTOM;
        addView(mTVTime, params);

        // BODY
        RelativeLayout mRLBody = new RelativeLayout(mContext);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, TV_TIME_ID);
        addView(mRLBody, params);

        // 圆圈选择按钮的底布局
        mRLSelect = new RelativeLayout(mContext);
        mRLSelect.setId(RL_SELECTION_ID);
        mRLSelect.setPadding(0, 0, ROOTVIEW_HORIZONTAL_PADDING, 0);

        // The container is as tall as the avatar and vertically centred, so the smaller circle
        // inside lines up with the avatar's middle. The right padding keeps a gap before the
        // avatar, which is placed to its right on received rows.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, TARGETIMAGE_SIDELENGTH);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mRLBody.addView(mRLSelect, params);

        // 圆圈选择按钮
        ImageView mBtnSelect = new ImageView(mContext);
        mBtnSelect.setImageResource(R.drawable.selector_basechatitemview_select);

        params = new RelativeLayout.LayoutParams(SELECT_SIDELENGTH, SELECT_SIDELENGTH);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mRLSelect.addView(mBtnSelect, params);

        // 目标图片
        mIVTargetImage = new AvatarView(mContext);
        mIVTargetImage.setId(IV_TARGETIMAGE_ID);
        mRLBody.addView(mIVTargetImage);

        // 目标名称
        mTVTargetName = new TextView(mContext);
        mTVTargetName.setId(TV_TARGETNAME_ID);

        mTVTargetName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(mContext, R.attr.chat_message_target_name_text_size));

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, IV_TARGETIMAGE_ID);
        params.leftMargin = TARGETNAME_LEFTMARGIN;
        params.bottomMargin = TARGETNAME_BOTTOMMARGIN;

        mRLBody.addView(mTVTargetName, params);

        // messageContent + messageState
        mLLContent = new LinearLayout(mContext);
        // This id is generated per instance rather than shared. mSource, mCountdown and the side
        // layouts all anchor rules to it.
        mLLContent.setId(IdUtil.generateOnlyId());
        mLLContent.setOrientation(LinearLayout.HORIZONTAL);
        mLLContent.setGravity(Gravity.CENTER_VERTICAL);
        mRLBody.addView(mLLContent);

        // These params are created as RelativeLayout params because the side layouts later cast
        // them back and add alignment rules to them.
        mSource = new FrameLayout(mContext);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, mLLContent.getId());
        params.topMargin = SOURCE_TOPMARGIN;
        mSource.setVisibility(GONE);

        mRLBody.addView(mSource, params);

        mCountdown = new TextView(mContext);
        mCountdown.setGravity(Gravity.CENTER);
        mCountdown.setIncludeFontPadding(false);
        mCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(mContext, R.attr.chat_message_burning_count_down_text_size));
        mCountdown.setTextColor(Color.WHITE);
        mCountdown.setBackgroundResource(R.drawable.shape_red_radius);
        int countdownBorder = (int) (ThemeUtil.getThemeDimension(mContext, R.attr.chat_message_burning_count_down_border) + 0.5);
        // The badge is a square of the themed border size, rounded to pixels like the other sizes.
        // Its placement rules are added per side.
        mRLBody.addView(mCountdown, new RelativeLayout.LayoutParams(countdownBorder, countdownBorder));

        mRLMessageContent = new RelativeLayout(mContext);
        mRLMessageContent.setId(RL_MESSAGECONTENT_ID);

        // 居中
        mRLMessageContent.setGravity(Gravity.CENTER);

        mLLBurnReadingContent = new LinearLayout(mContext);
        mLLBurnReadingContent.setId(LL_BURNREADINGCONTENT_ID);
        mLLBurnReadingContent.setOrientation(LinearLayout.HORIZONTAL);
        mLLBurnReadingContent.setGravity(Gravity.CENTER);

        mIVMessageState = new ImageView(mContext);
        mIVMessageState.setId(RL_MESSAGESTATE_ID);
        mIVMessageState.setPadding(MESSAGESTATE_PADDING, MESSAGESTATE_PADDING, MESSAGESTATE_PADDING, MESSAGESTATE_PADDING);
        // The tag always holds one FailBean for this row. setLoading, setFail and
        // setOnFailClickListener cast and update it in place, and the static click listener reads
        // it.
        mIVMessageState.setTag(new FailBean(null, null));
        mIVMessageState.setVisibility(GONE);

        // Rotates the state icon from 0 to 359 degrees at constant speed. Repeat count and
        // duration are set each time in loadingStart.
        mAniLoading = ObjectAnimator.ofFloat(
                mIVMessageState,
                "rotation",
                0, 359f);
        mAniLoading.setInterpolator(new LinearInterpolator());
    }

    /**
     * Lets a subclass fill the container itself. A true return from setMessageContent skips
     * inflation entirely.
     */
    private void initMessageContent() {
        if (!setMessageContent(mRLMessageContent)) {
            if (mRLMessageContent.getChildCount() > 0)
                mRLMessageContent.removeAllViews();
            // An id of 0 leaves the container empty. Any existing children were cleared first, so
            // the inflated layout is the only content.
            int id = getMessageContentById();
            if (id != 0) {
                inflate(mContext, id, mRLMessageContent);
                // Binds the subclass's annotated fields against the freshly inflated views.
                // initChildData then runs, so subclasses can set up those views immediately.
                ButterKnife.bind(this, mRLMessageContent);

                // 子类初始化数据
                initChildData(mRLMessageContent);
            }
        }
    }

    /**
     * Lays out the burn-reading placeholder as an icon followed by text. Each item has a left
     * margin, and the text also has a right margin, so the content keeps equal gaps inside its
     * background.
     */
    private void initBurnReadingContent() {
        mIVBurnIcon = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BURNREADING_ICON_SIDE, BURNREADING_ICON_SIDE);
        params.leftMargin = BURNREADING_MARGIN;
        mLLBurnReadingContent.addView(mIVBurnIcon, params);

        mTVBurnText = new TextView(mContext);
        mTVBurnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BURNREADING_TEXTSIZE);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = BURNREADING_MARGIN;
        params.rightMargin = BURNREADING_MARGIN;
        mLLBurnReadingContent.addView(mTVBurnText, params);
    }

    /**
     * Hook that runs only after a layout was inflated from getMessageContentById. It is not called
     * when setMessageContent filled the container itself.
     */
    protected void initChildData(ViewGroup parent) {
    }

    private void initListener() {
        mRLSelect.setOnClickListener(RLSELECT_CLICK_LISTENER);
        mIVMessageState.setOnClickListener(MESSAGESTATE_CLICK_LISTENER);
        initChildListener();
    }

    /**
     * With SEND the burn-reading flag has no visible effect, because setSendLayout always shows
     * mRLMessageContent. For example, a call with RECEIVE, false, false on a row already in that
     * state returns without relaying out.
     */
    public void setMessageAction(MessageAction action, boolean isBurnReadingMode, boolean clipOutline) {
        // Re-lays out only when the action, burn-reading mode or clipOutline changes, or whenever
        // clipOutline is true. Switching on a null action throws NullPointerException.
        if (mAction != action || mIsBurnReadingMode != isBurnReadingMode || clipOutline || mClipOutline != clipOutline) {
            mIsBurnReadingMode = isBurnReadingMode;
            mClipOutline = clipOutline;
            mAction = action;
            switch (mAction) {
                case SEND:
                    setSendLayout();
                    break;
                case RECEIVE:
                    setReceiveLayout();
                    break;
                default:
                    // Unreachable with the current two enum values. It guards against a new
                    // MessageAction being added without its own layout branch.
                    throw new RuntimeException("消息行为设置异常");
            }
        }
    }

    /**
     * Subclasses return false to keep their own bubble background. The side layouts then leave the
     * background and, for send rows, the outline clipping untouched.
     */
    protected boolean needToSetBubbleBackground() {
        return true;
    }

    /**
     * Arranges a sent message. The name is hidden and the avatar is pinned to the right.
     * mLLContent sits left of the avatar and holds the state icon first, then the bubble, so the
     * spinner or fail mark appears on the bubble's left.
     */
    private void setSendLayout() {
        if (mTVTargetName.getVisibility() != GONE) {
            mTVTargetName.setVisibility(GONE);
        }

        RelativeLayout.LayoutParams ivTargetImageParams = new RelativeLayout.LayoutParams(TARGETIMAGE_SIDELENGTH, TARGETIMAGE_SIDELENGTH);
        ivTargetImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mIVTargetImage.setLayoutParams(ivTargetImageParams);

        // Needed because the state icon and the bubble may still be attached from the previous
        // layout. A view can have only one parent, and the side layouts need a different child
        // order.
        mLLContent.removeAllViews();

        RelativeLayout.LayoutParams rlContentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlContentParams.addRule(RelativeLayout.LEFT_OF, IV_TARGETIMAGE_ID);
        rlContentParams.rightMargin = MESSAGECONTENT_MARGIN;
        mLLContent.setLayoutParams(rlContentParams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MESSAGESTATE_SIDELENGTH, MESSAGESTATE_SIDELENGTH);
        mLLContent.addView(mIVMessageState, params);

        if (needToSetBubbleBackground()) {
            boolean isBackgroundSet = false;
            // Outline clipping exists only from Lollipop. There, clipOutline selects the no-limit
            // bubble drawable and clips the content to its outline. Below Lollipop, or when
            // clipOutline is false, the ordinary send bubble is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mClipOutline) {
                    mRLMessageContent.setBackgroundResource(R.drawable.item_basechat_messagecontent_send_nolimitcontent);
                    isBackgroundSet = true;
                }
                mRLMessageContent.setClipToOutline(mClipOutline);
            }
            if (!isBackgroundSet) {
                mRLMessageContent.setBackgroundResource(R.drawable.item_basechat_messagecontent_send);
            }
        }

        LinearLayout.LayoutParams rlMessageContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rlMessageContentParams.leftMargin = MESSAGESTATE_MARGIN;
        mLLContent.addView(mRLMessageContent, rlMessageContentParams);

        // These params object is reused across side switches. Passing 0 as the anchor removes a
        // rule, so the left alignment left by a receive layout is cleared before the content row's
        // right edge is aligned.
        RelativeLayout.LayoutParams sourceParams = (RelativeLayout.LayoutParams) mSource.getLayoutParams();
        sourceParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
        sourceParams.addRule(RelativeLayout.ALIGN_RIGHT, mLLContent.getId());

        // Places the badge left of the content row with a gap. The BELOW and RIGHT_OF rules set by
        // a receive layout are cleared, and the left margin is reset, so nothing stale pulls the
        // badge out of place.
        RelativeLayout.LayoutParams countdownParams = (RelativeLayout.LayoutParams) mCountdown.getLayoutParams();
        countdownParams.addRule(RelativeLayout.BELOW, 0);
        countdownParams.addRule(RelativeLayout.RIGHT_OF, 0);
        countdownParams.addRule(RelativeLayout.LEFT_OF, mLLContent.getId());
        countdownParams.rightMargin = MESSAGECONTENT_MARGIN;
        countdownParams.leftMargin = 0;

        // The subclass hook runs after the base views are placed, so it can override any of them
        // before the single layout pass is requested.
        setSendMessageContentLayout();
        requestLayout();
    }

    /**
     * Mirrors setSendLayout for received messages. The name is shown, the avatar sits right of the
     * selection circle, and the content row goes below the name and right of the avatar. In the
     * row, the bubble comes first and the state icon second.
     */
    private void setReceiveLayout() {
        if (mTVTargetName.getVisibility() != VISIBLE) {
            mTVTargetName.setVisibility(VISIBLE);
        }

        RelativeLayout.LayoutParams ivTargetImageParams = new RelativeLayout.LayoutParams(TARGETIMAGE_SIDELENGTH, TARGETIMAGE_SIDELENGTH);
        ivTargetImageParams.addRule(RelativeLayout.RIGHT_OF, RL_SELECTION_ID);
        mIVTargetImage.setLayoutParams(ivTargetImageParams);

        mLLContent.removeAllViews();

        RelativeLayout.LayoutParams rlContentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlContentParams.addRule(RelativeLayout.BELOW, TV_TARGETNAME_ID);
        rlContentParams.addRule(RelativeLayout.RIGHT_OF, IV_TARGETIMAGE_ID);
        rlContentParams.leftMargin = MESSAGECONTENT_MARGIN;
        mLLContent.setLayoutParams(rlContentParams);

        //根据是否为阅后即焚设置消息内容
        View messageContent;
        boolean isBackgroundSet = false;
        // Normal mode shows mRLMessageContent with the same Lollipop clipping choice as sending.
        // Burn-reading mode shows the placeholder instead, which never gets outline clipping.
        if (!mIsBurnReadingMode) {
            messageContent = mRLMessageContent;
            if (needToSetBubbleBackground() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mClipOutline) {
                    mRLMessageContent.setBackgroundResource(R.drawable.item_basechat_messagecontent_receive_nolimitcontent);
                    isBackgroundSet = true;
                }
                mRLMessageContent.setClipToOutline(mClipOutline);
            }
        } else {
            messageContent = mLLBurnReadingContent;
        }
        // Whichever view is shown gets the plain receive bubble, unless the clipped no-limit
        // drawable was already applied above.
        if (needToSetBubbleBackground() && !isBackgroundSet) {
            messageContent.setBackgroundResource(R.drawable.item_basechat_messagecontent_receive);
        }

        LinearLayout.LayoutParams rlMessageContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only one of the two content views is attached. The other stays detached after
        // removeAllViews and keeps its own state.
        mLLContent.addView(messageContent, rlMessageContentParams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MESSAGESTATE_SIDELENGTH, MESSAGESTATE_SIDELENGTH);
        params.leftMargin = MESSAGESTATE_MARGIN;
        mLLContent.addView(mIVMessageState, params);

        // Clears the right alignment a send layout may have set and aligns the extra view's left
        // edge with the content row instead.
        RelativeLayout.LayoutParams sourceParams = (RelativeLayout.LayoutParams) mSource.getLayoutParams();
        sourceParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
        sourceParams.addRule(RelativeLayout.ALIGN_LEFT, mLLContent.getId());

        // On received rows the badge sits right of the content row and below the name. The
        // opposite-side LEFT_OF rule is removed and the margins are swapped to match.
        RelativeLayout.LayoutParams countdownParams = (RelativeLayout.LayoutParams) mCountdown.getLayoutParams();
        countdownParams.addRule(RelativeLayout.LEFT_OF, 0);
        countdownParams.addRule(RelativeLayout.RIGHT_OF, mLLContent.getId());
        countdownParams.addRule(RelativeLayout.BELOW, mTVTargetName.getId());
        countdownParams.leftMargin = MESSAGECONTENT_MARGIN;
        countdownParams.rightMargin = 0;
        setReceiveMessageContentLayout();
        requestLayout();
    }

    /**
     * Returns the bubble container even while a burn-reading placeholder is shown in its place.
     */
    public View getContentView() {
        return mRLMessageContent;
    }

    /**
     * Applies the fields in a fixed order: time visibility first, then side and mode, then name
     * and avatar. The name is set on sent rows too, although setSendLayout keeps it hidden.
     */
    public void setBase(String time, boolean isTimeVisible, MessageAction action, String name, Bitmap bitmap, boolean isBurnReadingMode, boolean clipOutline) {
        resetBase();
        setTime(time, isTimeVisible);
        setMessageAction(action, isBurnReadingMode, clipOutline);
        setTargetName(name);
        setTargetImage(bitmap);
    }

    /**
     * Currently empty, so setBase performs no reset before applying its values.
     */
    private void resetBase() {

    }

    public void setTargetName(String name) {
        mTVTargetName.setText(name);
    }

    /**
     * Can override the visibility chosen by the side layouts until the next relayout resets it.
     */
    public void setTargetNameVisible(int visibility) {
        if (mTVTargetName.getVisibility() != visibility) {
            mTVTargetName.setVisibility(visibility);
        }
    }

    /**
     * Loads the drawable, converts it to a bitmap and then uses the same path as setTargetImage.
     */
    public void setTargetImageResourse(int resourceId) {
        Drawable targetDrawable = mContext.getResources().getDrawable(resourceId);
        Bitmap targetBitmap = ImageUtils.DrawableUtil.drawableToBitmap(targetDrawable);
        setTargetImage(targetBitmap);
    }

    public void setTargetImage(Bitmap bitmap) {
        mIVTargetImage.setImageBitmap(bitmap);
    }

    public ImageView getTargetImageView() {
        return mIVTargetImage;
    }

    /**
     * 设置时间,为空则不显示
     *
     * @param time          时间
     * @param isTimeVisible 是否可见
     */
    public void setTime(String time, boolean isTimeVisible) {
        // Null or empty text always hides the label and clears it, whatever isTimeVisible says.
        // For example, setTime("", true) hides the label, and setTime("10:30", true) shows it.
        if (time == null || "".equals(time)) {
            mTVTime.setText(null);
            if (mTVTime.getVisibility() != GONE) {
                mTVTime.setVisibility(GONE);
            }
        } else if (isTimeVisible) {
            mTVTime.setText(time);
            if (mTVTime.getVisibility() != VISIBLE) {
                mTVTime.setVisibility(VISIBLE);
            }
        } else {
            if (mTVTime.getVisibility() != GONE) {
                mTVTime.setVisibility(GONE);
            }
        }
    }

    /**
     * 显示选择
     *
     * @param isShowSelect 是否显示选择
     */
    public void showSelect(boolean isShowSelect) {
        // Only toggles the visibility of the circle's container. The selected state set by the
        // click listener is left as it is.
        if (isShowSelect) {
            if (mRLSelect.getVisibility() != VISIBLE) {
                mRLSelect.setVisibility(VISIBLE);
            }
        } else {
            if (mRLSelect.getVisibility() != GONE) {
                mRLSelect.setVisibility(GONE);
            }
        }
    }

    /**
     * Replaces any earlier extra view, so the holder never has more than one child. Passing null
     * just clears the holder.
     */
    protected void setAdditional(@Nullable View additional) {
        mSource.removeAllViews();
        if (additional != null) {
            mSource.addView(additional);
        }
        // The holder is visible exactly when it has a child, which keeps its top margin from
        // leaving an empty gap.
        int visibility = mSource.getChildCount() == 0 ? GONE : VISIBLE;
        if (mSource.getVisibility() != visibility) {
            mSource.setVisibility(visibility);
        }
    }

    /**
     * Values above 99 show "99+", values from 1 to 99 show the number, and 0 or below hide the
     * badge and clear its text. For example, 150 shows "99+", 7 shows "7" and -3 hides the badge.
     */
    public void setCountdown(int countdown) {
        String text = null;
        if (countdown > 99) {
            text = "99+";
        } else if (countdown > 0) {
            text = String.valueOf(countdown);
        }
        if (text != null) {
            if (mCountdown.getVisibility() != VISIBLE) {
                mCountdown.setVisibility(VISIBLE);
            }
            mCountdown.setText(text);
        } else {
            if (mCountdown.getVisibility() != GONE) {
                mCountdown.setVisibility(GONE);
            }
            mCountdown.setText(null);
        }
    }

    /**
     * Each resource is applied only when its id differs from the cached one, so calling this again
     * with the same ids does no work.
     */
    public void setBurnReadingContent(@DrawableRes int burnIconId, @StringRes int burnTextId) {
        if (mBurnIconId != burnIconId) {
            mIVBurnIcon.setImageResource(burnIconId);
            mBurnIconId = burnIconId;
        }
        if (mBurnTextId != burnTextId) {
            mTVBurnText.setText(burnTextId);
            mBurnTextId = burnTextId;
        }
    }

    /**
     * The listener is stored as the selection container's tag, where the shared
     * RLSELECT_CLICK_LISTENER reads it on each tap.
     */
    public void setOnSelectedListener(OnSelectedListener listener) {
        mRLSelect.setTag(listener);
    }

    /**
     * Only receives clicks while the placeholder is attached, which happens on received rows in
     * burn-reading mode.
     */
    public void setOnBurnReadingContentClickListener(View.OnClickListener listener) {
        mLLBurnReadingContent.setOnClickListener(listener);
    }

    /**
     * Acts only when the value differs from the current loading flag; setFail clears that
     * flag.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading != mIsLoading) {
            if (isLoading) {
                if (mIVMessageState.getVisibility() != View.VISIBLE)
                    mIVMessageState.setVisibility(View.VISIBLE);
                // When the spinner is already running, only visibility is ensured. Otherwise the
                // loading image is set, the rotation starts and the tag state becomes SHOWLOADING,
                // so taps on the spinner are ignored.
                if (!mAniLoading.isRunning()) {
                    mIVMessageState.setImageResource(R.drawable.item_basechat_loading);
                    loadingStart();
                    ((FailBean) mIVMessageState.getTag()).setState(MessageState.SHOWLOADING);
                }
            } else {
                // Turning loading off hides the icon, stops the rotation, clears the image and the
                // tag state. After this, taps do nothing until setFail(true).
                if (mIVMessageState.getVisibility() != View.GONE)
                    mIVMessageState.setVisibility(View.GONE);
                loadingStop();
                mIVMessageState.setImageBitmap(null);
                ((FailBean) mIVMessageState.getTag()).setState(null);
            }
            mIsLoading = isLoading;
        }
    }

    /**
     * Always stops the spinner and clears the loading flag, whatever the argument. This way a
     * later setLoading(true) passes its change check and restarts the animation.
     */
    public void setFail(boolean isFail) {
        loadingStop();
        mIsLoading = false;
        // Only the fail state marks the tag SHOWFAIL, and that is the one case in which tapping
        // the icon reaches the OnFailClickListener.
        if (isFail) {
            if (mIVMessageState.getVisibility() != View.VISIBLE)
                mIVMessageState.setVisibility(View.VISIBLE);
            mIVMessageState.setImageResource(R.drawable.item_basechat_fail);
            ((FailBean) mIVMessageState.getTag()).setState(MessageState.SHOWFAIL);
        } else {
            if (mIVMessageState.getVisibility() != View.GONE)
                mIVMessageState.setVisibility(View.GONE);
            mIVMessageState.setImageBitmap(null);
            ((FailBean) mIVMessageState.getTag()).setState(null);
        }
    }

    /**
     * Each full turn takes 1500 ms and repeats until loadingStop is called.
     */
    private void loadingStart() {
        mAniLoading.setRepeatCount(ValueAnimator.INFINITE);
        mAniLoading.setDuration(1500);
        mAniLoading.start();
    }

    /**
     * Repeat count and duration are reset to 0 before end(). end() then jumps the rotation to its
     * final value and stops the animator instead of letting it repeat.
     */
    private void loadingStop() {
        mAniLoading.setRepeatCount(0);
        mAniLoading.setDuration(0);
        mAniLoading.end();
    }

    /**
     * Stores the listener in the FailBean already held in the state icon's tag. The click listener
     * calls it only while that bean's state is SHOWFAIL.
     */
    public void setOnFailClickListener(OnFailClickListener listener) {
        ((FailBean) mIVMessageState.getTag()).setListener(listener);
    }

    /**
     * Returns the layout resource to inflate into the bubble when setMessageContent returns false.
     * Return 0 to leave the bubble empty.
     */
    protected abstract int getMessageContentById();

    /**
     * Called first during construction. Return true after filling the container directly, or false
     * to fall back to inflating getMessageContentById.
     */
    protected abstract boolean setMessageContent(RelativeLayout container);

    /**
     * Called from initFields on every construction, before any view of this row exists. Code here
     * must not touch the base class's views.
     */
    protected abstract void initChildFields();

    /**
     * Called after the base click listeners are attached, so every view, including the inflated
     * content, exists at this point.
     */
    protected abstract void initChildListener();

    /**
     * Called at the end of setSendLayout, after the base views are placed, so subclass changes win
     * over the base placement.
     */
    protected abstract void setSendMessageContentLayout();

    /**
     * Called at the end of setReceiveLayout, after the base views are placed, so subclass changes
     * win over the base placement.
     */
    protected abstract void setReceiveMessageContentLayout();

    /**
     * Selects the side of the row: SEND puts the avatar and bubble on the right, RECEIVE puts them
     * on the left.
     */
    public enum MessageAction {
        SEND, RECEIVE
    }

    /**
     * Records what the state icon is showing. A null value means it is hidden.
     */
    private enum MessageState {
        SHOWFAIL, SHOWLOADING
    }

    /**
     * One instance lives in each row's state-icon tag. It bundles the fail listener with the
     * current state, so the shared static click listener can decide per row whether to call
     * onFail.
     */
    private static class FailBean {
        private OnFailClickListener mListener;
        private MessageState mState;

        public FailBean(OnFailClickListener listener, MessageState state) {
            mListener = listener;
            mState = state;
        }

        public OnFailClickListener getListener() {
            return mListener;
        }

        public void setListener(OnFailClickListener listener) {
            mListener = listener;
        }

        public MessageState getState() {
            return mState;
        }

        public void setState(MessageState state) {
            mState = state;
        }
    }
}
