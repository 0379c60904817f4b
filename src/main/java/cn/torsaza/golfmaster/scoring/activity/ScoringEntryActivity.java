/*
 * Lets the user enter golf scores hole by hole for every player on a scorecard handed in through
 * the intent, showing one hole at a time with a row of player tiles and a scoring keyboard.
 * initData picks the starting hole, refreshHole fills the hole header and arrow visibility, and
 * layoutUsersView redraws the player tiles and loads the selected player's score into the
 * keyboard. A keyboard value marks that Score as modified, and uploadScore sends every modified
 * score in one PUT whose response replaces the whole card and triggers a redraw. currentHole and
 * currentPlayerPosition are shared by all of these, and each hole change resets the player to 0
 * before the tiles are redrawn.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.scoring.bean.Hole;
import cn.torsaza.golfmaster.scoring.bean.Player;
import cn.torsaza.golfmaster.scoring.bean.Score;
import cn.torsaza.golfmaster.scoring.bean.ScoreCard;
import cn.torsaza.golfmaster.scoring.bean.Scores;
import cn.torsaza.golfmaster.scoring.bean.UploadScoreJson;
import cn.torsaza.golfmaster.scoring.view.ScoringKeyboardView;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.view.RCRelativeLayout;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;
import cn.mastergolf.okgotool.utils.GsonUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;
import com.sunfusheng.glideimageview.GlideImageLoader;

public class ScoringEntryActivity extends StatActivity implements ScoringKeyboardView.KeyboardListener{
	
	/**
	 * The same key is used to read the incoming scorecard in initData and to hand the updated one
	 * back in onBackPressedEnd.
	 */
	public static final String INTENT_SCORECARD = "scorecard";

    private View image_left;
	private View image_right;
	private TextView tv_hole;
	private TextView tv_par;
	private TextView tv_green_code;
	private LinearLayout layout_users;
	private ScoringKeyboardView keyboard;
	
	/**
	 * Zero-based index into the holes list and into each player's scores array, kept between 0 and
	 * holes.size()-1.
	 */
	private int currentHole;
	/**
	 * Index of the highlighted player tile, which is also the player whose score the keyboard
	 * edits.
	 */
	private int currentPlayerPosition;
	/**
	 * The score text of the highlighted tile, set by layoutUsersView so onKeyValue can show a new
	 * value without redrawing every tile.
	 */
	private TextView currentScoreView;

	private ScoreCard mScoreCard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scoring_entry);
		initView();
		initData();
	}
	
	private void initView() {
        image_left = findViewById(R.id.image_left);
		image_right = findViewById(R.id.image_right);
		tv_hole = (TextView) findViewById(R.id.tv_hole);
		tv_par = (TextView) findViewById(R.id.tv_par);
		tv_green_code = (TextView) findViewById(R.id.tv_green_code);
		layout_users = (LinearLayout) findViewById(R.id.layout_users);
		keyboard = (ScoringKeyboardView) findViewById(R.id.keyboard);
		keyboard.setListener(this);
		// This is a starting value only; refreshHole, run from initData, replaces it with the
		// current hole's par.
		keyboard.setParIncrease(5);
	}

	private void initData() {
        mScoreCard = (ScoreCard) getIntent().getSerializableExtra(INTENT_SCORECARD);
        // current_hole is 1-based, so it is shifted and clamped. For example 0 gives -1 and then
        // 0, 20 gives 19 and then 17, and 10 on a nine-hole card gives min(9, 8) = 8.
        currentHole = mScoreCard.getCurrent_hole()-1;
        if(currentHole < 0){
            currentHole = 0;
        }else if(currentHole > 17){
            currentHole = 17;
        }else{
            currentHole = Math.min(currentHole, mScoreCard.getHoles().size()-1);
        }
        refreshHole();
        layoutUsersView();
	}
	
	
	private void refreshHole() {
		Hole hole = mScoreCard.getHoles().get(currentHole);
		tv_hole.setText(hole.getNumber());
		tv_par.setText(hole.getPar_str());
		tv_green_code.setText(hole.getDistance());
		keyboard.setParIncrease(hole.getPar());
		image_left.setVisibility(View.VISIBLE);
		image_right.setVisibility(View.VISIBLE);
		// Because these are else-if branches, only one arrow is ever hidden: the left one on the
		// first hole, or the right one on index 17 or on index 8 of a nine-hole card.
		if(currentHole == 0){
			image_left.setVisibility(View.INVISIBLE);
		}else if(currentHole == 17){
			image_right.setVisibility(View.INVISIBLE);
		}else if(mScoreCard.getHoles().size() == 9 && currentHole == 8){
			image_right.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 生成用户信息
	 */
	private void layoutUsersView() {
        // All tiles are hidden first, so tiles beyond the player count stay hidden. The layout
        // needs at least as many RCRelativeLayout children as there are players.
        int childCount = layout_users.getChildCount();
        for(int i = 0; i < childCount; i++){
            layout_users.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        if(mScoreCard.getPlayers() == null || mScoreCard.getPlayers().size() <= 0){
            return;
        }
        for (int i = 0, size = mScoreCard.getPlayers().size(); i < size; i++) {
            RCRelativeLayout relativeLayout = (RCRelativeLayout) layout_users.getChildAt(i);
            relativeLayout.setVisibility(View.VISIBLE);
            LinearLayout layout = (LinearLayout) relativeLayout.findViewById(R.id.layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set below holds the tile's player index. Switching players redraws
                    // the tiles and calls uploadScore, which sends a request only if some score is
                    // marked modified.
                    int position = (int) v.getTag();
                    if (currentPlayerPosition != position) {
                        currentPlayerPosition = position;
                        layoutUsersView();
                        uploadScore();
                    }
                }
            });
            layout.setTag(i);
            TextView tv_name = (TextView) relativeLayout.findViewById(R.id.tv_name);
            TextView tv_score = (TextView) relativeLayout.findViewById(R.id.tv_score);

            Player model = mScoreCard.getPlayers().get(i);
            if (!TextUtils.isEmpty(model.getNickname())) {
                tv_name.setText(model.getNickname());
            } else {
                tv_name.setText(null);
            }

            // A null Score or a null value leaves the tile blank and passes Integer.MIN_VALUE to
            // the keyboard instead of a score.
            Score score = model.getScores().getScores()[currentHole];
            tv_score.setText(null);
            int selectedValue = Integer.MIN_VALUE;
            if (score != null && score.getScore() != null) {
                tv_score.setText(String.valueOf(score.getScore()));
                selectedValue = score.getScore();
            }

            if (i == currentPlayerPosition) {
                // The highlighted tile is drawn red with white text and becomes the target of
                // later keyboard input.
                currentScoreView = tv_score;
                keyboard.setSelectedValue(selectedValue);
                layout.setBackgroundColor(Color.parseColor("#ef4242"));
                tv_name.setTextColor(Color.parseColor("#ffffff"));
                tv_score.setTextColor(Color.parseColor("#ffffff"));
            } else {
                layout.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_name.setTextColor(Color.parseColor("#999999"));
                tv_score.setTextColor(Color.parseColor("#000000"));
            }

            ImageView image_head = (ImageView) relativeLayout.findViewById(R.id.image_head);
            if (!TextUtils.isEmpty(model.getImage())) {
                GlideImageLoader.create(image_head).loadCircleImage(model.getImage(), R.drawable.image_default_user_circle);
            } else {
                image_head.setImageResource(R.drawable.image_default_user_circle);
            }
        }
	}
	
	@Override
	public void onClick(View v) {
        super.onClick(v);
		switch (v.getId()) {
		case R.id.image_left:
			// Both arrows return early at the ends of the card, so the Math.max and Math.min calls
			// below act only as extra bounds.
			if(currentHole == 0){
				break;
			}
			currentHole--;
			currentHole = Math.max(0, currentHole);
			refreshHole();
			currentPlayerPosition = 0;
			layoutUsersView();
			break;
		case R.id.image_right:
			if(currentHole == mScoreCard.getHoles().size()-1){
				break;
			}
			currentHole++;
			currentHole = Math.min(mScoreCard.getHoles().size()-1, currentHole);
			refreshHole();
			currentPlayerPosition = 0;
			layoutUsersView();
			break;
		case R.id.btn_scorecard:
            onBackPressed();
			break;
		case R.id.btn_change_hole:
            Intent intent = new Intent(this, HoleActivity.class);
            // HoleActivity receives the 1-based hole number as a string, plus a nine-hole flag
            // when the card has 9 or fewer holes.
            intent.putExtra("hole", String.valueOf(currentHole+1));
            intent.putExtra("is_nine_hole", mScoreCard.getHoles().size() <= 9);
            startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(HoleActivity.class));
			break;
		default:
			break;
		}
	}

    @Override
    public void onKeyValue(Integer value) {
        Score score = mScoreCard.getPlayers().get(currentPlayerPosition).getScores().getScores()[currentHole];
        // A value equal to the stored score is ignored, so tapping the same number again sends no
        // request.
        if(score.getScore() == null || value.intValue() != score.getScore().intValue()){
            score.setModified(true);
            score.setScore(value);
            currentScoreView.setText(String.valueOf(value));
            uploadScore();
        }
    }

    /**
     * 计算出修改过的成绩上传服务器
     */
    private void uploadScore(){
        // Builds one UploadPlayer for each player with at least one modified score, carrying the
        // hole number and score of each modified entry. It returns early when nothing is modified.
        // The flags are not cleared here, because the whole card is replaced by the server
        // response in onSuccess.
        boolean modified = false;
        UploadScoreJson uploadScores = new UploadScoreJson();
        for(int i = 0; i < mScoreCard.getPlayers().size(); i++){
            Player player = mScoreCard.getPlayers().get(i);
            Scores scores = player.getScores();
            boolean player_modified = false;
            UploadScoreJson.UploadPlayer uploadPlayer = new UploadScoreJson.UploadPlayer();
            for(int j = 0; j < scores.getScores().length; j++){
                Score score = scores.getScores()[j];
                if(score.isModified()){
                    player_modified = true;
                    modified = true;
                    UploadScoreJson.UploadScore uploadScore = new UploadScoreJson.UploadScore();
                    uploadScore.setScore(score.getScore());
                    uploadScore.setHole_number(score.getHole_number());
                    uploadPlayer.getScores().add(uploadScore);
                }
            }
            if(player_modified){
                uploadPlayer.setUuid(player.getUuid());
                uploadScores.getPlayers().add(uploadPlayer);
            }
        }

        if(!modified){
            return;
        }
        // 上传服务器
        String json = GsonUtil.toJson(uploadScores);
        // Pending requests tagged with this activity are dropped, so only the newest upload's
        // response replaces the card.
        OkGo.getInstance().cancelTag(this);
        // The user id, token and group uuid travel in the query string, and the modified scores
        // travel as the JSON body.
        PutRequest request = OkGo.<BaseResponse<ScoreCard>>put(NetworkConstant.API_URL + "/v10/scoring/scorecards.json?user_uuid="
                        + MyInfoModel.getInstance().getMyId() + "&token=" + MyInfoModel.getInstance().getToken()
                        + "&group_uuid=" + mScoreCard.getGroup_uuid())
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upJson(json);
        request.execute(new JsonCallback<BaseResponse<ScoreCard>>() {

            @Override
            public void onSuccess(Response<BaseResponse<ScoreCard>> response) {
                //设置新的数据，替换当前页面的数据
                mScoreCard = response.body().data;
                refreshHole();
                layoutUsersView();
            }

            @Override
            public void onNeedLogin() {
                Intent intent = new Intent(ScoringEntryActivity.this, LoginPassActivity.class);
                startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RequestCodeUtil.getInstance().obtainRequestCode(HoleActivity.class) && resultCode == RESULT_OK){
            // The picker returns a 1-based hole string, for example "5", which becomes index 4.
            currentHole = Integer.valueOf(data.getStringExtra("hole"))-1;
            refreshHole();
            currentPlayerPosition = 0;
            layoutUsersView();
        }
	}

	@Override
	public boolean onBackPressedEnd() {
		// The caller gets the possibly updated scorecard under INTENT_SCORECARD with RESULT_OK
		// before the screen finishes.
		Intent intent = getIntent();
		intent.putExtra(INTENT_SCORECARD, mScoreCard);
		setResult(RESULT_OK, intent);
		finish();
		return true;
	}

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling on stop keeps late responses from redrawing a screen that is no longer
        // visible.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
	public String getPageName() {
		return "记分录入";
	}

}
