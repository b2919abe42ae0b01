/*
 * Converts between the Message model and MessageOrm rows. transform packs msgType and callback
 * into one integer, derives chatId via SessionInfoMapper and cleans the extras. untransformed
 * reverses the packing and uses restoreMessageInfo to rebuild source, target and group ids and
 * names from the current user in TempStatus and from NameIdCache; it returns null when that user's
 * id or name is empty. transform2AmList groups rows that carry attachments into one AttachMessage
 * per chat.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.message.model.AttachMessage;
import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.db.dao.NameIdCache;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ExtrasCleanHelper;
import com.ixlaren.mmbusinesslogiclayer.mapper.SessionInfo;
import com.ixlaren.mmbusinesslogiclayer.mapper.SessionInfoMapper;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息实体转化器实现
 */
public class MessageOrmTransformer extends AbstractTransformer<Message, MessageOrm> {


    @Inject
    public MessageOrmTransformer() {
        super();
    }

    /**
     * 消息类型和回复类型的混合编码器，也可理解为加密器。
     *
     * @param msgType  消息类型
     * @param callback 回复类型
     * @return 混合了msgType和Callback的新msgType
     */
    private int mixMsgType(int msgType, String callback) {
        // Only non-negative types with a non-empty callback are mixed; a callback that does not
        // parse as an integer falls through to the unchanged msgType. For example, type 2 with
        // callback "3" gives 2 + 3*100 = 302.
        if (msgType >= 0 && !TextUtils.isEmpty(callback)) {
            try {
                int cb = Integer.valueOf(callback);
                return msgType + cb * 100;

            } catch (Exception e) {

            }
        }
        return msgType;
    }

    /**
     * 返回回复类型(callback)
     *
     * @param msgType 消息类型
     * @return 回复类型
     */
    private String realCallback(int msgType) {
        // Returns the hundreds part of the stored value: 302 gives "3", and zero or a negative
        // value gives null.
        return msgType <= 0 ? null : String.valueOf(msgType / 100);
    }

    /**
     * 独立处理msgType的反混合，亦可理解为解密处理器。
     *
     * @param msgType 混合后的消息类型
     * @return 消息类型
     */
    private int realMsgType(int msgType) {
        // Positive values keep their remainder below 100, so 302 gives 2. Zero and negative values
        // pass through unchanged.
        return msgType > 0 ? msgType % 100 : msgType;
    }

    /**
     * 正向转换，用于持久化
     * Message -> {@link MessageOrm}
     *
     * @param message 待转换的实体
     * @return 转换好的实体
     */
    @Override
    public MessageOrm transform(@NonNull Message message) {
        MessageOrm entity = new MessageOrm();
        entity.setMsgSerId(message.getId());
        entity.setSourceId(message.getSourceId());
        entity.setTime(message.getTime());
        entity.setTransportStatus(message.getTransportStatus());
        entity.setAttachmentStatus(message.getAttachmentStatus());
        entity.setType(message.getType());
        // A null read flag is stored as read.
        entity.setRead(message.isRead() == null ? true : message.isRead()); // 这里防止空指针
        entity.setMsgType(mixMsgType(message.getMsgType(), message.getCallback()));
        entity.setMessage(message.getMessage());

        // A null flag is stored as false.
        entity.setNotContinuity(message.isNotContinuity() == null ? false : message.isNotContinuity());

        SessionInfoMapper sessionInfoMapper = new SessionInfoMapper();
        // chatId is derived by SessionInfoMapper from the whole message rather than copied from a
        // single field.
        SessionInfo info = sessionInfoMapper.transform(message);

        entity.setChatId(info.getChatId());

        Map<String, Object> extras = message.getExtras();
        // Extras are cleaned against Message.class, then the same map reference is set on the row.
        ExtrasCleanHelper.cleanUp(extras, Message.class);
        entity.setExtras(extras);
        return entity;
    }

    /**
     * 反转换，用于检索
     * {@link MessageOrm}  -> Message
     *
     * @param srcModel 待转换的实体
     * @return 结果
     */
    @Override
    public Message untransformed(@NonNull MessageOrm srcModel) {
        Message message = new Message();
        message.setId(srcModel.getMsgSerId());

        // 补齐一些参数
        if (!restoreMessageInfo(srcModel, message)) {
            message = null;
            // 转换失败表示因为userId或者userName为空。 直接就退出了。
        } else {
            message.setTime(srcModel.getTime());
            message.setTransportStatus(srcModel.getTransportStatus());
            message.setType(srcModel.getType());
            message.setRead(srcModel.isRead());

            // msgType
            int msgType = srcModel.getMsgType();
            // Splits the value written by mixMsgType, so a stored 302 becomes msgType 2 and
            // callback "3".
            message.setMsgType(realMsgType(msgType));
            message.setCallback(realCallback(msgType));

            message.setMessage(srcModel.getMessage());

            message.setAttachmentStatus(srcModel.getAttachmentStatus());
            message.setNotContinuity(srcModel.isNotContinuity());
            message.setExtras(srcModel.getExtras());
        }
        return message;
    }


