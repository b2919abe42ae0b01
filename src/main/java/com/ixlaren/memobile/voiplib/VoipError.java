/*
 * Immutable result of starting a call. isSuccess compares the code with
 * BVoipKt.VOIP_CODE_START_SUCCESS, so success depends on the code alone and not on whether message
 * is null.
 */
package com.ixlaren.memobile.voiplib;

/**
 * 发起音视频通话的结果：code为BVoipKt中的VOIP_CODE_*，message为要提示给用户的文字(成功时为null)。
 */
public class VoipError {

    private final int code;

    private final String message;

    public VoipError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == BVoipKt.VOIP_CODE_START_SUCCESS;
    }
}
