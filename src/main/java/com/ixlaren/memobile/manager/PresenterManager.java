package com.ixlaren.memobile.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Knows the live presenters of each activity, so parts of a screen that have no presenter of
 * their own (list item holders) can reach the screen's presenter by its interface.
 */
public class PresenterManager {

    private static final PresenterManager INSTANCE = new PresenterManager();

    private final Map<Activity, List<Object>> mPresenters = new WeakHashMap<>();

    private PresenterManager() {
    }

    public static PresenterManager get() {
        return INSTANCE;
    }

    public synchronized void onCreate(Activity activity, Object presenter) {
        if (activity == null || presenter == null) {
            return;
        }
        List<Object> list = mPresenters.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            mPresenters.put(activity, list);
        }
        if (!list.contains(presenter)) {
            list.add(presenter);
        }
    }

    public synchronized void onDestroy(Activity activity, Object presenter) {
        if (activity == null) {
            return;
        }
        List<Object> list = mPresenters.get(activity);
        if (list != null) {
            list.remove(presenter);
            if (list.isEmpty()) {
                mPresenters.remove(activity);
            }
        }
    }

    /**
     * The activity's latest live presenter that implements the interface, or null.
     */
    public synchronized <T> T obtainIPresenter(Class<T> presenterInterface, Activity activity) {
        List<Object> list = activity == null ? null : mPresenters.get(activity);
        if (list == null) {
            return null;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            Object presenter = list.get(i);
            if (presenterInterface.isInstance(presenter)) {
                return presenterInterface.cast(presenter);
            }
        }
        return null;
    }
}
