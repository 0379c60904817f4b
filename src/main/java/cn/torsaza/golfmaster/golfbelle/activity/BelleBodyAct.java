/*
 * Detail screen for one contestant, keyed by a uuid taken from the intent extra or, when present,
 * from the launching URI's query. Two tagged response handlers send load and vote replies into
 * onSucceed, onFailed and onNeedLogin, which branch on the tag. A successful load fills the
 * header, the square main photo, text fields, the vote button state and a thumbnail grid laid out
 * four per row. Voting needs a login; a successful vote or a return from the login screen sets a
 * flag that makes back navigation report RESULT_OK to the caller.
 */
package cn.torsaza.golfmaster.golfbelle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.golfbelle.bean.BelleBodyInfoBean;
import cn.torsaza.golfmaster.golfbelle.models.BelleBodyModel;
import cn.torsaza.golfmaster.golfbelle.view.BelleVoteToast;
import cn.torsaza.golfmaster.golfvote.bean.PokkaBean;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.utils.PHOTOUTIL;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;

import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnNeedLoginListener;
import cn.master.volley.models.response.listener.OnSucceedListener;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

/**
 * 描述：美女的信息
 */
public class BelleBodyAct extends StatActivity implements OnFailedListener, OnSucceedListener, OnNeedLoginListener {
    public static final String INTENT_UUID = "uuid";
    private final String TAG_REFRESH = "refresh";
    private final String TAG_THROWVOTE = "throw_vote";
    private ResponseHandler refreshHandler;
    private ResponseHandler voteHandler;
    private String uuid;

    private TextView tv_title;
    private NetworkImageView iv_belle;
    private TextView tv_votes;
    private TextView tv_name;
    private TextView tv_height;
    private TextView tv_from;
    private TextView tvConstellation;
    private TextView tv_context;
    private Button btn_vote;
    private LoadView loadView;
    private LinearLayout gl_images;

    /**
     * Side length of one thumbnail cell, a quarter of the usable row width; set in onCreate before
     * the first load so refreshGridView can use it.
     */
    private int itemwithe;
    private Dialog voteDialog;
    private BelleBodyInfoBean belleBodyInfoBean;

    /**
     * Set after a vote reply or a return from login; onBackPressed turns it into RESULT_OK.
     */
    private boolean lastActivityNeedRefresh;

    @Override
    public String getPageName() {
        return "美女_详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belle_infomation);
        uuid = getIntent().getStringExtra(INTENT_UUID);
        // A URI query value replaces the extra and is run through StringUtil.decode before use; an
        // empty or missing query parameter keeps the extra.
        if (getIntent().getData() != null && !StringUtil.isNullOrEmpty(getIntent().getData().getQueryParameter("uuid"))) {
            uuid = getIntent().getData().getQueryParameter("uuid");
            uuid = StringUtil.decode(uuid, 8);
        }
        initHandler();
        initView();
        // Needs gl_images from initView. Example: screen width 1080 with 20 px each for the grid's
        // padding, its margins and the parent's padding on both sides leaves 1080 - 120 = 960, so
        // each cell is 240 px; any remainder from the division by 4 is dropped.
        itemwithe = (ScreenUtil.getScreenWidth(this) - gl_images.getPaddingLeft() - gl_images.getPaddingRight() - ((LinearLayout.LayoutParams) gl_images.getLayoutParams()).leftMargin - ((LinearLayout.LayoutParams) gl_images.getLayoutParams()).rightMargin - ((LinearLayout) gl_images.getParent()).getPaddingLeft() - ((LinearLayout) gl_images.getParent()).getPaddingRight()) / 4;
        refreshDate();
    }

    private void shareVote() {
        // Sharing does nothing until a load has stored the bean. The first image, if any, becomes
        // the share picture, and null is passed otherwise.
        if (belleBodyInfoBean != null) {
            String img = null;
            if (belleBodyInfoBean.getImage() != null && belleBodyInfoBean.getImage().size() > 0) {
                img = belleBodyInfoBean.getImage().get(0);
            }
            ShareSDKUtil.showShare(this, String.format(getString(R.string.Please_vote_for_me), belleBodyInfoBean.getName()), "No." + belleBodyInfoBean.getBeauty_no() + "\n" + belleBodyInfoBean.getHeight() + "/ " + belleBodyInfoBean.getCity() + "/ " + belleBodyInfoBean.getConstellation(), img, belleBodyInfoBean.getShare_url());
        }
    }

