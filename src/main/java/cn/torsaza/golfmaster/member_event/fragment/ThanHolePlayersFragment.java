/*
 * Shows the players of a single-hole match as two two-column grids, the home team on the left and
 * the guest team on the right, with an optional sponsor image above them. The ranking object
 * travels in the fragment arguments. onViewCreated sets up the grids and sizes the image, then
 * onActivityCreated reads the arguments, builds one adapter per team and loads the logo.
 * Visibility changes trigger nothing.
 */
package cn.torsaza.golfmaster.member_event.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.member_event.adapter.ThanHolePlayersAdapter;
import cn.torsaza.golfmaster.member_event.bean.SingleThanHoleRanking;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

/**
 * 描述:单洞多选赛-参赛名单
 */
@SuppressLint("ValidFragment")
public class ThanHolePlayersFragment extends ViewPagerFragment {
    private RecyclerView mGridView_left;
    private ThanHolePlayersAdapter mAdapter_left;

    private RecyclerView mGridView_right;
    private ThanHolePlayersAdapter mAdapter_right;
    private SingleThanHoleRanking mSingleThanHoleRanking;

    private ImageView image;

    /**
     * Used when the system recreates the fragment; onActivityCreated still needs arguments holding
     * the ranking, which the system restores.
     */
    public ThanHolePlayersFragment() {
    }

    /**
     * The data is kept in the arguments, so a fragment recreated by the system gets it back.
     */
    public ThanHolePlayersFragment(SingleThanHoleRanking singleThanHoleRanking) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SingleThanHoleRanking.class.getSimpleName(), singleThanHoleRanking);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_than_hole_players, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView_left = (RecyclerView) view.findViewById(R.id.gridView_left);
        mGridView_right = (RecyclerView) view.findViewById(R.id.gridView_right);
        // Each grid gets its own layout manager with two columns.
        GridLayoutManager gridLayoutManager_left = new GridLayoutManager(getActivity(), 2);
        GridLayoutManager gridLayoutManager_right = new GridLayoutManager(getActivity(), 2);
        mGridView_left.setLayoutManager(gridLayoutManager_left);
        mGridView_right.setLayoutManager(gridLayoutManager_right);
        image = (ImageView) view.findViewById(R.id.image);
        // The image height is screen width times 9 / 16 in integer math, for example 1080 gives
        // 607. The LinearLayout params need the image's parent to be a LinearLayout.
        image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth() * 9 / 16));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the ranking with the same class-name key the constructor used.
        mSingleThanHoleRanking = (SingleThanHoleRanking) getArguments().getSerializable(SingleThanHoleRanking.class.getSimpleName());
        mAdapter_left = new ThanHolePlayersAdapter(mSingleThanHoleRanking.getHome_team().getPlayers());
        mAdapter_right = new ThanHolePlayersAdapter(mSingleThanHoleRanking.getGuest_team().getPlayers());
        mGridView_left.setAdapter(mAdapter_left);
        mGridView_right.setAdapter(mAdapter_right);
        // Shows the image only for a non-empty logo URL, with bg_default as placeholder; otherwise
        // it is hidden and takes no space.
        if (!TextUtils.isEmpty(mSingleThanHoleRanking.getSponsor_logo())) {
            image.setVisibility(View.VISIBLE);
            GlideImageLoader.create(image).loadImage(mSingleThanHoleRanking.getSponsor_logo(), R.drawable.bg_default);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        if (isVisibleToUser) {

        }
    }
}
