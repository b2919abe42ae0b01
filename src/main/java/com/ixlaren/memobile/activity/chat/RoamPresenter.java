/*
 * Routes the roaming screen's loads to two models and hands the results to the view. Plain and
 * paged loads go through RoamModel in pages of 15 with desc set. Jump-to-message loads go through
 * ChatModel.listMessageWithGap, with a mapper that turns each Message into a ChatBean through
 * MessageMapper. Both paths touch the view only while it is attached and show the same toast on
 * failure. Local message change events are ignored, so history already on screen is never reloaded
 * by them.
 */
package com.ixlaren.memobile.activity.chat;

import android.support.annotation.NonNull;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.event.LocalMessageChangedEvent;
import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.mmbusinesslogiclayer.mapper.MessageMapper;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Des: 负责漫游 的处理
 */
public class RoamPresenter extends ChatPresenter {
    private RoamModel mRoamModel;

    public RoamPresenter(ChatContract.IChatView iChatView) {
        super(iChatView);
        mRoamModel = new RoamModel();
    }

    /**
     * 加载漫游的聊天数据
     *
     * @param chatId   会话的id
     * @param fromId   起点 的message id，可能为null
     * @param loadMore 是否是加载更多的操作
     */
    @Override
    public void loadRoamChatData(String chatId, String chatType, String fromId, final boolean loadMore) {
        // The loadMore flag chooses between replacing the list and calling loadMoreMessageList.
        // For example, the activity's first load replaces the list and each pull-down goes to
        // loadMoreMessageList.
        mRoamModel.loadRoamingData(chatId, chatType, fromId, 15, true, new ActionListener<List<ChatBean>>() {
            @Override
            public void onResponse(List<ChatBean> chatBeen) {
                ChatContract.IChatView chatView = getIView();
                if (chatView != null) {
                    if (!loadMore) {
                        chatView.initMessageList(chatBeen);
                    } else {
                        chatView.loadMoreMessageList(chatBeen);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (getIView() != null) {
                    getIView().showToast("漫游历史消息失败");
                }
            }
        });
    }

    /**
     * Jump-to-message load. Its result always replaces the whole list, and failures show a toast
     * while the view is attached.
     */
    @Override
    public void loadRoamChatData(String chatId, String fromId, String toId, boolean excludeFromId, boolean excludeToId, boolean reverse, boolean desc) {
        // A new ChatModel is made for each call. The arguments are passed on in a different order
        // from the one received: reverse comes ahead of the two exclude flags, so keep the two
        // orders matched when changing either signature.
        new ChatModel().listMessageWithGap(new ActionListener<List<ChatBean>>() {
            @Override
            public void onResponse(List<ChatBean> chatBeanList) {
                ChatContract.IChatView chatView = getIView();
                if (chatView != null) chatView.initMessageList(chatBeanList);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (getIView() != null) {
                    getIView().showToast("漫游历史消息失败");
                }
            }
        }, new IMapper<Message, ChatBean>() {
            @Override
            public ChatBean transform(@NonNull Message data) {
                return new MessageMapper().transform(data);
            }

            // Maps each message through the single-item transform above, so every message gets a
            // fresh MessageMapper; an empty input gives an empty list.
            @Override
            public List<ChatBean> transform(@NonNull List<Message> data) {
                List<ChatBean> item = new ArrayList<>();
                for (Message message : data) {
                    item.add(transform(message));
                }
                return item;
            }
        }, chatId, fromId, toId, reverse, excludeFromId, excludeToId, desc);
    }

    /**
     * The empty override keeps a local message change from reloading the roaming list.
     */
    @Override
    public void onReceiveChatReloadBroadCast(LocalMessageChangedEvent event) {
        //漫游不响应加载新数据事件
    }
}
