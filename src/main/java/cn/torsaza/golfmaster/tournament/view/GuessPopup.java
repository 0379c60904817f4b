/*
 * A full-width popup for staking points on one player. The constructor takes the user's points and
 * the wager limit from RoundGuess, builds the window and fills the labels. Quick-add buttons add
 * to betting_integral, capped by the lower of the wager limit and the user's points, and update
 * the potential payoff; reset clears the amount. The bet button posts the amount with the player's
 * odds, and on success notifies the listener and closes. Login is checked before adding and before
 * betting, and dismiss cancels any request tagged with the popup.
 */
package cn.torsaza.golfmaster.tournament.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.base.bean.EmptyJson;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity;
import cn.torsaza.golfmaster.tournament.bean.RefreahTabLayoutListener;
import cn.torsaza.golfmaster.tournament.bean.RoundGuess;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 猜竞猜popup
 */
public class GuessPopup extends PopupWindow implements View.OnClickListener{

    private FragmentActivity mContext;
    private TextView tv_betting_integral;
    private TextView tv_user_integral;
    private String gameName;
    private TextView tv_name;
    private TextView tv_game_name;
    private TextView tv_odds;
    private TextView tv_payoff;

    private long betting_integral;//投注积分
    private long user_integral;//用户积分
    private long surplus_wager_score;//剩余可投注积分

    /**
     * May be null, and every use checks for that; it receives needLogin and refreshTag.
     */
    private RefreahTabLayoutListener listener;
    private RoundGuess roundGuess;
    private RoundGuess.PlayersBean playersBean;//点击选手竞猜信息

    /**
     *
     * @param gameName 比赛名
     * @param roundGuess 竞猜赔率信息
     * @param playersBean 点击选手竞猜信息
     */
    public GuessPopup(FragmentActivity mContext,RefreahTabLayoutListener listener, String gameName, RoundGuess roundGuess, RoundGuess.PlayersBean playersBean) {
        this.mContext = mContext;
        this.listener = listener;
        this.roundGuess = roundGuess;
        this.playersBean = playersBean;
        this.gameName = gameName;
        // Both limits are read once, at construction, and are not updated while the popup is open.
        this.user_integral = roundGuess.getMy_score();
        this.surplus_wager_score = roundGuess.getMax_wager_score();
        // initPopup must run first because it calls initUI, which finds the views that initData
        // writes to.
        initPopup();
        initData();
    }

