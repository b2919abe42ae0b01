// Stand-in for space.sye.z.library (RefreshRecyclerView, jitpack-only): refresh modes.
package space.sye.z.library.manager;

/**
 * Which ends of the list refresh: none, pull down at the top, load more at the bottom, or both.
 */
public enum RecyclerMode {
    NONE, TOP, BOTTOM, BOTH;

    public boolean pullDown() {
        return this == TOP || this == BOTH;
    }

    public boolean loadMore() {
        return this == BOTTOM || this == BOTH;
    }
}
