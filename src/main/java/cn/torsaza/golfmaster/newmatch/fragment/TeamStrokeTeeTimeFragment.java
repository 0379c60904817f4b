/*
 * Shows a tournament's tee times, one round at a time, chosen from a spinner. The tournament id
 * comes from the host activity's intent in onActivityCreated, and initView then binds the views.
 * Each onStart calls onRefresh to request the data and shows the loading state. A successful reply
 * is rendered by refreshView: logo, tournament name, share data, an optional time-zone notice, and
 * a spinner of rounds whose selection fills the tee-time list adapter. Failures show a toast and
 * switch the load view to an error state.
 */
package cn.torsaza.golfmaster.newmatch.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.newmatch.adapter.TeamStrokeTeeTimeAdapter;
import cn.torsaza.golfmaster.newmatch.activity.TournamentInfoActivity;
import cn.torsaza.golfmaster.newmatch.api.MatchApi;
import cn.torsaza.golfmaster.newmatch.bean.TeamStrokeTeeTimeEntity;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.master.volley.image.ImageLoaderHelper;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.pojo.Wrapper;

import com.android.volley.toolbox.NetworkImageView;

public class TeamStrokeTeeTimeFragment extends StatFragment implements IXListViewListener, FailedListener, OnFailedListener {

    private TextView tv_match_name;
    private TextView tv_time_zone;
    private TextView tv_local_time_zone;
    private Spinner spinner;
    private XListView lv_content;
    private NetworkImageView iv_logo;
    private LoadView loadView;
    /**
     * When null, onRefresh sends nothing, and the loading state set in onStart stays.
     */
    private String uuid;
    TeamStrokeTeeTimeAdapter ttadapter;
    private TextView lb_time_zone_tips;

