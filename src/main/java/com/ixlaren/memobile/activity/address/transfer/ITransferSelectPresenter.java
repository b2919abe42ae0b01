/*
 * Contract for the presenter behind the member-picking transfer screen. The view hands it the
 * chosen users and groups keyed by ChatType, along with one payload: pending chat messages, a
 * message type with attachment parameters, or the share-mode type and content lists. The pre- and
 * ask methods run before the user confirms, and the rest act on the answer given in the
 * confirmation dialog.
 */
package com.ixlaren.memobile.activity.address.transfer;

import com.ixlaren.common.util.Pair;
import com.ixlaren.memobile.activity.chat.bean.SimpleTarget;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.List;
import java.util.Map;

public interface ITransferSelectPresenter extends IBasePresenter{

    void buildNavigationBar();

    /**
     * Called from the confirmation dialog's send button in the two chat modes, with the id that
     * showAskDialog received and the targets the dialog holds at click time.
     */
    void forwardChat(long msgId, List<SimpleTarget> targets);

    void preForwardChat(List<ChatBean> msgList,  Map<ChatType, List<SelectBean>> selectedMap);

    void preSendMessageInShareMode(List<Integer> msgTypeList, List<Object> msgInfoList, Map<ChatType, List<SelectBean>> selectedMap);

    void sendMessage(MsgType pendingMsgType, SimpleMap parms, Map<ChatType, List<SelectBean>> selectedMap);

    void askForward(List<Pair<String, ChatBean>> messageList, Map<ChatType, List<SelectBean>> selectedMap);

    /**
     * Called when that dialog is cancelled in the two chat modes, with the same id.
     */
    void cancelSendMessage(long id);

    void sendMessageInShareMode(List<Integer> msgTypeList, List<Object> msgContentList, List<SimpleTarget> simpleTargetList);
}
