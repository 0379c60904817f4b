package cn.torsaza.golfmaster.match.fragment;

import android.view.View;

/**
 * 出发表加载失败后点击重新加载（分组没有时先加载分组）
 */
class ReloadClickListener2 implements View.OnClickListener {

    private final TeeTimeListFragment fragment;

    ReloadClickListener2(TeeTimeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No loading state is set here. onItemFirstShow does the whole reload, loading the groups
        // first when there are none.
        fragment.onItemFirstShow();
    }
}
