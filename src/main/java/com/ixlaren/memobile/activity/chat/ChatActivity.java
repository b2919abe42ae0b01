/*
 * Runs the chat screen for one conversation, read lazily from the launching intent's
 * "recentContactsMap" extra. The message list lives in a pull-to-refresh recycler, and the input
 * bar sits below it. User actions become calls on the presenter, and the presenter reaches back
 * through the view methods (initMessageList, loadMoreMessageList, updateMessageList and the send,
 * upload and download status methods) to change the shared adapter. onCreate registers the
 * activity with ChatManager and the animation and burn-reading managers, and initData builds the
 * navigation bar, input bar and list in a fixed order. onDestroy saves the draft before
 * unregistering everything, and every launched picker, camera, location or member screen reports
 * back through onActivityResult, which handles it 300 ms later.
 */
package com.ixlaren.memobile.activity.chat;

import space.sye.z.library.manager.RecyclerMode;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.annotations.aspect.MPermission;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.NamedUser;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.address.settings.group.ChatGroupSettingsActivity;
import com.ixlaren.memobile.activity.address.settings.member.ChatMemberSettingsActivity;
import com.ixlaren.memobile.activity.address.transfer.TransferSelectMemberMainActivity;
import com.ixlaren.memobile.activity.burnreading.BurnReadingActivity;
import com.ixlaren.memobile.activity.chat.adapter.ChatAdapter;
import com.ixlaren.memobile.activity.chat.bean.ChatLongClickMenu;
import com.ixlaren.memobile.activity.chat.bean.ChatLongClickMenuBean;
import com.ixlaren.memobile.activity.chat.bean.SimpleTarget;
import com.ixlaren.memobile.activity.chat.holder.BaseChatHolder;
import com.ixlaren.memobile.activity.chat.holder.common.VoiceChatHolder;
import com.ixlaren.memobile.activity.chat.listener.ChatTextWatcher;
import com.ixlaren.memobile.activity.chat.manager.BurnReadingManager;
import com.ixlaren.memobile.activity.chat.manager.ChatAnimationManager;
import com.ixlaren.memobile.activity.chat.manager.ImgMsgInfoManager;
import com.ixlaren.memobile.activity.chat.manager.RetractManager;
import com.ixlaren.memobile.activity.chat.manager.ShakeManager;
import com.ixlaren.memobile.activity.chat.manager.VoicePlayManager;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.map.activity.LocationPOIActivity;
import com.ixlaren.memobile.activity.map.entity.LocationResult;
import com.ixlaren.memobile.activity.videorecord.VideoRecordActivity;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.BaseAnimationListener;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.constant.DynamicPermission;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.event.DownloadEvent;
import com.ixlaren.memobile.event.MsgDownloadEvent;
import com.ixlaren.memobile.filepicker.activity.FilePickerActivity;
import com.ixlaren.memobile.filepicker.activity.FilePickerManager;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.address.group.memberlist.GroupMemberListFragment;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.memobile.image.AvatarView;
import com.ixlaren.memobile.layout.ptrframelayout.MEMPtrFrameLayout;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.mm.VoipMediaType;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.PermissionUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.SoundEffectUtil;
import com.ixlaren.memobile.utils.StringUIUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.view.chatinputbar.ChatInputBar;
import com.ixlaren.memobile.view.chatinputbar.FunctionBar;
import com.ixlaren.memobile.view.chatinputbar.builder.ChatInputBarBuilder;
import com.ixlaren.memobile.view.chatinputbar.listener.OnMoreClickListener;
import com.ixlaren.memobile.view.chatitemview.common.VoiceChatItemView;
import com.ixlaren.memobile.view.forwardSureView.ForwardSureView;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRecyclerViewManager;
import com.ixlaren.memobile.view.memrefreshrecyclerview.MEMRefreshRecyclerAdapterManager;
import com.ixlaren.memobile.view.refreshrecyclerview.SuperRefreshRecyclerView;
import com.ixlaren.memobile.view.refreshrecyclerview.layoutmanager.SmoothScrollLinearLayoutManager;
import com.ixlaren.memobile.view.refreshrecyclerview.listener.OnSizeChangeListener;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.voiplib.VoipError;
import com.ixlaren.memobile.voiplib.VoipService;
import com.ixlaren.memobile.wallet.RedPacketService;
import com.ixlaren.message.model.MsgCallback;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgSourceType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.AtBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.service.image.ImageObserverService;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.view.imageeditor.bean.EditorResult;
import com.ixlaren.xrouter.launcher.XRouter;

import com.rallenex.video.PlayViewRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.MultiBrowseActivity;
import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.browser.ImageBrowser;

