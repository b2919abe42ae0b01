/*
 * Callbacks through which the friendly-corporation helper reports the navigation title and id,
 * list sections, refresh completion, load-more state and messages; the presenter relays each one
 * to the view.
 */
package com.ixlaren.memobile.fragment.address.friendlycorporation;

import com.ixlaren.memobile.view.sectionview.Section;

public interface IFriendCorproationLister {

    void updateNavi(String naviTitle, String naviId);

    void updateListView(Section section, boolean isRefresh);

    void onRefreshCompleted();

    void canLoadmoreIndex(int flag);

    void showToast(String msg);
}