    /**
     * Both handlers route to this activity; the tag given to each constructor is what the
     * callbacks compare against to tell a load reply from a vote reply.
     */
    private void initHandler() {
        refreshHandler = new ResponseHandler(TAG_REFRESH);
        refreshHandler.setOnFailedListener(this);
        refreshHandler.setOnSucceedListener(this);
        refreshHandler.setOnNeedLoginListener(this);

        voteHandler = new ResponseHandler(TAG_THROWVOTE);
        voteHandler.setOnSucceedListener(this);
        voteHandler.setOnFailedListener(this);
        voteHandler.setOnNeedLoginListener(this);
    }

    private void refreshViewValue(BelleBodyInfoBean bean) {
        // Kept so shareVote and the vote reply can read the number, name and other fields later.
        belleBodyInfoBean = bean;
        tv_title.setText("No." + bean.getBeauty_no());
        if (bean.getImage() != null && bean.getImage().size() > 0) {
            iv_belle.setImageUrl(bean.getImage().get(0), VolleyHelper.getImageLoader());
        }
        tv_name.setText(bean.getName());
        tv_height.setText(bean.getHeight());
        tv_from.setText(bean.getCity());
        tvConstellation.setText(bean.getConstellation());
        // Empty or null content leaves whatever text the layout already shows.
        if (bean.getContent() != null && !"".equals(bean.getContent())) {
            tv_context.setText(bean.getContent());
        }
        refreshGridView(bean.getThumb_image(), bean.getBig_image());
        loadView.setStatus(LoadView.Status.successed);
        String votescount = FormatUtil.obtainNumForThousandFormate().format(bean.getVote_count());
        tv_votes.setText(votescount);
        // A state of 1 greys the button, labels it as already voted and disables it; any other
        // state shows the normal vote label and colour.
        if (bean.getVote_state() == 1) {
            btn_vote.setBackgroundResource(R.color.C5);
            btn_vote.setText("No." + bean.getBeauty_no() + "    " + getString(R.string.Have_to_vote));
            btn_vote.setEnabled(false);
        } else {
            btn_vote.setBackgroundResource(R.color.bg_vote_nor);
            btn_vote.setText("No." + bean.getBeauty_no() + "    " + getString(R.string.vote));
        }
    }

