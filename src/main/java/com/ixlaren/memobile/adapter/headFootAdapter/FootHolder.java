/*
 * Holder that buildFootHolder wraps each footer view in; it adds nothing to HeadFootHolder.
 */
package com.ixlaren.memobile.adapter.headFootAdapter;

import android.view.View;

public class FootHolder<V extends View> extends HeadFootHolder<V> {

    public FootHolder(V v) {
        super(v);
    }
}
