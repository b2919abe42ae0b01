/*
 * Models a real-time call message: an action, a call type, a meeting id and an ext block with a
 * text message and a member list. The map constructor decodes these from a content map, turning
 * numeric codes into RTCAction and RTCType and keeping only complete members, while Builder
 * assembles the same state directly. fieldValues writes the state back in the same nested shape,
 * and invalidate applies no checks.
 */
package com.ixlaren.message.model;

import com.ixlaren.common.IMapObject;
import com.ixlaren.common.MapObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName : RTCMsgBody
 * Description : 实时聊天消息类型
 */

public class RTCMsgBody extends MessageBody {

    private static final String ACTION = "action";
    private static final String MEETING_ID = "meetingId";
    private static final String TYPE = "type";
    private static final String EXT = "ext";
    private static final String EXT_MESSAGE = "message";
    private static final String EXT_MEMBERS = "members";
    private static final String EXT_MEMBERS_ID = "userId";
    private static final String EXT_MEMBERS_NAME = "userName";

    private String meetingId;
    /**
     * Field initialisers run after super returns and before the constructor body, so a null
     * content map leaves action and type at INVALIDATE and the member list empty rather than null.
     */
    private RTCAction action = RTCAction.INVALIDATE;
    private RTCType type = RTCType.INVALIDATE;
    private String extMessage;
    private List<RTCMember> extMembers = new ArrayList<>();

    private RTCMsgBody(Builder builder) {
        super(builder);
        this.meetingId = builder.meetingId;
        this.action = builder.action;
        this.type = builder.type;
        this.extMessage = builder.extMessage;
        // The builder's list is copied, so adding to or clearing the builder after build does not
        // change this body.
        this.extMembers = new ArrayList<>(builder.extMembers);

    }

    public RTCMsgBody(Map<String, Object> contentBody) {
        super(contentBody);
        if (contentBody != null) {
            MapObject o = new MapObject(contentBody);
            // Numbers arrive as doubles and are truncated before lookup: an action of 2.0 becomes
            // 2 and resolves to ACCEPT, and the fallback 0 resolves to INVALIDATE.
            action = RTCAction.from(o.getDouble(ACTION, 0d).intValue());
            meetingId = o.getString(MEETING_ID);
            // The fallback 0 passed for type is RTCType.AUDIO's code, so a missing type reads as
            // AUDIO rather than INVALIDATE.
            type = RTCType.from(o.getDouble(TYPE, 0d).intValue());
            IMapObject m = o.getAsMapObject(EXT);
            if (m != null) {
                // An empty string is passed as the fallback for the message here, whereas the
                // Builder route leaves it null unless set.
                extMessage = m.getString(EXT_MESSAGE, "");
                List<IMapObject> mapList = m.getAsMapList(EXT_MEMBERS);
                if (mapList != null) {
                    for (IMapObject map : mapList) {
                        String userId = map.getString(EXT_MEMBERS_ID);
                        // A member is kept only when both userId and userName are non-null;
                        // entries missing either are skipped without error.
                        if (userId != null) {
                            String userName = map.getString(EXT_MEMBERS_NAME);
                            if (userName != null) {
                                RTCMember rtcMember = new RTCMember(userId, userName);
                                extMembers.add(rtcMember);
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public Map<String, Object> fieldValues() {
        Map<String, Object> result = new HashMap<>();
        // Enums are written as their codes, so INVALIDATE goes out as 0 for action and -1 for
        // type.
        result.put(ACTION, action.getAction());
        result.put(MEETING_ID, meetingId);
        result.put(TYPE, type.getType());
        Map<String, Object> ext = new HashMap<>();
        ext.put(EXT_MESSAGE, extMessage);
        List<Map<String, String>> memberList = new ArrayList<>();
        for (RTCMember extMember : this.extMembers) {
            Map<String, String> member = new HashMap<>();
            member.put(EXT_MEMBERS_ID, extMember.getUserId());
            member.put(EXT_MEMBERS_NAME, extMember.getUserName());
            memberList.add(member);
        }
        // ext and its members list are always written, even when the list is empty and the message
        // is null.
        ext.put(EXT_MEMBERS, memberList);
        result.put(EXT, ext);
        return result;
    }

    @Override
    public Exception invalidate() {
        return null;
    }

    @Override
    public int hostedMsgType() {
        return MsgType.RTC.getCode();
    }

    public String getMeetingId() {
        return meetingId;
    }

    public RTCAction getAction() {
        return action;
    }

    public RTCType getType() {
        return type;
    }

    public String getExtMessage() {
        return extMessage;
    }

    /**
     * Returns the body's own list, not a copy.
     */
    public List<RTCMember> getExtMembers() {
        return extMembers;
    }

    public static class Builder extends MessageBody.Builder<RTCMsgBody, Builder> {

        private String meetingId;
        private RTCAction action = RTCAction.INVALIDATE;
        private RTCType type = RTCType.INVALIDATE;
        private String extMessage;
        private List<RTCMember> extMembers = new ArrayList<>();

        public Builder meetingId(String meetingId) {
            this.meetingId = meetingId;
            return this;
        }

        public Builder action(RTCAction action) {
            this.action = action;
            return this;
        }

        public Builder type(RTCType type) {
            this.type = type;
            return this;
        }

        public Builder extMessage(String extMessage) {
            this.extMessage = extMessage;
            return this;
        }

        /**
         * Replaces the current list with a copy; a null argument leaves the existing list
         * untouched, whereas addExtMembers appends and clearExtMembers empties it.
         */
        public Builder extMembers(List<RTCMember> rtcMembers) {
            if (rtcMembers != null) {
                this.extMembers = new ArrayList<>(rtcMembers);
            }
            return this;
        }

        public Builder addExtMembers(List<RTCMember> rtcMembers) {
            if (rtcMembers != null) {
                this.extMembers.addAll(rtcMembers);
            }
            return this;
        }

        public Builder clearExtMembers() {
            this.extMembers.clear();
            return this;
        }

        @Override
        public RTCMsgBody build() {
            return new RTCMsgBody(this);
        }
    }

}
