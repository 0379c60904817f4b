/*
 * Lottery page for one match. The match id from the launch intent is formatted into the prize URL,
 * passed to the request queue and used to look up the user's ticket count. onCreate reads the
 * extras, binds views, shows the ticket state and then loads prizes, showing any cached prize list
 * at once. The claim button applies for a ticket when the user is logged in and opens login
 * otherwise; a successful login with zero tickets applies automatically.
 */
package cn.torsaza.golfmaster.match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.Urls;
import cn.master.volley.commons.CacheHelper;
import cn.torsaza.golfmaster.match.manager.impl.RequestManager;
import cn.torsaza.golfmaster.match.adapter.PrizeAdapter;
import cn.torsaza.golfmaster.match.request.api.impl.LotteryRequest;
import cn.torsaza.golfmaster.match.request.api.impl.PrizeListRequest;
import cn.torsaza.golfmaster.tournament.bean.ContentMixingBeans;
import cn.torsaza.golfmaster.tournament.bean.ContentMixingItemBean;
import cn.torsaza.golfmaster.tournament.bean.ContentMixingPOJO;
import cn.torsaza.golfmaster.models.net.request.FailedListener;
import cn.master.volley.models.http.listener.OnNeedLoginListener;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.master.volley.models.http.listener.ParserFactory;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.UserModel;
import cn.master.util.common.ActivityCodeManager;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.LoadView;

import java.util.ArrayList;

/**
 * The activity itself receives lottery results and login demands, while prize-list results go to a
 * separate LotteryResultCallback.
 */
public class LuckDrawActivity extends BaseFragmentActivity implements View.OnClickListener, OnNeedLoginListener, SucceedListener {

	private static final String TAG = LuckDrawActivity.class.getName();
	private ImageButton			backButton;
	private TextView			titleText;
	ImageButton					drawButton		= null;									// 领取抽奖券
	private TextView			countText		= null;									// 抽奖券数量
	private LinearLayout		prizeContainer	= null;									// 奖品列表
	private Button				actionButton	= null;									// 标题栏动作按钮
	private LinearLayout		countLayout		= null;									// 抽奖券布局

	LoadView					loadView		= null;									// 错误处理控件

	/**
	 * Empty after readIntentExtras when the extra is absent, so the URL and count lookup never get
	 * null.
	 */
	private String				matchUuid		= null;									// 比赛编号
	private PrizeAdapter		prizeAdapter	= new PrizeAdapter();					// 奖品数据适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initViews reads matchUuid through refreshDrawCount, and initTitle needs
		// titleText bound before it loads prizes.
		super.setContentView(R.layout.activity_luckdraw);

		// 读取页面启动参数
		readIntentExtras();

		// 初始化界面
		initViews();

