/*
 * Shows one news article in a WebView, with comment, collect and share actions around it. The
 * article id comes from the launch extras or from a deep-link query parameter. The id drives a
 * details request, and its success callback loads the article's web URL and sets the title, the
 * collection checkbox and the comment badge. When the first page finishes loading, a
 * related-articles list and read/collect counts are added below the page. Comment posting,
 * collecting and login all return through shared callbacks, which tell the requests apart by tag
 * or by request code and share the fields infoBean, count_comment, web_url, shareInfo and title.
 */
package cn.torsaza.golfmaster.headlines.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.activities.bean.ShouldOverrideUrlLoading;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.headlines.beans.Content_type;
import cn.torsaza.golfmaster.headlines.beans.HeadlinesInfoBean;
import cn.torsaza.golfmaster.headlines.beans.Related_articleBean;
import cn.torsaza.golfmaster.headlines.model.HeadlinesNewsModel;
import cn.torsaza.golfmaster.headlines.model.request.NewsRequestModel;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.HtmlUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.master.util.utils.AppUtils;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnNeedLoginListener;
import cn.master.volley.models.response.listener.OnSucceedListener;

import com.jauker.widget.BadgeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xclcharts.common.DensityUtil;

/**
 * The activity is itself the success and failure listener for two requests: the article details
 * request carries a null tag, and comment posts carry REQUEST_TAG_COMMENT.
 */
public class HeadlinesWebActivity extends StatActivity  implements OnSucceedListener,OnFailedListener,OnClickListener, OnNeedLoginListener {
	public static final String FROM_COLUMN = "from_column";
	public static final String INTENT_UUID = "uuid";
	public static final String INTENT_WEB_URL = "web_url";
	public static final String INTENT_IMAGE = "image";
	public static final String INTENT_TITLE = "title";
	/**
	 * Holds the extra's value, which defaults to "" when absent, unless a deep link replaces it
	 * with its decoded query parameter; the details request, comments, collection and the share
	 * fallback URL all use it.
	 */
	private String uuid = null;

    private Button imageView;
    private BadgeView badgeView;
    private View btn_send,share;
	private EditText et_comment;
	private View layout_comment;
	private InputMethodManager inputManager;

	private WebView webView;
	private ScrollView scrollView;
	private TextView tvReviewSize = null;
	private CheckBox cboxCollection = null;
	private HeadlinesInfoBean infoBean;
	
	private String shareImgUrl = null;
	/**
	 * Starts as web_url and is later replaced by the article summary or by the same text with HTML
	 * labels removed, just before sharing.
	 */
	private String shareInfo = null;
	private String web_url;
	private String title;

	private LinearLayout layout;
	/**
	 * Set to true once, on the first finished page, together with the LoadView success state.
	 */
	protected boolean webLoadingSuccessed;
	/**
	 * A single instance serves every collection request, so each failure or login demand is
	 * handled the same way.
	 */
	private final CollectionListener collectionListener = new CollectionListener();
	@Override
	protected void onResume() {
		super.onResume();
		// Hides the keyboard when the activity comes back to the front, for example after the
		// login screen closes.
		this.hideSoftKeyboard();
	}
	
	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
	@Override
	public String getPageName() {
		return "新闻_详情内容";
	}
	/**
	 * Fills share arguments lazily in this order: a missing web_url is built by replacing the
	 * literal token "uuid" in the share API template with the article id; shareInfo falls back to
	 * the URL; a non-empty summary wins over it, otherwise HTML labels are stripped; the title
	 * falls back to the app name; and the image is taken only from loaded details.
	 */
	private void initShareData() {
		if (web_url==null){
			web_url=NetworkConstant.API_SHARE_ARTICLES.replace("uuid", uuid);
		}
		if(shareInfo==null){
		shareInfo=web_url;}
		if (infoBean!=null&&!TextUtils.isEmpty(infoBean.getSummary())){
			shareInfo=infoBean.getSummary();
		}
		else {
			shareInfo = HtmlUtil.removeHtmlLabel(shareInfo);
		}
		if (title==null){
			title=getString(R.string.app_name);
		}
		if (infoBean!=null)
		{
			shareImgUrl = infoBean.getShare_image_url();
		}
		ShareSDKUtil.showShare(this, title, shareInfo, shareImgUrl,web_url);
	}
	
