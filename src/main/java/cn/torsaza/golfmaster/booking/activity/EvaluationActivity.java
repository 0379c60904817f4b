/*
 * Loads a course's score breakdown for the uuid passed in, then shows it on a radar chart and on a
 * pager with one page per scoring category. The load view shows loading until the request answers.
 * Success fills the chart's second data series, hands the same list to the pager adapter and
 * reveals the content; an error shows a toast and the network error state. Swiping the pager
 * selects the matching radar label and swaps the title and description texts, all taken from the
 * arrays that onCreate stores in the adapter's static fields.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.adapter.EvaluationSeekBarAdapter;
import cn.torsaza.golfmaster.booking.bean.CourseScore;
import cn.torsaza.golfmaster.booking.bean.ScoresBean;
import cn.torsaza.golfmaster.booking.view.EvaluateRadarChartView;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class EvaluationActivity extends StatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	public static  final String INTENT_UUID = "uuid";
	private TextView tv_courseName;
	private TextView tv_courseName_english;
	private TextView tv_evaluation;
	private TextView tv_title;
	private LinearLayout layout_describe;
	private EvaluateRadarChartView radarChartView;
	private ViewPager viewPager;
	private View scrollView;
	private LoadView loadView;
	private EvaluationSeekBarAdapter adapter;
	private String uuid;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evalustion);
		//初始化数据
		uuid = getIntent().getStringExtra("uuid");
		// These static arrays are filled before any data arrives, because initData and
		// onPageSelected index them by page position.
		EvaluationSeekBarAdapter.LABEL = GolfMasterApplication.getContext().getResources().getStringArray(R.array.evaluation_title);
		EvaluationSeekBarAdapter.DESCRIBE = GolfMasterApplication.getContext().getResources().getStringArray(R.array.evaluation_describe);

		initView();
		refreshData();

		Map<String, String> map = new HashMap<>();
		map.put("page", getPageName());
		MobclickAgent.onEventValue(this, "booking", map, 1);
	}

	private void initView(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.ibtn_back).setOnClickListener(this);
		tv_courseName = (TextView) findViewById(R.id.tv_course_name);
		tv_courseName_english = (TextView) findViewById(R.id.tv_courseName_english);
		tv_evaluation = (TextView) findViewById(R.id.tv_evaluation);
		layout_describe = (LinearLayout) findViewById(R.id.layout_describe);
		radarChartView=(EvaluateRadarChartView)findViewById(R.id.radarChartView);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		scrollView = findViewById(R.id.scrollView);
		loadView = (LoadView)findViewById(R.id.loadView);
		loadView.setStatus(LoadView.Status.loading);
	}

	private void refreshData() {
		// The request is tagged with this activity; its login-expired callback does nothing here.
		OkGo.<BaseResponse<CourseScore>>get(NetworkConstant.API_URL + "/v11/booking/courses/score")
				.tag(this)
				.params(INTENT_UUID, uuid)
				.execute(new JsonCallback<BaseResponse<CourseScore>>() {
					@Override
					public void onSuccess(Response<BaseResponse<CourseScore>> response) {
						initData(response.body().data);
					}

					@Override
					public void onError(int code, String msg) {
						if(TextUtils.isEmpty(msg))
							ToastUtil.show(R.string.servererrortips);
						else
							ToastUtil.show(msg);
						// The load view switches to its error state here, and no retry is started.
						loadView.setStatus(LoadView.Status.network_error);
					}

					@Override
					public void onNeedLogin() {

					}
				});

	}

	private void initData(CourseScore mCourseScore) {
		scrollView.setVisibility(View.VISIBLE);
		loadView.setStatus(LoadView.Status.successed);
		tv_title.setText(EvaluationSeekBarAdapter.LABEL[0]);
		tv_courseName.setText(mCourseScore.getName());
		tv_courseName_english.setText(mCourseScore.getForeign_name());
		adapter=new EvaluationSeekBarAdapter(getSupportFragmentManager());

		List<Double> data;
		// When scores are present, the overall score is shown and the chart's second series is
		// overwritten in place, one category per index.
		if (null!=mCourseScore.getScores()){
				// Concatenating with an empty string turns the score into text for setText.
				tv_evaluation.setText(""+mCourseScore.getScore());
			ScoresBean mScoresBean = mCourseScore.getScores();
				data = radarChartView.getChartData().get(1).getLinePoint();
				// The index order is green, fairway, environment, caddie, view, cost, club,
				// catering, so the chart series must hold at least eight points.
				data.set(0, mScoresBean.getGreen());
				data.set(1, mScoresBean.getFairway());
				data.set(2, mScoresBean.getEnvironment());
				data.set(3, mScoresBean.getCaddie());
				data.set(4, mScoresBean.getView());
				data.set(5, mScoresBean.getCost());
				data.set(6, mScoresBean.getClub());
				data.set(7, mScoresBean.getCatering());
				// Redraws the chart after its points were changed in place.
				radarChartView.invalidate();
		}
		else{
				data = radarChartView.getChartData().get(1).getLinePoint();
				// Without scores, the first adapter.getCount() points are set to 0.0 so no earlier
				// values remain.
				for (int i = 0; i < adapter.getCount(); i++) {
					data.set(i, 0.0);
				}
				// The empty string makes this text; the int 0 passed alone would be taken as a
				// resource id.
				tv_evaluation.setText("" + 0);
			}

		// The adapter gets the same list object that the chart draws from.
		adapter.setScores(data);


		viewPager.setAdapter(adapter);
		// A limit of one less than the page count keeps every page alive; for example, 8 pages get
		// a limit of 7.
		viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
		viewPager.addOnPageChangeListener(this);
		((TextView) layout_describe.getChildAt(0)).setText(EvaluationSeekBarAdapter.LABEL[0]);
		((TextView) layout_describe.getChildAt(1)).setText(EvaluationSeekBarAdapter.DESCRIBE[0]);
		tv_title.setText(EvaluationSeekBarAdapter.LABEL[0]);
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Only the label at the selected position is marked and every other label is cleared, so
		// exactly one stays highlighted.
		for (int i = 0; i < radarChartView.getLabels().size(); i++) {
			if (position == i) {
				radarChartView.getLabels().get(i).setSelected(true);
			} else {
				radarChartView.getLabels().get(i).setSelected(false);
			}
		}
		radarChartView.invalidate();
		((TextView) layout_describe.getChildAt(0)).setText(EvaluationSeekBarAdapter.LABEL[position]);
		((TextView) layout_describe.getChildAt(1)).setText(EvaluationSeekBarAdapter.DESCRIBE[position]);
		tv_title.setText(EvaluationSeekBarAdapter.LABEL[position]);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_back) {
			finish();
		}
	}


	@Override
	public String getPageName() {
		return "订场_提交球场评价";
	}
}
