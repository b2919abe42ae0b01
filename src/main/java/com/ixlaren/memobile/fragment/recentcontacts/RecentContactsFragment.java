package com.ixlaren.memobile.fragment.recentcontacts;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.address.createchat.CreateChatActivity;
import com.ixlaren.memobile.activity.chat.ChatManager;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.login.LoginCondition;
import com.ixlaren.memobile.activity.zxing.ScanQRCodeActivity;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.constant.CodeMode;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.fragment.address.newfriend.add.FriendApplyInputMessageFragment;
import com.ixlaren.memobile.fragment.address.newfriend.address.AddressToAddFriendFragment;
import com.ixlaren.memobile.fragment.address.search.SearchFragment;
import com.ixlaren.memobile.fragment.recentcontacts.adapter.RecentContactsAdapter;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentLongClickMenu;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentLongClickMenuBean;
import com.ixlaren.memobile.fragment.recentcontacts.bean.TopRightCornerMenu;
import com.ixlaren.memobile.fragment.recentcontacts.manager.RecentContactsAnimationManager;
import com.ixlaren.memobile.fragment.recentcontacts.manager.RecentContactsManager;
import com.ixlaren.memobile.fragment.webview.WebViewJSFragment;
import com.ixlaren.memobile.image.TopBarBackgroundDrawable;
import com.ixlaren.memobile.manager.MessageRemindManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.string.RegularUtils;
import com.ixlaren.memobile.view.recentcontactsitemview.RecentContactsItemView;
import com.ixlaren.memobile.view.refreshrecyclerview.DefaultDecoration;
import com.ixlaren.memobile.view.refreshrecyclerview.layoutmanager.SmoothScrollLinearLayoutManager;
import com.ixlaren.memobile.view.specialrecyclerview.SpecialRecyclerView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.preferences.GeneralUrlProtocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Desc：最近消息页面,此Fragment的初始化数据由本身处理
 */

