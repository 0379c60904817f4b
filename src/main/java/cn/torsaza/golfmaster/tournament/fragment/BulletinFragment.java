/*
 * Shows a tournament's announcements in a pull-to-refresh list loaded from the server with the
 * tournament key taken from the fragment arguments. onViewCreated wires the list, adapter and load
 * view, then sets the load view to loading and starts a refresh; onRefresh sends the request, and
 * its callbacks fill the adapter and switch the load view. The load view's status decides whether
 * the list is shown. The received list doubles as the "already loaded" flag: a null list makes the
 * tab reload when it becomes visible, and a non-null list makes onSuccess ignore cached responses.
 * Requests are tagged with the fragment, so onStop cancels them.
 */
package cn.torsaza.golfmaster.tournament.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.tournament.activity.MatchBulletinDetailsActivity;
import cn.torsaza.golfmaster.tournament.adapter.MatchBulletinAdapter;
import cn.torsaza.golfmaster.newmatch.bean.MatchBulletinBean;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BulletinFragment extends ViewPagerFragment implements IXListViewListener, RefreshTimeListener {

    private static final String TAG_REFRESH = "refresh";

    /**
     * Read from the "side_bar_uuid" argument and sent as the tournament_uuid query parameter;
     * while null, onRefresh shows the no-data screen instead of requesting.
     */
    private String tournament_uuid;

    /**
     * Null until a response delivers a data list; a response with null data sets it back to null,
     * so the next time the tab becomes visible it loads again.
     */
    private ArrayList<MatchBulletinBean> matchBulletinBeanArrayList;

    private XListView lv_bulletin;

    private LoadView loadView;

    private MatchBulletinAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout params from the XML are not applied
        // against the container.
        return inflater.inflate(R.layout.fragment_bulletin, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tournament_uuid = getArguments().getString("side_bar_uuid");
        loadView = (LoadView) view.findViewById(R.id.loadview);
        lv_bulletin = (XListView) view.findViewById(R.id.xListView1);

        adapter = new MatchBulletinAdapter(getActivity());
        lv_bulletin.setAdapter(adapter);

        // Only pull-down refresh is offered; paging stays off, which is why onLoadMore does
        // nothing.
        lv_bulletin.setPullLoadEnable(false);
        lv_bulletin.setPullRefreshEnable(true);
        lv_bulletin.setXListViewListener(this);

        lv_bulletin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions whose adapter item is null open nothing.
                if (parent.getAdapter().getItem(position) == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), MatchBulletinDetailsActivity.class);
                // The bulletin is passed under MatchBulletinBean's canonical class name, so the
                // details screen must read it with that same key.
                intent.putExtra(MatchBulletinBean.class.getCanonicalName(), (MatchBulletinBean) parent.getAdapter().getItem(position));
                startActivity(intent);
            }
        });

        // The list is hidden in the loading, error and empty states, so the load view's own screen
        // shows alone; only successed reveals it.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case loading:
                    case network_error:
                    case not_data:
                        lv_bulletin.setVisibility(View.GONE);
                        break;
                    case successed:
                        lv_bulletin.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Retry from the error screen goes back to loading and repeats the same pull refresh.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadView.setStatus(LoadView.Status.loading);
                lv_bulletin.startRefresh();
            }
        });
        // First load runs through the same refresh path as a user pull.
        loadView.setStatus(LoadView.Status.loading);
        lv_bulletin.startRefresh();
        lv_bulletin.setRefreshTimeListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sends one analytics event named "events", with this page's label as the page parameter.
        Map<String, String> map = new HashMap<>();
        map.put("page", "赛事_公告");
        MobclickAgent.onEventValue(getActivity(), "events", map, 1);
    }

    @Override
    public void onRefreshTime(TextView tv) {
        // Shows the time saved under MATCH_BULLETIN, which onSuccess stores only after a non-empty
        // load.
        tv.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(),
                LastUpdateTimeUtil.getInstance(getActivity()).obtainTime(AppConstant.LastUpdateTimeKey.MATCH_BULLETIN.toString())));
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // tournament_uuid is read in onViewCreated before the first startRefresh; a refresh
        // without it lands here, shows no data and collapses the pull header.
        if(tournament_uuid == null) {
            loadView.setStatus(LoadView.Status.not_data);
            lv_bulletin.stopRefresh();
            return;
        }
        // Tagged with this fragment so onStop can cancel it; language is the current locale's
        // language code, such as "en" or "zh".
        OkGo.<BaseResponse<ArrayList<MatchBulletinBean>>>get(NetworkConstant.API_URL + "/v10/tournament/announcements")
                .tag(this)
                .params("tournament_uuid", tournament_uuid)
                .params("language", getContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<ArrayList<MatchBulletinBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<MatchBulletinBean>>> response) {
                        // Once a list exists, a cached response is dropped so it cannot overwrite
                        // data already shown.
                        if (matchBulletinBeanArrayList != null && response.isFromCache())
                            return;
                        matchBulletinBeanArrayList = response.body().data;
                        // Missing or empty data shows the no-data screen and leaves the adapter
                        // and saved update time untouched.
                        if (matchBulletinBeanArrayList == null || matchBulletinBeanArrayList.size() == 0) {
                            loadView.setStatus(LoadView.Status.not_data);
                            return;
                        }
                        // Setting the status only on change avoids re-firing the visibility
                        // listener on every refresh.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.successed);
                        }
                        adapter.setBulletinBeans(matchBulletinBeanArrayList);

                        LastUpdateTimeUtil.getInstance(getActivity()).saveTime(AppConstant.LastUpdateTimeKey.MATCH_BULLETIN.toString(), System.currentTimeMillis());
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // A blank server message falls back to the generic server error text.
                        if (TextUtils.isEmpty(message)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(message);
                        }
                        // An error after data was shown keeps the list visible; only a screen
                        // without data turns into the network error view.
                        if (loadView.getStatus() != LoadView.Status.successed)
                            loadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onFinish() {
                        // Collapses the pull header once the request ends, whichever way it ended.
                        lv_bulletin.stopRefresh();
                    }

                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invokeForceLoadData) {
        // Reloads on becoming visible only while no list has been received.
        if (visibleToUser && matchBulletinBeanArrayList == null) {
            onRefresh();
        }
    }

    @Override
    public void onStop() {
        // Cancels requests this fragment started before it stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }
}
