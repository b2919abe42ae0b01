// Stand-in for space.sye.z.library (RefreshRecyclerView, jitpack-only): pull-down callback.
package space.sye.z.library.listener;

/**
 * Called when the list is pulled down past the refresh line in TOP (or BOTH) mode.
 */
public interface OnPullDownListener {
    void onPullDown();
}
