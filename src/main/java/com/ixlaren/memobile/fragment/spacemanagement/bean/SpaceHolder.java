/*
 * Bundles the list of ChatSpace entries with one OccupyInfo so both can be passed around as a
 * single result. The fields are set in the constructor and can be replaced through the setters,
 * with no copying or null checks.
 */
package com.ixlaren.memobile.fragment.spacemanagement.bean;

import java.util.List;

/**
 * @Description 聊天空间holder
 *
 */
public class SpaceHolder {
    private List<ChatSpace> chatSpaceList;
    private OccupyInfo occupyInfo;

    public SpaceHolder(List<ChatSpace> chatSpaceList, OccupyInfo occupyInfo) {
        this.chatSpaceList = chatSpaceList;
        this.occupyInfo = occupyInfo;
    }

    public List<ChatSpace> getChatSpaceList() {
        return chatSpaceList;
    }

    public void setChatSpaceList(List<ChatSpace> chatSpaceList) {
        this.chatSpaceList = chatSpaceList;
    }

    public OccupyInfo getOccupyInfo() {
        return occupyInfo;
    }

    public void setOccupyInfo(OccupyInfo occupyInfo) {
        this.occupyInfo = occupyInfo;
    }
}
