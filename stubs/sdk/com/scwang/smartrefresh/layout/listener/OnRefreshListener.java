/*
 * Stand-in for the pull-to-refresh library com.scwang.smartrefresh.layout (1.x API), which no
 * registry serves here.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
