/*
 * Shows the comment list of one article, whose id arrives as the "uuid" intent extra, and lets a
 * logged-in user post new comments to it. Each onResume or reload tap puts the LoadView into
 * loading and starts the list's refresh, which the list listener routes to refreshData for the
 * first page. Scrolling to the end routes to loadMore, which pages by the uuid of the last shown
 * comment. A successful post bumps add_count, and finish hands that count back to the caller as
 * "addCommentCount". All requests are tagged with the activity so onStop can cancel them together,
 * and the LoadView status decides whether the list or the placeholder is visible.
 */
package cn.torsaza.golfmaster.headlines.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.base.BaseUiActivity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.AppConstant;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.headlines.adapter.CommentAdapter;
import cn.torsaza.golfmaster.headlines.beans.CommentBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.XListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Overrides the parent's onClick, handling btn_left and btn_send after the parent's own handling.
 */
public class CommentListActivity extends StatActivity {
    /**
     * Extra key the caller must fill with the article uuid; without it the uuid field stays null.
     */
    public static final String INTENT_UUID = "uuid";
    private CommentAdapter adapter_comment;
    private EditText image_comment;
    private TextView tv_title;
    ImageButton btn_send;
    private String uuid;
    private XListView lv_comment;
    /**
     * Number of comments posted successfully while this screen was open; only the send success
     * callback increments it, and finish reports it.
     */
    private int add_count;
    /**
     * Data of the latest accepted first-page response; refreshData uses its non-null state to
     * ignore cached responses once data has arrived.
     */
    private ArrayList<CommentBean> commentBeanArrayList;
    private LoadView loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        uuid = intent.getStringExtra(INTENT_UUID);
        setContentView(R.layout.activity_comment_list);
        initView();

