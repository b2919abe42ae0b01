/*
 * Holds the server's code, which is null when built from a message alone, and returns the message
 * again through getMsg.
 */
package com.ixlaren.exception;

/**
 * 服务器返回非成功码时抛出,携带服务器的code和msg
 */
public class JimServiceException extends JimException {

    private final String code;

    public JimServiceException(String msg) {
        this(null, msg);
    }

    public JimServiceException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return getMessage();
    }

    @Override
    public String toString() {
        // Example: code "E1" and message "busy" give JimServiceException{code='E1', msg='busy'}.
        return "JimServiceException{code='" + code + "', msg='" + getMessage() + "'}";
    }
}
