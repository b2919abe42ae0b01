/*
 * Holds an image or video message split around a baseline item: the items that can be swiped to on
 * the left, those on the right, and the baseline itself.
 */
package com.ixlaren.memobile.activity.chat.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分割后得到的图片或者视频消息
 */
public class SplitChatFileInfo {
    
    //基准图消息
    private ChatImgInfo baselineChatImageInfo;
    //可以向左滑的图片或者视频消息
    private List<ChatImgInfo> leftChatImgInfo;
    //可以向右滑的图片或者视频消息
    private List<ChatImgInfo> rightChatImgInfo;

    public SplitChatFileInfo() {
    }

    public SplitChatFileInfo(List<ChatImgInfo> leftChatImgInfo, List<ChatImgInfo> rightChatImgInfo, ChatImgInfo baselineChatImageInfo) {
        this.leftChatImgInfo = leftChatImgInfo;
        this.rightChatImgInfo = rightChatImgInfo;
        this.baselineChatImageInfo = baselineChatImageInfo;
    }

    public List<ChatImgInfo> getLeftChatImgInfo() {
        // A null list gives a new empty list each time, so adding to the returned list is not
        // stored; use the setter to keep items.
        return leftChatImgInfo == null ? new ArrayList<ChatImgInfo>() : leftChatImgInfo;
    }

    public void setLeftChatImgInfo(List<ChatImgInfo> leftChatImgInfo) {
        this.leftChatImgInfo = leftChatImgInfo;
    }

    public List<ChatImgInfo> getRightChatImgInfo() {
        // Same rule as the left side: a null field returns a fresh, unstored empty list.
        return rightChatImgInfo == null ? new ArrayList<ChatImgInfo>() : rightChatImgInfo;
    }

    public void setRightChatImgInfo(List<ChatImgInfo> rightChatImgInfo) {
        this.rightChatImgInfo = rightChatImgInfo;
    }

    public ChatImgInfo getBaselineChatImageInfo() {
        // May be null when the default constructor was used and no baseline was set.
        return baselineChatImageInfo;
    }

    public void setBaselineChatImageInfo(ChatImgInfo baselineChatImageInfo) {
        this.baselineChatImageInfo = baselineChatImageInfo;
    }
}
