/*
 * Sets up a pull-to-refresh list of the member's events whose visibility follows a load view: the
 * list is shown only in the successed status and hidden in every other status. Tapping a
 * SingleHistoryTournament item opens EventDetailsActivity with its uuid. onRefresh and onLoadMore
 * have empty bodies, so nothing is fetched here. Becoming visible only sets the load view to
 * successed, which shows the list through the status listener.
 */
package cn.torsaza.golfmaster.member_event.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.member_event.activity.EventDetailsActivity;
import cn.torsaza.golfmaster.member_event.adapter.MemberEventAdapter;
import cn.torsaza.golfmaster.tournament.bean.SingleHistoryTournament;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.YListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;

/**
 * 我的赛事Fragment
 */
public class MemberEventFragment extends ViewPagerFragment implements IXListViewListener, RefreshTimeListener {

    private LoadView mLoadView;
    private YListView mListView;
    private MemberEventAdapter mAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_event, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list gets both pull-to-refresh and pull-to-load, with this fragment as its gesture
        // and refresh-time listener.
        mListView = (YListView) view.findViewById(R.id.listView);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTimeListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions that do not hold a SingleHistoryTournament are ignored on tap.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof SingleHistoryTournament){
                    SingleHistoryTournament histrory = (SingleHistoryTournament) item;
                    Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
                    intent.putExtra("uuid",histrory.getUuid());
                    startActivity(intent);
                }
            }
        });
        mAdapter = new MemberEventAdapter();
        mListView.setAdapter(mAdapter);
        mLoadView = (LoadView) view.findViewById(R.id.loadView);
        // Registered before the initial loading status is set below, so that status reaches this
        // listener too.
        mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    // Only successed shows the list. Loading, error and empty states all hide it
                    // behind the load view.
                    case successed:
                        mListView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mListView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry shows loading again and then calls onRefresh.
                mLoadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        mLoadView.setStatus(LoadView.Status.loading);
    }

    @Override
    public void onRefreshTime(TextView lastUpdateText) {
        // The last-update time is stored under this class's canonical name, and the text view's
        // own context is used for both the lookup and the formatting.
        lastUpdateText.setText(TimeUtil.obtainLastUpdateTimeStatuString(lastUpdateText.getContext(), LastUpdateTimeUtil.getInstance(lastUpdateText.getContext()).obtainTime(MemberEventFragment.class.getCanonicalName())));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeOnResume) {
        // Becoming visible only marks the load view as successed, so the list appears without any
        // data request.
        if (isVisibleToUser){
            mLoadView.setStatus(LoadView.Status.successed);
        }
    }
}
