/*
 * Shows a tournament group's tee times round by round. onActivityCreated reads the group uuid from
 * the fragment arguments. The first time the page becomes visible, onRefresh fetches the data, and
 * refreshView then fills the header, the time-zone rows, the round spinner and the tee-time list.
 * LoadView's status decides whether the content layout is shown. The held entity
 * teamStrokeTeeTimeEntity decides whether a later visibility change fetches again or only restores
 * the share tag. Requests are tagged with the fragment so that onStop can cancel them.
 */
package cn.torsaza.golfmaster.tournament.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.fragment.ViewPagerFragment;
import cn.torsaza.golfmaster.tournament.adapter.TeamStrokeTeeTimeAdapter;
import cn.torsaza.golfmaster.tournament.bean.TeamStrokeTeeTimeEntity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.sunfusheng.glideimageview.GlideImageLoader;

/**
 * Implements IXListViewListener so that the list's refresh and load-more callbacks land here. Both
 * pull gestures are switched off, so onRefresh is reached only from the reload button and from
 * visibility changes.
 */
public class TeamStrokeTeeTimeFragment extends ViewPagerFragment implements IXListViewListener {

    private final static String TAG = TeamStrokeTeeTimeFragment.class.getSimpleName();
    private ImageView iv_logo;
    private TextView tv_match_name;
    private XListView lv_content;
    private TeamStrokeTeeTimeAdapter ttadapter;
    /**
     * Holds the data from the last successful response. Null means nothing has been shown yet: a
     * visibility change then fetches again, and a cached response is accepted.
     */
    private TeamStrokeTeeTimeEntity teamStrokeTeeTimeEntity;
    private LoadView loadView;
    private Spinner spinner;
    private TextView lb_time_zone_tips;
    private TextView tv_time_zone;
    private TextView tv_local_time_zone;
    /**
     * Group uuid taken from the "side_bar_uuid" argument. When it is null, onRefresh shows
     * not_data without sending a request.
     */
    private String uuid;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied against the container.
        return inflater.inflate(R.layout.fragment_new_match_teetime, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_logo = view.findViewById(R.id.iv_log);
        tv_local_time_zone = view.findViewById(R.id.tv_local_time_zone);
        lb_time_zone_tips = view.findViewById(R.id.lb_time_zone_tips);
        tv_match_name = view.findViewById(R.id.tv_match_name);
        tv_time_zone = view.findViewById(R.id.tv_time_zone);
        spinner = view.findViewById(R.id.spinner);
        lv_content = view.findViewById(R.id.lv_content);
        loadView = view.findViewById(R.id.loadview);

        ttadapter = new TeamStrokeTeeTimeAdapter();
        lv_content.setAdapter(ttadapter);
        // The list only displays data; neither pull-to-refresh nor pull-to-load-more can start a
        // request.
        lv_content.setPullLoadEnable(false);
        lv_content.setPullRefreshEnable(false);
        lv_content.setXListViewListener(this);

        // Retry path: it switches to loading first, so the content hides, and then requests the
        // data again.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });


        // The content layout is visible only in the successed state; loading, not_data,
        // network_error and any other status hide it.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status){
                    case successed:
                        view.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
                        break;
                    default:
                        view.findViewById(R.id.layout_content).setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Starts in the loading state; refreshView is what later moves it to successed or
        // not_data.
        loadView.setStatus(LoadView.Status.loading);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        uuid = getArguments().getString("side_bar_uuid");
    }

