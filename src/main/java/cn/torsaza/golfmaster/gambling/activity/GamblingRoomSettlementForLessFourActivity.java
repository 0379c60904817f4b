/*
 * Shows the final settlement of a finished room for a smaller group, building one row per user by
 * inflating a layout into a container instead of using a list adapter. onCreate reads the room
 * uuid from the intent, and initView binds the views with the content hidden. onResume calls
 * refresh, and a successful response reaches refreshView through onSucceed before the content is
 * made visible. Login and error outcomes go through onNeedLogin and the error branch, and onStop
 * cancels requests tagged with this activity. The detail button opens the room details screen
 * unless that screen launched this one, then finishes.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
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
 * room  settlement for fewer than four users
 *
 */
public class GamblingRoomSettlementForLessFourActivity extends StatActivity {

    /**
     * Intent extra key for the room uuid, read once in onCreate.
     */
    public static final String UUID = "uuid";

    /**
     * Tag handed to onSucceed and onNeedLogin for this request.
     */
    private static final String TAG_REFRESH = "refresh";


    private LoadView load_view;


    private TextView tv_chosen_name, tv_num, tv_type, tv_pass, tv_point, tv_hole;

    private LinearLayout ly_content, ly_tag,ll_settlement,ll_settlement_more;

    private RelativeLayout ly_hole_point;


    /**
     * Room uuid from the launching intent, sent as room_uuid with each request and forwarded to
     * the details screen.
     */
    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gambling_2_3_settlement_activity);
        uuid = getIntent().getStringExtra(UUID);
        initView();
    }

    private void initView() {
        load_view = (LoadView) findViewById(R.id.load_view);
        // Retry from the load view: it switches to loading and sends the same request again.
        load_view.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load_view.setStatus(LoadView.Status.loading);
                refresh();
            }
        });
        tv_chosen_name = (TextView) findViewById(R.id.tv_chosen_name);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_pass = (TextView) findViewById(R.id.tv_pass);

        tv_point = (TextView) findViewById(R.id.tv_point);
        tv_hole = (TextView) findViewById(R.id.tv_hole);

        ly_content = (LinearLayout) findViewById(R.id.ly_content);
        ly_tag = (LinearLayout) findViewById(R.id.ly_tag);
        ly_hole_point = (RelativeLayout) findViewById(R.id.ly_hole_point);

        ll_settlement = (LinearLayout) findViewById(R.id.ll_settlement);
        ll_settlement_more = (LinearLayout) findViewById(R.id.ll_settlement_more);


        // Content stays invisible until the first successful response.
        ly_content.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills the header and result, then rebuilds the per-user rows. Expects getResult_display() to
     * have at least one entry, since index 0 is read and an empty list throws.
     */
    private void refreshView(GamblingSettlementBean data) {

        tv_chosen_name.setText(data.getChosen_name());
        setTitle(data.getRoom_name());
        // Joined users against room size: for example 2 users in a room of 3 members formats
        // room_numers with 2 and 3.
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

        data.getRule().size();


        // The passport label is hidden for a null or empty value and shown with its text
        // otherwise.
        if (StringUtil.isNullOrEmpty(data.getPassport())) {
            tv_pass.setVisibility(View.GONE);


        } else {
            tv_pass.setText(data.getPassport());
            tv_pass.setVisibility(View.VISIBLE);
        }



        ly_hole_point.setVisibility(View.VISIBLE);
        tv_hole.setText(R.string.status_finished);

        // The first display string is both the shown result and the key RoomBean.COLORSTATUS turns
        // into a color resource id.
        tv_point.setText(data.getResult_display().get(0));
        tv_point.setTextColor(getResources().getColor(RoomBean.COLORSTATUS(data.getResult_display().get(0))));


        // refreshView runs after every resume, so the old rows are removed first; without this
        // each reload would append another full set.
        ll_settlement.removeAllViews();
        for (GamblingSettlementBean.UserInfosBean bean : data.getUser_infos()) {
            // Each row is inflated with no parent and then added to ll_settlement at the end of
            // the loop.
            View view = LayoutInflater.from(this).inflate(R.layout.settlement_item_4, null);
            TextView tv_user = (TextView) view.findViewById(R.id.tv_user);
            TextView tv_player = (TextView) view.findViewById(R.id.tv_player);
            // This local shadows the tv_point field inside the loop; the header result was already
            // set above.
            TextView tv_point = (TextView) view.findViewById(R.id.tv_point);
            tv_user.setText(bean.getUser_name());
            tv_player.setText(bean.getPlayer_name());

            if (bean.getResult()!=null){
                // Positive results get an explicit plus sign, so 5 shows "+5", while -3 shows "-3"
                // and 0 shows "0"; the color key is the plain number string without the plus.
                tv_point.setText(bean.getResult()>0?"+"+bean.getResult():String.valueOf(bean.getResult()));
                tv_point.setTextColor(getResources().getColor(RoomBean.COLORSTATUS(String.valueOf(bean.getResult()))));
            }else {
                // A null result shows a dash and keeps the row layout's default color.
                tv_point.setText("-");
            }
            ll_settlement.addView(view);
        }
    }


    /**
     * Reloading on each resume keeps the rows current after coming back from another screen.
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
            // When the details screen opened this one, finishing alone returns to it instead of
            // stacking another details screen.
            if (!GamblingRoomDetailsActivity.class.getCanonicalName().equals(getIntent().getStringExtra("from"))) {
                Intent intent = new Intent(this, GamblingRoomDetailsActivity.class);
                intent.putExtra("uuid", uuid);
                intent.putExtra("from", GamblingRoomSettlementForLessFourActivity.class.getCanonicalName());
                startActivity(intent);
            }
            // RESULT_OK is set on both paths, so a caller waiting for a result learns the button
            // was pressed.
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
                        // The body's data goes to onSucceed without a null check, and refreshView
                        // dereferences it at once.
                        GamblingSettlementBean data = response.body().data;
                        GamblingRoomSettlementForLessFourActivity.this.onSucceed(TAG_REFRESH, false, data);
                    }

                    @Override
                    public void onNeedLogin() {
                        GamblingRoomSettlementForLessFourActivity.this.onNeedLogin(TAG_REFRESH);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // An empty server message falls back to the generic server error text.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // If an earlier load succeeded, a failed reload only toasts and leaves the
                        // shown rows in place.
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
        ly_content.setVisibility(View.INVISIBLE);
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
