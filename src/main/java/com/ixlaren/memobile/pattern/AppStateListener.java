/*
 * Two callbacks that ActivityManager fires when the app enters the foreground or the background.
 */
package com.ixlaren.memobile.pattern;

/**
 * 提供给外界的Activity生命周期监听器
 */

public interface AppStateListener {

    void onForeground();

    void onBackground();

}
