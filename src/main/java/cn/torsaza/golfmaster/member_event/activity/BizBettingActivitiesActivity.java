/*
 * Loads a tournament's betting hall and shows the rooms of every hall as one list, each with red
 * and blue wager buttons. The tournament uuid comes from a query parameter of the launching
 * Intent's data URI. Tapping a side stores the room and side, then opens a wager popup, or the
 * login screen if the user is signed out. The popup calls back into wager, which posts the bet and
 * reloads the hall on success. The last loaded hall supplies the user's score to the popup, the
 * rule text and the score link. The room and side must be set by onClick and choseCamp before
 * wager runs.
 */
package cn.torsaza.golfmaster.member_event.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.bean.HallBean;
import cn.torsaza.golfmaster.gambling.bean.MassTableRoomsBean;
import cn.torsaza.golfmaster.gambling.bean.TableRoomDetailsBean;
import cn.torsaza.golfmaster.member_event.adapter.BizBettingAdapter;
import cn.torsaza.golfmaster.member_event.bean.BettingHall;
import cn.torsaza.golfmaster.member_event.view.BizTournamentBettingPopup;
import cn.torsaza.golfmaster.shop.view.spanny.Spanny;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.torsaza.golfmaster.view.YListView;
import cn.torsaza.golfmaster.view.listener.IXListViewListener;
import cn.torsaza.golfmaster.view.listener.RefreshTimeListener;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the popup's wager listener, so the amount the user confirms in
 * BizTournamentBettingPopup comes back through wager.
 */
