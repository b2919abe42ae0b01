/*
 * Composite row for one recipient group: a title, the token field, an add button shown only while
 * the field has focus, and a details panel for the selected member. Selecting a chip fills the
 * panel with the member's name (or a placeholder) and email and points the delete and cancel
 * actions at that member; deselecting or removing a chip hides the panel. Token add and remove
 * events are relayed to the listeners registered through addMembersChangeListener.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.NewMailAddressBean;
import com.tokenautocomplete.TokenCompleteTextView;
import com.tokenautocomplete.FilteredArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 新建邮件中收件人、抄送、密送人布局
 */

public class NewMailAddressView extends NewMailBaseItemView {
    @BindView(R.id.tv_title)
    TextView mTVTitle;
    @BindView(R.id.iv_add_member)
    ImageView mIVAddMember;
    @BindView(R.id.nmatv_member)
    NewMailAddressTextView mNMATVMember;
    @BindView(R.id.ll_member_details)
    LinearLayout mLLMemberDetails;
    @BindView(R.id.tv_name)
    TextView mTVName;
    @BindView(R.id.tv_email)
    TextView mTVEmail;
    @BindView(R.id.tv_delete)
    TextView mTVDelete;
    @BindView(R.id.tv_cancel)
    TextView mTVCancel;

    /**
     * Receivers of add and remove events, kept in order; the single token listener set in
     * initListeners relays each event to all of them.
     */
    private final List<TokenCompleteTextView.TokenListener<NewMailAddressBean>> mMembersChangeListenerList = new ArrayList<>();

    public NewMailAddressView(Context context) {
        super(context);
    }

