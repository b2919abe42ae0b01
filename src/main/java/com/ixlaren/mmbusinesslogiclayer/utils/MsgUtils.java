/*
 * Message helpers: telling whether a sender id is the current user from TempStatus, finding the
 * nearest text message that mentions the current user or everyone, and reading attachment id and
 * extension from a message body map.
 */
package com.ixlaren.mmbusinesslogiclayer.utils;

import android.text.TextUtils;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.AtBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.List;
import java.util.Map;

/**
 * <p>消息模块工具类，只要和{@link com.ixlaren.message.model.Message}相关的都在这里</>
 */
public class MsgUtils {

    /**
     * 是否是发送消息
     */
    public static boolean isSend(String sourceId) {
        // TextUtils.equals is also true when both values are null.
        return TextUtils.equals(sourceId, TempStatus.get().getUserId());
    }

    /**
     * 找到最近一条@当前用户的消息信息
     */
    public static AtBean recentlyAtInfo(List<Message> messages,
                                        boolean desc) {
        AtBean atBean = null;

        if (messages == null || messages.isEmpty()) {
            return atBean;
        }
        // Returns null when there are no messages or no current user name, since nothing could
        // match.
        String userName = TempStatus.get().getUserName();
        if (TextUtils.isEmpty(userName)) {
            return atBean;
        }

        boolean hit;
        // With desc true the scan runs from index 0 upward, otherwise from the last index down;
        // the first hit stops it. For example, 5 messages scanned with desc false and a hit at
        // index 3 give promptPosition 4.
        int startIndex = desc ? 0 : messages.size() - 1;
        int endIndex = desc ? messages.size() : -1;
        for (int index = startIndex; desc ? index < endIndex : index >= endIndex; ) {
            hit = false;
            Message target = messages.get(index);
            // Null entries and messages whose type is not TXT are skipped.
            if (target == null || target.getMsgType() != MsgType.TXT.getKeyCode()) {
                index = desc ? index + 1 : index - 1;
                continue;
            }
            String txt = (String) target.getMessage().get("txt");
            if (txt != null) {
                hit = atInfoWithSpecName(txt, userName);
                //检测全量
                if (!hit) {
                    hit = atInfoWithSpecName(txt, "全体成员");
                    if (hit) {
                        //如果是全员@，那么该消息souceId不是自己
                        boolean send = isSend(target.getSourceId());
                        // A mention of everyone counts only when someone else sent it; a mention
                        // of the user's own name counts regardless of sender.
                        hit = !send;
                    }
                }
            }
            if (hit) {
                String atUserId = target.getSourceId();
                String atUserName = target.getSourceName();
                atBean = new AtBean();
                atBean.setPrompt(true);
                // The stored position is one-based.
                atBean.setPromptPosition(index + 1);
                atBean.setPromptUserId(atUserId);
                atBean.setPromptUserName(atUserName);
                break;
            }

            index = desc ? index + 1 : index - 1;
        }

        return atBean;
    }

    /**
     * 判断聊天记录中是否@了指定成员，格式为"@成员名 "或"＠成员名 "
     */
    private static boolean atInfoWithSpecName(String msgContent, String currentMember) {
        // The name must be followed by a space, with either the ASCII @ or the full-width ＠ before
        // it. For example, "@Tom hi" matches Tom, but a bare "@Tom" at the end of the text does
        // not.
        boolean result = false;
        if (currentMember != null && msgContent != null) {
            String curAtEn = "@" + currentMember + " ";
            String curAtWc = "＠" + currentMember + " ";
            if (msgContent.contains(curAtEn) || msgContent.contains(curAtWc)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取文件ID,ExT
     */
    public static String[] getFileIdAndExt(Map<String, Object> body) {
        // Always returns two entries; a null body or a missing key gives null in that place.
        return body == null ? new String[]{null, null} :
                new String[]{(String) body.get("attachId"),
                        (String) body.get("attachExt")};
    }
}
