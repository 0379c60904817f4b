/*
 * Shows the team stroke-play leaderboard for the group given by the "side_bar_uuid" argument.
 * onItemFirstShow starts a list refresh, and onRefresh logs an analytics event and fetches the
 * teams. On success refreshView stores the result, shows or hides the notice views, tags the
 * activity's share view, and posts the notice text to a handler 300 ms later. Each finished
 * request saves a last-update time under MATCH_RANKING plus uuid, and onRefreshTime reads that
 * time for the list header. Tapping a row opens a team scorecard or a sponsor link, and a
 * successful return from login reloads the page.
 */
package cn.torsaza.golfmaster.tournament.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.torsaza.golfmaster.tournament.activity.TeamScoreActivity;
import cn.torsaza.golfmaster.tournament.adapter.TeamStrokeRankingListAdapter;
import cn.torsaza.golfmaster.tournament.bean.TeamStrokeRankingEntity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.ScrollForeverTextView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class TeamStrokeRankListFragment extends ViewPagerFragment implements IXListViewListener, RefreshTimeListener, AdapterView.OnItemClickListener {
    private XListView listView;
    private TeamStrokeRankingListAdapter adapter;
    private View layout;
    private LoadView lv_load;
    /**
     * Last loaded ranking; it decides whether cached responses are used and supplies the share
     * data when the page is shown again.
     */
    private TeamStrokeRankingEntity teamStrokeRankingEntity;
    private String uuid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.team_stroke_ranklist_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Read after initView, so uuid is still null while the views are wired; no request starts
        // until onItemFirstShow.
        uuid = getArguments().getString("side_bar_uuid");
    }

    /**
     * 初始化
     */
    private void initView() {
        View view = getView();
        if (view == null) {
            return;
        }
        layout = view.findViewById(R.id.layout_content);
        // Hidden until a load succeeds; the status listener below keeps it in step afterwards.
        layout.setVisibility(View.GONE);
        listView = (XListView) view.findViewById(R.id.listView);
        lv_load = (LoadView) view.findViewById(R.id.lv_loadview);

        lv_load.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows loading first, then starts the list's own refresh rather than calling
                // onRefresh directly.
                lv_load.setStatus(LoadView.Status.loading);
                listView.startRefresh();
            }
        });
        lv_load.getDataTipsView().setText(R.string.match_score_list_no_data_tips);
        // Only load-more is disabled; pull-to-refresh stays as the list has it.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setRefreshTimeListener(this);
        listView.setOnItemClickListener(this);
        adapter = new TeamStrokeRankingListAdapter();
        listView.setAdapter(adapter);
        lv_load.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        layout.setVisibility(View.VISIBLE);
                        break;
                    case loading:
                    case not_data:
                    case network_error:
                    default:
                        layout.setVisibility(View.GONE);
                }
            }
        });
        lv_load.setStatus(LoadView.Status.loading);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the login screen, matched by its class-based request code, reloads the
        // ranking, for example after the user signs in.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)
                && resultCode == Activity.RESULT_OK){
            onItemFirstShow();
        }
    }

    /**
     * 刷新列表
     *
     */
    void refreshView(TeamStrokeRankingEntity dataEntity) {
        if (dataEntity != null) {
            teamStrokeRankingEntity = dataEntity;
            // tv_aa follows the isFlag value, and tv_msg is shown only when the notification text
            // is not empty.
            getView().findViewById(R.id.tv_aa).setVisibility(dataEntity.isFlag() ? View.VISIBLE : View.GONE);
            getView().findViewById(R.id.tv_msg).setVisibility(!StringUtil.isNullOrEmpty(dataEntity.getNotification()) ? View.VISIBLE : View.GONE);
            getActivity().findViewById(R.id.image_share).setTag(dataEntity.getShare());
            Message msg=new Message();
            msg.obj=dataEntity;
            msg.what=0;
            // The notice text is set 300 ms later by handler rather than right away.
            handler.sendMessageDelayed(msg,300);
            if (dataEntity.getTeams()!=null) {
                lv_load.setStatus(LoadView.Status.successed);
                layout.setVisibility(View.VISIBLE);
                adapter.setData(dataEntity);
            }else {
                lv_load.setStatus(LoadView.Status.not_data);
            }
        } else {
                lv_load.setStatus(LoadView.Status.not_data);
        }
    }

    /**
     * handleMessage checks that the view still exists and that tv_msg is a ScrollForeverTextView,
     * because the view may be gone by the time the delayed message arrives.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TeamStrokeRankingEntity  dataEntity= (TeamStrokeRankingEntity) msg.obj;
            if(getView()!=null&&getView().findViewById(R.id.tv_msg)!=null&&getView().findViewById(R.id.tv_msg) instanceof  ScrollForeverTextView){
                    // A missing or empty notification hides tv_msg instead of setting empty text.
                    if (dataEntity != null &&! StringUtil.isNullOrEmpty(dataEntity.getNotification())) {
                        ((ScrollForeverTextView) getView().findViewById(R.id.tv_msg)).setText(dataEntity.getNotification());
                    } else {
                        getView().findViewById(R.id.tv_msg).setVisibility(View.GONE);
                    }
            }
        }
    };

    @Override
    public void onRefresh() {
        // Every refresh, including one started by pull, counts one "events" analytics hit with
        // value 1.
        Map<String, String> map = new HashMap<>();
        map.put("event", "排行榜刷新");
        MobclickAgent.onEventValue(getActivity(), "events", map, 1);
        // user_uuid is sent with the group and language, so the response is requested per
        // signed-in user.
        OkGo.<BaseResponse<TeamStrokeRankingEntity>>get(NetworkConstant.API_URL + "/v10/tournament/teams").tag(this)
                .params("group_uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("language", getActivity().getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<TeamStrokeRankingEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<TeamStrokeRankingEntity>> response) {
                        // As in the tee-time page, a cached response fills only an empty screen,
                        // while network data always replaces it.
                        if (!response.isFromCache() || teamStrokeRankingEntity == null) {
                            teamStrokeRankingEntity = response.body().data;
                            refreshView(teamStrokeRankingEntity);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        if (TextUtils.isEmpty(errDesc)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(errDesc);
                        }
                        // An error shows network_error only when nothing has loaded; data already
                        // on screen is kept.
                        if (LoadView.Status.successed != lv_load.getStatus()) {
                            lv_load.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        listView.stopRefresh();
                        // Runs after success or failure alike, so the saved time marks the last
                        // attempt, not the last success.
                        LastUpdateTimeUtil.getInstance(getActivity()).saveTime(AppConstant.LastUpdateTimeKey.MATCH_RANKING.toString() + uuid, System.currentTimeMillis());
                    }

                    @Override
                    public void onNeedLogin() {
                    }
                });
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefreshTime(TextView textView) {
        // Uses the same MATCH_RANKING plus uuid key as onFinish, so each group keeps its own
        // last-update time.
        String message = TimeUtil.obtainLastUpdateTimeStatuString(textView.getContext(), LastUpdateTimeUtil.getInstance(getActivity()).obtainTime(AppConstant.LastUpdateTimeKey.MATCH_RANKING.toString() + uuid));
        textView.setText(message);
    }

    public void onItemFirstShow() {
        // Loaded data stays visible during a reload; only an empty page switches to loading.
        if (lv_load.getStatus() != LoadView.Status.successed) {
            lv_load.setStatus(LoadView.Status.loading);
        }
        // With no group uuid it returns without a request and leaves the current status as it is.
        if (uuid == null) {
            return;
        }
        listView.startRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent.getAdapter().getItem(position)!=null&&parent.getAdapter().getItem(position) instanceof TeamStrokeRankingEntity.TeamsEntity){
            TeamStrokeRankingEntity.TeamsEntity teamsEntity= (TeamStrokeRankingEntity.TeamsEntity) parent.getAdapter().getItem(position);
            // Rows are told apart by their element string: team opens TeamScoreActivity with its
            // uuid, sponsor opens its URL, and any other value does nothing.
            if (teamsEntity.getElement().equals("team")) {
                Intent intent_present = new Intent(getActivity(), TeamScoreActivity.class);
                intent_present.putExtra("uuid", teamsEntity.getUuid());
                Map<String, String> map = new HashMap<>();
                map.put("event", "记分卡");
                MobclickAgent.onEventValue(getActivity(), "events", map, 1);
                startActivity(intent_present);
            } else if (teamsEntity.getElement().equals("promotion")) {
                // promotion items do nothing on click
            } else if (teamsEntity.getElement().equals("sponsor")) {
                Map<String, String> map = new HashMap<>();
                map.put("event", "赞助商");
                MobclickAgent.onEventValue(getActivity(), "events", map, 1);
                ActivityUtil.startViewIntent(getActivity(),teamsEntity.getUrl());
            }
        }
    }

    @Override
    public void onStop() {
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invoke) {
        if (visibleToUser) {
            // An empty adapter means nothing has loaded yet, so this fetches; otherwise it only
            // puts this page's share data back on the shared image_share view.
            if (adapter.getCount() == 0) {
                onItemFirstShow();
            } else {
                getActivity().findViewById(R.id.image_share).setTag(teamStrokeRankingEntity.getShare());
            }
        }
    }

    public String getPageName() {
        return "赛事_排行榜";
    }
}
