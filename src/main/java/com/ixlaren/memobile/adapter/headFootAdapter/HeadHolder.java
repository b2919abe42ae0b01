/*
 * Holder that buildHeadHolder wraps each header view in; it adds nothing to HeadFootHolder.
 */
package com.ixlaren.memobile.adapter.headFootAdapter;

import android.view.View;

public class HeadHolder<V extends View> extends HeadFootHolder<V> {
    public HeadHolder(V v) {
        super(v);
    }

}
