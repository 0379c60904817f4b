/*
 * Shows the final settlement of a finished room in a layout with a list of per-user settlement
 * rows, fetched from the server each time the screen resumes. onCreate reads the room uuid from
 * the intent, and initView binds the views with the content hidden. onResume calls refresh, whose
 * GET request reports back through onSucceed, onNeedLogin or the error branch; onSucceed fills the
 * views via refreshView and then shows the content. Requests are tagged with the activity so
 * onStop can cancel any still in flight. The detail button opens the room details screen unless
 * that screen launched this one, and then finishes.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
 * room  settlement for four users
 *
 */
public class GamblingRoomSettlementForFourActivity extends StatActivity {

    /**
     * Intent extra key under which the caller passes the room uuid; it is read once in onCreate.
     */
    public static final String UUID = "uuid";

    /**
     * Tag handed to onSucceed and onNeedLogin for this request.
     */
    private static final String TAG_REFRESH = "refresh";

    /**
     * Adapter behind listView2; refreshView replaces its contents with the room's user settlement
     * list on every successful load.
     */
    private MultiPlayerSettlementAdapter multiPlayerSettlementAdapter;


    private LoadView load_view;


    private TextView tv_chosen_name, tv_num, tv_type, tv_pass, tv_point, tv_hole;

    private LinearLayout ly_content, ly_tag,ll_settlement_more;

    private RelativeLayout ly_hole_point;


    private ListView listView2;

    /**
     * Room uuid from the launching intent, sent as room_uuid in every request and forwarded to the
     * details screen.
     */
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gambling_4_settlement_activity);
        uuid = getIntent().getStringExtra(UUID);
        initView();
    }

    private void initView() {
        load_view = (LoadView) findViewById(R.id.load_view);
        // Retry from the load view: it switches to loading and reissues the same request.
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
        tv_hole = (TextView) findViewById(R.id.tv_hole);

        ly_content = (LinearLayout) findViewById(R.id.ly_content);
        ly_tag = (LinearLayout) findViewById(R.id.ly_tag);
        ly_hole_point = (RelativeLayout) findViewById(R.id.ly_hole_point);

        ll_settlement_more = (LinearLayout) findViewById(R.id.ll_settlement_more);
        listView2 = (ListView) findViewById(R.id.listView2);
        listView2.setAdapter(multiPlayerSettlementAdapter);

        // Content stays invisible until a successful response arrives, so the load view is what
        // the user sees first.
        ly_content.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills the header, the settlement list and the result from one response. Expects
     * getResult_display() to hold at least one entry, since index 0 is read twice and an empty
     * list throws.
     */
    private void refreshView(GamblingSettlementBean data) {

        tv_chosen_name.setText(data.getChosen_name());
        setTitle(data.getRoom_name());
        // Joined users against room size: for example 3 users in a room of 4 members formats the
        // room_numers string with 3 and 4.
        tv_num.setText(String.format(getResources().getString(R.string.room_numers), data.getUser_infos().size(), data.getMembers()));
        String status = data.getStatus();
        // Any status other than exactly "private", including null, is shown as public.
        if ("private".equals(status)) {
            tv_type.setText(R.string.str_private);
            tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_private, 0, 0, 0);
        } else {
            tv_type.setText(R.string.str_public);
            tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_public, 0, 0, 0);
        }
        // The passport label is hidden when the value is null or empty, and shown with its text
        // otherwise.
        if (StringUtil.isNullOrEmpty(data.getPassport())) {
            tv_pass.setVisibility(View.GONE);


        } else {
            tv_pass.setText(data.getPassport());
            tv_pass.setVisibility(View.VISIBLE);
        }

        // This list is fed getUser_settles(), whereas the multiplayer screen feeds its adapter
        // getUser_infos().
        multiPlayerSettlementAdapter.setList(data.getUser_settles());

        ly_hole_point.setVisibility(View.VISIBLE);
        tv_hole.setText(R.string.status_finished);

        // The first display string is both the shown result and the key RoomBean.COLORSTATUS turns
        // into a color resource id.
        tv_point.setText(data.getResult_display().get(0));
        tv_point.setTextColor(getResources().getColor(RoomBean.COLORSTATUS(data.getResult_display().get(0))));

    }


    /**
     * Reloading on every resume keeps the settlement current after coming back from another
     * screen, including the details screen.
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
            // When the details screen opened this one, finishing alone returns to it; starting a
            // new one would stack details and settlement screens on each round trip.
            if (!GamblingRoomDetailsActivity.class.getCanonicalName().equals(getIntent().getStringExtra("from"))) {
                Intent intent = new Intent(this, GamblingRoomDetailsActivity.class);
                intent.putExtra("uuid", uuid);
                intent.putExtra("from", GamblingRoomSettlementForFourActivity.class.getCanonicalName());
                startActivity(intent);
            }
            // RESULT_OK is set on both paths, so a caller that started this screen for a result
            // learns the button was pressed.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    private void refresh() {
        OkGo.<BaseResponse<GamblingSettlementBean>>get(NetworkConstant.API_URL + "/v11/tournament/game_rooms/settlement")
                .tag(this)
                .params("room_uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<GamblingSettlementBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<GamblingSettlementBean>> response) {
                        // The body's data is passed on without a null check, and refreshView
                        // dereferences it at once.
                        GamblingSettlementBean data = response.body().data;
                        GamblingRoomSettlementForFourActivity.this.onSucceed(TAG_REFRESH, false, data);
                    }

                    @Override
                    public void onNeedLogin() {
                        GamblingRoomSettlementForFourActivity.this.onNeedLogin(TAG_REFRESH);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // An empty server message falls back to the generic server error text.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // If an earlier load succeeded, a failed reload only shows the toast and
                        // leaves the displayed settlement in place.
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
     * Hides the content and moves the load view out of its loading or error state before asking
     * the user to log in again.
     */
    public void onNeedLogin(String tag) {
        ly_content.setVisibility(View.INVISIBLE);
        load_view.setStatus(LoadView.Status.successed);
        DialogUtil.resetLoginDialog(this, true);
    }

    @Override
    protected void onStop() {
        // Cancelling by the activity tag drops pending responses so none reach the views after the
        // screen stops; the next onResume sends a fresh request.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }


    @Override
    public String getPageName() {
        return "赛事 竞猜_结算";
    }
}