    public NewMailAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewMailAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initRootViewById() {
        return R.layout.view_new_mail_address;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // Delete and cancel handlers are set again on every selection, so they act on the most
        // recently selected bean.
        mNMATVMember.setOnMemberSelectedChangeListener((selected, bean) -> {
            if (selected) {
                String name = bean.getName();
                // A null or empty name shows the placeholder text.
                mTVName.setText(TextUtils.isEmpty(name) ? "无" : name);
                mTVEmail.setText(bean.getEmail());
                mTVDelete.setOnClickListener(v -> mNMATVMember.removeObject(bean));
                // Cancel clicks the same chip again, which deselects it and so hides the panel.
                mTVCancel.setOnClickListener(v -> mNMATVMember.clickMember(bean));
            }
            // Also runs on deselect, which hides the panel.
            setMailDetailsVisible(selected ? VISIBLE : GONE);
        });
        // On delete-key down, if the cursor sits at a single chip, the field selects or removes
        // that chip and the event is consumed; otherwise normal deletion proceeds.
        mNMATVMember.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && mNMATVMember.clickOrDeleteMemberIfCursorInOneSpan()) {
                    return true;
                }
            }
            return false;
        });
        mNMATVMember.setTokenListener(new TokenCompleteTextView.TokenListener<NewMailAddressBean>() {
            @Override
            public void onTokenAdded(NewMailAddressBean token) {
                for (TokenCompleteTextView.TokenListener<NewMailAddressBean> listener : mMembersChangeListenerList) {
                    listener.onTokenAdded(token);
                }
            }

            @Override
            public void onTokenRemoved(NewMailAddressBean token) {
                // The panel is hidden on any removal, because it may have been showing the removed
                // member.
                setMailDetailsVisible(GONE);
                for (TokenCompleteTextView.TokenListener<NewMailAddressBean> listener : mMembersChangeListenerList) {
                    listener.onTokenRemoved(token);
                }
            }
        });
        // Added to the field's focus-listener list rather than replacing earlier listeners.
        mNMATVMember.setOnFocusChangeListener((v, hasFocus) -> {
            // Shown only when this field itself has focus; visibility is written only when it
            // actually changes.
            int addVisible = v == mNMATVMember && hasFocus ? VISIBLE : GONE;
            if (addVisible != mIVAddMember.getVisibility()) {
                mIVAddMember.setVisibility(addVisible);
            }
        });
    }

    private void setMailDetailsVisible(int visibility) {
        mLLMemberDetails.setVisibility(visibility);
    }

    @Override
    protected void initData() {
        // An adapter that reports zero items and keeps no object, so no suggestions are ever
        // offered.
        mNMATVMember.setAdapter(new FilteredArrayAdapter<Object>(getContext(), 0, new Object[0]) {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            protected boolean keepObject(Object obj, String mask) {
                return false;
            }
        });

        // Syncs the add button with the current focus, since the focus listener fires only on
        // later changes.
        mIVAddMember.setVisibility(mNMATVMember.isFocused() ? VISIBLE : GONE);
    }

    /**
     * 添加收件人、抄送、密送人监听
     *
     * @param textWatcher 收件人、抄送、密送状态改变监听接口
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        mNMATVMember.addTextChangedListener(textWatcher);
    }

    /**
     * 添加收件人、抄送、密送人添加按钮的点击监听
     *
     * @param listener 收件人、抄送、密送人添加按钮的点击监听接口
     */
    public void setAddMemberClickListener(View.OnClickListener listener) {
        mIVAddMember.setOnClickListener(listener);
    }

    /**
     * 添加收件人、抄送、密送联系人
     *
     * @param bean 收件人、抄送、密送人实体类
     */
    public void addMember(NewMailAddressBean bean) {
        // The bean's email is passed to the library as the token's source text; an address already
        // present is rejected because duplicates are disallowed.
        mNMATVMember.addObject(bean, bean.getEmail());
    }

    /**
     * 设置收件人、抄送、密送人标题
     *
     * @param resId 收件人、抄送、密送人对应的文字资源id
     */
    public void setMemberTitle(@StringRes int resId) {
        mTVTitle.setText(resId);
    }

    /**
     * 获取收件人、抄送、密送人列表
     *
     * @return 收件人、抄送、密送人所有成员数据列表
     */
    public List<NewMailAddressBean> getMembers() {
        return mNMATVMember.getObjects();
    }

    /**
     * 判断指定的成员编辑框是否获取到了焦点
     *
     * @param focusView 编辑框
     * @return true：该编辑框获取焦点 false：该编辑框没有获取焦点
     */
    public boolean isFocusMember(View focusView) {
        // Identity comparison with the inner token field.
        return mNMATVMember == focusView;
    }

    /**
     * 获取收件人、抄送、密送编辑框的文本编辑信息
     *
     * @return 收件人、抄送、密送编辑框的文本编辑信息
     */
    public Editable getMemberText() {
        return mNMATVMember.getText();
    }

    /**
     * 获取收件人、抄送、密送编辑框的占位文本
     *
     * @return 收件人、抄送、密送编辑框的占位文本
     */
    public CharSequence getMemberHint() {
        return mNMATVMember.getHint();
    }

    /**
     * 获取收件人、抄送、密送编辑框
     *
     * @return 收件人、抄送、密送编辑框EditText
     */
    public EditText getEditText() {
        return mNMATVMember;
    }

    /**
     * 添加收件人、抄送、密送成员改变监听
     *
     * @param listener 收件人、抄送、密送成员改变监听
     */
    public void addMembersChangeListener(@NonNull TokenCompleteTextView.TokenListener<NewMailAddressBean> listener) {
        // Duplicates are allowed here, so a listener added twice fires twice; remove drops one
        // occurrence per call.
        mMembersChangeListenerList.add(listener);
    }

    /**
     * 移除收件人、抄送、密送成员改变监听
     *
     * @param listener 收件人、抄送、密送成员改变监听
     */
    public void removeMembersChangeListener(@NonNull TokenCompleteTextView.TokenListener<NewMailAddressBean> listener) {
        mMembersChangeListenerList.remove(listener);
    }
}
