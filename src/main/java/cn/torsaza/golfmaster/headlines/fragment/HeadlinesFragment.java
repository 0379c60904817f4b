/*
 * Shows the headline news list with pull-to-refresh and load-more, plus a search popup that lists
 * channels. Refresh, paging and channel loads each send a VolleyRequest tagged with one of the TAG
 * constants, with this fragment as the failure listener. Results come back through onSucceed or
 * onFailed, where the tag picks which list and which stop call to use. The LoadView status starts
 * at loading and is only changed from loading, so the first outcome decides it. Cached headlines
 * and channels are shown through onSucceed before, or instead of, a network request.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.AppConstant.LastUpdateTimeKey;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.headlines.activity.HeadlinesNewsActivity;
import cn.torsaza.golfmaster.headlines.activity.HeadlinesWebActivity;
import cn.torsaza.golfmaster.headlines.adapter.ChannelAdapter;
import cn.torsaza.golfmaster.headlines.adapter.HeadlinesAdapter;
import cn.torsaza.golfmaster.headlines.beans.ChannelBean;
import cn.torsaza.golfmaster.headlines.beans.Content_type;
import cn.torsaza.golfmaster.headlines.beans.HeadlinesBean;
import cn.torsaza.golfmaster.headlines.model.HeadlinesNewsModel;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.MenuPopupWindow;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.XListViewBase;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.http.request.VolleyRequest;

import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.ArrayList;

public class HeadlinesFragment extends StatFragment implements
		OnItemClickListener, IXListViewListener, RefreshTimeListener
		,FailedListener, OnFailedListener{
	View view = null;
	LoadView loadv;
	XListViewBase lv_news;
	View btn_image;
	MenuPopupWindow popupWindow;
	private HeadlinesAdapter adapter_news;
	ChannelAdapter ap_channel;
	/**
	 * Each tag is given to one request and compared in onSucceed and onFailed to route its result,
	 * so the strings must stay distinct.
	 */
	private final static String TAG_REFRESH = "refresh";
	private final static String TAG_MORE = "more";
	private final static String TAG_CHANNEl = "channel";

	private final int anim_in = 0;
	private final int anim_out = 1;
	private final int anim_out_c = 2;
	private final int anim_in_c = 3;
	private final int anim_out_s = 4;
	private final int anim_in_s = 6;
	

	/**
	 * Runs only once per inflated view, from onCreateView; the listeners are bound to this
	 * fragment instance.
	 */
	private void initView() {
		loadv = (LoadView) view.findViewById(R.id.lv_loadview);
		lv_news = (XListViewBase) view.findViewById(R.id.xlv_news);
		adapter_news = new HeadlinesAdapter(getActivity());
		btn_image = view.findViewById(R.id.btn_top);

		btn_image.setOnClickListener(new BackToTopClickListener(this));

		loadv.setOnReLoadClickListener(new ReloadClickListener(this));

		loadv.setOnStatusChangedListener(new StatusChangedListener(this));

		lv_news.setOnScrollListener(new ListScrollListener(this));
		lv_news.setAdapter(adapter_news);
		lv_news.setOnItemClickListener(this);
		lv_news.setXListViewListener(this);
		lv_news.setPullRefreshEnable(true);
		lv_news.setPullLoadEnable(true);
		lv_news.setRefreshTimeListener(this);
		view.findViewById(R.id.ibtn_menu).setOnClickListener(new MenuClickListener(this));
		
	}
	
	
	@Override
	public String getPageName() {

		return "新闻_主列表";
	}
	

	/**
	 * A non-empty cached channel list is passed straight to onSucceed; otherwise a channel request
	 * is sent, whose result arrives tagged TAG_CHANNEl. Either path writes into ap_channel, so
	 * ap_channel must already exist when this runs.
	 */
	final void refreshChannels() {
		ArrayList<ChannelBean> channelBeans = HeadlinesNewsModel.getChannelsCache();
		if (channelBeans != null && channelBeans.size() != 0) {
			onSucceed(TAG_CHANNEl, true, channelBeans);
		} else {
			VolleyRequest request = new VolleyRequest(TAG_CHANNEl);
			request.setOnFailedListener((OnFailedListener) this);
			request.setFailedListener((FailedListener) this);
			HeadlinesNewsModel.obtainChannels(request);
		}
	}

	/**
	 * The popup is built once and reused; the channel list is reloaded on every call, after
	 * ap_channel has been created.
	 */
	final void initSearchMenu() {
		if (popupWindow == null) {
			Rect visibleRect = new Rect();
			getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);

			View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_menu, null);

			((AutoCompleteTextView) v.findViewById(R.id.et_search)).setOnKeyListener(new SearchKeyListener(this));

			ListView listView = (ListView) v.findViewById(R.id.gv_channel);
			ap_channel = new ChannelAdapter();
			listView.setAdapter(ap_channel);
			listView.setOnItemClickListener(new ChannelItemClickListener(this));

			v.setOnClickListener(new SearchMenuClickListener(this));

			// Height is the screen height minus the top of the visible frame. For example, 1920 -
			// 72 gives 1848, so the popup fills the area below the status bar.
			popupWindow = new MenuPopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight() - visibleRect.top, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			popupWindow.setDismissCallback(new PopupDismissListener(this));
			popupWindow.setAnimationStyle(R.style.anim_search_menu);
			// With ADJUST_NOTHING, opening the keyboard for the search box does not resize or move
			// the popup.
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		}

		refreshChannels();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		HeadlinesBean hb = (HeadlinesBean) parent.getAdapter().getItem(position);
		if (hb != null) {
			Intent intent = new Intent();
			// Link items open the web page with its url, image and title. Every other content type
			// opens the news screen, which gets the image under "share_image".
			if (Content_type.Link.name().equals(hb.getContent_type())) {
				intent.setClass(getActivity(), HeadlinesWebActivity.class);
				intent.putExtra("uuid", hb.getUuid());
				intent.putExtra("web_url", hb.getWeb_url());
				intent.putExtra("image", hb.getImage());
				intent.putExtra("title", hb.getTitle());
			} else {
				intent.setClass(getActivity(), HeadlinesNewsActivity.class);
				intent.putExtra("uuid", hb.getUuid());
				intent.putExtra("share_image", hb.getImage());
			}
			startActivity(intent);

			TalkingDataAppCpa.onCustEvent1();
		}
	}

	/**
	 * Loading status is set first, so a non-empty cache passed to onSucceed flips it to successed
	 * at once. The list then starts its automatic refresh anyway, so fresh data replaces the
	 * cached data.
	 */
	public void onItemFirstShow() {
		loadv.setStatus(Status.loading);

		ArrayList<HeadlinesBean> datas = HeadlinesNewsModel.getHeadlinesCache();
		if (datas != null && datas.size() > 0) {
			onSucceed(TAG_REFRESH, true, datas);
		}

		lv_news.autoRefresh();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load starts only once the activity exists, because initView and
		// onItemFirstShow both use getActivity().
		onItemFirstShow();
	}

	@Override
	public void onLoadMore() {
		// stopLoadMore closes the footer's loading state so it does not stay spinning when nothing
		// is requested.
		if (adapter_news.getCount() == 0) {
			lv_news.stopLoadMore();
			return;
		}
		VolleyRequest request = new VolleyRequest(TAG_MORE);
		request.setOnFailedListener((OnFailedListener) this);
		request.setFailedListener((FailedListener) this);

		// Paging is keyed by the uuid of the last loaded item, so nothing is requested while the
		// adapter holds no headline.
		String max_uuid = adapter_news.getItem(adapter_news.getCount() - 1).getUuid();
		HeadlinesNewsModel.obtainHeadlinesLoadMore(request, max_uuid);
	}

	@Override
	public void onRefresh() {
		VolleyRequest request = new VolleyRequest(TAG_REFRESH);
		request.setOnFailedListener((OnFailedListener) this);
		request.setFailedListener((FailedListener) this);
		HeadlinesNewsModel.obtainHeadlinesRefresh(request);
	}

	@Override
	public void onRefreshTime(TextView textView) {
		// The current time is saved first and then read back, so the label always shows the moment
		// of this call. The saved value is under the HEADLINES key, and 0 is the fallback.
		getActivity().getSharedPreferences(LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE).edit()
				.putLong(LastUpdateTimeKey.HEADLINES.toString(), System.currentTimeMillis()).commit();
		textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(getActivity(), getActivity().getSharedPreferences(LastUpdateTimeKey.LAST_UPDATE_TIME.toString(), Context.MODE_PRIVATE).getLong(LastUpdateTimeKey.HEADLINES.toString(), 0)));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation. Before it is returned again it is
		// detached from its old parent, because Android does not allow a view that already has a
		// parent to be added to another one.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_headlines, null);
			initView();
		} else {
            ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSucceed(String tag, boolean updata, Object data) {
		if (TAG_REFRESH.equals(tag)) {
			ArrayList<HeadlinesBean> temp_refresh_list = (ArrayList<HeadlinesBean>) data;
			if (temp_refresh_list != null && temp_refresh_list.size() != 0) {
				// The status leaves loading only once, so later refreshes never overwrite a status
				// that has already been set.
				if (loadv.getStatus().equals(Status.loading)) {
					loadv.setStatus(Status.successed);
				}
				adapter_news.setHeadlinesBeans(temp_refresh_list);
				lv_news.stopRefresh();

			} else {
				if (loadv.getStatus().equals(Status.loading)) {
					loadv.setStatus(Status.not_data);
				}
				lv_news.stopRefresh();

			}
		} else if (TAG_MORE.equals(tag)) {
			ArrayList<HeadlinesBean> temp_more_list = (ArrayList<HeadlinesBean>) data;
			if (temp_more_list != null && temp_more_list.size() != 0) {

				adapter_news.addHeadlinesBeans(temp_more_list);
				lv_news.stopLoadMore();

			} else {
				ToastUtil.showText(getString(R.string.no_more), ToastUtil.DEFAULT_TYPE);
				lv_news.stopLoadMore();
			}

		} else if (TAG_CHANNEl.equals(tag)) {
			ArrayList<ChannelBean> cb = (ArrayList<ChannelBean>) data;
			// The list is passed as received, which may be null when the request returns no data.
			ap_channel.setChannelbeans(cb);
		}
	}

	@Override
	public void onFailed(String tag, int failed_code, Object msg) {
		// Code 0 gets the server-error toast and any other code the data-error toast. For example,
		// code 0 during the first refresh also sets the status to network_error, while code 2
		// would set data_error.
		switch (failed_code) {
		case 0:
			ToastUtil.show(R.string.servererrortips);
			break;

		default:
			ToastUtil.show(R.string.tip_data_error);
			break;
		}
		// Only a refresh failure changes the LoadView, and only while it is still loading. A
		// load-more failure just stops the footer, and a channel failure only shows the toast.
		if (TAG_REFRESH.equals(tag)) {
			lv_news.stopRefresh();
			if (loadv.getStatus() == Status.loading) {
				loadv.setStatus(failed_code != 0 ? Status.data_error
						: Status.network_error);
			}
		} else if (TAG_MORE.equals(tag)) {
			lv_news.stopLoadMore();

		} else if (TAG_CHANNEl.equals(tag)) {

		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
