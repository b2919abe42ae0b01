/*
 * Event posted when a row is clicked: an action plus an untyped payload the receiver casts to what
 * it expects, such as the Integer position sent with PICK and UNPICK.
 */
package com.taltetec.imagepickerlib.model;

public class ImageClickEvent {

    public enum ClickEventType {
        PICK,
        UNPICK,
        FILE_CLICK;

        public static ClickEventType fromName(String name) {
            // Throws IllegalArgumentException for a name that matches no constant.
            return Enum.valueOf(ClickEventType.class, name);
        }

        public static ClickEventType[] copyValues() {
            return values().clone();
        }
    }

    private ClickEventType action;
    private Object payload;

    public ImageClickEvent(ClickEventType action, Object payload) {
        this.action = action;
        this.payload = payload;
    }

    public ClickEventType getAction() {
        return action;
    }

    public <T> T getPayload() {
        // Unchecked cast, so a wrong T fails only where the result is used.
        return (T) payload;
    }
}
