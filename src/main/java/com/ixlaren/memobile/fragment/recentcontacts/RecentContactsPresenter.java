package com.ixlaren.memobile.fragment.recentcontacts;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.address.createchat.CreateChatActivity;
import com.ixlaren.memobile.activity.assistantrecent.AssistantRecentActivity;
import com.ixlaren.memobile.activity.home.manager.HomeTabManager;
import com.ixlaren.memobile.activity.login.SyncingDispatcher;
import com.ixlaren.memobile.activity.zxing.ScanQRCodeActivity;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.event.AssistantRecentUpdateEvent;
import com.ixlaren.memobile.event.ChatRecordsClearedEvent;
import com.ixlaren.memobile.event.CompactChangedEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.ServerRequestAction;
import com.ixlaren.memobile.event.SessionDraftUpdateEvent;
import com.ixlaren.memobile.event.SessionUpdateEvent;
import com.ixlaren.memobile.event.UnreadCountEvent;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentLongClickMenu;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentLongClickMenuBean;
import com.ixlaren.memobile.fragment.recentcontacts.bean.TopRightCornerMenu;
import com.ixlaren.memobile.mapper.CompactPanelMapper;
import com.ixlaren.memobile.utils.NetworkUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近消息(会话列表)的P层：加载本地会话，接收新消息和会话更新，处理点击、长按菜单(置顶、已读、删除)
 * 和右上角"+"菜单。列表数据经IRecentContactsAdapter(RecentContactsManager)异步读写。
 */
