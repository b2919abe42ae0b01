/*
 * Lets the user pick chat targets from the local recent conversations or from a user-and-group
 * search, in single-select or multi-select form, and then delivers the pick according to the MODE
 * extra. Chosen targets live as heads in the search view; the adapter switches by reference
 * between the recent list and the search-result list, and its beans carry the checkbox and checked
 * flags. doResult splits the pick into users and groups. It then hands the pick to the presenter,
 * which forwards pending messages, sends a message or shares the static payload, or it returns the
 * pick as an activity result. The listeners use mAdapter and both lists, which initData creates.
 */
package com.ixlaren.memobile.activity.address.transfer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.bean.SimpleTarget;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.fragment.address.GlobalSearchModel;
import com.ixlaren.memobile.fragment.address.IGlobalSearchModel;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.recentcontacts.SyncModel;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.mapper.CompactPanelMapper;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.IdUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.forwardSureView.ForwardSureView;
import com.ixlaren.memobile.view.headsearchview.HeadSearchView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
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
import java.util.Locale;
import java.util.Map;

/**
 * 转发选择联系人主入口
 */

public class TransferSelectMemberMainActivity extends BaseActivity<ITransferSelectPresenter> implements ITransferView {
    // 为true时不显示多选按钮
    public static final String SINGLE_SELECT_MODE = "single_select_mode";
    /**
     * The extra under this key may hold either one ChatBean or an ArrayList of them; initBaseData
     * accepts both shapes and ignores anything else.
     */
    public static final String PENDING_MESSAGE_LIST = "key_chat_bean";
    /**
     * Share-mode payload is static so startWithShareMode can fill it before the activity exists.
     * One pair of lists serves every instance, and onDestroy empties it once the screen finishes.
     */
    private static List<Integer> msgTypeList = new ArrayList<>();
    private static List<Object> msgContentList = new ArrayList<>();
    public static final String MODE = "mode";
    public static final String SEND_MESSAGE_TYPE = "send_message_type";
    public static final String MESSAGE_ATTACHMENT_INFO = "message_attachment_info";
    /**
     * Default mode when the MODE extra is absent: the screen either forwards pending chat messages
     * or, with none, returns the selection to the caller.
     */
    private static final int NONE_MODE = 0x10;
    //跳转发送消息模式 （点击发送消息进入选择联系人页）
    public static final int SEND_MESSAGE_MODE = 0x11;
    //消息分享模式
    public static final int SHARE_MODE = 0x12;
    /**
     * Request code for TransferSelectMemberActivity in the none and send modes; its results are
     * handled in onActivityResult.
     */
    public static final int REQUEST_SELECT = 1011;
    /**
     * Result code whose Intent carries the picked groups under "section_department" and the picked
     * users under "section_user".
     */
    public static final int RESPONSE_SELECT = 1001;
    /**
     * Result code set by shareSuccess, both for this screen's caller and as the expected reply to
     * REQUEST_SHARE.
     */
    public static final int RESPONSE_SHARE_FINISH = 1002;
    /**
     * Request code used only when the create-chat button is pressed in share mode.
     */
    public static final int REQUEST_SHARE = 1012;
    /**
     * The right bar text doubles as the selection state: "多选" means single-select is active, "单选"
     * means multi-select with nothing picked, and "发送(n)" means multi-select with n picked.
     */
    private static final String MULTI_SELECT = "多选";
    private static final String RADIO = "单选";
    private static final String SEND = "发送";

    /**
     * Read once from the MODE extra in initBaseData; every mode switch in this class branches on
     * it.
     */
    private int mMode = NONE_MODE;
    private NavigationBar mNBarNavigation;
    private HeadSearchView<TransferSelectBean> mHSVSearch;
    private RecyclerView mRVRecentContacts;
    private RecentContactsAdapter mAdapter;
    private TextView mTVCreateChat;
    private InputMethodManager mImm;
    /**
     * Messages to forward in NONE_MODE; null means the screen only returns the selection.
     */
    private ArrayList<ChatBean> mPendingMessageList;

    private IGlobalSearchModel mSearchModel;
    /**
     * The adapter tells these two lists apart by reference, so each is created once in initList
     * and only its contents change afterwards.
     */
    private List<SelectMap> mRecentContactsList;
    private List<SelectMap> mRecentContactsSearch;
    /**
     * Handle of the in-flight search; it is cancelled when new text arrives and in onDestroy, so a
     * late response cannot overwrite a newer result.
     */
    private Cancelable mCancelable;

    private MsgType mMsgType;

    /**
     * Built from the raw HashMap extra in send mode; stays null when that extra is absent.
     */
    private SimpleMap mAttachmentInfo;
    /**
     * Loading dialog, created on first show and set back to null on hide so the next show builds a
     * fresh one.
     */
    protected CustomDialog mDialog;

