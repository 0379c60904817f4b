/*
 * Shows the score ranking of a single-hole match as a vertical list, built once in
 * onActivityCreated from the ranking object and the "index" int in the fragment arguments. When
 * the page becomes visible after setup, it moves focus to the tv_notifications view if the view
 * tree has one.
 */
package cn.torsaza.golfmaster.member_event.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.member_event.adapter.ThanHoleRankingdapter;
import cn.torsaza.golfmaster.member_event.bean.SingleThanHoleRanking;

/**
 * 描述:单洞多选赛-排名-成绩排名
 */

public class ThanHoleRankingScoreFragment extends ViewPagerFragment {
    private RecyclerView mListView;
    private SingleThanHoleRanking datas;
    private int index;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_than_hole_ranking_score, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (RecyclerView) view.findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(layoutManager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ranking and "index" come from the arguments; a missing "index" reads as 0.
        datas = (SingleThanHoleRanking) getArguments().getSerializable(SingleThanHoleRanking.class.getSimpleName());
        index = getArguments().getInt("index");
        mListView.setAdapter(new ThanHoleRankingdapter(getActivity(), datas, index));
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // datas is set in onActivityCreated, so this skips visibility calls that come before the
        // fragment is set up.
        if (isVisibleToUser && datas != null) {
            View view = getView().findViewById(R.id.tv_notifications);
            if (view != null) {
                view.requestFocus();
            }
        }
    }
}
