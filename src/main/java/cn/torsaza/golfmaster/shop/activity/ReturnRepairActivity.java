/*
 * Screen listing the user's after-sale (return and repair) shop orders, with pull-to-refresh and
 * paged loading through XListView. onRefresh and onLoadMore each send a ShopModel request with its
 * own tag, and onSucceed and onFailed use that tag to decide whether to replace the list or append
 * to it. LoadView shows loading, empty and error states for refreshes only, while load-more
 * problems appear as toasts. Each successful non-empty refresh stores a timestamp under the
 * SHOP_RETURN_REPAIR key, and onRefreshTime reads it back to label the pull header.
 */
package cn.torsaza.golfmaster.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.shop.adapter.RepairAdapter;
import cn.torsaza.golfmaster.shop.bean.OrderListStatus;
import cn.torsaza.golfmaster.shop.bean.ShopOrderDetailBean;
import cn.torsaza.golfmaster.shop.model.ShopModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnNeedLoginListener;
import cn.master.volley.models.response.listener.OnSucceedListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ReturnRepairActivity extends StatActivity implements
		OnSucceedListener, OnFailedListener, OnNeedLoginListener,
		IXListViewListener, RefreshTimeListener {

	private XListView listView;
	private RepairAdapter adapter;
	private LoadView loadView;

	/**
	 * The tags are the only link between a request and its callback, so the two values must stay
	 * distinct.
	 */
	private static final String TAG_REFRESH = "refresh";
	private static final String TAG_LOADMORE = "loadmore";

	@Override
	public String getPageName() {
		// The same name is sent as the "page" value of the analytics event in onCreate.
		return "返修退貨";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<String, String> map = new HashMap<>();
		map.put("page", getPageName());
		MobclickAgent.onEventValue(this, "shop", map, 1);
		setContentView(R.layout.activity_return_repair);
		// initView must run before onRefresh, because the request callbacks use listView, loadView
		// and adapter.
		initView();
		onRefresh();
	}

	private void initView() {
		listView = (XListView) findViewById(R.id.listView);
		adapter = new RepairAdapter(this);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setRefreshTimeListener(this);
		listView.setPullLoadEnable(true);

		loadView = (LoadView) findViewById(R.id.loadView);
		// Starts in the loading state; only a refresh response or failure moves it out of that
		// state.
		loadView.setStatus(LoadView.Status.loading);
		loadView.setOnReLoadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
	}

	@Override
	public void onSucceed(String tag, boolean isCache, Object data) {
		if (TAG_REFRESH.equals(tag)) {

			@SuppressWarnings("unchecked")
			ArrayList<ShopOrderDetailBean> beans = (ArrayList<ShopOrderDetailBean>) data;

			// An empty or null refresh result shows the empty state without calling setDatas, so
			// the adapter keeps its previous items and the update time is not saved.
			if (null == beans || beans.size() < 1) {
				loadView.setStatus(LoadView.Status.not_data);
				listView.stopRefresh();
				return;
			}
			loadView.setStatus(LoadView.Status.successed);

			// 填充订单列表
			adapter.setDatas(beans);
			listView.stopRefresh();

			LastUpdateTimeUtil.getInstance(this).saveTime(
					AppConstant.LastUpdateTimeKey.SHOP_RETURN_REPAIR.toString(),
					System.currentTimeMillis());

		}

		// Load-more results are appended. An empty page means there is no more data, so the user
		// gets a toast instead.
		if (TAG_LOADMORE.equals(tag)) {

			@SuppressWarnings("unchecked")
			ArrayList<ShopOrderDetailBean> beans = (ArrayList<ShopOrderDetailBean>) data;
			if (null != beans && beans.size() != 0) {
				// 填充订单列表
				adapter.addDatas(beans);
				listView.stopLoadMore();
			} else {
				ToastUtil.show(getString(R.string.no_more));
				listView.stopLoadMore();
			}
		}
	}

	@Override
	public void onFailed(String tag, int resultCode, Object msg) {
		if (TAG_REFRESH.equals(tag)) {
			// If an earlier refresh succeeded, a later failure leaves the shown list in place.
			// Otherwise, result code 0 shows a network error and any other code shows a data
			// error.
			if (loadView.getStatus() != LoadView.Status.successed) {
				loadView.setStatus(resultCode == 0 ? LoadView.Status.network_error
						: LoadView.Status.data_error);
			}
			listView.stopRefresh();
		}

		if (TAG_LOADMORE.equals(tag)) {
			listView.stopLoadMore();
			// Load-more failures only show a toast and never change the LoadView state.
			ToastUtil.show(getString(R.string.servererrortips));
		}
	}

	@Override
	public void onNeedLogin(String tag) {
		// Both loading indicators are stopped because either request may be the one that asked for
		// login.
		listView.stopRefresh();
		listView.stopLoadMore();
		// The flag passed to the login dialog follows whether the back image is visible.
		if (findViewById(R.id.image_back).getVisibility() == View.VISIBLE) {
			DialogUtil.resetLoginDialog(this, true);
		} else {
			DialogUtil.resetLoginDialog(this, false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.image_back:
			onBackPressed();
			break;
		}
	}

	/* IXlistview回调方法 */

	@Override
	public void onRefresh() {
		// A new handler is built for each request, so each reply is routed by its own tag.
		ResponseHandler handler = new ResponseHandler(TAG_REFRESH);
		handler.setOnFailedListener(this);
		handler.setOnSucceedListener(this);
		handler.setOnNeedLoginListener(this);
		// Refresh always asks for the first batch of orders with the after_sale_services status
		// name.
		ShopModel.getInstance().obtainShopOrderlist(handler,
				OrderListStatus.after_sale_services.name());
	}

	@Override
	public void onLoadMore() {
		ResponseHandler handler = new ResponseHandler(TAG_LOADMORE);
		handler.setOnFailedListener(this);
		handler.setOnSucceedListener(this);
		handler.setOnNeedLoginListener(this);
		// The cursor is the uuid of the last order in the adapter, so the list must already hold
		// at least one order when this runs.
		String last_uuid = adapter.getItem(adapter.getCount() - 1).getUuid();
		ShopModel.getInstance().obtainShopOrderlistLoadMore(handler, last_uuid,
				OrderListStatus.after_sale_services.name());
	}

	@Override
	public void onRefreshTime(TextView view) {
		// Reads the time saved after the last successful non-empty refresh, under the same key,
		// and formats it for the header label.
		view.setText(TimeUtil.obtainLastUpdateTimeStatuString(
				this,
				LastUpdateTimeUtil.getInstance(this).obtainTime(
						AppConstant.LastUpdateTimeKey.SHOP_RETURN_REPAIR.toString())));
	}
}
