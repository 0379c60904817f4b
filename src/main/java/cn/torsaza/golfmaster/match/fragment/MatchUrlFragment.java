/*
 * Shows a match detail page in a WebView. The URL is taken from the host activity's matchDetail.
 * The web view, load view and share button are looked up in the activity's views, not in this
 * fragment's layout. A UrlHandler created in onActivityCreated is handed to the page as the
 * "local_js" JavaScript interface, so it must exist before initWeb runs. onActivityResult reloads
 * the page after a login and delivers a chosen file to the page's pending file request.
 * onBackPressed walks the web history before letting the activity handle back.
 */
package cn.torsaza.golfmaster.match.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatFragment;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.activities.bean.ShareInfoJavaScript;
import cn.master.util.common.ActivityCodeManager;
import cn.torsaza.golfmaster.match.activity.MatchFunctionUrlActivity;
import cn.torsaza.golfmaster.match.views.TouchWebView;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SpreadStillViewPager;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 赛事详情Fragment，加载URL地址，并由网页控制功能
 * 
 */
public class MatchUrlFragment extends StatFragment {

	/* webView */
	TouchWebView webView;

	private final String error_url = "file:///android_asset/errorpage/Error2.html";
	String web_url;
	LoadView loadView;

	Share share;
	private String url;
	private ImageView btn_right;
	private SpreadStillViewPager mViewPager;
	private Handler mHandler;
	private static final String TAG = "MatchUrlFragment";

	boolean back = false;
	Handler close = new Handler();

	/**
	 * Returns -1 when one step back is possible and 0 when there is none. It returns -2 only when
	 * the history list reports no current entry yet a step of -2 is possible. onBackPressed uses
	 * the result to pick goBack, goBackOrForward(-2) or the activity's back.
	 */
	public int canGoback() {
		int i = -2;
		WebBackForwardList mWebBackForwardList = webView
				.copyBackForwardList();
		if (mWebBackForwardList.getCurrentIndex() == -1) {
			if (!webView.canGoBackOrForward(-2)) {
				i = 0;
			}
		} else {
			if (webView.canGoBack()) {
				i = -1;
			} else {
				i = 0;
			}
		}
		return i;
	}

	private void initView() {
		/* init web view */
		initWeb();
	}

	@SuppressWarnings("deprecation")
	private void initWeb() {
		// Looked up through getActivity(), so the activity layout must hold button_right,
		// ll_loadview and wv.
		btn_right = (ImageView) getActivity().findViewById(R.id.button_right);
		btn_right.setOnClickListener(new UrlShareClickListener(this));

		loadView = (LoadView) getActivity().findViewById(R.id.ll_loadview);
		loadView.setStatus(Status.loading);
		loadView.setOnReLoadClickListener(new UrlReloadListener(this));
		loadView.setGravity(Gravity.CENTER);
		/* init setting */
		webView = (TouchWebView) getActivity().findViewById(R.id.wv);
		WebSettings settings = webView.getSettings();
		/* support JS */
		settings.setJavaScriptEnabled(true);

		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setPluginState(PluginState.ON);
		// mHandler is set in onActivityCreated just before initView; called any earlier, the
		// interface would get a null handler.
		webView.addJavascriptInterface(new ShareInfoJavaScript(mHandler),
				"local_js");
		settings.setDomStorageEnabled(true);

		settings.setAllowFileAccess(true);
		settings.setPluginState(PluginState.ON);
		settings.setDatabaseEnabled(true);
		webView.setWebViewClient(new UrlWebViewClient(this));
		webView.setWebChromeClient(new UrlChromeClient(this));
		/* load URL */
		webView.loadUrl(web_url);
	}

	/**
	 * Equals Activity.RESULT_OK, so resultCode can be compared with it directly.
	 */
	public static final int RESULT_OK = -1;
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Set outside the shown methods; onActivityResult delivers to it once and then clears it.
	 */
	ValueCallback<Uri[]> mFilePathCallback;
	private String mCameraPhotoPath;

	@Override
	public String getPageName() {
		return "赛事详情页面";
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/* umeng add event */
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "成绩");
		MobclickAgent.onEventValue(getActivity(), "events", params, 1);
		mHandler = new UrlHandler(this);
		url = ((MatchFunctionUrlActivity) getActivity()) .matchDetail.getSp_url().getSp_match_url();
		// url and web_url both hold the page address that initWeb loads.
		web_url = url;
		initView();
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		/* has not login */
		if (requestCode == ActivityCodeManager.getInstance().getRequestCode(LoginPassActivity.class)) {
			webView.reload();
		}
		if (requestCode == ActivityCodeManager.getInstance().getRequestCode(Intent.ACTION_GET_CONTENT)) {
				if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
					if (mFilePathCallback != null) {
						Uri[] results = null;

						// With no intent, the saved camera path is used if there is one. Otherwise
						// results stay null, and null is delivered when nothing was picked.
						if (intent == null) {
							// If there is not data, then we may have taken
							// a photo
							if (mCameraPhotoPath != null) {
								results = new Uri[] { Uri
										.parse(mCameraPhotoPath) };
							}
						} else {
							String dataString = intent.getDataString();
							if (dataString != null) {
								results = new Uri[] { Uri
										.parse(dataString) };
							}
						}
						mFilePathCallback.onReceiveValue(results);
						// Cleared so each file request gets exactly one answer.
						mFilePathCallback = null;
					}
				} else {
					if (mUploadMessage != null) {
						// Before Lollipop, a missing intent or a result other than RESULT_OK
						// delivers null.
						Uri result = intent == null
								|| resultCode != RESULT_OK ? null : intent
								.getData();
						mUploadMessage.onReceiveValue(result);
						mUploadMessage = null;
					}
				}
			}
	}

	/**
	 * 继续浏览返回网页
	 */
	public void onBackPressed() {
		// canGoback is asked again in each branch, so the history is read up to three times per
		// back press.
		if (canGoback() == -1) {
			webView.goBack();
		} else if (canGoback() != 0) {
			webView.goBackOrForward(canGoback());
		} else {
			getActivity().onBackPressed();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_match_url, container, false);
	}

	public void reload() {
		webView.reload();
	}

	/**
	 * createTempFile puts random digits between the "JPEG_<timestamp>_" prefix and ".jpg". The
	 * file goes in the public Pictures folder and can throw IOException when it cannot be made.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File imageFile = File.createTempFile(imageFileName, /* prefix */
				".jpg", /* suffix */
				storageDir /* directory */
		);
		return imageFile;
	}
}
