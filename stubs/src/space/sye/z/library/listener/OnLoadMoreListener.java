// Stand-in for space.sye.z.library (RefreshRecyclerView, jitpack-only): load-more callback.
package space.sye.z.library.listener;

/**
 * Called when the list is scrolled to its last item in BOTTOM (or BOTH) mode.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
