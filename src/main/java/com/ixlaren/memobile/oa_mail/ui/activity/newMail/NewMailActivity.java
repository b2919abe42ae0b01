/*
 * Builds the compose screen for a new mail and acts as the view half of an MVP pair: user actions
 * go to the presenter returned by initPresenter, and the presenter calls back through the
 * INewMailView methods to fill fields, show dialogs and read the draft. Three NewMailAddressView
 * fields hold recipient tokens, and their token and focus events drive two things: the
 * recent-contacts strip and the enabled state of the top-bar send button. A send tap first checks
 * for typed addresses that were never turned into tokens. The presenter then reads everything
 * through obtainNewMailParams. Setup needs initViews before initListener, and initListener before
 * initData, because each step uses fields the earlier one assigns.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.gdmail.model.MailAddress;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.activity.lastcontact.LastContactActivity;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.adapter.NewMailAttachmentAdapter;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.adapter.NewMailLastContactsAdapter;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.FileInfoBean;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.NewMailAddressBean;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.NewMailParamsBean;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget.NewMailAddressView;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget.NewMailCancelDialogView;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget.NewMailContentEditText;
import com.ixlaren.memobile.oa_mail.ui.base.OAMailBaseActivity;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBar;
import com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar.NavigationTopBarBuilder;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.ui.SoftKeyBoardListener;
import com.ixlaren.memobile.view.edittext.superedittext.SuperEditText;
import com.ixlaren.memobile.view.refreshrecyclerview.DefaultDecoration;
import com.taltetec.dialogbuilder.DialogBuilders;
import com.taltetec.dialogbuilder.LoadingDialogBuilder;
import com.taltetec.imagepickerlib.model.ImageClickEvent;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新建邮件界面
 */

