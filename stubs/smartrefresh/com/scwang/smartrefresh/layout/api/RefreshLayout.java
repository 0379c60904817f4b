/*
 * Replacement for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout; only 2.x is
 * served, renamed and AndroidX-based), written from this app's calls.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout setEnableLoadmore(boolean enable);
}
