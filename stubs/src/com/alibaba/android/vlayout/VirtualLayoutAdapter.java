// Stand-in for com.alibaba.android.vlayout.VirtualLayoutAdapter (vlayout, not on Maven Central).
package com.alibaba.android.vlayout;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter bound to the VirtualLayoutManager that lays it out.
 */
public abstract class VirtualLayoutAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected VirtualLayoutManager mLayoutManager;

    public VirtualLayoutAdapter(VirtualLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        mLayoutManager.setLayoutHelpers(helpers);
    }

    public List<LayoutHelper> getLayoutHelpers() {
        return mLayoutManager.getLayoutHelpers();
    }
}
