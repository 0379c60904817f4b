/*
 * Shows one match's details. onCreate reads the match uuid from the intent's "match_uuid" extra
 * and starts loadDetail, which requests the detail through MatchListApi and shows the loading
 * state. onSucceed keeps the returned bean and fills the name, time, HTML description, course and
 * image; a reload tap on the load view runs the same request again. onFailed shows a toast for
 * data or network errors, and changes the load view only if no detail has been shown yet.
 */
package cn.torsaza.golfmaster.match.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.match.api.MatchListApi;
import cn.torsaza.golfmaster.match.beans.MatchDetailedBean;
import cn.torsaza.golfmaster.models.net.request.DataRequest;
import cn.torsaza.golfmaster.models.net.request.ErrorType;
import cn.torsaza.golfmaster.models.net.request.FailedListener;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.master.volley.image.ImageLoaderHelper;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.MyNetworkImageView;
import cn.torsaza.golfmaster.view.LoadView.Status;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MatchDetailedActivity extends StatActivity implements SucceedListener, FailedListener {

	
	private MatchDetailedBean detail;
	private TextView nameView;
	private TextView timeView;
	private MyNetworkImageView imageView;
	private TextView courseView;
	private TextView descriptionView;
	private LoadView loadView;
	private String matchUuid;

	/**
	 * Can be called again from the load view's reload tap; each call builds a new request with
	 * this activity as both listeners.
	 */
	final void loadDetail() {

		loadView.setStatus(Status.loading);

		DataRequest request = new DataRequest();
		request.execute();
		request.setFailedListener(this);
		request.setSucceedListener(this);
		MatchListApi.requestDetail(request, matchUuid);
	}

	/**
	 * Finding the name view here is what makes nameView non-null after the first success, and
	 * onFailed uses that to keep shown details visible.
	 */
	private void showDetail() {
		findViewById(R.id.container).setVisibility(View.VISIBLE);

		nameView = (TextView) findViewById(R.id.name);
		nameView.setText(detail.getName());

		timeView = (TextView) findViewById(R.id.time);
		timeView.setText(detail.obtainTimeWithStarting());

		descriptionView = (TextView) findViewById(R.id.description);

		// A null description clears the text instead of passing null to Html.fromHtml.
		if (detail.getDescription() != null)
			descriptionView.setText(Html.fromHtml(detail.getDescription()));
		else
			descriptionView.setText(null);

		courseView = (TextView) findViewById(R.id.course);
		courseView.setText(detail.getCourse());

		imageView = (MyNetworkImageView) findViewById(R.id.image);

		// The same default image is shown while loading and when the image fails to load.
		imageView.setDefaultImageResId(R.drawable.match_detail_default_image);
		imageView.setErrorImageResId(R.drawable.match_detail_default_image);
		imageView.setImageUrl(detail.getImage(), ImageLoaderHelper.getImageLoader());

	}

	@Override
	public String getPageName() {
		return getString(R.string.title_activity_match_detailed);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "赛事详情");
		MobclickAgent.onEventValue(this, "events", map, 1);
		setContentView(R.layout.activity_match_detailed);

		TextView titleView = (TextView) findViewById(R.id.nameView);
		titleView.setText(getString(R.string.match_details));
		titleView.setVisibility(View.VISIBLE);
		setTitle(titleView.getText());
		// The sign-up view in this layout is always hidden on this screen.
		View signUp=findViewById(R.id.signUp);
		signUp.setVisibility(View.GONE);
		
		matchUuid = getIntent().getStringExtra("match_uuid");
		loadView = (LoadView) findViewById(R.id.dataView);

		loadView.setOnReLoadClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadDetail();
			}
		});
		loadDetail();

	}

	@Override
	public void onFailed(String tag, ErrorType errorType, int error) {
		switch (errorType) {
		case DATA_ERROR:
			ToastUtil.show(R.string.no_data);
			break;
		case NETWORK_ERROR:
			ToastUtil.show(R.string.net_failed);
			break;
		}

		// keep already shown details; only show the error state before the first success
		if (nameView == null)
			loadView.setStatus(errorType == ErrorType.DATA_ERROR ? Status.data_error : Status.network_error);

	}

	@Override
	public void onSucceed(String tag, boolean isCache, Object data) {

		// Success always shows the loaded state and refills every field, so a later reload
		// replaces the earlier values.
		detail = (MatchDetailedBean) data;
		loadView.setStatus(Status.successed);
		showDetail();

	}

}