public class RecentContactsFragment extends BaseFragment<RecentContactsContract.IRecentContactsPresenter>
        implements RecentContactsContract.IRecentContactsView {

    /**
     * 顶部导航条
     */
    protected NavigationBar mNBarNavigation;

    /**
     * 网络提示View
     */
    protected TextView mTVNetworkTips;

    /**
     * 聊天区域主View
     */
    protected SpecialRecyclerView mSRRVRecentContacts;

    /**
     * 聊天区域主Adapter
     */
    protected RecentContactsContract.IRecentContactsAdapter mAdapter;

    /**
     * 弹窗
     */
    protected CustomDialog mDialog;

    /**
     * RecyclerView的滚动管理器
     */
    protected SmoothScrollLinearLayoutManager mLayoutManager;

    /**
     * 当前聊天区域View的状态是否在顶部
     */
    protected boolean mChatAreaIsTop;

    /**
     * 当前正显示的第一条未读消息的地址下标，主要用于每条消息处理阅读状态后，更新此下标，当点击未读按钮时
     * 需要再从这个未读位置之后遍历，如果没有则重头遍历
     */
    protected int mCurrentShowUnreadItemIndex;

    /**
     * 打开搜索页面的请求码
     */
    private static final int SHOW_SEARCH_REQUEST_CODE = 0x17;

    /**
     * 在最近消息页面的标题
     */
    private String mTitle;

    /**
     * Loading View
     */
    private ImageView mIVLoading;

    /**
     * 解决标题栏右上角弹出窗口动画变暗或加亮背景
     */
    private ValueAnimator mWindowDark;

    @Override
    protected RecentContactsContract.IRecentContactsPresenter initPresenter() {
        return new RecentContactsPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_recentcontacts);
    }

    @Override
    protected void initViews() {
        mNBarNavigation = (NavigationBar) getViewById(R.id.nBar_navigation);
        mTVNetworkTips = (TextView) getViewById(R.id.tv_networktips);
        mSRRVRecentContacts = (SpecialRecyclerView) getViewById(R.id.srrv_recentcontacts);

    }

    @Override
    protected void initListener() {
        //标题栏的点击事件监听
        mNBarNavigation.setNavigationBarListener((containView, location) -> {
            switch (location) {
                case RIGHT_FIRST:
                    //标题的右侧按钮被点击,直接请求右上角弹出框的内容,由View类标题栏显示标题栏,然后由item的点击触发事件到本类给其分发处理逻辑
                    getIPresenter().requestTopRightCornerMenu();
                    break;
                case RIGHT_SECOND:
                    //标题栏的中间搜索按钮
                    SearchFragment mSearchFragment = new SearchFragment();
                    Bundle bundle = new Bundle();
                    FragmentAssistant
                            .get()
                            .builder()
                            .addBackStack(true)
                            .defaultAnimation()
                            .toFragment(mSearchFragment)
                            .bundle(bundle)
                            .startForFragmentResult(this, SHOW_SEARCH_REQUEST_CODE);
                    break;
            }
        });

        //网络提示view的点击
        mTVNetworkTips.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        });

        //mSRRVRecentContacts滚动停止时记录是否在顶部
        mSRRVRecentContacts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://滚动停止
                        markIsTop();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://手指做了拖动
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://队列的惯性滚动
                        break;
                }
            }

        });

    }

    @Override
    protected void initData() {
        mCurrentShowUnreadItemIndex = -1;
        getIPresenter().buildNavigationBar();//获取导航条布局和内容
        getIPresenter().initNetWorkTips();
        initChatArea();
        loadLocalLastContacts();
        getIPresenter().registerDataListener();
        //标记用户是否进入首页
        LoginCondition.get().visit(false);
    }

    protected void loadLocalLastContacts() {
        getIPresenter().loadLocalLastContacts();
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    protected MessageRemindManager.MessageType obtainMessageType() {
        return MessageRemindManager.MessageType.RECENT;
    }

    @Override
    public void showNavigationBar(List<NavigationBarLayoutBean> beans) {
        if (beans == null) {
            initTopArea();
        } else {
            for (NavigationBarLayoutBean bean : beans) {
                if (bean.isCenterLayout()) {
                    mNBarNavigation.addCenterContent(bean.getStyle(), bean.getBean());
                } else {
                    mNBarNavigation.setContent(bean.getLocation(), bean.getStyle(), bean.getBean());
                }
            }
        }

        //设置标题背景
        mNBarNavigation.setBackground(
                new TopBarBackgroundDrawable(getResources(), R.drawable.theme_bg_top_bar_nav));

        //设置标题栏动画
        TopBarBuilder.buildTopBarAnimation(mNBarNavigation, mSRRVRecentContacts);
    }

    /**
     * 获取标题
     */
    private void initTopArea() {
        //标题栏区域标题及按钮的显示
        Bundle bundle = getArguments();
        mTitle = null;
        if (bundle != null) {
            mTitle = bundle.getString("page_title");
        }
        if (!TextUtils.isEmpty(mTitle)) {
            TopBarBuilder.buildCenterTextTitle(mNBarNavigation, context, mTitle, -1);
        } else {
            TopBarBuilder.buildCenterTextTitleById(mNBarNavigation, context, R.string.recentcontacts, -1);
        }
        TopBarBuilder.buildOnlyImageById(mNBarNavigation, context,
                NavigationBar.Location.RIGHT_SECOND, R.drawable.navigation_search);
        TopBarBuilder.buildOnlyImageById(mNBarNavigation, context,
                NavigationBar.Location.RIGHT_FIRST, R.drawable.navigation_more);
    }

    //初始化聊天区域
    private void initChatArea() {
        //1.初始化adapter
        RecentContactsAdapter adapter = initAdapter();
        //2.初始化分割线
        DefaultDecoration itemDecoration = new DefaultDecoration(context, DefaultDecoration.Orientation.HORIZONTAL, R.drawable.divider_superrecyclerview_defalut);
        //3.初始化layoutmanager，线性布局
        mLayoutManager = new SmoothScrollLinearLayoutManager(context);
        mLayoutManager.setSpeed(0.3f);
        //4.给聊天区域主View设置Adapter，itemdecoration，layoutmanager，item点击事件
        mSRRVRecentContacts.setAdapter(adapter);
        mSRRVRecentContacts.addItemDecoration(itemDecoration);
        mSRRVRecentContacts.setLayoutManager(mLayoutManager);
        mSRRVRecentContacts.setOnItemClickListener(mOnItemClickListener);
        mSRRVRecentContacts.setItemAnimator(null);

    }

    protected RecentContactsAdapter initAdapter() {
        RecentContactsAdapter adapter = new RecentContactsAdapter(context, null);
        adapter.setOnPointDragListener(new com.javonlee.dragpointview.OnPointDragListener() {
            @Override
            public void onRemoveStart(com.javonlee.dragpointview.view.AbsDragPointView absDragPointView) {

            }

            @Override
            public void onRemoveEnd(com.javonlee.dragpointview.view.AbsDragPointView absDragPointView) {
                ViewParent parent = absDragPointView.getParent();
                while (parent != null) {
                    if (parent instanceof RecentContactsItemView) {
                        RecentContactsItemView itemView = (RecentContactsItemView) parent;
                        int position = mSRRVRecentContacts.getChildAdapterPosition(itemView);
                        //清空未读数
                        getIPresenter().setContactItemLastMsgStatus(1, position, null);
                        break;
                    }
                    parent = parent.getParent();
                }
            }

            @Override
            public void onRecovery(com.javonlee.dragpointview.view.AbsDragPointView absDragPointView) {

            }
        });

        RecentContactsManager manager = RecentContactsManager.create(adapter, getClass());
        manager.start();
        mAdapter = manager;
        return adapter;
    }

    /**
     * 刷新最近消息ListView,根据数据库中拿到的数据一个一个的往上面加然后进行定位
     */
    @Override
    public void updateLocalLastContacts(List<RecentContactsBean> localBeans) {
        mAdapter.addItemsWithOutAnimation(localBeans);
        markIsTop();
    }

    /**
     * 刷新最近消息ListView,根据数据库中拿到的数据直接设置进去，然后进行定位
     */
    @Override
    public void setLocalLastContacts(List<RecentContactsBean> localBeans) {
        mAdapter.setItemsWithOutAnimation(localBeans);
        mAdapter.getUnreadCount(count -> {
            MessageRemindManager.get().init(MessageRemindManager.MessageType.RECENT, count);
        });
        markIsTop();
    }

    /**
     * 清空最近消息
     */
    @Override
    public void clearLastContacts() {
        mAdapter.clearAll();
        markIsTop();
    }

    @Override
    public void showConnectErrorPromptItem() {

    }

    @Override
    public void showContactItemLongClickPopMenu(RecentLongClickMenuBean bean) {
        final ArrayAdapter<RecentLongClickMenu> adapter = new ArrayAdapter<>(getContext(),
                R.layout.item_lv_customdialog, bean.getMenuItems());
        CustomDialog dialog = new CustomDialog(getContext(),
                true, true, false, null, false,
                null, false, null);
        ListView lv = new ListView(getContext());
        lv.setDividerHeight(DensityUtil.dip2pxInt(getContext(), 0.3f));
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            getIPresenter().onRecentMenuItemClick(bean.getRecentIndex(), adapter.getItem(position));
            dialog.dismiss();
        });
        dialog.setBodyView(lv);
        dialog.show();
    }

    /**
     * 显示Loading的Dialog，并记录其标识
     */
    @Override
    public void showLoading(String loadingTips, String mark) {
        if (mDialog == null) {
            mDialog = DialogManager.buildLoadingDialog(
                    getContext(), loadingTips);
            mDialog.getDialog().setOnCancelListener(dialog -> {
                mDialog = null;
            });
        } else {
            DialogManager.setLoadingDialogTips(mDialog, loadingTips);
        }
        mDialog.setMark(mark);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }

    }

    /**
     * 关闭Loading的Dialog，仅当标识相同时才销毁
     */
    @Override
    public void dismissLoading(String mark) {
        if (mDialog != null && mark.equals(mDialog.getMark())) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 显示Toast
     */
    @Override
    public void showToast(String text) {
        ToastUtils.showShort(text);
    }

    /**
     * 显示提示对话框
     */
    @Override
    public void showTips(String text) {
        CustomDialog dialog = new CustomDialog(getContext(),
                true, false, true, "\u63d0\u793a", true,
                null, false, null);
        dialog.setTitleLineVisible(View.GONE);
        dialog.setTitleSize(18);
        dialog.setOKListener(v -> {
            dialog.dismiss();
        });
        dialog.setBodyText(text);
        dialog.getOkView().setTextColor(ResourcesUtil.getResourcesColor(getContext(), R.color.blue_theme));
        dialog.show();
    }

    @Override
    public void showContactItemFriendInvited(int itemIndex) {

    }

    @Override
    public void showTopRightCornerPopupMenu(List<Map<String, Object>> menu) {
        //获得导航条的第一按钮的View
        View view = mNBarNavigation.getViewByLocation(NavigationBar.Location.RIGHT_FIRST);
        if (view != null && menu != null) {
            //菜单数据的adapter
            SimpleAdapter adapter = new SimpleAdapter(getContext(),
                    menu, R.layout.item_lv_popwindow_more_recentcontacts,
                    new String[]{"drawableId", "title"},
                    new int[]{R.id.icon, R.id.title});
            ListView lv = new ListView(getContext());
            lv.setAdapter(adapter);
            lv.setDividerHeight(0);

            //获得宽高
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);

            //测量列表宽度
            lv.measure(w, h);
            int width = lv.getMeasuredWidth();

            //PopWindow
            PopupWindow popupWindow = new PopupWindow(lv, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //设置每项的点击事件
            lv.setOnItemClickListener((parent, view1, position, id) -> {
                Map<String, Object> item = menu.get(position);
                if (item != null) {
                    TopRightCornerMenu menuItem = (TopRightCornerMenu) item.get("item");
                    getIPresenter().onRecentPopMenuItemClick(menuItem);
                }
                popupWindow.dismiss();
            });

            //构建窗口的背景
            NinePatchDrawable drawable = buildNinePatchDrawable(R.drawable.recentcontacts_right_top_popwindow_bg);
            if (drawable != null) {
                popupWindow.setBackgroundDrawable(drawable);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //阴影效果,窗口效果
                    popupWindow.setElevation(DensityUtil.dip2px(getContext(), 6));
                }
            }

            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.recentcontacts_popwinow_animation);
            popupWindow.setOnDismissListener(() -> windowNoDark());
            popupWindow.showAsDropDown(view, -width + view.getWidth(), 0);
            windowDark();
        }
    }

    private NinePatchDrawable buildNinePatchDrawable(int resId) {
        Drawable drawable = ResourcesUtil.getResourcesDrawable(getContext(), resId);
        NinePatchDrawable patchDrawable;
        if (drawable instanceof NinePatchDrawable) {
            patchDrawable = (NinePatchDrawable) drawable;
        } else {
            patchDrawable = null;
        }
        return patchDrawable;
    }

    /**
     * 菜单窗口弹出时，让窗口变暗
     */
    private void windowDark() {
        endDark();
        mWindowDark = ValueAnimator.ofFloat(1f, 0.6f);
        mWindowDark.setDuration(300);
        mWindowDark.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            setWindowAlpha(alpha);

        });
        mWindowDark.start();
    }

    /**
     * 恢复窗口
     */
    private void windowNoDark() {
        endDark();
        mWindowDark = ValueAnimator.ofFloat(0.6f, 1.0f);
        mWindowDark.setDuration(300);
        mWindowDark.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            setWindowAlpha(alpha);
        });
        mWindowDark.start();
    }

    private void endDark() {
        if (mWindowDark != null && mWindowDark.isRunning()) {
            mWindowDark.end();
        }
    }

    /**
     * 设置窗口透明度
     */
    private void setWindowAlpha(float alpha) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.alpha = alpha;
        window.setAttributes(attr);
    }

    @Override
    public void showAdvanceSearchPage() {

    }


    @Override
    public void showSyncState(CodeMode.SyncState syncState) {
        switch (syncState) {
            case NONE:
            case COMPLETE:
            case UNABLE_CONN:
            case NO_INTERNET:
                showLoading(false);
                break;
            default:
                showLoading(true);
                break;
        }
    }

    private void showLoading(boolean show) {
        if (show) {
            if (mIVLoading == null) {
                int side = DensityUtil.dip2pxInt(getContext(), 22);
                int margin = DensityUtil.dip2pxInt(getContext(), 4f);
                mIVLoading = new ImageView(getContext());
                //params
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(side, side);
                params.rightMargin = margin;
                //view
                ViewGroup vg = (ViewGroup) mNBarNavigation.getViewByLocation(NavigationBar.Location.CENTER);
                mIVLoading.setLayoutParams(params);
                mIVLoading.setImageResource(R.drawable.recent_contact_loading);
                vg.addView(mIVLoading, 0);
                //animation
                AnimationDrawable loadingAnimation = (AnimationDrawable) mIVLoading.getDrawable();
                loadingAnimation.start();
            }
        } else if (mIVLoading != null) {
            ViewGroup parent = (ViewGroup) mIVLoading.getParent();
            parent.removeView(mIVLoading);
            AnimationDrawable loadingAnimation = (AnimationDrawable) mIVLoading.getDrawable();
            loadingAnimation.stop();
            mIVLoading.setImageBitmap(null);
            mIVLoading = null;
        }
    }

    @Override
    public RecentContactsContract.IRecentContactsAdapter getIAdapter() {
        return mAdapter;
    }

    @Override
    public void markIsTop() {
        mChatAreaIsTop = isSRRVTop();
    }

    @Override
    public void startChat(RecentContactsBean bean, RecyclerView.ViewHolder holder) {
        ChatManager.startChatting(getContext(), bean);
    }

    @Override
    public void startAssistantChat(RecentContactsBean bean, RecyclerView.ViewHolder holder) {
        ChatManager.startChattingInAssistant(getContext(), bean);
    }

    @Override
    public void startChatByCharId(String charId) {
        if (mAdapter != null) {
            mAdapter.getItemById(charId, bean -> {
                if (bean != null) {
                    mAdapter.getPosition(bean, position -> {
                        getIPresenter().onRecentMsgItemClick(null, position);
                    });
                }
            });
        }
    }

    @Override
    public void showNetWorkTips(boolean show, String tips) {
        if (tips == null || "".equals(tips)) {
            mTVNetworkTips.setText(R.string.no_network_tips);
        } else {
            mTVNetworkTips.setText(tips);
        }

        VLogger.d("#showNetWorkTips:调用显示最近消息页面的浮动item啦，show=" + show
                + ",tips=" + tips);

        RecentContactsAnimationManager
                .doNetWorkAnimation(show, mTVNetworkTips, mSRRVRecentContacts);
    }

    @Override
    public void startActivity(Class clz, Bundle params) {
        Intent intent = new Intent(getContext(), clz);
        if (params != null) {
            intent.putExtras(params);
        }
        startActivity(intent);
    }

    @Override
    public void startActivityForResult(Class clz, int requestCode, Bundle params) {
        Intent intent = new Intent(getContext(), clz);
        if (params != null) {
            intent.putExtras(params);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void skipToAddFriendFragment() {
        Fragment addFriendFragment = new AddressToAddFriendFragment();
        FragmentAssistant
                .get()
                .builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(addFriendFragment)
                .start(getActivity());
    }

    @Override
    public void scrollToTopOrNotAfterSync() {
        if (mChatAreaIsTop) {
            mSRRVRecentContacts.scrollToPosition(0);
        }
    }

    @Override
    public void notifyMsg(ChatType chatType, String chatId, String charName, String msg,
                          int unreadNum, int unreadCount) {
        //判断是否需要显示新消息
        MessageRemindManager.get().messageRemind(this,
                new MessageRemindManager.MessageNotifyBean(obtainMessageType(), chatId, charName, msg, unreadNum, unreadCount),
                !ChatManager.isChatting(chatId));
    }

    /**
     * 滚动按钮被点击到了,则直接滚动到第一条未读消息处
     */
    @Override
    public void scrollToUnreadItem() {
        if (mAdapter != null) {
            mAdapter.getItemCount(itemCount -> {
                //得到遍历起始坐标
                int i = mCurrentShowUnreadItemIndex < 0 ? 0 : mCurrentShowUnreadItemIndex + 1;
                //得到当前显示的最后一条消息下标
                int lastPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                /**判断历史未读消息数是否全部显示在屏幕上**/
                int finalStart = i > itemCount - 1
                        || lastPosition == itemCount - 1 ? 0 : i;
                //遍历未读消息位置
                mAdapter.getPositionByCondition(finalStart, -1,
                        bean -> bean.getNewMessageNum() > 0, index -> {
                            if (index >= 0) {
                                mCurrentShowUnreadItemIndex = index;
                                mSRRVRecentContacts.smoothScrollTopToPosition(index);
                            } else {
                                if (finalStart > 0) {
                                    mCurrentShowUnreadItemIndex = -1;
                                    scrollToUnreadItem();
                                } else {
                                    mSRRVRecentContacts.smoothScrollTopToPosition(0);
                                }
                            }
                        });
            });
        }
    }

    /**
     * 进入好友申请页面
     */
    @Override
    public void addFriend(String userId, String userName) {
        FriendApplyInputMessageFragment friendApplyInputMessageFragment = new FriendApplyInputMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("userName", userName);
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation()
                .toFragment(friendApplyInputMessageFragment).bundle(bundle).start(getActivity());
    }

    /**
     * 判断聊天列表是否处于顶部
     */
    private boolean isSRRVTop() {
        return mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0
                || mLayoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION;
    }

    /**
     * 点击事件处理
     */
    SpecialRecyclerView.OnItemListener mOnItemClickListener = new SpecialRecyclerView.OnItemListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder holder) {
            getIPresenter().onRecentMsgItemClick(holder, holder.getAdapterPosition());
        }

        @Override
        public boolean onItemLongClick(RecyclerView.ViewHolder holder) {
            getIPresenter().requestLongClickMenu(holder, holder.getAdapterPosition());
            return true;
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == ScanQRCodeActivity.QRCODE_REQUEST && resultCode == ScanQRCodeActivity.QRCODE_RESULT) {
                //判断内容是URL还是普通字符串
                if (data != null) {
                    String content = data.getStringExtra("data");

                    content = GeneralUrlProtocol.format(content, null);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("web_topbar_visible", true);
                    if (RegularUtils.isValidURL(content)) {
                        bundle.putString("web_load_url", content);
                    } else {
                        bundle.putString("web_load_content", content);
                    }

                    FragmentAssistant.get().builder()
                            .addBackStack(true)
                            .defaultAnimation()
                            .toFragment(new WebViewJSFragment())
                            .bundle(bundle)
                            .start(getActivity());
                }
            } else if (requestCode == 1001 && resultCode == CreateChatActivity.SELECT_RESPONSE_CODE && data != null) {//将返回的会话同步到最近消息列表

                Serializable serializable = data.getExtras().getSerializable("key_createSession");
                RecentContactsBean recentContactsBean = (RecentContactsBean) serializable;
                List<RecentContactsBean> messages = new ArrayList<>();
                messages.add(recentContactsBean);
                getIPresenter().syncRecentContactsList(messages);

            } else if (requestCode == SHOW_SEARCH_REQUEST_CODE && resultCode == FragmentAssistant.RESULT_CODE) {
                //搜索页面返回的结果
                handleFragmentAssistantResult(data);
            }
        } catch (Exception e) {
            VLogger.e(e.getMessage());
        }

    }

    private void handleFragmentAssistantResult(Intent data) {
        Map<Class<? extends Fragment>, Bundle> fragmentBundleMap = FragmentAssistant.obtainFragmentBundleMap(data);
        Set<Map.Entry<Class<? extends Fragment>, Bundle>> entrySet = fragmentBundleMap.entrySet();
        for (Map.Entry<Class<? extends Fragment>, Bundle> entry : entrySet) {
            if (entry.getKey() == SearchFragment.class) {
                Bundle bundle = entry.getValue();
                int resultCode = FragmentAssistant.obtainFragmentResultCode(bundle);
                switch (resultCode) {
                    case SearchFragment.LAUNCH_CHAT_RESPOND_CODE:
                        RecentContactsBean bean = (RecentContactsBean) bundle.getSerializable("recent_contacts_bean_key");
                        ChatManager.startChatting(getContext(), bean);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mAdapter instanceof RecentContactsManager) {
            ((RecentContactsManager) mAdapter).shutDown();
        }
        super.onDestroy();
    }
}
