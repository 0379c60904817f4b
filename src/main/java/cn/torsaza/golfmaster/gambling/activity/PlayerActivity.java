/*
 * Shows one tournament participant's current round score, current hole and point value, plus a
 * grid of the users who chose that participant, all from a single GET request. onCreate reads the
 * room and participant ids from the intent, puts the load view into its loading state and calls
 * onRefresh. The reload button repeats those same two steps. On success the callback fills the
 * header views and the adapter. On error it shows a toast and switches to the error state and
 * hides the content only when the load view is not already in the successed state.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.UserAdapter;
import cn.torsaza.golfmaster.gambling.bean.PlayerUsersBean;
import cn.torsaza.golfmaster.gambling.bean.RoomBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PlayerActivity extends StatActivity {


    /**
     * Intent extra keys that callers use to pass the room id and the participant id; both are
     * forwarded unchanged as request parameters.
     */
    public static final String INTENT_ROOM_UUID = "room_uuid";
    public static final String INTENT_UUID = "uuid";

    private ImageView image_player;
    private TextView tv_playerName;
    private TextView tv_toPar;
    private TextView tv_point;
    private TextView tv_hole;
    private TextView tv_userCount;

    private GridView gridView;
    private UserAdapter adapter;
    private LoadView loadView;
    private String room_uuid;
    private String uuid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "guess_watch_playerDetail");//点击进入选手详情页面
        setContentView(R.layout.activity_player);
        initView();
        // The ids are read after initView but before onRefresh, which sends them as query
        // parameters.
        room_uuid = getIntent().getStringExtra(INTENT_ROOM_UUID);
        uuid = getIntent().getStringExtra(INTENT_UUID);
        // Loading is set before the request so the load view covers the screen until one of the
        // callbacks replaces the status.
        loadView.setStatus(LoadView.Status.loading);
        onRefresh();

    }

    private void initView() {
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getPageName());
        image_player = findViewById(R.id.image_player);
        tv_playerName = findViewById(R.id.tv_playerName);
        tv_toPar = findViewById(R.id.tv_toPar);
        tv_point = findViewById(R.id.tv_point);
        tv_hole = findViewById(R.id.tv_hole);
        tv_userCount = findViewById(R.id.tv_userCount);
        gridView = findViewById(R.id.gridView);
        adapter = new UserAdapter();
        gridView.setAdapter(adapter);
        loadView = findViewById(R.id.loadview);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });

    }

    /**
     * Sends the room id, participant id, the current user's id and token, and the device language
     * code, and tags the request with this activity instance.
     */
    private void onRefresh() {
        GetRequest request = OkGo.<BaseResponse<PlayerUsersBean>>get(NetworkConstant.API_URL + "/v10/tournament/participate_users/choose_participate_users")
                .tag(this)
                .params("room_uuid", room_uuid)
                .params("uuid", uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage());

        request.execute(new JsonCallback<BaseResponse<PlayerUsersBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<PlayerUsersBean>> response) {
                // The success path reveals the content layout, which the error path hides.
                loadView.setStatus(LoadView.Status.successed);
                findViewById(R.id.layout).setVisibility(View.VISIBLE);
                PlayerUsersBean data = response.body().data;

                GlideImageLoader.create(image_player).loadImage(data.getParticipate_user().getImage(), R.drawable.gambling_default_player_image);
                tv_playerName.setText(data.getParticipate_user().getName());
                String current_topar = data.getParticipate_user().getCurrent_topar();
                // A null or empty score shows a dash rather than an empty value; the current hole
                // below follows the same rule.
                if (TextUtils.isEmpty(current_topar)) {
                    tv_toPar.setText("本轮成绩：-");
                } else {
                    tv_toPar.setText("本轮成绩：" + current_topar);
                }
                String current_hole = data.getParticipate_user().getCurrent_hole();
                if (TextUtils.isEmpty(current_hole)) {
                    tv_hole.setText("当前洞：" + "-");
                } else {
                    tv_hole.setText("当前洞：" + current_hole);
                }
                Integer current_point = data.getParticipate_user().getCurrent_point();
                // Null shows a dash, and a positive value gets an explicit plus sign, so 3 becomes
                // "+3". A negative value already carries its minus sign, so -2 prints as "-2", and
                // zero prints plainly as "0".
                if (current_point == null) {
                    tv_point.setText("当前点数：" + "-");
                } else if (current_point > 0) {
                    tv_point.setText("当前点数：" + "+" + current_point);
                } else if (current_point < 0) {
                    tv_point.setText("当前点数：" + current_point);
                } else {
                    tv_point.setText("当前点数：0");
                }
                // The colour is chosen from the point's string form; a null Integer reaches
                // COLORSTATUS as the string "null" through String.valueOf.
                tv_point.setTextColor(getResources().getColor(RoomBean.COLORSTATUS(String.valueOf(current_point))));

                // The same list feeds both the grid and the count label, so 4 users produce
                // "共4人选择了此球员".
                List users = data.getUsers();
                adapter.setDatas(users);
                adapter.notifyDataSetChanged();
                tv_userCount.setText("共" + users.size() + "人选择了此球员");
            }

            @Override
            public void onNeedLogin() {
                DialogUtil.resetLoginDialog(PlayerActivity.this, true);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Falls back to the generic server-error string when the server sends no message.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.show(R.string.servererrortips);
                } else {
                    ToastUtil.show(msg);
                }
                // If an earlier load has left the status at successed, the content already on
                // screen stays visible.
                if (LoadView.Status.successed != loadView.getStatus()) {
                    loadView.setStatus(LoadView.Status.network_error);
                    findViewById(R.id.layout).setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public String getPageName() {
        return "竞猜球员";
    }

}
