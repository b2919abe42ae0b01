// Stand-in for the app's subclass of StickyHeaders' layout manager (org.zakariya.stickyheaders.FixStickyHeaderLayoutManager), missing from the checkout.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;

/**
 * Lays out like StickyHeaderLayoutManager, but an inconsistent adapter (rows removed while a
 * layout pass runs) skips that pass instead of crashing the screen.
 */
public class FixStickyHeaderLayoutManager extends StickyHeaderLayoutManager {

    public FixStickyHeaderLayoutManager() {
        super();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
