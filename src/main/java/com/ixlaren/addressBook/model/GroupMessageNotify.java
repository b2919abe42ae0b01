/*
 * Builds a group chat tip: the shared setup fills the common message fields, then the type is set
 * to group and this object's group id and name are copied onto the message.
 */
package com.ixlaren.addressBook.model;

import com.ixlaren.common.util.Pair;
import com.ixlaren.message.model.ChatType;
import com.ixlaren.message.model.Message;

import java.util.List;

public class GroupMessageNotify extends MessageMonitorNotify {

    private String groupId;

    private String groupName;

    /**
     * Only held for callers; initialize does not copy it into the message.
     */
    private List<Pair<String,String>> effects;

    public List<Pair<String, String>> getEffects() {
        return effects;
    }

    public void setEffects(List<Pair<String, String>> effects) {
        this.effects = effects;
    }

    @Override
    public void initialize(Message message) {
        super.initialize(message);

        message.setType(ChatType.GROUP.getCode());
        message.setGroupId(groupId);
        message.setGroupName(groupName);

    }

    @Override
    public boolean isValidate(Message message) {
        return message.getId() != null &&
                (message.getSourceId() != null) &&
                (message.getGroupId() != null) &&
                (message.getSourceName() != null) &&
                (message.getGroupName() != null)&&
                (message.getMessage() != null);
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
