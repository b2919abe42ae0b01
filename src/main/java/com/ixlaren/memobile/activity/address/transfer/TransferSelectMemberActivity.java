/*
 * Hosts a member-selection fragment and routes the picked users and departments by the mode read
 * from the launching Intent. With no mode, a pending ChatBean list is forwarded through the
 * presenter; with none pending, the selection itself is returned as the activity result.
 * Send-message mode sends a given MsgType with its attachment map, and share mode sends the lists
 * that startWithShareMode stored in static fields. The presenter answers through the ITransferView
 * methods, which show the confirmation and loading dialogs and finish with TRANSFER_SUCCESS_CODE
 * or RESPONSE_SHARE_FINISH.
 */
package com.ixlaren.memobile.activity.address.transfer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntDef;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.bean.SimpleTarget;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentDelegate;
import com.ixlaren.memobile.base.BackHandlerHelper;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.address.manager.SelectMemberEntrancesManger;
import com.ixlaren.memobile.fragment.address.select.SelectMemberContract;
import com.ixlaren.memobile.fragment.address.select.SelectMemberFragment;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.FragmentHelper;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.forwardSureView.ForwardSureView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.taltetec.dialogbuilder.DialogBuilders;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转移选择人界面
 */

public class TransferSelectMemberActivity extends BaseActivity<ITransferSelectPresenter> implements ITransferView {

    /**
     * Hidden in initViews, yet still filled by showNavigationBar and used to post the delayed
     * finish in transferSuccess.
     */
    @BindView(R.id.navigationBar)
    public NavigationBar mNBarNavigation;

    /**
     * Modes are 0x10, 0x11 for send-message and 0x12 for share; NONE_MODE is private, so callers
     * outside the class get it by leaving out the MODE extra.
     */
    private static final int NONE_MODE = 0x10;
    public static final int SEND_MESSAGE_MODE = NONE_MODE + 0x1;
    public static final int SHARE_MODE = SEND_MESSAGE_MODE + 0x1;

    /**
     * Source-only IntDef so lint checks that mMode holds one of the three mode constants.
     */
    @IntDef({NONE_MODE, SEND_MESSAGE_MODE, SHARE_MODE})
    @Retention(RetentionPolicy.SOURCE)
    private @interface Mode{
    }

    /**
     * MODE carries the int mode; SEND_MESSAGE_TYPE holds a serialized MsgType and
     * MESSAGE_ATTACHMENT_INFO a serialized HashMap, both read only in send-message mode.
     */
    public static final String MODE = "mode";
    public static final String SEND_MESSAGE_TYPE = "send_message_type";
    public static final String MESSAGE_ATTACHMENT_INFO = "message_attachment_info";

    /**
     * This extra may hold a single ChatBean or an ArrayList of them; initData accepts both forms.
     */
    public static final String PENDING_MESSAGE_LIST = "key_chatbean";
    /**
     * Result codes set by this screen: the raw selection when nothing was pending, a finished
     * forward, and a finished share.
     */
    public static final int SELECT_RESPONSE_CODE = 1001;
    public static final int TRANSFER_SUCCESS_CODE = 1012;
    public static final int RESPONSE_SHARE_FINISH = 1013;

    /**
     * Set only in send-message mode and passed unchanged to the presenter's sendMessage.
     */
    private MsgType mMsgType;

    private SimpleMap mAttachmentInfo;

    /**
     * Built lazily by showLoadingDialog and set to null when hidden, so the next show builds a
     * fresh dialog.
     */
    protected CustomDialog mDialog;

    /**
     * The share payload lives here, outside the Intent, and is shared by every instance.
     * startWithShareMode fills it, and onDestroy clears it once the screen finishes.
     */
    private static List<Integer> msgTypeList = new ArrayList<>();
    private static List<Object> msgContentList = new ArrayList<>();

    /**
     * Stays NONE_MODE when there are no extras or no MODE key.
     */
    @Mode
    private int mMode = NONE_MODE;
    /**
     * Null when the Intent had no PENDING_MESSAGE_LIST extra or it held another type; in NONE_MODE
     * that null turns the screen into a plain picker that returns its selection.
     */
    private ArrayList<ChatBean> mPendingMessageList;

    public TransferSelectMemberActivity() {
    }

