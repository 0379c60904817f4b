/*
 * Shows one player's tournament scorecard, identified by the uuid in the launching intent, and
 * lets the user follow or unfollow that player. Each onStart fetches the scoreboard through
 * TournamentsModel, and onSucceed hands the parsed entity to refreshView, which fills the header
 * views and the stroke list adapter. The follow button sends a separate request whose success
 * triggers a fresh load. A login screen opened from onNeedLogin reloads the scorecard on a
 * successful return. The activity receives all success, failure and login callbacks itself and
 * tells the requests apart by tag.
 */
package cn.torsaza.golfmaster.tournament.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.tournament.adapter.UserScoreCardAdapter;
import cn.torsaza.golfmaster.tournament.bean.UserScoreboardEntity;
import cn.torsaza.golfmaster.tournament.model.TournamentsModel;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.pojo.Wrapper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnNeedLoginListener;
import cn.master.volley.models.response.listener.OnSucceedListener;

import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选手记分卡
 */
public class UserScoreCardActivity extends StatActivity implements OnSucceedListener,OnFailedListener,OnNeedLoginListener {

    /**
     * Intent extra key under which callers pass the player's uuid; onCreate finishes the activity
     * when it is absent.
     */
    public static final String UUID = "uuid";
    private String uuid;
    /**
     * The two tags let the shared callbacks tell a scoreboard load from a follow request.
     */
    private static final String TAG_GET = "get";
    private static final String TAG_ATTENTION = "attention";
    /**
     * Last entity shown, or null after a failed load; the follow button and the follow toast both
     * read its followplayer flag.
     */
    private UserScoreboardEntity entity;
    private View progressBar;
    private NetworkImageView iv_photo;
    private TextView tv_name,tv_pos,tv_today,tv_thru,tv_score;
    private Button btn_attention;
    private RecyclerView rv_scorecard;
    private UserScoreCardAdapter adapter;

    @Override
    public String getPageName() {
        return "赛事_记分卡";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = getIntent().getStringExtra(UUID);
        if (uuid == null) {
            // finish() does not stop this method, so the analytics event and layout setup below
            // still execute.
            finish();
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "events", map, 1);
        setContentView(R.layout.activity_new_match_scorecard);
        initView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate fetches the scorecard again each time the screen
        // becomes visible.
        refresh();
    }

    private void initView(){
        iv_photo = (NetworkImageView) findViewById(R.id.iv_photo);
        tv_name = (TextView) findViewById(R.id.tv_name1);
        tv_pos = (TextView) findViewById(R.id.tv_pos);
        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_thru = (TextView) findViewById(R.id.tv_thru);
        tv_score = (TextView) findViewById(R.id.tv_score);

        btn_attention = (Button)findViewById(R.id.btn_attention);

        rv_scorecard = (RecyclerView) findViewById(R.id.rv_scorecard);
        rv_scorecard.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserScoreCardAdapter();
        rv_scorecard.setAdapter(adapter);

        progressBar = findViewById(R.id.progressBar2);


    }

