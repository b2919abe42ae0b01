package com.ixlaren.memobile.view.memrefreshrecyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Starts setting up a {@link MEMRefreshRecyclerView}. The last manager made is kept until
 * {@link #destroy()} (called when an activity goes), so it doesn't outlive its views.
 */
public class MEMRecyclerViewManager {

    private static MEMRefreshRecyclerAdapterManager sManager;

    private MEMRecyclerViewManager() {
    }

    @SuppressWarnings("rawtypes")
    public static MEMRefreshRecyclerAdapterManager with(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        sManager = new MEMRefreshRecyclerAdapterManager(adapter, layoutManager);
        return sManager;
    }

    public static MEMRefreshRecyclerAdapterManager getManager() {
        return sManager;
    }

    public static void destroy() {
        sManager = null;
    }
}
