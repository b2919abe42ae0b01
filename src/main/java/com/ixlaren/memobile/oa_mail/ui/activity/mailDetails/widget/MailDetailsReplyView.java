/*
 * Shows a reply box for a mail inside a bottom dialog and slides it up once the soft keyboard is
 * showing. showDialog detaches the view from any parent and registers a pre-draw listener before
 * building the dialog around it. On each pre-draw the listener pushes the view below its own
 * height and asks for the keyboard, retrying on later passes until that succeeds. cancelDialog and
 * the dialog's cancel callback clear mDialog and stop the animation. Callers read or clear the
 * typed text and attach listeners for send and full screen.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.view.edittext.superedittext.SuperEditText;
import com.taltetec.dialogbuilder.BaseDialogBuilder;
import com.taltetec.dialogbuilder.DialogBuilders;

/**
 * 回复邮件的布局， ItemView 的.
 */
public class MailDetailsReplyView extends BaseItemView {

    @BindView(R.id.tv_send_to_who)
    TextView mTVSendWho;
    @BindView(R.id.et_reply_content)
    SuperEditText mSETReplyContent;
    @BindView(R.id.iv_fullscreen)
    ImageView mIVFullScreen;
    @BindView(R.id.tv_send)
    TextView mTVSend;

    private InputMethodManager mInputManager;       // 键盘的管理器.
    /**
     * Holds the dialog from the last showDialog call; the cancel listener sets it back to null.
     */
    private android.app.Dialog mDialog;

    /**
     * Kept in a field so preDialogShow can remove and re-add this same instance.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            // Moving the view down by its full height hides it below the dialog's bottom edge
            // until the slide-in starts.
            MailDetailsReplyView.this.setTranslationY(MailDetailsReplyView.this.getHeight());   // 这里将布局移动到屏幕的底部来
            if (mInputManager != null) {
                // Returning false cancels this draw pass, and the listener stays registered, so
                // the next pre-draw tries to show the keyboard again.
                boolean success = mInputManager.showSoftInput(mSETReplyContent, 0);  // 弹出键盘失败，则直接返回 false
                if (!success)
                    return false;

                // The listener is removed only after the keyboard shows, so the slide-in is
                // started once per registration.
                MailDetailsReplyView.this.getViewTreeObserver().removeOnPreDrawListener(this);  // 移除掉监听器
                // The view waits 500 ms and then slides up over 500 ms, back to its normal
                // position.
                ViewCompat.animate(MailDetailsReplyView.this)
                        .translationY(0.0F)
                        .setDuration(500L)
                        .setStartDelay(500L)
                        .start();
                return true;
            }
            return true;
        }
    };


    public MailDetailsReplyView(Context context) {
        this(context, null);
    }

    public MailDetailsReplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailDetailsReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The input manager is looked up once here and later used by preDrawListener on every
        // attempt to show the keyboard.
        mInputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_mail_details_reply_dialog;
    }

    /**
     * 点击 全屏 图标的监听器.
     */
    public void setFullScreenClickListener(OnClickListener listener) {
        mIVFullScreen.setOnClickListener(listener);
    }

    /**
     * 发送回复内容点击事件处理.
     */
    public void setSendClickListener(OnClickListener listener) {
        mTVSend.setOnClickListener(listener);
    }

    /**
     * 设置 回复给谁 的名称显示.
     *
     * @param replyWho 回复对象的名称
     */
    public void sendToWho(String replyWho) {
        // replyWho is passed as the format argument of the send_to string.
        mTVSendWho.setText(getContext().getString(R.string.send_to, replyWho));
    }

    /**
     * 获取回复的具体内容.
     *
     * @return 回复内容的字符串表示
     */
    public String getReplyContent() {
        return mSETReplyContent.getText().toString();
    }

    /**
     * 清除掉回复的内容.
     */
    public void clearReplyContent() {
        mSETReplyContent.setText("");
    }

    /**
     * 将对话框关闭.
     */
    public void cancelDialog() {
        // Does nothing when no dialog exists. Cancelling runs the dialog's cancel listener, which
        // clears mDialog.
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    /**
     * 显示对话框.
     */
    public void showDialog() {
        // A view can have only one parent, so it is removed from any earlier container before the
        // dialog takes it as its content.
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        // The listener is registered before the dialog is built, so it is already in place for the
        // view's first draw inside the dialog.
        preDialogShow();
        // The dialog is transparent, full width, as tall as its content, anchored to the bottom,
        // and closes on outside taps or back.
        mDialog = DialogBuilders.createCustomBuilder(getContext()) // 创建自定义对话框（全透明）
                .setView(MailDetailsReplyView.this)
                .setTransparentBackground()
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setDirection(BaseDialogBuilder.DIRECTION_BOTTOM)
                .setWindowAnimations(true, R.style.MailDetailsReplyDialogAnimation)
                .setOnCancelListener(dialog -> {
                    // Stops any pending or running slide animation so it does not act on a view
                    // whose dialog is gone.
                    ViewCompat.animate(MailDetailsReplyView.this).cancel();
                    mDialog = null;
                })
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .create();

    }

    /**
     * 预先要完成的操作有两步.
     * <p>
     * <ul>
     * <li>1、移除之前添加的 {@link #preDrawListener} </li>
     * <li>2、添加 {@link #preDrawListener}，在绘制前完成将控件从底部移入的动画</li>
     * </ul>
     */
    private void preDialogShow() {
        // Removing first keeps a single registration even when showDialog is called again before
        // the listener has removed itself.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

}
