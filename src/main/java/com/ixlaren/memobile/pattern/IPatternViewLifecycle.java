/*
 * Lifecycle events that PatternActivity and PatternFragment pass to their presenter after the
 * framework's own handling.
 */
package com.ixlaren.memobile.pattern;

import android.content.Intent;

public interface IPatternViewLifecycle {

    void onCreate();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);
}
