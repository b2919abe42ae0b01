/*
 * Event carrying one updated recent-contacts entry; the entry can be swapped through its setter.
 */
package com.ixlaren.memobile.event;

import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;

public class SessionUpdateEvent {

    private RecentContactsBean update;

    public SessionUpdateEvent(RecentContactsBean update) {
        this.update = update;
    }

    public RecentContactsBean getUpdate() {
        return update;
    }

    public void setUpdate(RecentContactsBean update) {
        this.update = update;
    }
}
