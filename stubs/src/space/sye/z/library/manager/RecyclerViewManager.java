// Stand-in for space.sye.z.library (RefreshRecyclerView, jitpack-only): entry point of the builder.
package space.sye.z.library.manager;

import android.support.v7.widget.RecyclerView;

/**
 * Starts setting up a RefreshRecyclerView. The last manager made is kept until {@link #destroy()}
 * (called when the screen goes), so it doesn't outlive its views.
 */
public class RecyclerViewManager {

    private static RefreshRecyclerAdapterManager sManager;

    private RecyclerViewManager() {
    }

    @SuppressWarnings("rawtypes")
    public static RefreshRecyclerAdapterManager with(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        sManager = new RefreshRecyclerAdapterManager(adapter, layoutManager);
        return sManager;
    }

    public static RefreshRecyclerAdapterManager getManager() {
        return sManager;
    }

    public static void destroy() {
        sManager = null;
    }
}