    private void refreshDate() {
        // The load view stays in the loading state until a callback sets success or an error
        // state.
        loadView.setStatus(LoadView.Status.loading);
        BelleBodyModel.loadBeautyBabyInfomation(refreshHandler, uuid);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        //图片显示为正方形
        iv_belle = (NetworkImageView) findViewById(R.id.iv_belle);
        // Half the screen width minus twice the parent's right padding gives a square; for example
        // 1080 / 2 - 2 * 20 = 500, so the photo is 500 x 500.
        int imageSize = ScreenUtil.getScreenWidth() / 2 - ((LinearLayout) iv_belle.getParent()).getPaddingRight() * 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_belle.getLayoutParams();
        params.height = imageSize;
        params.width = imageSize;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        iv_belle.setLayoutParams(params);
        iv_belle.setDefaultImageResId(R.drawable.image_belle_default);//默认占位图
        iv_belle.setErrorImageResId(R.drawable.image_belle_default);//失败默认图

        tv_votes = (TextView) findViewById(R.id.tv_votes);
        tv_name = (TextView) findViewById(R.id.tv_name1);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_from = (TextView) findViewById(R.id.tv_from);
        tvConstellation = (TextView) findViewById(R.id.tv_constellation);
        tv_context = (TextView) findViewById(R.id.tv_context);
        btn_vote = (Button) findViewById(R.id.btn_vote);
        loadView = (LoadView) findViewById(R.id.load_view);
        gl_images = (LinearLayout) findViewById(R.id.gv_images);
        // The retry button on the load view repeats the whole load.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDate();
            }
        });
        // Share stays disabled until a load succeeds, when onSucceed enables it.
        findViewById(R.id.btn_share).setEnabled(false);
    }

    private void refreshGridView(final ArrayList<String> images, final ArrayList<String> big_images) {
        // Clearing first keeps a reload, such as after login, from stacking a second set of rows.
        gl_images.removeAllViews();
        if (images != null && images.size() != 0) {
            int width = itemwithe;
            int height = itemwithe;
            // The row count is n / 4 rounded up; with 6 thumbnails and 240 px cells that is 2
            // rows, so the height is 480 plus the grid's top and bottom padding.
            int heightGridItem = height * (images.size() / 4 + (images.size() % 4 != 0 ? 1 : 0)) + gl_images.getPaddingTop() + gl_images.getPaddingBottom();
            final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, height);
            for (int i = 0; i < images.size() / 4 + (images.size() % 4 != 0 ? 1 : 0); i++) {
                LinearLayout linearLayout = new LinearLayout(this);
                // Only the last row can be short; with 6 images it holds 6 % 4 = 2. When n is a
                // multiple of 4 the remainder is 0, and the next line turns that back into a full
                // row of 4.
                int currentViewItemLine = i == images.size() / 4 + (images.size() % 4 != 0 ? 1 : 0) - 1 ? images.size() % 4 : 4;
                currentViewItemLine = currentViewItemLine == 0 ? 4 : currentViewItemLine;
                for (int j = 0; j < currentViewItemLine; j++) {
                    View chileViews = LayoutInflater.from(this).inflate(R.layout.item_belle_image, null);
                    NetworkImageView iv_imageview = (NetworkImageView) chileViews.findViewById(R.id.image);
                    iv_imageview.setImageUrl(images.get((i * 4) + j), VolleyHelper.getImageLoader());
                    // The flat index i * 4 + j is stored on the view so the click handler can open
                    // the viewer at that image without capturing the loop variables.
                    iv_imageview.setTag(R.id.imageindex, (i * 4) + j);
                    iv_imageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Full-size images are used only if that list is non-empty and has at
                            // least as many entries as the thumbnails, so every index is in range;
                            // otherwise the thumbnail list is shown at the same index.
                            if (big_images != null && big_images.size() > 0 && big_images.size() >= images.size()) {
                                PHOTOUTIL.showBigImage(getApplicationContext(), big_images, ((Integer) v.getTag(R.id.imageindex)));
                            } else {
                                PHOTOUTIL.showBigImage(getApplicationContext(), images, ((Integer) v.getTag(R.id.imageindex)));
                            }
                        }
                    });
                    chileViews.setLayoutParams(itemParams);
                    linearLayout.addView(chileViews);
                }
                gl_images.addView(linearLayout);
            }

            // Width is the screen width minus the grid's current margins and the parent's side
            // padding. The new params then fix all four margins at 20 px.
            LinearLayout.LayoutParams gl_imagesParams = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(this) - ((LinearLayout.LayoutParams) gl_images.getLayoutParams()).leftMargin - ((LinearLayout.LayoutParams) gl_images.getLayoutParams()).rightMargin - ((LinearLayout) gl_images.getParent()).getPaddingLeft() - ((LinearLayout) gl_images.getParent()).getPaddingRight(), heightGridItem);
            gl_imagesParams.rightMargin = 20;
            gl_imagesParams.leftMargin = 20;
            gl_imagesParams.topMargin = 20;
            gl_imagesParams.bottomMargin = 20;
            gl_images.setLayoutParams(gl_imagesParams);
        } else {
            // INVISIBLE hides the label but keeps its space in the layout.
            findViewById(R.id.gv_images_label).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFailed(String tag, int code, Object data) {
        if (tag.equals(TAG_REFRESH)) {
            // For the load, code 0 is shown as a network error and any other code as a data error.
            loadView.setStatus(code != 0 ? LoadView.Status.data_error : LoadView.Status.network_error);
        } else if (TAG_THROWVOTE.equals(tag)) {
            // The progress dialog is dismissed before any toast, in the failure, success and
            // login-needed paths alike.
            if (voteDialog != null && voteDialog.isShowing()) {
                voteDialog.dismiss();
            }
            switch (code) {
                case 0:
                    ToastUtil.show(R.string.servererrortips);
                    break;
                default:
                    ToastUtil.show(R.string.tip_data_error);
                    break;
            }
        }
    }

    @Override
    public void onSucceed(String tag, boolean isCache, Object data) {
        // Load and vote replies are told apart only by the handler tag passed back here.
        if (tag.equals(TAG_REFRESH)) {
            findViewById(R.id.btn_share).setEnabled(true);
            refreshViewValue((BelleBodyInfoBean) data);
        }
        if (TAG_THROWVOTE.equals(tag)) {
            if (voteDialog != null && voteDialog.isShowing()) {
                voteDialog.dismiss();
            }
            PokkaBean pokkaBean = null;
            // The vote path works only when the reply is a PokkaBean. Otherwise nothing on screen
            // changes, but the refresh flag below is still set.
            if (data instanceof PokkaBean) {
                pokkaBean = (PokkaBean) data;
            }
            if (pokkaBean != null) {
                int can_vote_number = pokkaBean.getPokka().getSurplus_votes();
                BelleVoteToast.makeTextVote(this, getString(R.string.you_can_also_cast), String.valueOf(can_vote_number), getString(R.string.ticket_end)).show();
                btn_vote.setEnabled(false);
                btn_vote.setBackgroundResource(R.color.C5);
                String votes = FormatUtil.obtainNumForThousandFormate().format(pokkaBean.getPokka().getVote_count());
                tv_votes.setText(votes);
                // Uses the number from the bean stored by the last successful load, so it relies
                // on a load having finished before the vote reply arrives.
                btn_vote.setText("No." + belleBodyInfoBean.getBeauty_no() + "   " + (pokkaBean.getPokka().getVote_state() == 0 ? getString(R.string.vote) : getString(R.string.Have_to_vote)));
            }
            // Any vote reply, with or without a usable bean, marks the previous screen for a
            // refresh.
            lastActivityNeedRefresh = true;
        }
    }

    @Override
    public void onNeedLogin(String tag) {
        // The progress dialog from vote() may still be open when the session turns out to be
        // invalid.
        if (voteDialog != null && voteDialog.isShowing()) {
            voteDialog.dismiss();
        }
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
        sweetAlertDialog.setTitleText(getString(R.string.tips));
        sweetAlertDialog.setContentText(getString(R.string.Your_account_has_been_login_on_other_devices_whether_or_not_to_log_in));
        sweetAlertDialog.setConfirmText(getString(R.string.Log_back_in));
        sweetAlertDialog.setCancelText(getString(R.string.cancel));
        // Non-cancelable, so the user must pick re-login or cancel instead of tapping outside.
        sweetAlertDialog.setCancelable(false);

        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                Intent intent = new Intent(BelleBodyAct.this, LoginPassActivity.class);
                // The request code comes from RequestCodeUtil for LoginPassActivity;
                // onActivityResult asks for it again the same way to match the reply.
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            }
        });
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
            }
        });
        sweetAlertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first, then the three buttons are dispatched by view id;
        // other ids fall through with no action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_share:
                shareVote();
                break;
            case R.id.btn_vote:
                vote();
                break;
        }
    }

    private void vote() {
        // Without a login only a login prompt appears and no request is sent.
        if (!MyInfoModel.getInstance().isLogin()) {
            DialogUtil.showLoginDialog(this, getString(R.string.After_logging_in_to_vote), false);
        } else {
            // The dialog is kept in a field so whichever callback answers the vote can dismiss it.
            voteDialog = DialogUtil.createProgressDialog(this);
            voteDialog.show();
            BelleBodyModel.voteBelle(voteHandler, uuid);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the login screen, whatever resultCode says, reloads the data and marks
        // the caller for a refresh.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            refreshDate();
            lastActivityNeedRefresh = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Without the flag no result is set here, so the caller gets the default result.
        if (lastActivityNeedRefresh) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
