/*
 * Keeps the chat's messages in one in-memory list and shows them in a RecyclerView, with one
 * holder class for each message media type. getItemViewType turns each message's media type into
 * its key code, and onCreateViewHolder maps that code back through MsgType.create to a holder
 * class. The add, insert, remove and change methods edit mMessages first and then make the
 * matching notify call, so RecyclerView's view of the list matches the list. Holder attach, detach
 * and recycle events are passed on to the holder together with the chat view, when one was given.
 */
package com.ixlaren.memobile.activity.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import com.ixlaren.memobile.activity.chat.ChatContract;
import com.ixlaren.memobile.activity.chat.holder.BaseChatHolder;
import com.ixlaren.memobile.activity.chat.holder.assistant.NewsChatHolder;
import com.ixlaren.memobile.activity.chat.holder.common.FileChatHolder;
import com.ixlaren.memobile.activity.chat.holder.common.ImageChatHolder;
import com.ixlaren.memobile.activity.chat.holder.common.LocationChatHolder;
import com.ixlaren.memobile.activity.chat.holder.common.RedPackageChatHolder;
import com.ixlaren.memobile.activity.chat.holder.common.ShakeChatHolder;
import com.ixlaren.memobile.activity.chat.holder.common.TextChatHolder;
import com.ixlaren.memobile.activity.chat.holder.common.UnknowChatHolder;
import com.ixlaren.memobile.activity.chat.holder.common.VideoChatHolder;
import com.ixlaren.memobile.activity.chat.holder.common.VoiceChatHolder;
import com.ixlaren.memobile.activity.chat.holder.system.BizTipsChatHolder;
import com.ixlaren.memobile.activity.chat.holder.system.LocalTipsChatHolder;
import com.ixlaren.memobile.activity.chat.holder.system.MediaChatNotificationHolder;
import com.ixlaren.memobile.activity.chat.holder.system.RedPackageNotificationHolder;
import com.ixlaren.memobile.activity.chat.holder.system.RetractChatHolder;
import com.ixlaren.memobile.activity.chat.holder.system.TempTipsChatHolder;
import com.ixlaren.memobile.activity.chat.holder.system.TipsChatHolder;
import com.ixlaren.memobile.activity.chat.listener.MessageChangeAction;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息适配器
 */
public class ChatAdapter extends RecyclerView.Adapter<BaseChatHolder> implements ChatContract.IChatAdapter {

    /**
     * Backing list for every position-based call. getList returns this same instance, so changes
     * made through it reach the screen only after a later notify call.
     */
    private List<ChatBean> mMessages = new ArrayList<>();
    /**
     * May be null; the three holder lifecycle hooks at the end are then skipped.
     */
    private ChatContract.IChatView mIChatView;

    public ChatAdapter(ChatContract.IChatView iChatView) {
        mIChatView = iChatView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not message identities, so an item's id changes when a message is
        // inserted above it; NO_POSITION maps to -2.
        return position != RecyclerView.NO_POSITION ? position : -2L;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the media type's key code, which onCreateViewHolder decodes with
        // MsgType.create, so both must use the same code space.
        return mMessages.get(position).getMsgMediaType().getKeyCode();
    }

    @Override
    public BaseChatHolder onCreateViewHolder(ViewGroup parent, int msgType) {
        // Holders are built with the application context, not the parent's context, themed with
        // the style of the user's text-size level (read for each holder, so a new level counts).
        Context context = new ContextThemeWrapper(CoreApplication.getAppContext(),
                LevelTextSizeManager.obtainStyleByLevel(PermanentStatus.get().getTextSizeLevel()));
        // Any code whose MsgType is not one of the listed cases reaches default, so unrecognised
        // types still get a holder (UnknowChatHolder) instead of failing.
        MsgType msgTypeEnum = MsgType.create(msgType);
        BaseChatHolder result;
        switch (msgTypeEnum) {
            case TXT:
                result = new TextChatHolder(context);
                break;
            case IMG:
                result = new ImageChatHolder(context);
                break;
            case AUDIO:
                result = new VoiceChatHolder(context);
                break;
            case SMALL_VIDEO:
                result = new VideoChatHolder(context);
                break;
            //语音视频通话通知栏
            case RTC:
                result = new MediaChatNotificationHolder(context);
                break;
            //红包领取
            case PICK_RED_PACKET:
                result = new RedPackageNotificationHolder(context);
                break;
            case TIPS:
                result = new TipsChatHolder(context);
                break;
            //服务号文章
            case RICH_TEXT:
                result = new NewsChatHolder(context);
                break;
            //红包
            case RED_PACKET:
                result = new RedPackageChatHolder(context);
                break;
            case SHAKE:
                result = new ShakeChatHolder(context);
                break;
            case TEMP_TIPS:
                result = new TempTipsChatHolder(context);
                break;
            case LOCAL_TIPS:
                result = new LocalTipsChatHolder(context);
                break;
            case BIZ_TIPS:
                result = new BizTipsChatHolder(context);
                break;
            case POSITION:
                result = new LocationChatHolder(context);
                break;
            case FILE:
                result = new FileChatHolder(context);
                break;
            case RETRACT:
                result = new RetractChatHolder(context);
                break;
            default:
                result = new UnknowChatHolder(context);
                break;
        }
        return result;
    }