public class BizBettingActivitiesActivity extends StatActivity implements
        BizTournamentBettingPopup.MassBettingWagerListener {
    /**
     * Serves two purposes: it is the query parameter read from the launching URI, and the extra
     * key passed to the ranking and logs screens.
     */
    public static final String INTENT_UUID = "uuid";
    private YListView listView;
    private BizBettingAdapter adapter;
    private LoadView loadView;
    private BettingHall bettingHall;
    private BizTournamentBettingPopup popup;
    private int score;
    /**
     * Stamped in each load's onFinish, after success or error, and read by the list's refresh-time
     * label; it stays 0 until the first load ends.
     */
    private long lastRefreshTime;
    private Dialog loadingDialog;
    /**
     * Room of the red or blue button tapped last; choise reads its uuid for the room_uuid
     * parameter, so onClick must set it before a wager is sent.
     */
    private MassTableRoomsBean massTableRoomsBean;
    private String uuid;
    /**
     * Side chosen by the last tap, set in choseCamp before the login check; wager reads it, so it
     * must not be null when the popup reports a score.
     */
    private Camp camp;

    /**
     * The wager request sends name(), "red" or "blue", as the choise parameter; getValue returns
     * the Chinese label instead.
     */
    enum Camp {
        red("红方"), blue("蓝方");
        private String value;

        Camp(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_tournament_activities);
        init();
    }

    private void init() {
        listView = (YListView) findViewById(R.id.listView);
        // Only pull-to-refresh matters here; load-more is switched off below because one response
        // carries the whole room list.
        listView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {

            }
        });
        listView.setRefreshTimeListener(new RefreshTimeListener() {
            @Override
            public void onRefreshTime(TextView textView) {
                textView.setText(TimeUtil.obtainLastUpdateTimeStatuString(
                        BizBettingActivitiesActivity.this, lastRefreshTime));
            }
        });
        listView.setPullLoadEnable(false);
        adapter = new BizBettingAdapter(this);
        listView.setAdapter(adapter);

        loadView = findViewById(R.id.loadView);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                refresh();
            }
        });
        // Because default shares the first branch, every status other than successed hides the
        // menu, the rule button and the list.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case loading:
                    case not_data:
                    case network_error:
                    default:
                        findViewById(R.id.layout_menu).setVisibility(View.GONE);
                        findViewById(R.id.btn_rule).setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        break;
                    case successed:
                        findViewById(R.id.layout_menu).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_rule).setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Set to loading before the first request, so the content stays hidden until data arrives.
        loadView.setStatus(LoadView.Status.loading);
        initData();
    }

    private void initData() {
        // Read from the Intent's data URI, not from extras; a non-empty value is passed through
        // StringUtil.decode with 8, and an empty value is sent unchanged.
        uuid = getIntent().getData().getQueryParameter(INTENT_UUID);
        if (!TextUtils.isEmpty(uuid))
            uuid = StringUtil.decode(uuid, 8);
        refresh();
    }

    private void refresh() {
        // Loads the hall, then shows every hall's rooms as one list in hall order. The request is
        // tagged with this activity so onDestroy can cancel it.
        OkGo.<BaseResponse<BettingHall>>get(NetworkConstant.API_URL + "/v10/biz_tour/tournaments/mass_table_rooms.json")
                .tag(this)
                .params("uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .execute(new JsonCallback<BaseResponse<BettingHall>>() {
                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(BizBettingActivitiesActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        loadView.setStatus(LoadView.Status.network_error);
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<BettingHall>> response) {
                        // Marked successed even when the halls hold no rooms, so an empty list is
                        // shown rather than the not_data view.
                        loadView.setStatus(LoadView.Status.successed);
                        bettingHall = response.body().data;
                        List<HallBean> hallBeanList = bettingHall.getHalls();
                        ArrayList<MassTableRoomsBean> dataArray = new ArrayList<>();
                        // Flattens the halls in order, for example halls holding rooms [a1, a2]
                        // and [b1] give [a1, a2, b1]; each load replaces the adapter's whole data
                        // set.
                        for (HallBean deail : hallBeanList) {
                            dataArray.addAll(deail.getMass_table_rooms());
                        }
                        adapter.setData(dataArray);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after both success and error, so the pull animation always
                        // stops and the refresh time is always updated.
                        listView.stopRefresh();
                        lastRefreshTime = System.currentTimeMillis();
                    }
                });
    }


    /**
     * The popup is capped by the user's score from the last hall load and by the room's max wager,
     * and is anchored to the bottom of the content view.
     */
    private void choseCamp(final Camp camp, MassTableRoomsBean massTableRoomsBean) {
        this.camp = camp;
        if (MyInfoModel.getInstance().isLogin()) {
            popup = new BizTournamentBettingPopup(this, this, bettingHall.getUser_score(), massTableRoomsBean.getMax_wager_score());
            popup.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Redraws the list whenever the popup closes, whether after a wager, a zero
                    // score or a plain dismiss.
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // A signed-out user gets the login screen instead of the popup; onActivityResult then
            // reloads the hall, and the user must tap a side again.
            Intent intent = new Intent(this, LoginPassActivity.class);
            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
        }
    }

    /**
     * Needs popup and massTableRoomsBean set by an earlier tap. A score of 0 only closes the popup
     * and sends no request.
     */
    private void choise(String camp, final int score) {
        if (score == 0) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
            return;
        }
        // Kept in a field so onFinish can dismiss it once the request ends, whether it succeeded
        // or failed.
        loadingDialog = DialogUtil.createProgressDialog(BizBettingActivitiesActivity.this);
        loadingDialog.show();
        // NO_CACHE keeps a wager from ever being answered from the cache; the device locale's
        // language code is sent along with the bet.
        OkGo.<BaseResponse<TableRoomDetailsBean>>post(NetworkConstant.API_URL + "/v11/tournament/mass_table_rooms_users/wager")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("room_uuid", massTableRoomsBean.getUuid())
                .params("choise", camp)
                .params("score", score)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<TableRoomDetailsBean>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<TableRoomDetailsBean>> response) {
                        // Closes the popup, reloads the hall so the user's score and the room
                        // state update, and then confirms the bet.
                        if (popup.isShowing()) {
                            popup.dismiss();
                        }
                        refresh();
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BizBettingActivitiesActivity.this);
                        // Title layout: a congratulation line, a newline, a second newline at 0.4
                        // size as a small gap, then the amount at 0.9 size, for example score 50
                        // gives "押注50积分".
                        Spanny spanny_title1 = new Spanny("恭喜您押注成功")
                                .append("\n")
                                .append("\n", new RelativeSizeSpan(0.4f));
                        String scoreText = String.format("押注%1$s积分", score);

                        Spanny spanny_title2 = spanny_title1
                                .append(scoreText, new RelativeSizeSpan(0.9f));
                        sweetAlertDialog.setTitleText(spanny_title2);
                        sweetAlertDialog.setContentText("您可在竞猜记录内查看全部押注信息");
                        sweetAlertDialog.setConfirmText("确定");
                        sweetAlertDialog.setContentTextGravity(Gravity.CENTER);
                        sweetAlertDialog.show();
                    }

                    @Override
                    public void onNeedLogin() {
                        DialogUtil.resetLoginDialog(BizBettingActivitiesActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Only code -1 closes the popup, so other errors leave it open and the
                        // user can change the amount; a toast is shown in every case, with the
                        // generic server error string used when msg is empty.
                        if (-1 == code) {
                            if (popup.isShowing()) {
                                popup.dismiss();
                            }
                        }
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(cn.torsaza.golfmaster.R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The null check covers a finish callback with no dialog created;
                        // dismissing here covers both success and error.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        listView.stopRefresh();
                    }
                });
    }

    /**
     * Room buttons carry their MassTableRoomsBean as the view tag. A room with isCan_wager false
     * only shows a toast saying betting has stopped.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_red:
                massTableRoomsBean = (MassTableRoomsBean) v.getTag();
                if (massTableRoomsBean.isCan_wager()) {
                    // Marks the tapped button selected before the popup opens; the adapter is
                    // notified when the popup closes.
                    v.setSelected(true);
                    choseCamp(Camp.red, massTableRoomsBean);
                } else {
                    ToastUtil.show("押注已停止，请期待开盘结果哟~");
                }
                break;
            case R.id.btn_blue:
                massTableRoomsBean = (MassTableRoomsBean) v.getTag();
                if (massTableRoomsBean.isCan_wager()) {
                    v.setSelected(true);
                    choseCamp(Camp.blue, massTableRoomsBean);
                } else {
                    ToastUtil.show("押注已停止，请期待开盘结果哟~");
                }
                break;
            case R.id.layout_score:
                // Uses the score link from the last hall load, so bettingHall must already be
                // loaded.
                ActivityUtil.startSchemeIntent(this, bettingHall.getGet_score_url());
                break;
            case R.id.layout_ranking:
                intent = new Intent(this, BizBettingRankingActivity.class);
                // Passes the decoded uuid as an extra; the ranking and logs screens read it with
                // getStringExtra.
                intent.putExtra(INTENT_UUID, uuid);
                startActivity(intent);
                break;
            case R.id.layout_logs:
                intent = new Intent(this, BizBettingLogsActivity.class);
                intent.putExtra(INTENT_UUID, uuid);
                startActivity(intent);
                break;
            case R.id.btn_rule:
                // The rule text comes from the hall response, so the tap is ignored until a load
                // has succeeded.
                if (null == bettingHall) {
                    return;
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
                sweetAlertDialog.setTitleText("规则详情");
                sweetAlertDialog.setContentText(bettingHall.getRule());
                sweetAlertDialog.setConfirmText("确定");
                // Rule text is left-aligned because it can be long, while the wager confirmation
                // is centred.
                sweetAlertDialog.setContentTextGravity(Gravity.LEFT);
                sweetAlertDialog.show();
                break;
        }
    }

    /**
     * Popup callback: keeps the amount and sends it with the enum name of the side chosen in
     * choseCamp.
     */
    @Override
    public void wager(int score) {
        this.score = score;
        choise(camp.name(), score);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity on destroy, including an in-flight wager.
        // Callbacks then never run for it.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whenever the login screen returns, whatever its result code, so the hall matches
        // the current sign-in state.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            refresh();
        }
    }

    @Override
    public String getPageName() {
        return "赛事_竞猜大厅";
    }
}