    @Override
    public String getPageName() {
        return "赛事_出发时间";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        uuid = getActivity().getIntent().getStringExtra("side_bar_uuid");
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_match_teetime, null);
    }

    private void initView() {
        if (getView() != null) {
            iv_logo = (NetworkImageView) getView().findViewById(R.id.iv_log);
            tv_local_time_zone = (TextView) getView().findViewById(R.id.tv_local_time_zone);
            lb_time_zone_tips = (TextView) getView().findViewById(R.id.lb_time_zone_tips);
            tv_match_name = (TextView) getView().findViewById(R.id.tv_match_name);
            tv_time_zone = (TextView) getView().findViewById(R.id.tv_time_zone);
            spinner = (Spinner) getView().findViewById(R.id.spinner);
            lv_content = (XListView) getView().findViewById(R.id.lv_content);
            loadView = (LoadView) getView().findViewById(R.id.loadView);
            ttadapter = new TeamStrokeTeeTimeAdapter();
            lv_content.setAdapter(ttadapter);
            // Both pull gestures are off, so onRefresh runs only when onStart calls it.
            lv_content.setPullLoadEnable(false);
            lv_content.setPullRefreshEnable(false);
            lv_content.setXListViewListener(this);
        }
    }

    private static final String TAG_GET = "get";

    @TargetApi(16)
    private void refreshView(TeamStrokeTeeTimeEntity entity) {
        // A null entity only marks no data; every other view keeps what it showed before.
        if (entity == null) {
            loadView.setStatus(LoadView.Status.not_data);
            return;
        } else {
            loadView.setStatus(LoadView.Status.successed);
            lv_content.stopRefresh();
            iv_logo.setImageUrl(entity.getImage(), ImageLoaderHelper.getImageLoader());
            tv_match_name.setText(entity.getTournament_name());
            if (getActivity() instanceof TournamentInfoActivity) {
                ((TournamentInfoActivity) getActivity()).setShareData(entity.getShare());
            }
            // The notice appears only for a nonzero calculateTimeDifference. Its sign picks the
            // quick or slow word and its absolute value fills the number; for example, -3 gives
            // the slow text with 3. Zero hides all three views.
            if (entity.calculateTimeDifference() != 0) {
                tv_time_zone.setText(String.format(getActivity().getString(R.string.local_time), entity.obtainTimeZone()));
                tv_local_time_zone.setText(String.format(getActivity().getString(R.string.tip_time_zone), entity.calculateTimeDifference() > 0 ? getActivity().getString(R.string.quick) : getActivity().getString(R.string.slow),
                        Math.abs(entity.calculateTimeDifference())));
                tv_local_time_zone.setVisibility(View.VISIBLE);
                tv_time_zone.setVisibility(View.VISIBLE);
                lb_time_zone_tips.setVisibility(View.VISIBLE);
            } else {
                tv_local_time_zone.setVisibility(View.GONE);
                tv_time_zone.setVisibility(View.GONE);
                lb_time_zone_tips.setVisibility(View.GONE);
            }

            // setPopupBackgroundResource and setDropDownVerticalOffset exist only from API 16
            // (Jelly Bean). That is the reason for the version checks and @TargetApi(16); older
            // devices keep the default popup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                spinner.setPopupBackgroundResource(R.drawable.bg_white_has_border_round);
            }
            // Each round is one spinner entry, shown by ArrayAdapter through its toString in
            // tv_name1 of spinner_drop_down_view; spinner_item lays out the open list.
            ArrayAdapter<TeamStrokeTeeTimeEntity.TeeTimesRoundEntity> adapter = new ArrayAdapter<TeamStrokeTeeTimeEntity.TeeTimesRoundEntity>(getActivity(),
                    R.layout.spinner_drop_down_view, R.id.tv_name1, entity.getTee_times());
            adapter.setDropDownViewResource(R.layout.spinner_item);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                spinner.setDropDownVerticalOffset(40);
            }
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a round replaces the list's rows with that round's tee times.
                    if (parent.getSelectedItem() instanceof TeamStrokeTeeTimeEntity.TeeTimesRoundEntity) {
                        ttadapter.setData(((TeamStrokeTeeTimeEntity.TeeTimesRoundEntity) parent.getSelectedItem()).getTee_times());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Fills the list from the current selection at once, without waiting for the selection
            // callback. With no rounds the selected item is null and the list is left as it was.
            if (spinner.getSelectedItem() instanceof TeamStrokeTeeTimeEntity.TeeTimesRoundEntity) {
                ttadapter.setData(((TeamStrokeTeeTimeEntity.TeeTimesRoundEntity) spinner.getSelectedItem()).getTee_times());
            }
        }
    }

    @Override
    public void onFailed(String tag, int errcodeTAG, Object msgObj) {
        switch (errcodeTAG) {
            case 0:
                ToastUtil.show(R.string.servererrortips);
                break;
            default:
                if (msgObj instanceof Wrapper) {
                    ToastUtil.show(((Wrapper) msgObj).getTips());
                }
                break;
        }
        // Unlike success, a failure always replaces the screen with an error state, even when rows
        // are shown: code 0 gives network_error, any other code data_error.
        loadView.setStatus(errcodeTAG != 0 ? LoadView.Status.data_error : LoadView.Status.network_error);
    }


    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        if (uuid != null) {
            // Sends the uuid and the device locale's language code. The reply arrives in onSucceed
            // or onFailed.
            VolleyRequest volleyRequest = new VolleyRequest(TAG_GET);
            volleyRequest.setListener((OnFailedListener) this);
            volleyRequest.setListener((FailedListener) this);
            MatchApi.requestTeamStrokeTeeTime(volleyRequest, uuid, getContext().getResources().getConfiguration().locale.getLanguage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onRefresh();
        // The loading state is set right after the request is queued; refreshView or onFailed
        // replaces it when the reply is handled.
        loadView.setStatus(LoadView.Status.loading);
    }

    @Override
    public void onSucceed(String tag, boolean cache, Object GSONOBJ) {

        // Only a TeamStrokeTeeTimeEntity is rendered; null or any other payload is ignored. The
        // cache flag is not checked, so cached and network replies render the same way.
        if (GSONOBJ instanceof TeamStrokeTeeTimeEntity) {
            refreshView((TeamStrokeTeeTimeEntity) GSONOBJ);
        }

    }
}
