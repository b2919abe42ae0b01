package com.ixlaren.gdmail.model;

/**
 * mailsubmit submitType: send the mail or save it as a draft.
 */
public enum MailSubmitType {
    SEND_MAIL("1"), SAVE_DRAFT("2");

    private final String code;

    MailSubmitType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
