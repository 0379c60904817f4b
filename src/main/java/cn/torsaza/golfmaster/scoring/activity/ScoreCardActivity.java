/*
 * Shows and drives the score card of one group in a golf scoring tournament. It reads the
 * tournament uuid from an intent extra or a deep-link query parameter, fetches the group details
 * from the server in onRefresh, and renders them in refreshView. refreshView fills in the course,
 * creator, time, caddies and onlookers, and passes the card to the embedded fragment. onResume
 * starts a fetch and schedules one more after ten seconds. Pull-to-refresh and the LoadView reload
 * button reuse the same fetch. refreshView also chooses the bottom buttons and settings icon from
 * the tournament state and the user's role, and onClick turns those into navigation or end/cancel
 * requests. All requests are tagged with the activity and cancelled in onStop.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.scoring.bean.ScoreCard;
import cn.torsaza.golfmaster.scoring.fragment.ScoreCardFragment;
import cn.torsaza.golfmaster.scoring.helper.UploadHelper;
import cn.torsaza.golfmaster.scoring.view.ScoreCardMorePopup;
import cn.torsaza.golfmaster.scoring.view.ShareDialog;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.PermissionUtils;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PatchRequest;
import com.telrara.pulltorefresh.widget.XScrollView;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 计分卡
 */
public class ScoreCardActivity extends StatActivity implements XScrollView.IXScrollViewListener {

    /**
     * Extra key for the tournament uuid; it is also the query parameter name read from a deep-link
     * URI in onCreate.
     */
    public static final String INTENT_TOURNAMENT_UUID = "tournament_uuid";
    /**
     * Extra key for the group uuid. onRefresh reads the extra by the literal "group_uuid", which
     * has the same value, and the settings popup passes it on to CaddiesActivity.
     */
    public static final String INTENT_GROUP_UUID = "group_uuid";
    /**
     * Tournament uuid sent with every request and forwarded to CreateScoreCardActivity and
     * CrowdsActivity.
     */
    private String uuid;


    private XScrollView mScrollView;
    /**
     * Latest card shown. Both a successful fetch and a RESULT_OK from ScoringEntryActivity replace
     * it. onClick and the request callbacks read it, so they assume a fetch has already succeeded.
     */
    private ScoreCard mScoreCard;
    /**
     * Fragment that draws the per-hole scores; refreshView hands it each new card.
     */
    private ScoreCardFragment mScoreCardFragment;

    private TextView tv_name, tv_createPerson, tv_time, tv_caddy, tv_general;
    private LinearLayout layout_caddy_logos, layout_general_logos;
    /**
     * layout_bottom holds btn_finish and btn_scorecard; image_setting opens the settings popup.
     */
    private View layout_bottom, image_setting;
    /**
     * btn_scorecard doubles as the result card button. Its tag carries the result card URL when it
     * plays that role, and is null when it should open the scoring entry screen.
     */
    private Button btn_finish, btn_scorecard;


    /**
     * Wraps the loading, empty and error states. Its status listener shows the scroll view only in
     * the successed state.
     */
    private LoadView mLoadView;


