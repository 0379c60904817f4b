/*
 * Replacement for SmartRefreshLayout 1.x's OnRefreshListener (com.scwang.smartrefresh.layout; only 2.x
 * is served, renamed and AndroidX-based), written from this app's calls.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
