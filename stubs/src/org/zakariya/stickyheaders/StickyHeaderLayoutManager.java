// Stand-in for StickyHeaders (org.zakariya.stickyheaders.StickyHeaderLayoutManager): a vertical list of a SectioningAdapter's rows (headers do not stick).
package org.zakariya.stickyheaders;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        super((Context) null, VERTICAL, false);
    }
}