		// 初始化标题
		initTitle();
	}

	/** 读取页面启动参数 */
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			matchUuid = "";
		} else {
			matchUuid = extras.getString("match_uuid") == null ? "" : extras
					.getString("match_uuid");
		}
	}

	/** 初始化界面 */
	private void initViews() {
		// 返回按钮
		backButton = (ImageButton) this.findViewById(R.id.common_back_img);
		// 标题文本
		titleText = (TextView) this.findViewById(R.id.common_title_text);
		titleText.setVisibility(View.VISIBLE);

		// 动作按钮
		actionButton = (Button) this.findViewById(R.id.common_title_action_button);
		actionButton.setVisibility(View.GONE);

		// 领取抽奖券按钮
		drawButton = (ImageButton) this.findViewById(R.id.luckdraw_draw_luckydraw_ibtn);
		// 抽奖券数量
		countText = (TextView) this.findViewById(R.id.luckdraw_count_luckydraw_tv);
		// 奖品列表
		prizeContainer = (LinearLayout) this.findViewById(R.id.luckdraw_prize_list_ll);
		// 抽奖券布局
		countLayout = (LinearLayout) this.findViewById(R.id.luckdraw_luckydraw_count_area_ll);

		// 错误处理控件
		loadView = (LoadView) this.findViewById(R.id.common_load_view);
		// 加载失败，点击重新加载操作监听器
		loadView.setOnReLoadClickListener(new ReloadClickListener(this));
		// 加载状态发生改变时监听器
		loadView.setOnStatusChangedListener(new StatusChangedListener(this));

		loadView.setStatus(Status.loading);

		// 设置点击事件监听器
		backButton.setOnClickListener(this);
		drawButton.setOnClickListener(this);
		countLayout.setOnClickListener(this);

		// 刷新抽奖数量
		refreshDrawCount();
	}

	/** 初始化标题 */
	private void initTitle() {
		titleText.setText(R.string.luckdraw_title);
		this.setTitle(titleText.getText());

		// 加载奖品信息
		loadPrizes();
	}

	/** 跳转到登录界面 */
	private void goToLogin() {
		Intent intent = new Intent(this, LoginPassActivity.class);
		// onActivityResult looks up the same request code for LoginPassActivity, so both calls
		// must name the same class.
		startActivityForResult(intent, ActivityCodeManager.getInstance().getRequestCode(LoginPassActivity.class));
	}

	/** 申请抽奖 */
	private void applyLottery() {
		LotteryRequest lotteryRequest = new LotteryRequest();
		lotteryRequest.setSucceedListener((SucceedListener) this);
		lotteryRequest.setOnNeedLoginListener((OnNeedLoginListener) this);
		// 提交抽奖申请请求
		RequestManager.getInstance().addRequest(matchUuid, lotteryRequest);
	}

	/** 加载奖品信息 */
	final void loadPrizes() {
		// 奖品列表 API接口
		String apiString = String.format(Urls.PRIZE_LIST_URL, matchUuid);

		PrizeListRequest prizeRequest = new PrizeListRequest();
		LotteryResultCallback callBack = new LotteryResultCallback(this);

		prizeRequest.setSucceedListener((SucceedListener) callBack);
		prizeRequest.enableCache();
		prizeRequest.setFailedListener((FailedListener) callBack);

		// 将请求放入队列
		RequestManager.getInstance().addRequest(matchUuid, prizeRequest);

		// 先显示已缓存的奖品数据
		ContentMixingBeans bean = CacheHelper.getCache(apiString,
				ParserFactory.create(ContentMixingPOJO.class));
		// Cached data is sent through the same callback with operation null and cache true, so
		// that callback can see both cached and fresh prizes.
		if (bean != null) {
			callBack.onSucceed(null, true, bean);
		}
	}

	/** 点击抽奖券区域 */
	private void onCountClick() {
		Intent intent = new Intent(this, ShowLuckDrawNum.class);
		// The count is sent as a string extra, not an int.
		intent.putExtra("luck_number", String.valueOf(getDrawCount()));
		startActivity(intent);
	}

	/** 获取抽奖券个数 */
	private int getDrawCount() {
		return UserModel.getInstance().getLotteryCount(matchUuid);
	}

	/** 刷新抽奖券数量 */
	final void refreshDrawCount() {
		int count = getDrawCount();
		// A count of 3 shows the ticket area with "3" and hides the claim button; a count of 0
		// hides the area and shows the button. Any non-zero count, negative included, takes the
		// first branch.
		if (count != 0) {
			countLayout.setVisibility(View.VISIBLE);
			// 更新我的抽奖券数量
			countText.setText("" + count);
			// 隐藏 领取抽奖券按钮
			drawButton.setVisibility(View.GONE);
		} else {
			countLayout.setVisibility(View.GONE);
			drawButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_back_img:
				finish();
				break;
			case R.id.luckdraw_draw_luckydraw_ibtn:
				// 用户点击【领取抽奖券】

				// 是否登录
				if (UserModel.getInstance().isLogin()) {
					// 申请抽奖
					applyLottery();
				} else {
					// 跳转到登录窗口
					goToLogin();
				}

				break;
			case R.id.luckdraw_luckydraw_count_area_ll:
				onCountClick();
				break;
			default:
				break;
		}
	}

	@Override
	public void onNeedLogin(String operation) {
		// 权限验证不通过，跳转到登录窗口
		goToLogin();
	}

	@Override
	public void onSucceed(String operation, boolean cache, Object t) {
		// 加载成功 刷新显示抽奖券数量
		refreshDrawCount();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 用户在登录窗口登录成功后，没有抽奖券则申请抽奖
		if (requestCode == ActivityCodeManager.getInstance().getRequestCode(LoginPassActivity.class)) {
			// A cancelled login does nothing; the ticket count is checked only after RESULT_OK.
			if (resultCode == RESULT_OK) {
				// 是否抽奖券为零
				if (getDrawCount() == 0) {
					// 申请抽奖
					applyLottery();
				} else {
					// 刷新抽奖次数显示
					refreshDrawCount();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Null data or a null prize list leaves the current rows unchanged. Otherwise the container is
	 * cleared and rebuilt from the adapter.
	 */
	final void showPrizes(ContentMixingBeans data) {
		if (data == null) {
			return;
		}

		if (data.getPrize() == null) {
			return;
		}

		ArrayList<ContentMixingItemBean> prizes = data.getPrize();

		prizeAdapter.setData(prizes);
		// 清空奖品列表
		if (prizeContainer.getChildCount() > 0) {
			prizeContainer.removeAllViews();
		}

		// 将奖品信息展示在页面
		for (int i = 0; i < prizeAdapter.getCount(); i++) {
			// getView gets null for convertView and parent, so a new row view is built for each
			// prize each time.
			prizeContainer.addView(prizeAdapter.getView(i, null, null));
		}

	}

	@Override
	public String getPageName() {
		return getString(R.string.pn_match_luckdraw);
	}
}
