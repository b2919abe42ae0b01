/*
 * Recipient token field built on TokenCompleteTextView. Each NewMailAddressBean is drawn as an
 * inflated chip inside an image span, and text that the input method composes or commits is
 * swapped for an empty string. Tapping a chip toggles its selection, and the chip's listener
 * forwards that change with the bean to one OnMemberSelectedChangeListener. Focus listeners are
 * collected in a list and fanned out by one dispatcher installed on the superclass.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.NewMailAddressBean;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 自定义邮件收件人、抄送、密送人布局中AddTextView
 */

public class NewMailAddressTextView extends NewMailBaseTokenTextView<NewMailAddressBean> {

    /**
     * Every non-null listener given to setOnFocusChangeListener, called in the order added by the
     * dispatcher set in init.
     */
    private final List<OnFocusChangeListener> mFocusListeners = new ArrayList<>();

    private OnMemberSelectedChangeListener mListener;

    public NewMailAddressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The other two constructors delegate here, so init runs exactly once per instance.
        super(context, attrs, defStyleAttr);
        init();
    }

    public NewMailAddressTextView(Context context) {
        this(context, null);
    }

    public NewMailAddressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setCursorVisible(false);
        // Either the ASCII comma or the full-width comma ends a token.
        setSplitChar(new char[]{',', '，'});
        // Deleting a chip removes it whole, and a tap toggles a chip between selected and
        // deselected.
        setDeletionStyle(TokenCompleteTextView.TokenDeleteStyle.Clear);
        setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.SelectDeselect);
        // Adding an address that is already present is rejected, and chips stay expanded when the
        // field loses focus.
        allowDuplicates(false);
        allowCollapse(false);

        // Calls super directly because the overridden setter only records listeners; this single
        // dispatcher forwards each focus change to all of them.
        super.setOnFocusChangeListener((v, hasFocus) -> {
            for (OnFocusChangeListener listener : mFocusListeners) {
                listener.onFocusChange(v, hasFocus);
            }
        });
    }

    @Override
    protected View getViewForObject(NewMailAddressBean bean) {
        // Each bean gets a fresh chip whose listener captures that bean, so selection events name
        // the right member.
        NewMailAddressItemTextView itemTextView = (NewMailAddressItemTextView)
                mLayoutInflater.inflate(R.layout.view_new_mail_address_item, null);
        itemTextView.setSelectedChangeListener(selected -> {
            if (mListener != null) {
                mListener.onSelectedChange(selected, bean);
            }
        });
        itemTextView.setText(bean.getTitle());
        return itemTextView;
    }

    @Override
    protected NewMailAddressBean defaultObject(String completionText) {
        // Text that becomes a token without a matching object turns into a bean built from that
        // text alone, with the first two constructor arguments null.
        return new NewMailAddressBean(null, null, completionText);
    }

    /**
     * 点击指定的成员
     *
     * @param bean 指定成员的实体数据
     */
    public void clickMember(NewMailAddressBean bean) {
        NewMailTokenImageSpan[] spans = getSpans(0, getText().length());
        for (TokenImageSpan span : spans) {
            // Matching is by identity, not equals, so the caller must pass the exact bean instance
            // that was added; onClick toggles it like a tap.
            if (span.getToken() == bean) {
                span.onClick();
                break;
            }
        }
    }

    /**
     * 当光标在某个成员内部时点击或删除该成员
     *
     * @return true：点击或删除成功 false：点击或删除失败
     */
    public boolean clickOrDeleteMemberIfCursorInOneSpan() {
        boolean clickOrDelete = false;
        int selectionStart = getSelectionStart();
        int selectionEnd = getSelectionEnd();
        // With a bare cursor the search looks one character back, so a cursor just after a chip
        // finds it. For example, cursor 5 searches 4..4, and cursor 0 is clamped to 0..0.
        if (selectionEnd == selectionStart) {
            int selection = selectionStart - 1;
            if (selection < 0) {
                selection = 0;
            }
            selectionEnd = selection;
            selectionStart = selection;
        } else if (selectionEnd < selectionStart) {
            return false;
        }
        NewMailTokenImageSpan[] spans = getSpans(selectionStart, selectionEnd);
        // Acts only when exactly one chip overlaps the range: a selected chip is removed and an
        // unselected one is selected, so pressing delete twice removes it.
        if (spans.length == 1) {
            if (spans[0].getView().isSelected()) {
                removeObject(spans[0].getToken());
            } else {
                spans[0].onClick();
            }
            clickOrDelete = true;
        }
        return clickOrDelete;
    }

    private NewMailTokenImageSpan[] getSpans(int start, int end) {
        Editable text = getText();
        return text.getSpans(start, end, NewMailTokenImageSpan.class);
    }

    /**
     * 设置成员选择状态改变后的监听
     *
     * @param listener 成员选择状态改变后的监听事件
     */
    public void setOnMemberSelectedChangeListener(OnMemberSelectedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected TokenImageSpan buildSpanForObject(NewMailAddressBean obj) {
        if (obj == null) {
            return null;
        }
        View tokenView = getViewForObject(obj);
        // The subclass span is used so getSpans can find these spans and read their view; width is
        // capped at maxTextWidth.
        return new NewMailTokenImageSpan(tokenView, obj, (int) maxTextWidth());
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Listeners are appended, never replaced, and null is ignored; there is no way to remove
        // one.
        if (l != null) {
            mFocusListeners.add(l);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs) {
        // Wraps the connection so keyboard text is dropped, while other calls such as deletes pass
        // through to the real connection.
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection != null) {
            connection = new NewMailInputConnection(connection, true);
        }
        return connection;
    }

    /**
     * 屏蔽软键盘输入的文本，包括输入法的Composition
     */
    private class NewMailInputConnection extends InputConnectionWrapper {

        private NewMailInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            // The composition becomes empty, but the cursor offset is still applied.
            return super.setComposingText("", newCursorPosition);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            return super.commitText("", newCursorPosition);
        }
    }

    /**
     * Exposes the library span's protected view so a chip's selected state can be read.
     */
    private class NewMailTokenImageSpan extends TokenImageSpan {

        private NewMailTokenImageSpan(View view, NewMailAddressBean token, int maxWidth) {
            super(view, token, maxWidth);
        }

        public View getView() {
            return this.view;
        }

    }

    /**
     * 定义收件人、抄送、密送成员选择状态改变的监听接口
     */
    public interface OnMemberSelectedChangeListener {
        /**
         * 选择状态改变
         *
         * @param selected true：选中状态 false：非选中状态
         * @param bean     成员
         */
        void onSelectedChange(boolean selected, NewMailAddressBean bean);
    }
}