public class NewMailActivity extends OAMailBaseActivity<NewMailContract.INewMailPresenter>
        implements NewMailContract.INewMailView {

    /**
     * 文件分享 - 请求码
     */
    private static final int REQUEST_SHARE_FILE = 0x359;

    /**
     * 顶部标题栏
     */
    @BindView(R.id.ntb_title)
    NavigationTopBar mNTBTitle;

    /**
     * 收件人
     */
    @BindView(R.id.nmav_receiver)
    NewMailAddressView mNMAVReceiver;

    /**
     * 抄送
     */
    @BindView(R.id.nmav_cc)
    NewMailAddressView mNMAVCc;

    /**
     * 密送
     */
    @BindView(R.id.nmav_bcc)
    NewMailAddressView mNMAVBcc;

    /**
     * 附件列表
     */
    @BindView(R.id.rv_attachment_list)
    RecyclerView mRVAttachmentList;

    /**
     * 添加图片附件
     */
    @BindView(R.id.iv_add_image)
    ImageView mIVAddImage;

    /**
     * 添加文件（附件列表）
     */
    @BindView(R.id.iv_add_file)
    ImageView mIVAddFile;

    /**
     * Subject field. Its right compound drawable works as an extra add-image button, and its text
     * is one of the two conditions for enabling send.
     */
    @BindView(R.id.set_mail_theme)
    SuperEditText mSETTheme;

    /**
     * Body editor. Its selection is saved in onPause and restored in onResume.
     */
    @BindView(R.id.nmcet_mail_content)
    NewMailContentEditText mNMCETContent;

    /**
     * Horizontal strip of recent contacts. It is visible only while an address field has focus or
     * the keyboard is up with an address field focused.
     */
    @BindView(R.id.mRvLastContacts)
    RecyclerView mRvLastContacts;

    /**
     * 密送区域
     */
    @BindView(R.id.ll_bcc_area)
    LinearLayout mLLBccArea;

    /**
     * 收件人、抄送、密送封装数组
     */
    private NewMailAddressView[] mNMATVs;

    /**
     * 取消按钮
     */
    private View.OnClickListener mCancelClickListener;

    /**
     * 发送按钮
     */
    private View.OnClickListener mSendClickListener;

    /**
     * 顶部发送按钮文字
     */
    private TextView mTVSend;

    /**
     * 取消点击后显示的弹框视图
     */
    private NewMailCancelDialogView mNMCDVCancel;

    /**
     * 取消弹框
     */
    private Dialog mCancelDialog;

    /**
     * 正在发送弹框
     */
    private Dialog mSendingDialog;

    /**
     * 附件列表适配器
     */
    private NewMailAttachmentAdapter mAttachmentAdapter;

    /**
     * Body selection saved in onPause. The value -1 means nothing has been saved yet, and TextView
     * also reports -1 when there is no selection, so onResume skips restoring in either case.
     */
    private int mContentSelectionStart = -1;
    private int mContentSelectionEnd = -1;

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the range captured at the last pause, for example a cursor at 5..5, so
        // returning from a picker keeps the caret where the user left it.
        if (mContentSelectionStart > -1 && mContentSelectionEnd > -1) {
            mNMCETContent.setSelection(mContentSelectionStart, mContentSelectionEnd);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mContentSelectionStart = mNMCETContent.getSelectionStart();
        mContentSelectionEnd = mNMCETContent.getSelectionEnd();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back is consumed on key-up and sent to the presenter's cancel flow, the same path as the
        // top-bar cancel button. Super is not called, so the activity is not finished directly
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getIPresenter().onCancelClick();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected NewMailContract.INewMailPresenter initPresenter() {
        return new NewMailPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_new_mail);
    }

    @Override
    protected void initViews() {
        // Fixed order of receiver, cc, bcc. The loop in initListener and checkNMATVs iterate this
        // array, so it must exist before initListener runs.
        mNMATVs = new NewMailAddressView[]{mNMAVReceiver, mNMAVCc, mNMAVBcc};
        mNMCDVCancel = new NewMailCancelDialogView(this);
    }

    @Override
    protected void initListener() {

        /*
        * 初始化各个点击事件
        * */
        getRootView().getViewTreeObserver()
                .addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {

                    // Focusing into cc or bcc shows the bcc row and gives cc its own title. Focus
                    // moving anywhere else hides the row and restores the combined "cc and bcc"
                    // title, but only when bcc has no tokens, so a filled bcc stays visible.
                    if (mNMAVCc.isFocusMember(newFocus) || mNMAVBcc.isFocusMember(newFocus)) {
                        mLLBccArea.setVisibility(View.VISIBLE);
                        mNMAVCc.setMemberTitle(R.string.cc);
                    } else if (mNMAVBcc.getMembers().isEmpty()) {
                        mLLBccArea.setVisibility(View.GONE);
                        mNMAVCc.setMemberTitle(R.string.cc_and_bcc);
                    }
                });

        // Any token added to or removed from any of the three fields refetches recent contacts.
        // The presenter answers through showLastContacts, which filters out the current tokens. A
        // second, separate listener from initSendEnableListeners is attached to the same views.
        TokenCompleteTextView.TokenListener<NewMailAddressBean> tokenListener = new TokenCompleteTextView.TokenListener<NewMailAddressBean>() {
            @Override
            public void onTokenAdded(NewMailAddressBean newMailAddressBean) {
                getIPresenter().getLastContacts();
            }

            @Override
            public void onTokenRemoved(NewMailAddressBean newMailAddressBean) {
                getIPresenter().getLastContacts();
            }
        };


        for (NewMailAddressView v : mNMATVs) {
            v.addMembersChangeListener(tokenListener);
        }
        mNMAVReceiver.setAddMemberClickListener(v -> getIPresenter().onAddReceiverClick());
        mNMAVCc.setAddMemberClickListener(v -> getIPresenter().onAddCCClick());
        mNMAVBcc.setAddMemberClickListener(v -> getIPresenter().onAddBCCClick());
        mIVAddImage.setOnClickListener(v -> getIPresenter().onAddImageClick());
        mIVAddFile.setOnClickListener(v -> getIPresenter().onAddFileClick());

        // Both click listeners are created here but only attached to the top bar in initTopBar,
        // during initData. If initData ran first, the buttons would get null listeners.
        mCancelClickListener = v -> getIPresenter().onCancelClick();
        mSendClickListener = v -> {
            // Send is only forwarded when no field still holds typed text without a confirmed
            // token.
            if (checkNMATVs()) {//核对收件人、抄送、密送中输入的地址是否已确认添加
                getIPresenter().onSendClick();
            }
        };

        mSETTheme.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // right drawable.
                final int DRAWABLE_RIGHT = 2;

                Drawable drawable = mSETTheme.getCompoundDrawables()[DRAWABLE_RIGHT];//得到drawableRight对象
                if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {//判断是否drawableRight处有空间
                    // The tap hits the drawable when x lies past width minus right padding minus
                    // drawable width. For example, width 600, padding 20 and drawable 48 give 532,
                    // so x=550 triggers add-image.
                    if (event.getX() > (mSETTheme.getWidth() - mSETTheme.getPaddingRight() - drawable.getIntrinsicWidth())) {//判断是否点击到drawableRight
                        //DrawableRight不为空，且点击到Right区域
                        getIPresenter().onAddImageClick();
                    }
                }

                // Returning false leaves the touch to the EditText, so focus and cursor placement
                // still work on the same tap.
                return false;
            }
        });


        setOnShowLastContactsListener(mNMAVReceiver.getEditText());
        setOnShowLastContactsListener(mNMAVCc.getEditText());
        setOnShowLastContactsListener(mNMAVBcc.getEditText());

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // When the keyboard appears, the contacts strip is shown only if one of the three
                // address inputs has focus. Keyboard hiding always hides it, whatever the focus.
                if (mNMAVReceiver.getEditText().isFocused()
                        || mNMAVCc.getEditText().isFocused()
                        || mNMAVBcc.getEditText().isFocused()) {
                    mRvLastContacts.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                mRvLastContacts.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 当文字框获取焦点时显示最近联系人列表
     *
     * @param et
     */
    private void setOnShowLastContactsListener(EditText et) {
        // Gaining focus both requests fresh contacts and shows the strip right away, so the
        // previous adapter is visible until the presenter's reply replaces it.
        et.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                getIPresenter().getLastContacts();
                mRvLastContacts.setVisibility(View.VISIBLE);
            } else
                mRvLastContacts.setVisibility(View.GONE);
        });
    }

    @Override
    protected void initData() {
        // Registration for ImageClickEvent. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initTopBar();
        initReceiver();
        initAttachmentList();
    }

    /**
     * 初始化顶部菜单栏
     */
    private void initTopBar() {
        NavigationTopBarBuilder
                .create()
                .onlyText(this)
                .width(LinearLayout.LayoutParams.WRAP_CONTENT)
                .rippleBackground()
                .left(1)
                .paddingRes(R.dimen.new_mail_top_bar_only_text_btn_x_padding,
                        0,
                        R.dimen.new_mail_top_bar_only_text_btn_x_padding,
                        0)
                .content(R.string.cancel)
                .contentSizeRes(R.dimen.new_mail_top_bar_left_right_text_size)
                .click(mCancelClickListener)
                .build(mNTBTitle);

        // The builder returns the right-hand text view, which is kept so its enabled state can be
        // toggled later. Its colour list gives it a distinct look when disabled.
        mTVSend = NavigationTopBarBuilder
                .create()
                .onlyText(this)
                .width(LinearLayout.LayoutParams.WRAP_CONTENT)
                .rippleBackground()
                .right(1)
                .paddingRes(R.dimen.new_mail_top_bar_only_text_btn_x_padding,
                        0,
                        R.dimen.new_mail_top_bar_only_text_btn_x_padding,
                        0)
                .content(R.string.send)
                .contentSizeRes(R.dimen.new_mail_top_bar_left_right_text_size)
                .contentColor(ResourcesUtil.getResourcesColorList(this, R.color.view_new_mail_top_bar_send_text_color))
                .click(mSendClickListener)
                .build(mNTBTitle);
        //默认发送按钮不可点
        mTVSend.setEnabled(false);
        // Must run after mTVSend is assigned, because the runnable inside writes to it.
        initSendEnableListeners();

        NavigationTopBarBuilder
                .create()
                .onlyText(this)
                .width(LinearLayout.LayoutParams.WRAP_CONTENT)
                .center()
                .contentSizeRes(R.dimen.new_mail_top_bar_center_text_size)
                .content(R.string.new_mail)
                .build(mNTBTitle);
    }

    /**
     * 初始化主题、收件人、抄送、密送的输入框监听
     */
    private void initSendEnableListeners() {
        // Send is enabled when at least one of the three fields has a token and the subject is
        // non-empty. The body is not checked. For example, an empty receiver, one cc token and
        // subject "Hi" gives enabled; clearing the subject disables it again.
        Runnable runnable = () -> mTVSend.setEnabled((!mNMAVReceiver.getMembers().isEmpty()
                || !mNMAVCc.getMembers().isEmpty() || !mNMAVBcc.getMembers().isEmpty())
                && !TextUtils.isEmpty(mSETTheme.getText()));
        TokenCompleteTextView.TokenListener<NewMailAddressBean> tokenListener = new TokenCompleteTextView.TokenListener<NewMailAddressBean>() {
            @Override
            public void onTokenAdded(NewMailAddressBean token) {
                runnable.run();
            }

            @Override
            public void onTokenRemoved(NewMailAddressBean token) {
                runnable.run();
            }
        };
        // Token changes in any field and every subject edit re-evaluate the same runnable, so the
        // button tracks both conditions.
        mNMAVCc.addMembersChangeListener(tokenListener);
        mNMAVBcc.addMembersChangeListener(tokenListener);
        mNMAVReceiver.addMembersChangeListener(tokenListener);
        mSETTheme.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                runnable.run();
            }
        });
    }

    /**
     * 初始化收件人、抄送、密送
     */
    private void initReceiver() {
        mNMAVReceiver.setMemberTitle(R.string.receiver);
        // cc starts with the combined title because the bcc row is hidden until cc or bcc gains
        // focus, as handled by the focus listener in initListener.
        mNMAVCc.setMemberTitle(R.string.cc_and_bcc);
        mNMAVBcc.setMemberTitle(R.string.bcc);
    }

    /**
     * 初始化附件列表
     */
    private void initAttachmentList() {
        // The adapter starts with a null list. The delete callback removes by the holder's current
        // adapter position. The lambda refers to mAttachmentAdapter, which is assigned by the time
        // any click can happen.
        mAttachmentAdapter = new NewMailAttachmentAdapter(this, null,
                holder -> mAttachmentAdapter.removeItem(holder.getAdapterPosition()));
        mAttachmentAdapter.setOnItemClickListener((v, fileInfoBean) -> getIPresenter().openAttachmentFile(fileInfoBean));
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
        // Adding 0.5 before the int cast rounds the pixel dimension to the nearest value, for
        // example 7.6 becomes 8 instead of 7.
        int margin = (int) (ResourcesUtil.getResourcesDimen(this, R.dimen.new_mail_attachment_list_item_margin) + 0.5);
        RecyclerView.ItemDecoration decoration = new DefaultDecoration(DefaultDecoration.Orientation.VERTICAL, 0, margin,
                true, true);
        mRVAttachmentList.setLayoutManager(manager);
        mRVAttachmentList.addItemDecoration(decoration);
        mRVAttachmentList.setAdapter(mAttachmentAdapter);
    }

    /**
     * 检查收件人、抄送、密送中输入的地址是否确认添加
     */
    private boolean checkNMATVs() {
        // A field is flagged only when it has no tokens yet has leftover text. A field with one
        // token plus pending text is not flagged.
        List<CharSequence> places = new ArrayList<>();
        for (NewMailAddressView view : mNMATVs) {
            if (view.getMembers().isEmpty() && !TextUtils.isEmpty(view.getMemberText())) {
                places.add(view.getMemberHint());
            }
        }

        boolean valid = true;
        if (!places.isEmpty()) {
            valid = false;
            String tips = ResourcesUtil.getResourcesString(this, R.string.please_click_to_sure_the_address_which_on_the_xxx);
            StringBuilder placesResult = new StringBuilder();
            // Joins the flagged fields' hints in array order, each quoted and separated by a
            // full-width comma, for example "To"，"Cc". The result fills the format placeholder of
            // the toast string.
            for (int i = 0; i < places.size(); i++) {
                if (i > 0) {
                    placesResult.append("，");
                }
                placesResult.append("\"").append(places.get(i)).append("\"");
            }
            ToastUtils.showLong(String.format(Locale.getDefault(), tips, placesResult.toString()));
        }
        return valid;
    }

    @Override
    public void showCancelDialog(int resId, View.OnClickListener cancelListener, View.OnClickListener sureListener) {
        showCancelDialog(ResourcesUtil.getResourcesString(this, resId), cancelListener, sureListener);
    }

    @Override
    public void showCancelDialog(String cancelTips, View.OnClickListener cancelListener, View.OnClickListener sureListener) {
        // The same dialog view is reused for every cancel prompt, and Android refuses to add a
        // view that already has a parent, so it is detached from the previous dialog before
        // setView.
        ViewParent parent = mNMCDVCancel.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mNMCDVCancel);
        }
        mNMCDVCancel.setCancelTips(cancelTips);
        // Each button first cancels the current dialog, then calls the caller's listener if one
        // was given, so the presenter's callback runs after the dialog has been cancelled.
        mNMCDVCancel.setCancelListener(v -> {
            if (mCancelDialog != null && mCancelDialog.isShowing()) {
                mCancelDialog.cancel();
            }
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });
        mNMCDVCancel.setSureListener(v -> {
            if (mCancelDialog != null && mCancelDialog.isShowing()) {
                mCancelDialog.cancel();
            }
            if (sureListener != null) {
                sureListener.onClick(v);
            }
        });
        // The cancel listener clears the field, so the isShowing checks above only act on the
        // dialog built by the latest call.
        mCancelDialog = DialogBuilders.createCustomBuilder(this)
                .setView(mNMCDVCancel)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnCancelListener(dialogInterface -> mCancelDialog = null)
                .create();
    }

    @Override
    public void showProgressDialog(boolean show, @StringRes int resId, int progress) {

        // A show of false dismisses and drops the dialog. A show of true formats resId with the
        // progress value, then updates the existing dialog's text or builds a new one.
        if (!show) {
            if (mSendingDialog != null) {
                if (mSendingDialog.isShowing()) {
                    mSendingDialog.dismiss();
                }
                mSendingDialog = null;
            }
        } else {
            String tips = getString(resId, progress);
            if (mSendingDialog != null) {
                LoadingDialogBuilder.updateTips(mSendingDialog, tips);
                if (!mSendingDialog.isShowing()) {
                    mSendingDialog.show();
                }
            } else {
                mSendingDialog = DialogBuilders.createLoadingBuilder(this)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setTips(tips)
                        .setTintColorRes(R.color.violet_theme)
                        .create();
            }
        }
        // Send stays disabled while progress is requested and is enabled again when it is hidden.
        // This prevents a second send during an ongoing one.
        mTVSend.setEnabled(!show);
    }

    @Override
    public void setSubject(String subject) {
        mSETTheme.setText(subject);
    }

    @Override
    public void setSubject(int resId, Object... format) {
        mSETTheme.setText(getString(resId, format));
    }

    @Override
    public void setContent(String content) {
        mNMCETContent.setText(content);
        // Setting the body also focuses it and moves the caret to the end of the new text.
        showCursorInEditContent();
    }

    @Override
    public void showCursorInEditContent() {
        mNMCETContent.requestFocusFromTouch();
        mNMCETContent.setSelection(mNMCETContent.getText().length());
    }

    @Override
    public void addReceiver(List<NewMailAddressBean> receiverList) {
        handleNewMailAddressBeanList(mNMAVReceiver, receiverList);
    }

    @Override
    public void addCC(List<NewMailAddressBean> ccList) {
        handleNewMailAddressBeanList(mNMAVCc, ccList);
    }

    @Override
    public void addBCC(List<NewMailAddressBean> bccList) {
        handleNewMailAddressBeanList(mNMAVBcc, bccList);
    }

    @Override
    public void addAttachmentList(List<FileInfoBean> fileInfoBeanList) {
        // Appends to the attachments already shown rather than replacing them.
        mAttachmentAdapter.addItemList(fileInfoBeanList);
    }

    @Override
    public void showLastContacts(List<MailAddress> contacts) {
        // At 10 or more contacts a marker entry, with email "more" and a localised name, is
        // appended to the caller's list. Clicks later recognise the marker by that email.
        if (contacts.size() >= 10) {
            MailAddress moreAddress = new MailAddress();
            moreAddress.setEmail("more");
            moreAddress.setName(getString(R.string.more));
            contacts.add(moreAddress);
        }
        // Removes contacts whose email is already a token in any field. The list passed in is
        // changed in place.
        dealWithSelectedContacts(contacts);
        // A new layout manager and adapter are set on every call, so each reply fully replaces the
        // strip's contents.
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvLastContacts.setLayoutManager(lm);
        NewMailLastContactsAdapter adapter = new NewMailLastContactsAdapter(this, contacts);
        adapter.setOnLastContactClickListener(contact -> {
            if (contact.getEmail().equals("more")) {
                LastContactActivity.startForResult(this);
            } else {
                List<NewMailAddressBean> list = new ArrayList<>();
                // The picked contact is wrapped with an empty first argument and routed to
                // whichever address field has focus.
                list.add(new NewMailAddressBean("", contact.getName(), contact.getEmail()));
                addContactOnEditText(list);
            }
        });
        mRvLastContacts.setAdapter(adapter);
    }

    /**
     * 编辑框中添加联系人
     *
     * @param list
     */
    private void addContactOnEditText(List<NewMailAddressBean> list) {
        // Only the focused address field receives the contacts. If none is focused, the list is
        // dropped.
        if (mNMAVReceiver.getEditText().isFocused()) {
            addReceiver(list);
        } else if (mNMAVCc.getEditText().isFocused()) {
            addCC(list);
        } else if (mNMAVBcc.getEditText().isFocused()) {
            addBCC(list);
        }
    }

    /**
     * 去除已选中的联系人
     *
     * @param contacts
     */
    private void dealWithSelectedContacts(List<MailAddress> contacts) {
        clearSelectedEtContacts(mNMAVReceiver, contacts);
        clearSelectedEtContacts(mNMAVCc, contacts);
        clearSelectedEtContacts(mNMAVBcc, contacts);
    }


    /**
     * 去除已选中的联系人
     *
     * @param newMailAddressView
     * @param contacts
     */
    private void clearSelectedEtContacts(NewMailAddressView newMailAddressView, List<MailAddress> contacts) {
        // For each token, every contact with an equal email is removed. The j-- re-checks the
        // element that shifts into slot j: contacts [a,b,b] and token b give [a,b] then [a].
        for (int i = 0; i < newMailAddressView.getMembers().size(); i++) {
            NewMailAddressBean member = newMailAddressView.getMembers().get(i);
            for (int j = 0; j < contacts.size(); j++) {
                MailAddress contact = contacts.get(j);
                if (contact.getEmail().equals(member.getEmail())) {
                    contacts.remove(j);
                    j--;
                }
            }
        }
    }

    @Override
    public NewMailParamsBean obtainNewMailParams() {

        // Recipients are cloned so later edits in the views do not change the params handed to the
        // presenter. Attachments are passed exactly as getItemList returns them.
        return new NewMailParamsBean(copySendList(mNMAVReceiver.getMembers()),
                copySendList(mNMAVCc.getMembers()), copySendList(mNMAVBcc.getMembers()),
                mAttachmentAdapter.getItemList(), mSETTheme.getText().toString(),
                mNMCETContent.getText().toString());
    }

    @Override
    public boolean isAllEmpty() {
        // True only when all three recipient fields, the subject, the body and the attachment list
        // are empty at once.
        return mNMAVReceiver.getMembers().isEmpty()
                && mNMAVBcc.getMembers().isEmpty()
                && mNMAVCc.getMembers().isEmpty()
                && TextUtils.isEmpty(mSETTheme.getText().toString())
                && TextUtils.isEmpty(mNMCETContent.getText().toString())
                && mAttachmentAdapter.getItemList().isEmpty();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this specific request and result code pair with non-null data is handled. The bean
        // under the "data" extra is added to the focused address field, like a tap on a recent
        // contact.
        if (requestCode == 732
                && resultCode == 582 && data != null) {

            NewMailAddressBean bean = data.getParcelableExtra("data");
            List<NewMailAddressBean> list = new ArrayList<>();
            list.add(bean);
            addContactOnEditText(list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventMessage(ImageClickEvent message) {
        // Delivered on the main thread. Only FILE_CLICK is acted on; other actions fall through
        // the switch and are ignored.
        switch (message.getAction()) {
            case FILE_CLICK:
                getIPresenter().onAddFileClick();
                break;
        }
    }

    /**
     * 复制发送列表
     */
    private List<NewMailAddressBean> copySendList(List<NewMailAddressBean> sendList) {
        List<NewMailAddressBean> copySendList = new ArrayList<>();
        for (NewMailAddressBean bean : sendList) {
            // Beans whose clone returns null are skipped, so the copy may be shorter than the
            // source.
            NewMailAddressBean copyBean = bean.clone();
            if (copyBean != null) {
                copySendList.add(copyBean);
            }
        }
        return copySendList;
    }

    /**
     * 处理邮件地址列表
     *
     * @param view
     * @param beanList
     */
    private void handleNewMailAddressBeanList(NewMailAddressView view, List<NewMailAddressBean> beanList) {
        // Beans with an empty email are skipped and the rest are added as tokens. A single short
        // toast then reports the skipped ones, however many there were.
        boolean hasNoEmailMember = false;
        for (NewMailAddressBean bean : beanList) {
            String email = bean.getEmail();
            if (TextUtils.isEmpty(email)) {
                hasNoEmailMember = true;
            } else {
                view.addMember(bean);
            }
        }
        // Focus moves to the target field even when nothing was added, which also triggers that
        // field's contact-strip focus handling.
        view.requestFocusFromTouch();
        if (hasNoEmailMember) {
            ToastUtils.showShort("当前存在没有Email地址的人员，已移除");
        }
    }
}
