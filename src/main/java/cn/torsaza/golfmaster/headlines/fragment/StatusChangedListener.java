/*
 * Keeps the news list visible only in the successed load state; every other status sets it to GONE
 * so the load page shows instead.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import android.view.View;

import cn.torsaza.golfmaster.view.LoadView;

/**
 * 只有加载成功时显示列表，其他状态显示加载页
 */
class StatusChangedListener implements LoadView.OnStatusChangedListener {

    private final HeadlinesFragment fragment;

    StatusChangedListener(HeadlinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnStatusChanged(LoadView.Status status) {
        fragment.lv_news.setVisibility(status == LoadView.Status.successed ? View.VISIBLE : View.GONE);
    }
}
