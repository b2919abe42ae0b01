/*
 * Keeps a process-wide list of live activities and a count of started ones, both updated by
 * lifecycle callbacks registered on the Application, so callers can find, finish or query
 * activities and learn when the app switches between foreground and background. One instance is
 * built lazily by init. Activities join the list when created and leave it when destroyed, so the
 * list is in creation order with the newest last. Every finishing method goes through popActivity,
 * which uses a PatternActivity's own finish path.
 */
package com.ixlaren.memobile.pattern;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity的包装管理器
 */
public class ActivityManager {

    /**
     * Number of activities currently between onStart and onStop; only the changes from 0 to 1 and
     * from 1 to 0 notify listeners.
     */
    private int activityCount;

    /**
     * Defaults to false and changes only when activityCount reaches 1 or 0, not on every callback.
     */
    private boolean isAppOnBackground;

    /**
     * Copy-on-write, so a listener can register or unregister itself inside onForeground or
     * onBackground without disturbing the loop that is calling it.
     */
    private List<AppStateListener> appStateListeners = new CopyOnWriteArrayList<>();

    /**
     * Created during construction by registerActivityLifecycleCallbacks; copy-on-write, so a loop
     * over it reads a stable snapshot even when callbacks add or remove entries.
     */
    private List<Activity> activityStore;

    private static ActivityManager instance;

    private Application application;

    private ActivityManager(Application application) {
        this.application = application;
        registerActivityLifecycleCallbacks(application);
    }

    public static ActivityManager get() {
        // Passes null, so it depends on init having already created the instance with a real
        // Application.
        return init(null);
    }

    /**
     * Double-checked locking: only the first call creates the instance, and later calls ignore
     * their Application argument.
     */
    public static ActivityManager init(Application application) {
        if (instance == null) {
            synchronized (ActivityManager.class) {
                if (instance == null) {
                    instance = new ActivityManager(application);
                }
            }
        }
        return instance;
    }


    private void registerActivityLifecycleCallbacks(Application application) {
        activityStore = new CopyOnWriteArrayList<>();
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStore.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (count 1, onForeground fires), the user opens B, which starts
                // before A stops (count 2), A stops (count 1), so no background event fires during
                // the switch; only when B stops does the count reach 0.
                activityCount++;
                if (activityCount == 1) {
                    // 应用进入前台
                    isAppOnBackground = false;
                    if (!appStateListeners.isEmpty()) {
                        for (AppStateListener appStateListener :
                                appStateListeners) {
                            appStateListener.onForeground();
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    // 应用进入后台
                    isAppOnBackground = true;
                    if (!appStateListeners.isEmpty()) {
                        for (AppStateListener appStateListener :
                                appStateListeners) {
                            appStateListener.onBackground();
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing on destroy keeps the list limited to activities that have not yet been
                // destroyed.
                activityStore.remove(activity);
            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
    }


    /**
     * Walks from the newest activity back, collecting each one that is not an instance of
     * activityClz and stopping at the first that is (subclasses match too). On a match the
     * collected activities are finished and the match is returned; with no match nothing is
     * finished and null is returned. Example: [Main, Detail, Edit] with Main.class finishes Edit,
     * then Detail, and returns Main.
     */
    public <T extends Activity> T clearTop(Class<T> activityClz) {
        T needActivity = null;
        List<Activity> tempActivityList = new ArrayList<>();
        for (int i = activityStore.size() - 1; i >= 0; i--) {
            Activity temp = activityStore.get(i);
            if (!activityClz.isInstance(temp)) {
                tempActivityList.add(temp);
            } else {
                needActivity = (T) temp;
                break;
            }
        }
        if (needActivity != null) {
            while (!tempActivityList.isEmpty()) {
                // remove(0) takes the newest first, because the list was filled while walking
                // backwards.
                popActivity(tempActivityList.remove(0));
            }
        } else if (!tempActivityList.isEmpty()) {
            tempActivityList.clear();
        }
        return needActivity;
    }

    /**
     * Finishes every stored activity, oldest first; the size is read once, before the loop starts.
     */
    public void popAllActivity() {
        for (int i = 0, size = activityStore.size(); i < size; i++) {
            popActivity(activityStore.get(i));
        }
    }

    /**
     * Matches the exact class only, unlike clearTop, which accepts subclasses; every matching
     * instance is finished.
     */
    public void popActivity(Class<?> activityClz) {
        for (Activity activity :
                activityStore) {
            if (activity.getClass().equals(activityClz)) {
                popActivity(activity);
            }
        }
    }

    /**
     * Linear search with equals from the oldest entry; returns -1 when the activity is not stored.
     */
    public int indexOfActivity(Activity activity) {
        int index = -1;
        for (int i = 0; i < activityStore.size(); i++) {
            if (activityStore.get(i).equals(activity)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Nullable
    public Activity getActivity(int index) {
        // Returns null instead of throwing for a negative or too large index, and for any index
        // when the list is empty.
        return index >= 0 && index <= activityStore.size() - 1 ? activityStore.get(index) : null;
    }

    /**
     * Index of the oldest activity whose exact class is activityClz, or -1.
     */
    public int indexOfActivity(Class<?> activityClz) {
        int index = -1;
        for (int i = 0; i < activityStore.size(); i++) {
            if (activityStore.get(i).getClass().equals(activityClz)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Scans backwards, so it returns the newest exact-class match, or -1.
     */
    public int lastIndexOfActivity(Class<?> activityClz) {
        int index = -1;
        for (int i = activityStore.size() - 1; i >= 0; i--) {
            if (activityStore.get(i).getClass().equals(activityClz)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Null is ignored. A PatternActivity is closed through finishActivity, which calls the base
     * finish directly, so any finish override in that subclass is skipped.
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            if (activity instanceof PatternActivity) {
                ((PatternActivity) activity).finishActivity();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity created after the given one and keeps it and older ones; does
     * nothing if it is not stored or is already the newest. Example: [A, B, C, D] with B finishes
     * C, then D.
     */
    public void popBeginAct(Activity activity) {
        int actIndex = indexOfActivity(activity);
        if (actIndex != -1) {
            int lastIndex = activityStore.size() - 1;
            if (actIndex < lastIndex) {
                for (int i = actIndex + 1; i <= lastIndex; i++)
                    popActivity(activityStore.get(i));
            }
        }
    }


    @Nullable
    public Activity currentActivity() {
        // The most recently created activity that has not been destroyed, or null when none
        // remain.
        return activityStore.isEmpty() ? null : activityStore.get(activityStore.size() - 1);
    }

    /**
     * Counts created, not yet destroyed activities, not the started count in activityCount.
     */
    public int getActivityCount() {
        return activityStore.size();
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Null is ignored; the same listener added twice is notified twice.
     */
    public void registerAppStateListener(AppStateListener appStateListener) {
        if (appStateListener != null) {
            appStateListeners.add(appStateListener);
        }
    }

    public void unregisterAppStateListener(AppStateListener appStateListener) {
        if (appStateListener != null) {
            appStateListeners.remove(appStateListener);
        }
    }

    /**
     * False until the first time every started activity has stopped.
     */
    public boolean isAppOnBackground() {
        return isAppOnBackground;
    }
}
