/*
 * Reply holder for an H5 app's unread query: a success flag, a message and a boxed Integer result.
 */
package com.ixlaren.oaoperation.model;

/**
 * An H5 app's unread reply: result holds the count when success.
 */
public class H5AppUnread {
    private boolean success;
    private String message;
    /**
     * Boxed, so it is null when absent; unboxing it into an int then throws NullPointerException.
     */
    private Integer result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }
}
