/*
 * Shows the tee-time sheet for one stroke-play group, read from the "side_bar_uuid" argument.
 * onRefresh fetches the group's tee times and keeps the result in singleStrokeTeeTimesEntity.
 * refreshView fills the header, the time-zone notice and a round spinner, and picking a round
 * pushes that round's tee times into the list adapter. The LoadView status alone decides whether
 * layout_content is shown. The first fetch happens when the page becomes visible with nothing
 * loaded. onStop cancels any request still tagged with this fragment.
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
import cn.torsaza.golfmaster.tournament.adapter.SingleStrokeTeeTimeAdapter;
import cn.torsaza.golfmaster.tournament.bean.SingleStrokeTeeTimesEntity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageLoader;

public class SingleStrokeTeeTimeFragment extends ViewPagerFragment implements IXListViewListener {
    private ImageView iv_logo;
    private TextView tv_match_name;
    private TextView tv_time_zone;
    private TextView tv_local_time_zone;
    private TextView lb_time_zone_tips;
    private Spinner spinner;
    private XListView lv_content;
    private SingleStrokeTeeTimeAdapter ttadapter;
    private LoadView loadView;
    /**
     * Last loaded data; while non-null, cached responses are ignored and becoming visible reuses
     * it instead of fetching.
     */
    private SingleStrokeTeeTimesEntity singleStrokeTeeTimesEntity;
    private String uuid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null root means the XML root's layout params are not resolved against the container.
        return inflater.inflate(R.layout.fragment_new_match_teetime, null);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iv_logo = (ImageView) view.findViewById(R.id.iv_log);
        tv_local_time_zone = (TextView) view.findViewById(R.id.tv_local_time_zone);
        lb_time_zone_tips = (TextView) view.findViewById(R.id.lb_time_zone_tips);
        tv_match_name = (TextView) view.findViewById(R.id.tv_match_name);
        tv_time_zone = (TextView) view.findViewById(R.id.tv_time_zone);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        lv_content = (XListView) view.findViewById(R.id.lv_content);
        loadView = (LoadView) view.findViewById(R.id.loadview);
        ttadapter = new SingleStrokeTeeTimeAdapter();
        lv_content.setAdapter(ttadapter);
        // Both pull gestures are off, so onRefresh runs only from the reload button or a
        // visibility change.
        lv_content.setPullLoadEnable(false);
        lv_content.setPullRefreshEnable(false);
        lv_content.setXListViewListener(this);
        // Retries the fetch after a failure and shows the loading state while it runs.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
                loadView.setStatus(LoadView.Status.loading);
            }
        });
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // Only successed shows the content; loading, not_data, network_error and any other
                // status hide it.
                switch (status) {
                    case successed:
                        view.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
                        break;
                    case loading:
                    case not_data:
                    case network_error:
                    default:
                        view.findViewById(R.id.layout_content).setVisibility(View.GONE);
                }
            }
        });
        // Content stays hidden until refreshView sets successed.
        loadView.setStatus(LoadView.Status.loading);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        uuid = getArguments().getString("side_bar_uuid");
    }

    /**
     * A null entity only switches to not_data and leaves the rest of the view untouched.
     */
    private void refreshView(SingleStrokeTeeTimesEntity singleStrokeTeeTimesEntity) {
        if (singleStrokeTeeTimesEntity == null) {
            loadView.setStatus(LoadView.Status.not_data);
            return;
        }
        loadView.setStatus(LoadView.Status.successed);
        GlideImageLoader.create(iv_logo).loadImage(singleStrokeTeeTimesEntity.getImage(), R.drawable.bg_default_match);
        tv_match_name.setText(singleStrokeTeeTimesEntity.getTournament_name());
        // The share data goes on the activity's image_share view as a tag; onVisibleToUserChanged
        // sets it again when this page comes back into view.
        getActivity().findViewById(R.id.image_share).setTag(singleStrokeTeeTimesEntity.getShare());
        // A non-zero difference shows the tournament time zone and how far it is from local time.
        // Example: -3 picks the slow string with the value 3 from Math.abs; 0 hides all three
        // time-zone views.
        if (singleStrokeTeeTimesEntity.calculateTimeDifference() != 0) {
            tv_time_zone.setText(String.format(getActivity().getString(R.string.local_time), singleStrokeTeeTimesEntity.obtainTimeZone()));
            tv_local_time_zone.setText(String.format(getActivity().getString(R.string.tip_time_zone), singleStrokeTeeTimesEntity.calculateTimeDifference() > 0 ? getActivity().getString(R.string.quick) : getActivity().getString(R.string.slow), Math.abs(singleStrokeTeeTimesEntity.calculateTimeDifference())));
            tv_local_time_zone.setVisibility(View.VISIBLE);
            tv_time_zone.setVisibility(View.VISIBLE);
            lb_time_zone_tips.setVisibility(View.VISIBLE);
        } else {
            tv_local_time_zone.setVisibility(View.GONE);
            tv_time_zone.setVisibility(View.GONE);
            lb_time_zone_tips.setVisibility(View.GONE);
        }
        // setPopupBackgroundResource exists only from API 16 (Jelly Bean).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinner.setPopupBackgroundResource(R.drawable.bg_white_has_border_round);
        }
        // Each round's toString() is shown in tv_name1 of every spinner row.
        ArrayAdapter<SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity> adapter = new ArrayAdapter<SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity>(getActivity(), R.layout.spinner_drop_down_view, R.id.tv_name1, singleStrokeTeeTimesEntity.getTee_times());
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setDropDownVerticalOffset(25);
        spinner.setAdapter(adapter);
        // With zero or one round there is nothing to choose, so the spinner is disabled and toView
        // is shown instead.
        if (adapter.getCount() <= 1) {
            spinner.setEnabled(false);
            getView().findViewById(R.id.toView).setVisibility(View.VISIBLE);
        } else {
            spinner.setEnabled(true);
            getView().findViewById(R.id.toView).setVisibility(View.GONE);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The instanceof check also rejects a null selection.
                if (parent.getSelectedItem() instanceof SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity) {
                    ttadapter.setList(((SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity) parent.getSelectedItem()).getTee_times());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Fills the list at once from the current selection instead of waiting for a selection
        // callback; with no rounds the selected item is null and the list is left as it was.
        if (spinner.getSelectedItem() instanceof SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity) {
            ttadapter.setList(((SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity) spinner.getSelectedItem()).getTee_times());
        }
    }

    @Override
    public void onRefresh() {
        // Re-reads the argument because this can run from onVisibleToUserChanged before
        // onActivityCreated has stored it.
        uuid = getArguments().getString("side_bar_uuid");
        if (uuid == null) {
            loadView.setStatus(LoadView.Status.not_data);
            return;
        }
        // Tagged with this fragment so cancelTag in onStop can drop it; the language param comes
        // from the device locale's language code.
        OkGo.<BaseResponse<SingleStrokeTeeTimesEntity>>get(NetworkConstant.API_URL + "/v10/tournament/tee_times").tag(this)
                .params("group_uuid", uuid)
                .params("language",getContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<SingleStrokeTeeTimesEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<SingleStrokeTeeTimesEntity>> response) {
                        // A cached response only fills an empty screen, while a network response
                        // always replaces the data and redraws.
                        if (!response.isFromCache() || singleStrokeTeeTimesEntity == null) {
                            singleStrokeTeeTimesEntity = response.body().data;
                            refreshView(singleStrokeTeeTimesEntity);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errDesc) {
                        if (TextUtils.isEmpty(errDesc)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(errDesc);
                        }
                        // An error after a successful load keeps the old data on screen and only
                        // shows the toast.
                        if (loadView.getStatus() != LoadView.Status.successed) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Ends the list's refresh indicator whether the request succeeded or
                        // failed.
                        lv_content.stopRefresh();
                    }

                    @Override
                    public void onNeedLogin() {
                    }
                });
    }

    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invoke) {
        if (visibleToUser) {
            if (singleStrokeTeeTimesEntity != null) {
                // image_share is a single view in the host activity that the other pages also tag,
                // so this page's share data is put back each time it is shown.
                getActivity().findViewById(R.id.image_share).setTag(singleStrokeTeeTimesEntity.getShare());
            } else {
                onRefresh();
            }
        }
    }

    @Override
    public void onStop() {
        // Cancels this fragment's pending requests before it stops, so no callback updates a
        // stopped view.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public void onLoadMore() {
    }
}
