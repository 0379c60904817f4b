/*
 * Shows one player's tournament history, chosen through setSt_player_uuid, as an expandable list
 * of SingleHistoryTournaments groups whose children are SingleHistoryTournament entries. The first
 * page loads when the tab first becomes visible or on pull-to-refresh, and it replaces the adapter
 * data. onLoadMore sends the position of a loaded tournament as last_position and appends each
 * further page until an empty page ends paging. The LoadView's status decides whether the list is
 * visible. Tapping a tournament opens TournamentInfoActivity for its uuid.
 */
package cn.torsaza.golfmaster.tournament.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity;
import cn.torsaza.golfmaster.tournament.adapter.SingleHistoryTournamentAdapter;
import cn.torsaza.golfmaster.tournament.bean.SingleHistoryTournament;
import cn.torsaza.golfmaster.tournament.bean.SingleHistoryTournaments;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.RefreshExpandableListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class SingleHistoryTournametFragment extends ViewPagerFragment implements IXListViewListener, RefreshTimeListener {

    private RefreshExpandableListView mListView;
    private LoadView mLoadView;
    private String st_player_uuid;
    private SingleHistoryTournamentAdapter mAdapter;
    /**
     * First-page groups from the last refresh; null until a refresh succeeds.
     * onVisibleToUserChanged uses it to load only once, and onLoadMore takes its cursor from it.
     */
    private ArrayList<SingleHistoryTournaments> datas;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_history_tournamet, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (RefreshExpandableListView) view.findViewById(R.id.listView);
        // Pull-to-refresh and load-more are both on; this class listens for both and supplies the
        // refresh-time text.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTimeListener(this);
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children that are not SingleHistoryTournament are ignored, but returning true
                // consumes every child click.
                Object child = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                if (child instanceof SingleHistoryTournament) {
                    SingleHistoryTournament tournament = (SingleHistoryTournament) child;
                    Intent intent = new Intent(getActivity(), TournamentInfoActivity.class);
                    intent.putExtra("uuid", tournament.getUuid());
                    startActivity(intent);
                }
                return true;
            }

        });

        mAdapter = new SingleHistoryTournamentAdapter(getActivity(), mListView);
        mListView.setAdapter(mAdapter);

        mLoadView = (LoadView) view.findViewById(R.id.loadView);
        // Keeps the list hidden for every status except successed, so the loading, empty and error
        // views show on their own.
        mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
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
                mLoadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        // Starts in loading; the request itself waits for onVisibleToUserChanged.
        mLoadView.setStatus(LoadView.Status.loading);
    }

    @Override
    public void onRefreshTime(TextView textView) {
        // Reads the timestamp that the refresh's onFinish stores under this class's canonical
        // name.
        textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(textView.getContext(),
                LastUpdateTimeUtil.getInstance(textView.getContext()).obtainTime(SingleHistoryTournametFragment.class.getCanonicalName())));
    }

    @Override
    public void onRefresh() {
        // Without a player uuid nothing is requested and the empty state is shown.
        if (TextUtils.isEmpty(st_player_uuid)) {
            mLoadView.setStatus(LoadView.Status.not_data);
            return;
        }
        // No cacheMode is set here, so OkGo's configured default applies; onSuccess therefore
        // checks isFromCache.
        OkGo.<BaseResponse<ArrayList<SingleHistoryTournaments>>>
                get(NetworkConstant.API_URL + "/v10/tournament/st_player_tournaments.json")
                .tag(this)
                .params("st_player_uuid", st_player_uuid)
                .params("language", getActivity().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<ArrayList<SingleHistoryTournaments>>>() {

                    @Override
                    public void onError(int code, String msg) {

                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // The error view appears only if no data has been shown yet; otherwise the
                        // existing list stays.
                        if (mLoadView.getStatus() != LoadView.Status.successed) {
                            mLoadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<SingleHistoryTournaments>>> response) {
                        if (datas != null && response.isFromCache()) {
                            // 此次回调，避免有缓存的时候，界面没有走刷新被来回跳，直接返回，保证只有一次界面刷新流程
                            return;
                        }
                        // datas takes the body's data as it is, even null, and the page still
                        // switches to successed.
                        datas = response.body().data;
                        mLoadView.setStatus(LoadView.Status.successed);

                        mAdapter.setDatas(datas);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNeedLogin() {

                        DialogUtil.resetLoginDialog(SingleHistoryTournametFragment.this, true);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success and error alike, stopping the pull animation and
                        // recording the time shown on the next pull.
                        mListView.stopRefresh();
                        LastUpdateTimeUtil.getInstance(
                                SingleHistoryTournametFragment.this.getActivity()).saveTime(
                                SingleHistoryTournametFragment.class.getCanonicalName(), System
                                        .currentTimeMillis());
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // nothing loaded yet, so there is no last position to continue from
        if (datas == null || datas.isEmpty()) {
            mListView.stopLoadMore();
            return;
        }

        // The cursor is the last tournament of the last group in datas, e.g. if that group holds 4
        // tournaments, the 4th one's position is sent as last_position.
        ArrayList<SingleHistoryTournament> singLeGolfers = datas.get(datas.size() - 1).getTournaments();
        SingleHistoryTournament handicap = singLeGolfers.get(singLeGolfers.size() - 1);
        OkGo.<BaseResponse<ArrayList<SingleHistoryTournaments>>>
                get(NetworkConstant.API_URL + "/v10/tournament/st_player_tournaments.json")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("st_player_uuid", st_player_uuid)
                .params("last_position", handicap.getPosition())
                .params("language", getActivity().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<ArrayList<SingleHistoryTournaments>>>() {

                    @Override
                    public void onError(int code, String msg) {

                        // A paging failure only shows a toast; the LoadView keeps showing the
                        // loaded list.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<SingleHistoryTournaments>>> response) {

                        ArrayList<SingleHistoryTournaments> data = response.body().data;
                        // A null or empty page marks the end: stopNoMore is called instead of
                        // appending.
                        boolean has = data != null && data.size() != 0;
                        if (has) {
                            mAdapter.addDatas(data);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mListView.stopNoMore();
                        }
                    }

                    @Override
                    public void onNeedLogin() {

                        DialogUtil.resetLoginDialog(SingleHistoryTournametFragment.this, true);
                    }

                    @Override
                    public void onFinish() {
                        // Ends the load-more footer animation whatever the outcome.
                        mListView.stopLoadMore();
                    }
                });
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean firstVisible) {
        // Loads only while nothing has been loaded, so switching back to this tab does not
        // refetch; pull-to-refresh still does.
        if (isVisibleToUser && datas == null) {
            onRefresh();
        }
    }

    /**
     * Needs to be called before the first refresh; if the value is empty, onRefresh shows the
     * empty state.
     */
    public void setSt_player_uuid(String st_player_uuid) {
        this.st_player_uuid = st_player_uuid;
    }
}
