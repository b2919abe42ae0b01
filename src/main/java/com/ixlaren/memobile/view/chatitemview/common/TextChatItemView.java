/*
 * Provides the text body of a chat message: setMessageContent creates an ExpressionTextView inside
 * the given container, using padding and max width loaded once into static fields by
 * initChildFields and a text size taken from the theme. Sent messages colour it white, received
 * ones with a resource colour. The public methods forward text, size, touch and click handlers,
 * and recycling to that one view, so they need setMessageContent to have run first.
 */
package com.ixlaren.memobile.view.chatitemview.common;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.view.emoji.ExpressionTextView;
import com.ixlaren.memobile.view.emoji.TextHandler;

public class TextChatItemView extends CommonChatItemView {

    /**
     * Shared by every instance: once set, the colour, padding and max width below are read from
     * resources only the first time any instance runs initChildFields.
     */
    private static boolean CONSTANT_IS_INIT = false;
    private static int TEXT_COLOR_BLACK;
    private static int TEXT_MAX_WIDTH;
    private static int TEXT_PADDING;

    private ExpressionTextView mTextView;

    public TextChatItemView(Context context) {
        super(context);
    }

    @Override
    protected void initChildFields() {
        // The outer check skips locking once the values are loaded; the inner one stops a thread
        // that waited on the lock from loading them again.
        if (!CONSTANT_IS_INIT) {
            synchronized (TextChatItemView.class) {
                if (!CONSTANT_IS_INIT) {
                    TEXT_COLOR_BLACK = ResourcesUtil.getResourcesColor(mContext, R.color.textchatitemview_text_black);
                    // Adding 0.5 before the int cast rounds to nearest: a dimension of 12.4 px
                    // becomes 12, and 12.6 px becomes 13.
                    TEXT_PADDING = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.textchatitemview_padding) + 0.5);
                    TEXT_MAX_WIDTH = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.textchatitemview_maxwidth) + 0.5);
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
        mTextView = new ExpressionTextView(mContext);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(mContext, R.attr.chat_text_message_text_size));
        mTextView.setPadding(TEXT_PADDING, TEXT_PADDING, TEXT_PADDING, TEXT_PADDING);
        mTextView.setMaxWidth(TEXT_MAX_WIDTH);
        // Together with TruncateAt.END, text beyond 300 lines is cut off and ends in an ellipsis.
        mTextView.setMaxLines(300);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        containView.addView(mTextView);
        return true;
    }

    @Override
    protected void initChildListener() {
    }

    @Override
    protected void setSendMessageContentLayout() {
        //文字颜色是白色
        mTextView.setTextColor(Color.WHITE);
    }

    @Override
    protected void setReceiveMessageContentLayout() {
        mTextView.setTextColor(TEXT_COLOR_BLACK);
    }

    public void setTextSize(float textSize) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setMessage(String message) {
        mTextView.setText(message);
    }

    public void setOnContentTouchListener(View.OnTouchListener listener) {
        mTextView.setOnTouchListener(listener);
    }

    public void setContentClickAction(TextHandler.ContentOnClickAction action) {
        mTextView.setContentOnClickAction(action);
    }

    public void touchContentEvent(MotionEvent event) {
        MovementMethod movementMethod = mTextView.getMovementMethod();
        CharSequence text = mTextView.getText();
        // The current text is wrapped in a new SpannableString because MovementMethod.onTouchEvent
        // takes a Spannable; when there is no movement method the event is dropped.
        if (null != movementMethod)
            movementMethod.onTouchEvent(mTextView, new SpannableString(text), event);
    }

    public void recycle() {
        mTextView.recycle();
    }

    @Override
    public TextView getContentView() {
        return mTextView;
    }
}
