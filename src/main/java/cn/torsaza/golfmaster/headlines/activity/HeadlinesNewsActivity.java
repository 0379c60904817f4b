/*
 * Shows the detail page of one news article or teaching item, picked by a uuid taken from the
 * intent extras or a link's query string. loadDate fetches the item, and refreshData hands it to
 * HeadlinesNewsAdapter, which fills the layout. The user can favourite the item, post a comment,
 * open the comment list, share it or enter a prize draw. The success callbacks of the comment,
 * favourite and prize-draw requests all go to onSucceed, which branches on a tag string. That tag
 * routing, the uuid, infoBean, count_comment and loadingDialog are the state shared between calls,
 * and every request is tagged with the activity so onStop can cancel them together.
 */
package cn.torsaza.golfmaster.headlines.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.headlines.adapter.HeadlinesNewsAdapter;
import cn.torsaza.golfmaster.headlines.beans.CollectState;
import cn.torsaza.golfmaster.headlines.beans.HeadlinesInfoBean;
import cn.torsaza.golfmaster.headlines.beans.LotteryDrawsBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.ObservableScrollView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.jauker.widget.BadgeView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.HashMap;
import java.util.Map;

import org.xclcharts.common.DensityUtil;

/**
 * 资讯详情，教学详情
 */
public class HeadlinesNewsActivity extends StatActivity implements View.OnClickListener {
    /**
     * The TAG_ strings are keys that onSucceed and onFailed compare against to decide which
     * request a result belongs to; of them only TAG_REFRESH is read by onFailed and not by
     * onSucceed.
     */
    public static final String TAG = HeadlinesNewsActivity.class.getCanonicalName();
    public static final String TAG_LUCKY_DRAW = "lucky draw";
    public static final String TAG_REFRESH = "refresh";
    public static final String TAG_COMMENT = "comment";
    public static final String TAG_COLLECTION = "collection";

    /**
     * Intent extra keys; INTENT_UUID is also what callReview passes on to CommentListActivity.
     */
    public static final String INTENT_FROM_COLUMN = "from_column";
    public static final String INTENT_FROM_TEACHING = "from_teaching";
    public static final String INTENT_UUID = "uuid";

    /**
     * Name of the private SharedPreferences file that savePrizeNumber writes draw numbers into.
     */
    public static final String FILE_NAME_PRIZE_NUMBER = "prize_number";

    /**
     * Item id sent with every request; set first from the extras, then replaced by a non-empty
     * "uuid" query parameter of the intent's data URI.
     */
    private String uuid = null;

    /**
     * Null until loadDate succeeds; callLogin, callCollection and initShareData return early while
     * it is still null.
     */
    public HeadlinesInfoBean infoBean;

    private CheckBox cboxCollection;
    private ObservableScrollView scrollView;
    private HeadlinesNewsAdapter adapter;
    private LinearLayout layout;
    private Dialog loadingDialog;
    private LoadView loadView;
    private Button btn_send;
    private EditText et_comment;
    private View layout_comment;
    private BadgeView badgeView;
    /**
     * Comment count shown on the badge; set from the loaded item, then raised locally after a post
     * or a return from the comment list, without a reload.
     */
    private int count_comment;
    private InputMethodManager inputManager;
    private boolean isFromColumn;
    private boolean isFromTeaching;

    /**
     * videoHeight is the video area's height in pixels and titleHeight the status bar plus the
     * 48dp title bar; together they decide when scrolling has pushed the video out of view.
     */
    private int videoHeight;
    private int titleHeight;
    private View videoView;
    /**
     * Toggled by the scroll listener while the video sits above the title bar.
     */
    private boolean videoStoped;

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any keyboard left open when returning to this screen.
        hideSoftKeyboard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Opens the share panel with the server-supplied title, summary, image and link; it does
     * nothing until the item has loaded and has share data.
     */
    private void initShareData() {
        if (infoBean == null)
            return;

        if (infoBean.getShare() == null)
            return;

        ShareSDKUtil.showShare(this,
                infoBean.getShare().getTitle(), //标题
                infoBean.getShare().getSummary(), //摘要
                infoBean.getShare().getImage(), //图片
                infoBean.getShare().getUrl()
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headlines_news);
        // Records one "news" analytics event keyed by this page's name on each creation.
        Map<String, String> maps = new HashMap<>();
        maps.put("page", getPageName());
        MobclickAgent.onEventValue(this, "news", maps, 1);
        // The order matters: initView builds the adapter and loadView, and initData sets uuid and
        // isFromTeaching, both of which loadDate reads.
        initView();
        initData();
        loadDate();
    }

