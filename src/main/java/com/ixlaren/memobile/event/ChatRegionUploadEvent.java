package com.ixlaren.memobile.event;

/**
 * Progress of an upload to a chat's region (group files), with the chat it goes to.
 */
public class ChatRegionUploadEvent extends UploadEvent {

    private final String targetId;
    private final String targetName;

    public ChatRegionUploadEvent(String uploadId, String targetId, String targetName) {
        super(uploadId);
        this.targetId = targetId;
        this.targetName = targetName;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }
}
