/*
 * Shows a game room's name, room number, member count, password or public badge, member grid and
 * rule lines, all loaded from one GET request. The room id comes from an intent extra, but a
 * launch URI with a "uuid" query parameter overrides it after decoding. The refresh callback sends
 * success through onSucceed, which stores the bean and calls setData. The load view's status
 * listener shows the scroll view only in the successed state. A result from the login screen
 * triggers a reload on OK and closes this screen otherwise, and the rule-information row opens a
 * web page.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.adapter.UserAdapter;
import cn.torsaza.golfmaster.gambling.bean.RoomRulesBean;
import cn.torsaza.golfmaster.gambling.bean.UsersBean;
import cn.torsaza.golfmaster.shop.view.StillGridView;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

public class RoomRulesActivity extends StatActivity {

    public static final String INTENT_ROOM_UUID = "room_uuid";
    /**
     * Used both as the request tag and as the case key in onSucceed, linking the response to the
     * branch that handles it.
     */
    private final String TAG_OBTAIN = "obtain";

    private TextView tv_roomName;
    private TextView tv_roomNo;
    private TextView tv_count;
    private TextView tv_password;

    private StillGridView gridView;
    private UserAdapter adapter;
    private LoadView loadView;

    private LinearLayout layout_rule_content;


    private String room_uuid;

    /**
     * Holds the last successful response; setData and the rule-information click both read it.
     */
    private RoomRulesBean roomRulesBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gambling_room_rules_activity);
        initView();
        initData();
    }


    private void initView() {
        tv_roomName = findViewById(R.id.tv_roomName);
        tv_roomNo = findViewById(R.id.tv_roomNo);
        tv_count = findViewById(R.id.tv_count);
        tv_password = findViewById(R.id.tv_password);

        gridView = findViewById(R.id.gridView);
        adapter = new UserAdapter();
        gridView.setAdapter(adapter);

        loadView = findViewById(R.id.loadview);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadView.setStatus(LoadView.Status.loading);
                refresh();
            }
        });

        // Ties content visibility to the load state: the scroll view is VISIBLE only for successed
        // and GONE for every other status, so the error path in refresh needs no visibility call
        // of its own.
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
                        break;
                    default:
                        findViewById(R.id.scrollView).setVisibility(View.GONE);
                        break;
                }
            }
        });
        layout_rule_content = findViewById(R.id.layout_rule_content);
    }


    private void initData() {
        room_uuid = getIntent().getStringExtra(INTENT_ROOM_UUID);
        // The URI query parameter takes precedence over the extra; its value passes through
        // StringUtil.decode before use.
        if (getIntent().getData() != null && getIntent().getData().getQueryParameter("uuid") != null) {
            room_uuid = StringUtil.decode(getIntent().getData().getQueryParameter("uuid"), 8);
        }
        loadView.setStatus(LoadView.Status.loading);
        refresh();
    }

    private void refresh() {
        // Carries the same parameters as the player screen except the participant id.
        GetRequest request = OkGo.<BaseResponse<RoomRulesBean>>get(NetworkConstant.API_URL + "/v11/tournament/game_rooms/rules")
                .tag(TAG_OBTAIN)
                .params("room_uuid", room_uuid)
                .params("user_uuid", MyInfoModel.getInstance().getMyId())
                .params("token", MyInfoModel.getInstance().getToken())
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage());


        request.execute(new JsonCallback<BaseResponse<RoomRulesBean>>() {
            @Override
            public void onSuccess(Response<BaseResponse<RoomRulesBean>> response) {
                // Passes false for the cache flag, which onSucceed does not read.
                onSucceed(TAG_OBTAIN, false, response.body().data);
            }

            @Override
            public void onNeedLogin() {
                RoomRulesActivity.this.onNeedLogin(TAG_OBTAIN);
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil.show(R.string.servererrortips);
                } else {
                    ToastUtil.show(msg);
                }
                // Only a screen that has never loaded switches to the error view; after one
                // success the old data stays and only the toast appears.
                if (LoadView.Status.successed != loadView.getStatus()) {
                    loadView.setStatus(LoadView.Status.network_error);
                }
            }
        });

    }

    private void setData() {

        tv_roomName.setText(roomRulesBean.getRoom_name());
        tv_roomNo.setText(roomRulesBean.getRoom_no() + "房间");
        // A null or empty password marks the room as public with the public icon. Otherwise the
        // text reads as the password label, a full-width colon and the password, with the private
        // icon.
        if (StringUtil.isNullOrEmpty(roomRulesBean.getPwd())) {
            tv_password.setText(getResources().getString(R.string.str_public));
            tv_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_public, 0, 0, 0);
        } else {
            tv_password.setText(getResources().getString(R.string.password) + "：" + roomRulesBean.getPwd());
            tv_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_private, 0, 0, 0);
        }

        List<UsersBean> users = roomRulesBean.getUsers();
        adapter.setDatas(users);
        adapter.notifyDataSetChanged();

        // Old rule rows are removed first, so a reload rebuilds the list rather than appending
        // duplicates.
        layout_rule_content.removeAllViews();

        for (int i = 0; i < roomRulesBean.getRules_display().size(); i++) {
            // One row is inflated for each rule entry, and the entry is cast to CharSequence
            // before being set as the row text.
            View view = LayoutInflater.from(this).inflate(R.layout.games_details_rules, null);
            TextView tv_rules_left = view.findViewById(R.id.tv_rules_left);
            tv_rules_left.setText((CharSequence) roomRulesBean.getRules_display().get(i));
            layout_rule_content.addView(view);
        }

        tv_count.setText("人数" + roomRulesBean.getPeoples());
    }

    /**
     * Only TAG_OBTAIN is handled; any other tag does nothing. Setting successed before setData
     * makes the status listener show the scroll view as the views fill.
     */
    public void onSucceed(String tag, boolean fromCacheForActionError, Object data) {
        switch (tag) {
            case TAG_OBTAIN:
                roomRulesBean = (RoomRulesBean) data;
                loadView.setStatus(LoadView.Status.successed);
                setData();
                break;
        }
    }


    /**
     * The tag is ignored; every caller gets the same login dialog.
     */
    public void onNeedLogin(String tag) {
        DialogUtil.resetLoginDialog(RoomRulesActivity.this, true);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then this switch handles the back button and the
        // rule-information row.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.layout_rule_infomation:
                String rule_url;
                // Uses the server-supplied rule URL when present. Otherwise the host is read from
                // the system property "golfmaster.rules.url", with a built-in default, and a fixed
                // static path is appended.
                if (!TextUtils.isEmpty(roomRulesBean.getRule_detail_url())) {
                    rule_url = roomRulesBean.getRule_detail_url();
                } else {
                    rule_url = System.getProperty("golfmaster.rules.url", "http://203.0.113.10:8084") + "/static/rule_details/index.html";
                }
                // ActivitiesActivity receives the page through the "web_url" extra and its heading
                // through "title".
                Intent intent = new Intent(this, ActivitiesActivity.class);
                intent.putExtra("web_url", rule_url);
                intent.putExtra("title", "规则说明");
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code that RequestCodeUtil assigns to LoginPassActivity; OK reloads
        // from the loading state, and any other result finishes this screen.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == RESULT_OK) {
                loadView.setStatus(LoadView.Status.loading);
                refresh();
            } else {
                finish();
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancels OkGo requests whose tag is this activity instance.
        OkGo.getInstance().cancelTag(this);
    }


    @Override
    public String getPageName() {
        return "房间规则";
    }

}
