// Stand-in for the chat library's MessageBaseEntity (base bean of chat list entries), not served by any registry.
package com.android.miracle.chat;

import java.io.Serializable;

public class MessageBaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The chat partner (user or group) of the entry.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
