/*
 * A chat input bar that combines a text field with buttons that open extension panels (voice,
 * expression, function, image) inside one shared container, with at most one panel shown at a
 * time. setBarsData builds the panels and maps each button to its panel in mBars, and setRootView
 * hands over the screen root whose global layout events are used to follow window height changes
 * caused by the soft keyboard. Button clicks pass through one throttled listener that records the
 * clicked id, and the layout listener reads that id to decide whether to restore the root height.
 * finishBarSet and the layout listener both use mRootView, so setRootView must be called before
 * layout passes or panel buttons are used.
 */
package com.ixlaren.memobile.view.chatinputbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.chatinputbar.builder.BaseBuilder;
import com.ixlaren.memobile.view.chatinputbar.builder.ChatInputBarBuilder;
import com.ixlaren.memobile.view.chatinputbar.builder.ExpressionBarBuilder;
import com.ixlaren.memobile.view.chatinputbar.builder.FunctionBarBuilder;
import com.ixlaren.memobile.view.chatinputbar.builder.ImageSelectBarBuilder;
import com.ixlaren.memobile.view.chatinputbar.builder.VoiceRecordBuilder;
import com.ixlaren.memobile.view.chatinputbar.listener.OnExpressClickListener;
import com.ixlaren.memobile.view.chatinputbar.listener.OnFunctionClickListener;
import com.ixlaren.memobile.view.chatinputbar.listener.OnMoreClickListener;
import com.ixlaren.memobile.view.chatinputbar.listener.OnTextSendListener;
import com.ixlaren.memobile.view.emoji.ExpressionEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ChatInputBar extends BaseItemView {

    private Context mContext;
    ExpressionBar mExpressionBar;
    ImageSelectBar mImageSelectBar;
    VoiceRecordBar mVoiceRecordBar;
    FunctionBar mFunctionBar;
    @BindView(R.id.iv_inputmodel)
    ImageView mIVInputModel;
    @BindView(R.id.iv_expression)
    ImageView mIVExpression;//表情按钮
    @BindView(R.id.iv_more)
    ImageView mIVFunction;//功能按钮
    @BindView(R.id.et_sendtext)
    ExpressionEditText mETSendText;//发送编辑框
    @BindView(R.id.iv_image_select)
    ImageView mIVImageSelect;
    @BindView(R.id.iv_take_photo)
    ImageView mIVTakePhoto;
    @BindView(R.id.rl_extensionbar)
    RelativeLayout mExtensionBar;
    @BindView(R.id.tv_send)
    TextView mSend;
    @BindView(R.id.ll_tips_area)
    LinearLayout mLLTipsArea;
    @BindView(R.id.rl_input)
    LinearLayout mRLInputArea;
    /**
     * Maps each toolbar button to the panel it toggles and is filled by setBarsData.
     * showOneBarOrNone walks this map, so a button without an entry is never highlighted or
     * cleared by it, and put replaces an earlier entry for the same button.
     */
    private Map<View, BaseExtensionBar> mBars = new HashMap<>();
    private View.OnClickListener onClickListener;
    /**
     * Id of the last click that passed the throttle; the layout listener only schedules a root
     * height restore when this is the edit text's id.
     */
    private int mCurrentClickViewID;
    private InputMethodManager imm;
    /**
     * Minimum gap in uptime milliseconds between accepted clicks, for example a click accepted at
     * 1000 drops one at 1200 (gap 200) and accepts one at 1300 (gap 300).
     */
    private static final int ONCLICK_GAP = 300;
    private long onClickTime;
    /**
     * Pending root height restore posted by the layout listener; finishBarSet cancels it so it
     * cannot undo the height set when a panel opens.
     */
    private Runnable mRunnable;
    /**
     * Window height with no keyboard, the baseline each layout pass compares against.
     */
    private int mWindowHeight;
    /**
     * Root height with no keyboard; 0 means not yet measured, which makes the next layout pass
     * measure again, and doOnConfigChanges resets it to 0.
     */
    private int mOriginalHeight;
    private boolean extensionBarIsVisible;
    /**
     * The root's layout height parameter as read on measurement, possibly MATCH_PARENT (-1),
     * restored when the keyboard layout settles.
     */
    private int mStartHeight;
    /**
     * Last observed height below mOriginalHeight, taken as the height left while the keyboard is
     * up; 0 until such a height has been seen.
     */
    private int mVisibleHeight;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            // The visible frame excludes the status bar area on top, so when the content includes
            // the status bar its height is added back to compare against full display height.
            getWindowVisibleDisplayFrame(rect);
            int currentHeight;
            if (mIsContainStatusBar) {
                currentHeight = rect.height() + getStatusBarHeight();
            } else {
                currentHeight = rect.height();
            }
            // First pass after creation or reset: the baseline is the display height, less
            // rect.top when the status bar is not part of the content, for example 1920 minus 72
            // gives 1848.
            if (mOriginalHeight == 0) {
                mWindowHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                if (!mIsContainStatusBar) {
                    mWindowHeight -= rect.top;
                }
                ViewGroup.LayoutParams params = mRootView.getLayoutParams();
                mStartHeight = params.height;
                // MATCH_PARENT makes the original height equal the baseline, WRAP_CONTENT (-2) or
                // any other negative value throws, and a positive pixel height is used as it
                // stands.
                if (mStartHeight == ViewGroup.LayoutParams.MATCH_PARENT) {//MATCH_PARENT
                    mOriginalHeight = mWindowHeight;
                } else if (mStartHeight < 0) {//WRAP_CONTENT或者指定负高度, 视为一个异常
                    throw new RuntimeException("赋值原始高度失败, 根布局不能使用WRAP_CONTENT或设置负数高度");
                } else {
                    mOriginalHeight = mStartHeight;
                }
            }
            // A difference exactly equal to the navigation bar height is treated as the navigation
            // bar appearing or vanishing, not the keyboard, so the baseline moves by it, for
            // example 1848 with a 144 bar and a current height of 1704 gives a new baseline of
            // 1704.
            int heightDiff = Math.abs(currentHeight - mWindowHeight);
            if (mNavigationBarHeight > 0 && mNavigationBarHeight == heightDiff) {
                //只要覆盖导航栏, App在获取屏幕尺寸的时候就不需要将导航栏高度算进去了
                if (currentHeight < mWindowHeight) {
                    mWindowHeight -= heightDiff;
                } else if (currentHeight > mWindowHeight) {
                    mWindowHeight += heightDiff;
                }
                ViewGroup.LayoutParams params = mRootView.getLayoutParams();
                if (mStartHeight == ViewGroup.LayoutParams.MATCH_PARENT) {//MATCH_PARENT
                    mOriginalHeight = mWindowHeight;
                    // With a MATCH_PARENT root the original height follows the new baseline and
                    // the parameter is set back to MATCH_PARENT in case a pixel height was set
                    // earlier.
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                mRootView.requestLayout();
            }
            // Any height below the original is remembered as the keyboard-up height that
            // preSendText applies to the root before the keyboard arrives.
            if (currentHeight < mOriginalHeight) {
                mVisibleHeight = currentHeight;
            }
            // Only after a tap on the edit text and while the height differs from the baseline is
            // a restore scheduled, returning the root to its start height if the window shrank.
            // Posting with zero delay runs it after the current layout pass, and it clears
            // mRunnable first so finishBarSet sees nothing pending.
            if (mCurrentClickViewID == mETSendText.getId() && currentHeight != mWindowHeight) {
                final int finalCurrentHeight = currentHeight;
                mRunnable = () -> {
                    mRunnable = null;
                    if (finalCurrentHeight < mOriginalHeight) {
                        ViewGroup.LayoutParams params1 = mRootView.getLayoutParams();
                        if (params1.height != mStartHeight) {
                            params1.height = mStartHeight;
                            mRootView.requestLayout();
                        }
                    }
                };
                postDelayed(mRunnable, 0);
            }
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The send button is enabled only while the field holds text; doSend clearing the
            // field disables it again through this watcher.
            mSend.setEnabled(s.length() > 0);
        }
    };
    private OnExpressClickListener onExpressClickListener = new OnExpressClickListener() {
        @Override
        public void OnExpressClick(String name, int drawableID) {
            mETSendText.appendExpress(name, drawableID);
        }
    };
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean processed = false;
            // The Done action only hides the keyboard; the Enter key sends only when
            // setSendByKeyEnter(true) was called, and otherwise false is returned so the event is
            // not consumed.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                imm.hideSoftInputFromWindow(mETSendText.getWindowToken(), 0);
                processed = true;
            } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && mSendByKeyEnter) {
                doSend();
                processed = true;
            }
            return processed;
        }
    };
    private OnFunctionClickListener mOnFunctionClickListener;
    private int mNavigationBarHeight;
    private boolean mSendByKeyEnter;
    private int mStatusBarHeight;
    private boolean mIsContainStatusBar;
    private View mRootView;
    private int mNormalEditColor;
    private int mBurnReadingEditColor;
    private boolean mBurnReadingMode;
    private OnTextSendListener mOnTextSendListener;
    private OnMoreClickListener mOnMoreClickListener;

    public ChatInputBar(Context context) {
        this(context, null);
    }

    public ChatInputBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInputBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is later cast to Activity, so the view must be created from an Activity
        // context; the window starts with the soft keyboard hidden.
        mContext = context;
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mNavigationBarHeight = getNavigationBarHeight();
        mNormalEditColor = ResourcesUtil.getResourcesColor(mContext, R.color.colorGray);
        mBurnReadingEditColor = ResourcesUtil.getResourcesColor(mContext, R.color.chatactivity_burnreadingedit_color);
        // The field starts non-focusable so a tap reaches the click listener instead of focusing
        // it; showSoftKeyboardWithoutJudge turns focus on and hideSoftKeyboard turns it off again.
        mETSendText.setFocusable(false);
        mETSendText.setFocusableInTouchMode(false);
        mETSendText.setHintTextColor(mNormalEditColor);
        mETSendText.setEnterTextLengthMaxSize(3000);
        initListener();
    }

    /**
     * Reads the platform dimension named navigation_bar_height from the android package; read once
     * in the constructor and compared against height changes in the layout listener.
     */
    private int getNavigationBarHeight() {
        Resources resources = mContext.getResources();
        //获取NavigationBar的高度
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    private int getStatusBarHeight() {
        // Read lazily from the platform status_bar_height dimension and cached, with 0 meaning not
        // yet read.
        if (mStatusBarHeight == 0) {
            Resources resources = mContext.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            mStatusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return mStatusBarHeight;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chatinputbar;
    }

    private void initListener() {
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                long onClickCurrentTime = SystemClock.uptimeMillis();
                // Clicks closer than ONCLICK_GAP to the last accepted one are dropped; the id is
                // stored before dispatch so the layout listener sees which view was tapped.
                if (onClickCurrentTime - onClickTime >= ONCLICK_GAP) {
                    onClickTime = onClickCurrentTime;
                    mCurrentClickViewID = v.getId();
                    switch (mCurrentClickViewID) {
                        case R.id.iv_more://点击更多按钮
                            preFunction();
                            break;
                        case R.id.et_sendtext://点击发送编辑框
                            preSendText();
                            break;
                        case R.id.tv_send://点击发送文本
                            doSend();
                            break;
                        case R.id.iv_inputmodel://点击切换录音输入
                            preInputModel();
                            break;
                        case R.id.iv_image_select:
                            preImageSelect();
                            break;
                        case R.id.iv_take_photo:
                            preTakePhoto();
                            break;
                        case R.id.iv_expression://点击表情按钮
                            preExpression();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        mIVInputModel.setOnClickListener(onClickListener);
        mIVImageSelect.setOnClickListener(onClickListener);
        mIVExpression.setOnClickListener(onClickListener);
        mIVFunction.setOnClickListener(onClickListener);
        mIVTakePhoto.setOnClickListener(onClickListener);
        mETSendText.setOnClickListener(onClickListener);
        mSend.setOnClickListener(onClickListener);
        mETSendText.addTextChangedListener(textWatcher);
        mETSendText.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Only VISIBLE and GONE are accepted, anything else such as INVISIBLE throws; this sets the
     * flag only, and doExtensionBarVisibility applies it to the container.
     */
    private void setExtensionBarVisibilityState(int state) {
        if (state == View.VISIBLE) {
            extensionBarIsVisible = true;
        } else if (state == View.GONE) {
            extensionBarIsVisible = false;
        } else {
            throw new RuntimeException("显示状态设置错误");
        }
    }

    private void doExtensionBarVisibility() {
        // Applies the flag to the container, calling setVisibility only when the state actually
        // differs.
        if (extensionBarIsVisible && mExtensionBar.getVisibility() != View.VISIBLE) {
            mExtensionBar.setVisibility(View.VISIBLE);
        } else if (!extensionBarIsVisible && mExtensionBar.getVisibility() != View.GONE) {
            mExtensionBar.setVisibility(View.GONE);
        }
    }

    /**
     * 点击录音输入框
     */
    private void preInputModel() {
        // The button's selected state doubles as the record that its panel is open, so a second
        // click closes the container rather than reopening it.
        boolean isShowingBar = mIVInputModel.isSelected();
        if (!isShowingBar) {
            setExtensionBarVisibilityState(View.VISIBLE);
            showOneBarOrNone(mVoiceRecordBar);
            hideSoftKeyboard();
            mIVInputModel.setSelected(true);
        } else {
            setExtensionBarVisibilityState(View.GONE);
            mIVInputModel.setSelected(false);
        }
        finishBarSet();
    }

    /**
     * 点击功能按钮
     */
    private void preFunction() {
        boolean isShowingBar = mIVFunction.isSelected();
        if (!isShowingBar) {//点开功能
            setExtensionBarVisibilityState(View.VISIBLE);
            showOneBarOrNone(mFunctionBar);
            hideSoftKeyboard();
            // Opening the function panel also clears the voice button's highlight and tells the
            // more-click listener, which is told again on close.
            mIVInputModel.setSelected(false);
            if (mOnMoreClickListener != null) {
                mOnMoreClickListener.onMoreClickOpen();
            }
        } else {//关闭功能
            setExtensionBarVisibilityState(View.GONE);
            mIVFunction.setSelected(false);
            if (mOnMoreClickListener != null) {
                mOnMoreClickListener.onMoreClickClose();
            }
        }
        finishBarSet();
    }

    /**
     * 点击表情按钮
     */
    private void preExpression() {
        // The selected state set by showOneBarOrNone through mBars is what this check reads on the
        // next click.
        boolean isShowingExpressionBar = mIVExpression.isSelected();
        if (!isShowingExpressionBar) {
            setExtensionBarVisibilityState(View.VISIBLE);
            showOneBarOrNone(mExpressionBar);
            hideSoftKeyboard();
        } else {
            setExtensionBarVisibilityState(View.GONE);
            mIVExpression.setSelected(false);
        }
        finishBarSet();
    }

    private void preImageSelect() {
        boolean isShowingImageSelectBar = mIVImageSelect.isSelected();
        if (!isShowingImageSelectBar) {
            setExtensionBarVisibilityState(View.VISIBLE);
            showOneBarOrNone(mImageSelectBar);
            hideSoftKeyboard();
        } else {
            setExtensionBarVisibilityState(View.GONE);
            mIVImageSelect.setSelected(false);
        }
        finishBarSet();
    }

    /**
     * Taking a photo opens no bar. It reports TAKEPHOTO with a null view to the listener last set
     * through setOnFunctionClickListener.
     */
    private void preTakePhoto() {
        if (mOnFunctionClickListener != null) {
            mOnFunctionClickListener.onFunctionClick(null, FunctionBar.TAKEPHOTO);
        }
    }


    /**
     * 在改变功能栏布局改变后执行, 主要是调整高度, 调整可见性
     */
    private void finishBarSet() {
        // When a panel is open and the root's actual height is not the original, as while the
        // keyboard had shrunk it, any pending restore is cancelled and the root is forced to the
        // original height, for example from 1000 back to 1848. Closing a panel leaves the height
        // alone, and the container's visibility is applied after the height request in both cases.
        if (mRootView.getHeight() != mOriginalHeight && isExtensionBarVisible()) {//这里要用真实的高度判断
            if (mRunnable != null) {
                removeCallbacks(mRunnable);
                mRunnable = null;
            }
            ViewGroup.LayoutParams params = mRootView.getLayoutParams();
            params.height = mOriginalHeight;
            mRootView.requestLayout();
        }
        doExtensionBarVisibility();
    }

    /**
     * Panels are matched by reference: the button whose panel equals the argument is highlighted
     * and its panel shown, every other button is cleared and its panel hidden, and null hides them
     * all.
     */
    private void showOneBarOrNone(@Nullable View needShowView) {
        Set<Map.Entry<View, BaseExtensionBar>> baseExtensionBarEntrySet = mBars.entrySet();
        for (Map.Entry<View, BaseExtensionBar> entry : baseExtensionBarEntrySet) {
            View curView = entry.getKey();
            BaseExtensionBar baseExtensionBar = entry.getValue();
            if (baseExtensionBar == needShowView) {//需要显示的view
                curView.setSelected(true);//图标高亮
                if (baseExtensionBar.getVisibility() != View.VISIBLE) {
                    baseExtensionBar.setVisibility(View.VISIBLE);//显示功能bar
                }
            } else {
                curView.setSelected(false);
                if (baseExtensionBar != null) {
                    if (baseExtensionBar.getVisibility() != View.GONE) {
                        baseExtensionBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 文本输入框被点击时处理
     * 作用是显示键盘, 隐藏其他功能栏
     */
    private void preSendText() {
        // Acts only when this tap actually raised the keyboard; a tap on an already focused field
        // changes nothing here.
        if (showSoftKeyboard()) {//弹出软键盘
            showOneBarOrNone(null);
            setExtensionBarVisibilityState(View.GONE);
            doExtensionBarVisibility();
            // With a keyboard-up height already known, the root is sized to it at once so the
            // layout matches before the keyboard finishes appearing; 0 means none has been seen
            // yet.
            if (mVisibleHeight != 0) {
                ViewGroup.LayoutParams params = mRootView.getLayoutParams();
                if (params.height != mVisibleHeight) {
                    params.height = mVisibleHeight;
                    mRootView.requestLayout();
                }
            }
            mSend.setEnabled(mETSendText.getText().length() > 0);
        }
    }

    /**
     * 发送监听的实现
     */
    private void doSend() {
        // The text is read before the field is cleared; the field is always cleared, but empty
        // text is never delivered and nothing is delivered without a listener.
        String sendText = mETSendText.getText().toString();
        mETSendText.setText("");
        if (mOnTextSendListener != null) {
            if (!"".equals(sendText)) {
                mOnTextSendListener.onTextSend(sendText);
            }
        }
    }

    /**
     * 输入框未获得焦点时显示软键盘, 返回是否弹出了软键盘
     */
    private boolean showSoftKeyboard() {
        boolean isNeedAdjust = false;
        // Returns true only when it requested the keyboard, that is when the field was not
        // focused.
        if (!mETSendText.isFocused()) {//弹出软键盘
            showSoftKeyboardWithoutJudge();
            isNeedAdjust = true;
        }
        return isNeedAdjust;
    }

    public void showSoftKeyboardWithoutJudge() {
        // Focusability is turned back on first because the constructor and hideSoftKeyboard switch
        // it off, then focus is requested and the keyboard forced up.
        mETSendText.setFocusable(true);
        mETSendText.setFocusableInTouchMode(true);
        mETSendText.requestFocus();
        mETSendText.requestFocusFromTouch();
        imm.showSoftInput(mETSendText, InputMethodManager.SHOW_FORCED);
    }

    public void showSoftKeyBoardOutSide() {
        // Routing through the click listener applies the click throttle and records the edit
        // text's id, which the layout listener needs to schedule its height restore; a call within
        // the gap is ignored.
        onClickListener.onClick(mETSendText);
    }

    /**
     * 仅隐藏软键盘
     */
    public void hideSoftKeyboard() {
        // Acts only when the field has focus, and makes it non-focusable again so the next tap
        // reaches the click listener.
        if (mETSendText.isFocused()) {
            mETSendText.clearFocus();
            mETSendText.setFocusable(false);
            mETSendText.setFocusableInTouchMode(false);
            imm.hideSoftInputFromWindow(mETSendText.getWindowToken(), 0);
        }
    }

    public void setBarsData(Set<ChatInputBarBuilder> barBuilderSet) {
        // The container is emptied and each builder creates a fresh panel that replaces the mBars
        // entry for its button, so the panel fields always point at the latest build.
        mExtensionBar.removeAllViews();
        for (ChatInputBarBuilder chatInputBarBuilder : barBuilderSet) {
            // Any builder that is a BaseBuilder only sets the container height and skips the type
            // checks below because of continue.
            if (chatInputBarBuilder instanceof BaseBuilder) {//设置高度使用
                int barHeight = ((BaseBuilder) chatInputBarBuilder).getExtensionHeight();
                ViewGroup.LayoutParams params = mExtensionBar.getLayoutParams();
                if (params.height != barHeight) {
                    params.height = barHeight;
                    mExtensionBar.requestLayout();
                }
                continue;
            }
            if (chatInputBarBuilder instanceof FunctionBarBuilder) {
                FunctionBarBuilder functionBarBuilder = (FunctionBarBuilder) chatInputBarBuilder;
                this.mFunctionBar = new FunctionBar(mContext);
                mFunctionBar.setChatType(functionBarBuilder.getFunctionChatType());
                mFunctionBar.setColumn(functionBarBuilder.getFunctionColumn());
                // The listener set so far goes to the new bar. After the bar exists,
                // setOnFunctionClickListener passes new listeners to the bar as well.
                mFunctionBar.setOnFunctionClickListener(mOnFunctionClickListener);
                mFunctionBar.init();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                        , RelativeLayout.LayoutParams.MATCH_PARENT);
                mExtensionBar.addView(mFunctionBar, layoutParams);
                mBars.put(mIVFunction, mFunctionBar);
                continue;
            }
            if (chatInputBarBuilder instanceof ExpressionBarBuilder) {
                ExpressionBarBuilder expressionBarBuilder = (ExpressionBarBuilder) chatInputBarBuilder;
                this.mExpressionBar = new ExpressionBar(mContext);
                mExpressionBar.setColumn(expressionBarBuilder.getExpressionColumn());
                mExpressionBar.init();
                // Expression taps reach onExpressClickListener, which inserts the chosen
                // expression into the text field.
                mExpressionBar.setOnExpressClickListener(onExpressClickListener);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                        , RelativeLayout.LayoutParams.MATCH_PARENT);
                mExtensionBar.addView(mExpressionBar, layoutParams1);
                mBars.put(mIVExpression, mExpressionBar);
                continue;
            }
            if (chatInputBarBuilder instanceof ImageSelectBarBuilder) {
                ImageSelectBarBuilder imageSelectBarBuilder = (ImageSelectBarBuilder) chatInputBarBuilder;
                mImageSelectBar = new ImageSelectBar(mContext);
                mImageSelectBar.setImageBrowseRequestCode(imageSelectBarBuilder.getImageBrowseRequestCode());
                mImageSelectBar.setImageEditRequestCode(imageSelectBarBuilder.getImageEditRequestCode());
                mImageSelectBar.setAlbumRequestCode(imageSelectBarBuilder.getAlbumRequestCode());
                mImageSelectBar.setImageShowCount(imageSelectBarBuilder.getImageCount());
                // The image panel's send listener comes straight from the builder rather than from
                // this view.
                mImageSelectBar.setOnSendClickListener(imageSelectBarBuilder.getSendClickListener());
                mImageSelectBar.init();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                        , RelativeLayout.LayoutParams.MATCH_PARENT);
                mExtensionBar.addView(mImageSelectBar, layoutParams);
                mBars.put(mIVImageSelect, mImageSelectBar);
                continue;
            }
            if (chatInputBarBuilder instanceof VoiceRecordBuilder) {
                VoiceRecordBuilder voiceRecordBuilder = (VoiceRecordBuilder) chatInputBarBuilder;
                mVoiceRecordBar = new VoiceRecordBar(mContext);
                mVoiceRecordBar.setRecordVoiceSavePath(voiceRecordBuilder.getRecordVoiceSavePath());
                mVoiceRecordBar.setRecordVoiceListener(voiceRecordBuilder.getVoiceRecordListener());
                mVoiceRecordBar.init();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                        , RelativeLayout.LayoutParams.MATCH_PARENT);
                mExtensionBar.addView(mVoiceRecordBar, layoutParams);
                // The voice panel is keyed to the input mode button, which preInputModel toggles.
                mBars.put(mIVInputModel, mVoiceRecordBar);
            }
        }
    }

    public void setOnFunctionClickListener(OnFunctionClickListener onFunctionClickListener) {
        // Stored for preTakePhoto and for bars built later, and passed to the bar that exists.
        mOnFunctionClickListener = onFunctionClickListener;
        // Stored for preTakePhoto and for function bars built later, and passed to the bar that
        // already exists.
        if (mFunctionBar != null) {
            mFunctionBar.setOnFunctionClickListener(onFunctionClickListener);
        }
    }

    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        this.mOnMoreClickListener = onMoreClickListener;
    }

    public void setOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.mOnTextSendListener = onTextSendListener;
    }

    public Editable getEditSendEditable() {
        return mETSendText.getText();
    }

    public void appendEditSendContent(CharSequence text) {
        mETSendText.append(text);
    }

    public int getEditSendSelectionEnd() {
        return mETSendText.getSelectionEnd();
    }

    public int getEditSendSelectionStart() {
        return mETSendText.getSelectionStart();
    }

    public void setEditSendKeyListener(View.OnKeyListener keyListener) {
        mETSendText.setOnKeyListener(keyListener);
    }

    public void addEditSendContentListener(TextWatcher watcher) {
        mETSendText.addTextChangedListener(watcher);
    }

    /**
     * Returns the flag that the toggles set, not the container's measured visibility.
     */
    public boolean isExtensionBarVisible() {
        return extensionBarIsVisible;
    }

    public void hideExtensionBar() {
        // Does nothing when no panel is open; otherwise hides every panel and the container
        // without touching the root height.
        if (extensionBarIsVisible) {
            showOneBarOrNone(null);
            setExtensionBarVisibilityState(View.GONE);
            doExtensionBarVisibility();
        }
    }

    public void setRootView(View rootView) {
        mRootView = rootView;
        // Registers the layout listener that tracks keyboard height, so this must come before the
        // first layout pass and any panel click.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void setSoftKeyBroadVisible() {
        // Opens the keyboard through the throttled click path, then sets the window's soft input
        // state to visible, replacing the hidden state set in the constructor.
        showSoftKeyBoardOutSide();
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void setInputModelShow(boolean isShow) {
        if (isShow) {
            if (mIVInputModel.getVisibility() != View.VISIBLE) {
                mIVInputModel.setVisibility(View.VISIBLE);
            }
        } else {
            if (mIVInputModel.getVisibility() != View.GONE) {
                mIVInputModel.setVisibility(View.GONE);
            }
        }
        // Hiding also disables the button so it cannot receive clicks while gone.
        mIVInputModel.setEnabled(isShow);
    }

    public void doOnConfigChanges() {
        // Zeroing the measurements makes the next layout pass measure the window again, for
        // example after rotation, then panels are closed and the root returns to its start height.
        mOriginalHeight = 0;
        mVisibleHeight = 0;
        hideExtensionBar();
        ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        if (params.height != mStartHeight) {
            params.height = mStartHeight;
            mRootView.requestLayout();
        }
    }

    public void setSendByKeyEnter(boolean sendByKeyEnter) {
        this.mSendByKeyEnter = sendByKeyEnter;
    }

    public void setContainStatusBar(boolean containStatusBar) {
        this.mIsContainStatusBar = containStatusBar;
    }

    public void disableInput(boolean isDisableInput) {
        // Swaps the input row for the tips area, one shown and the other gone.
        this.mRLInputArea.setVisibility(isDisableInput ? GONE : VISIBLE);
        this.mLLTipsArea.setVisibility(isDisableInput ? VISIBLE : GONE);
    }

    public void burnReadingMode(boolean isOpen) {
        this.mBurnReadingMode = isOpen;
        int iconVoiceRecord;
        int iconExpression;
        int iconFunction;
        int iconSend;
        int iconImageSelect;
        int iconTakePhoto;
        // Burn-reading mode changes only the button drawables and hint color; the send button
        // takes its selector as a background, unlike the other buttons, which take it as an image.
        if (mBurnReadingMode) {
            iconVoiceRecord = R.drawable.selector_chatinputbar_voicemessage_burnreading;
            iconExpression = R.drawable.selector_chatinputbar_expression_burnreading;
            iconFunction = R.drawable.selector_chatinputbar_more_burnreading;
            iconSend = R.drawable.selector_chatinputbar_send_burnreading;
            iconImageSelect = R.drawable.selector_chatinputbar_imageselect_burnreading;
            iconTakePhoto = R.drawable.selector_chatinputbar_takephoto_burnreading;
            mETSendText.setHintTextColor(mBurnReadingEditColor);
        } else {
            iconVoiceRecord = R.drawable.selector_chatinputbar_voicemessage;
            iconExpression = R.drawable.selector_chatinputbar_expression;
            iconFunction = R.drawable.selector_chatinputbar_more;
            iconSend = R.drawable.selector_chatinputbar_send;
            iconImageSelect = R.drawable.selector_chatinputbar_inmageselect;
            iconTakePhoto = R.drawable.selector_chatinputbar_takephoto;
            mETSendText.setHintTextColor(mNormalEditColor);
        }
        mIVInputModel.setImageResource(iconVoiceRecord);
        mIVExpression.setImageResource(iconExpression);
        mIVFunction.setImageResource(iconFunction);
        mIVImageSelect.setImageResource(iconImageSelect);
        mIVTakePhoto.setImageResource(iconTakePhoto);
        mSend.setBackgroundResource(iconSend);
    }
}