    /**
     * Posts to the main looper so the static lists are refilled and the activity is started on the
     * UI thread whatever thread calls this. The caller's elements are read when the Runnable runs,
     * not at call time.
     */
    public static void startWithShareMode(final Activity act, final int requestCode, List<Integer> msgTypeList, List<?> msgContentList) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(act, TransferSelectMemberActivity.class);
                intent.putExtra(MODE, SHARE_MODE);
                // The static fields are named through the class because the parameters of the same
                // name shadow them; clearing first drops any payload left from an earlier share.
                TransferSelectMemberActivity.msgTypeList.clear();
                TransferSelectMemberActivity.msgContentList.clear();
                TransferSelectMemberActivity.msgTypeList.addAll(msgTypeList);
                TransferSelectMemberActivity.msgContentList.addAll(msgContentList);
                act.startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override
    protected boolean applyLevelStyle() {
        return true;
    }

    @Override
    protected ITransferSelectPresenter initPresenter() {
        return new TransferSelectPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_common_container);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(PENDING_MESSAGE_LIST)) {
                Serializable ser = bundle.getSerializable(PENDING_MESSAGE_LIST);
                // A single ChatBean is wrapped in a one-item list so later code handles one shape.
                if (ser instanceof ChatBean) {
                    mPendingMessageList = new ArrayList<>();
                    mPendingMessageList.add((ChatBean) ser);
                } else if (ser instanceof ArrayList) {
                    mPendingMessageList = (ArrayList<ChatBean>) ser;
                }
            }
            // The pending list above is read whatever the mode, though only the NONE_MODE branch
            // of the callback uses it.
            mMode = bundle.getInt(MODE, NONE_MODE);
            switch (mMode) {
                case SEND_MESSAGE_MODE:
                    mMsgType = (MsgType) bundle.getSerializable(SEND_MESSAGE_TYPE);
                    // The HashMap extra is wrapped in a SimpleMap for the presenter.
                    mAttachmentInfo = new SimpleMap((HashMap) bundle.getSerializable(MESSAGE_ATTACHMENT_INFO));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        // Fills mNBarNavigation through TransferSelectMemberActivity_ViewBinding, so it must run
        // before the next line touches the field.
        ButterKnife.bind(this);
        mNBarNavigation.setVisibility(View.GONE);
        SelectMemberFragment selectMemberFragment = new SelectMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_title", getString(R.string.transfer));
        bundle.putString("selectType", SelectMemberContract.SelectTypeEnum.GET_USER_CHANG_SINGLE.toString());
        bundle.putBoolean("isShowLoginUser", false);
        bundle.putBoolean("hide_multi_select_area", true);
        selectMemberFragment.setOnSelectCallBack(new SelectMemberContract.OnSelectCallBack() {
            @Override
            public void callBackSelectedList(List<SelectBean> departmentList, List<SelectBean> usersList, FragmentDelegate delegate) {
                // Users go under ChatType.USER and departments under ChatType.GROUP; both entries
                // are put even when a list is empty.
                Map<ChatType, List<SelectBean>> listMap = new HashMap<>();
                listMap.put(ChatType.USER, usersList);
                listMap.put(ChatType.GROUP, departmentList);
                switch (mMode) {
                    case NONE_MODE:
                    if (mPendingMessageList != null) {
                        getIPresenter().preForwardChat(mPendingMessageList,  listMap);
                    } else {
                        // Plain picker case: the two lists go back to the caller under the keys
                        // section_user and section_department with SELECT_RESPONSE_CODE.
                        Intent newResultIntent = new Intent();
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("section_user", (Serializable) usersList);
                        mBundle.putSerializable("section_department", (Serializable) departmentList);
                        newResultIntent.putExtras(mBundle);
                        setResult(SELECT_RESPONSE_CODE, newResultIntent);
                        finishActivity();
                    }
                    break;
                case SEND_MESSAGE_MODE:
                    getIPresenter().sendMessage(mMsgType, mAttachmentInfo, listMap);
                    break;
                case SHARE_MODE:
                    // Passes the static lists themselves, so the presenter gets the payload
                    // startWithShareMode stored.
                    getIPresenter().preSendMessageInShareMode(msgTypeList, msgContentList, listMap);
                    break;
                }
            }

            @Override
            public void backPress(FragmentDelegate delegate) {
                // The fragment's own back action closes the whole screen.
                finishActivity();
            }
        });
        FragmentHelper.showFrag(this, R.id.contentFlyt, selectMemberFragment, bundle);
    }

    /**
     * No listeners here: input arrives through the fragment callback and the dialogs built later.
     */
    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        // Empties the static share payload once the screen finishes, so a later start does not see
        // stale items; a screen made anew, as on turning the device, still needs it.
        SelectMemberEntrancesManger.destory();
        if (isFinishing()) {
            msgContentList.clear();
            msgTypeList.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //如果索引选择界面的fragment，需要手动让fragment返回上一层
        if (!BackHandlerHelper.handleBackPress(this)) {
            // The screen finishes only when no fragment consumed the back press.
            finishActivity();
        }
    }

    @Override
    public void showNavigationBar(List<NavigationBarLayoutBean> list) {
        for (NavigationBarLayoutBean bean : list) {
            // Center items go through addCenterContent; the rest are placed at the location each
            // bean gives.
            if (bean.isCenterLayout()) {
                mNBarNavigation.addCenterContent(bean.getStyle(), bean.getBean());
            } else {
                mNBarNavigation.setContent(bean.getLocation(), bean.getStyle(), bean.getBean());
            }
        }
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showShort(text);
    }

    @Override
    public void transferSuccess() {
        // Setting the result and finishing are posted 300 ms later on the bar's view queue rather
        // than done at once.
        mNBarNavigation.postDelayed(() -> {
            setResult(TRANSFER_SUCCESS_CODE);
            finishActivity();
        }, 300);

    }

    @Override
    public void showAskDialog(long id, List<ChatBean> messageList, List<SimpleTarget> forwardTargetList) {

        // The same id is handed back to the presenter on send or on cancel in the chat modes.
        ForwardSureView view = new ForwardSureView(this);
        view.setTargets(forwardTargetList);
        view.setContent(messageList);
        // Width is 320 dp and the height wraps. Cancelling drops the pending send in the two chat
        // modes but does nothing in share mode.
        final Dialog dialog = DialogBuilders.createCustomBuilder(this).setView(view).setSize(DensityUtil.dip2pxInt(this, 320), ViewGroup.LayoutParams.WRAP_CONTENT).setCancelable(true).setCanceledOnTouchOutside(true).setOnCancelListener(dialog1 -> {
            switch (mMode) {
                case NONE_MODE:
                case SEND_MESSAGE_MODE:
                    getIPresenter().cancelSendMessage(id);
                    break;
                case SHARE_MODE:
                    break;
            }
        }).create();
        // Send dismisses rather than cancels, so the cancel listener and its cancelSendMessage do
        // not run; the targets are read from the view at click time, not taken from
        // forwardTargetList.
        view.setOnSendClickListener(v -> {
            dialog.dismiss();
            switch (mMode) {
                case NONE_MODE:
                case SEND_MESSAGE_MODE:
                    List<SimpleTarget> finalTargetList = view.getTargets();
                    getIPresenter().forwardChat(id, finalTargetList);
                    break;
                case SHARE_MODE:
                    // Share mode ignores the id and sends the static payload to the chosen
                    // targets.
                    getIPresenter().sendMessageInShareMode(msgTypeList, msgContentList, view.getTargets());
                    break;
            }
        });
        view.setOnCancelClickListener(v -> {
            // cancel, unlike dismiss, runs the cancel listener, so this button takes the same path
            // as back or an outside touch.
            dialog.cancel();
        });
    }

    @Override
    public void shareSuccess() {
        // Also reached when the loading dialog is cancelled in share mode.
        setResult(RESPONSE_SHARE_FINISH);
        finishActivity();
    }

    @Override
    public void showLoadingDialog(String tips, boolean show) {
        // A show with null tips does nothing, not even hide an open dialog. Example: show "a"
        // builds and shows; show "b" changes the text and reshows if hidden; hide dismisses and
        // nulls, so the next show builds anew.
        if (show) {
            if (tips == null) {
                return;
            }
            if (mDialog == null) {
                mDialog = DialogManager.buildLoadingDialog(this, tips);
                mDialog.show();
                // Set only when the dialog is first built. A cancel leaves mDialog set, so a later
                // show updates and reshows it; in share mode the cancel also ends the screen as a
                // finished share.
                mDialog.getDialog().setOnCancelListener(dialog -> {
                    switch (mMode) {
                        case NONE_MODE:
                        case SEND_MESSAGE_MODE:
                            break;
                        case SHARE_MODE:
                            shareSuccess();
                            break;
                    }
                });
            } else {
                DialogManager.setLoadingDialogTips(mDialog, tips);
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        } else {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }

        }
    }
}
