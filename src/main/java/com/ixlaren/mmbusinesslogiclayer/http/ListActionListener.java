/*
 * Fans one result out to a list of listeners and empties the list as it goes, so each added
 * listener gets at most one callback. Listeners added after a dispatch wait for the next one.
 * Adding and dispatching lock the same instance.
 */
package com.ixlaren.mmbusinesslogiclayer.http;

import com.ixlaren.api.ActionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Describe：一个集合的回调列表
 * <br>支持回掉同时添加和释放
 **/
public class ListActionListener<T> implements ActionListener<T> {
    private List<ActionListener<T>> mActions = new ArrayList<>();

    public ListActionListener() {
    }

    public ListActionListener(ActionListener<T> deftAction) {
        // Null listeners are dropped here, as they are in addCallback().
        if (deftAction != null) {
            mActions.add(deftAction);
        }
    }

    @Override
    public void onResponse(T t) {
        callback(l -> l.onResponse(t));
    }

    @Override
    public void onFailure(Throwable ex) {
        callback(l -> l.onFailure(ex));
    }

    public synchronized void addCallback(ActionListener<T> listener) {
        if (listener != null) {
            mActions.add(listener);
        }
    }

    private interface Initializer<T> {
        void init(ActionListener<T> l);
    }


    private synchronized void callback(Initializer<T> initializer) {
        final List<ActionListener<T>> actions = mActions;
        Iterator<ActionListener<T>> iterator = actions.iterator();
        while (iterator.hasNext()) {
            final ActionListener<T> l = iterator.next();
            if (l != null) {
                initializer.init(l);
            }
            // Every entry is removed, null or not, so the list is empty after each dispatch.
            iterator.remove();
        }
    }
}
