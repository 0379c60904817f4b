/*
 * Shows one golfer's score card. The screen has a header (name, ranking, today, thru, score and
 * photo), a row of numbered round buttons, and a ScoreCardFragment that holds strokes and to-par
 * values. onCreate binds the views, fills the header from intent extras, installs the fragment and
 * starts a request through ScoreCardApi; the title-bar button repeats that request. onSucceed
 * keeps the response in scoreCardBean, refreshes the header, shows the current round and rebuilds
 * the round buttons, and a later button selection feeds back into showHole. Portrait shows the
 * page toggle and the round row; landscape hides both.
 */
package cn.torsaza.golfmaster.match.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.master.volley.image.ImageLoaderHelper;
import cn.torsaza.golfmaster.match.api.request.ScoreCardApi;
import cn.torsaza.golfmaster.match.beans.SingleScoreCardBean;
import cn.torsaza.golfmaster.match.beans.StrokesBean;
import cn.torsaza.golfmaster.match.fragment.ScoreCardFragment;
import cn.torsaza.golfmaster.match.handler.data.callback.ScoreCardCallback;
import cn.torsaza.golfmaster.models.net.request.ErrorType;
import cn.torsaza.golfmaster.models.net.request.FailedListener;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SingleScoreCardActivity extends StatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, FailedListener, SucceedListener {
    private static final String className = SingleScoreCardActivity.class.getName();
    /**
     * Id sent with every score-card request, taken from the "golferId" intent extra.
     */
    private String golferId = null;
    private RadioGroup pageGroup = null;
    RadioButton firstPageButton;
    RadioButton secondPageButton = null;
    private LinearLayout roundMenuLayout = null;
    private TextView scoreText = null;
    private TextView startedHoleText = null;
    private RadioGroup roundGroup = null;
    private Button refreshButton = null;
    private View loadingView = null;
    private ScoreCardFragment scoreCardFragment = null;
    /**
     * Latest successful response, read by showHole for its strokes list. It stays null until the
     * first success.
     */
    private SingleScoreCardBean scoreCardBean = null;
    private TextView nameText;
    private TextView rankingText;
    private TextView todayText;
    private TextView thruText;
    private NetworkImageView golferImage;
    /**
     * Given to the fragment in setupFragment so it can report page changes.
     */
    private OnPageChangeListener pageChangeListener = new ScoreCardPageChangeListener(this);

    /**
     * Must run before the other setup steps, since they all use these fields.
     */
    private void bindViews() {
        this.loadingView = findViewById(R.id.loading_view);
        this.refreshButton = (Button) findViewById(R.id.bt_title_right);
        this.roundGroup = (RadioGroup) findViewById(R.id.rg_rounds);
        this.pageGroup = (RadioGroup) findViewById(R.id.rg_top_menu_buttons);
        this.firstPageButton = (RadioButton) findViewById(R.id.btn_first);
        this.secondPageButton = (RadioButton) findViewById(R.id.btn_second);
        this.roundMenuLayout = (LinearLayout) findViewById(R.id.rg_round_menu_buttons);
        this.startedHoleText = (TextView) findViewById(R.id.tv_started_hole);
        this.nameText = (TextView) findViewById(R.id.tv_golfer_name);
        this.rankingText = (TextView) findViewById(R.id.tv_golfer_ranking);
        this.todayText = (TextView) findViewById(R.id.tv_golfer_today);
        this.thruText = (TextView) findViewById(R.id.tv_golfer_thru);
        this.scoreText = (TextView) findViewById(R.id.tv_golfer_score);
        this.golferImage = (NetworkImageView) findViewById(R.id.iv_golfer_image);
        // The same placeholder shows before a photo loads and when loading fails.
        this.golferImage.setDefaultImageResId(R.drawable.score_pic_default);
        this.golferImage.setErrorImageResId(R.drawable.score_pic_default);
    }

    /**
     * Page 0 or 1 matches the two top toggle buttons. The group keeps exactly one of them checked,
     * so flipping both restores the previous selection.
     */
    private void selectPage(int page) {
        // Revert the toggle when the fragment cannot switch to the page
        if (!this.scoreCardFragment.setViewPageCurrentItem(page)) {
            this.firstPageButton.setChecked(!this.firstPageButton.isChecked());
            this.secondPageButton.setChecked(!this.secondPageButton.isChecked());
        }
    }

    /**
     * Builds one 25dp button per entry, labeled from 1, and checks the one for currentHole.
     * onCheckedChanged later turns the checked label back into a number for showHole.
     */
    private void setupHoleButtons(int holeCount, int currentHole) {
        int size = ScreenUtil.dp2px(25.0f);
        this.roundGroup.removeAllViews();
        // A single entry gets one checked button and no change listener, since there is nothing to
        // switch to.
        if (holeCount == 1) {
            RadioButton radioBtn = new RadioButton(this);
            radioBtn.setBackgroundResource(R.drawable.round_selector);
            radioBtn.setButtonDrawable(android.R.color.transparent);
            radioBtn.setPadding(0, 0, 0, 0);
            radioBtn.setGravity(Gravity.CENTER);
            radioBtn.setText("1");
            radioBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            radioBtn.setTextColor(getResources().getColor(R.color.white_color));
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
            params.setMargins(0, 2, 15, 2);
            radioBtn.setLayoutParams(params);
            this.roundGroup.addView(radioBtn);
            this.roundGroup.check(radioBtn.getId());
            return;
        }
        for (int i = 0; i < holeCount; i++) {
            RadioButton radioBtn = new RadioButton(this);
            radioBtn.setButtonDrawable(android.R.color.transparent);
            radioBtn.setBackgroundResource(R.drawable.round_selector);
            radioBtn.setPadding(0, 0, 0, 0);
            radioBtn.setGravity(Gravity.CENTER);
            radioBtn.setText((i + 1) + "");
            radioBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            radioBtn.setTextColor(getResources().getColor(R.color.white_color));
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
            params.setMargins(0, 2, 15, 2);
            radioBtn.setLayoutParams(params);
            this.roundGroup.addView(radioBtn);
            // Clamps out-of-range values to the last button. For example, holeCount 4 with
            // currentHole 6 checks the button labeled 4; a value of 0 or less checks none.
            if (currentHole > holeCount) {
                currentHole = holeCount;
            }
            if (i == currentHole - 1) {
                this.roundGroup.check(radioBtn.getId());
            }
        }
        // On the first build, the listener is attached after the initial check, so that check does
        // not call onCheckedChanged and onSucceed shows the round itself. On a later build, the
        // listener from the earlier build is still attached while the new button is checked.
        this.roundGroup.setOnCheckedChangeListener(this);
    }

    /**
     * A null image leaves the current photo in place, which lets readIntentExtras fill the text
     * before any image URL is known.
     */
    private void showGolferInfo(String pos, String today, String thru, String score, String image) {
        this.rankingText.setText(pos);
        this.todayText.setText(today);
        this.thruText.setText(thru);
        this.scoreText.setText(score);
        if (image != null) {
            this.golferImage.setImageUrl(image, ImageLoaderHelper.getImageLoader());
        }
    }

    /**
     * Hides the started-hole line until showHole has a value for it. Applies the layout for the
     * current orientation, where 2 is landscape.
     */
    private void setupFragment() {
        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.score_card);
        setTitle(titleText.getText());
        this.refreshButton.setText(R.string.reset);
        this.startedHoleText.setVisibility(View.GONE);
        if (getResources().getConfiguration().orientation == 2) {
            setLandscapeLayout();
        } else {
            setPortraitLayout();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        this.scoreCardFragment = new ScoreCardFragment();
        this.scoreCardFragment.setOnPageChangeListener(this.pageChangeListener);
        ft.replace(R.id.fragment_container, this.scoreCardFragment);
        ft.commit();
    }

    /**
     * hole is 1-based and is clamped to the last entry. For example, with 3 entries, hole 5 reads
     * index 2. Does nothing before a response arrives or when the list is empty.
     */
    private void showHole(int hole) {
        if (this.scoreCardBean != null) {
            ArrayList<StrokesBean> strokesList = this.scoreCardBean.getStrokes();
            if (strokesList != null && strokesList.size() != 0) {
                if (hole > strokesList.size()) {
                    hole = strokesList.size();
                }
                StrokesBean currentHole = strokesList.get(hole - 1);
                if (currentHole != null) {
                    String startedHole = currentHole.getStarted_hole();
                    // Hidden when the entry has no started hole; otherwise the value is formatted
                    // into the started_hole string.
                    if (startedHole == null) {
                        this.startedHoleText.setVisibility(View.GONE);
                    } else {
                        this.startedHoleText.setVisibility(View.VISIBLE);
                        this.startedHoleText.setText(String.format(getString(R.string.started_hole), startedHole));
                    }
                    this.scoreCardFragment.setStrokes(currentHole.getScores());
                    this.scoreCardFragment.setToPars(currentHole.getTo_pars());
                }
            }
        }
    }

    /**
     * Fills the header right away, so the screen shows the golfer before the request returns.
     */
    private void readIntentExtras() {
        this.golferId = getIntent().getStringExtra("golferId");
        String name = getIntent().getStringExtra("golferName");
        String rank = getIntent().getStringExtra("intent_ranking");
        String today = getIntent().getStringExtra("intent_today");
        String thru = getIntent().getStringExtra("intent_thru");
        String score = getIntent().getStringExtra("intent_score");
        this.nameText.setText(name);
        showGolferInfo(rank, today, thru, score, null);
    }

    private void showLoading() {
        // Invisible rather than gone, so the title bar keeps its layout; the button cannot be
        // tapped while a request is pending.
        this.refreshButton.setVisibility(View.INVISIBLE);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        this.refreshButton.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
    }

    private void setLandscapeLayout() {
        this.pageGroup.setVisibility(View.GONE);
        this.roundMenuLayout.setVisibility(View.GONE);
    }

    private void setPortraitLayout() {
        this.firstPageButton.setChecked(true);
        this.pageGroup.setVisibility(View.VISIBLE);
        this.roundMenuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs both on create and from the refresh button. Each call sends a new request, and a
     * successful response replaces the whole card.
     */
    private void loadScoreCard() {
        showLoading();
        ScoreCardCallback request = new ScoreCardCallback();
        request.setSucceedListener((SucceedListener) this);
        request.setFailedListener((FailedListener) this);
        ScoreCardApi.getSingleScoreCard(this.golferId, request);
    }

    @Override
    public String getPageName() {
        return getString(R.string.score_card_page);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        group.getChildAt(checkedId);
        // Labels are the 1-based numbers set in setupHoleButtons, so the parsed label goes to
        // showHole unchanged.
        showHole(Integer.parseInt("" + ((RadioButton) group.findViewById(checkedId)).getText()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_first:
                selectPage(0);
                return;
            case R.id.btn_second:
                selectPage(1);
                return;
            case R.id.bt_title_right:
                loadScoreCard();
                return;
            case R.id.bt_title_back:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation 1 is portrait and 2 is landscape. Switching to portrait also re-checks the
        // first page button.
        switch (newConfig.orientation) {
            case 1:
                setPortraitLayout();
                break;
            case 2:
                setLandscapeLayout();
                break;
            default:
                break;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs an "events" count of 1 with this page's name before the layout is set.
        Map<String, String> umengHash = new HashMap<>();
        umengHash.put("page", "记分卡");
        MobclickAgent.onEventValue(this, "events", umengHash, 1);
        setContentView(R.layout.activity_score_card);
        // Order matters: readIntentExtras writes into the bound views, and the response to
        // loadScoreCard uses the fragment that setupFragment creates.
        bindViews();
        readIntentExtras();
        setupFragment();
        loadScoreCard();
    }

    @Override
    public void onFailed(String tag, ErrorType errorType, int errorCode) {
        // Keeps whatever was shown before; only the loading state ends.
        hideLoading();
    }

    @Override
    public void onSucceed(String tag, boolean fromCache, Object response) {
        this.scoreCardBean = (SingleScoreCardBean) response;
        if (this.scoreCardBean != null) {
            showGolferInfo(this.scoreCardBean.getPosition(), this.scoreCardBean.getToday(), this.scoreCardBean.getThru(), this.scoreCardBean.getScore(), this.scoreCardBean.getImage());
            // Round and strokes must both be present. Round picks both the entry shown and the
            // checked button.
            if (this.scoreCardBean.getRound() != null && this.scoreCardBean.getStrokes() != null) {
                showHole(this.scoreCardBean.getRound().intValue());
                setupHoleButtons(this.scoreCardBean.getStrokes().size(), this.scoreCardBean.getRound().intValue());
            }
        }
        hideLoading();
        // In portrait, each load selects the first page again, by the same path as tapping its
        // button.
        if (getResources().getConfiguration().orientation == 1) {
            onClick(this.firstPageButton);
        }
    }
}