    /**
     * 还原设置
     *
     * @param dbOrm
     * @param message
     * @return userId和userName都不为空时返回true
     */
    private boolean restoreMessageInfo(MessageOrm dbOrm, Message message) {

        // Stays true unless the current user's id or name in TempStatus is empty. In that case
        // message is left untouched apart from its id.
        boolean result = true;

        String type = dbOrm.getType();
        String userId = TempStatus.get().getUserId();
        String userName = TempStatus.get().getUserName();

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName)) { // userId或者userName是空的。
            VLogger.e("消息转换过程，userId或者userName为空！");
            result = false;
        } else {

            String chatId = dbOrm.getChatId(); // 但是，部分消息并无sourceId。 例如通知， 这时候chatId就是sourceId的替代品
            String targetId=dbOrm.getChatId(); // 这里只是做一个简单的初始化
            String targetName = null;
            String sourceId = dbOrm.getSourceId();
            String sourceName = null ;

            String groupId = null;
            String groupName = null;

            // Group chat: chatId serves as both the target and the group id. The group name is
            // looked up with false, the sender name with true, and targetName stays null.
            if (ChatType.GROUP.getCode().equals(type)) { // 如果是群聊。
                groupId = targetId; // 源ID和target都是groupId。
                groupName = NameIdCache.getName(groupId, false);
                sourceName = NameIdCache.getName(sourceId, true);
            } else {
                // If the stored source equals the chat, the current user becomes the target and
                // the source name is looked up. Otherwise sourceName is the current user's name
                // while sourceId keeps the stored value, and the target stays the chat id with its
                // name looked up.
                if (TextUtils.equals(sourceId, chatId)) {   // 当源ID与chatId相等时，表示消息是发送出去的
                    targetId = TempStatus.get().getUserId();
                    targetName = TempStatus.get().getUserName();

                    sourceName = NameIdCache.getName(sourceId, true);

                } else {
                    sourceName = TempStatus.get().getUserName();
                    targetName = NameIdCache.getName(targetId, true);
                    // targetId 保持不变
                }

            }

            message.setTargetId(targetId);
            message.setTargetName(targetName);

            message.setSourceId(sourceId);
            message.setSourceName(sourceName);

            message.setGroupId(groupId);
            message.setGroupName(groupName);
        }

        return result;
    }

    /**
     * ORM实体列表转化
     * List<{@link MessageOrm}>  ==> List<{@link AttachMessage}>
     *
     * @param list 待转成AM的ORM
     * @return 转成AttachMessage的ORM
     */
    public List<AttachMessage> transform2AmList(List<MessageOrm> list) {
        // The result is a new list, empty for null or empty input.
        List<AttachMessage> amList = new ArrayList<>();

        if (list != null && !list.isEmpty()) {


            ArrayMap<String, AttachMessage> mapping = new ArrayMap<>();

            // Consumes its input: rows are removed from the front, so the caller's list is empty
            // afterwards.
            while (list.size() > 0) {
                MessageOrm remove = list.remove(0);

                Map<String, Object> body = remove.getMessage();

                String attachId = (String) body.get("attachId");
                String attachExt = (String) body.get("attachExt");

                // Rows whose body lacks attachId or attachExt are skipped.
                if (attachId != null && attachExt != null) {
                    String title = (String) body.get("title");
                    String chatId = remove.getChatId();

                    String chatType = remove.getType();

                    // One AttachMessage per chatId; its chat type comes from the first matching
                    // row of that chat.
                    AttachMessage am = mapping.get(chatId);
                    if (am == null) {
                        am = new AttachMessage(chatId, chatType);
                        mapping.put(chatId, am);
                    }

                    // Each file carries the real type from realMsgType, not the mixed stored
                    // value.
                    AttachMessage.AttachmentFile aaf = new AttachMessage.AttachmentFile(
                            attachId, attachExt, title, realMsgType(remove.getMsgType()),
                            remove.getTime());

                    am.addAF(aaf);
                }
            }

            // 补齐名称
            while (mapping.size() > 0) {
                // Drains the map. Entries come out in ArrayMap index order, which follows key
                // hashes rather than input order.
                AttachMessage am = mapping.removeAt(0);
                ChatType chatType = ChatType.create(am.getChatType());
                String name = NameIdCache.getName(am.getChatId(),
                        chatType == ChatType.USER);

                // Chats whose name cannot be resolved are left out of the result.
                if (name != null) {
                    am.setChatName(name);
                    amList.add(am);
                }
            }
        }

        return amList;
    }

}