    /**
     * The runnable copies the caller's lists into the static payload and starts this screen for
     * result in SHARE_MODE. With inMainThread set it is posted to the main looper, so the caller's
     * lists are read when it runs, not when this method returns; otherwise it runs at once on the
     * calling thread.
     */
    public static void startWithShareMode(Activity act, int code, List<Integer> msgTypeList, List<?> contentList, boolean inMainThread) {
        Runnable r = () -> {
            Intent intent = new Intent(act, TransferSelectMemberMainActivity.class);
            intent.putExtra(MODE, SHARE_MODE);
            TransferSelectMemberMainActivity.msgTypeList.clear();
            TransferSelectMemberMainActivity.msgContentList.clear();
            TransferSelectMemberMainActivity.msgTypeList.addAll(msgTypeList);
            TransferSelectMemberMainActivity.msgContentList.addAll(contentList);
            act.startActivityForResult(intent, code);
        };
        if (inMainThread) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(r);
        } else {
            r.run();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending search so its callback does not touch this screen after it is gone.
        if (mCancelable != null) {
            if (!mCancelable.isCanceled()) {
                mCancelable.cancel();
            }
            mCancelable = null;
        }
        // The share payload lives in static lists, so finishing this screen empties them for
        // every holder. A later share must refill them through startWithShareMode. A screen made
        // anew, as on turning the device, still needs them.
        if (isFinishing()) {
            msgTypeList.clear();
            msgContentList.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Only share mode reports an explicit cancel; the other modes leave the result untouched
        // before the default back handling finishes the screen.
        switch (mMode) {
            case SHARE_MODE:
                setResult(RESULT_CANCELED);
                break;
            default:
                break;
        }
        super.onBackPressed();
    }

    @Override
    protected ITransferSelectPresenter initPresenter() {
        return new TransferSelectPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_transfer_select_member_main);
    }

    @Override
    protected void initViews() {
        mNBarNavigation = getViewById(R.id.nBar_navigation);
        mHSVSearch = getViewById(R.id.hsv_search);
        mRVRecentContacts = getViewById(R.id.rv_recent_contacts);
        mTVCreateChat = getViewById(R.id.tv_create_chat);
    }