    private void initPopup(){
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.popup_guess, null);
        this.setContentView(inflate);
        this.setWidth(ScreenUtil.getScreenWidth());
        // The offset is 0 dp, so the height is the screen height minus the status bar (the top of
        // the visible frame), for example 1920 - 72 = 1848.
        int screenBottomOffset = DensityUtils.dp2px(mContext,0);
        Rect rect = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        this.setHeight(ScreenUtil.getScreenHeight() - statusBarHeight - screenBottomOffset);
        // Focusable, outside-touchable and given a background drawable, so that a touch outside
        // the content dismisses the popup.
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x66000000));
        this.setAnimationStyle(R.style.popup_anim_bottom_top_style);
        // Applies the changed attributes if the window is already showing.
        this.update();//刷新显示
        initUI(getContentView());
    }

    private void initData() {
        tv_name.setText(playersBean.getName());
        tv_game_name.setText("("+gameName+"）");
        tv_odds.setText(playersBean.getOdds_desc());
        tv_payoff.setText(String.valueOf("0"));
        // The hint shows the wager limit alone, not capped by the user's points.
        tv_betting_integral.setHint(String.format("最大可投注%1$d", surplus_wager_score));
        tv_user_integral.setText(String.valueOf(user_integral));
    }

    private void initUI(View view) {
        tv_betting_integral = view.findViewById(R.id.tv_betting_integral);
        tv_user_integral = view.findViewById(R.id.tv_user_integral);
        tv_name = view.findViewById(R.id.tv_name);
        tv_game_name = view.findViewById(R.id.tv_game_name);
        tv_odds = view.findViewById(R.id.tv_odds);//赔率
        tv_payoff = view.findViewById(R.id.tv_payoff);//可赢取

        view.findViewById(R.id.image_close).setOnClickListener(this);
        view.findViewById(R.id.image_integral_100).setOnClickListener(this);
        view.findViewById(R.id.image_integral_500).setOnClickListener(this);
        view.findViewById(R.id.image_integral_1000).setOnClickListener(this);
        view.findViewById(R.id.btn_reset).setOnClickListener(this);
        view.findViewById(R.id.btn_betting).setOnClickListener(this);

        // Returns true for each back-key event the content view receives, consuming it; all other
        // keys pass through.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK ){
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_close:
                dismiss();
                break;
            case R.id.image_integral_100:
                bettingIntegral(100);
                break;
            case R.id.image_integral_500:
                bettingIntegral(500);
                break;
            case R.id.image_integral_1000:
                bettingIntegral(1000);
                break;
            case R.id.btn_reset:
                betting_integral = 0;
                tv_betting_integral.setText(null);
                tv_betting_integral.setHint(String.format("最大可投注%1$d", surplus_wager_score));
                break;
            case R.id.btn_betting:
                wager();
                break;
        }
    }

    /**
     * The cap is min(limit, points). For example, with limit 800 and points 2000, adding 500 twice
     * gives 500 and then 800 plus the dialog. With points 300, adding 500 gives 300 and no dialog.
     */
    private void bettingIntegral(int score) {
        // A logged-out user gets the popup closed and the login request passed to the listener.
        if (!MyInfoModel.getInstance().isLogin()) {
            dismiss();
            if (listener != null)
                listener.needLogin();
            return;
        }
        long maxCanBetScore = Math.min(surplus_wager_score, user_integral);
        if (betting_integral + score > maxCanBetScore) {
            betting_integral = maxCanBetScore;
            // The dialog appears only when the wager limit, not the user's points, is what stopped
            // the bet.
            if (surplus_wager_score <= user_integral){
                new SweetAlertDialog(mContext).setTitleText("您已达到押注上限")
                        .setConfirmText("确定")
                        .show();
            }
        }else
            betting_integral = betting_integral + score;
        tv_betting_integral.setText(String.valueOf(betting_integral));
        // Payoff is amount × (odds + 1), truncated to long; for example, 800 at odds "1.5" gives
        // 2000. Float.valueOf throws NumberFormatException if the odds string is not numeric.
        tv_payoff.setText(String.valueOf((long)(betting_integral * (Float.valueOf(playersBean.getOdds()) + 1))));
    }

    //竞猜
    private void wager() {
        Map<String, String> log = new HashMap<>();
        // The analytics event is logged before the login check, so it counts logged-out taps too.
        // It reads the static TournamentInfoActivity.mMatch, which must be non-null.
        log.put("match_name", TournamentInfoActivity.mMatch.getName());
        MobclickAgent.onEvent(mContext, "tournament_guess_betting", log);

        // Unlike bettingIntegral, this path opens LoginPassActivity directly and leaves the popup
        // open.
        if (!MyInfoModel.getInstance().isLogin()){
            mContext.startActivity(new Intent(mContext, LoginPassActivity.class));
            return;
        }
        // The progress dialog stays up until onFinish, whatever the outcome.
        final Dialog waitDialog = DialogUtil.createProgressDialog(mContext);
        waitDialog.show();
        ((PostRequest)((PostRequest)((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.<BaseResponse<EmptyJson>>
                post(NetworkConstant.API_URL + "/v10/betting/top_bets/bet").tag(this)).cacheMode(CacheMode.NO_CACHE))
                .params("player_uuid", playersBean.getUuid()))
                .params("user_uuid", MyInfoModel.getInstance().getMyId()))
                .params("token", MyInfoModel.getInstance().getToken()))
                .params("score", betting_integral))
                .params("odds", playersBean.getOdds()))
                .execute(new JsonCallback<BaseResponse<EmptyJson>>() {
            @Override
            public void onNeedLogin() {
                // The server asked for login, so the popup closes and hands the request to the
                // listener.
                dismiss();
                if (listener != null)
                    listener.needLogin();
            }

            @Override
            public void onFinish() {
                waitDialog.dismiss();
            }

            @Override
            public void onError(int code, String message) {
                if (!TextUtils.isEmpty(message))
                    ToastUtil.show(message);
                else
                    ToastUtil.show(R.string.servererrortips);
            }

            @Override
            public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
                // The listener refreshes its tabs first, then the success toast shows and the
                // popup closes.
                if (listener != null)
                    listener.refreshTag();
                ToastUtil.show("投注成功");
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Cancels any bet request tagged with this popup before closing. This also runs when
        // onSuccess or onNeedLogin call dismiss.
        OkGo.getInstance().cancelTag(this);
        super.dismiss();
    }
}