	/**
	 * Request code for the comment list screen; its result updates count_comment in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE = 0x6820;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_headlines_web);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			uuid = bundle.getString(INTENT_UUID,"");
			web_url = bundle.getString(INTENT_WEB_URL);
		}
		// A deep-link URI is read after the extras, so its uuid parameter overrides any uuid
		// extra.
		if (getIntent().getData() != null) {
			uuid = getIntent().getData().getQueryParameter("uuid");
			uuid = StringUtil.decode(uuid,8);
		}
		// initView must run before the details request because onSucceed uses webView and
		// cboxCollection; badgeView must also exist before onSucceed runs, since it sets the badge
		// count.
		initView();
		loadDate();
        initBadge();
		// Logs a "news" analytics event with this page's name and a value of 1.
		Map<String,String> map = new HashMap<String, String>();
		map.put("page",this.getPageName());
		MobclickAgent.onEventValue(this,"news",map,1);
	}

    /**
     * Attaches a badge to the comment-list button; margins, height, text size and corner radius
     * are given in dp and converted to pixels.
     */
    private void initBadge() {
        imageView  = (Button) findViewById(R.id.imageView);
        badgeView = new BadgeView(this);
        badgeView.setTargetView(imageView);
        badgeView.setBadgeMargin(DensityUtil.dip2px(this,3),0,0,0);
        badgeView.setMaxHeight(DensityUtil.dip2px(this,16));
        badgeView.setTextSize(DensityUtil.dip2px(this,3.5f));
        badgeView.setBackground(DensityUtil.dip2px(this,7), Color.parseColor("#ff6e5f"));

    }

    @SuppressLint("SetJavaScriptEnabled")

	private void initWeb(){
		final LoadView loadView = (LoadView)findViewById(R.id.loadView);
		// The status moves from loading to successed on the first finished page, or to
		// network_error on any load error.
		loadView.setStatus(LoadView.Status.loading);
		 webView = (WebView)findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDatabaseEnabled(true);
		String user_agent = webSettings.getUserAgentString();
		// Appends " mastergolf/" plus the app version name to the default user agent, which lets
		// pages detect that they are running in the app.
		webSettings.setUserAgentString(user_agent +" mastergolf/"+ AppUtils.getVersionName(this));
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The helper decides which URLs the app handles itself; when it returns true, the
				// WebView does not load the URL.
				return ShouldOverrideUrlLoading.shouldOverrideUrlLoading(HeadlinesWebActivity.this,webView,url,null);
			}

