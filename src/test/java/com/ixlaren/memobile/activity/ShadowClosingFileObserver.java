package com.ixlaren.memobile.activity;

import android.os.FileObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowFileObserver;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.WatchService;

/**
 * Robolectric's FileObserver opens a WatchService (an inotify instance) for each observer and
 * keeps it open after stopWatching; Android frees the watch there. Each login's DbFileObserver
 * held one until the JVM ended: the suite took all 128 that a user may have, so with one more
 * in use (a second run) the databases no longer opened and settings read back null. The
 * observer's thread, waiting on the closed service, ends quietly. Registered in
 * robolectric.properties.
 */
@Implements(FileObserver.class)
public class ShadowClosingFileObserver extends ShadowFileObserver {

    @Implementation
    @Override
    protected void stopWatching() {
        super.stopWatching();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("ShadowFileObserver".equals(t.getName())) {
                t.setUncaughtExceptionHandler((thread, e) -> {
                    if (!(e instanceof ClosedWatchServiceException)) {
                        thread.getThreadGroup().uncaughtException(thread, e);
                    }
                });
            }
        }
        try {
            ((WatchService) ReflectionHelpers.getField(this, "watchService")).close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
