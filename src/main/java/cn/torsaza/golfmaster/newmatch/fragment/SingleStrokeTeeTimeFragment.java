/*
 * Shows a tournament's tee times by round for the "side_bar_uuid" intent extra. Each time the
 * fragment starts it sends one network request, and refreshView draws the result: logo, name, a
 * time-zone notice, and a spinner of rounds whose selection fills the list through TeeTimeAdapter.
 * Pull-refresh and load-more are disabled, so onStart is the only trigger for a request. Failures
 * show a toast and switch the load view to an error state.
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
import cn.torsaza.golfmaster.newmatch.adapter.TeeTimeAdapter;
import cn.torsaza.golfmaster.newmatch.activity.TournamentInfoActivity;
import cn.torsaza.golfmaster.newmatch.api.MatchApi;
import cn.torsaza.golfmaster.newmatch.bean.SingleStrokeTeeTimesEntity;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.master.volley.image.ImageLoaderHelper;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.pojo.Wrapper;

import com.android.volley.toolbox.NetworkImageView;

public class SingleStrokeTeeTimeFragment extends StatFragment implements IXListViewListener, FailedListener, OnFailedListener {

	/**
	 * Request tag; onSucceed tells results apart by bean type, not by this tag.
	 */
	private static final String TAG_GET = "get";
	TeeTimeAdapter ttadapter;
	private NetworkImageView iv_logo;
	private TextView tv_local_time_zone;
	private TextView lb_time_zone_tips;
	private TextView tv_match_name;
	private TextView tv_time_zone;
	private Spinner spinner;
	private XListView lv_content;
	private LoadView loadView;
	private String uuid;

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
		// Views are looked up only when the layout exists; otherwise every view field stays null.
		if (getView() != null) {

			iv_logo = (NetworkImageView) getView().findViewById(R.id.iv_log);
			tv_local_time_zone = (TextView) getView().findViewById(R.id.tv_local_time_zone);
			lb_time_zone_tips = (TextView) getView().findViewById(R.id.lb_time_zone_tips);
			tv_match_name = (TextView) getView().findViewById(R.id.tv_match_name);
			tv_time_zone = (TextView) getView().findViewById(R.id.tv_time_zone);

			spinner = (Spinner) getView().findViewById(R.id.spinner);
			lv_content = (XListView) getView().findViewById(R.id.lv_content);
			loadView = (LoadView) getView().findViewById(R.id.loadView);
			ttadapter = new TeeTimeAdapter();
			lv_content.setAdapter(ttadapter);
			// Both pull gestures are off, so the list only holds rows and onStart calls onRefresh
			// directly.
			lv_content.setPullLoadEnable(false);
			lv_content.setPullRefreshEnable(false);
			lv_content.setXListViewListener(this);

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Without a uuid no request is sent, and the loading status set next stays in place.
		onRefresh();//进来就直接联网刷新
		loadView.setStatus(LoadView.Status.loading);
	}

	@Override
	public void onRefresh() {
		if (uuid != null) {
			VolleyRequest request = new VolleyRequest(TAG_GET);
			request.setOnFailedListener((OnFailedListener) this);
			request.setFailedListener((FailedListener) this);
			// The request carries the device language and reports failures to this fragment
			// through both listener types.
			MatchApi.requestTeeTimes(request, uuid, getContext().getResources().getConfiguration().locale.getLanguage());
		}

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onSucceed(String tag, boolean cache, Object bean) {
		// Drawing needs an attached activity for strings and share data, so results that arrive
		// after detachment are dropped.
		if (bean instanceof SingleStrokeTeeTimesEntity && getActivity() != null) {
			refreshView((SingleStrokeTeeTimesEntity) bean);
		}

	}

	/**
	 * 刷新ui
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void refreshView(SingleStrokeTeeTimesEntity data) {
		if (data == null) {
			loadView.setStatus(LoadView.Status.not_data);
		} else {
			loadView.setStatus(LoadView.Status.successed);
			lv_content.stopRefresh();
			iv_logo.setImageUrl(data.getImage(), ImageLoaderHelper.getImageLoader());
			tv_match_name.setText(data.getTournament_name());
			if (getActivity() instanceof TournamentInfoActivity) {
				((TournamentInfoActivity) getActivity()).setShareData(data.getShare());
			}

			// A non-zero difference shows the zone notice. Its sign picks the quick or slow
			// wording and its absolute value is printed: -3 gives slow and 3.
			if (data.calculateTimeDifference() != 0) {
				tv_time_zone.setText(String.format(getActivity().getString(R.string.local_time), data.obtainTimeZone()));
				tv_local_time_zone.setText(String.format(getActivity().getString(R.string.tip_time_zone),
						data.calculateTimeDifference() > 0 ? //有可能快 有可能慢
								getActivity().getString(R.string.quick) :
								getActivity().getString(R.string.slow),
						Math.abs(data.calculateTimeDifference()))); //取绝对值
				tv_local_time_zone.setVisibility(View.VISIBLE);
				tv_time_zone.setVisibility(View.VISIBLE);
				lb_time_zone_tips.setVisibility(View.VISIBLE);
			} else {
				tv_local_time_zone.setVisibility(View.GONE);
				tv_time_zone.setVisibility(View.GONE);
				lb_time_zone_tips.setVisibility(View.GONE);
			}
			// setPopupBackgroundResource needs API 16, as the TargetApi annotation states; older
			// devices keep the default popup.
			if (Build.VERSION.SDK_INT >= 16) {
				spinner.setPopupBackgroundResource(R.drawable.bg_white_has_border_round);
			}
			// ArrayAdapter writes each round's toString into tv_name1 of the closed spinner, and
			// spinner_item lays out the open list.
			ArrayAdapter<SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity> arrayAdapter = new ArrayAdapter<>(
					getActivity(),
					R.layout.spinner_drop_down_view,
					R.id.tv_name1,
					data.getTee_times());
			arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
			spinner.setDropDownVerticalOffset(25);

			spinner.setAdapter(arrayAdapter);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (parent.getSelectedItem() instanceof SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity) {
						SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity round =
								(SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity) parent.getSelectedItem();
						ttadapter.setData(round.getTee_times());
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			// Fills the list from the current selection at once instead of waiting for the
			// selection callback.
			if (spinner.getSelectedItem() instanceof SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity) {
				SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity round =
						(SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity) spinner.getSelectedItem();
				ttadapter.setData(round.getTee_times());
			}
		}
	}

	@Override
	public void onFailed(String tag, int requestCode, Object bean) {
		// Code 0 is a network failure with a generic toast; other codes show the Wrapper's tips
		// when present.
		switch (requestCode) {
			case 0://网络异常
				ToastUtil.show(R.string.servererrortips);
				break;
			default:
				if (bean instanceof Wrapper) {
					ToastUtil.show(((Wrapper) bean).getTips());
				}
				break;
		}

		// Every failure sets an error status, even when rows from an earlier load are already
		// shown.
		loadView.setStatus(requestCode == 0 ? LoadView.Status.network_error : LoadView.Status.data_error);
	}
}
