/*
 * Holds one @-mention in a message's text: whether to alert, where the @ sits, and the mentioned
 * user's name and ID, stored as given with no checks.
 */
package com.ixlaren.mmbusinesslogiclayer.message.bean;

import java.io.Serializable;

/**
 * 消息中一处@某人的提示信息
 */
public class AtBean implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -8663483890660984266L;
    private boolean prompt; //true:表示提示,false表示不提示
    private int promptPosition;  //@在文本中的位置
    private String promptUserName; //在文本中对应位置@的人的名字
    private String promptUserId; //在文本中对应位置@的人的ID

    public boolean isPrompt() {
        return prompt;
    }

    public void setPrompt(boolean prompt) {
        this.prompt = prompt;
    }

    public int getPromptPosition() {
        return promptPosition;
    }

    public void setPromptPosition(int promptPosition) {
        this.promptPosition = promptPosition;
    }

    public String getPromptUserName() {
        return promptUserName;
    }

    public void setPromptUserName(String promptUserName) {
        this.promptUserName = promptUserName;
    }

    public String getPromptUserId() {
        return promptUserId;
    }

    public void setPromptUserId(String promptUserId) {
        this.promptUserId = promptUserId;
    }

}