    /**
     * Resolves the tournament uuid, logs a page view, builds the views and shows a progress
     * dialog. The onResume fetch that follows closes that dialog in its onFinish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The plain extra is the default. A deep-link URI, when present, overrides it with its own
        // query parameter.
        uuid = getIntent().getStringExtra(INTENT_TOURNAMENT_UUID);
        if (getIntent().getData() != null) {
            uuid = getIntent().getData().getQueryParameter(INTENT_TOURNAMENT_UUID);
            if (!StringUtil.isNullOrEmpty(uuid)) {
                // Deep-link values arrive encoded and are decoded here with StringUtil.decode and
                // the argument 8 before use. An empty parameter is kept as is.
                uuid = StringUtil.decode(uuid, 8);
            }
        }
        // A missing uuid closes the activity. finish() does not return from onCreate, so the rest
        // of setup still runs.
        if (uuid == null) {
            finish();
        }

        // Analytics event named "events", with the page name from getPageName as attribute and a
        // value of 1.
        Map<String, String> map = new HashMap<>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "events", map, 1);

        setContentView(R.layout.activity_scoring_scorecard);

        initView();

        // Kept in the shared loadingDialog field so onRefresh's onFinish can dismiss it once the
        // first fetch ends.
        loadingDialog = DialogUtil.createProgressDialog(this);
        loadingDialog.show();
    }

    /**
     * Sets up the pull-to-refresh container and looks up every view refreshView and onClick use.
     */
    private void initView() {
        mScrollView = findViewById(R.id.scrollView);
        // Only pull-down refresh is wired. Load-more stays off, so onLoadMore has nothing to do.
        mScrollView.setPullRefreshEnable(true);
        mScrollView.setPullLoadEnable(false);
        mScrollView.setIXScrollViewListener(this);
        mScrollView.setRefreshTime("刚刚");
        // The card body is inflated separately and handed to the XScrollView, which hosts it as
        // its content.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_content_scorecard, null);
        mScrollView.setView(view);

        tv_name = findViewById(R.id.tv_courseName);
        tv_createPerson = findViewById(R.id.tv_createPerson);
        tv_time = findViewById(R.id.tv_time);
        tv_caddy = findViewById(R.id.tv_caddy);
        tv_general = findViewById(R.id.tv_general);
        layout_caddy_logos = findViewById(R.id.layout_caddy_logos);
        layout_general_logos = findViewById(R.id.layout_general_logos);
        // The fragment is declared in the layout, so it is looked up by id rather than added in
        // code.
        mScoreCardFragment = (ScoreCardFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        image_setting = findViewById(R.id.image_setting);
        layout_bottom = findViewById(R.id.layout_bottom);
        btn_finish = findViewById(R.id.btn_finish);
        btn_scorecard = findViewById(R.id.btn_scoring);
        mLoadView = findViewById(R.id.loadView);
        // Reload after an error or empty result: the view shows loading first, then the same fetch
        // as pull-to-refresh runs.
        mLoadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mLoadView.setStatus(LoadView.Status.loading);
                onRefresh();
            }
        });
        // Ties scroll view visibility to the load state, so the card is visible only while the
        // status is successed.
        mLoadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case successed:
                        mScrollView.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mScrollView.setVisibility(View.GONE);
                        break;
                }
            }
        });

    }


    /**
     * Renders a card into the header, fragment, avatar rows and bottom bar. A null card switches
     * the LoadView to not_data, which also hides the scroll view through the status listener.
     */
    private void refreshView(ScoreCard scoreCard) {
        mScoreCard = scoreCard;
        if (mScoreCard == null) {
            mLoadView.setStatus(LoadView.Status.not_data);
            return;
        }
        tv_name.setText(mScoreCard.getCourse_name());
        tv_createPerson.setText("创建人：" + mScoreCard.getCreator());
        tv_time.setText(mScoreCard.getPlaying_at());
        mScoreCardFragment.setScoreCard(mScoreCard);
        if (mScoreCard.getCaddies() != null && mScoreCard.getCaddies().size() > 0) {
            // Old avatars are removed first because refreshView runs on every fetch; without this,
            // each refresh would append more images.
            layout_caddy_logos.removeAllViews();
            ((View) layout_caddy_logos.getParent()).setVisibility(View.VISIBLE);
            // At most three avatars are drawn. For example, 5 caddies give size 3, and 2 caddies
            // give size 2.
            int size = Math.min(3, mScoreCard.getCaddies().size());
            for (int i = 0; i < size; i++) {
                ImageView iv = new ImageView(this);
                // The default circle image is shown until Glide loads the caddy image, and also
                // stays if that load uses the placeholder.
                iv.setImageResource(R.drawable.image_default_user_circle);
                GlideImageLoader.create(iv).loadCircleImage(mScoreCard.getCaddies().get(i).getImage(),
                        R.drawable.image_default_user_circle);
                // Each avatar is 30dp square, converted to pixels for the current screen density.
                iv.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 30), DensityUtils.dp2px(this, 30)));
                layout_caddy_logos.addView(iv);
            }
            // A caddy's nickname is written only when there is exactly one caddy. With two or
            // more, tv_caddy is not changed here.
            if (size == 1) {
                tv_caddy.setText(mScoreCard.getCaddies().get(0).getNickname());
            }
        } else {
            ((View) layout_caddy_logos.getParent()).setVisibility(View.GONE);
        }
        // Onlookers work the same way. The count text is the number of onlookers, so 5 onlookers
        // show three avatars and "5人".
        if (mScoreCard.getOnlookers() != null && mScoreCard.getOnlookers().size() > 0) {
            layout_general_logos.removeAllViews();
            ((View) layout_general_logos.getParent()).setVisibility(View.VISIBLE);
            int size = Math.min(3, mScoreCard.getOnlookers().size());
            for (int i = 0; i < size; i++) {
                ImageView iv = new ImageView(this);
                iv.setImageResource(R.drawable.image_default_user_circle);
                GlideImageLoader.create(iv).loadCircleImage(mScoreCard.getOnlookers().get(i).getImage(),
                        R.drawable.image_default_user_circle);
                iv.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 30), DensityUtils.dp2px(this, 30)));
                layout_general_logos.addView(iv);
            }
            tv_general.setText(mScoreCard.getOnlookers().size() + "人");
        } else {
            ((View) layout_general_logos.getParent()).setVisibility(View.GONE);
        }
        // Picks the bottom bar by state and role. A tournament not in the "started" state is
        // checked first, so role flags do not matter once it has left that state.
        if (!"started".equals(mScoreCard.getTournament_state())) {
            image_setting.setVisibility(View.GONE);
            // For such a tournament, the only action is the result card, and only if the server
            // supplied a URL. The URL stored as the tag makes onClick open it instead of the
            // scoring screen.
            if (!TextUtils.isEmpty(mScoreCard.getGrand_url())) {
                layout_bottom.setVisibility(View.VISIBLE);
                btn_finish.setVisibility(View.GONE);
                btn_scorecard.setVisibility(View.VISIBLE);
                btn_scorecard.setText("战绩卡");
                btn_scorecard.setTag(mScoreCard.getGrand_url());
            } else {
                layout_bottom.setVisibility(View.GONE);
            }
        } else if (mScoreCard.is_creator()) {
            layout_bottom.setVisibility(View.VISIBLE);
            btn_finish.setVisibility(View.VISIBLE);
            btn_scorecard.setVisibility(View.VISIBLE);
            btn_scorecard.setText("比赛记分");
            btn_scorecard.setTag(null);
            image_setting.setVisibility(View.VISIBLE);
        } else if (mScoreCard.is_player()) {
            layout_bottom.setVisibility(View.VISIBLE);
            btn_finish.setVisibility(View.GONE);
            btn_scorecard.setVisibility(View.VISIBLE);
            btn_scorecard.setText("比赛记分");
            btn_scorecard.setTag(null);
            if (!TextUtils.isEmpty(mScoreCard.getGrand_url())) {
                image_setting.setVisibility(View.VISIBLE);
            } else {
                image_setting.setVisibility(View.GONE);
            }
        } else if (mScoreCard.isRecordable()) {
            layout_bottom.setVisibility(View.VISIBLE);
            btn_finish.setVisibility(View.GONE);
            btn_scorecard.setVisibility(View.VISIBLE);
            image_setting.setVisibility(View.GONE);
            btn_scorecard.setText("比赛记分");
            btn_scorecard.setTag(null);
        } else {
            layout_bottom.setVisibility(View.GONE);
            image_setting.setVisibility(View.GONE);
        }
    }

    /**
     * Shared progress dialog. onCreate, finishGame and cancelGame each replace it, and the
     * matching onFinish dismisses whichever instance is current.
     */
    private Dialog loadingDialog;

    /**
     * Sends a PATCH to the end endpoint with the tournament uuid and the user's id and token,
     * without caching. The progress dialog covers the call and is dismissed in onFinish whatever
     * the outcome.
     */
    private void finishGame() {
        loadingDialog = DialogUtil.createProgressDialog(this);
        loadingDialog.show();
        ((PatchRequest) ((PatchRequest) ((PatchRequest) ((PatchRequest) ((PatchRequest) OkGo.patch(NetworkConstant.API_URL + "/v10/scoring/tournaments/end.json").tag(this))
                .cacheMode(CacheMode.NO_CACHE))
                .params("uuid", uuid))
                .params("user_uuid", MyInfoModel.getInstance().getMyId()))
                .params("token", MyInfoModel.getInstance().getToken()))
                .execute(new JsonCallback<BaseResponse<String>>(){

                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {

                        // With no result card URL there is nothing to share, so the screen simply
                        // goes back.
                        if (TextUtils.isEmpty(mScoreCard.getGrand_url())) {
                            onBackPressed();
                        } else {
                            // The share dialog cannot be dismissed by back or outside taps, so the
                            // user must pick share or cancel, and both leave the screen.
                            ShareDialog dialog = new ShareDialog(ScoreCardActivity.this);
                            dialog.setConfirmClickListener(new ShareDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(ShareDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // Sharing logs an analytics event, leaves the screen and then
                                    // opens the result card URL through a scheme intent.
                                    MobclickAgent.onEvent(ScoreCardActivity.this, "scoring_share");
                                    onBackPressed();
                                    if (!TextUtils.isEmpty(mScoreCard.getGrand_url())) {
                                        ActivityUtil.startSchemeIntent(ScoreCardActivity.this, mScoreCard.getGrand_url());
                                    }
                                }
                            });
                            dialog.setCancelClickListener(new ShareDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(ShareDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    onBackPressed();
                                }
                            });
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }

                    @Override
                    public void onNeedLogin() {
                        // On an expired login, the login screen opens for a result.
                        // onActivityResult takes no action for it, but onResume refetches the card
                        // on return.
                        startActivityForResult(new Intent(ScoreCardActivity.this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
                    }


                    @Override
                    public void onError(int code, String msg) {
                        // An empty server message falls back to the generic server error string.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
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
     * Same request shape as finishGame, sent to the cancel endpoint. On success it goes straight
     * back, with no share step.
     */
    private void cancelGame() {
        loadingDialog = DialogUtil.createProgressDialog(this);
        loadingDialog.show();
        ((PatchRequest) ((PatchRequest) ((PatchRequest) ((PatchRequest) ((PatchRequest) OkGo.patch(NetworkConstant.API_URL + "/v10/scoring/tournaments/cancel.json").tag(this))
                .cacheMode(CacheMode.NO_CACHE))
                .params("uuid", uuid))
                .params("user_uuid", MyInfoModel.getInstance().getMyId()))
                .params("token", MyInfoModel.getInstance().getToken()))
                .execute(new JsonCallback<BaseResponse<String>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        onBackPressed();
                    }

                    @Override
                    public void onNeedLogin() {
                        startActivityForResult(new Intent(ScoreCardActivity.this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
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
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                });
    }


    /**
     * Handles taps on the camera, finish, scoring, settings and onlookers views after the base
     * class has processed the click.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_camera:
                // Asks for the camera permission with request code 4. onPermissionGranted opens
                // the camera only for that code.
                PermissionUtils.requestPermission(this, 4, this);
                break;
            case R.id.btn_finish:
                MobclickAgent.onEvent(this, "scoring_finish");
                // Ending the game needs confirmation. Only the confirm button calls finishGame;
                // the cancel button just closes the dialog.
                new SweetAlertDialog(this)
                        .setTitleText("温馨提示")
                        .setContentText("是否确认结束比赛?")
                        .setCancelText("返回记分卡")
                        .setConfirmText("结束比赛")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                finishGame();
                            }
                        }).show();
                break;
            case R.id.btn_scoring:
                // A non-null tag means refreshView set the button up as the result card button, so
                // the URL is opened instead of the entry screen.
                if (view.getTag() != null) {
                    ActivityUtil.startSchemeIntent(this, mScoreCard.getGrand_url());
                } else {
                    Intent intent = new Intent(this, ScoringEntryActivity.class);
                    // The current card is passed to the scoring entry screen, which can return an
                    // updated card under the same "scorecard" key.
                    intent.putExtra("scorecard", mScoreCard);
                    startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(ScoringEntryActivity.class));
                }
                break;
            case R.id.image_setting:
                // Creators get the full menu. The title set changes when a result card URL exists,
                // and the position handlers below depend on that order.
                if (mScoreCard.is_creator()) {
                    String[] TITLES = ScoreCardMorePopup.TITLES_CREATOR;
                    if (!TextUtils.isEmpty(mScoreCard.getGrand_url())) {
                        TITLES = ScoreCardMorePopup.TITLES;
                    }
                    ScoreCardMorePopup popup = new ScoreCardMorePopup(this, TITLES);
                    popup.setItemOnClickListener(new ScoreCardMorePopup.OnItemOnClickListener() {
                        @Override
                        public void onItemClick(String title, int position) {
                            popup.dismiss();
                            // Positions 0 and 1 open the edit and caddy screens in both title
                            // sets. Position 2 opens the result card when a URL exists and
                            // otherwise asks to cancel. Position 3 always asks to cancel.
                            switch (position) {
                                case 0:
                                    Intent intentModify = new Intent(ScoreCardActivity.this, CreateScoreCardActivity.class);
                                    intentModify.putExtra(CreateScoreCardActivity.INTENT_TOURNAMENT_UUID, uuid);
                                    // Opens CreateScoreCardActivity in modify mode for this
                                    // tournament. Its result is not handled directly; the onResume
                                    // refetch shows the changes.
                                    intentModify.putExtra(CreateScoreCardActivity.INTENT_IS_MODIFY, true);
                                    startActivityForResult(intentModify, RequestCodeUtil.getInstance().obtainRequestCode(CreateScoreCardActivity.class));
                                    break;
                                case 1:
                                    Intent intent = new Intent(ScoreCardActivity.this, CaddiesActivity.class);
                                    intent.putExtra(ScoreCardActivity.INTENT_GROUP_UUID, mScoreCard.getGroup_uuid());
                                    intent.putExtra("course_name", mScoreCard.getCourse_name());
                                    startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(CaddiesActivity.class));
                                    break;
                                case 2:
                                    if (!TextUtils.isEmpty(mScoreCard.getGrand_url())) {
                                        ActivityUtil.startSchemeIntent(ScoreCardActivity.this, mScoreCard.getGrand_url());
                                    } else {
                                        // With no result card URL, position 2 is the cancel entry,
                                        // guarded by the same confirmation as position 3.
                                        new SweetAlertDialog(ScoreCardActivity.this)
                                                .setTitleText("温馨提示")
                                                .setContentText("是否确认取消比赛?")
                                                .setCancelText("返回记分卡")
                                                .setConfirmText("取消比赛")
                                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismiss();
                                                    }
                                                })
                                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                    @Override
                                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                        sweetAlertDialog.dismiss();
                                                        cancelGame();
                                                    }
                                                }).show();
                                    }
                                    break;
                                case 3:
                                    new SweetAlertDialog(ScoreCardActivity.this)
                                            .setTitleText("温馨提示")
                                            .setContentText("是否确认取消比赛?")
                                            .setCancelText("返回记分卡")
                                            .setConfirmText("取消比赛")
                                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            })
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismiss();
                                                    cancelGame();
                                                }
                                            }).show();
                                    break;
                            }
                        }
                    });
                    // The popup is anchored to the settings icon's parent rather than the icon
                    // itself.
                    popup.show((View) view.getParent());
                } else {
                    // Non-creators see the ended menu, whose only handled entry is position 0,
                    // which opens the result card when a URL exists.
                    ScoreCardMorePopup popup = new ScoreCardMorePopup(this, ScoreCardMorePopup.TITLES_ENDED);
                    popup.setItemOnClickListener(new ScoreCardMorePopup.OnItemOnClickListener() {
                        @Override
                        public void onItemClick(String title, int position) {
                            popup.dismiss();
                            if (position == 0)
                                if (!TextUtils.isEmpty(mScoreCard.getGrand_url())) {
                                    ActivityUtil.startSchemeIntent(ScoreCardActivity.this, mScoreCard.getGrand_url());
                                }
                        }
                    });
                    popup.show((View) view.getParent());
                }
                break;
            case R.id.layout_general:
                // Opens the onlookers list for this tournament.
                Intent intent = new Intent(this, CrowdsActivity.class);
                intent.putExtra("tournament_uuid", uuid);
                startActivity(intent);
                break;
        }
    }

    /**
     * Routes results by the request codes from RequestCodeUtil. The login, edit and caddy branches
     * are empty because onResume runs after any returning activity and refetches the card anyway.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class) && resultCode == Activity.RESULT_OK) {

        } else if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(ScoringEntryActivity.class) && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // The entry screen's returned card is shown right away, ahead of the next fetch.
            mScoreCard = (ScoreCard) data.getSerializableExtra("scorecard");
            refreshView(mScoreCard);
        } else if ((requestCode == RequestCodeUtil.getInstance().obtainRequestCode(CreateScoreCardActivity.class) && resultCode == Activity.RESULT_OK)
                || requestCode == RequestCodeUtil.getInstance().obtainRequestCode(CaddiesActivity.class) && resultCode == Activity.RESULT_OK) {

        } else if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The camera result is single selection, so only the first item is used. Its
            // compressed path is queued with UploadHelper for this card's group.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            UploadHelper.getInstance(this, mScoreCard.getGroup_uuid()).addPhotoPath(selectList.get(0).getCompressPath());
        }

    }


    /**
     * Fetches the group details for the tournament and the group from the launching intent,
     * together with the user's id and token. Every refresh path goes through here: resume, the
     * delayed message, pull-down and reload.
     */
    @Override
    public void onRefresh() {
        ((GetRequest) ((GetRequest) ((GetRequest) ((GetRequest) OkGo.get(NetworkConstant.API_URL + "/v10/scoring/groups/details.json").tag(this)
                .params("tournament_uuid", uuid))
                .params("group_uuid", getIntent().getStringExtra("group_uuid")))
                .params("user_uuid", MyInfoModel.getInstance().getMyId()))
                .params("token", MyInfoModel.getInstance().getToken()))
                .execute(new JsonCallback<BaseResponse<ScoreCard>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ScoreCard>> response) {
                        // A cached response is ignored once a card is already on screen, so stale
                        // cache never replaces fresher data. A cached response can still fill an
                        // empty screen.
                        if (mScoreCard != null && response.isFromCache()) {
                            return;
                        }
                        mScoreCard = response.body().data;
                        // The success state is set before rendering. refreshView switches it to
                        // not_data if the response carries no card.
                        mLoadView.setStatus(LoadView.Status.successed);
                        refreshView(mScoreCard);
                    }

                    @Override
                    public void onNeedLogin() {
                        // A login failure during refresh shows the reset-login dialog instead of
                        // opening the login screen.
                        DialogUtil.resetLoginDialog(ScoreCardActivity.this, true);
                    }

                    @Override
                    public void onError(int code, String msg) {

                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // A failed background refresh leaves a card that is already shown in
                        // place. The error state appears only when nothing has loaded yet.
                        if (mLoadView.getStatus() != LoadView.Status.successed) {
                            mLoadView.setStatus(LoadView.Status.network_error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Ends the pull-to-refresh animation and closes the onCreate progress
                        // dialog, on success or failure alike.
                        mScrollView.stopRefresh();
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Reached after the camera permission request from onClick. It opens the camera for one image
     * without cropping, with compression enabled and a minimum compress size of 100, and delivers
     * the result under CHOOSE_REQUEST.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        if (requestCode == 4) {
            PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
                    .theme(R.style.cameraStyle)
                    .selectionMode(PictureConfig.SINGLE).enableCrop(false).compress(true)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    /**
     * Delay before the scheduled refresh: 10 * 1000 ms, that is 10 seconds.
     */
    private static final long REFRESH_TIME = 10 * 1000;

    private static final int HANDLER_REFRESH = 1;
    /**
     * Created during construction on the main thread, so it runs on the main looper. It ignores
     * msg.what and runs one fetch per message; handleMessage does not post another.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onRefresh();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Any pending message is removed before a new one is queued, so repeated resumes keep at
        // most one scheduled refresh.
        mHandler.removeMessages(HANDLER_REFRESH);
        onRefresh();
        // Besides the fetch just started, one more fetch is queued for ten seconds after resume.
        mHandler.sendEmptyMessageDelayed(HANDLER_REFRESH, REFRESH_TIME);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dropping the pending message and cancelling every request tagged with this activity
        // keeps callbacks from touching views while the screen is stopped. This also drops
        // in-flight end or cancel requests.
        mHandler.removeMessages(HANDLER_REFRESH);
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Leaving the card always lands on ScoreCardListActivity. CLEAR_TOP removes the activities
     * above an existing list instance, and this screen then finishes.
     */
    @Override
    public boolean onBackPressedEnd() {
        Intent i = new Intent(this, ScoreCardListActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        return true;
    }

    /**
     * Page name used both in the onCreate analytics event and by the base class.
     */
    @Override
    public String getPageName() {
        return "记分卡_详情";
    }
}