        // Records one "news" analytics event per creation, carrying this screen's page name as the
        // "page" attribute.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("page", getPageName());
        MobclickAgent.onEventValue(this, "news", hashMap, 1);
    }

    @Override
    public void finish() {
        // The keyboard is hidden first, while the focused view still has a window token to pass to
        // the input method manager.
        hideSoftKeyboard();
        Intent intent = new Intent();
        // The result is always RESULT_OK, so the caller gets the count even when it is zero.
        intent.putExtra("addCommentCount", add_count);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_news_title);
        tv_title.setText(getString(R.string.review));
        setTitle(tv_title.getText());
        lv_comment = (XListView) findViewById(R.id.lv_comment);
        image_comment = (EditText) findViewById(R.id.image_comment);
        btn_send = (ImageButton) findViewById(R.id.btn_send);


        adapter_comment = new CommentAdapter();


        lv_comment.setAdapter(adapter_comment);

        // Pull-up loading is on from the start; refresh and load-more gestures are forwarded to
        // refreshData and loadMore.
        lv_comment.setPullLoadEnable(true);
        lv_comment.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        lv_comment
                .setRefreshTimeListener(new RefreshTimeListener() {
                    @Override
                    public void onRefreshTime(TextView tv_last_updata_time) {
                        // Shows the time refreshData last stored under the HEADLINE_COMMENT key
                        // after a successful response.
                        tv_last_updata_time
                                .setText(TimeUtil.obtainLastUpdateTimeStatuString(
                                        CommentListActivity.this,
                                        LastUpdateTimeUtil.getInstance(
                                                CommentListActivity.this)
                                                .obtainTime(
                                                        AppConstant.LastUpdateTimeKey.HEADLINE_COMMENT
                                                                .toString())));
                    }
                });

        loadView = (LoadView) findViewById(R.id.loadview);
        loadView.getDataTipsView().setText(R.string.headline_commite_nodata);
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {

            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // loading and network_error have no break, so they fall through to not_data and
                // hide the list too; only successed makes it visible again.
                switch (status) {
                    case loading: {
                    }
                    case network_error: {
                    }
                    case not_data: {
                        lv_comment.setVisibility(View.GONE);
                        break;
                    }
                    case successed: {
                        lv_comment.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        });
        loadView.setOnReLoadClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same sequence as onResume: the status must be loading first, because refreshData
                // only switches to not_data or network_error from that state.
                loadView.setStatus(LoadView.Status.loading);
                lv_comment.startRefresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the login screen or after onStop
        // cancelled earlier requests, so the first page is reloaded each time.
        loadView.setStatus(LoadView.Status.loading);
        lv_comment.startRefresh();
    }

    private void loadMore() {
        // Paging cursor: the uuid of the last comment currently in the adapter, sent as
        // last_request_uuid.
        String last_request_uuid = ((CommentBean) adapter_comment.getItem(adapter_comment.getCount() - 1)).getUuid();

        // Unlike refreshData this request sets NO_CACHE, so each load-more goes to the network.
        OkGo.<BaseResponse<ArrayList<CommentBean>>>get(NetworkConstant.API_URL + "/v1/news/comments/list")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("article_uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("last_request_uuid", last_request_uuid)
                .execute(new JsonCallback<BaseResponse<ArrayList<CommentBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<CommentBean>>> response) {
                        ArrayList<CommentBean> list = response.body().data;

                        // A null or empty page means the end was reached: nothing is appended and
                        // a "no more" toast appears.
                        if (list != null && list.size() > 0) {
                            adapter_comment.addCommentBeans(list);
                        } else {
                            ToastUtil.show(getString(R.string.no_more), ToastUtil.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Stopping the footer here rather than in onSuccess lets the list request
                        // more again after an error as well.
                        lv_comment.stopLoadMore();
                    }

                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtil.show(R.string.servererrortips);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // btn_left closes the screen through the overridden finish, which returns the posted
        // count.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_send:

                // Without login the user is sent to the password login screen and nothing is
                // posted.
                if (!MyInfoModel.getInstance().isLogin()) {
                    checkAndShowLoginDialog(this);
                    return;
                }

                final String comment_conent = image_comment.getText().toString();

                // The emptiness check runs on the raw text; the trimmed text is what gets sent.
                if (StringUtil.isNullOrEmpty(comment_conent)) {
                    ToastUtil.show(getString(R.string.comment_cannot_be_empty), ToastUtil.LENGTH_SHORT);
                    return;
                }

                // The button was just tapped, so this first flip disables it and a second tap
                // cannot post the same comment while the request runs; each callback below flips
                // it back.
                changePublishBtnState();

                hideSoftKeyboard();

                OkGo.<BaseResponse<String>>post(NetworkConstant.API_URL + "/v1/news/comments/add_comment")
                        .tag(this)
                        .cacheMode(CacheMode.NO_CACHE)
                        .params("user_uuid", MyInfoModel.getInstance().getMyId())
                        .params("article_uuid", uuid)
                        .params("token", MyInfoModel.getInstance().getToken())
                        .params("content", comment_conent.trim())
                        .execute(new JsonCallback<BaseResponse<String>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<String>> response) {
                                add_count++;
                                changePublishBtnState();
                                ToastUtil.show(getString(R.string.comment_success), ToastUtil.LENGTH_SHORT);
                                // The list is refreshed so the new comment can show, and the input
                                // is cleared only after the server accepted the post; on error the
                                // text stays for another try.
                                lv_comment.firstRefresh();
                                image_comment.setText("");
                            }

                            @Override
                            public void onNeedLogin() {
                                DialogUtil.resetLoginDialog(CommentListActivity.this, false);
                                changePublishBtnState();
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                ToastUtil.show(getString(R.string.comment_failure), ToastUtil.LENGTH_SHORT);
                                changePublishBtnState();
                            }
                        });

                break;
        }
    }

    /**
     * Starts LoginPassActivity for a result, using the request code RequestCodeUtil assigns to
     * that class, so the reply can be matched to that code.
     */
    public static void checkAndShowLoginDialog(BaseUiActivity activity) {
        Intent intent = new Intent(activity, LoginPassActivity.class);
        RequestCodeUtil instance = RequestCodeUtil.getInstance();
        int requestCode = instance.obtainRequestCode(LoginPassActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void refreshData() {
        // No cache mode is set here, so the library's default applies, and the check below handles
        // any cached response it delivers.
        OkGo.<BaseResponse<ArrayList<CommentBean>>>get(NetworkConstant.API_URL + "/v1/news/comments/list")
                .tag(this)
                .params("article_uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<ArrayList<CommentBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<CommentBean>>> response) {
                        // A cached response is used only while commentBeanArrayList is still null;
                        // once data is held, a later cached response is dropped so it cannot
                        // overwrite fresher data.
                        if (response.isFromCache() && commentBeanArrayList != null) {
                            return;
                        }

                        commentBeanArrayList = response.body().data;

                        // A non-empty page replaces the adapter contents and scrolls to the top.
                        // An empty page changes the status only while still loading, so after an
                        // earlier success the old rows remain visible.
                        if (commentBeanArrayList != null && commentBeanArrayList.size() > 0) {
                            loadView.setStatus(LoadView.Status.successed);
                            adapter_comment.setCommentBeans(commentBeanArrayList);
                            lv_comment.setSelection(0);
                            lv_comment.stopRefresh();
                        } else {
                            if (loadView.getStatus().equals(LoadView.Status.loading)) {
                                loadView.setStatus(LoadView.Status.not_data);
                            }
                        }
                        lv_comment.stopRefresh();
                        // The update time is saved even for an empty page, and the refresh header
                        // reads it back.
                        LastUpdateTimeUtil.getInstance(CommentListActivity.this).saveTime(
                                AppConstant.LastUpdateTimeKey.HEADLINE_COMMENT.toString(),
                                System.currentTimeMillis());
                    }

                    @Override
                    public void onFinish() {
                        lv_comment.stopRefresh();
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(CommentListActivity.this, true);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        ToastUtil.show(R.string.servererrortips);
                        // Only the first load switches to the error view; a failed pull-to-refresh
                        // on a filled list shows just the toast.
                        if (loadView.getStatus().equals(LoadView.Status.loading)) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }
                });
    }

    private void hideSoftKeyboard() {
        // Needs a focused view attached to a window; with nothing focused the call is skipped and
        // the keyboard is left as is.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager
                    .HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so a press on empty
        // space dismisses the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftKeyboard();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 控制评论按钮是否可以点击
     */
    private void changePublishBtnState() {
        // This flips the current state rather than setting it, so calls must come in pairs. The
        // send path disables the button before posting, and the success, login-required and error
        // callbacks each flip it back once.
        btn_send.setEnabled(!btn_send.isEnabled());

    }

    @Override
    protected void onStop() {
        // Cancels every request tagged with this activity so their callbacks cannot update views
        // of a stopped screen; onResume starts a new refresh afterwards.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        // Page name sent as the "page" value of the analytics event in onCreate.
        return "新闻_评论列表";
    }
}
