/*
 * Converts between the stored Message and the ChatBean used for display. transform resolves chat
 * and sender through SessionInfoMapper, derives read time, direction, types and an attachment
 * FileBean, and settles the attachment status. When it finds a stalled upload or download it
 * writes the message back through MessageService. untransformed rebuilds a Message from a bean.
 */
package com.ixlaren.mmbusinesslogiclayer.mapper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MsgCallback;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.mmbusinesslogiclayer.http.TaskController;
import com.ixlaren.mmbusinesslogiclayer.message.AbstractParser;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgSourceType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.ParsersInstance;
import com.ixlaren.mmbusinesslogiclayer.message.TimeTagLoader;
import com.ixlaren.mmbusinesslogiclayer.message.TransportStatus;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.FileBean;
import com.ixlaren.mmbusinesslogiclayer.utils.DateUtils;
import com.ixlaren.mmbusinesslogiclayer.utils.MsgUtils;

import java.util.Map;

public class MessageMapper
        extends AbstractTransformer<Message, ChatBean> {
    @Override
    public ChatBean transform(@NonNull Message src) {
        ChatBean dstBean = new ChatBean();

        dstBean.setMsgSvrId(src.getId());

        SessionInfoMapper mapper = new SessionInfoMapper();
        SessionInfo sessionInfo = mapper.transform(src);

        String chatId = sessionInfo.getChatId();
        dstBean.setChatId(chatId);
        dstBean.setChatName(sessionInfo.getChatName());
        dstBean.setUserId(sessionInfo.getSourceId());
        dstBean.setUserName(sessionInfo.getSourceName());

        // Whether a time tag shows is decided by the shared TimeTagLoader from the chat id and the
        // message time.
        dstBean.setShowTimeTag(TimeTagLoader.get().showTimeTag(chatId, src.getTime()));

        Map<String, Object> messageBody = src.getMessage();
        dstBean.setMessageBody(messageBody == null ? null : new SimpleMap(messageBody));
        dstBean.setMsgTimeStr(DateUtils.buildTime(src.getTime()));
        // Continuity defaults to true: only a not-continuity flag that is explicitly true turns it
        // off.
        dstBean.setContinuity(src.isNotContinuity() == null || !src.isNotContinuity());
        dstBean.setMsgTime(src.getTime());
        // -1 marks an unread message or an unknown read state; a read message reuses its message
        // time, so a message at time 1000 that was read gets read time 1000.
        long readTime = -1;
        Boolean read = src.isRead();
        if(read != null && read) {
            readTime = src.getTime();
        }
        dstBean.setMsgReadTime(readTime);

        int msgType = src.getMsgType();
        MsgType msgTypeEnum = MsgType.create(msgType);
        MsgCallback msgCallback = MsgCallback.create(src.getCallback());
        dstBean.setMsgCallback(msgCallback);
        dstBean.setMsgMediaType(msgTypeEnum);

        dstBean.setMsgDirection(MsgUtils.isSend(src.getSourceId())
                ? MsgSourceType.SEND : MsgSourceType.RECEIVE);
        dstBean.setChatType(ChatType.create(src.getType()));

        // Non-attachment messages, and attachments without a body, still get an empty FileBean, so
        // the status set below always has a target.
        FileBean fb = new FileBean();
        boolean isAttachment = MsgType.attachmentMsg(msgTypeEnum);
        if(isAttachment && messageBody != null) {
            // The parser is chosen by the raw message type, and for attachment types its result
            // must be a FileBean.
            AbstractParser parser = ParsersInstance.getParser(msgType);
            fb = (FileBean)parser.transform(messageBody);
        }

        String embAS = src.getAttachmentStatus();
        // A missing status counts as Invalidate, which a shake message then turns into UnShake.
        if(TextUtils.isEmpty(embAS)) {
            embAS = AttachmentStatus.Invalidate.code();
        }
        AttachmentStatus as = AttachmentStatus.create(embAS);
        // a transfer whose task is no longer running is marked as failed/not downloaded and persisted
        if(as == AttachmentStatus.Invalidate) {
            if(msgTypeEnum == MsgType.SHAKE) {
                as = AttachmentStatus.UnShake;
            }
        } else if(as == AttachmentStatus.Uploading) {
            // The message id serves as the task alias, the same id the bean carries as msgSvrId.
            if(!TaskController.get().isTaskRunningForGivenAlias(src.getId())) {
                as = AttachmentStatus.UploadFail;
                src.setAttachmentStatus(as.code());
                // A stalled upload also marks the transport as failed; a stalled download leaves
                // the transport status as it was.
                src.setTransportStatus(TransportStatus.FAILURE.code());
                updateMessage(src);
            }
        } else if(as == AttachmentStatus.Downloading) {
            if(!TaskController.get().isTaskRunningForGivenAlias(src.getId())) {
                as = AttachmentStatus.UnDownload;
                src.setAttachmentStatus(as.code());
                updateMessage(src);
            }
        }

        fb.setFileStatus(as);
        dstBean.getExtras().put("fileStatus", as.code());

        dstBean.setFileBean(fb);
        dstBean.setMsgStatus(TransportStatus.create(src.getTransportStatus()));

        return dstBean;
    }

    private void updateMessage(Message src) {
        MessageService service = getService(MessageService.class);
        service.update(src);
    }

    /**
     * Requires a bean with a non-null chat type, message status and media type, since their codes
     * are read directly.
     */
    @Override
    public Message untransformed(@NonNull ChatBean dstModel) {
        Message desMsg = new Message();

        desMsg.setId(dstModel.getMsgSvrId());
        ChatType chatType = dstModel.getChatType();
        desMsg.setSourceId(dstModel.getUserId());
        desMsg.setSourceName(dstModel.getUserName());
        // Group chats also fill the group id and name; for every chat type the chat id becomes the
        // target id.
        if(chatType == ChatType.GROUP) {
            desMsg.setGroupId(dstModel.getChatId());
            desMsg.setGroupName(dstModel.getChatName());
        }
        desMsg.setTargetId(dstModel.getChatId());
        desMsg.setTargetName(dstModel.getChatName());
        desMsg.setTime(dstModel.getMsgTime());
        // The message gets a body of its own, as transform gives the bean one: the bean stays in
        // the chat's list, whose holders write into its body while the message is stored and sent.
        desMsg.setMessage(dstModel.getMessageBody() == null ? null : new SimpleMap(dstModel.getMessageBody()));
        // Extras start empty, so values that transform put there, such as fileStatus, are not
        // copied back.
        desMsg.setExtras(new SimpleMap());
        desMsg.setTransportStatus(dstModel.getMsgStatus().code());
        desMsg.setMsgType(dstModel.getMsgMediaType().getKeyCode());
        MsgCallback msgCallback = dstModel.getMsgCallback();
        // The callback is written as its numeric code in decimal text, and is left unset when
        // missing or INVALIDATE.
        if(msgCallback != null && msgCallback != MsgCallback.INVALIDATE) {
            desMsg.setCallback(""+msgCallback.getCode());
        }
        desMsg.setType(chatType.getCode());
        desMsg.setNotContinuity(!dstModel.isContinuity());
        FileBean fileBean = dstModel.getFileBean();
        // Without a FileBean or a status, the message gets the Invalidate code, which transform
        // reads back as Invalidate.
        String as = AttachmentStatus.Invalidate.code();
        if(fileBean != null) {
            AttachmentStatus fileStatus = fileBean.getFileStatus();
            if(fileStatus != null) {
                as = fileStatus.code();
            }
        }
        desMsg.setAttachmentStatus(as);
        return desMsg;
    }
}
