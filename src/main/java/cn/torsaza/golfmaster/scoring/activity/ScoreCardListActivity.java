/*
 * Shows the signed-in user's scorecard list, loaded page by page from the scoring tournaments
 * endpoint, with pull-to-refresh, load-more, swipe-to-hide and buttons to create or join a game.
 * onCreate builds the views, then either refreshes or opens the login screen. Login and scorecard
 * results come back through onActivityResult, which refreshes again. onRefresh replaces
 * mScorecardLists and resets page to 2, while onLoadMore appends each further page to the adapter
 * and advances page. A LoadView tracks the load state, and its listener switches the list's
 * visibility; requests tagged with this activity are cancelled in onStop.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.booking.view.SwipeMenu;
import cn.torsaza.golfmaster.booking.view.SwipeMenuCreator;
import cn.torsaza.golfmaster.booking.view.SwipeMenuItem;
import cn.torsaza.golfmaster.booking.view.SwipeMenuListView;
import cn.torsaza.golfmaster.booking.view.SwipeMenuView;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.scoring.adapter.ScoreCardListAdapter;
import cn.torsaza.golfmaster.scoring.bean.CreateTournament;
import cn.torsaza.golfmaster.scoring.bean.ScorecardList;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.LastUpdateTimeUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Implements the pull, swipe-menu creator and swipe-menu click interfaces, so the list view calls
 * back into this activity for refresh, load-more, menu building and menu clicks.
 */