public class RecentContactsPresenter
        extends BasePresenter<RecentContactsContract.IRecentContactsView, RecentContactsContract.IRecentContactsModel>
        implements RecentContactsContract.IRecentContactsPresenter {

    /**
     * 新消息推送的action
     */
    private static final String ACTION_MESSAGE = "message";

    private boolean mRegistered;

    /**
     * 登录/同步状态显示在标题上
     */
    private final SyncingDispatcher.OnSyncStateChangedListener mSyncStateListener =
            state -> handleInView(v -> v.showSyncState(state));

    public RecentContactsPresenter(RecentContactsContract.IRecentContactsView recentContactsView) {
        super(recentContactsView);
    }

    @Override
    protected RecentContactsContract.IRecentContactsModel initModel() {
        return new RecentContactsModel();
    }

    protected RecentContactsContract.IRecentContactsAdapter getAdapter() {
        RecentContactsContract.IRecentContactsView view = getIView();
        return view == null ? null : view.getIAdapter();
    }

    /**
     * 异步取出position处的会话，位置无效或页面已销毁时回调null
     */
    protected void getBean(int position, RecentContactsContract.Callback<RecentContactsBean> callback) {
        RecentContactsContract.IRecentContactsAdapter adapter = getAdapter();
        if (adapter == null || position < 0) {
            callback.onResult(null);
        } else {
            adapter.getItem(position, callback);
        }
    }

    /**
     * 列表变化后的未读总数交给首页的消息标签(及聊天页的返回按钮)；
     * 企业助手列表的未读数经AssistantRecentUpdateEvent并入这里
     */
    private void postUnreadCount() {
        RecentContactsContract.IRecentContactsAdapter adapter = getAdapter();
        if (adapter != null && !(this instanceof AssistantRecentPresenter)) {
            adapter.getUnreadCount(count -> EventManager.postEvent(new UnreadCountEvent(count,
                    HomeTabManager.TabSpec.RecentContacts, RecentContactsFragment.class), false));
        }
    }

    @Override
    public void buildNavigationBar() {
        handleInView(v -> v.showNavigationBar(null));
    }

    @Override
    public void initNetWorkTips() {
        boolean available = NetworkUtils.isNetworkAvailable(CoreApplication.getAppContext());
        handleInView(v -> v.showNetWorkTips(!available, null));
    }

    @Override
    public void loadLocalLastContacts() {
        getIModel().loadLocalLastContacts(new ActionListener<List<RecentContactsBean>>() {
            @Override
            public void onResponse(List<RecentContactsBean> beans) {
                handleInView(v -> v.setLocalLastContacts(new CompactPanelMapper().transform(beans)));
                postUnreadCount();
            }

            @Override
            public void onFailure(Throwable throwable) {
                VLogger.e(throwable, "加载本地最近会话失败");
            }
        });
    }

    @Override
    public void registerDataListener() {
        if (!mRegistered) {
            mRegistered = true;
            EventManager.register(this);
            SyncingDispatcher.get().addOnSyncStateChangedListener(mSyncStateListener);
            mSyncStateListener.onSyncStateChanged(SyncingDispatcher.get().getSyncState());
        }
    }

    @Override
    public void onDestroy() {
        // BasePresenter.onDestroy unregisters from the event bus.
        mRegistered = false;
        SyncingDispatcher.get().removeOnSyncStateChangedListener(mSyncStateListener);
        super.onDestroy();
    }

    @Override
    public void requestTopRightCornerMenu() {
        List<Map<String, Object>> menu = new ArrayList<>();
        for (TopRightCornerMenu item : TopRightCornerMenu.values()) {
            Map<String, Object> map = new HashMap<>();
            map.put("drawableId", item.getDrawableId());
            map.put("title", item.getTitle());
            map.put("item", item);
            menu.add(map);
        }
        handleInView(v -> v.showTopRightCornerPopupMenu(menu));
    }

    /**
     * 发起聊天的结果(请求码1001)和扫一扫的结果(请求码9999)由页面的onActivityResult处理
     */
    @Override
    public void onRecentPopMenuItemClick(TopRightCornerMenu menuItem) {
        if (menuItem == null) {
            return;
        }
        switch (menuItem) {
            case CREATE_CHAT:
                handleInView(v -> v.startActivityForResult(CreateChatActivity.class, 1001, null));
                break;
            case ADD_FRIEND:
                handleInView(RecentContactsContract.IRecentContactsView::skipToAddFriendFragment);
                break;
            case SCAN:
                handleInView(v -> v.startActivityForResult(ScanQRCodeActivity.class, ScanQRCodeActivity.QRCODE_REQUEST, null));
                break;
        }
    }

    @Override
    public void onRecentMenuItemClick(int recentIndex, RecentLongClickMenu menuItem) {
        if (menuItem != null) {
            menuItem.doClickAction(recentIndex, this);
        }
    }

    /**
     * 打开会话(合并的企业助手打开助手列表，单个应用提醒打开助手聊天)，然后清除未读数和@提示并保存
     */
    @Override
    public void onRecentMsgItemClick(RecyclerView.ViewHolder holder, int pos) {
        getBean(pos, resBean -> {
            if (resBean == null) {
                return;
            }
            try {
                RecentContactsBean bean = resBean.clone();
                if (getIView() != null) {
                    if (CompactPanelMapper.PanelType.APP_REMIND.getPanelId().equals(bean.getChatId())) {
                        // 合并后的企业助手：打开助手列表
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("recentContactsMap", bean);
                        getIView().startActivity(AssistantRecentActivity.class, bundle);
                    } else if (ChatType.APP_REMIND == bean.getChatType()) {
                        getIView().startAssistantChat(bean, holder);
                    } else {
                        getIView().startChat(bean, holder);
                    }
                }
            } catch (CloneNotSupportedException e) {
                VLogger.e(e, "会话复制失败");
                return;
            }
            boolean hadAt = resBean.getAtBean() != null;
            clearUnread(resBean, null);
            if (hadAt) {
                getIModel().updateAtBean(resBean, new ActionListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean aBoolean) {
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        VLogger.e(throwable, "保存@信息(AtBean)失败");
                    }
                });
            }
        });
    }

    /**
     * 列表中的会话先清零刷新，再写入数据库
     */
    private void clearUnread(RecentContactsBean bean, ActionListener<Boolean> listener) {
        bean.setAtBean(null);
        bean.setNewMessageNum(0);
        RecentContactsContract.IRecentContactsAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyItem(bean);
        }
        postUnreadCount();
        ChatType chatType = bean.getChatType();
        getIModel().markRead(bean.getChatId(), chatType == null ? null : chatType.getCode(),
                bean.getLastMessageId(), new ActionListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean aBoolean) {
                        if (listener != null) {
                            listener.onResponse(aBoolean);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        VLogger.e(throwable, "标记已读保存数据库失败");
                        if (listener != null) {
                            listener.onFailure(throwable);
                        }
                    }
                });
    }

    /**
     * 置顶的会话给出"取消置顶"，否则"置顶"；有未读时给出"标为已读"；最后是"删除"
     */
    @Override
    public void requestLongClickMenu(RecyclerView.ViewHolder holder, int pos) {
        getBean(pos, bean -> {
            if (bean == null) {
                return;
            }
            List<RecentLongClickMenu> items = new ArrayList<>();
            items.add(bean.isSticky() ? RecentLongClickMenu.CANCEL_STICK : RecentLongClickMenu.STICK);
            if (bean.getNewMessageNum() > 0) {
                items.add(RecentLongClickMenu.MARK_READ);
            }
            items.add(RecentLongClickMenu.DELETE);
            handleInView(v -> v.showContactItemLongClickPopMenu(new RecentLongClickMenuBean(items, pos)));
        });
    }

    @Override
    public void setContactItemLastMsgStatus(int status, int position, ActionListener<Boolean> listener) {
        if (status != 1) {
            return;
        }
        getBean(position, bean -> {
            if (bean != null) {
                clearUnread(bean, listener);
            }
        });
    }

    @Override
    public void stickRecentContacts(int position, boolean sticky) {
        getBean(position, bean -> {
            if (bean == null) {
                return;
            }
            getIModel().setSticky(bean, sticky, new ActionListener<Boolean>() {
                @Override
                public void onResponse(Boolean aBoolean) {
                    bean.setSticky(sticky);
                    bean.setStickyTime(sticky ? System.currentTimeMillis() : 0);
                    RecentContactsContract.IRecentContactsAdapter adapter = getAdapter();
                    if (adapter != null) {
                        adapter.notifyItem(bean);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    VLogger.e(throwable, "置顶失败");
                    handleInView(v -> v.showToast(sticky ? "置顶失败" : "取消置顶失败"));
                }
            });
        });
    }

    @Override
    public void deleteRecentContacts(int position) {
        getBean(position, bean -> {
            if (bean == null) {
                return;
            }
            getIModel().deleteSession(bean, new ActionListener<Boolean>() {
                @Override
                public void onResponse(Boolean aBoolean) {
                    RecentContactsContract.IRecentContactsAdapter adapter = getAdapter();
                    if (adapter != null) {
                        adapter.removeItem(bean);
                    }
                    postUnreadCount();
                            }

                @Override
                public void onFailure(Throwable throwable) {
                    VLogger.e(throwable, "删除会话失败");
                    handleInView(v -> v.showToast("删除失败"));
                }
            });
        });
    }

    @Override
    public void syncRecentContactsList(List<RecentContactsBean> list) {
        if (list != null && !list.isEmpty()) {
            doSyncRecentContactsList(list);
        }
    }

    /**
     * 会话并入列表(同ID替换)，之后若列表原本在顶部则回到顶部
     */
    protected void doSyncRecentContactsList(List<RecentContactsBean> list) {
        RecentContactsContract.IRecentContactsAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.syncItems(new CompactPanelMapper().transform(list));
            }
        postUnreadCount();
        handleInView(RecentContactsContract.IRecentContactsView::scrollToTopOrNotAfterSync);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleServerRequest(ServerRequestAction serverRequestAction) {
        if (ACTION_MESSAGE.equals(serverRequestAction.getRequestAction())
                && serverRequestAction.getParam() instanceof Message) {
            receiveChatRequest(serverRequestAction);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSessionUpdate(SessionUpdateEvent updateEvent) {
        onSessionUpdateRequest(updateEvent);
    }

    /**
     * 助手列表关闭时带回的未读数更新到合并的助手会话上
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAssistantRecentUpdate(AssistantRecentUpdateEvent event) {
        RecentContactsContract.IRecentContactsAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.getItemById(event.getChatId(), bean -> {
                if (bean != null) {
                    bean.setNewMessageNum(event.getUnreadCount());
                    adapter.notifyItem(bean);
                    postUnreadCount();
                }
            });
        }
    }

    /**
     * 新消息通知设置里切换了助手合并显示：重新加载列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCompactChanged(CompactChangedEvent event) {
        loadLocalLastContacts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSessionDraftUpdate(SessionDraftUpdateEvent updateEvent) {
        onSessionDraftUpdateRequest(updateEvent);
    }

    /**
     * 设置中清空了本地聊天记录：会话已全部删除，列表随之清空
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChatRecordsCleared(ChatRecordsClearedEvent event) {
        handleInView(RecentContactsContract.IRecentContactsView::clearLastContacts);
        postUnreadCount();
    }

    /**
     * 新消息：更新其会话(不在该会话聊天时未读数加一)，并入列表，再提醒
     */
    @Override
    public void receiveChatRequest(ServerRequestAction serverRequestAction) {
        Message msg = (Message) serverRequestAction.getParam();
        String me = TempStatus.get().getUserId();
        boolean fromMe = me != null && me.equals(msg.getSourceId());
        ((RecentContactsModel) getIModel()).receiveMessage(msg, fromMe, new ActionListener<RecentContactsBean>() {
            @Override
            public void onResponse(RecentContactsBean bean) {
                if (bean == null) {
                    return;
                }
                doSyncRecentContactsList(new ArrayList<>(Collections.singletonList(bean)));
                if (!fromMe) {
                    RecentContactsContract.IRecentContactsAdapter adapter = getAdapter();
                    if (adapter != null) {
                        adapter.getUnreadCount(count -> handleInView(v -> v.notifyMsg(bean.getChatType(),
                                bean.getChatId(), bean.getChatName(), bean.getLastMessage(),
                                bean.getNewMessageNum(), count)));
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                VLogger.e(throwable, "新消息更新会话失败");
            }
        });
    }

    @Override
    public void onSessionUpdateRequest(SessionUpdateEvent updateEvent) {
        RecentContactsBean update = updateEvent.getUpdate();
        if (update != null) {
            doSyncRecentContactsList(new ArrayList<>(Collections.singletonList(update)));
        }
    }

    /**
     * 草稿变化后从数据库重新读取该会话
     */
    @Override
    public void onSessionDraftUpdateRequest(SessionDraftUpdateEvent updateEvent) {
        String chatId = updateEvent.getChatId();
        if (chatId == null) {
            return;
        }
        getIModel().loadRecentContacts(chatId, new ActionListener<RecentContactsBean>() {
            @Override
            public void onResponse(RecentContactsBean bean) {
                if (bean != null) {
                    doSyncRecentContactsList(new ArrayList<>(Collections.singletonList(bean)));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                VLogger.e(throwable, "草稿更新会话失败");
            }
        });
    }
}