    public void initView() {
        cboxCollection = (CheckBox) findViewById(R.id.checkBox_collection);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);

        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Runs on each scroll; adapter is created further down in initView, but by the
                // time scrolling happens it and, when there is video, videoView from refreshData
                // are set.
                if (adapter.isHasVideo()) {
                    int[] location = new int[2];
                    videoView.getLocationOnScreen(location);

                    // left is how far the video's bottom edge sits below the title bar's bottom.
                    // For example, with videoHeight 573, titleHeight 216 and the video's top at
                    // screen y -400, left = 573 - 216 - 400 = -43, so the video is treated as
                    // hidden.
                    int proportion = videoHeight - titleHeight;
                    int left = proportion + location[1];

                    if (left <= 0) {
                        if (!videoStoped) {
                            videoStoped = true;
                            JCVideoPlayer.releaseAllVideos();
                        } else
                            videoStoped = false;
                    }
                }
            }
        });
        layout = (LinearLayout) findViewById(R.id.layout);
        adapter = new HeadlinesNewsAdapter(layout);

        loadView = (LoadView) findViewById(R.id.loadview);
        // Retry from the error view shows the spinner again and repeats the same request.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                loadDate();
            }
        });
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // Comment buttons and the content scroll view are usable only once loading has
                // succeeded; the separate WebView is hidden in all four states.
                switch (status) {
                    case loading:
                    case not_data:
                    case network_error:
                        findViewById(R.id.btn_comment).setEnabled(false);
                        findViewById(R.id.llyt_review).setEnabled(false);
                        scrollView.setVisibility(View.GONE);
                        findViewById(R.id.webView).setVisibility(View.GONE);
                        break;
                    case successed:
                        findViewById(R.id.btn_comment).setEnabled(true);
                        findViewById(R.id.llyt_review).setEnabled(true);
                        scrollView.setVisibility(View.VISIBLE);
                        findViewById(R.id.webView).setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Starts in the loading state, so the buttons stay disabled until loadDate reports
        // success.
        loadView.setStatus(LoadView.Status.loading);
        btn_send = (Button) findViewById(R.id.btn_send);
        et_comment = (EditText) findViewById(R.id.et_comment);
        layout_comment = findViewById(R.id.layout_comment);
        initBadge();

        // Video height derived from screen width; for a 1080px-wide screen it is 1080 × 0.9444444
        // × 0.5625 ≈ 573.75, truncated to 573.
        videoHeight += (int) (ScreenUtil.getScreenWidth() * 0.9444444f * 0.5625f);
    }

    private void initData() {
        // Extras are read first, then the data URI's query parameters override them when present,
        // so a link wins over an extra.
        isFromColumn = getIntent().getBooleanExtra(INTENT_FROM_COLUMN, false);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        isFromTeaching = getIntent().getBooleanExtra(INTENT_FROM_TEACHING, false);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            uuid = bundle.getString(INTENT_UUID, "");

        // The query value is passed through StringUtil.decode before use; an empty or missing
        // parameter leaves the extra's uuid in place.
        if (getIntent().getData() != null && !StringUtil.isNullOrEmpty(getIntent().getData().getQueryParameter("uuid")))
            uuid = StringUtil.decode(getIntent().getData().getQueryParameter("uuid"), 8);

        // A "for" parameter that decodes to exactly "teaching" turns on teaching mode, and any
        // other non-empty value turns it off.
        if (getIntent().getData() != null && !StringUtil.isNullOrEmpty(getIntent().getData().getQueryParameter("for")))
            isFromTeaching = "teaching".equals(StringUtil.decode(getIntent().getData().getQueryParameter("for"), 8));

        // Teaching mode only changes the title here; loadDate also picks a different endpoint for
        // it.
        if (isFromTeaching)
            ((TextView) findViewById(R.id.tv_title)).setText("佰佳教学");
    }

    /**
     * Attaches a comment-count badge to the image view, with sizes converted from dp to pixels.
     */
    private void initBadge() {
        View view = findViewById(R.id.imageView);
        badgeView = new BadgeView(this);
        badgeView.setTargetView(view);
        badgeView.setBadgeMargin(DensityUtil.dip2px(this, 3), 0, 0, 0);
        badgeView.setMaxHeight(DensityUtil.dip2px(this, 16));
        badgeView.setTextSize(DensityUtil.dip2px(this, 3.5f));
        badgeView.setBackground(DensityUtil.dip2px(this, 7), Color.parseColor("#ff6e5f"));
    }

    private void requestPrize() {
        // The progress dialog created here is closed in onSucceed, onError or onNeedLogin, since
        // this request has no onFinish.
        loadingDialog = DialogUtil.createProgressDialog(this);
        loadingDialog.show();

        OkGo.<BaseResponse<LotteryDrawsBean>>post(NetworkConstant.API_URL + "/v1/news//lottery_draws/create")
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("article_uuid", uuid)
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<LotteryDrawsBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<LotteryDrawsBean>> response) {
                        // The response's data, a LotteryDrawsBean, goes to onSucceed under
                        // TAG_LUCKY_DRAW.
                        onSucceed(TAG_LUCKY_DRAW, false, response.body().data);
                    }

                    @Override
                    public void onError(int code, String description) {
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();

                        ToastUtil.showTips(R.drawable.tips_error, getString(R.string.servererrortips));
                    }

                    @Override
                    public void onNeedLogin() {
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();

                        DialogUtil.resetLoginDialog(HeadlinesNewsActivity.this, false);
                    }
                });

    }

    /**
     * Stores the draw number under a key of user id and article uuid, for example "u1_a9", so each
     * user keeps one number per article; apply() writes in the background.
     */
    private void savePrizeNumber(int prize_number) {
        SharedPreferences sp = getSharedPreferences(FILE_NAME_PRIZE_NUMBER, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(MyInfoModel.getInstance().getMyId() + "_" + uuid, prize_number);
        edit.apply();
    }

    /**
     * Fetches the item from the teaching endpoint in teaching mode and from the article endpoint
     * otherwise, both with user id, token and uuid.
     */
    private void loadDate() {
        String url = NetworkConstant.API_URL + "/v1/news/articles/show";
        if (isFromTeaching)
            url = NetworkConstant.API_URL + "/v10/news/teaching/show.json";

        OkGo.<BaseResponse<HeadlinesInfoBean>>get(url)
                .tag(this)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("uuid", uuid)
                .execute(new JsonCallback<BaseResponse<HeadlinesInfoBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<HeadlinesInfoBean>> response) {
                        // Success shows the content, marks the checkbox if the server says it is
                        // collected, renders the item and sets the badge count.
                        loadView.setStatus(LoadView.Status.successed);
                        infoBean = response.body().data;
                        // Only a value of 1 checks the box; any other value leaves the checkbox as
                        // it was.
                        if (infoBean.getCollected() == 1)
                            cboxCollection.setChecked(true);
                        refreshData(infoBean);
                        count_comment = infoBean.getComment_count();
                        badgeView.setBadgeCount(count_comment);
                    }

                    @Override
                    public void onError(int code, String description) {
                        // A failed reload after an earlier success keeps the shown content rather
                        // than switching to the error view.
                        if (loadView.getStatus() != LoadView.Status.successed)
                            loadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(HeadlinesNewsActivity.this, false);
                    }

                    @Override
                    public void onFinish() {
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Central click handler for the views that list this activity as their listener.
        switch (v.getId()) {
            case R.id.back:
                hideSoftKeyboard();
                onBackPressed();
                break;

            case R.id.btn_comment://详情、评论
                // Posting needs a login; otherwise the input row replaces the default row and the
                // keyboard is requested for it.
                if (!MyInfoModel.getInstance().isLogin()) {
                    CommentListActivity.checkAndShowLoginDialog(this);
                } else {
                    layout_comment.setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_default_comment).setVisibility(View.GONE);
                    et_comment.requestFocus();
                    inputManager.showSoftInput(et_comment, InputMethodManager.SHOW_IMPLICIT);
                }
                break;

            case R.id.checkBox_collection://收藏
                // A CheckBox has already flipped by the time onClick runs, so isChecked() is the
                // state the user wants; when logged out it is unchecked again and login is
                // started.
                if (MyInfoModel.getInstance().isLogin())
                    callCollection(cboxCollection.isChecked());
                else {
                    cboxCollection.setChecked(false);
                    callLogin();
                }
                break;

            case R.id.llyt_review:
                callReview();
                break;

            case R.id.image_back:
                onBackPressed();
                break;

            case R.id.image_share:
                initShareData();
                break;

            case R.id.tv_channel:
                // From a column page the channel link does nothing, so the user cannot open the
                // same column again.
                if (isFromColumn)
                    return;

                Intent intent = new Intent(this, HeadlinesColumnActivity.class);
                // Opens the channel's column page with the channel uuid and its name as keywords.
                intent.putExtra("channel", infoBean.getChannel().getUuid());
                intent.putExtra("keywords", infoBean.getChannel().getName());
                startActivity(intent);
                break;

            case R.id.rlyt_prize_click:// 抽奖点击
                // The prize draw also needs a login; a logged-out user gets the login dialog, not
                // the login page.
                if (!MyInfoModel.getInstance().isLogin()) {
                    // 登录弹出框
                    DialogUtil.resetLoginDialog(this, false);
                } else {
                    // 点击抽奖
                    requestPrize();
                }
                break;

            case R.id.btn_send://评论内容
                if (!MyInfoModel.getInstance().isLogin()) {
                    callLogin();
                } else {
                    String comment = et_comment.getText().toString();
                    // An empty comment is rejected locally with a toast and no request.
                    if (StringUtil.isNullOrEmpty(comment)) {
                        ToastUtil.show(R.string.comment_cannot_be_empty, ToastUtil.LENGTH_SHORT);
                    } else {
                        // Switches the send button to its disabled "publishing" state; onSucceed,
                        // onError and onNeedLogin each switch it back once.
                        changePublishBtnState();
                        hideSoftKeyboard();

                        OkGo.<BaseResponse<String>>post(NetworkConstant.API_URL + "/v1/news/comments/add_comment")
                                .cacheMode(CacheMode.NO_CACHE)
                                .tag(this)
                                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                                .params("article_uuid", uuid)
                                .params("token", MyInfoModel.getInstance().getToken())
                                .params("content", comment.trim())
                                .execute(new JsonCallback<BaseResponse<String>>() {
                                    @Override
                                    public void onSuccess(Response<BaseResponse<String>> response) {
                                        // The response's data is passed on, though the comment
                                        // branch of onSucceed does not read it.
                                        onSucceed(TAG_COMMENT, false, response.body().data);
                                    }

                                    @Override
                                    public void onError(int code, String description) {
                                        if (loadingDialog != null && loadingDialog.isShowing())
                                            loadingDialog.dismiss();

                                        changePublishBtnState();
                                        ToastUtil.show(getString(R.string.comment_failure), ToastUtil.LENGTH_SHORT);
                                    }

                                    @Override
                                    public void onNeedLogin() {
                                        if (loadingDialog != null && loadingDialog.isShowing())
                                            loadingDialog.dismiss();

                                        changePublishBtnState();
                                        DialogUtil.resetLoginDialog(HeadlinesNewsActivity.this, false);
                                    }
                                });


                        // The analytics event is recorded when the comment is sent, whatever the
                        // server replies.
                        Map<String, String> maps = new HashMap<>();
                        maps.put("click", "详情评论");
                        MobclickAgent.onEventValue(this, "news", maps, 1);
                    }
                }
                break;

            case R.id.llyt_del_content:
                delAllContent();
                break;
        }
    }

    /**
     * Opens the password login page; it does nothing before the item has loaded.
     */
    private void callLogin() {
        if (infoBean == null) {
            return;
        }

        Intent intent = new Intent(this, LoginPassActivity.class);//进登录页面
        // Request codes come from RequestCodeUtil per target class, and onActivityResult asks for
        // the same codes to tell results apart.
        int requestCode = RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the new favourite state; isCollect true sends COLLECTED and false sends NOT_COLLECT.
     */
    private void callCollection(boolean isCollect) {
        if (infoBean == null) {
            return;
        }

        int collect_status = CollectState.COLLECTED.getValue(); //收藏
        if (isCollect) {
            Map<String, String> maps = new HashMap<>();
            maps.put("click", "详情收藏");
            MobclickAgent.onEventValue(this, "news", maps, 1);
        } else {
            collect_status = CollectState.NOT_COLLECT.getValue(); //取消收藏
        }

        // On success the whole response body, not its data, goes to onSucceed under
        // TAG_COLLECTION.
        OkGo.<BaseResponse<String>>post(NetworkConstant.API_URL + "/v1/news/collects/collected")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("collect_status", collect_status)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("article_uuid", uuid)
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        onSucceed(TAG_COLLECTION, false, response.body());
                    }

                    @Override
                    public void onError(int code, String description) {
                        // On error the checkbox flips back, undoing the user's tap.
                        cboxCollection.setChecked(!cboxCollection.isChecked());
                        ToastUtil.showTips(R.drawable.tips_error, getString(R.string.servererrortips));
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(HeadlinesNewsActivity.this, false);
                    }

                    @Override
                    public void onFinish() {
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                });

    }

    /**
     * Opens the comment list for this uuid; the count of comments added there comes back through
     * onActivityResult.
     */
    private void callReview() {
        Intent intent = new Intent();
        intent.setClass(this, CommentListActivity.class);
        intent.putExtra(INTENT_UUID, uuid);
        int requestCode = RequestCodeUtil.getInstance().obtainRequestCode(CommentListActivity.class);
        startActivityForResult(intent, requestCode);//进评论列表
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The comment-list code is compared first; the login code is compared only if that does
        // not match.
        int commentRequest = RequestCodeUtil.getInstance().obtainRequestCode(CommentListActivity.class);
        if (requestCode == commentRequest) {
            if (resultCode == RESULT_OK) {
                // Adds the number of comments posted in the list screen to the badge, 0 if the
                // extra is absent.
                int addCommentCount = data.getIntExtra("addCommentCount", 0);
                count_comment += addCommentCount;

                badgeView.setBadgeCount(count_comment);
            }
        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {//重新加载
            if (resultCode == RESULT_OK) {
                // After a successful login the item is loaded again so user-specific fields such
                // as the collected flag are refreshed; loadDate's onFinish closes this dialog.
                loadingDialog = DialogUtil.createProgressDialog(this);
                loadingDialog.show();
                loadDate();
            }
        }
    }

    @Override
    public boolean onBackPressedEnd() {
        if (JCVideoPlayer.backPress())
            return true;

        hideSoftKeyboard();
        if (layout_comment.getVisibility() == View.VISIBLE) {
            layout_comment.setVisibility(View.GONE);
            findViewById(R.id.layout_default_comment).setVisibility(View.VISIBLE);
        } else {
            finish();
        }
        return true;
    }

    private void hideSoftKeyboard() {
        // Hides the keyboard only when a focused view with a window token exists.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch-down that reaches the activity itself closes the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftKeyboard();
        }

        return super.onTouchEvent(event);
    }

    /**
     * Asks for confirmation before clearing the comment box, and does nothing if it is already
     * empty.
     */
    private void delAllContent() {
        if (et_comment.getText().toString().equals(""))
            return;

        new SweetAlertDialog(this)
                .setTitleText(getString(R.string.tips))
                .setContentText(getString(R.string.hint_confirm_del_all_text))
                .setConfirmText(getString(R.string.sure))
                .setCancelText(getString(R.string.cancel))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        et_comment.setText("");
                        sDialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Flips the send button between enabled with "publish" text and disabled with "publishing"
     * text, so every call that disables it must be paired with one that enables it.
     */
    private void changePublishBtnState() {
        if (btn_send.isEnabled())
            btn_send.setText(R.string.publishing);
        else
            btn_send.setText(R.string.publish);
        btn_send.setEnabled(!btn_send.isEnabled());
    }

    /**
     * Error handler keyed by the same tags as onSucceed; a non-zero errorType on a refresh shows
     * the data-error state, zero shows the network-error state.
     */
    public void onFailed(String tag, int errorType, Object obj) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

        if (TAG_REFRESH.equals(tag)) {// 加载数据
            loadView.setStatus(errorType != 0 ? LoadView.Status.data_error : LoadView.Status.network_error);
        } else if (TAG_COMMENT.equals(tag)) {// 发表评论
            changePublishBtnState();
            ToastUtil.show(getString(R.string.comment_failure), ToastUtil.LENGTH_SHORT);
        } else if (TAG_COLLECTION.equals(tag)) {// 收藏
            cboxCollection.setChecked(!cboxCollection.isChecked());
            ToastUtil.showTips(R.drawable.tips_error, getString(R.string.servererrortips));
        } else if (TAG_LUCKY_DRAW.equals(tag)) {// 抽奖
            ToastUtil.showTips(R.drawable.tips_error, getString(R.string.servererrortips));
        }
    }

    /**
     * Renders the item through the adapter; when it includes a video, the title height is taken as
     * the status bar height plus 48dp, for example 72 + 48 × 3 = 216px at density 3.
     */
    public void refreshData(HeadlinesInfoBean infoBean) {
        adapter.setInfoBean(infoBean, findViewById(android.R.id.content), isFromTeaching);
        adapter.notifyDataSetChanged();

        if (adapter.isHasVideo()) {
            videoView = findViewById(R.id.videoplayer);
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;
            titleHeight = statusBarHeight + DensityUtils.dp2px(this, 48);
        }
    }

    /**
     * Shared success handler: it closes any progress dialog first, then acts on the tag.
     */
    public void onSucceed(String tag, boolean isFromCache, Object obj) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

        // After a successful post the input is cleared and collapsed, the badge rises by one and
        // the keyboard is closed.
        if (TAG_COMMENT.equals(tag)) {// 发表评论
            changePublishBtnState();
            ToastUtil.show(getString(R.string.comment_success), ToastUtil.LENGTH_SHORT);
            et_comment.setText("");
            layout_comment.setVisibility(View.GONE);
            findViewById(R.id.layout_default_comment).setVisibility(View.VISIBLE);
            ++count_comment;
            badgeView.setBadgeCount(count_comment);

            inputManager.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else if (TAG_LUCKY_DRAW.equals(tag)) {// 抽奖点击事件
            LotteryDrawsBean bean = ((LotteryDrawsBean) obj);
            // The number is saved only when the server returned one; the adapter is then redrawn
            // to show the draw result.
            if (bean != null && bean.getNumber() != null) {
                //提交成功之后本地保存抽奖号码
                savePrizeNumber(bean.getNumber());

                //刷新效果
                adapter.notifyDataSetChanged();
            }
        } else if (TAG_COLLECTION.equals(tag)) {// 收藏
            // The checkbox already holds the new state, so it chooses between the "collected" and
            // "removed" messages.
            if (cboxCollection.isChecked())
                ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.tip_collection_success));
            else
                ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.cancel_the_collection_success));
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the page's WebView, when it exists, before the activity goes away.
        WebView webView = (WebView) findViewById(R.id.webView);

        if (webView != null) {
            if (Build.VERSION.SDK_INT >= 11)
                webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Cancels every in-flight request tagged with this activity, so none of their callbacks
        // run after the screen is stopped.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Page name used for analytics, including the event recorded in onCreate.
        return "新闻_详情内容";
    }
}
