/*
 * Retry button on the headlines load-failure page.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import android.view.View;

import cn.torsaza.golfmaster.view.LoadView;

/**
 * 加载失败页的重新加载：回到加载中，再经列表的刷新请求一次
 */
class ReloadClickListener implements View.OnClickListener {

    private final HeadlinesFragment fragment;

    ReloadClickListener(HeadlinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The loading page replaces the failure page before the request starts; startRefresh then
        // reuses the list's own refresh request.
        fragment.loadv.setStatus(LoadView.Status.loading);
        fragment.lv_news.startRefresh();
    }
}