			public void startLogin() {
				Intent intent = new Intent();
                intent.setClass(HeadlinesWebActivity.this,LoginPassActivity.class);
                startActivity(intent);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Pages whose URL has login=true are stopped and the login screen is opened if the
				// user is not logged in; a missing parameter parses as false, so it passes.
				String login = Uri.parse(url).getQueryParameter("login");
				if (Boolean.parseBoolean(login) && !MyInfoModel.getInstance().isLogin()) {
					view.stopLoading();
					startLogin();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The status check lets only the first successful finish add the related list, so
                // later finishes, such as the injected javascript: URL, add nothing twice; after
                // an error the status stays network_error.
                if (loadView.getStatus() != LoadView.Status.successed
                        && loadView.getStatus() != LoadView.Status.network_error) {
                    loadView.setStatus(LoadView.Status.successed);
                    webLoadingSuccessed = true;
                    if (infoBean!=null){
                        addReadView();
                    }

                }
                // Each finished page is followed by running local_js.showSource on the innerHTML
                // of the element with id "share"; skipping this when the finished URL is that same
                // script keeps it from triggering itself in a loop.
                if (!url.equals("javascript:local_js.showSource(document.getElementById('share').innerHTML);")){
                    view.loadUrl("javascript:local_js.showSource(document.getElementById('share').innerHTML);");
                }

            }
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error marks the view as a network error, which also keeps
				// onPageFinished from switching it to success.
				loadView.setStatus(LoadView.Status.network_error);
			}

		});
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming the alert at once and returning true means JavaScript alerts show no
                // dialog and the script continues.
                result.confirm();
                return true;
            }
        });
	}

	/**
	 * Requires infoBean to be non-null. A header is added only for a non-empty related list, and
	 * the end view with read and collect counts is added even when the list is null.
	 */
	private void addReadView(){
		List<Related_articleBean> beans=new ArrayList<>();
		final List<Related_articleBean> readList= infoBean.getRelated_article();
		if (readList!=null){
			if (readList.size()>0) {
				final View v = LayoutInflater.from(this).inflate(R.layout.adapter_headlines_web_related_title, null);
				v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				layout.addView(v);
			}
			for (int i = 0; i < readList.size(); i++) {
				final Related_articleBean bean = readList.get(i);
				final View reading = LayoutInflater.from(this).inflate(R.layout.adapter_headlines_web_related_item, null);
				reading.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				TextView tv_title = (TextView) reading.findViewById(R.id.tv_title);
				tv_title.setText(bean.getTitle());
				layout.addView(reading);
				tv_title.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// Link-type articles reopen this activity with their URL, image and title,
						// under the same keys as the INTENT_ constants; any other or null content
						// type opens HeadlinesNewsActivity with the uuid only.
						if (Content_type.Link.name().equals(bean.getContent_type())) {
							intent.setClass(HeadlinesWebActivity.this, HeadlinesWebActivity.class);
							intent.putExtra("uuid", bean.getRelated_article_uuid());
							intent.putExtra("web_url", bean.getWeb_url());
							intent.putExtra("image", bean.getImage());
							intent.putExtra("title", bean.getTitle());
						} else {
							intent.setClass(HeadlinesWebActivity.this, HeadlinesNewsActivity.class);
							intent.putExtra("uuid", bean.getRelated_article_uuid());
						}
						startActivity(intent);

					}


				});
			}
		}


		final View end = LayoutInflater.from(this).inflate(R.layout.adapter_headlines_web_end, null);
		TextView tv_read_num = (TextView) end.findViewById(R.id.tv_read_num);
		TextView tv_collect_num = (TextView) end.findViewById(R.id.tv_collect_num);
		// Appending "" turns the count into a String, so setText shows it as text rather than
		// treating it as a resource id when the getter returns an int.
		tv_read_num.setText(infoBean.getPageview()+"");
		tv_collect_num.setText(infoBean.getCollect_count()+"");
		layout.addView(end);

	}
	/**
	 * initWeb runs here so webView exists before any details response arrives, and layout must be
	 * found before addReadView appends to it.
	 */
	private void initView() {
		setTitle(this.getString(R.string.news_detail));
		share=findViewById(R.id.llyt_share);
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		initWeb();
		layout = (LinearLayout) findViewById(R.id.layout);
		btn_send = findViewById(R.id.btn_send);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		et_comment = (EditText) findViewById(R.id.et_comment);
		et_comment.addTextChangedListener(new TextChangeListener());

		layout_comment = findViewById(R.id.layout_comment);
		cboxCollection = (CheckBox)findViewById(R.id.cbox_collection);

	}

	/**
	 * The handler gets no tag, which is how onSucceed and onFailed recognise the details response.
	 */
	private void loadDate() {
		//加载文章详情
		ResponseHandler handler = new ResponseHandler();
		handler.setOnFailedListener(this);
		handler.setOnSucceedListener(this);
		HeadlinesNewsModel.obtainHeadlinesDetail(handler, uuid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
			// The checkbox has already toggled when this runs, so its new state is sent; when the
			// user is not logged in, the login flow runs instead and its result decides whether to
			// retry or revert.
			case R.id.cbox_collection:
				if ((MyInfoModel.getInstance().isLogin())) {
					callCollection(cboxCollection.isChecked());
				} else {
					callLogin();
				}
			break;
		case R.id.llyt_share:
			initShareData();
			break;
        case R.id.btn_send:
            if (!MyInfoModel.getInstance().isLogin()) {
                CommentListActivity.checkAndShowLoginDialog(this);
            } else {
                String content = et_comment.getText().toString();
                if (StringUtil.isNullOrEmpty(content)) {
                    ToastUtil.show(getString(R.string.comment_cannot_be_empty), ToastUtil.LENGTH_SHORT);
                } else {
                    // Disables the button and shows the publishing text before the request starts;
                    // onSucceed or onFailed for the comment tag toggles it back.
                    changePublishBtnState();
                    this.hideSoftKeyboard();
                    ResponseHandler handler = new ResponseHandler(REQUEST_TAG_COMMENT);
                    handler.setOnFailedListener(this);
                    handler.setOnSucceedListener(this);
                    // An expired login fails the post like any other error, so the button is
                    // enabled again.
                    handler.setOnNeedLoginListener(new OnNeedLoginListener() {
                        @Override
                        public void onNeedLogin(String tag) {
                            onFailed(tag, 0, null);
                        }
                    });
                    // The comment is sent with surrounding whitespace trimmed.
                    HeadlinesNewsModel.sendComment(handler, uuid, content.trim());
                }
            }
            break;

		case R.id.btn_comment:
			if (!MyInfoModel.getInstance().isLogin()) {
				CommentListActivity.checkAndShowLoginDialog(this);
			} else {
				// Swaps the default bottom bar for the input box, then focuses it and asks for the
				// keyboard.
				layout_comment.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_default_comment).setVisibility(View.GONE);
				et_comment.requestFocus();
				inputManager.showSoftInput(et_comment, InputMethodManager.SHOW_IMPLICIT);
			}
			break;

		case R.id.llyt_del_content:
			delAllContent();
			break;

		case R.id.back:
			this.hideSoftKeyboard();
			this.onBackPressed();
			break;

		case R.id.llyt_review:
			callReview();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing until the details have loaded. The request code comes from RequestCodeUtil for
	 * LoginPassActivity, and onActivityResult checks for that same code.
	 */
	private void callLogin(){
		if (infoBean != null) {
			Intent in = new Intent(this, LoginPassActivity.class);
			startActivityForResult(in,RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
		}
	}
	/**
	 * true maps to COLLECTED and false to NOT_COLLECT. No success listener is set because the
	 * checkbox already shows the new state; only a failure or a login demand needs handling.
	 */
	private void callCollection(boolean state) {
		if (infoBean != null) {
			ResponseHandler handler = new ResponseHandler();
			handler.setOnFailedListener(collectionListener);
			handler.setOnNeedLoginListener(collectionListener);
			NewsRequestModel.getInstance().newsCollection(uuid,
					state ? NewsRequestModel.CollectState.COLLECTED : NewsRequestModel.CollectState.NOT_COLLECT, handler);
		}
	}

	/**
	 * Passes the loaded details and the uuid; before the details arrive, a tap does nothing.
	 */
	private void callReview() {
		Intent intent = new Intent();
		intent.setClass(this, CommentListActivity.class);
		if (infoBean != null) {
			intent.putExtra(HeadlinesInfoBean.class.getCanonicalName(), infoBean);
			intent.putExtra(CommentListActivity.INTENT_UUID, uuid);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

	/**
	 * Mirrors the badge number. Example: details report 5, a post here makes 6, and a comment list
	 * returning addCommentCount 2 makes 8.
	 */
	private int count_comment;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The comment list returns RESULT_OK with the number of comments posted there under
		// "addCommentCount"; the badge adds them to its count.
		if (requestCode == REQUEST_CODE) {
			switch (resultCode) {
				case RESULT_OK:
					count_comment += data.getIntExtra("addCommentCount", 0);
					badgeView.setBadgeCount(count_comment);
					break;

				default:
					break;
			}
		}else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)){
			switch (resultCode) {
				case Activity.RESULT_OK:
					if (data == null) {
						this.callCollection(cboxCollection.isChecked());
					}else {
						data.getStringExtra(LOGIN_EXTRA_KEY);
					}
					break;
					case Activity.RESULT_CANCELED:
						setCboxCollectionStatus();
						break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {

		// Back first closes an open comment box, then steps back through web history, and only
		// then leaves the activity.
		if (layout_comment.getVisibility() == View.VISIBLE) {
			layout_comment.setVisibility(View.GONE);
			findViewById(R.id.layout_default_comment).setVisibility(View.VISIBLE);
			inputManager.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
		}else if (webView.canGoBack()){
			webView.goBack();
		}else {
			super.onBackPressed();
		}
	}

	/**
	 * Inverts the checkbox, which undoes the optimistic toggle made by the user's tap.
	 */
	private void setCboxCollectionStatus(){
		cboxCollection.setChecked(!cboxCollection.isChecked());
	}
	private void hideSoftKeyboard() {
		// Does nothing when no view has focus or the focused view has no window token.
		if (this.getCurrentFocus() != null
				&& this.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager manager = ((InputMethodManager) this
					.getSystemService(Activity.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down that reaches the activity, meaning no child view consumed it, hides the
		// keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hideSoftKeyboard();
		}

		return super.onTouchEvent(event);
	}

	private void delAllContent() {
		// The confirm dialog appears only when there is text; confirming clears the field, and
		// cancelling leaves it unchanged.
		if (!TextUtils.isEmpty(et_comment.getText())) {
			new SweetAlertDialog(this).setTitleText(getString(R.string.tips)).setContentText(getString(R.string.hint_confirm_del_all_text))
					.setConfirmText(getString(R.string.sure)).setCancelText(getString(R.string.cancel))
					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismiss();
						}
					}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							et_comment.setText("");
							sweetAlertDialog.dismiss();

						}
					}).show();
		}
	}

	private final static String REQUEST_TAG_COMMENT = "comment";

	/**
	 * Registered on et_comment in initView; all three callbacks have empty bodies.
	 */
	public class TextChangeListener implements TextWatcher {
		public static final int MAX_LENGTH = 140;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}
	/**
	 * Flips between enabled with the publish text and disabled with the publishing text. Calls
	 * must come in pairs, one before sending and one on the result, or the button ends up in the
	 * inverted state.
	 */
	private void changePublishBtnState() {
		Button publishBtn = (Button) btn_send;
		if (publishBtn.isEnabled()) {
			publishBtn.setText(R.string.publishing);
		} else {
			publishBtn.setText(R.string.publish);
		}
		publishBtn.setEnabled(!publishBtn.isEnabled());
	}
	@Override
	public void onFailed(String tag, int resultCode, Object msg) {
		// The expired-login path for comments also arrives here with the comment tag. Other tags
		// show the server-error tip when resultCode is 0 and the data-error tip for any other
		// code.
		if (REQUEST_TAG_COMMENT.equals(tag)) {
			changePublishBtnState();
			ToastUtil.show(getString(R.string.comment_failure), ToastUtil.LENGTH_SHORT);
		} else {
			switch (resultCode) {
				case 0:
					ToastUtil.show(R.string.servererrortips);
					break;
				default:
					ToastUtil.show(R.string.tip_data_error);
					break;
			}
		}
	}
	@Override
	public void onSucceed(String tag, boolean isCache, Object data) {
		// A null tag marks the details response from loadDate.
		if (tag == null) {
			infoBean = (HeadlinesInfoBean) data;
            if (infoBean!=null){
                // Cookies are synced for web_url before loadUrl, so the page load follows them; an
                // empty web_url leaves the WebView unloaded.
                if (!StringUtil.isNullOrEmpty(infoBean.getWeb_url())){
                        web_url=infoBean.getWeb_url();
                        shareInfo=web_url;
                        ActivitiesActivity.synCookies(this,web_url);
                        webView.loadUrl(web_url);
                }

				if (infoBean!= null && infoBean.getTitle()!=null) {
					title = infoBean.getTitle();
				}
				// Only a value of 1 checks the box; any other value leaves it as it is.
				if (infoBean.getCollected()==1){
					cboxCollection.setChecked(true);
				}
                // Seeds both the badge and count_comment from the server count, so later
                // increments start from that value.
                badgeView.setBadgeCount(infoBean.getComment_count());
                count_comment=infoBean.getComment_count();
            }
		} else if (REQUEST_TAG_COMMENT.equals(tag)) {
			changePublishBtnState();
			ToastUtil.show(getString(R.string.comment_success), ToastUtil.LENGTH_SHORT);
			et_comment.setText("");
			layout_comment.setVisibility(View.GONE);
			findViewById(R.id.layout_default_comment).setVisibility(View.VISIBLE);
            // The pre-increment makes the badge show the count including the new comment.
            badgeView.setBadgeCount(++count_comment);
			inputManager.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	@Override
	public void onNeedLogin(String tag) {
		// The tag travels to the login screen under LOGIN_EXTRA_KEY, and the shared login request
		// code sends the result to the login branch of onActivityResult.
		Intent intent = new Intent(this, LoginPassActivity.class);
		intent.putExtra(LOGIN_EXTRA_KEY, tag);
		startActivityForResult(intent,RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
	}

	private static final String LOGIN_EXTRA_KEY = "login_extra_key";
	/**
	 * A login demand on a collection request starts login, whose cancel result reverts the
	 * checkbox; any failure reverts the checkbox at once.
	 */
	class CollectionListener implements OnFailedListener, OnNeedLoginListener {

		@Override
		public void onNeedLogin(String tag) {
			callLogin();
		}

		@Override
		public void onFailed(String tag, int resultCode, Object msg) {
			setCboxCollectionStatus();
		}
		
	}
}
