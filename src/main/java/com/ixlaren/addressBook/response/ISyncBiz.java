/*
 * Contract for sync items that carry a string id and a long timestamp.
 */
package com.ixlaren.addressBook.response;

public interface ISyncBiz {

    void setId(String id);

    String getId();

    void setTime(long timestamp);

    long getTime();
}