import space.sye.z.library.listener.OnPullDownListener;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity<ChatContract.IChatPresenter> implements ChatContract.IChatView{
    /**
     * One static pool shared by every ChatActivity instance, so message holders can be reused when
     * another chat screen is opened; initChatArea attaches it to the recycler.
     */
    public static final RecyclerView.RecycledViewPool VIEW_POOL = new RecyclerView.RecycledViewPool();
    static {
        // Caps cached holders at 10 for each MsgType key code; the cap only takes effect for view
        // types whose id equals one of these codes.
        for (MsgType msgType : MsgType.values()) {
            VIEW_POOL.setMaxRecycledViews(msgType.getKeyCode(), 10);
        }
    }
    /**
     * Request codes 1001 to 1013 each identify one launched screen and are matched, together with
     * a result code, in onActivityResult, so they must stay distinct.
     */
    public static final int IMAGE_SELECT_REQUEST_CODE = 1001;
    protected static final int TAKE_PHOTO_REQUEST_CODE = 1002;
    protected static final int SMALL_VIDEO_AND_TAKE_PHOTO_REQUEST_CODE = 1003;
    protected static final int FILE_SELECT_REQUEST_CODE = 1004;
    protected static final int LOCATION_REQUEST_CODE = 1005;
    protected static final int AT_USER_REQUEST_CODE = 1006;
    protected static final int FORWARD_USER_REQUEST_CODE = 1007;
    protected static final int INFO_SETTING_REQUEST_CODE = 1008;
    protected static final int TAKE_PHOTO_EDIT_CODE = 1009;
    public static final int BURN_READING_REQUEST_CODE = 1010;
    protected static final int IMAGE_BROWSE_REQUEST_CODE = 1011;
    protected static final int IMAGE_EDIT_REQUEST_CODE = 1012;
    protected static final int MULTI_SELECT_MEMBER_REQUEST_CODE = 1013;
    protected static final int GAP = 300;

    protected NavigationBar mNBarChat;
    protected ChatInputBar mCIBInputArea;
    protected SuperRefreshRecyclerView mSRRVChatArea;
    protected TextView mTVNewMessage;
    protected TextView mTVChatUnreadCount;
    protected LinearLayout mLLUnreadCount;
    protected AvatarView mAVUser;
    /**
     * Created with the field initialisers, so the same adapter instance is handed to
     * VoicePlayManager, to MEMRecyclerViewManager and out through getAdapter.
     */
    protected ChatAdapter mAdapter = new ChatAdapter(this);
    protected CustomDialog mDialog;
    protected SmoothScrollLinearLayoutManager mLayoutManager;
    protected DefaultItemAnimator mAnimator;
    /**
     * Draft text found in the bean at initDraft; saveDraft compares the current input against it
     * to decide whether the session draft must be written.
     */
    protected String oldDraft;
    /**
     * Set by the text watcher on the first insertion or deletion and not cleared anywhere in this
     * class, so after any edit saveDraft rewrites a non-empty input even if it equals oldDraft.
     */
    protected boolean sendContentHasChange;
    /**
     * Becomes true when the unread badge's show animation ends; from then on scrolling stops
     * recalculating the unread count and showSurplusChatUnreadCount returns without changes.
     */
    protected boolean mChatUnreadCountIsShow;
    protected String mChatUnreadCountTips;
    /**
     * File checked when TAKE_PHOTO_REQUEST_CODE returns; if it is null that result is dropped.
     */
    protected File tmpFile;
    /**
     * Main-looper handler used both for the delayed result handling in onActivityResult and for
     * auto-hiding the recommended image thumbnail.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Last non-null back label; updateUnreadCount passes null, so the count is appended to this
     * remembered text.
     */
    protected String mBackStr = "";
    /**
     * True only while the list is idle with the last item fully visible; the persistent layout
     * listener uses it to choose between auto-scrolling and showing the new-message label.
     */
    protected boolean mLastPositionIsBottom;
    /**
     * Set in pause and cleared by the first focus gain after it, so the keyboard is reopened once
     * per return to the screen.
     */
    protected boolean mIsPause;
    private Runnable mRecommendImageRunnable;
    private ImageView mIVRecommendImage;
    private RelativeLayout mRLRecommendImage;
    protected static final Pattern AT_USER_P = Pattern.compile("@[^@\\s]+\\s");
    /**
     * Time of the last adapter item as last seen by the layout listener; a later value on the last
     * item marks a new message.
     */
    private long mOldLastMessageTime;
    protected RecentContactsBean mBean;
    /**
     * History page parked by loadMoreMessageList until finishListener inserts it; null means
     * nothing is pending.
     */
    private List<ChatBean> mMessages;
    /**
     * Media type chosen for a group call, kept while the member picker is open and read by
     * startMultiMediaChat when the selection returns.
     */
    private VoipMediaType mPendingVoipMediaType;
    /**
     * Passed with every outgoing message; SELF_DESTRUCT while burn-reading mode is on, INVALIDATE
     * otherwise.
     */
    private MsgCallback msgCallback;
    /**
     * Null when the chat type is neither GROUP nor USER; it is handed to the input bar builder as
     * the function set.
     */
    private FunctionBar.ChatType mUIChatType;
    /**
     * Static, so within the process an image offered once as a recommendation is not offered again
     * while it remains the last offered path, even on another chat screen.
     */
    private static String LAST_RECOMMEND_IMAGE_PATH;
    /**
     * Looked up through the router after create; onActivityResult checks it for null before
     * letting it claim results.
     */
    private RedPacketService mRedPacketService;

    @Override
    protected boolean applyLevelStyle() {
        return true;
    }

    @Override
    protected boolean openIntrusive() {
        return false;
    }

    @Override
    protected ChatContract.IChatPresenter initPresenter() {
        return new ChatPresenter(this);
    }

    /**
     * Content transitions must be requested before super.onCreate sets the content view, and the
     * feature only exists from Lollipop on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, and getRecentContactsBean reads the intent here for the first
        // time to key the burn-reading manager by chat id.
        create();
        mRedPacketService = XRouter.get().navigation(RedPacketService.class);
    }

    /**
     * Registration done here is undone step by step in destroy: ChatManager.add with remove,
     * ChatAnimationManager.create with destroy, and the burn-reading presenter for this chat id
     * with destroy for the same id.
     */
    protected void create(){
        ChatManager.add(this);
        ChatAnimationManager.create(ChatActivity.this);
        BurnReadingManager.getManager().setupIChatPresenter(getRecentContactsBean().getChatId(),getIPresenter());
    }

    @Override
    protected void onDestroy() {
        destroy();
        super.onDestroy();
    }

    /**
     * The draft is saved first, while the input bar still holds text; managers are released
     * afterwards and the adapter is detached last.
     */
    @Override
    public void destroy(){
        Pair<Boolean, String> updateResult = saveDraft();
        // Session status is pushed when the draft did not change or the input is empty; for
        // example "hi" that differs from oldDraft gives (true, "hi") and skips it, while an empty
        // input always sends it.
        if (!updateResult.first || TextUtils.isEmpty(updateResult.second)) {
            sendLastMessage();
        }
        ChatAnimationManager.destroy(ChatActivity.this);
        VoicePlayManager.unRegister(ChatActivity.this);
        ShakeManager.unRegister(ChatActivity.this);
        ChatManager.remove(ChatActivity.this);
        ImgMsgInfoManager.destroy();
        BurnReadingManager.getManager().destroy(getRecentContactsBean().getChatId());
        RetractManager.get().destroy();
        mSRRVChatArea.real().setAdapter(null);
    }

    @Override
    protected void onPause() {
      pause();
        super.onPause();
    }

    /**
     * Leaving the screen hides the keyboard, stops voice playback, pauses registered video views
     * and stops the shake effect.
     */
    protected void pause(){
        mIsPause = true;
        mCIBInputArea.hideSoftKeyboard();
        stopVoicePlayIfPlay();
        PlayViewRegistry.getInstance().pauseAll();
        ShakeManager.getInstant(this).stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume();
    }

    protected void resume(){
        // Marks this activity as the top chat in ChatManager, resumes video views, and refreshes
        // the session status with the current last message.
        ChatManager.setTop(ChatActivity.this);
        PlayViewRegistry.getInstance().resumeAll();
        sendLastMessage();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only on the first focus gain after pause; the keyboard comes back only when the
        // input holds text and the extension bar is closed.
        if (hasFocus && mIsPause) {
            Editable editable = mCIBInputArea.getEditSendEditable();
            if (editable.length() > 0 && !mCIBInputArea.isExtensionBarVisible()) {
                mCIBInputArea.showSoftKeyBoardOutSide();
            }
            mIsPause = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // The input bar first applies its own configuration handling, then the bar is rebuilt for
        // the new orientation.
        mCIBInputArea.doOnConfigChanges();
        inputAreaConfigChanges(newConfig.orientation);
    }

    /**
     * Landscape gives 8 function columns, 14 expression columns and SOFT_INPUT_ADJUST_NOTHING;
     * portrait gives 4 and 8 with SOFT_INPUT_ADJUST_RESIZE; any other orientation value, such as
     * ORIENTATION_UNDEFINED, throws a RuntimeException.
     */
    private void inputAreaConfigChanges(int orientation) {//输入栏屏幕配置发生变化，重新配置参数
        int extensionHeight;
        int functionColumn;
        int expressionColumn;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏模式
            // Adding 0.5 before the int cast rounds a positive dimension to the nearest pixel, so
            // 215.5 becomes 216 and 215.4 becomes 215.
            extensionHeight = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.chatinputbar_extensionbar_height_landscape) + 0.5);
            functionColumn = 8;
            expressionColumn = 14;
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏模式
            extensionHeight = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.chatinputbar_extensionbar_height_portrait) + 0.5);
            functionColumn = 4;
            expressionColumn = 8;
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            throw new RuntimeException("聊天页底部栏：横竖屏模式参数错误");
        }
        // The three request codes route album, browse and edit results back to onActivityResult;
        // images picked in the bar itself go to sendImages, and voice clips recorded into the
        // AUDIO raw directory are sent as AUDIO with a sending sound. mUIChatType must already be
        // set, which initChatInputBar does before calling here.
        ChatInputBarBuilder
                .start()
                .extensionHeight(extensionHeight)
                .functionChatType(mUIChatType)
                .functionColumn(functionColumn)
                .expressionColumn(expressionColumn)
                .imageCount(88)
                .imageBrowseRequestCode(IMAGE_BROWSE_REQUEST_CODE)
                .imageEditRequestCode(IMAGE_EDIT_REQUEST_CODE)
                .albumRequestCode(IMAGE_SELECT_REQUEST_CODE)
                .sendClickListener(imageList -> sendImages(new ArrayList(imageList)))
                .savePath(PathManager.get().getRawDir(MsgType.AUDIO))
                .voiceRecordListener(voicePath -> {
                    sendMessage(MsgType.AUDIO, voicePath);
                    SoundEffectUtil.playSoundEffect(this, R.raw.record_sending);
                })
                .build(mCIBInputArea);
    }

    @Override
    protected int getStatusBarColor() {
        return ResourcesUtil.getResourcesColor(this, R.color.white);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_chat);
    }

    @Override
    protected void initViews() {
        mNBarChat = (NavigationBar) getViewById(R.id.nBar_navigation);
        mCIBInputArea = (ChatInputBar) getViewById(R.id.cib_inputarea);
        mSRRVChatArea = (SuperRefreshRecyclerView) getViewById(R.id.srrv_chatarea);
        mTVNewMessage = (TextView) getViewById(R.id.tv_newmessage);
        mTVChatUnreadCount = (TextView) getViewById(R.id.tv_chatunreadcount);
        mLLUnreadCount = (LinearLayout) getViewById(R.id.ll_unreadcount);
        mAVUser = (AvatarView) getViewById(R.id.av_atuser);
        mRLRecommendImage = (RelativeLayout) getViewById(R.id.rl_recommend_image);
        mIVRecommendImage = (ImageView) getViewById(R.id.iv_recommend_image);
    }

    /**
     * Added in initMessageList only after the first layout of the initial list, so positions are
     * measured against a laid-out list.
     */
    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!mChatUnreadCountIsShow) {
                // While the badge is not yet shown, each scroll recalculates the unread count from
                // the first fully visible position.
                getIPresenter().calculateUnreadCount(mLayoutManager.findFirstCompletelyVisibleItemPosition());
            }
            // A finger drag collapses the extension bar and keyboard so they don't cover the list
            // being scrolled.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                mCIBInputArea.hideExtensionBar();
                mCIBInputArea.hideSoftKeyboard();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            updateIfIdle(recyclerView);
        }

        // The bottom flag is true only when the recycler is idle and isSRRVBottom holds; reaching
        // the bottom also hides the new-message label.
        private void updateIfIdle(RecyclerView recyclerView) {
            mLastPositionIsBottom = recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && isSRRVBottom();
            if (mLastPositionIsBottom) {
                if (mTVNewMessage.getVisibility() != View.GONE) {
                    mTVNewMessage.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * The navigation bar left button finishes the screen; the right one opens group or member
     * settings with the bean under INFO_SETTING_REQUEST_CODE, and every chat type other than GROUP
     * goes to member settings.
     */
    @Override
    protected void initListener() {
        mNBarChat.setNavigationBarListener((containView,location)->{
                switch (location) {
                    case LEFT_FIRST://返回按钮
                        finish();
                        break;
                    case RIGHT_FIRST://右侧第一个按钮
                        if (mBean.getChatType() == ChatType.GROUP) {
                            Intent groupIntent = new Intent(ChatActivity.this, ChatGroupSettingsActivity.class);
                            groupIntent.putExtra("intent_itembean", mBean);
                            startActivityForResult(groupIntent, INFO_SETTING_REQUEST_CODE);
                        } else {
                            Intent personIntent = new Intent(ChatActivity.this, ChatMemberSettingsActivity.class);
                            personIntent.putExtra("intent_itembean",mBean);
                            personIntent.putExtra("intent_itembean", mBean);
                            startActivityForResult(personIntent, INFO_SETTING_REQUEST_CODE);
                        }
                        break;
                    default:
                        break;
                }
        });
        // Keeps the bottom of the conversation in view when the list height changes: shrinking
        // from 1400 to 1000 px scrolls by +400 after the resize, and growing from 1000 to 1400
        // scrolls by -400 before it.
        mSRRVChatArea.setOnSizeChangeListener(new OnSizeChangeListener() {

            @Override
            public void beforeSizeChange(int w, int h, int oldw, int oldh) {
                if(oldh<h){
                    mSRRVChatArea.scrollBy(0, oldh - h);
                }
            }

            @Override
            public void afterSizeChange(int w, int h, int oldw, int oldh) {
                if(oldh>h){
                    mSRRVChatArea.scrollBy(0, oldh - h);
                }
            }

        });
        // Any touch-down on the list collapses the input UI; returning false lets the recycler
        // still handle the gesture.
        mSRRVChatArea.real().setOnTouchListener((v, event) -> {
            switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mCIBInputArea.hideExtensionBar();
                mCIBInputArea.hideSoftKeyboard();
                break;
            }
            return false;
        });
        mCIBInputArea.setOnFunctionClickListener((list, s) -> startFunction(list, s));
        mCIBInputArea.setOnTextSendListener((text) -> {
            sendMessage(MsgType.TXT, text);
        });
        // The delete key removes a mention as one unit. In "hi @Ann x" the match spans 3 to 8, so
        // a cursor at 8 satisfies 8 > 3 and 8 <= 8 and "@Ann " is deleted. A cursor at 3, just
        // before the '@', does not qualify because start must be strictly exceeded.
        mCIBInputArea.setEditSendKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int selectionEnd = mCIBInputArea.getEditSendSelectionEnd();
                    int selectionStart = mCIBInputArea.getEditSendSelectionStart();
                    Editable sendTextE = mCIBInputArea.getEditSendEditable();
                    Matcher atM = AT_USER_P.matcher(sendTextE.toString());
                    while (atM.find()) {
                        int end = atM.end();
                        int start = atM.start();
                        //在位置范围内
                        if (selectionStart > start && selectionEnd <= end) {
                            // Removing the whole match, trailing space included, and returning
                            // true consumes the key so the default single-character delete does
                            // not also run.
                            sendTextE.replace(atM.start(), end, "");
                            return true;
                        }
                    }
                }
                return false;
        });
        // Opening the more panel offers the most recently observed image as a one-tap send, and
        // closing the panel withdraws the offer.
        mCIBInputArea.setOnMoreClickListener(new OnMoreClickListener() {

            @Override
            public void onMoreClickOpen() {
                ImageObserverService.ImageObserverBean recentBean = ImageObserverService.getRecentBean();
                if (recentBean != null) {
                    long time = System.currentTimeMillis() - recentBean.modifyTime;
                    String path = recentBean.filePath;
                    // The image must have changed less than 30000 ms ago and differ from the last
                    // offered path; one modified 12 s ago is shown, one from 45 s ago is not.
                    if (time < 30000 && !path.equals(LAST_RECOMMEND_IMAGE_PATH)) {
                        Glide.with(mContext).load(path).asBitmap().centerCrop().placeholder(R.drawable.common_empty_photo).into(mIVRecommendImage);
                        mRLRecommendImage.setVisibility(View.VISIBLE);
                        LAST_RECOMMEND_IMAGE_PATH = path;
                        //自动消失
                        mRecommendImageRunnable = () -> mRLRecommendImage.setVisibility(View.GONE);
                        // The thumbnail hides itself after 5000 ms unless the panel closes or the
                        // thumbnail is tapped first, both of which cancel this runnable.
                        mHandler.postDelayed(mRecommendImageRunnable, 5000);
                    }
                }
            }

            @Override
            public void onMoreClickClose() {
                if (mRecommendImageRunnable != null) {
                    mHandler.removeCallbacks(mRecommendImageRunnable);
                }
                mRLRecommendImage.setVisibility(View.GONE);
            }

        });
        mTVNewMessage.setOnClickListener((v) -> {
            if (mSRRVChatArea != null) {
                mSRRVChatArea.smoothScrollToBottom();
            }
        });
        mLLUnreadCount.setOnClickListener((v) -> {
                // Tapping the unread badge asks the presenter to locate the first unread message.
                getIPresenter().locationFirstUnreadMessage();
        });
        // Tapping the thumbnail cancels the auto-hide, hides it and sends
        // LAST_RECOMMEND_IMAGE_PATH as an IMG message with the current msgCallback.
        mRLRecommendImage.setOnClickListener((v) -> {
            if (mRecommendImageRunnable != null) {
                mHandler.removeCallbacks(mRecommendImageRunnable);
            }
            mRLRecommendImage.setVisibility(View.GONE);
            MediaBean bean = new MediaBean();
            bean.setPath(LAST_RECOMMEND_IMAGE_PATH);
            sendMessage(MsgType.IMG, bean);
        });

        // For a re-edited retracted message, its text is appended at the end of the input, not at
        // the cursor, and the keyboard is shown without the usual checks.
        RetractManager.get().setupReeditCallback((reeditMsgId)->{
            String reeditMessage = RetractManager.get().obtainReeditMessage(reeditMsgId);
            Editable editable = mCIBInputArea.getEditSendEditable();
            editable.append(reeditMessage);
            mCIBInputArea.showSoftKeyboardWithoutJudge();
        });
        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            // When the framework found no views for the requested names, visible holders are
            // searched for a transition view whose name matches, so the exit transition can still
            // find its target.
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if(sharedElements.isEmpty() && !names.isEmpty()){
                    for(String name : names){
                        RecyclerView recyclerView = mSRRVChatArea.real();
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            View child = recyclerView.getChildAt(i);
                            // The cast requires every child holder in this recycler to be a
                            // BaseChatHolder; holders without a transition view are skipped.
                            BaseChatHolder vh = (BaseChatHolder) recyclerView.getChildViewHolder(child);
                            View transitionView = vh.getTransitionView();
                            if(transitionView == null){
                                continue;
                            }
                            String transitionName = ViewCompat.getTransitionName(transitionView);
                            if(transitionName!=null && transitionName.equals(name)){
                                sharedElements.put(transitionName,transitionView);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * For an empty adapter this compares -1 with the layout manager's no-position result, which is
     * also -1, so an empty list counts as being at the bottom.
     */
    private boolean isSRRVBottom(){
        int lastPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
        return lastPosition == mAdapter.getItemCount() - 1;
    }

    @Override
    protected void initData() {
        // Every screen starts in normal reading mode until the burn-reading function is chosen.
        msgCallback = MsgCallback.INVALIDATE;
        mTVNewMessage.setVisibility(View.GONE);
        // The input bar is built before the chat area, the draft is restored only after the input
        // bar exists, and the belonging check and the enter-to-send setting come last.
        getIPresenter().buildNavigationBar();
        initChatInputBar();
        initChatArea();
        registerManager();
        initChatUnreadCount();
        initDraft();
        judgeBelongToUser();
        initConfig();
    }

    /**
     * Pulling down on the header loads older history in TOP mode, while the first page is
     * requested once here with no anchor.
     */
    protected void initChatArea() {
        mSRRVChatArea.setPullDownToRefresh(ResourcesUtil.getResourcesString(this, R.string.pull_down_to_load_histroy));
        mSRRVChatArea.setReleaseToRefresh(ResourcesUtil.getResourcesString(this, R.string.release_to_load_histroy));
        mSRRVChatArea.real().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The header closes after 1 ms, and the list refuses touches until a refresh finishes, so
        // it cannot be dragged while a page is pending.
        mSRRVChatArea.setDurationToCloseHeader(1);
        mSRRVChatArea.setOnRefreshFinishListener(finishListener);
        mSRRVChatArea.hideHeadTips(true);
        mSRRVChatArea.setAutoPullToRefresh(true);
        mSRRVChatArea.setNotTouchBeforeRefreshFinish(true);
        mSRRVChatArea.real().setRecycledViewPool(VIEW_POOL);
        mLayoutManager = new SmoothScrollLinearLayoutManager(this);
        mLayoutManager.setSpeed(0.2f);
        mAnimator = new DefaultItemAnimator();
        // With change animations off, in-place updates such as progress changes redraw the item
        // directly instead of cross-fading it.
        mAnimator.setSupportsChangeAnimations(false);
        MEMRefreshRecyclerAdapterManager manager = MEMRecyclerViewManager.with(mAdapter, mLayoutManager)
                .setItemAnimator(mAnimator);
        manager.setMode(RecyclerMode.TOP).setOnPullDownListener(pullDownListener);
        manager.into(mSRRVChatArea, this);
        //分页，请求聊天数据
        RecentContactsBean bean = getRecentContactsBean();
        String targetId = bean.getChatId();
        // A null anchor with false asks for the latest page; pullDownListener asks for older pages
        // with an anchor and true.
        getIPresenter().requestListChatData(targetId, null, false);
        //判断是否屏蔽输入功能
        getIPresenter().requestInputPermission();
    }

    protected MEMPtrFrameLayout.OnRefreshFinishListener finishListener = new MEMPtrFrameLayout.OnRefreshFinishListener() {
        // Inserts the parked page at the top without animation, then scrolls so the message that
        // was first stays right below the header; with 20 older messages it scrolls to position 20
        // offset by the header height.
        @Override
        public void onFinish() {
            if (mMessages != null) {
                mAdapter.insertItemsWithoutAnimation(0, mMessages);
                //聊天区滑动到当前加载数据头部位置
                mLayoutManager.scrollToPositionWithOffset(mMessages.size(), mSRRVChatArea.getHeaderHeight());
                // Clearing the page afterwards keeps a later finish with nothing loaded from
                // inserting the same messages twice.
                mMessages = null;
            }
        }
    };

    /**
     * The anchor is the server id of the first item that is not TEMP_TIPS; with an empty list or
     * only tips it stays null, like the initial request.
     */
    private OnPullDownListener pullDownListener = () -> {
        RecentContactsBean bean = getRecentContactsBean();
        String chatId = bean.getChatId();
        String anchorMsgSvrId = null;
        if (mAdapter.getItemCount() > 0) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                ChatBean message = mAdapter.getItem(i);
                if (MsgType.TEMP_TIPS.equals(message.getMsgMediaType())) {
                    continue;
                }
                anchorMsgSvrId = message.getMsgSvrId();
                break;
            }
        }
        getIPresenter().requestListChatData(chatId, anchorMsgSvrId, true);
    };

    /**
     * VoicePlayManager and ShakeManager are both unregistered again in destroy.
     */
    private void registerManager() {
        VoicePlayManager.register(this, mAdapter, getIPresenter());
        ShakeManager.register(this,getRootView());
    }

    private void initChatUnreadCount() {
        // Badge and avatar start hidden; the tips string is loaded as the format for the plain
        // unread count.
        mLLUnreadCount.setVisibility(View.GONE);
        mAVUser.setVisibility(View.GONE);
        mChatUnreadCountTips = ResourcesUtil.getResourcesString(this, R.string.chat_unread_count);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key first closes an open extension bar and consumes the event; only a back
        // press with the bar closed reaches the default handling.
        if ((KeyEvent.KEYCODE_BACK == keyCode && mCIBInputArea.isExtensionBarVisible())) {
            mCIBInputArea.hideExtensionBar();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Voice input stays hidden until the audio permission is granted; a denial only shows a toast
     * and leaves it hidden.
     */
    protected void initChatInputBar() {
        ChatType chatType = getRecentContactsBean().getChatType();
        if(ChatType.GROUP == chatType){
            mUIChatType = FunctionBar.ChatType.GROUP;
        } else if(ChatType.USER == chatType){
            mUIChatType = FunctionBar.ChatType.PERSONAL;
        } else{
            mUIChatType = null;
        }
        int orientation = getResources().getConfiguration().orientation;
        inputAreaConfigChanges(orientation);
        mCIBInputArea.setRootView(getRootView());
        mCIBInputArea.setInputModelShow(false);
        PermissionUtils.requestByDefaultCode(this, DynamicPermission.AUDIO, new PermissionUtils.PermissionCallback() {

            @Override
            public void onPermissionGranted(List<String> permissons) {
                mCIBInputArea.setInputModelShow(true);
            }

            @Override
            public void onPermissionDenied(List<String> permissons, List<String> showRequestPermission) {
                ToastUtils.showShort(ChatActivity.this, R.string.no_audio_record_permission);
            }

        });
    }

    /**
     * The back label combines the "back" text with the unread count in the bean's extras,
     * defaulting to 0; the right icon comes from "navigationSetting", and mode icons are added
     * last.
     */
    @Override
    public void initNavigationBar(SimpleMap datas) {
        mNBarChat.setFitsSystemWindows(false);
        RecentContactsBean bean = getRecentContactsBean();
        mNBarChat.setLeftSingle(true);
        String back = datas.getString("back");
        SimpleMap extras = bean.getExtras();
        int unreadCount = extras.getInteger("unreadCount", 0);
        mNBarChat.setRightSingle(true);
        int navigationSetting = datas.getInt("navigationSetting");
        String title = bean.getChatName();
        TopBarBuilder.buildCenterTextTitle(mNBarChat, this, title);
        TopBarBuilder.buildLeftArrowText(mNBarChat, this, buildBackStr(unreadCount, back));
        TopBarBuilder.buildOnlyImageById(mNBarChat, this, NavigationBar.Location.RIGHT_FIRST,
                navigationSetting);
        buildModeIcon();
    }

    /**
     * A non-null back text is remembered first, so later updates reuse it. With "Back", 5 gives
     * "Back(5)", 100 or more gives "Back(99+)", and 0 or a negative count gives "Back".
     */
    private String buildBackStr(int unreadCount,@Nullable String back){
        if (back != null) {
            mBackStr = back;
        }
        if (unreadCount > 0 && unreadCount < 100) {
            back = String.format(Locale.getDefault(), mBackStr+"(%d)", unreadCount);
        } else if (unreadCount >= 100) {
            back = String.format(mBackStr+"(%s)", "99+");
        } else {
            back = mBackStr;
        }
        return back;
    }

    /**
     * Does nothing for a null list; otherwise it loads the items and registers two layout
     * listeners, one for initial positioning and one for every later change.
     */
    @Override
    public void initMessageList(List<ChatBean> list) {
        if (list != null) {
            mAdapter.setItems(list);
            // An empty list starts from time 0, so the first message added later counts as new.
            mOldLastMessageTime = list.isEmpty() ? 0 : list.get(list.size() - 1).getMsgTime();
            mSRRVChatArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Removes itself first so the initial positioning runs only once.
                    mSRRVChatArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (mAdapter.getItemCount() > 0) {
                        // list.size() - 1 is the index of the last loaded message, from which the
                        // presenter sets the count, time and mention state.
                        getIPresenter().setCountAndTimeAndAtBean(list.size() - 1);
                    }
                    // The scroll listener is attached and the list jumped to the bottom, after
                    // which the bottom flag is set to true.
                    mSRRVChatArea.addOnScrollListener(scrollListener);
                    mSRRVChatArea.scrollToBottom();
                    mLastPositionIsBottom = true;
                }
            });
            /**
             * 新消息到达时：
             *  1:若处在底部且闲置，不在底部时滚动到底部
             *  2:不在最新位置时，收到的消息显示“有新消息”提示，自己发的消息滑动到底部
             */
            mSRRVChatArea.getViewTreeObserver().addOnGlobalLayoutListener(()->{
                    // This listener stays registered for the life of the screen and runs on every
                    // layout. When the last time moves from 1000 to 1500 it is new and 1500 is
                    // stored; a drop to 900 is stored too, but not flagged as new.
                    int count = mAdapter.getItemCount();
                    if (count != 0) {
                        int lastPos = count - 1;
                        ChatBean lastBean = mAdapter.getItem(lastPos);
                        boolean newMessage = false;
                        long messageMsgTime = lastBean.getMsgTime();
                        if (messageMsgTime != mOldLastMessageTime) {
                            newMessage = messageMsgTime > mOldLastMessageTime;
                            mOldLastMessageTime = messageMsgTime;
                        }
                        if (mLastPositionIsBottom) {
                            if (mSRRVChatArea.real().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                                if (!isSRRVBottom()) {
                                    // The jump to the bottom waits until the item animator has
                                    // finished, so it lands after the inserted item has been
                                    // animated in.
                                    mAnimator.isRunning(() -> mSRRVChatArea.scrollToBottom());
                                }
                            }
                        } else {
                            // Partly visible items count here, so a new last item that already
                            // peeks into view shows no label.
                            int pos = mLayoutManager.findLastVisibleItemPosition();
                            //不在最新位置
                            if (pos < lastPos && newMessage) {
                                // Received messages only show the label; the user's own sent
                                // message scrolls the list smoothly to the bottom.
                                MsgSourceType direction = lastBean.getMsgDirection();
                                if(MsgSourceType.RECEIVE==direction){
                                    if(mTVNewMessage.getVisibility()!=View.VISIBLE){
                                        mTVNewMessage.setVisibility(View.VISIBLE);
                                    }
                                } else if(MsgSourceType.SEND==direction){
                                    mSRRVChatArea.smoothScrollToBottom();
                                }
                            }
                        }
                    }
            });
        }

    }

    @Override
    public void loadMoreMessageList(List<ChatBean> list) {
        // The page is only parked here; finishListener inserts it once the refresh header has
        // closed, and an empty or null page shows a toast instead.
        if (list != null && !list.isEmpty()) {
            mMessages = list;
        } else {
            mMessages = null;
            ToastUtils.showShort("没有更多的历史消息了。");
        }
        mSRRVChatArea.onRefreshCompleted();
    }

    @Override
    public void updateMessageList(ChatBean message) {
        RecentContactsBean currentMessage = getRecentContactsBean();
        String currentChatId = currentMessage.getChatId();
        String messageChatId = message.getChatId();
        // A message is added only when it belongs to this chat, has a server id and is not already
        // in the adapter, so duplicate deliveries are ignored.
        if (currentChatId != null && currentChatId.equals(messageChatId)
                && message.getMsgSvrId() != null
                && mAdapter.containItem(message.getMsgSvrId()) < 0) {
            //如果有撤回消息，先移除掉原消息
            if(MsgType.RETRACT==message.getMsgMediaType()){
                // A retract notice carries the retracted message's id in its body under "id"; that
                // message is removed if present, then the notice is appended.
                SimpleMap retractMsgBody = message.getMessageBody();
                String oldMsgId = retractMsgBody.getString("id");
                int oldMsgPosition = mAdapter.containItem(oldMsgId);
                if(oldMsgPosition!=-1){
                    mAdapter.removeItem(oldMsgPosition);
                }
            }
            mAdapter.addItem(message);
        }
    }

    @Override
    public void messageSendSuccess(ChatBean message) {
        SimpleMap extras = message.getExtras();
        // The item is found by its earlier temporary id "mesSvrIdOld" and replaced by the
        // confirmed message; if none matches, updateMessageList adds it under its usual checks.
        String mesSvrIdOld = extras.getString("mesSvrIdOld");
        extras.put("fileStatus", AttachmentStatus.UploadSuccess.code());
        boolean change = mAdapter.changeItem(mesSvrIdOld, message);
        if (!change) {
            updateMessageList(message);
        }
    }

    @Override
    public void messageSendFail(SimpleMap data) {
        // The failed message is found by "mesSvrId" and gets the reported messageStatus plus an
        // UploadFail file status.
        String mesSvrId = data.getString("mesSvrId");
        String messageStatus = data.getString("messageStatus");
        mAdapter.changeItemAfterAction(mesSvrId,(e)->{
                SimpleMap extras = e.getExtras();
                extras.put("messageStatus", messageStatus);
                extras.put("fileStatus", AttachmentStatus.UploadFail.code());
        });
    }

    /**
     * 文件消息上传进度更新
     *
     * @param data 文件消息上传进度更新数据
     */
    @Override
    public void updateMessageFileStatus(SimpleMap data) {
        // Upload progress is stored in the item's extras by "mesSvrId" together with the reported
        // file status string.
        String mesSvrId = data.getString("mesSvrId");
        String fileStatus = data.getString("fileStatus");
        long currentSize = data.getLong("currentSize");
        long totalSize = data.getLong("totalSize");

        // Progress is a whole percentage rounded down: 1023 of 2048 bytes gives 49, and a zero
        // total gives 0 instead of dividing by zero.
        int progress = totalSize != 0 ? (int) (currentSize * 100F / totalSize) : 0;
        mAdapter.changeItemAfterAction(mesSvrId,(e)->{
                SimpleMap extras = e.getExtras();
                extras.put("fileStatus", fileStatus);
                extras.put("progress", progress);
        });
    }

    /**
     * 更新进度条
     *
     * @param event 进度条事件
     */
    @Override
    public void updateFileMessage(MsgDownloadEvent event) {
        long bytesRead = event.getBytesRead();
        long contentLength = event.getContentLength();
        int progress = contentLength != 0 ? (int) (bytesRead * 100F / contentLength) : 0;
        DownloadEvent.State state = event.getState();
        // Cancel and Fail both become DownloadFail on the file bean, while the extras get the enum
        // name of the raw state plus the percentage computed as for uploads.
        mAdapter.changeItemAfterAction(event.getMsgId(),(e)->{
                switch (state) {
                    case Downloading:
                        e.getFileBean().setFileStatus(AttachmentStatus.Downloading);
                        break;
                    case Success:
                        e.getFileBean().setFileStatus(AttachmentStatus.DownloadSuccess);
                        break;
                    case Cancel:
                    case Fail:
                        e.getFileBean().setFileStatus(AttachmentStatus.DownloadFail);
                        break;
                    default:
                        break;
                }
                String stateStr = state.toString();
                SimpleMap extras = e.getExtras();
                extras.put("fileStatus", stateStr);
                extras.put("progress", progress);
        });
    }

    @Override
    public ChatContract.IChatAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void copyContentToClipBoard(String content) {
        StringUIUtil.copyToClipBoard(content);
        ToastUtils.showShort(ResourcesUtil.getResourcesString(R.string.copy_to_clipboard_complete));
    }

    @Override
    public void chatAreaSmoothScrollToBottom() {
        mSRRVChatArea.smoothScrollToBottom();
    }

    @Override
    public void chatAreaSmoothScrollToPosition(int position) {
        mSRRVChatArea.smoothScrollTopToPosition(position);
    }

    @Override
    public void chatAreaScrollToPosition(int position) {
        mSRRVChatArea.scrollToPosition(position);
    }

    @Override
    public void updateUnreadCount(int unreadCount) {
        // Passing null keeps the remembered back text and only changes the count in the label.
        mNBarChat.setTextByLocation(NavigationBar.Location.LEFT_FIRST,
                buildBackStr(unreadCount,null));
    }

    @Override
    public void showLongClickMenu(ChatLongClickMenuBean menuBean) {
        // The menu items come from the bean; a tap forwards the message position and the chosen
        // item to the presenter and then closes the dialog.
        ArrayAdapter<ChatLongClickMenu> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_lv_customdialog, menuBean.getMenuItems());
        CustomDialog dialog = new CustomDialog(getActivity(), true, true, false,
                null, false, null, false, null);
        ListView lv = new ListView(getActivity());
        lv.setDividerHeight(DensityUtil.dip2pxInt(this, 0.3f));
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((p, v, sp, lp) -> {
            getIPresenter().onChatMenuItemClick(menuBean.getMessagePosition(), adapter.getItem(sp));
            dialog.dismiss();
        });
        dialog.setBodyView(lv);
        dialog.show();
    }

    @Override
    public void showSurplusChatUnreadCount(int surplus, AtBean atBean) {
        if (!mChatUnreadCountIsShow) {//若没有显示聊天界面未读消息View
                // With nothing left unread the badge is hidden at once; the no-unread text is set
                // only when there is no mention.
                if(surplus<=0){
                    if(atBean==null){
                        mTVChatUnreadCount.setText(R.string.no_chat_unread_count);
                    }
                    ChatAnimationManager.get(this).hideChatUnreadCountNow();
                } else{
                    // 3 dp converted to pixels is the unit for the badge padding.
                    int padding = DensityUtil.dip2pxInt(this, 3);
                    if(atBean==null){
                        if (mAVUser.getVisibility() != View.GONE) {
                            mAVUser.setVisibility(View.GONE);
                        }
                        // The plain count gets 12 dp on the left and 6 dp on the right, around 3
                        // dp top and bottom.
                        mTVChatUnreadCount.setPadding(4 * padding, padding, 2 * padding, padding);
                        mTVChatUnreadCount.setText(String.format(Locale.getDefault(), mChatUnreadCountTips, surplus));
                    } else{
                        if (mAVUser.getVisibility() != View.VISIBLE) {
                            mAVUser.setVisibility(View.VISIBLE);
                            // The mention author's avatar is loaded only when the avatar view
                            // turns visible, not on every update.
                            getIPresenter().setAtUserHead(mAVUser);
                        }
                        mTVChatUnreadCount.setPadding(padding, padding, padding, padding);
                        String userAtMe = atBean.getPromptUserName() + "@我";
                        mTVChatUnreadCount.setText(userAtMe);
                    }
                    // A hidden badge animates in, and only at the animation's end is it flagged as
                    // shown; an already visible badge just has its hide timer reset.
                    if (mLLUnreadCount.getVisibility() == View.GONE) {
                        ChatAnimationManager.get(this).showChatUnreadCount(mLLUnreadCount, new BaseAnimationListener() {

                            @Override
                            public void onAnimationEnd(Animation animation) {
                               mChatUnreadCountIsShow = true;
                            }
                        });
                    } else if(mLLUnreadCount.getVisibility() == View.VISIBLE) {
                        ChatAnimationManager.get(this).resetChatUnreadCountHide();
                    }
                }
        }
    }

    @Override
    public void postDelay(Runnable action, long delayMills) {
        // The action is dropped silently when there is no root view.
        if (getRootView() != null) {
            getRootView().postDelayed(action, delayMills);
        }
    }

    @Override
    public void showLoadingDialog(String msg, boolean isShow) {
        if (isShow) {
            if (msg != null) {
                // Showing with a null message does nothing; an existing dialog is reused with new
                // tips, and hiding dismisses it and drops it so the next show builds a fresh one.
                if (mDialog == null) {
                    mDialog = DialogManager.buildLoadingDialog(ChatActivity.this, msg);
                    mDialog.show();
                } else {
                    DialogManager.setLoadingDialogTips(mDialog, msg);
                    if (!mDialog.isShowing()) {
                        mDialog.show();
                    }
                }
            }
        } else {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.showShort(toast);
    }

    @Override
    public RecentContactsBean getRecentContactsBean() {
        // Read once from the intent and cached; most methods here use the result without a null
        // check, so the extra must be present.
        if(mBean==null){
            mBean = (RecentContactsBean) getIntent().getSerializableExtra("recentContactsMap");
        }
        return mBean;
    }

    @Override
    public void selectForwardTarget() {
        // The chosen targets return under FORWARD_USER_REQUEST_CODE and are passed on to the
        // presenter's forwardChat.
        Intent intent = new Intent(this, TransferSelectMemberMainActivity.class);
        startActivityForResult(intent, FORWARD_USER_REQUEST_CODE);
    }

    @Override
    public void markMsgRead(String chatId,String msgSvrId) {
        getIPresenter().markMsgRead(chatId, msgSvrId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //延迟300ms后再处理返回结果
        mHandler.postDelayed(() -> {
                        // The red packet service gets the first look at every result; when it
                        // claims one, nothing else runs. Other results act only on an exact
                        // request and result code pair, so cancelled ones fall through all
                        // branches.
                        if (mRedPacketService != null) {
                            if (mRedPacketService.interceptSendRedEnvelopeResult(ChatActivity.this ,requestCode, resultCode, data)) return;
                        }
                        if (requestCode == IMAGE_SELECT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                            //发送图片
                            ArrayList<MediaBean> imageBeans = (ArrayList<MediaBean>) data.getSerializableExtra("select_result");
                            // Album selections arrive under "select_result", and browse commits
                            // under "image_data"; both are sent through sendImages.
                            sendImages(imageBeans);
                        } else if (requestCode == IMAGE_BROWSE_REQUEST_CODE && resultCode == MultiBrowseActivity.RESULT_COMMIT) {
                            //图片预览后回传图片data
                            ArrayList<MediaBean> newSelectList = (ArrayList<MediaBean>) data.getSerializableExtra("image_data");
                            sendImages(newSelectList);
                        } else if (requestCode == IMAGE_EDIT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                            // The editor result is stored under the result code as text, which for
                            // RESULT_OK is "-1"; the edited image is sent marked as not original.
                            EditorResult result = (EditorResult) data.getSerializableExtra(String.valueOf(resultCode));
                            MediaBean bean = new MediaBean();
                            bean.setPath(result.getOriginalPath());
                            bean.setEditPath(result.getEditor2SavedPath());
                            bean.setOriginal(false);
                            sendMessage(MsgType.IMG, bean);
                        } else if (requestCode == TAKE_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                            if (tmpFile != null) {
                                // The captured photo opens in the image browser, preselected with
                                // a maximum of one, and its edited output returns under
                                // TAKE_PHOTO_EDIT_CODE.
                                MediaBean bean = new MediaBean(tmpFile.getAbsolutePath());
                                List<MediaBean> resultList = new ArrayList<>();
                                List<MediaBean> selectList = new ArrayList<>();
                                resultList.add(bean);
                                selectList.add(bean);
                                ImageBrowser.Builder.create().withEditorAction(new ImageBrowser.EditorActionListener() {
                                    @Override
                                    public void buildPaths(MediaBean bean,String[] paths){
                                        // The three slots take the original, edited and output
                                        // paths: an already edited image gives [path, editPath,
                                        // editPath], otherwise [null, path, cacheDir/edit_name],
                                        // so /x/a.jpg would write edit_a.jpg in the editor cache.
                                        if(bean.hasEditPath()){
                                            paths[0]=bean.getPath();
                                            paths[1]=paths[2]=bean.getEditPath();
                                        } else{
                                            File file = new File(bean.getPath());
                                            String cacheDir = PathManager.get().getImageEditorCacheDir();
                                            paths[0]=null;
                                            paths[1]=bean.getPath();
                                            paths[2]=cacheDir+ File.separator+"edit_"+file.getName();
                                        }
                                    }
                                    @Override
                                    public void update(MediaBean bean, EditorResult result) {
                                    }

                                }).withUnselected(false)
                                        .withImages(resultList).withSelectedImages(selectList).withMaxSelect(1)
                                        .startFromActivity(ChatActivity.this, TAKE_PHOTO_EDIT_CODE);
                            }
                        } else if (requestCode == SMALL_VIDEO_AND_TAKE_PHOTO_REQUEST_CODE) {
                            // Only RESULT_VIDEO and RESULT_IMAGE send a message. Any
                            // other result code that is not RESULT_CANCELED sends nothing. It does
                            // not save to the gallery either, because saveSystemMode stays false.
                            if(resultCode!=Activity.RESULT_CANCELED){
                                // The capture screen returns one path under "result_save_path" for
                                // both videos and photos.
                                String outSavePath = data.getStringExtra("result_save_path");
                                boolean saveSystemMode = false;
                                MsgType msgType = null;
                                Object content = null;
                                // Whether the capture is also copied into the public gallery
                                // depends on the separate setting for videos or for images.
                                if (resultCode == VideoRecordActivity.RESULT_VIDEO) {
                                    //拍摄视频
                                    saveSystemMode = SettingStatus.get().isSaveVideo2SystemGalleryModeOpen();
                                    msgType = MsgType.SMALL_VIDEO;
                                    content = outSavePath;
                                } else if (resultCode == VideoRecordActivity.RESULT_IMAGE) {
                                    //拍摄图片
                                    saveSystemMode = SettingStatus.get().isSaveImage2SystemGalleryModeOpen();
                                    msgType = MsgType.IMG;
                                    MediaBean bean = new MediaBean(outSavePath);
                                    content = bean;
                                }
                                if (saveSystemMode) {
                                    saveToPublic(outSavePath);
                                }
                                if (msgType != null && content != null) {
                                    sendMessage(msgType, content);
                                }
                            }
                        } else if (requestCode == FILE_SELECT_REQUEST_CODE && resultCode == FilePickerActivity.FILE_RESULT_CODE) {
                            List<String> list = data.getStringArrayListExtra("data");
                            // Each chosen path becomes its own FILE message, in the order
                            // returned.
                            for (String path : list) {
                                sendMessage(MsgType.FILE, path);
                            }
                        } else if (requestCode == LOCATION_REQUEST_CODE && resultCode == LocationPOIActivity.MOVABLE_RESPONSE_CODE) {
                            LocationResult result = (LocationResult) data.getSerializableExtra("data");
                            sendMessage(MsgType.POSITION, result);
                        } else if (requestCode == FORWARD_USER_REQUEST_CODE && resultCode == TransferSelectMemberMainActivity.RESPONSE_SELECT) {
                            Bundle bundle = data.getExtras();
                            // User and department sections are keyed as USER and GROUP; either
                            // list may be null when nothing was picked in that section.
                            if(bundle!=null){
                                List<SelectBean> userList = (List<SelectBean>) bundle.getSerializable("section_user");
                                List<SelectBean> groupList = (List<SelectBean>) bundle.getSerializable("section_department");
                                Map<ChatType,List<SelectBean>> listMap = new HashMap<>();
                                listMap.put(ChatType.USER,userList);
                                listMap.put(ChatType.GROUP,groupList);
                                getIPresenter().forwardChat(listMap);
                            }
                        } else if (requestCode == AT_USER_REQUEST_CODE && resultCode == FragmentAssistant.RESULT_CODE) {
                            Map<Class<? extends Fragment>, Bundle> fragmentBundleMap = FragmentAssistant.obtainFragmentBundleMap(data);
                            for (Map.Entry<Class<? extends Fragment>, Bundle> entry : fragmentBundleMap.entrySet()) {
                                Class<? extends Fragment> aClass = entry.getKey();
                                // Only results from GroupMemberListFragment are read, and only a
                                // single-select result inserts text.
                                if (aClass == GroupMemberListFragment.class) {
                                    Bundle bundle = entry.getValue();
                                    int fragmentResultCode = FragmentAssistant.obtainFragmentResultCode(bundle);
                                    switch (fragmentResultCode) {
                                        // SELECT_RESPONSE_CODE inserts the chosen name without an
                                        // '@', since the picker was opened by the '@' the user
                                        // just typed.
                                        case GroupMemberListFragment.SELECT_RESPONSE_CODE:
                                            String userName = bundle.getString("title");
                                            insertAtUserToSendText(userName, false);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        } else if (requestCode == TAKE_PHOTO_EDIT_CODE && resultCode == MultiBrowseActivity.RESULT_COMMIT) {
                            ArrayList<MediaBean> medias = (ArrayList<MediaBean>) data.getSerializableExtra("image_data");
                            for (MediaBean bean : medias) {
                                // Each committed image is copied to the gallery only if it was
                                // edited and image saving is on, and is sent either way.
                                if (bean.hasEditPath() && SettingStatus.get().isSaveImage2SystemGalleryModeOpen()) {
                                    saveToPublic(bean.getEditPath());
                                }
                                sendMessage(MsgType.IMG, bean);
                            }
                        } else if (requestCode == BURN_READING_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                            BurnReadingActivity.getChatBeanInData(data);
                        } else if (requestCode == MULTI_SELECT_MEMBER_REQUEST_CODE && resultCode == FragmentAssistant.RESULT_CODE) {
                            Map<Class<? extends Fragment>, Bundle> fragmentBundleMap = FragmentAssistant.obtainFragmentBundleMap(data);
                            for (Map.Entry<Class<? extends Fragment>, Bundle> entry : fragmentBundleMap.entrySet()) {
                                Class<? extends Fragment> aClass = entry.getKey();
                                if (aClass == GroupMemberListFragment.class) {
                                    switch (FragmentAssistant.obtainFragmentResultCode(entry.getValue())) {
                                        case GroupMemberListFragment.MULTI_SELECT_RESPONSE_CODE:
                                            // The selected members are taken from the fragment's
                                            // static SELECTED_MEMBERS list, not from the result
                                            // intent.
                                            startMultiMediaChat(GroupMemberListFragment.SELECTED_MEMBERS);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
        }, 300);
    }

    private void sendImages(ArrayList<MediaBean> imageList) {
        for (MediaBean bean : imageList) {
            String type = bean.getType();
            // "video" items are sent as FILE messages by path, items whose type contains "image"
            // as IMG messages, and any other type is skipped.
            if ("video".equals(type)) {
                sendMessage(MsgType.FILE, bean.getPath());
            } else if (type.contains("image")) {
                if (bean.hasEditPath() && SettingStatus.get().isSaveImage2SystemGalleryModeOpen()) {
                    saveToPublic(bean.getEditPath());
                }
                sendMessage(MsgType.IMG, bean);
            }
        }
    }

    private void saveToPublic(String path) {
        File saveFile = new File(path);
        // Only an existing regular file is copied; on success the app context broadcasts a media
        // scan for the copied file, and a failure is only logged.
        if (saveFile.exists() && saveFile.isFile()) {
            new CommonModel().saveAsPublic(saveFile, new ActionListener<File>() {

                @Override
                public void onResponse(File response) {
                    Context context = CoreApplication.getAppContext();
                    if (context != null) {
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile((response))));
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    VLogger.e("保存失败");
                }
            });
        }
    }

    @Override
    public void insertAtUserToSendText(String userName, boolean needAddAtString) {
        String oftenUse = userName + " ";
        Editable editable = mCIBInputArea.getEditSendEditable();
        // The duplicate check always looks for "@name " with the trailing space, whichever form is
        // inserted.
        if (!editable.toString().contains("@" + oftenUse)) {
            int selectionEnd = mCIBInputArea.getEditSendSelectionEnd();
            // The mention goes in at the cursor's selection end; from the member picker the '@'
            // was already typed, so "Ann" completes "@" to "@Ann ".
            editable.insert(selectionEnd, needAddAtString ? ("@" + oftenUse) : oftenUse);
            mCIBInputArea.showSoftKeyboardWithoutJudge();
        } else {
            ToastUtils.showShort("\"@" + userName + "\"" + "已存在编辑内容中，不能重复");
        }

    }

    @Override
    public void queryFilePath(MsgType msgType, AttachmentStatus status, Map<String, Object> message, ActionListener<File> listener) {
        getIPresenter().queryFilePath(msgType, status, message, listener);
    }

    @Override
    public void modifyChatName(String chatName) {
        mNBarChat.setCenterTextByPosition(0,chatName);
    }

    private void startFunction(List<FunctionBar.FunctionBean> functionBeans, String functionName) {
        // Functions are matched by their name string; unknown names show a toast.
        if (FunctionBar.PICTURE.equals(functionName)) {
            // Multi-select without a camera tile; the selection returns under
            // IMAGE_SELECT_REQUEST_CODE and the same edit path rules as the camera flow apply.
            MultiImageSelector.create()
                    .showCamera(false)
                    .multi()
                    .editorAction(new ImageBrowser.EditorActionListener() {
                        @Override
                        public void buildPaths(MediaBean bean,String[] paths){
                            File file = new File(bean.getPath());
                            String cacheDir = PathManager.get().getImageEditorCacheDir();
                            if(bean.hasEditPath()){
                                paths[0]=bean.getPath();
                                paths[1]=paths[2]=bean.getEditPath();
                            } else{
                                paths[0]=null;
                                paths[1]=bean.getPath();
                                paths[2]=cacheDir+File.separator+"edit_"+file.getName();
                            }
                        }

                        @Override
                        public void update(MediaBean media, EditorResult result) {

                        }
                    })
                    .start(this, IMAGE_SELECT_REQUEST_CODE);
        } else if (FunctionBar.TAKEPHOTO.equals(functionName)) {
            requestForTakePhoto();
        } else if (FunctionBar.REDPACKAGE.equals(functionName)) {
            getIPresenter().startRedPackage();
        } else if (FunctionBar.FILE.equals(functionName)) {
            // Picked files come back under FILE_SELECT_REQUEST_CODE as a "data" string list.
            FilePickerManager.get()
                    .start(ChatActivity.this, 9, FILE_SELECT_REQUEST_CODE);
        } else if (FunctionBar.SHAKESHAKE.equals(functionName)) {
            sendMessage(MsgType.SHAKE, null);
        } else if (FunctionBar.LOCATION.equals(functionName)) {
            requestForLocation();
        } else if (FunctionBar.BURNREADING.equals(functionName)) {
            // Burn-reading mode switches the input bar style, disables the shake function and
            // makes every later send self-destructing until normal reading is chosen.
            mCIBInputArea.burnReadingMode(true);
            setShakeVisibility(functionBeans, false);
            msgCallback = MsgCallback.SELF_DESTRUCT;
        } else if (FunctionBar.NORMALREADING.equals(functionName)) {
            mCIBInputArea.burnReadingMode(false);
            setShakeVisibility(functionBeans, true);
            msgCallback = MsgCallback.INVALIDATE;
        } else if (FunctionBar.VIDEOCHAT.equals(functionName)) {
            //发起视频通话
            startMediaChat(VoipMediaType.VIDEO);
        } else if(FunctionBar.VOICECHAT.equals(functionName)){
            //发起语音通话
            startMediaChat(VoipMediaType.AUDIO);
        } else {
            ToastUtils.showShort(this, R.string.function_not_available);
        }
    }

    public void startMediaChat(VoipMediaType mediaType) {
        RecentContactsBean bean = getRecentContactsBean();
        ChatType chatType = bean.getChatType();
        String chatId = bean.getChatId();
        String chatName = bean.getChatName();
        // One-to-one chats call directly; group chats first open the member picker and finish in
        // startMultiMediaChat; other chat types do nothing.
        switch (chatType) {
            case USER:
                VoipService voipService = XRouter.get().navigation(VoipService.class);
                if (voipService != null) {
                    NamedUser loginUser = getMediaChatSource();
                    NamedUser toChatUser = getMediaChatTarget(bean);
                    // Without a logged-in user no call starts; any error text the service returns
                    // is shown as a toast.
                    if (loginUser != null) {
                        VoipError result = voipService.startSingleCall(this, loginUser, toChatUser, mediaType);
                        if (result.getMessage() != null) {
                            ToastUtils.showShort(result.getMessage());
                        }
                    }
                }
                break;
            case GROUP:
                // Stored before the picker opens because the selection result carries no media
                // type.
                mPendingVoipMediaType = mediaType;
                //选择参与通话的群成员
                GroupMemberListFragment.startMultiSelect(this, MULTI_SELECT_MEMBER_REQUEST_CODE,
                                                         chatId,
                                                         chatName,
                                                         bean.isSystemGroup(),
                                                         8);
                break;
            default:
                break;
        }
    }

    private void startMultiMediaChat(List<AddressItemBean> selectedMemberList) {
        VoipService voipService = XRouter.get().navigation(VoipService.class);
        if (voipService != null) {
            NamedUser loginUser = getMediaChatSource();
            NamedUser toChat = getMediaChatTarget(getRecentContactsBean());
            // Each selected member becomes a participant from its id and title, and the group
            // itself is passed as the call target.
            if (loginUser != null && toChat != null) {
                List<NamedUser> participants = new ArrayList<>();
                for (AddressItemBean bean : selectedMemberList) {
                    participants.add(new NamedUser(bean.getId(), bean.getTitle()));
                }
                VoipError result = voipService.startMultiCall(this, loginUser, toChat, participants,
                                                              mPendingVoipMediaType);
                if (result.getMessage() != null) {
                    ToastUtils.showShort(result.getMessage());
                }
            }
        }
    }

    /**
     * Returns null when no user is logged in, which the call starters treat as a reason not to
     * call.
     */
    @Nullable
    private NamedUser getMediaChatSource() {
        User loginUser = TempStatus.get().getUser();
        return loginUser == null ? null : new NamedUser(loginUser.getUserId(), loginUser.getName());
    }

    /**
     * @param bean 获取音频流的目标用户
     * @return 如果是单聊，返回的是对方，如果是群聊，返回的是群ID
     */
    @Nullable
    private NamedUser getMediaChatTarget(RecentContactsBean bean) {
        // A null bean falls back to the screen's own bean; the target's id and name are the
        // chat's, whether that is the other user or the group.
        if (bean == null) {
            bean = getRecentContactsBean();
        }
        return bean == null ? null :
                getMediaChatTarget(bean.getChatId(), bean.getChatName());
    }

    private NamedUser getMediaChatTarget(String id, String name) {
        return new NamedUser(id, name);
    }

    /**
     * Only the first shake entry is changed: shown means clickable without the sub mark, hidden
     * means not clickable with it.
     */
    private void setShakeVisibility(List<FunctionBar.FunctionBean> functionBeans, boolean visibility) {
        for (FunctionBar.FunctionBean functionBean : functionBeans) {
            if (FunctionBar.SHAKESHAKE.equals(functionBean.getFunctionName())) {
                if (visibility) {
                    functionBean.setNeedSubShow(false);
                    functionBean.setClickable(true);
                } else {
                    functionBean.setNeedSubShow(true);
                    functionBean.setClickable(false);
                }
                break;
            }
        }
    }

    @MPermission(permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    private void requestForTakePhoto() {
        // Video and photo share one request code; the result code from VideoRecordActivity tells
        // which was captured.
        String videoSaveDirPath = PathManager.get().getRawDir(MsgType.SMALL_VIDEO);
        String imageSaveDirPath = PathManager.get().getRawDir(MsgType.IMG);
        VideoRecordActivity.start(this, videoSaveDirPath, imageSaveDirPath, SMALL_VIDEO_AND_TAKE_PHOTO_REQUEST_CODE);
    }

    @MPermission(permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    private void requestForLocation() {
        Intent intent = new Intent(this, LocationPOIActivity.class);
        // The location screen is opened movable, and a pick returns with MOVABLE_RESPONSE_CODE as
        // a LocationResult.
        intent.putExtra("movable", true);
        startActivityForResult(intent, LOCATION_REQUEST_CODE);
    }

    private void sendMessage(MsgType msgType, Object obj) {
        // Every outgoing message passes through here with the current msgCallback, so the
        // burn-reading mode covers all of them.
        getIPresenter().sendChatMessage(msgType, obj, msgCallback);
    }

    protected void initDraft() {
        RecentContactsBean bean = getRecentContactsBean();
        oldDraft = bean.getDraft();
        // A non-empty draft is put back into the input and the keyboard is made visible.
        if (oldDraft != null && !"".equals(oldDraft)) {
            mCIBInputArea.appendEditSendContent(oldDraft);
            mCIBInputArea.setSoftKeyBroadVisible();
        }
        // The watcher is added only after the draft is restored, so restoring neither counts as an
        // edit nor opens the member picker.
        mCIBInputArea.addEditSendContentListener(watcher);
    }

    private ChatTextWatcher watcher = new ChatTextWatcher() {
        // Where the last single character was inserted, and whether the current change was exactly
        // such an insertion.
        private int mAddOneCharIndex;
        private boolean mIsAddOneChar;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The flag is true only for a pure one-character insertion; pasting "@x" (two
            // characters) or replacing text does not trigger the mention check.
            if (mIsAddOneChar = count == 0 && after == 1) {
                mAddOneCharIndex = start;
            }
            // Latches to true on the first change that inserts or deletes anything.
            if (!sendContentHasChange) {
                sendContentHasChange = count > 0 || after > 0;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mIsAddOneChar) {
                checkAtChar(s.toString());
            }
        }

        private void checkAtChar(String content) {
            // The index points at the inserted character, so typing '@' after "hi " reads position
            // 3.
            char addChar = content.charAt(mAddOneCharIndex);
            char atChar = "@".charAt(0);
            if (atChar == addChar) {
                RecentContactsBean bean = getRecentContactsBean();
                // Only group chats open the member picker; in other chats the '@' stays as plain
                // text and an error is logged.
                if (ChatType.GROUP.equals(bean.getChatType())) {
                    GroupMemberListFragment.startAtPerson(ChatActivity.this,
                                                          AT_USER_REQUEST_CODE,
                                                          bean.getChatId(),
                                                          bean.getChatName(),
                                                          bean.isSystemGroup());
                } else {
                    VLogger.e("当前不是群组，无法使用@人功能");
                }
            }
        }

    };

    @Override
    public void judgeBelongToUser() {
        RecentContactsBean bean = getRecentContactsBean();
        // Only group chats are checked; a non-member sees a tip dialog and loses the settings
        // button, and a failed check changes nothing.
        if (ChatType.GROUP.equals(bean.getChatType())) {
            getIPresenter().checkBelongToUser(bean.getChatId(), new ActionListener<Boolean>() {

                @Override
                public void onResponse(Boolean response) {
                    if (!response) {
                        showTips("你已不是该群组成员");
                        mNBarChat.setVisibleByLocation(NavigationBar.Location.RIGHT_FIRST, View.INVISIBLE);
                        mNBarChat.setEnableByLocation(NavigationBar.Location.RIGHT_FIRST, false);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            });
        }
    }

    @Override
    public void stopVoicePlayIfPlay() {
        VoicePlayManager.getInstant(this).stopVoiceAndResetMessage();
    }

    public void showTips(String contentText) {
        Activity activity = getActivity();
        // A one-button tip dialog whose OK button uses the theme blue and only dismisses it.
        CustomDialog dialog = new CustomDialog(getActivity(), true, false, true, "提示",
                true, null, false, null);
        dialog.setTitleLineVisible(View.GONE);
        dialog.setTitleSize(18);
        dialog.setOKListener(v -> dialog.dismiss());
        dialog.setBodyText(contentText);
        dialog.getOkView().setTextColor(ResourcesUtil.getResourcesColor(activity, R.color.blue_theme));
        dialog.show();
    }

    /**
     * @return 返回一个Pair，first为true时，表明草稿有变化
     */
    protected Pair<Boolean, String> saveDraft() {
        // Empty input clears a previous non-empty draft with time -1; a non-empty input is saved
        // with the current time when it differs from oldDraft or was edited. Unchanged "hi" gives
        // (false, "hi").
        boolean hasUpdateDraft = false;
        RecentContactsBean bean = getRecentContactsBean();
        String sendContent = mCIBInputArea.getEditSendEditable().toString();
        if ("".equals(sendContent)) {
            if (oldDraft != null && !"".equals(oldDraft)) {
                bean.setDraft(null);
                bean.setDraftCreateTime(-1);
                hasUpdateDraft = true;
            }
        } else if (!sendContent.equals(oldDraft) || sendContentHasChange) {
            bean.setDraft(sendContent);
            bean.setDraftCreateTime(System.currentTimeMillis());
            hasUpdateDraft = true;
        }
        if (hasUpdateDraft) {
            // The presenter persists the draft only when something changed.
            getIPresenter().updateSessionDraft(bean);
        }
        return new Pair<Boolean, String>(hasUpdateDraft, sendContent);
    }

    protected void sendLastMessage() {
        ChatBean message = null;
        // With an empty list the session status is updated with a null message; any mention marker
        // is cleared first.
        if (mAdapter.getItemCount() > 0) {
            message = mAdapter.getItem(mAdapter.getItemCount() - 1);
        }
        RecentContactsBean bean = getRecentContactsBean();
        if (bean != null) {
            bean.setAtBean(null);
            getIPresenter().updateSessionStatus(bean, message);
        }
    }

    protected void initConfig() {
        // The setting can only turn enter-to-send on here; it is never switched off by this
        // method.
        if (SettingStatus.get().isEnterTriggerMessageModeOpen()) {
            mCIBInputArea.setSendByKeyEnter(true);
        }
    }

    /**
     * Tagged icons are cleared before being re-added so repeated calls don't stack them; mBean
     * must already be loaded, which initNavigationBar does before calling this.
     */
    @Override
    public void buildModeIcon() {
        TopBarBuilder.clearCenterTextDrawableByTag(mNBarChat,"donotbother");
        TopBarBuilder.clearCenterTextDrawableByTag(mNBarChat,"earphone");
        //免打扰
        if(!mBean.isDisturb()){
            TopBarBuilder.buildCenterDrawableById(mNBarChat,mContext,
                            R.drawable.navigation_donotbother,
                            Gravity.CENTER,
                            0.0f,
                            "donotbother");
        }
        //听筒
        if(SettingStatus.get().isEarphoneModeOpen()){
            TopBarBuilder.buildCenterDrawableById(mNBarChat, mContext,
                            R.drawable.navigation_earphone,
                            Gravity.CENTER,
                            0.0f,
                            "earphone");
        }
    }

    @Override
    public void responseInputPermission(boolean permission) {
        // Input is disabled exactly when permission is false.
        mCIBInputArea.disableInput(!permission);
    }

    @Override
    public void askSureToForwardChat(ChatBean forwardBean, List<SimpleTarget> targets) {
        ForwardSureView view = new ForwardSureView(this);
        view.setTargets(targets);
        view.setContent(forwardBean);
        CustomDialog dialog = new CustomDialog(this, true, true, false,
                null,false,null,false,null);
        dialog.setRootLayoutBg(null);
        // The forward preview fills the dialog width (-1 is MATCH_PARENT); sending passes the
        // targets as currently held by the view.
        dialog.setBodyView(view,-1, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        view.setOnSendClickListener((v)->{
                getIPresenter().sureToForwardChat(view.getTargets());
                dialog.dismiss();
        });
        view.setOnCancelClickListener((v)->{
                dialog.dismiss();
        });
    }

    @Override
    public void translateMsg(ChatBean message,int position) {
        // A holder is found only for an item currently laid out; for anything else, or a non-voice
        // holder, nothing happens.
        RecyclerView.ViewHolder holder = mSRRVChatArea.real().findViewHolderForPosition(position);
        if(holder instanceof VoiceChatHolder){
            ((VoiceChatHolder)holder).translateMsg(message,(itemView, chatBean, trans)->{
                    // Menu order is fixed as copy, forward, collapse, and the click switch below
                    // relies on indices 0, 1 and 2.
                    ArrayList<VoiceChatItemView.LongClick> list = new ArrayList<>();
                    list.add(VoiceChatItemView.LongClick.COPY);
                    list.add(VoiceChatItemView.LongClick.TRANSPOND);
                    list.add(VoiceChatItemView.LongClick.PACKUP);
                    ArrayAdapter<VoiceChatItemView.LongClick> adapter = new ArrayAdapter<>(this,
                            R.layout.item_lv_customdialog, list);
                    CustomDialog dialog = new CustomDialog(this, true, true, false,
                            null, false, null, false, null);
                    ListView lv = new ListView(this);
                    lv.setDividerHeight(DensityUtil.dip2pxInt(this, 0.3f));
                    lv.setAdapter(adapter);
                    lv.setOnItemClickListener((p, v, sp, lp) -> {
                        switch (sp){
                        case 0:
                            StringUIUtil.copyToClipBoard(trans);
                            ToastUtils.showShort(ResourcesUtil.getResourcesString(R.string.copy_to_clipboard_complete));
                            break;
                        case 1:
                            getIPresenter().forwardTranslation(trans,msgCallback);
                            break;
                        case 2:
                            SimpleMap data = chatBean.getMessageBody();
                            // Collapsing stores "is_shown_translation" as false in the message
                            // body before hiding the translation view.
                            data.put("is_shown_translation",false);
                            chatBean.setMessageBody(data);
                            itemView.cancelTranslate();
                            break;
                        default:
                            break;
                        }
                        dialog.dismiss();
                    });
                    dialog.setBodyView(lv);
                // The callback may arrive after the screen started finishing, so the dialog is
                // only shown while it is not finishing.
                if(!isFinishing()){
                    dialog.show();
                }
            });
        }
    }

    @Override
    public void finish() {
        // The slide-out animation is set right after finish so it replaces the default close
        // transition.
        super.finish();
        overridePendingTransition(R.anim.utils_fragment_anim_slide_left_in,
                R.anim.utils_fragment_anim_slide_right_out);
    }

}
