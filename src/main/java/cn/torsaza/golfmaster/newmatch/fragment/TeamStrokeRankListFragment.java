/*
 * Shows a tournament's team stroke-play ranking in a pull-to-refresh list. The tournament id is
 * read from the host activity's intent once that activity exists. Each start renders the cached
 * ranking from MatchApi and then starts a list refresh; onRefresh sends the network request tagged
 * "refresh", with this fragment registered as both its success and failure listener. Replies go
 * through refreshView, which fills the adapter, sets the load view's status, hands share data to
 * TournamentInfoActivity and posts the notification to the handler. Tapping a row opens a team
 * scorecard or a sponsor link, depending on the row's element type.
 */
package cn.torsaza.golfmaster.newmatch.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.constants.AppConstant.LastUpdateTimeKey;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.newmatch.adapter.TeamStrokeRankAdapter;
import cn.torsaza.golfmaster.newmatch.activity.TeamScoreActivity;
import cn.torsaza.golfmaster.newmatch.activity.TournamentInfoActivity;
import cn.torsaza.golfmaster.newmatch.api.MatchApi;
import cn.torsaza.golfmaster.newmatch.bean.TeamStrokeRankingEntity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.UserManager;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.ScrollForeverTextView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.common.ActivityCodeManager;
import cn.master.util.common.ShortCodeUtil;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.pojo.Wrapper;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 排行榜
 */
