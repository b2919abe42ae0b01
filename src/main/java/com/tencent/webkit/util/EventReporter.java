/*
 * Declares one method through which an event, with its elapsed time, is reported.
 */
package com.tencent.webkit.util;

public interface EventReporter {

    public void report(String product, String tag, String event, String message, long elapsed);
}