    @Override
    public void onBindViewHolder(BaseChatHolder holder, int position) {
        // The whole ChatBean is handed over; each holder decides which of its fields to show.
        holder.setContent(mMessages.get(position));
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    @Override
    public void notifyDataSetChange() {
        notifyDataSetChanged();
    }

    public int getItemPosition(ChatBean message) {
        // indexOf relies on ChatBean.equals and returns -1 when the message is not in the list.
        return mMessages.indexOf(message);
    }

    @Override
    public List<ChatBean> getList() {
        return mMessages;
    }

    @Override
    public void addItems(List<ChatBean> items) {
        // Size is read before addAll so the inserted range starts at the first new index; with 5
        // messages and 3 new items, the range (5, 3) is notified.
        int start = mMessages.size();
        mMessages.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public void addItem(ChatBean chatBean) {
        mMessages.add(chatBean);
        // After add, the new message is at the last index, size - 1.
        notifyItemInserted(mMessages.size() - 1);
    }

    @Override
    public void insertItems(int position, List<ChatBean> items) {
        // Position may be 0 to size inclusive; messages from position onward move down by
        // items.size().
        mMessages.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    @Override
    public void insertItem(int position, ChatBean chatBean) {
        mMessages.add(position, chatBean);
        notifyItemInserted(position);
    }

    @Override
    public ChatBean removeItem(int position) {
        // Remove before notifying so the list already matches what RecyclerView is told; an index
        // out of range throws before any notify.
        ChatBean result = mMessages.remove(position);
        notifyItemRemoved(position);
        return result;
    }

    @Override
    public ChatBean getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public void notifyItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public void changeItem(ChatBean chatMap) {
        // Only redraws: the stored object is not replaced, so chatMap must be the stored object or
        // equal to it. A message not in the list is ignored.
        int position = getItemPosition(chatMap);
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    @Override
    public void changeItem(int position, ChatBean message) {
        // Position must be an existing index, since set cannot append.
        mMessages.set(position, message);
        notifyItemChanged(position);
    }

    @Override
    public boolean changeItem(String mesSvrId, ChatBean newMessage) {
        // A null or empty id returns false without searching; otherwise only the first message
        // with that server id is replaced, and true means it was found.
        if (mesSvrId != null && !"".equals(mesSvrId)) {
            final int position = containItem(mesSvrId);
            if (position > -1) {
                mMessages.set(position, newMessage);
                notifyItemChanged(position);
                return true;
            }
        }
        return false;
    }

    @Override
    public void changeItemAfterAction(String mesSvrId, MessageChangeAction action) {
        if (mesSvrId != null && !"".equals(mesSvrId)) {
            //遍历，找到符合条件的就终止遍历
            for (int i = 0; i < mMessages.size(); i++) {
                ChatBean message = mMessages.get(i);
                if (mesSvrId.equals(message.getMsgSvrId())) {
                    // The action changes the stored object in place, then notifyItemChanged
                    // rebinds its holder; when no id matches, nothing happens.
                    action.changeMessage(message);
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public void changeItemAfterAction(int position, MessageChangeAction action) {
        // An out-of-range position throws here; the null check only covers a null element stored
        // in the list.
        ChatBean message = mMessages.get(position);
        if (message != null) {
            action.changeMessage(message);
            notifyItemChanged(position);
        }
    }

    /**
     * 插入消息，不播放动画
     *
     * @param position 指定位置
     * @param messages List<ChatBean>对象
     */
    @Override
    public void insertItemsWithoutAnimation(int position, List<ChatBean> messages) {
        mMessages.addAll(position, messages);
        // A full refresh replaces the range insert, so no item animation runs, but every visible
        // holder is rebound.
        notifyDataSetChanged();
    }

    /**
     * 查找指定服务端消息ID的消息位置
     *
     * @param key 服务端消息ID
     * @return 消息所在位置，不存在时返回-1
     */
    @Override
    public int containItem(String key) {
        // Linear scan returning the first match; key must be non-null because key.equals is called
        // on it.
        for (int i = 0; i < mMessages.size(); i++) {
            ChatBean chatMap = mMessages.get(i);
            if (key.equals(chatMap.getMsgSvrId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void setItems(List<ChatBean> messages) {
        // clearItems does not notify, so this single notifyDataSetChanged covers both the clear
        // and the refill; a null list leaves the adapter empty.
        clearItems();
        if (messages != null) {
            mMessages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify; callers other than setItems must notify on their own.
     */
    public void clearItems() {
        mMessages.clear();
    }

    @Override
    public void registerDataObserver(RecyclerView.AdapterDataObserver observer) {
        registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterDataObserver(RecyclerView.AdapterDataObserver observer) {
        unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onViewAttachedToWindow(BaseChatHolder holder) {
        // Super runs first, then the holder gets the chat view so it can react to becoming
        // visible; the detach and recycle overrides below follow the same order.
        super.onViewAttachedToWindow(holder);
        if (mIChatView != null) {
            holder.onViewAttachToWindow(mIChatView);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseChatHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (mIChatView != null) {
            holder.onViewDetachFromWindow(mIChatView);
        }
    }

    @Override
    public void onViewRecycled(BaseChatHolder holder) {
        super.onViewRecycled(holder);
        if (mIChatView != null) {
            holder.onViewRecycled(mIChatView);
        }
    }
}
