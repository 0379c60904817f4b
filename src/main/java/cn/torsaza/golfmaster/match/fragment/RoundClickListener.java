/*
 * Switches the tee time list to the round held in the tapped button's tag. The round goes to the
 * adapter, the rounds container keeps the same tag, the round buttons refresh and the list scrolls
 * back to the top.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.view.View;

import cn.torsaza.golfmaster.match.adapter.MatchTeeTimeAdapter;

/**
 * 点击轮次按钮（tag 为轮次）：显示该轮的出发表，该按钮变为不可点
 */
class RoundClickListener implements View.OnClickListener {

    private final TeeTimeListFragment fragment;
    private final MatchTeeTimeAdapter adapter;

    RoundClickListener(TeeTimeListFragment fragment, MatchTeeTimeAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag's text must parse as an integer, or a NumberFormatException is thrown.
        adapter.setCurrentRound(Integer.parseInt(v.getTag().toString()));
        fragment.v_rounds.setTag(v.getTag());
        fragment.refreshRound();
        fragment.listView.setSelection(0);
    }
}
