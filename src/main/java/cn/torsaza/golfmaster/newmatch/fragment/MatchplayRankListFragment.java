/*
 * Shows a match-play leaderboard: a header with both teams' images, names and scores, a status
 * line, a scrolling notification, and a pinned-header list filled from a live-scoring entity. Each
 * onStart calls onItemFirstShow, which draws any cached entity for the side_bar_uuid taken from
 * the host intent and then starts a pull-to-refresh. The refresh sends a tagged request, and
 * onSucceed hands the response to refreshData and stores the refresh time in shared preferences.
 * refreshData is the only method that writes the header, status and adapter. Failures show a
 * toast, and tapping a row opens a sponsor link or a scorecard.
 */
package cn.torsaza.golfmaster.newmatch.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.newmatch.adapter.MatchPlayLiveScoringAdapter;
import cn.torsaza.golfmaster.newmatch.activity.MatchPlayInfoActivity;
import cn.torsaza.golfmaster.newmatch.activity.TournamentInfoActivity;
import cn.torsaza.golfmaster.newmatch.activity.UserSearchActivity;
import cn.torsaza.golfmaster.newmatch.api.MatchApi;
import cn.torsaza.golfmaster.newmatch.bean.MatchPlayLiveScoringEntity;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.PinnedHeaderXListView;
import cn.torsaza.golfmaster.view.ScrollForeverTextView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.volley.image.ImageLoaderHelper;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.pojo.Wrapper;

