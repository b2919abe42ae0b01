/*
 * Groups cancelables so they can be cancelled as one. Once cancel() runs, the set is dropped and
 * every member is cancelled, and any cancelable added afterwards is cancelled at once instead of
 * being stored. The volatile isCanceled flag gives a lock-free fast path, while the set itself is
 * only read or swapped inside synchronized(this), rechecking the flag after taking the lock.
 * Member cancel() calls happen outside the lock, so a member's own cancel logic never runs while
 * this composite is locked.
 */
package com.ixlaren.http;

import com.ixlaren.common.exceptions.Exceptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Cancelable that holds a group of cancelables and cancels them together.
 */
public final class CompositeCancelable implements Cancelable {

    /**
     * Created lazily on first add; null both before that and after clear() or cancel().
     */
    private Set<Cancelable> cancelables;
    private volatile boolean isCanceled;


    public CompositeCancelable() {

    }

    /**
     * Stores the given members as passed, without filtering out already-cancelled ones.
     */
    public CompositeCancelable(final Cancelable... cancelables) {
        this.cancelables = new HashSet<>(Arrays.asList(cancelables));
    }

    @Override
    public boolean isCanceled() {
        return isCanceled;
    }

    public void add(final Cancelable cancelable) {
        // Null or already-cancelled arguments are ignored entirely.
        if (cancelable != null && !cancelable.isCanceled()) {
            if (!isCanceled) {
                synchronized (this) {
                    // Rechecked under the lock because cancel() may have set the flag between the
                    // unlocked read and acquiring the monitor.
                    if (!isCanceled) {
                        if (cancelables == null) {
                            cancelables = new HashSet<Cancelable>(4);
                        }
                        cancelables.add(cancelable);
                        return;
                    }
                }
            }
            // can only get here if isCanceled was true
            cancelable.cancel();
        }
    }

    public void addAll(final Cancelable... cancelables) {
        if (!isCanceled) {
            synchronized (this) {
                if (!isCanceled) {
                    if (this.cancelables == null) {
                        this.cancelables = new HashSet<Cancelable>(cancelables.length);
                    }
                    for (Cancelable cancelable : cancelables) {
                        // Already-cancelled entries are skipped; if the composite was cancelled,
                        // the path below cancels every argument instead.
                        if (!cancelable.isCanceled())
                            this.cancelables.add(cancelable);
                    }
                    return;
                }
            }
        }
        // can only get here if isCanceled was true
        for (Cancelable cancelable : cancelables)
            cancelable.cancel();
    }

    public void remove(final Cancelable cancelable) {
        if (cancelable != null && !isCanceled) {
            Cancelable unsubscribe = null;
            synchronized (this) {
                if (isCanceled || cancelables == null) {
                    return;
                }
                // the held one ends: it may be another request equal to the argument (same key)
                for (Cancelable held : cancelables) {
                    // A HashSet holds at most one element equal to the argument, so at most one
                    // entry is captured here.
                    if (held.equals(cancelable)) {
                        unsubscribe = held;
                    }
                }
                cancelables.remove(cancelable);
            }
            if (unsubscribe != null) {
                // if we removed successfully we then need to call unsubscribe
                // on it (outside of the lock)
                unsubscribe.cancel();
            }
        }
    }

    public void clear() {
        if (!isCanceled) {
            Collection<Cancelable> unsubscribe = null;
            synchronized (this) {
                if (isCanceled || cancelables == null) {
                    return;
                }
                // Swaps the set out under the lock and cancels the old members outside it; unlike
                // cancel(), the composite stays usable for later adds.
                unsubscribe = cancelables;
                cancelables = null;
            }
            unsubscribeFromAll(unsubscribe);
        }
    }

    @Override
    public void cancel() {
        if (!isCanceled) {
            Collection<Cancelable> unsubscribe = null;
            synchronized (this) {
                if (isCanceled) {
                    return;
                }
                // Set before the lock is released, so concurrent add and addAll calls see it and
                // cancel their argument directly.
                isCanceled = true;
                unsubscribe = cancelables;
                cancelables = null;
            }
            unsubscribeFromAll(unsubscribe);
        }
    }

    @Override
    public boolean isExecuted() {
        return true;
    }

    /**
     * Cancels every member even if some throw, collecting the throwables and passing them to
     * Exceptions.throwIfAny after the loop.
     */
    private static void unsubscribeFromAll(Collection<Cancelable> cancelables) {
        if (cancelables == null) {
            return;
        }
        List<Throwable> es = null;
        for (Cancelable cancelable : cancelables) {
            try {
                cancelable.cancel();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<>();
                }
                es.add(e);
            }
        }
        Exceptions.throwIfAny(es);
    }

    /**
     * Returns true if this composite is not canceled and contains
     * at least one cancelable.
     *
     * @return {@code true} if this composite is not canceled and contains
     * at least one cancelable.
     */
    public boolean hasCancelable() {

        if (!isCanceled) {
            synchronized (this) {
                if (!isCanceled && cancelables != null && !cancelables.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }
}
