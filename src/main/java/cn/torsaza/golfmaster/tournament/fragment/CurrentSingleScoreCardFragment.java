/*
 * Scorecard page for the current round: it gives SingleScoreCardFragment its own header layout and
 * leaves refreshData empty, so scoreboard data passed to it changes nothing on this page.
 */
package cn.torsaza.golfmaster.tournament.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.tournament.bean.UserScoreboardEntity;
import cn.torsaza.golfmaster.tournament.listener.SingleScoreCardListener;

/**
 * 成绩单 当前轮次
 */

@SuppressLint("ValidFragment")
public class CurrentSingleScoreCardFragment extends SingleScoreCardFragment{

    public CurrentSingleScoreCardFragment(String code, SingleScoreCardListener listener) {
        super(code,listener);
    }
    @Override
    public void refreshData(UserScoreboardEntity mScoreList) {

    }

    @Override
    public View initHeaderView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.header_match_scorecard_current,null);
    }
}
