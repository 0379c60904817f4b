/*
 * Shows the shop's home page in a WebView with a loading overlay. `onCreateView` only inflates the
 * layout, and `onActivityCreated` does the rest: it logs a page event, configures the WebView and
 * its clients, and exposes `ShareInfoJavaScript` to page scripts as "local_js". Finally it loads
 * `ShopConfig.INDEX_URL`. The page clients and the reload listener all receive this fragment.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.activities.bean.ShareInfoJavaScript;
import cn.torsaza.golfmaster.shop.activity.ShopActivity;
import cn.torsaza.golfmaster.shop.config.ShopConfig;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.LoadView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class IndexFragment extends StatFragment {

	WebView webView;
	LoadView loadView;
	boolean back;

	@Override
	public String getPageName() {
		return getString(R.string.shop);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", "主页");
		MobclickAgent.onEventValue(getActivity(), "shop", map, 1);

		webView = (WebView) getView().findViewById(R.id.index_webView);
		loadView = (LoadView) getView().findViewById(R.id.loadView);
		// The overlay starts in the loading state, with a transparent background so the page can
		// show through.
		loadView.setStatus(Status.loading);
		loadView.setOnReLoadClickListener(new ReloadClickListener(this));
		loadView.setBackground(R.color.transparent);
		loadView.setGravity(Gravity.CENTER);
		// The layout's own top bar is hidden on this page.
		getView().findViewById(R.id.rel_topbar).setVisibility(View.GONE);
		webView.setBackgroundResource(R.color.index_web_background);

		// 设置WebView属性，能够执行Javascript脚本
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		// The plugin state is set twice, here and below, with the same value.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setPluginState(WebSettings.PluginState.ON);

		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);// 设置可以访问文件
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setDatabaseEnabled(true);

		webView.setWebViewClient(new PageViewClient(this));
		webView.setWebChromeClient(new PageChromeClient(this));
		// The host must be a `ShopActivity`, because its `shareCallback` is read through a cast.
		// `new Handler()` binds to the main thread's looper, since this callback runs on that
		// thread.
		webView.addJavascriptInterface(new ShareInfoJavaScript(((ShopActivity) getActivity()).shareCallback, new Handler()), "local_js");
		// Loading comes last so that the clients and the JavaScript interface are already attached
		// when the page starts.
		webView.loadUrl(ShopConfig.INDEX_URL);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout params are not applied to the root
		// view.
		return inflater.inflate(R.layout.fragment_shop_index, null);
	}
}