import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MatchplayRankListFragment extends StatFragment implements AdapterView.OnItemClickListener, IXListViewListener, RefreshTimeListener, OnFailedListener, FailedListener, View.OnClickListener {

    PinnedHeaderXListView listView;
    LoadView lv_load;
    private NetworkImageView iv_home;
    private NetworkImageView iv_visiting;
    private TextView tv_home_score;
    private TextView tv_home_name;
    private TextView tv_visiting_score;
    private TextView tv_visiting_name;
    private TextView tv_status;
    private View icon_home_v;
    private View icon_visiting_v;
    /**
     * Read from the intent in onActivityCreated and may be null, in which case onItemFirstShow
     * neither draws the cache nor refreshes; it is also appended to the preference key, so a null
     * uuid gives a key ending in the text null.
     */
    private String uuid;
    /**
     * Tag given to every refresh request; onSucceed ignores results whose tag is null.
     */
    private static final String TAG_GET = "refresh";

    private void initView() {
        // Returns early while the fragment has no view yet. This must run before onItemFirstShow,
        // which reads lv_load and listView; onActivityCreated comes before onStart in the
        // lifecycle.
        if (getView() == null) {
            return;
        }

        listView = (PinnedHeaderXListView) getView().findViewById(R.id.listView);
        lv_load = (LoadView) getView().findViewById(R.id.lv_loadview);
        lv_load.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button restarts the list's refresh and puts the load view back into
                // the loading state.
                listView.startRefresh();
                lv_load.setStatus(LoadView.Status.loading);
            }
        });
        iv_home = (NetworkImageView) getView().findViewById(R.id.iv_home);
        iv_visiting = (NetworkImageView) getView().findViewById(R.id.tv_visiting);
        tv_home_score = (TextView) getView().findViewById(R.id.tv_home_score);
        tv_home_name = (TextView) getView().findViewById(R.id.tv_home_name);
        tv_visiting_score = (TextView) getView().findViewById(R.id.tv_visiting_score);
        tv_visiting_name = (TextView) getView().findViewById(R.id.tv_visiting_name);
        tv_status = (TextView) getView().findViewById(R.id.tv_status);
        icon_home_v = getView().findViewById(R.id.icon_home_v);
        icon_visiting_v = getView().findViewById(R.id.icon_visiting_v);

        lv_load.setNoDateErrStrId(R.string.match_score_list_no_data_tips);
        // Load-more is turned off, which is why onLoadMore does nothing.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setRefreshTimeListener(this);
        listView.setOnItemClickListener(this);
        // Each initView call installs a new, empty adapter, which onFailed later checks to decide
        // whether to show an error state.
        adapter = new MatchPlayLiveScoringAdapter();
        listView.setAdapter(adapter);
        scrollForeverTextView = (ScrollForeverTextView) getView().findViewById(R.id.tv_msg);
    }

    private MatchPlayLiveScoringAdapter adapter;

    @Override
    public String getPageName() {
        return "赛事_排行榜";
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before initView and onStart so that onItemFirstShow and onRefresh see it.
        uuid = getActivity().getIntent().getStringExtra("side_bar_uuid");
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.match_play_ranklist_fragment, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object entity = parent.getAdapter().getItem(position);
        // Only two row kinds react. A live-scoring bean whose element is sponsor opens its URL
        // with a VIEW intent, and any other element does nothing. A tee bean opens
        // MatchPlayInfoActivity with its tee uuid, and its order number as the title. Each logs an
        // analytics event before starting the activity.
        if (parent.getAdapter().getItem(position) != null &&
                entity instanceof MatchPlayLiveScoringEntity.MpLivescoringBean) {
            switch (((MatchPlayLiveScoringEntity.MpLivescoringBean) entity).getElement()) {
                case "sponsor":
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(((MatchPlayLiveScoringEntity.MpLivescoringBean) entity).getUrl());
                        intent.setData(content_url);
                        HashMap<String, String> data = new HashMap<>();
                        data.put("event", "赞助商");
                        MobclickAgent.onEventValue(getActivity(), "events", data, 1);
                        startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        // If no app can open the URL, the stack trace is printed and the tap is
                        // ignored; the analytics event has already been sent by then.
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (entity instanceof MatchPlayLiveScoringEntity.MpLivescoringBean.TeesBean) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MatchPlayInfoActivity.class);
            intent.putExtra("uuid", ((MatchPlayLiveScoringEntity.MpLivescoringBean.TeesBean) entity).getTee_uuid());
            intent.putExtra("title", ((MatchPlayLiveScoringEntity.MpLivescoringBean.TeesBean) entity).getOrder_no());
            HashMap<String, String> data = new HashMap<>();
            data.put("event", "记分卡");
            MobclickAgent.onEventValue(getActivity(), "events", data, 1);
            startActivity(intent);
        }
    }

    public void onItemFirstShow() {
        // A load view that already succeeded is left alone, so coming back to the fragment keeps
        // the current rows instead of showing the loading state again.
        if (lv_load.getStatus() != LoadView.Status.successed) {
            lv_load.setStatus(LoadView.Status.loading);
        }
        if (uuid != null) {
            // The cached entity for the locale's language is drawn with islocation true, so it
            // never triggers not_data or the notification handler; the network refresh follows
            // right after.
            refreshData(MatchApi.getCachedLiveScoring(uuid, getContext().getResources().getConfiguration().locale.getLanguage()), true);
            listView.startRefresh();
        }

    }

    @Override
    public void onLoadMore() {
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Logs an analytics event, then sends a TAG_GET request with this fragment registered as
        // both failure listener types; the answer arrives in onSucceed or onFailed.
        HashMap<String, String> data = new HashMap<>();
        data.put("event", "排行榜刷新");
        MobclickAgent.onEventValue(getActivity(), "events", data, 1);
        VolleyRequest request = new VolleyRequest(TAG_GET);
        request.setListener((OnFailedListener) this);
        request.setListener((FailedListener) this);
        MatchApi.requestLiveScoring(request, uuid, getContext().getResources().getConfiguration().locale.getLanguage());
    }

    @Override
    public void onRefreshTime(TextView tips) {
        // Reads the time saved by saveRefreshTime from the same preference file and key; 0 is the
        // default before any refresh has succeeded.
        tips.setText(TimeUtil.obtainLastUpdateTimeStatuString(tips.getContext(), getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE).getLong(AppConstant.LastUpdateTimeKey.MATCH_RANKING + uuid, 0)));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each return to the fragment redraws the cache and refreshes
        // again.
        onItemFirstShow();
    }

    /**
     * Built with the constructing thread's looper, so messages run there. The callback only copies
     * the entity's notification into the marquee, and skips it when the view or the entity is
     * null.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            MatchPlayLiveScoringEntity entity = (MatchPlayLiveScoringEntity) msg.obj;
            if (scrollForeverTextView != null) {
                if (entity != null) {
                    scrollForeverTextView.setText(entity.getNotification());
                }
            }
            return true;
        }
    });

    /**
     * 刷新界面
     */
    private void refreshData(MatchPlayLiveScoringEntity entity, boolean islocation) {
        // islocation true marks cached data, which is drawn without the empty state or the delayed
        // notification. Fresh data that is null, or that has no mp_livescoring, switches to
        // not_data. With rows present, the load view turns successed and the adapter receives the
        // whole entity.
        if (entity != null) {
            // The marquee is hidden when TextUtils.isEmpty reports the notification empty, but its text is only
            // set later through the handler, so a cached entity can make the bar visible before
            // any text arrives.
            scrollForeverTextView.setVisibility(TextUtils.isEmpty(entity.getNotification()) ? View.GONE : View.VISIBLE);
            if (!islocation) {
                Message message = new Message();
                message.obj = entity;
                message.what = 0;
                // The notification reaches the marquee 300 ms later through the handler, not
                // directly.
                handler.sendMessageDelayed(message, 300);
            }
            // Share data is passed only when the host is TournamentInfoActivity.
            if (entity.getShare() != null && getActivity() instanceof TournamentInfoActivity) {
                ((TournamentInfoActivity) getActivity()).setShareData(entity.getShare());
            }
            if (entity.getHome_team() != null) {
                iv_home.setImageUrl(entity.getHome_team().getImage(), ImageLoaderHelper.getImageLoader());
                tv_home_name.setText(entity.getHome_team().getName());
                tv_home_score.setText(entity.getHome_team().getScore());
            }
            if (entity.getGuest_team() != null) {
                iv_visiting.setImageUrl(entity.getGuest_team().getImage(), ImageLoaderHelper.getImageLoader());
                tv_visiting_name.setText(entity.getGuest_team().getName());
                tv_visiting_score.setText(entity.getGuest_team().getScore());
            }
            // Any status other than finished, including null, counts as in progress: both winner
            // icons are hidden and the status line shows the time difference.
            if (!"finished".equals(entity.getStatus())) {
                icon_home_v.setVisibility(View.INVISIBLE);
                icon_visiting_v.setVisibility(View.INVISIBLE);
                // A zero difference hides the line. Otherwise the sign picks the quick or slow
                // word and the absolute value fills the format; for example, -2 gives the slow
                // word with 2.
                if (entity.calculateTimeDifference() == 0) {
                    tv_status.setVisibility(View.GONE);
                    tv_status.setText("");
                } else {
                    tv_status.setVisibility(View.VISIBLE);
                    tv_status.setText(String.format(getActivity().getString(R.string.mp_status), entity.obtainTimeZone(),
                            (entity.calculateTimeDifference() > 0 ? getActivity().getString(R.string.quick) : getActivity().getString(R.string.slow)), Math.abs(entity.calculateTimeDifference())));
                }
            } else {
                // Only reached when status is "finished"; a missing team or a non-numeric score
                // is read as NaN and handled like a tie.
                float home = entity.getHome_team() != null ? parseScore(entity.getHome_team().getScore()) : Float.NaN;
                float guest = entity.getGuest_team() != null ? parseScore(entity.getGuest_team().getScore()) : Float.NaN;
                // Scores are compared as floats, so "3" and "3.0" tie. Excluding NaN also means
                // the winning team object is non-null before its name is read. For example, a home
                // score of 2.5 against a guest score of 1 names the home team and shows its icon.
                if (home == guest || Float.isNaN(home) || Float.isNaN(guest)) {
                    tv_status.setText("");
                    tv_status.setVisibility(View.GONE);
                    icon_home_v.setVisibility(View.INVISIBLE);
                    icon_visiting_v.setVisibility(View.INVISIBLE);
                } else if (home > guest) {
                    tv_status.setVisibility(View.VISIBLE);
                    tv_status.setText(String.format(getActivity().getString(R.string.winer), entity.getHome_team().getName()));
                    icon_home_v.setVisibility(View.VISIBLE);
                    icon_visiting_v.setVisibility(View.INVISIBLE);
                } else if (home < guest) {
                    tv_status.setVisibility(View.VISIBLE);
                    tv_status.setText(String.format(getActivity().getString(R.string.winer), entity.getGuest_team().getName()));
                    icon_home_v.setVisibility(View.INVISIBLE);
                    icon_visiting_v.setVisibility(View.VISIBLE);
                }
            }
            if (entity.getMp_livescoring() != null) {
                if (!LoadView.Status.successed.equals(lv_load.getStatus()))
                    lv_load.setStatus(LoadView.Status.successed);
                adapter.setData(entity);
            } else if (!islocation) {
                lv_load.setStatus(LoadView.Status.not_data);
            }
        } else if (!islocation) {
            lv_load.setStatus(LoadView.Status.not_data);
        }
        // Runs on every path, including a null entity, so the pull indicator always stops after a
        // redraw.
        listView.stopRefresh();
    }

    private static float parseScore(String score) {
        // Returns NaN for null or for text that Float.parseFloat rejects, such as "abc", and
        // refreshData treats NaN like a tie.
        if (score == null) {
            return Float.NaN;
        }
        try {
            return Float.parseFloat(score);
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    private void saveRefreshTime() {
        // Stores the current time under the key that onRefreshTime reads; apply writes it in the
        // background.
        SharedPreferences sp = getActivity().getSharedPreferences(AppConstant.LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(AppConstant.LastUpdateTimeKey.MATCH_RANKING + uuid, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Assigned in initView and read both by refreshData and by the handler callback.
     */
    ScrollForeverTextView scrollForeverTextView;

    @Override
    public void onFailed(String tag, int code, Object data) {
        // Code 0 shows the generic server error toast; any other code shows the server's tips when
        // data is a Wrapper.
        switch (code) {
            case 0:
                ToastUtil.show(R.string.servererrortips);
                break;
            default:
                if (data instanceof Wrapper) {
                    ToastUtil.show(((Wrapper) data).getTips());
                }
                break;
        }
        listView.stopRefresh();
        // The error state replaces the list only when the adapter is empty, so rows already on
        // screen stay visible after a failed refresh; code 0 maps to network_error and every other
        // code to data_error.
        if (adapter.getCount() == 0) {
            lv_load.setStatus(code == 0 ? LoadView.Status.network_error : LoadView.Status.data_error);
        }
    }

    @Override
    public void onSucceed(String tag, boolean isLocation, Object result) {
        // The result is cast to the live-scoring entity and drawn as fresh data, and a null result
        // ends in not_data. The refresh time is saved afterwards, even when the result was null.
        if (tag != null) {
            refreshData((MatchPlayLiveScoringEntity) result, false);
            saveRefreshTime();
        }
    }


    @Override
    public void onClick(View v) {
        // Only ibtn_search reacts, opening user search with uuid passed as group_uuid.
        switch (v.getId()) {
            case R.id.ibtn_search:
                Intent intent = new Intent(getActivity(), UserSearchActivity.class);
                intent.putExtra("group_uuid", uuid);
                getActivity().startActivity(intent);
                break;
        }
    }
}
