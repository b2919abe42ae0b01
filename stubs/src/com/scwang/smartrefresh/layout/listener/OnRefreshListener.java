// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout.listener.OnRefreshListener).
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