    /**
     * Switches between the loading and idle states, so the spinner and the refresh button are
     * never shown together.
     */
    void switchRefreshView(boolean isrefresh) {
        if (isrefresh) {
            progressBar.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_refresh).setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            findViewById(R.id.btn_refresh).setVisibility(View.VISIBLE);
        }
    }

    private void refresh() {
        switchRefreshView(true);
        // No login listener is registered for the load, unlike attention(); the device locale's
        // language code, such as "en", is sent with the request.
        ResponseHandler handler = new ResponseHandler(TAG_GET);
        handler.setOnSucceedListener(this);
        handler.setOnFailedListener(this);
        TournamentsModel.getUserScoreboard(handler, uuid, MyInfoModel
                .getInstance().getMyId(), getApplicationContext().getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * Stores the entity before drawing so later follow handling sees the latest state; a null
     * entity resets every field to a dash, clears the photo and empties the list.
     */
    private void refreshView(UserScoreboardEntity entity) {
        this.entity=entity;
        switchRefreshView(false);
        if(entity==null){

            iv_photo.setImageUrl("", VolleyHelper.getImageLoader());
            tv_name.setText("-");
            tv_pos.setText("-");
            tv_today.setText("-");
            tv_thru.setText("-");
            tv_score.setText("-");
            btn_attention.setText(R.string.add_attent);
            adapter.setList(new ArrayList<>());

        }else{
            iv_photo.setImageUrl(entity.getImage(), VolleyHelper.getImageLoader());
            tv_name.setText(entity.getName());
            // The name colour encodes gender: red for "female", dark blue for "male", and black
            // for null or any other value.
            if(entity.getGender()==null){
                tv_name.setTextColor(0xff000000);
            } else {
                switch (entity.getGender()) {
                    case "female":
                        tv_name.setTextColor(Color.rgb(242, 67, 67));
                        break;
                    case "male":
                        tv_name.setTextColor(Color.rgb(12, 73, 139));
                        break;
                    default:
                        tv_name.setTextColor(0xff000000);
                }
            }
            if(entity.getStart_tee()==null){
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }else {
                // The tee colour maps to an index and the index maps to a drawable; for example,
                // "white" gives 3 and shows white_tee, while an unknown colour keeps -1 and clears
                // the icon.
                int pos = -1;
                switch (entity.getStart_tee()) {
                    case "black":
                        pos = 0;
                        break;
                    case "white":
                        pos = 3;
                        break;
                    case "gold":
                        pos = 1;
                        break;
                    case "blue":
                        pos = 2;
                        break;
                    case "red":
                        pos = 4;
                        break;
                }
                switch (pos) {
                    case 0:
                        tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.black_tee, 0, 0, 0);
                        break;
                    case 1:
                        tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gold_tee, 0, 0, 0);
                        break;
                    case 2:
                        tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_tee, 0, 0, 0);
                        break;
                    case 3:
                        tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_tee, 0, 0, 0);
                        break;
                    case 4:
                        tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_tee, 0, 0, 0);
                        break;
                    default:
                        tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                }
            }

            tv_pos.setText(entity.getPosition());
            tv_today.setText(entity.getToday());
            tv_thru.setText(entity.getThru());
            tv_score.setText(entity.getScore());
            // A followplayer value of "0" means the player is not followed, so the button offers
            // to follow; any other value, including null, shows the followed label.
            if("0".equals(entity.getFollowplayer())){
                btn_attention.setText(R.string.add_attent);
            }else{
                btn_attention.setText(R.string.attented);
            }

            adapter.setList(entity.getStrokes());
        }
    }

    private void attention(){
        ResponseHandler handler = new ResponseHandler(TAG_ATTENTION);
        handler.setOnSucceedListener(this);
        handler.setOnFailedListener(this);
        // Unlike refresh(), this request also registers onNeedLogin, so a login-required reply
        // opens the login screen.
        handler.setOnNeedLoginListener(this);
        TournamentsModel.attentionUserScoreboard(handler, uuid, MyInfoModel
                .getInstance().getMyId(), MyInfoModel.getInstance().getToken(), getApplicationContext().getResources().getConfiguration().locale.getLanguage());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_refresh:
                refresh();
                break;
            case R.id.btn_attention:
                // The analytics event is logged on every tap, even when no scoreboard is loaded.
                Map<String, String> map = new HashMap<>();
                map.put("event", "关注球员");
                MobclickAgent.onEventValue(UserScoreCardActivity.this, "events", map, 1);
                // The follow request is sent only once a scoreboard has loaded, because the
                // success toast reads entity's flag; the spinner stays up until the reply arrives.
                if(entity!=null){
                    attention();
                    switchRefreshView(true);
                }
                break;
        }
    }


    @Override
    public void onSucceed(String tag, boolean isCache, Object data) {
        // A scoreboard payload is rendered whatever the tag; a follow reply falls through to the
        // tag check below.
        if(data instanceof UserScoreboardEntity){
            refreshView((UserScoreboardEntity) data);
        }
        if(TAG_ATTENTION.equals(tag)){
            // entity still holds the state from before the follow request, so "0" means the player
            // was just followed and any other value means just unfollowed; refresh() then loads
            // the new flag.
            if("0".equals(entity.getFollowplayer())){
                ToastUtil.show(R.string.tips_attent_success);
            }else{
                ToastUtil.show(R.string.tips_unattent_success);
            }
            refresh();
        }
    }

    @Override
    public void onFailed(String tag, int resultCode, Object data) {
        // Any failure, whether a load or a follow, blanks the screen and sets entity to null, so
        // the follow button does nothing until a load succeeds.
        refreshView(null);
        // Result code 0 shows a generic server error; other codes show the server's tips only when
        // the payload is a Wrapper.
        switch (resultCode) {
            case 0:
                ToastUtil.show(R.string.servererrortips);
                break;
            default:
                if (data instanceof Wrapper) {
                    ToastUtil.show(((Wrapper) data).getTips());
                }
                break;
        }
    }

    @Override
    public void onNeedLogin(String tag) {
        // The request code comes from RequestCodeUtil keyed by the login activity class, so
        // onActivityResult can recognise the reply by asking for the same code.
        startActivityForResult(new Intent(this, LoginPassActivity.class),
                RequestCodeUtil.getInstance().obtainRequestCode(
                        LoginPassActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login the scorecard is reloaded so the follow flag matches the
        // signed-in user; the follow request itself is not resent.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class) && resultCode == RESULT_OK) {
            refresh();
        }
    }
}
