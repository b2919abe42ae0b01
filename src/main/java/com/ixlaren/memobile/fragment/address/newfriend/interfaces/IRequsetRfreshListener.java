/*
 * Callback a friend-request page calls to ask its listener to refresh.
 */
package com.ixlaren.memobile.fragment.address.newfriend.interfaces;

/**
 *  好友申请页面刷新监听器
 */

public interface IRequsetRfreshListener {

       void refresh();

}