public class TeamStrokeRankListFragment extends StatFragment implements AdapterView.OnItemClickListener, IXListViewListener,
        RefreshTimeListener, FailedListener, OnFailedListener {
    /**
     * Created in initView; its item count decides in onFailed whether an error screen replaces the
     * list.
     */
    private TeamStrokeRankAdapter adapter;
    XListView listView;
    LoadView lv_load;
    /**
     * Tournament id from the "side_bar_uuid" extra. When it is null, onItemFirstShow loads
     * nothing. It also forms part of the refresh-time preference key.
     */
    private String uuid;

    private void initView() {
        View view = getView();
        if (view != null) {
            listView = (XListView) view.findViewById(R.id.listView);
            lv_load = (LoadView) view.findViewById(R.id.lv_loadview);
            // The retry button restarts the list's pull refresh and shows the loading state again.
            lv_load.setOnReLoadClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.startRefresh();
                    lv_load.setStatus(LoadView.Status.loading);

                }
            });
            lv_load.setNoDateErrStrId(R.string.match_score_list_no_data_tips);

            // Only pull-down refresh is used; loading more is off, so onLoadMore is left empty.
            listView.setPullLoadEnable(false);
            listView.setXListViewListener(this);
            listView.setRefreshTimeListener(this);
            listView.setOnItemClickListener(this);
            adapter = new TeamStrokeRankAdapter();
            listView.setAdapter(adapter);
        }
    }

    private void saveRefreshTime() {

        // Mode 0 is Context.MODE_PRIVATE. The key is MATCH_RANKING followed by the uuid, so each
        // tournament keeps its own last-refresh time, which onRefreshTime reads back. commit
        // writes synchronously.
        SharedPreferences.Editor ed = getActivity().getSharedPreferences(LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), 0).edit(); //获取编辑器
        ed.putLong(LastUpdateTimeKey.MATCH_RANKING + uuid, System.currentTimeMillis());
        ed.commit();
    }

    @Override
    public String getPageName() {
        return "赛事_排行榜";
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs before onStart in the fragment lifecycle, so uuid is set before the first load and
        // before the first refresh-time key is built.
        uuid = getActivity().getIntent().getStringExtra("side_bar_uuid");

        initView();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the login screen reloads the ranking, now with the token held
        // by UserManager.
        if (requestCode == ActivityCodeManager.getInstance().getRequestCode(LoginPassActivity.class) && resultCode == Activity.RESULT_OK) {
            onItemFirstShow();
        }
    }

    /**
     * Receives the entity that refreshView posts 300 ms later. The view may be gone by then, hence
     * the getView checks. A non-empty notification becomes the bar's text; otherwise the bar is
     * hidden.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TeamStrokeRankingEntity entity = (TeamStrokeRankingEntity) msg.obj;
            if (getView() != null && getView().findViewById(R.id.tv_msg) != null && getView().findViewById(R.id.tv_msg) instanceof ScrollForeverTextView) {
                if (entity != null && !ShortCodeUtil.isEmpty(entity.getNotification()))
                    ((ScrollForeverTextView) getView().findViewById(R.id.tv_msg)).setText(entity.getNotification());
                else
                    getView().findViewById(R.id.tv_msg).setVisibility(View.GONE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.team_stroke_ranklist_fragment, null);
    }

    @Override
    public void onFailed(String tag, int errcodeTAG, Object GSONObj) {
        // Code 0 shows the generic server-error toast. Any other code shows the tips of a Wrapper
        // payload, and no toast at all for any other payload.
        switch (errcodeTAG) {
            case 0:
                ToastUtil.show(R.string.servererrortips);
                break;
            default:
                if (GSONObj instanceof Wrapper) {
                    ToastUtil.show(((Wrapper) GSONObj).getTips());
                }
                break;
        }
        listView.stopRefresh();
        // The error screen replaces the list only when no rows are shown yet, so cached or earlier
        // rows stay visible. Code 0 maps to network_error and every other code to data_error.
        if (adapter.getCount() == 0) {
            lv_load.setStatus(errcodeTAG != 0 ? LoadView.Status.data_error : LoadView.Status.network_error);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose item is null are ignored.
        if (parent.getAdapter().getItem(position) == null) return;
        if (parent.getAdapter().getItem(position) instanceof TeamStrokeRankingEntity.TeamsEntity) {
            TeamStrokeRankingEntity.TeamsEntity entity = (TeamStrokeRankingEntity.TeamsEntity) parent.getAdapter().getItem(position);
            // The element field chooses the action: "team" opens that team's scorecard,
            // "promotion" does nothing, "sponsor" opens its URL. Any other value does nothing.
            if (entity.getElement().equals("team")) {
                Intent intent = new Intent(getActivity(), TeamScoreActivity.class);
                intent.putExtra("uuid", entity.getUuid());
                Map<String, String> map = new HashMap<String, String>();
                map.put("event", "记分卡");
                // Logs an analytics event with value 1 before opening the scorecard.
                MobclickAgent.onEventValue(getActivity(), "events", map, 1);
                startActivity(intent);

            } else if (entity.getElement().equals("promotion")) {
                // promotion items do nothing on click

            } else if (entity.getElement().equals("sponsor")) {
                // startActivity throws ActivityNotFoundException when no app can view the URL. It
                // is caught and only printed, so the tap has no visible effect.
                try {
                    Intent uriIntent = new Intent();
                    uriIntent.setAction(Intent.ACTION_VIEW);
                    uriIntent.setData(Uri.parse(entity.getUrl()));
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("event", "赞助商");
                    MobclickAgent.onEventValue(getActivity(), "events", map, 1);
                    startActivity(uriIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onItemFirstShow() {
        // If data was already shown, it stays on screen during the reload; otherwise the loading
        // state appears.
        if (lv_load.getStatus() != LoadView.Status.successed) {
            lv_load.setStatus(LoadView.Status.loading);
        }
        if (uuid != null) {
            // The cache is keyed by token, tournament and device language. A null result makes
            // refreshView show not_data until the pull refresh started next brings fresh data.
            refreshView(MatchApi.getCachedTeamStrokeRanking(UserManager.getInstance().getToken(), uuid, getContext().getResources().getConfiguration().locale.getLanguage()));
            listView.startRefresh();
        }
    }

    @Override
    public void onLoadMore() {

    }

    private static final String TAG_GET = "refresh";

    @Override
    public void onRefresh() {
        // Each refresh is logged as an analytics event before the request is sent.
        Map<String, String> map = new HashMap<String, String>();
        map.put("event", "排行榜刷新");
        MobclickAgent.onEventValue(getActivity(), "events", map, 1);
        VolleyRequest volleyRequest = new VolleyRequest(TAG_GET);
        // The casts pick which setListener overload receives this fragment, one for each
        // failure-listener interface it implements.
        volleyRequest.setListener((OnFailedListener) this);
        volleyRequest.setListener((FailedListener) this);
        // The language code of the device locale (for example "en") is sent with the token and
        // uuid. The reply arrives in onSucceed or onFailed.
        MatchApi.requestTeamStrokeRanking(volleyRequest, UserManager.getInstance().getToken(), uuid, getContext().getResources().getConfiguration().locale.getLanguage());
    }


    @Override
    public void onRefreshTime(TextView tv_time) {
        // A missing key reads as 0, which TimeUtil receives as "never refreshed".
        tv_time.setText(TimeUtil.obtainLastUpdateTimeStatuString(tv_time.getContext(), getActivity().getSharedPreferences(LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), 0).getLong(LastUpdateTimeKey.MATCH_RANKING + uuid, 0)));

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so returning to this fragment shows cached data and then
        // refreshes it.
        onItemFirstShow();
    }

    @Override
    public void onSucceed(String tag, boolean cache, Object GSONObj) {

        // Requests are made with a non-null tag, so every response here is rendered and stamped
        // with the refresh time, cached or not. A reply arriving after the view is destroyed is
        // ignored.
        if (tag != null && getView() != null) {
            TeamStrokeRankingEntity entity = (TeamStrokeRankingEntity) GSONObj;
            refreshView(entity);
            saveRefreshTime();
        }
    }

    void refreshView(TeamStrokeRankingEntity entity) {
        if (entity != null) {
            // tv_aa shows only when the entity's flag is set. The message bar shows only for a
            // non-empty notification; the handler fills in its text 300 ms later.
            getView().findViewById(R.id.tv_aa).setVisibility(entity.isFlag() ? View.VISIBLE : View.GONE);
            getView().findViewById(R.id.tv_msg).setVisibility(!ShortCodeUtil.isEmpty(entity.getNotification()) ? View.VISIBLE : View.GONE);
            Message msg = new Message();
            msg.obj = entity;
            msg.what = 0;
            handler.sendMessageDelayed(msg, 300);
            if (getActivity() instanceof TournamentInfoActivity) {
                ((TournamentInfoActivity) getActivity()).setShareData(entity.getShare());
            }
            // A null teams list counts as no data, even though the flag, notification and share
            // data were already applied. Otherwise the whole entity goes to the adapter.
            if (entity.getTeams() != null) {
                lv_load.setStatus(LoadView.Status.successed);
                adapter.setData(entity);
            } else {
                lv_load.setStatus(LoadView.Status.not_data);
            }
        } else {
            lv_load.setStatus(LoadView.Status.not_data);
        }
        // Ends the refresh animation in every case, including the cached render in
        // onItemFirstShow.
        listView.stopRefresh();
    }
}
