/*
 * Shows a match's results one group per page. onActivityCreated calls initView, which shows
 * loading and calls initData to request the groups of the host activity's match. onSucceed builds
 * a GroupPagerAdapter over the groups. When there is more than one group it also shows a selector
 * button with a popup of group names. The share button builds a text from the current group and
 * the match details. Login results are passed on to the current page's fragment. Only one untagged
 * request is made, so the callbacks do not check the tag.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;

import cn.master.util.common.ActivityCodeManager;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.match.activity.MatchFunctionUrlActivity;
import cn.torsaza.golfmaster.match.adapter.GroupPagerAdapter;
import cn.torsaza.golfmaster.match.api.MatchApi;
import cn.torsaza.golfmaster.match.beans.MatchDetailedBean;
import cn.torsaza.golfmaster.match.beans.MatchGroupBean;
import cn.torsaza.golfmaster.match.views.MatchGroupPopup;
import cn.torsaza.golfmaster.models.net.request.DataRequest;
import cn.torsaza.golfmaster.models.net.request.ErrorType;
import cn.torsaza.golfmaster.models.net.request.FailedListener;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.view.GroupPopupItem;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RankingFragment extends StatFragment implements SucceedListener, FailedListener {
	LoadView loadv;

	protected GroupPagerAdapter adapter;
	RadioButton radioGroup;
	SpreadStillViewPager mViewPager;

	MatchGroupPopup matchPopup;

	/**
	 * This field is replaced in initShareRanking by a pattern from resources before it is used.
	 */
	SimpleDateFormat format = new SimpleDateFormat("MM-dd");

	ArrayList<MatchGroupBean> golfGroupBeans;
	View v_view;

	private FragmentActivity activity;

	boolean is;

	/**
	 * 加载赛事分组
	 */
	final void initData() {
		// No tag is given, because this is the only request this fragment sends.
		DataRequest request = new DataRequest();
		request.setShowProgress();
		request.setFailedListener(this);
		request.setSucceedListener(this);
		MatchApi.loadGroups(request, ((MatchFunctionUrlActivity) getActivity()).matchDetail.getUuid());
	}
	
	/**
	 * 分享赛事
	 */
	final void initShareRanking(){
		MatchGroupBean group = getGolfGroupBean();
		// Sharing stops with a toast when there is no current group or it has no share URL.
		if(group == null){
			ToastUtil.showToast(getString(R.string.score_share_matchisnotful));
			return;
		}
		String share_url = group.getShare_url();
		if(TextUtils.isEmpty(group.getShare_url())){
			ToastUtil.showToast(getString(R.string.score_share_matchisnotful));
			return;
		}
		MatchDetailedBean mdb =  ((MatchFunctionUrlActivity) getActivity()).matchDetail;
		String title = getString(R.string.score_share_share) + mdb.getName();
		String groupnmae = "";
		// The group name is shown only when there is more than one group, for example "(A) ".
		// getGolfGroupBean returned non-null above, so the list is non-empty here.
		if(getGolfGroupBeans().size() > 1){
			groupnmae = "(" + group.getName() + ") ";
		}
		String content = "";
		// The proceeded_to line is added only when the value is positive; otherwise the content
		// starts with just the name and a newline.
		if(group.getProceeded_to() > 0){
			content = groupnmae + String.format(getString(R.string.score_share_matchsroce), group.getProceeded_to()) + "\n";
		}else{
			content = groupnmae + "\n";
		}
		format = new SimpleDateFormat(getString(R.string.score_share_time_day));
		content += mdb.getCourse() + "\n";
		// Start and end times are in seconds and go through secondTurnMs; -1 stands for the
		// current date, so an unset end shows today.
		content += format.format(mdb.getStarted_at() == -1 ? (new Date()) : new Date(TimeUtil.secondTurnMs(mdb.getStarted_at()))) + "-" 
				+ format.format(mdb.getEnded_at() == -1 ? (new Date()) : new Date(TimeUtil.secondTurnMs(mdb.getEnded_at())));
		
		String imgurl = mdb.getImage();
		
		ShareSDKUtil.showShare(getActivity(), title, content, imgurl, share_url);
	}

	private void initSortView() {
		
		/* sort set item select listener */
		matchPopup.setOnDismissListener(new SortDismissListener(this));
		/* sort set item click's listener */
		matchPopup.setOnSortItemClickListener(new SortItemClickListener(this));
	}

	private void initView() {
		is = true;
		View root = getView();

		v_view = root.findViewById(R.id.v_bottom_black);

		/* setOnCheckedChangeListener */
		radioGroup = (RadioButton) root.findViewById(R.id.rg_contests);
		radioGroup.setVisibility(View.GONE);

		/* init viewPager() */
		mViewPager = (SpreadStillViewPager) root.findViewById(R.id.svp);
		mViewPager.setScanScroll(false);
		// The pager stays hidden until onSucceed has groups.
		mViewPager.setVisibility(View.GONE);

		/* init loadView */
		loadv = (LoadView) getView().findViewById(R.id.loadview);
		loadv.setVisibility(View.VISIBLE);
		loadv.setOnReLoadClickListener(new RankingReloadListener(this));
		// The loading state is set before initData, so it shows while the request runs.
		loadv.setStatus(Status.loading);
		
		initData();
		
		((ImageView)getActivity().findViewById(R.id.button_right)).setOnClickListener(new RankingShareClickListener(this));
	}

	/**
	 * Called only when there is more than one group. It makes a new popup and adds one item per
	 * group, labelled with the group name (the local named uuid holds the name).
	 */
	private void refreshGroupView() {
		radioGroup.setVisibility(View.VISIBLE);
		this.matchPopup = new MatchGroupPopup(getActivity());
		initSortView();

		this.radioGroup.setOnCheckedChangeListener(new GroupCheckListener(this));

		LayoutInflater inflater = LayoutInflater.from(activity);
		for (int i = 0; i < this.golfGroupBeans.size(); i++) {
			MatchGroupBean group = this.golfGroupBeans.get(i);
			String uuid = this.golfGroupBeans.get(i).getName();
			GroupPopupItem sortitem = new GroupPopupItem(getActivity(), uuid);
			this.matchPopup.addItem(sortitem);
		}
	}
	
	/**
	 * Returns null when there are no groups. Returns the first group when the pager index is out
	 * of range; for example, 3 groups at index 3 gives group 0.
	 */
	public MatchGroupBean getGolfGroupBean() {
		if(this.golfGroupBeans == null || this.golfGroupBeans.size() == 0){
			return null;
		}
		if (this.mViewPager.getCurrentItem() >= this.golfGroupBeans.size()) {
			return this.golfGroupBeans.get(0);
		}
		return this.golfGroupBeans.get(this.mViewPager.getCurrentItem());
	}

	public ArrayList<MatchGroupBean> getGolfGroupBeans() {
		return this.golfGroupBeans;
	}

	@Override
	public String getPageName() {
		return getString(R.string.statpage_match_ranking);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		/* umeng add event */
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "成绩");
		MobclickAgent.onEventValue(getActivity(), "events", params, 1);
		this.activity = getActivity();
		initView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == ActivityCodeManager.getInstance().getRequestCode(LoginPassActivity.class)){
			// Only successful login results are forwarded, to the fragment the adapter returns for
			// the current page.
			if(resultCode == this.getActivity().RESULT_OK){
				Fragment fragment = (Fragment)this.adapter.instantiateItem(this.mViewPager, this.mViewPager.getCurrentItem());
				if(fragment != null){
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ranking, container, false);
	}
	
	@Override
	public void onFailed(String request_tag, ErrorType errorType,
			int errorCode) {
		switch (errorType) {
		case DATA_ERROR:
			ToastUtil.show(R.string.abnormal_data);
			break;
		case NETWORK_ERROR:
			ToastUtil.show(R.string.network_error);
			break;
		default:
			break;
		}
		// Every failure shows an error view. Data errors get data_error, and every other type gets
		// network_error.
		loadv.setStatus(errorType == ErrorType.DATA_ERROR ? Status.data_error : Status.network_error);
	}
	
	@SuppressWarnings("unchecked")
	@Override 
	public void onSucceed(String request_tag, boolean isCache, Object obj) {
		this.golfGroupBeans = (ArrayList<MatchGroupBean>) obj;
		// A null or empty answer shows the no-data view and leaves the pager hidden.
		if (this.golfGroupBeans == null || this.golfGroupBeans.size() == 0) {
			loadv.setStatus(Status.not_data);
			return;
		}
		((MatchFunctionUrlActivity) getActivity()).firstTabButtonEnabled = true;
		((MatchFunctionUrlActivity) getActivity()).updateTabButtons();
		this.loadv.setStatus(Status.successed);
		this.mViewPager.setVisibility(View.VISIBLE);
		this.adapter = new GroupPagerAdapter(getChildFragmentManager(), this.golfGroupBeans);
		// Both branches set the adapter. With more than one group, the selector is also built and
		// labelled with the first group's name, matching page 0.
		if (this.golfGroupBeans.size() == 1) {
			this.mViewPager.setAdapter(adapter);
		} else {
			this.mViewPager.setAdapter(adapter);
			if (this.golfGroupBeans.size() > 1) {
				refreshGroupView();
				this.radioGroup.setText(this.golfGroupBeans.get(0).getName());
			}
		}
	}
}
