/*
 * Shows the stroke-play leaderboard for one tournament group, whose uuid comes from the
 * "side_bar_uuid" argument. onRefresh fetches the scoreboard, and refreshData fills the
 * pinned-header list, the share view's tag and the visibility of tv_aa. A delayed handler message
 * then shows or hides the scrolling notification using the stored entity. Rows open a player's
 * scorecard or a sponsor link, and the search button opens a user search within the group. A login
 * row in the adapter launches login, after which the board reloads. Refresh times are saved per
 * group in shared preferences.
 */
package cn.torsaza.golfmaster.tournament.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.tournament.activity.SingleScoreCardActivity;
import cn.torsaza.golfmaster.tournament.activity.UserSearchActivity;
import cn.torsaza.golfmaster.tournament.adapter.SingleStrokeRankingListAdapter;
import cn.torsaza.golfmaster.tournament.bean.SingleStrokeScoreboardEntity;
import cn.torsaza.golfmaster.tournament.view.PinnedHeaderExpandableXListView;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.ScrollForeverTextView;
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

/**
 * 个人球员积分
 */
public class SingleStrokeRankListFragment extends ViewPagerFragment implements IXListViewListener,
        RefreshTimeListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Group uuid, read from the arguments and read again at each refresh; it serves as the
     * group_uuid parameter, the search extra and part of the refresh-time key.
     */
    private String uuid;
    private PinnedHeaderExpandableXListView listView;
    private TextView pos;
    private TextView tv_aa;
    private TextView player;
    private TextView lb_today;
    private TextView lb_thru;
    private TextView lb_score;

    private LoadView lv_load;
    private ImageButton ibtn_serch;
    private SingleStrokeRankingListAdapter adapter;
    private ScrollForeverTextView scrollForeverTextView;
    /**
     * Last scoreboard that had at least one competing row, null until then; once it is set, cached
     * responses are ignored, and the notification handler reads it.
     */
    private SingleStrokeScoreboardEntity singleStrokeScoreboardEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.single_stroke_ranklist_fragment,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pos= (TextView) view.findViewById(R.id.pos);
        tv_aa= (TextView) view.findViewById(R.id.tv_aa);
        player= (TextView) view.findViewById(R.id.player);
        lb_today= (TextView) view.findViewById(R.id.lb_today);
        lb_thru= (TextView) view.findViewById(R.id.lb_thru);
        lb_score= (TextView) view.findViewById(R.id.lb_score);
        // Outside the CN country locale the six column labels drop to size 8, in scaled pixels
        // because setTextSize(float) uses sp.
        if (!getResources().getConfiguration().locale.getCountry().equals("CN")){
            pos.setTextSize(8);
            tv_aa.setTextSize(8);
            player.setTextSize(8);
            lb_today.setTextSize(8);
            lb_thru.setTextSize(8);
            lb_score.setTextSize(8);
        }
        ibtn_serch = (ImageButton) view.findViewById(R.id.ibtn_search);
        ibtn_serch.setOnClickListener(this);
        listView = (PinnedHeaderExpandableXListView) view.findViewById(R.id.listView);
        lv_load=(LoadView) getView().findViewById(R.id.lv_loadview);
        // Retry shows the spinner and starts the list's pull refresh, which reaches onRefresh
        // through the list listener.
        lv_load.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_load.setStatus(LoadView.Status.loading);
                listView.startRefresh();
            }
        });
        lv_load.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // Search is offered only while a board is shown; loading, empty and error states
                // hide it.
                if (status == LoadView.Status.successed){
                    ibtn_serch.setVisibility(View.VISIBLE);
                }else {
                    ibtn_serch.setVisibility(View.GONE);
                }
            }
        });
        // Text for the LoadView's empty state, used when a response has no competing rows.
        lv_load.getDataTipsView().setText(R.string.match_score_list_no_data_tips);

        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setRefreshTimeListener(this);
        listView.setOnItemClickListener(this);
        adapter = new SingleStrokeRankingListAdapter();
        // The adapter's login row starts the login screen for a result, and onActivityResult then
        // reloads the board.
        adapter.setOnLoginClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivity(), LoginPassActivity.class),
                        RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            }
        });
        listView.setAdapter(adapter);
        scrollForeverTextView = (ScrollForeverTextView) getView().findViewById(R.id.tv_msg);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        uuid = getArguments().getString("side_bar_uuid");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This request code matches the one used by the adapter's login click, so only a
        // successful login from there triggers a reload.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)
                && resultCode == Activity.RESULT_OK){

            onRefresh();
        }
    }

    /**
     * Null data and an empty competing list both show the no-data state; only a non-empty list
     * updates the adapter and the stored entity.
     */
    private void refreshData(SingleStrokeScoreboardEntity entity){
        if (entity != null) {
            if (entity.isFlag()){
                tv_aa.setVisibility(View.VISIBLE);
            }else {
                tv_aa.setVisibility(View.GONE);
            }
            // The notification update is posted 300 ms later and reads the stored field, not
            // message.obj, so it shows the notification of the last entity that had competing
            // rows.
            Message message = new Message();
            message.obj = entity;
            message.what = 0;
            handler.sendMessageDelayed(message, 300);

            // The share view belongs to the host activity, so its tag carries the share data of
            // whichever page last loaded or became visible.
            getActivity().findViewById(R.id.image_share).setTag(entity.getShare());

            if (entity.getCompeting() != null && entity.getCompeting().size() > 0){
                if (!LoadView.Status.successed.equals(lv_load.getStatus()))
                    lv_load.setStatus(LoadView.Status.successed);

                adapter.setData(entity);
                singleStrokeScoreboardEntity = entity;
            }
            else
                lv_load.setStatus(LoadView.Status.not_data);

        }else{
            lv_load.setStatus(LoadView.Status.not_data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_search) {
            Intent intent = new Intent(getActivity(), UserSearchActivity.class);
            intent.putExtra("group_uuid", uuid);
            Map<String,String> map =new HashMap<>();
            map.put("event","搜索");
            MobclickAgent.onEventValue( getActivity(), "events", map, 1);
            getActivity().startActivity(intent);
        }
    }



    /**
     * Each time the page becomes visible it puts its share data back on the host's share view and
     * reloads, unlike the scorecard page, which loads only once.
     */
    @Override
    public void onVisibleToUserChanged(boolean b, boolean b1) {
        if (b) {
            if (singleStrokeScoreboardEntity != null)
                getActivity().findViewById(R.id.image_share).setTag(singleStrokeScoreboardEntity.getShare());
            onRefresh();
        }
    }


    @Override
    public void onStop() {
        // Cancels the scoreboard request tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items that are null or are not competing rows are ignored.
        if (parent.getAdapter().getItem(position) == null || !(parent.getAdapter().getItem(position) instanceof SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity))
            return;
        SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity strokeCompetingEntity = (SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity) parent.getAdapter().getItem(position);
        // The row's element type decides the action: "scoreboard" opens that player's scorecard,
        // "sponsor" opens its url, and "promotion" or any other value does nothing.
        if (strokeCompetingEntity.getElement().equals("scoreboard")) {
            Intent intent = new Intent(getActivity(), SingleScoreCardActivity.class);
            intent.putExtra("uuid", strokeCompetingEntity.getPlayer_uuid());
            Map<String,String> map =new HashMap<>();
            map.put("event","记分卡");
            MobclickAgent.onEventValue( getActivity(), "events", map, 1);
            startActivity(intent);
        }else if (strokeCompetingEntity.getElement().equals("promotion")) {

        }else if (strokeCompetingEntity.getElement().equals("sponsor")) {
            Map<String,String> map =new HashMap<>();
            map.put("event","赞助商");
            MobclickAgent.onEventValue( getActivity(), "events", map, 1);
            ActivityUtil.startViewIntent(getActivity(), strokeCompetingEntity.getUrl());
        }

    }

    @Override
    public void onRefresh() {
        // Read again so that each request uses the current argument.
        uuid = getArguments().getString("side_bar_uuid");
        // Umeng analytics counts each refresh, including refreshes triggered by the page becoming
        // visible.
        Map<String,String> map =new HashMap<>();
        map.put("event","排行榜刷新");
        MobclickAgent.onEventValue( getActivity(), "events", map, 1);
        // Unlike the scorecard request, this one sends no token, only the user id, group and
        // language.
        OkGo.<BaseResponse<SingleStrokeScoreboardEntity>>get(NetworkConstant.API_URL + "/v10/tournament/scoreboards")
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("group_uuid", uuid)
                .params("language", getContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<SingleStrokeScoreboardEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<SingleStrokeScoreboardEntity>> response) {
                        // A cached response only fills an empty board; once data is held, a cached
                        // copy is dropped.
                        if (response.isFromCache() && singleStrokeScoreboardEntity != null) {
                            return;
                        }
                        SingleStrokeScoreboardEntity data = response.body().data;
                        refreshData(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);

                        } else {
                            ToastUtil.show(msg);

                        }
                        // After the board has been shown once, a failed refresh only shows a toast
                        // and keeps the old rows.
                        if (lv_load.getStatus() != LoadView.Status.successed)
                            lv_load.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error: ends the pull animation and stores the time
                        // of this attempt.
                        listView.stopRefresh();
                        SingleStrokeRankListFragment.this.saveRefreshTime();
                    }

                    // Nothing happens here; logging in starts from the adapter's login row.
                    @Override
                    public void onNeedLogin() {

                    }
                });
    }

    private void saveRefreshTime() {
        // The instanceof test is false when the fragment has no activity, so the time is not
        // written after detaching.
        if (getActivity() instanceof FragmentActivity) {
            SharedPreferences preference = getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // The key is MATCH_RANKING joined with the group uuid, so each group keeps its own
            // last-update time.
            editor.putLong(AppConstant.LastUpdateTimeKey.MATCH_RANKING + uuid, System.currentTimeMillis());
            editor.apply();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefreshTime(TextView tvBeginTime) {
        SharedPreferences preference = getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE);
        // A group that was never refreshed reads 0 as its time.
        tvBeginTime.setText(TimeUtil.obtainLastUpdateTimeStatuString(tvBeginTime.getContext(), preference.getLong(AppConstant.LastUpdateTimeKey.MATCH_RANKING + uuid, 0)));
    }
    /**
     * Created without a looper argument, so it runs on the thread that built the fragment; the
     * message code is not checked.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (scrollForeverTextView != null && singleStrokeScoreboardEntity != null) {
                // An empty or missing notification hides the scrolling text; otherwise that text
                // is shown.
                scrollForeverTextView.setVisibility(StringUtil.isNullOrEmpty(singleStrokeScoreboardEntity.getNotification()) ? View.GONE : View.VISIBLE);
                scrollForeverTextView.setText(String.format("%s", singleStrokeScoreboardEntity.getNotification()));
            }
        }

    };
}