    @Override
    protected void initListener() {
        // Tapping a selected head in the search view deselects that target by removing the head.
        mHSVSearch.setOnHeadClickListener(bean -> mHSVSearch.removeHead(bean));
        // Clears the checked flag of the first item in the shown list whose id matches the removed
        // head, refreshes only that cell, and stops. The send count is then recomputed from the
        // head list, so it follows the heads even when no shown item matched.
        mHSVSearch.setOnRemoveHeadListener(bean -> {
            List<SelectMap> recentContactsList = mAdapter.getCurrentList();
            for (int i = 0; i < recentContactsList.size(); i++) {
                List<TransferSelectBean> selectList = recentContactsList.get(i).selectList;
                boolean match = false;
                for (int j = 0; j < selectList.size(); j++) {
                    TransferSelectBean bean1 = selectList.get(j);
                    if (bean.getId() != null && bean.getId().equals(bean1.getId())) {
                        bean1.setSelect(false);
                        mAdapter.notifySectionItemChanged(i, j);
                        match = true;
                        break;
                    }
                }
                if (match) {
                    break;
                }
            }
            updateSendNumber();
        });
        mHSVSearch.addOnTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new keystroke cancels the previous search before anything else, so only the
                // latest query can reach onResponse.
                if (mCancelable != null && !mCancelable.isCanceled()) {
                    mCancelable.cancel();
                }
                String key = s.toString();
                // Empty text returns to the recent list and keeps the current checkbox visibility.
                if (TextUtils.isEmpty(key)) {
                    mAdapter.showAll(isMultiSelect());
                } else {
                    // Searches users and groups with the typed text. The two mappers turn each
                    // Group and User into a bean and copy the checked flag from any head with the
                    // same id, so targets already picked show as checked in the results.
                    mCancelable = mSearchModel.searchUserAndGroup(key,
                            30, new ActionListener<Map<String, List>>() {
                                @Override
                                public void onResponse(Map<String, List> stringListMap) {
                                    // The search list is reused: it is cleared and refilled, with
                                    // a section added only for a non-empty user or group list, so
                                    // an empty result gives no sections at all.
                                    mRecentContactsSearch.clear();
                                    List<TransferSelectBean> userList = stringListMap.get("user");
                                    List<TransferSelectBean> groupLsit = stringListMap.get("group");
                                    if (!userList.isEmpty()) {
                                        mRecentContactsSearch.add(new SelectMap("联系人", userList));
                                    }
                                    if (!groupLsit.isEmpty()) {
                                        mRecentContactsSearch.add(new SelectMap("群聊", groupLsit));
                                    }
                                    // Shows the refilled search list with checkboxes matching the
                                    // current single- or multi-select state.
                                    mAdapter.showSearch(isMultiSelect());
                                }

                                @Override
                                public void onFailure(Throwable msg) {
                                }
                            }, new IMapper<Group, TransferSelectBean>() {
                                @Override
                                public TransferSelectBean transform(@NonNull Group source) {
                                    // Groups become beans typed with the GROUP code so image
                                    // loading and doResult can tell them from users.
                                    TransferSelectBean bean = new TransferSelectBean(source.getGroupId(), source.getName(), ChatType.GROUP.getCode());
                                    List<TransferSelectBean> headList = mHSVSearch.getHeadList();
                                    for (TransferSelectBean bean1 : headList) {
                                        if (bean.getId() != null && bean.getId().equals(bean1.getId())) {
                                            bean.setSelect(bean1.isSelect);
                                            break;
                                        }
                                    }
                                    return bean;
                                }

                                @Override
                                public List<TransferSelectBean> transform(@NonNull List<Group> source) {
                                    List<TransferSelectBean> groupSelectList = new ArrayList<>();
                                    for (Group group : source) {
                                        groupSelectList.add(transform(group));
                                    }
                                    return groupSelectList;
                                }
                            }, new IMapper<User, TransferSelectBean>() {

                                @Override
                                public TransferSelectBean transform(@NonNull User source) {
                                    // Users become beans typed with the USER code; the head-list
                                    // lookup matches the group mapper.
                                    TransferSelectBean bean = new TransferSelectBean(source.getUserId(), source.getName(), ChatType.USER.getCode());
                                    List<TransferSelectBean> headList = mHSVSearch.getHeadList();
                                    for (TransferSelectBean bean1 : headList) {
                                        if (bean.getId() != null && bean.getId().equals(bean1.getId())) {
                                            bean.setSelect(bean1.isSelect);
                                            break;
                                        }
                                    }
                                    return bean;
                                }

                                @Override
                                public List<TransferSelectBean> transform(@NonNull List<User> source) {
                                    List<TransferSelectBean> userSelectList = new ArrayList<>();
                                    for (User user : source) {
                                        userSelectList.add(transform(user));
                                    }
                                    return userSelectList;
                                }
                            });
                }
            }
        });
        // The left button closes the screen; the right button acts on its own text, which is the
        // only record of the selection state.
        mNBarNavigation.setNavigationBarListener((containView, location) -> {
            switch (location) {
                case LEFT_FIRST:
                    finishActivity();
                    break;
                case RIGHT_FIRST:
                    String content = mNBarNavigation.getTextByLocation(location).toString();
                    // Example: tapping "多选" shows checkboxes and relabels the button "单选". Tapping
                    // "单选" hides them, relabels it "多选" and drops every picked head. Tapping
                    // "发送(2)" sends the two heads through doResult.
                    if (MULTI_SELECT.equals(content)) {
                        //从单选切换为多选
                        mAdapter.showSelect(true);
                        mNBarNavigation.setTextByLocation(location, RADIO);
                    } else if (RADIO.equals(content)) {
                        //从多选切换为单选
                        mAdapter.showSelect(false);
                        mNBarNavigation.setTextByLocation(location, MULTI_SELECT);
                        mHSVSearch.removeAllHead();
                    } else if (!TextUtils.isEmpty(content) && content.contains(SEND)) {
                        //发送信息至选中人
                        doResult(mHSVSearch.getHeadList());
                    }
                    break;
            }


        });
        // Opens the fuller member picker and passes on whatever the current mode needs. Share mode
        // starts it through its own share entry with REQUEST_SHARE and returns early, so the plain
        // REQUEST_SELECT start is skipped.
        mTVCreateChat.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), TransferSelectMemberActivity.class);

            switch (mMode) {
                //单纯转发
                case NONE_MODE:
                    if (mPendingMessageList != null) {
                        intent.putExtra("key_chatbean", mPendingMessageList);
                    }
                    break;
                case SEND_MESSAGE_MODE:
                    intent.putExtra(MODE, SEND_MESSAGE_MODE);
                    intent.putExtra(SEND_MESSAGE_TYPE, mMsgType);
                    intent.putExtra(MESSAGE_ATTACHMENT_INFO, mAttachmentInfo);
                    break;
                case SHARE_MODE:
                    TransferSelectMemberActivity.startWithShareMode(getActivity(),
                            REQUEST_SHARE, msgTypeList, msgContentList);
                    return;
                default:
                    break;
            }
            startActivityForResult(intent, REQUEST_SELECT);
        });
        // A touch down or drag on the list takes focus from the search box and hides the keyboard;
        // returning false lets the list still scroll and handle clicks.
        mRVRecentContacts.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_DOWN:
                    View focus = getCurrentFocus();
                    if (focus != null && mHSVSearch.isEditText(focus)) {
                        focus.clearFocus();
                        mImm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }
                    break;
            }
            return false;
        });
    }

    @Override
    protected void initData() {
        // Order matters: the mode and extras come first, the adapter is created in initRV, and
        // initList needs that adapter for its first showAll.
        mSearchModel = new GlobalSearchModel();
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Bundle bundle = getIntent().getExtras();
        initBaseData(bundle);
        initNavigation(bundle);
        initHSV();
        initRV();
        initList();
    }

    /**
     * Reads the pending messages and the mode. Send mode also reads its message type and
     * attachment map; the other modes need nothing more.
     */
    private void initBaseData(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey(PENDING_MESSAGE_LIST)) {//转发信息
                Serializable ser = bundle.getSerializable(PENDING_MESSAGE_LIST);
                // A single ChatBean is wrapped in a new list so later code always deals with a
                // list.
                if (ser instanceof ChatBean) {
                    mPendingMessageList = new ArrayList<>();
                    mPendingMessageList.add((ChatBean) ser);
                } else if (ser instanceof ArrayList) {
                    mPendingMessageList = (ArrayList<ChatBean>) ser;
                }
            }
            mMode = bundle.getInt(MODE, NONE_MODE);
            switch (mMode) {
                //进入选择人页，点击发送，发送选中人
                case SEND_MESSAGE_MODE:
                    mMsgType = (MsgType) bundle.getSerializable(SEND_MESSAGE_TYPE);
                    // The attachment extra is read as a raw HashMap and wrapped; a missing extra
                    // leaves mAttachmentInfo null.
                    HashMap infoMap = (HashMap) bundle.getSerializable(MESSAGE_ATTACHMENT_INFO);
                    if (infoMap != null) {
                        mAttachmentInfo = new SimpleMap(infoMap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initNavigation(Bundle currentBundle) {
        TopBarBuilder.buildCenterTextTitle(mNBarNavigation, mContext, "选择");
        TopBarBuilder.buildLeftArrowTextById(mNBarNavigation, mContext, R.string.back);
        // The multi-select button appears only when extras exist and SINGLE_SELECT_MODE is not
        // true. Without it the right text is empty and isMultiSelect stays false, so every tap
        // sends at once.
        if (currentBundle != null && !currentBundle.getBoolean(SINGLE_SELECT_MODE, false)) {
            TopBarBuilder.buildOnlyText(mNBarNavigation, mContext, NavigationBar.Location.RIGHT_FIRST, MULTI_SELECT);
        }
    }

    private void initHSV() {
        mHSVSearch.setSearchIcon(R.drawable.ic_search_btn);
        mHSVSearch.setUnderLineColor(ResourcesUtil.getResourcesColor(mContext, R.color.blue_theme));
        // Head images in the search view load by id, title and type, the same way as the list
        // items.
        mHSVSearch.setImageLoader((iv, bean) -> ImageManager.get().loadHeadImg(iv, bean.getId(), bean.getTitle(), bean.getType()));
    }

    private void initRV() {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Turning off change animations stops checked-state updates from cross-fading the whole
        // row.
        animator.setSupportsChangeAnimations(false);
        mAdapter = new RecentContactsAdapter();
        // One column, so the grid manager serves as a plain list with sticky section headers.
        mRVRecentContacts.setLayoutManager(new StickyHeaderGridLayoutManager(1));
        mRVRecentContacts.addItemDecoration(new RecentContactsDecoration());
        mRVRecentContacts.setItemAnimator(animator);
        mRVRecentContacts.setAdapter(mAdapter);
    }

    /**
     * Builds the single "最近消息" section from the locally stored conversations and shows it
     * unchecked, without checkboxes.
     */
    private void initList() {
        mRecentContactsSearch = new ArrayList<>();
        mRecentContactsList = new ArrayList<>();
        List<TransferSelectBean> selectList = new ArrayList<>();

        //获取最近联系人
        List<RecentContactsBean> data = new SyncModel().localLastContact();
        // No conversation yet gives null: an empty list then.
        data = data == null ? new ArrayList<>() : new CompactPanelMapper().transform(data);

        //只保留群聊和单聊
        for (int i = data.size() - 1; i >= 0; i--) {
            // The loop runs from the end so data.remove(i) never shifts an index not yet visited,
            // and add(0) restores the original order. Example: [G1, S, U1], where S is neither
            // group nor user chat, gives U1 first, skips S, then puts G1 in front, ending as [G1,
            // U1].
            RecentContactsBean bean = data.get(i);
            ChatType type = bean.getChatType();
            if (!(ChatType.GROUP.equals(type) || ChatType.USER.equals(type))) {
                data.remove(i);
            } else {
                TransferSelectBean select = new TransferSelectBean(bean.getChatId(), bean.getChatName(), bean.getChatType().getCode());
                selectList.add(0, select);
            }
        }

        // The recent list always has exactly one section, even when it holds no items.
        mRecentContactsList.add(new SelectMap("最近消息", selectList));
        // mCurrentList starts null, so this first showAll always switches to the recent list and
        // refreshes.
        mAdapter.showAll(false);
    }

    /**
     * Reads the mode from the right bar text. "单选" and "发送(3)" give true; "多选" and empty text give
     * false. The contains check is reached only when the text equals "多选", so it cannot turn that
     * case true.
     */
    private boolean isMultiSelect() {
        CharSequence text = mNBarNavigation.getTextByLocation(NavigationBar.Location.RIGHT_FIRST);
        if (!TextUtils.isEmpty(text) && (!text.equals(MULTI_SELECT) || ((String) text).contains(SEND))) {
            return true;
        }
        return false;
    }


    /**
     * Shows the head count on the send button. Example: two heads give "发送(2)". Zero heads restore
     * "单选", which keeps multi-select on with nothing picked.
     */
    private void updateSendNumber() {
        int selectedSize = mHSVSearch.getHeadList().size();
        if (selectedSize > 0) {
            mNBarNavigation.setTextByLocation(NavigationBar.Location.RIGHT_FIRST, String.format(Locale.getDefault(), "发送(%d)", selectedSize));
        } else {
            mNBarNavigation.setTextByLocation(NavigationBar.Location.RIGHT_FIRST, RADIO);
        }
    }

    /**
     * 处理选中结果
     *
     * @param selectBeans 选中的联系人和群聊
     **/
    private void doResult(List<TransferSelectBean> selectBeans) {
        // Beans typed with neither the USER nor the GROUP code are dropped. Both map keys are
        // always present, possibly with empty lists.
        ArrayList<SelectBean> usersList = new ArrayList<>();
        ArrayList<SelectBean> departmentList = new ArrayList<>();
        for (TransferSelectBean selectBean : selectBeans) {
            SelectBean bean = new SelectBean(selectBean.getId(), selectBean.getTitle(), selectBean.getType());
            if (ChatType.USER.getCode().equals(selectBean.getType())) {
                usersList.add(bean);
            } else if (ChatType.GROUP.getCode().equals(selectBean.getType())) {
                departmentList.add(bean);
            }
        }

        Map<ChatType, List<SelectBean>> selectMap = new HashMap<>();
        selectMap.put(ChatType.USER, usersList);
        selectMap.put(ChatType.GROUP, departmentList);

        // Routes the pick by mode. Forwarding and sending go through the presenter. Plain
        // selection returns the two lists with RESPONSE_SELECT and finishes. Share mode passes the
        // static payload along with the targets.
        switch (mMode) {
            //组件转发流程
            case NONE_MODE:
                //聊天转发流程
                if (mPendingMessageList != null) {
                    getIPresenter().preForwardChat(mPendingMessageList, selectMap);
                } else {
                    //选择人转发流程
                    Intent result = new Intent();
                    result.putExtra("section_department", departmentList);
                    result.putExtra("section_user", usersList);
                    setResult(RESPONSE_SELECT, result);
                    finishActivity();
                }
                break;
            case SEND_MESSAGE_MODE:
                getIPresenter().sendMessage(mMsgType, mAttachmentInfo, selectMap);
                break;
            case SHARE_MODE:
                getIPresenter().preSendMessageInShareMode(msgTypeList, msgContentList, selectMap);
                break;
        }
    }

    @Override
    public void showNavigationBar(List<NavigationBarLayoutBean> beans) {

    }

    @Override
    public void showLoadingDialog(String reason, boolean isShow) {
        // Showing with a null reason does nothing. The first show builds the dialog, and in share
        // mode a cancel counts as a finished share. Later shows only update the tip text and
        // reopen it if hidden.
        if (isShow) {
            if (reason != null) {
                if (mDialog == null) {
                    mDialog = DialogManager.buildLoadingDialog(this, reason);
                    mDialog.show();
                    mDialog.getDialog().setOnCancelListener(dialog -> {
                        switch (mMode) {
                            case SHARE_MODE:
                                shareSuccess();
                                break;
                        }
                    });
                } else {
                    DialogManager.setLoadingDialogTips(mDialog, reason);
                    if (!mDialog.isShowing()) {
                        mDialog.show();
                    }
                }
            }
        } else {
            // Dismissing also drops the reference, so the next show builds a new dialog with its
            // own cancel listener.
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }

    @Override
    public void showToast(String tips) {
        ToastUtils.showShort(tips);
    }

    @Override
    public void transferSuccess() {
        // Finishing waits 300 ms, posted on the root view.
        getRootView().postDelayed(() -> {
            finishActivity();
        }, 300);
    }

    /**
     * Sections are the SelectMap entries of whichever list mCurrentList references; items are
     * their beans. Switching lists is done by reference, not by copying.
     */
    private class RecentContactsAdapter extends StickyHeaderGridAdapter {
        private List<SelectMap> mCurrentList;
        /**
         * Header colours and paddings are resolved once per adapter instead of once per bind.
         */
        private int mHeadBGColor = ResourcesUtil.getResourcesColor(mContext, R.color.colorExtremeLightGray);
        private int mHeadTextColor = ResourcesUtil.getResourcesColor(mContext, R.color.colorGray);
        private int mXPadding = DensityUtil.dip2pxInt(mContext, 15);
        private int mYPadding = DensityUtil.dip2pxInt(mContext, 4);

        @Override
        public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
            // Headers are plain TextViews built in code, full width and as tall as their text.
            TextView view = new TextView(mContext);
            view.setPadding(mXPadding, mYPadding, mXPadding, mYPadding);
            view.setBackgroundColor(mHeadBGColor);
            view.setTextColor(mHeadTextColor);
            view.setTextSize(14);
            StickyHeaderGridLayoutManager.LayoutParams lp = new StickyHeaderGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            return new HeaderViewHolder(view);
        }

        @Override
        public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
            RecentContactsItem item = new RecentContactsItem(mContext);
            StickyHeaderGridLayoutManager.LayoutParams lp = new StickyHeaderGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            item.setLayoutParams(lp);
            return new ItemViewHolder(item);
        }

        @Override
        public void onBindHeaderViewHolder(HeaderViewHolder viewholder, int section) {
            SelectMap selectMap = mCurrentList.get(section);
            TextView head = (TextView) viewholder.itemView;
            head.setText(selectMap.selectTitle);
        }

        @Override
        public void onBindItemViewHolder(ItemViewHolder viewholder, int section, int offset) {
            // The row shows its checkbox and checked state straight from the bean's flags, so a
            // refresh is enough to reflect any flag change.
            TransferSelectBean bean = mCurrentList.get(section).selectList.get(offset);
            RecentContactsItem item = (RecentContactsItem) viewholder.itemView;
            item.mTVName.setText(bean.getTitle());
            ImageManager.get().loadHeadImg(item.mIVHead, bean.getId(), bean.getTitle(), bean.getType());
            item.showSelect(bean.isShowSelect);
            item.setSelected(bean.isSelect);

            item.setOnClickListener(view -> {
                //单选
                if (!isMultiSelect()) {
                    ArrayList<TransferSelectBean> singleList = new ArrayList<>();
                    singleList.add(bean);
                    doResult(singleList);
                } else {
                    //多选
                    if (bean.isSelect) {//已选中，取消选中并移除头像
                        // The head is found by id because a search result is a fresh bean, not the
                        // object stored as a head; if several heads match, the last one is
                        // removed.
                        TransferSelectBean selectBean = null;
                        List<TransferSelectBean> headList = mHSVSearch.getHeadList();
                        for (TransferSelectBean bean1 : headList) {
                            if (bean1.getId() != null && bean1.getId().equals(bean.getId())) {
                                selectBean = bean1;
                            }
                        }
                        if (selectBean != null) {
                            selectBean.setSelect(false);
                            mHSVSearch.removeHead(selectBean);
                        }

                    } else {//未选中，置为选中并添加头像
                        // The tapped bean itself becomes the head, so its flag and the head share
                        // one object.
                        bean.setSelect(true);
                        mHSVSearch.addHead(bean);
                    }


                    //更新选中人数和清除搜索框
                    updateSendNumber();
                    // A pick made in search results returns to the recent list and clears the
                    // search box; a pick in the recent list just redraws it.
                    if (mCurrentList != mRecentContactsList) {
                        showAll(isMultiSelect());
                        mHSVSearch.clearSearch();
                    } else {
                        notifyAllSectionsDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getSectionCount() {
            return mCurrentList.size();
        }

        @Override
        public int getSectionItemCount(int section) {
            return mCurrentList.get(section).selectList.size();
        }

        /**
         * Gives the remove-head listener the list now on screen, so it clears flags where the user
         * can see them.
         */
        private List<SelectMap> getCurrentList() {
            return mCurrentList;
        }

        /**
         * Acts only when switching from another list. It applies the checkbox visibility, then
         * marks each recent bean whose id matches a head. A copy of the head list is used so a
         * matched head can be removed and counted once. Example: heads [A, B] over recent [A, C,
         * B] mark A and B, and the copy ends empty, which ends the scan early.
         */
        private void showAll(boolean isShowSelect) {
            if (mCurrentList != mRecentContactsList) {
                mCurrentList = mRecentContactsList;
                showSelect(isShowSelect);
                List<TransferSelectBean> headList = (List<TransferSelectBean>) mHSVSearch.getHeadList().clone();
                for (SelectMap selectMap : mCurrentList) {
                    List<TransferSelectBean> beans = selectMap.selectList;
                    for (TransferSelectBean bean : beans) {
                        if (!headList.isEmpty()) {
                            for (TransferSelectBean headTransferSelectBean : headList) {
                                if (headTransferSelectBean.getId() != null
                                        && headTransferSelectBean.getId().equals(bean.getId())) {
                                    bean.setSelect(true);
                                    headList.remove(headTransferSelectBean);
                                    break;
                                }
                            }
                        } else {
                            break;
                        }

                    }
                }
                notifyAllSectionsDataSetChanged();
            }
        }

        /**
         * Always refreshes, since the search list may have been refilled in place while already
         * shown.
         */
        private void showSearch(boolean isShowSelect) {
            if (mCurrentList != mRecentContactsSearch) {
                mCurrentList = mRecentContactsSearch;
                showSelect(isShowSelect);
            }
            notifyAllSectionsDataSetChanged();
        }

        /**
         * Sets the checkbox flag on every bean of the current list, then redraws every row.
         */
        private void showSelect(boolean isShowSelect) {
            for (SelectMap selectMap : mCurrentList) {
                List<TransferSelectBean> beans = selectMap.selectList;
                for (TransferSelectBean bean : beans) {
                    bean.setShowSelect(isShowSelect);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Draws a thin line above each row that is not the first in its section, in the gap
     * getItemOffsets leaves above each position after the first.
     */
    private class RecentContactsDecoration extends RecyclerView.ItemDecoration {
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private RecentContactsDecoration() {
            mPaint.setColor(ResourcesUtil.getResourcesColor(getActivity(), R.color.colorLightGray));
            int strokeWidth = DensityUtil.dip2pxInt(getActivity(), 0.2f);
            // The stroke is clamped to at least one pixel so a 0.2 dp line never shrinks to zero
            // width or a zero gap.
            mPaint.setStrokeWidth(strokeWidth > 1 ? strokeWidth : 1);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                int pos = parent.getChildAdapterPosition(child);

                int section = mAdapter.getAdapterPositionSection(pos);
                int offset = mAdapter.getItemSectionOffset(section, pos);

                // 每组第一项之外的条目上方画分割线
                if (offset > 0) {
                    int childLeft = left + child.getPaddingLeft();
                    int childRight = right - child.getPaddingRight();
                    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The line's centre sits half a stroke above the child's top margin, so the
                    // stroke fills the gap reserved above it.
                    final int top = (int) (child.getTop() - params.topMargin - mPaint.getStrokeWidth() / 2);
                    c.drawLine(childLeft, top, childRight, top, mPaint);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);

            // Position 0 gets no gap; every later position is shifted down by one stroke width.
            if (pos > 0) {
                outRect.top = (int) (mPaint.getStrokeWidth());
            }
        }
    }

    /**
     * Row view built in code: a head image on the left, the name to its right, and a checkbox
     * image at the right edge.
     */
    private class RecentContactsItem extends RelativeLayout {
        private ImageView mIVHead;
        private TextView mTVName;
        private ImageView mSelect;

        private int mHeadSide = DensityUtil.dip2pxInt(mContext, 37);
        private int mMargin = DensityUtil.dip2pxInt(mContext, 10);
        private int mPadding = DensityUtil.dip2pxInt(mContext, 15);
        private int mSelectSide = DensityUtil.dip2pxInt(mContext, 20);
        private int mSelectMargin = DensityUtil.dip2pxInt(mContext, 20);

        public RecentContactsItem(Context context) {
            super(context);
            // Vertical padding is half the horizontal one, using integer division of the pixel
            // value.
            setPadding(mPadding, mPadding / 2, mPadding, mPadding / 2);
            initView();
        }

        private void initView() {
            mIVHead = new ImageView(mContext);
            // A generated id lets the name's RIGHT_OF rule refer to the head image.
            mIVHead.setId(IdUtil.generateOnlyId());
            LayoutParams lpHead = new LayoutParams(mHeadSide, mHeadSide);
            lpHead.addRule(CENTER_VERTICAL);
            addView(mIVHead, lpHead);

            mTVName = new TextView(mContext);
            mTVName.setTextSize(17);
            LayoutParams lpName = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpName.addRule(CENTER_VERTICAL);
            lpName.addRule(RelativeLayout.RIGHT_OF, mIVHead.getId());
            lpName.leftMargin = mMargin;
            addView(mTVName, lpName);

            mSelect = new ImageView(mContext);
            mSelect.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mSelect.setImageResource(R.drawable.bg_cbtn_addressmanger);
            LayoutParams lpSelect = new LayoutParams(mSelectSide, mSelectSide);
            lpSelect.addRule(CENTER_VERTICAL);
            lpSelect.addRule(ALIGN_PARENT_RIGHT);
            lpSelect.rightMargin = mSelectMargin;
            addView(mSelect, lpSelect);
        }

        /**
         * GONE rather than INVISIBLE lets the name use the space when checkboxes are hidden;
         * visibility is set only when it changes.
         */
        private void showSelect(boolean isShow) {
            if (isShow) {
                if (mSelect.getVisibility() != VISIBLE) {
                    mSelect.setVisibility(VISIBLE);
                }
            } else {
                if (mSelect.getVisibility() != GONE) {
                    mSelect.setVisibility(GONE);
                }
            }
        }
    }


    /**
     * One sticky section: its header title and the beans under it.
     */
    private class SelectMap {
        private String selectTitle;
        private List<TransferSelectBean> selectList;

        private SelectMap(String title, List<TransferSelectBean> list) {
            this.selectTitle = title;
            this.selectList = list;
        }
    }

    /**
     * isShowSelect controls whether the row shows a checkbox and isSelect whether it is checked;
     * the enclosing class reads both fields directly.
     */
    private class TransferSelectBean extends SelectBean {
        private boolean isShowSelect;
        private boolean isSelect;

        private TransferSelectBean(String id, String title, String type) {
            super(id, title, type);
        }

        private void setShowSelect(boolean isShowSelect) {
            this.isShowSelect = isShowSelect;
        }

        private void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface Mode {

    }

    @Override
    public void showAskDialog(final long dbID, List<ChatBean> contents, List<SimpleTarget> targets) {
        final ForwardSureView view = new ForwardSureView(this);
        view.setTargets(targets);
        view.setContent(contents);

        Dialog dialog = DialogBuilders.createCustomBuilder(this)
                .setView(view)
                .setSize(DensityUtil.dip2pxInt(this, 320), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnCancelListener((DialogInterface.OnCancelListener) dialog1 -> {
                    switch (mMode) {
                        case NONE_MODE:
                        case SEND_MESSAGE_MODE:
                            getIPresenter().cancelSendMessage(dbID);
                            break;
                    }
                })
                .create();
        view.setOnSendClickListener(v -> {
            dialog.dismiss();
            switch (mMode) {
                case NONE_MODE:
                case SEND_MESSAGE_MODE:
                    getIPresenter().forwardChat(dbID, view.getTargets());
                    break;
                case SHARE_MODE:
                    getIPresenter().sendMessageInShareMode(msgTypeList, msgContentList, view.getTargets());
                    break;
            }
        });
        // cancel() rather than dismiss() routes the cancel button through the same listener as
        // back and touching outside.
        view.setOnCancelClickListener(v -> dialog.cancel());
    }

    @Override
    public void shareSuccess() {
        setResult(RESPONSE_SHARE_FINISH);
        finishActivity();
    }

    /**
     * These results come from TransferSelectMemberActivity. For REQUEST_SELECT, a RESPONSE_SELECT
     * result is passed up unchanged and this screen finishes; TRANSFER_SUCCESS_CODE finishes it without
     * setting a result. A REQUEST_SHARE returning RESPONSE_SHARE_FINISH ends as a finished share.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_SELECT == requestCode) {
            // Any other result code, such as the child being closed with back, leaves this screen
            // open for another pick.
            if (TransferSelectMemberActivity.TRANSFER_SUCCESS_CODE == resultCode || RESPONSE_SELECT == resultCode) {
                if (RESPONSE_SELECT == resultCode) {
                    setResult(RESPONSE_SELECT, data);
                }
                finishActivity();
            }
        } else if (REQUEST_SHARE == requestCode && TransferSelectMemberActivity.RESPONSE_SHARE_FINISH == resultCode) {
            shareSuccess();
        }
    }

}
