/*
 * Shows the settlement of a multiplayer room, using its own settlement endpoint and a list adapter
 * fed with the room's user infos. onCreate reads the room uuid from the intent, and initView binds
 * the views, labels the score and hides the content. onResume calls refresh, and a successful
 * response goes through onSucceed to refreshView before the content is shown. onNeedLogin and the
 * error branch cover the other outcomes, and onStop cancels requests tagged with this activity.
 * The detail button opens the multiplayer room details screen unless that screen launched this
 * one, then finishes.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.MultiPlayerSettlementAdapter;
import cn.torsaza.golfmaster.gambling.bean.GamblingSettlementBean;
import cn.torsaza.golfmaster.gambling.bean.RoomBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * room settlement for multiplayers
 *
 */
public class GamblingRoomSettlementForMultiPlayerActivity extends StatActivity {


    /**
     * Intent extra key for the room uuid, read once in onCreate.
     */
    public static final String UUID = "uuid";
    private static final String TAG_REFRESH = "refresh";


    /**
     * Adapter behind listView2, refilled with getUser_infos() on every successful load.
     */
    private MultiPlayerSettlementAdapter multiPlayerSettlementAdapter;

    private LoadView load_view;


    private TextView tv_chosen_name, tv_num, tv_type, tv_pass, tv_point, tv_point_2,tv_status, lb_point,lb_me;

    private LinearLayout ly_content;


    private ListView listView2;

    /**
     * Room uuid from the launching intent, sent as room_uuid and forwarded to the details screen.
     */
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gambling_m_g_settlement_activity);
        uuid = getIntent().getStringExtra(UUID);
        initView();
    }

    private void initView() {
        load_view = (LoadView) findViewById(R.id.load_view);
        // Retry from the load view: it switches to loading and repeats the request.
        load_view.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load_view.setStatus(LoadView.Status.loading);
                refresh();
            }
        });

        multiPlayerSettlementAdapter = new MultiPlayerSettlementAdapter();

        tv_chosen_name = (TextView) findViewById(R.id.tv_chosen_name);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_pass = (TextView) findViewById(R.id.tv_pass);

        tv_point = (TextView) findViewById(R.id.tv_point);
        tv_point_2 = (TextView) findViewById(R.id.tv_point_2);


        lb_point= (TextView) findViewById(R.id.lb_point);
        lb_me= (TextView) findViewById(R.id.lb_me);



        ly_content = (LinearLayout) findViewById(R.id.ly_content);

        tv_status= (TextView) findViewById(R.id.tv_status);

        listView2 = (ListView) findViewById(R.id.listView2);
        listView2.setAdapter(multiPlayerSettlementAdapter);

        // The score label is fixed once here and not changed by refreshView.
        lb_point.setText("本轮得分");

        // Uses GONE, not INVISIBLE as the other settlement screens do, so the hidden content takes
        // no layout space until the first success.
        ly_content.setVisibility(View.GONE);
    }

    /**
     * Fills the header, the list and both result labels from one response. Expects
     * getResult_display() to have at least one entry, since index 0 is read several times and an
     * empty list throws.
     */
    private void refreshView(GamblingSettlementBean data) {


        setTitle(data.getRoom_name());
        tv_chosen_name.setText(data.getChosen_name());
        // Only the member count is formatted here, with mgroom_numers, rather than joined users
        // against members.
        tv_num.setText(String.format(getResources().getString(R.string.mgroom_numers), data.getMembers()));
        // Room type and status labels are hidden for this kind of room.
        tv_type.setVisibility(View.GONE);
        if (StringUtil.isNullOrEmpty(data.getPassport())) {
            tv_pass.setVisibility(View.GONE);

        } else {
            tv_pass.setText(data.getPassport());
            tv_pass.setVisibility(View.VISIBLE);
        }


        multiPlayerSettlementAdapter.setList(data.getUser_infos());


        tv_status.setVisibility(View.GONE);

        // The first display string is both the shown result and the key RoomBean.COLORSTATUS turns
        // into a color resource id.
        tv_point.setText(data.getResult_display().get(0));
        tv_point.setTextColor(getResources().getColor(RoomBean.COLORSTATUS(data.getResult_display().get(0))));

        // Picks 输 when the first display string starts with a minus sign and 赢 otherwise, so "-20"
        // gives 我输 while "+20" or "0" gives 我赢.
        lb_me.setText(String.format("我%s",data.getResult_display().get(0).startsWith("-")?"输":"赢"));

        // Shows the same value and color as tv_point in a second place.
        tv_point_2.setText(data.getResult_display().get(0));
        tv_point_2.setTextColor(getResources().getColor(RoomBean.COLORSTATUS(data.getResult_display().get(0))));
    }


    /**
     * Reloading on each resume keeps the settlement current after coming back from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_show_detail) {
            //比赛详情
            MobclickAgent.onEvent(this, "guess_watch_roomdetail");
            // When the multiplayer details screen opened this one, finishing alone returns to it
            // instead of stacking another details screen.
            if (!GamblingMultiPlayerRoomDetailsActivity.class.getCanonicalName().equals(getIntent().getStringExtra("from"))) {
                Intent intent = new Intent(this, GamblingMultiPlayerRoomDetailsActivity.class);
                intent.putExtra("uuid", uuid);
                intent.putExtra("from", GamblingRoomSettlementForMultiPlayerActivity.class.getCanonicalName());
                startActivity(intent);
            }
            // RESULT_OK is set on both paths, so a caller waiting for a result learns the button
            // was pressed.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    private void refresh() {
        // This screen requests the gang_fight_settlement path; the query parameters match the
        // other settlement screens.
        OkGo.<BaseResponse<GamblingSettlementBean>>get(NetworkConstant.API_URL + "/v11/tournament/game_rooms/gang_fight_settlement")
                .tag(this)
                .params("room_uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", this.getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<GamblingSettlementBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<GamblingSettlementBean>> response) {
                        GamblingSettlementBean data = response.body().data;
                        GamblingRoomSettlementForMultiPlayerActivity.this.onSucceed(TAG_REFRESH, false, data);
                    }

                    @Override
                    public void onNeedLogin() {
                        GamblingRoomSettlementForMultiPlayerActivity.this.onNeedLogin(TAG_REFRESH);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // If an earlier load succeeded, a failed reload only toasts and keeps the
                        // shown settlement.
                        if (LoadView.Status.successed != load_view.getStatus()) {
                            load_view.setStatus(LoadView.Status.network_error);
                        }
                    }
                });
    }

    public void onSucceed(String tag, boolean changed, Object data) {
        GamblingSettlementBean bean = (GamblingSettlementBean) data;
        refreshView(bean);
        ly_content.setVisibility(View.VISIBLE);
        load_view.setStatus(LoadView.Status.successed);
    }

    /**
     * Hides the content and moves the load view out of its loading or error state before showing
     * the login dialog.
     */
    public void onNeedLogin(String tag) {
        ly_content.setVisibility(View.GONE);
        load_view.setStatus(LoadView.Status.successed);
        DialogUtil.resetLoginDialog(this, true);
    }

    @Override
    protected void onStop() {
        // Cancelling by the activity tag keeps late responses from reaching the views after the
        // screen stops; onResume requests again.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }


    @Override
    public String getPageName() {
        return "赛事竞猜_结算";
    }
}
