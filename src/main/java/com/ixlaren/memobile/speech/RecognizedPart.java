/*
 * Immutable pair of a sentence number and its text; both may be null and come back as given.
 */
package com.ixlaren.memobile.speech;

/**
 * 语音识别返回的一段结果：句子序号(sn，可能为空)及这一段的文字。
 */
public class RecognizedPart {

    private final String sn;

    private final String text;

    public RecognizedPart(String sn, String text) {
        this.sn = sn;
        this.text = text;
    }

    public String getSn() {
        return sn;
    }

    public String getText() {
        return text;
    }
}
