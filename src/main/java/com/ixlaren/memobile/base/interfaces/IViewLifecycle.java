/*
 * Lifecycle callbacks that mirror most Activity stages, so another object can receive create,
 * resume, pause, stop, destroy and new-intent events.
 */
package com.ixlaren.memobile.base.interfaces;

import android.content.Intent;

/**
 * 页面生命周期协议，拥有Activity多数生命周期。
 */

public interface IViewLifecycle {

    void    onCreate();

    void    onResume();

    void    onPause();

    void    onStop();

    void    onDestroy();

    // 复用页面，重新设置了Intent
    void    onNewIntent(Intent intent);

}
