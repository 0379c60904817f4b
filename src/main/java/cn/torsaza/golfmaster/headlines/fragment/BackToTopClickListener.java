/*
 * Jumps the news list back to its first row on tap. setSelection moves at once, without a smooth
 * scroll.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import android.view.View;

/**
 * 回到顶部按钮：列表滚回第一行
 */
class BackToTopClickListener implements View.OnClickListener {

    private final HeadlinesFragment fragment;

    BackToTopClickListener(HeadlinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.lv_news.setSelection(0);
    }
}