public class ScoreCardListActivity extends StatActivity implements
        IXListViewListener, SwipeMenuCreator,
        SwipeMenuListView.OnMenuItemClickListener {

    private SwipeMenuListView mListView;
    private ScoreCardListAdapter mAdapter;
    /**
     * List from the last successful refresh; onMenuItemClick indexes it by swipe position and
     * hiddenTournament removes from it.
     */
    private ArrayList<ScorecardList> mScorecardLists;
    private LoadView mLoadView;
    /**
     * Next page number for onLoadMore; onRefresh sets it to 2 because refresh always fetches page
     * 1.
     */
    private int page;
    /**
     * Shared progress dialog; each request that shows one overwrites this field, so onFinish
     * dismisses whichever dialog was created last.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_card_list);
        initView();
        // The status is set to loading before any request, so the LoadView listener keeps the list
        // hidden until data arrives.
        mLoadView.setStatus(LoadView.Status.loading);
        // With no login, no request is made; onActivityResult refreshes once login succeeds, or
        // finishes the activity if it does not.
        if(MyInfoModel.getInstance().isLogin()) {
            onRefresh();
        } else {
            startActivityForResult(new Intent(this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mListView = (SwipeMenuListView) findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        // Pull-load is enabled so onLoadMore fires when the user drags past the bottom of the
        // list.
        mListView.setPullLoadEnable(true);
        mListView.setRefreshTimeListener(new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView textView) {
                // The header shows the time that onRefresh's onFinish saved under this class name
                // as key, so it reflects the last attempt, whether it succeeded or failed.
                textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(
                        ScoreCardListActivity.this, LastUpdateTimeUtil
                                .getInstance(ScoreCardListActivity.this)
                                .obtainTime(
                                        ScoreCardListActivity.class.getName())));
            }
        });

        // 数据加载view
        mLoadView = (LoadView) findViewById(R.id.loadView);
        mLoadView
                .setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {

                    @Override
                    public void OnStatusChanged(LoadView.Status status) {
                        // not_data hides the list and shows the empty tips, successed shows the
                        // list, and any other status, such as loading or network_error, hides the
                        // list behind the LoadView.
                        switch (status) {
                            case not_data:
                                mListView.setVisibility(View.GONE);
                                mLoadView.getDataTipsView().setText("\u7a7a\u7a7a\u5982\u4e5f~~\n\u5feb\u53bb\u53c2\u52a0\u6bd4\u8d5b\u5427~!");
                                break;

                            case successed:
                                mListView.setVisibility(View.VISIBLE);
                                break;

                            default:
                                mListView.setVisibility(View.GONE);
                                break;
                        }

                    }
                });
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retry goes back to loading before running the same refresh, so the list stays
                // hidden while the request is in flight.
                mLoadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item is taken from the view's own adapter and type-checked, so rows that are
                // not a ScorecardList, such as the blank footer added below, open nothing.
                Object item = adapterView.getAdapter().getItem(position);
                if(item instanceof ScorecardList) {
                    ScorecardList scorecardList = (ScorecardList) item;
                    Intent intent = new Intent(ScoreCardListActivity.this, ScoreCardActivity.class);
                    // ScoreCardActivity receives the uuid under "tournament_uuid"; a RESULT_OK
                    // from it makes onActivityResult refresh the list.
                    intent.putExtra("tournament_uuid", scorecardList.getUuid());
                    startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(ScoreCardActivity.class));
                }
            }
        });

        mAdapter = new ScoreCardListAdapter(this);
        mListView.setAdapter(mAdapter);
        // set creator
        mListView.setMenuCreator(this);
        mListView.setOnMenuItemClickListener(this);

        // 列表底部留白
        LinearLayout buttonLayout = new LinearLayout(this);
        // A blank 55dp footer leaves space below the last row.
        buttonLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 55)));
        mListView.addFooterView(buttonLayout);
    }

    /**
     * 左滑删除抽屉出来监听
     */
    @Override
    public boolean onMenuItemClick(SwipeMenuView menuView, final int position, SwipeMenu menu,
                                   int index) {
        // Only index 0 is handled, which is the single delete item built by createRightMenu; the
        // dialog asks for confirmation before anything is sent.
        switch (index) {
            case 0:
                // The swipe position indexes mScorecardLists directly, and the bean is captured as
                // final so the dialog callback can pass it to hiddenTournament.
                final ScorecardList bean = mScorecardLists.get(position);
                SweetAlertDialog mDialog = new SweetAlertDialog(this);
                mDialog.setTitle("\u6e29\u99a8\u63d0\u793a");
                mDialog.setContentText("\u662f\u5426\u5220\u9664\u6b64\u6761\u8bb0\u5f55\uff1f");
                mDialog.setCancelText("\u53d6\u6d88");
                mDialog.setConfirmText("\u5220\u9664");
                mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        hiddenTournament(bean);
                    }
                });
                mDialog.show();
                break;
        }
        return false;
    }


    /**
     * Builds one item, 75dp wide, with a delete icon; because it is the only item, its click index
     * is 0.
     */
    private void createRightMenu(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                getApplicationContext());
        // set item background
        deleteItem.setBackground(R.drawable.btn_c52_selector);
        // set item width
        deleteItem.setWidth(DensityUtils.dp2px(this, 75));
        // set a icon
        deleteItem.setIcon(R.drawable.btn_delete_photo_nor);
        // add to menu
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void create(SwipeMenu menu) {
        // Only menus for the right direction get an item; menus for any other direction stay
        // empty.
        switch (menu.getSwipeMenuDirection()) {
            case right:
                createRightMenu(menu);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a PATCH with the tournament uuid, user id and token. On success it updates the local
     * list instead of fetching again. Tagging with this activity lets onStop cancel the request.
     */
    public void hiddenTournament(final ScorecardList bean) {
        loadingDialog = DialogUtil.createProgressDialog(this);
        loadingDialog.show();
        OkGo.<BaseResponse<String>>patch(NetworkConstant.API_URL + "/v10/scoring/tournaments/hidden.json")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("tournament_uuid", bean.getUuid())
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        // The bean came from this list, so remove(Object) finds it by equality;
                        // the LoadView switches to not_data only when the last entry is gone.
                        mScorecardLists.remove(bean);
                        mAdapter.notifyDataSetChanged();
                        if (mScorecardLists == null || mScorecardLists.size() == 0) {
                            mLoadView.setStatus(LoadView.Status.not_data);
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        // After login, onActivityResult refreshes on RESULT_OK and closes the
                        // activity on any other result.
                        startActivityForResult(new Intent(ScoreCardListActivity.this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Shows the server's message, or a generic error string when the message
                        // is null or empty.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after both success and error, so the progress dialog is
                        // closed either way.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Posts a request that creates a tournament and opens CreateScoreCardActivity with the
     * returned uuid. This request is not tagged, so the cancelTag call in onStop does not cancel
     * it.
     */
    private void createTournament() {
        loadingDialog = DialogUtil.createProgressDialog(this);
        loadingDialog.show();
        OkGo.<BaseResponse<CreateTournament>>post(NetworkConstant.API_URL + "/v10/scoring/tournaments.json")
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<CreateTournament>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<CreateTournament>> response) {
                        Intent intent = new Intent(ScoreCardListActivity.this, CreateScoreCardActivity.class);
                        intent.putExtra(CreateScoreCardActivity.INTENT_TOURNAMENT_UUID,
                                response.body().data.getUuid());
                        startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(CreateScoreCardActivity.class));
                    }

                    @Override
                    public void onNeedLogin() {
                        // The refresh and load-more paths pass true here, while creation passes
                        // false.
                        DialogUtil.resetLoginDialog(ScoreCardListActivity.this, false);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                });
    }

    @Override
    public void onClick(View view) {
        // The superclass gets the click first; only btn_create and btn_join are handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_create:
                // The analytics event is recorded before the create request is sent.
                MobclickAgent.onEvent(this, "scoring_create");
                createTournament();
                break;
            case R.id.btn_join:
                Intent intent = new Intent(this, RoomInputActivity.class);
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(RoomInputActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Always asks for page 1 and sets no cache mode, unlike the other requests here, so the
        // callback checks whether the response came from cache.
        OkGo.<BaseResponse<ArrayList<ScorecardList>>>get(NetworkConstant.API_URL + "/v10/scoring/tournaments/tournaments.json")
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("page", 1)
                .execute(new JsonCallback<BaseResponse<ArrayList<ScorecardList>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<ScorecardList>>> response) {
                        // A cached response is dropped once a list is already loaded, so cached
                        // data never overwrites the list on screen.
                        if (response.isFromCache() && mScorecardLists != null) {
                            return;
                        }
                        // The field is replaced by the fresh page 1; an empty or null result
                        // switches to not_data without touching the adapter.
                        mScorecardLists = response.body().data;
                        if (mScorecardLists == null || mScorecardLists.size() == 0) {
                            mLoadView.setStatus(LoadView.Status.not_data);
                        } else {
                            mLoadView.setStatus(LoadView.Status.successed);
                            mAdapter.setDatas(mScorecardLists);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Set to 2 even when page 1 was empty, so the next load-more asks for page
                        // 2.
                        page = 2;
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(ScoreCardListActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // A failed refresh leaves an already shown list in place with only a
                        // toast; the error screen with its reload button appears only when nothing
                        // was loaded.
                        if (mLoadView.getStatus() != LoadView.Status.successed) {
                            mLoadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {

                        // Stopping the pull header and saving the time in onFinish covers both
                        // success and error.
                        mListView.stopRefresh();
                        // 保存刷新时间
                        LastUpdateTimeUtil.getInstance(ScoreCardListActivity.this).saveTime(ScoreCardListActivity.class.getName(),
                                System.currentTimeMillis());
                        // This also closes a dialog left by another request, for example
                        // cancelGame, which calls onRefresh on success.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Requests the current page value with no cache. Example: after a refresh page is 2; a
        // non-empty page 2 makes it 3; an empty page 3 leaves it at 3, so the next pull asks for
        // page 3 again.
        OkGo.<BaseResponse<ArrayList<ScorecardList>>>get(NetworkConstant.API_URL + "/v10/scoring/tournaments/tournaments.json")
                .cacheMode(CacheMode.NO_CACHE)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("page", page)
                .execute(new JsonCallback<BaseResponse<ArrayList<ScorecardList>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArrayList<ScorecardList>>> response) {
                        ArrayList<ScorecardList> mAppointExams = response.body().data;
                        if (mAppointExams == null || mAppointExams.size() == 0) {
                            ToastUtil.show(R.string.no_more);
                            mListView.stopLoadMore();
                        } else {
                            // New rows are appended to the adapter's data, and page advances only
                            // when a page actually returned rows.
                            mAdapter.addDatas(mAppointExams);
                            mAdapter.notifyDataSetChanged();
                            page++;
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(ScoreCardListActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after every outcome, so the footer stops on error too; for an empty
                        // page it is called a second time after the call above.
                        mListView.stopLoadMore();
                    }
                });
    }

    /**
     * 作废比赛接口
     */
    private void cancelGame(String uuid) {
        // Sends a PATCH to the cancel endpoint with the tournament under "uuid". On success it
        // reloads the whole list through onRefresh instead of editing it locally.
        loadingDialog = DialogUtil.createProgressDialog(this);
        loadingDialog.show();
        OkGo.<BaseResponse<String>>patch(NetworkConstant.API_URL + "/v10/scoring/tournaments/cancel.json")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        onRefresh();
                    }

                    @Override
                    public void onNeedLogin() {
                        startActivityForResult(new Intent(ScoreCardListActivity.this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The server's message is ignored here, and a fixed message is shown for
                        // every error.
                        ToastUtil.show("\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    }

                    @Override
                    public void onFinish() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }


    /**
     * 启动页面回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are matched by asking RequestCodeUtil again for the same class that was
        // used to launch the screen.
        if (RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class) == requestCode) {
            if (resultCode == RESULT_OK) {
                onRefresh();
            } else {
                // Any result other than RESULT_OK from login closes the list, because without
                // login no data can be loaded.
                finish();
            }
        } else if (RequestCodeUtil.getInstance().obtainRequestCode(ScoreCardActivity.class) == requestCode) {
            // Only a RESULT_OK from ScoreCardActivity reloads the list; results from
            // CreateScoreCardActivity and RoomInputActivity fall through without a refresh.
            if (resultCode == RESULT_OK) {
                onRefresh();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels only requests tagged with this activity, namely hiddenTournament and cancelGame;
        // the refresh, load-more and create requests carry no tag.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public String getPageName() {
        // Page name reported for statistics through StatActivity.
        return "\u4e2a\u4eba\u8bb0\u5206\u5361\u5217\u8868";
    }
}
