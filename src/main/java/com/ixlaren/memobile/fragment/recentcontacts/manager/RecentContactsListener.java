/*
 * A callback pair that reports an operation's outcome: success, or failure with an error message.
 */
package com.ixlaren.memobile.fragment.recentcontacts.manager;

public interface RecentContactsListener {
    void success();

    void fail(String errorMsg);
}