    private void refreshView(TeamStrokeTeeTimeEntity entity) {
        // Null data shows not_data and leaves the header, spinner and list as they were.
        if (entity == null) {
            loadView.setStatus(LoadView.Status.not_data);
            return;
        }
        loadView.setStatus(LoadView.Status.successed);
        lv_content.stopRefresh();

        GlideImageLoader.create(iv_logo).loadImage(entity.getImage(), R.drawable.bg_default_match );

        tv_match_name.setText(entity.getTournament_name());
        // The share data is kept as the tag of the activity's image_share view, so the page that
        // last set it owns it. onVisibleToUserChanged sets it again when this page returns.
        getActivity().findViewById(R.id.image_share).setTag(entity.getShare());
        // The time-zone rows appear only for a non-zero difference. For example, 3 picks the
        // "quick" text with 3 and -3 picks "slow" with abs = 3, while 0 hides all three views.
        if (entity.calculateTimeDifference() != 0){
            tv_time_zone.setText(String.format(getActivity().getString(R.string.local_time), entity.obtainTimeZone()));
            tv_local_time_zone.setText(String.format(getActivity().getString(R.string.tip_time_zone),
                        (entity.calculateTimeDifference() > 0 ? getActivity().getString(R.string.quick) : getActivity().getString(R.string.slow)),
                        Math.abs(entity.calculateTimeDifference())));
            tv_local_time_zone.setVisibility(View.VISIBLE);
            tv_time_zone.setVisibility(View.VISIBLE);
            lb_time_zone_tips.setVisibility(View.VISIBLE);
        }else{
            tv_local_time_zone.setVisibility(View.GONE);
            tv_time_zone.setVisibility(View.GONE);
            lb_time_zone_tips.setVisibility(View.GONE);
        }

        // Spinner.setPopupBackgroundResource exists only from API level 16, hence the version
        // guard.
        if (Build.VERSION.SDK_INT >= 16)
        {
            spinner.setPopupBackgroundResource(R.drawable.bg_white_has_border_round);
        }

        // ArrayAdapter writes each round's toString() into the tv_name1 TextView of the spinner
        // layout.
        ArrayAdapter<TeamStrokeTeeTimeEntity.TeeTimesRoundEntity> adapter = new ArrayAdapter<TeamStrokeTeeTimeEntity.TeeTimesRoundEntity>(getActivity(),
                R.layout.spinner_drop_down_view, R.id.tv_name1, entity.getTee_times());
        adapter.setDropDownViewResource(R.layout.spinner_item);
        // The drop-down offset is given in pixels.
        spinner.setDropDownVerticalOffset(40);
        spinner.setAdapter(adapter);

        // With zero rounds this branch is also taken: the spinner is disabled and has no selected
        // item.
        if(adapter.getCount() <= 1){//如果只有1轮则不显示下拉按钮
            spinner.setEnabled(false);
            getView().findViewById(R.id.toView).setVisibility(View.GONE);
        }else {
            spinner.setEnabled(true);
            getView().findViewById(R.id.toView).setVisibility(View.VISIBLE);
        }

        // Each new selection replaces the list contents with that round's tee times.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(parent.getSelectedItem() instanceof TeamStrokeTeeTimeEntity.TeeTimesRoundEntity){
                    ttadapter.setList(((TeamStrokeTeeTimeEntity.TeeTimesRoundEntity) parent.getSelectedItem()).getTee_times());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Fills the list at once from the current selection instead of waiting for the listener.
        // With no rounds getSelectedItem() is null, the instanceof check fails, and the list keeps
        // its previous contents.
        if(spinner.getSelectedItem() instanceof TeamStrokeTeeTimeEntity.TeeTimesRoundEntity){
            ttadapter.setList(((TeamStrokeTeeTimeEntity.TeeTimesRoundEntity) spinner.getSelectedItem()).getTee_times());
        }

    }

    /**
     * Left empty because pull-to-load is disabled in onViewCreated.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        if (uuid == null) {
            loadView.setStatus(LoadView.Status.not_data);
            return;
        }
        // Sends a GET with the group uuid and the device locale's language code. It is tagged with
        // this fragment so that onStop can cancel it.
        GetRequest<BaseResponse<TeamStrokeTeeTimeEntity>> getRequest = OkGo.<BaseResponse<TeamStrokeTeeTimeEntity>>get(NetworkConstant.API_URL + "/v10/tournament/tee_times/tp_tees").tag(this);
        ((GetRequest)((GetRequest) getRequest.params("group_uuid", uuid))
                .params("language", (getContext().getResources().getConfiguration()).locale.getLanguage()))
                .execute(new JsonCallback<BaseResponse<TeamStrokeTeeTimeEntity>>() {
                    @Override
                    public void onFinish() {
                        // Stops the list's refresh indicator after both success and error.
                        lv_content.stopRefresh();
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<TeamStrokeTeeTimeEntity>> response) {
                        // A cached copy is applied only while nothing has been shown yet; once
                        // data is held, only a non-cached response replaces it.
                        if (response.isFromCache() && teamStrokeTeeTimeEntity != null) {
                            return;
                        }
                        // Stored before refreshView runs so the visibility logic sees it. If data
                        // is null the field stays null, and the next visibility change fetches
                        // again.
                        teamStrokeTeeTimeEntity = response.body().data;
                        refreshView(teamStrokeTeeTimeEntity);
                    }

                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onError(int code, String message) {
                        // Shows the server message if there is one, otherwise a generic error
                        // string. The network_error state then offers the reload action.
                        if (!TextUtils.isEmpty(message))
                            ToastUtil.show(message);
                        else
                            ToastUtil.show(R.string.servererrortips);
                        loadView.setStatus(LoadView.Status.network_error);
                    }

                });
    }


    /**
     * 当前Fragment处于可见或不可见的状态时会触发此方法
     * 所以，可以在此方法内进行懒加载
     *
     * @param isVisibleToUser 是否可见，true为可见，false为不可见
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean isInit) {
        // On becoming visible it fetches only if nothing is held yet; otherwise it puts this
        // page's share data back on image_share. Becoming invisible does nothing.
        if (isVisibleToUser) {
            if(teamStrokeTeeTimeEntity == null){
                onRefresh();
            }else {
                getActivity().findViewById(R.id.image_share).setTag(teamStrokeTeeTimeEntity.getShare());
            }
        }

    }

    @Override
    public void onStop() {
        // Cancels any in-flight request tagged with this fragment before stopping. If that
        // interrupts the first load, the entity stays null and the next visibility change fetches
        // again.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }
}
