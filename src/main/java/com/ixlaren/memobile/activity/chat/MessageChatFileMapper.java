/*
 * Maps a stored chat message to a ChatImgInfo that describes its attachment. The body is parsed
 * according to the message type, and only a raw body with a non-empty attachment id produces a
 * result; every other message maps to null. Each result carries the chat id given to the
 * constructor and the local files found by two resource lookups.
 */
package com.ixlaren.memobile.activity.chat;

import android.text.TextUtils;

import com.ixlaren.memobile.activity.chat.bean.ChatImgInfo;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MessageBody;
import com.ixlaren.message.model.RawMsgBody;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractMapper;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.resource.service.ResourceService;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MessageChatFileMapper extends AbstractMapper<Message, ChatImgInfo> {
    final private String chatId;
    final private ResourceService mResourceService;

    public MessageChatFileMapper(@NotNull String chatId) {
        this.chatId = chatId;
        // The resource service is fetched once at construction and shared by every transform call.
        mResourceService = getService(ResourceService.class);
    }

    @Nullable
    @Override
    public ChatImgInfo transform(@NotNull Message message) {
        ChatImgInfo chatFileInfo = null;
        Map<String, Object> body = message.getMessage();
        if (body != null && !body.isEmpty()) {
            MessageBody messageBody = MessageBody.from(message.getMsgType(), body);
            // Only a raw body supplies the attachment id and extension read below, so any other
            // body type leaves the result null.
            RawMsgBody rawBodyResolver = (messageBody instanceof RawMsgBody ? ((RawMsgBody) messageBody) : null);
            if (rawBodyResolver != null) {
                String fileId = rawBodyResolver.getAttachId();
                String attachExt = rawBodyResolver.getAttachExt();
                if (!TextUtils.isEmpty(fileId)) {
                    chatFileInfo = new ChatImgInfo(message.getId(), chatId, fileId, attachExt, null, null, message.getMsgType(), rawBodyResolver);
                    // The same id and extension are looked up twice, first with the flag true and
                    // then with it false. The first result fills the thumbnail file and the second
                    // fills the original file. A missing resource leaves that file null but still
                    // returns the info.
                    Resource resourceThumbnail = mResourceService.findResourceById(fileId, attachExt, true,ResourceType.ChatImg);
                    chatFileInfo.setThumbnailFile(resourceThumbnail==null?null:resourceThumbnail.getFile());
                    Resource resource = mResourceService.findResourceById(fileId, attachExt, false,ResourceType.ChatImg);
                    chatFileInfo.setOriginalFile(resource==null?null:resource.getFile());
                }

            }
        }
        return chatFileInfo;
    }
}
