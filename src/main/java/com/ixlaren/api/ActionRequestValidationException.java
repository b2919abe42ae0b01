/*
 * Collects validation error messages into a list and turns them into one numbered message. Callers
 * add errors singly or from any Iterable, then throw the exception once all checks have run.
 */
package com.ixlaren.api;

import com.ixlaren.exception.JimException;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数校验失败,包含所有错误描述
 */
public class ActionRequestValidationException extends JimException {

    /**
     * validationErrors() returns this same list rather than a copy, so callers can still change it
     * after the exception is built.
     */
    private final List<String> validationErrors = new ArrayList<String>();

    public ActionRequestValidationException() {
        super("validation failed");
    }

    public void addValidationError(String error) {
        validationErrors.add(error);
    }

    public void addValidationErrors(Iterable<String> errors) {
        for (String error : errors) {
            validationErrors.add(error);
        }
    }

    public List<String> validationErrors() {
        return validationErrors;
    }

    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder("Validation Failed: ");
        int index = 0;
        for (String error : validationErrors) {
            // The index is pre-incremented, so numbering starts at 1: errors "a" and "b" give
            // "Validation Failed: 1: a;2: b;". An empty list gives just "Validation Failed: ".
            sb.append(++index).append(": ").append(error).append(";");
        }
        return sb.toString();
    }
}
