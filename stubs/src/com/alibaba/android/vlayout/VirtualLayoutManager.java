// Stand-in for com.alibaba.android.vlayout.VirtualLayoutManager (vlayout, not on Maven Central).
package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out by the LayoutHelper whose range holds them. This stand-in is a GridLayoutManager
 * whose column count is the least common multiple of the helpers' column counts, so every helper's
 * grid fits; an item outside every range takes a whole row.
 */
public class VirtualLayoutManager extends GridLayoutManager {

    private final List<LayoutHelper> mHelpers = new ArrayList<>();

    public VirtualLayoutManager(Context context) {
        super(context, 1);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                LayoutHelper helper = findHelper(position);
                if (helper == null) {
                    return getSpanCount();
                }
                return helper.getSpanSize(position) * (getSpanCount() / helper.getSpanCount());
            }
        });
    }

    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        mHelpers.clear();
        if (helpers != null) {
            mHelpers.addAll(helpers);
        }
        int span = 1;
        for (LayoutHelper helper : mHelpers) {
            span = lcm(span, Math.max(1, helper.getSpanCount()));
        }
        setSpanCount(span);
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return mHelpers;
    }

    private LayoutHelper findHelper(int position) {
        for (LayoutHelper helper : mHelpers) {
            if (helper.isInRange(position)) {
                return helper;
            }
        }
        return null;
    }

    private static int lcm(int a, int b) {
        int x = a, y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }
}
