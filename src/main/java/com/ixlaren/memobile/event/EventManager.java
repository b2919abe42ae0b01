/*
 * Thin static wrapper over the default EventBus that covers posting (sticky or not), registering,
 * unregistering and removing a sticky event by class.
 */
package com.ixlaren.memobile.event;

import org.greenrobot.eventbus.EventBus;

public class EventManager{
    public static void postEvent(Object event,boolean isSticky) {
        // The bus keeps sticky events and delivers them to subscribers that register later, until
        // removeSticky clears them.
        if (isSticky) {
            EventBus.getDefault().postSticky(event);
        }else {
            EventBus.getDefault().post(event);
        }
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void removeSticky(Class eventClz) {
        EventBus.getDefault().removeStickyEvent(eventClz);
    }

}
