/*
 * A popup for building a wager out of steps of 100, 500 or 1000 points, capped by the smaller of
 * the remaining wager allowance and the user's points. The constructor sizes the window to the
 * screen width and the screen height minus the status bar, then initUI binds the views and routes
 * every button to onClick. The increment buttons go through bettingIntegral, which keeps the
 * running total in betting_integral and shows it. Reset clears that total. Close and confirm both
 * report through MassBettingWagerListener.wager: close always sends 0, and confirm sends the
 * current total.
 */
package cn.torsaza.golfmaster.member_event.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

public class BizTournamentBettingPopup extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private MassBettingWagerListener listener;
    private TextView tv_betting_integral, tv_user_integral;// 投注积分
    /**
     * Remaining amount that may still be wagered; it is shown as the hint and is one of the two
     * caps in bettingIntegral.
     */
    private int surplus_wager_score;
    /**
     * Running wager total: it starts at 0, grows in bettingIntegral and is set back to 0 by reset.
     */
    private int betting_integral;// 投注积分
    private int user_integral;// 用户积分

    public BizTournamentBettingPopup(Activity context, MassBettingWagerListener listener, int user_integral, int surplus_wager_score) {
        mContext = context;
        this.listener = listener;
        this.user_integral = user_integral;
        this.surplus_wager_score = surplus_wager_score;
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.popup_biz_tournament_betting, null));
        setWidth(ScreenUtil.getScreenWidth());
        Rect rect = new Rect();
        // The visible frame's top edge is the status bar height, which is why the constructor
        // needs an Activity rather than a plain Context: it reads the Activity's window.
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        setHeight( ScreenUtil.getScreenHeight() - statusBarHeight);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A semi-transparent black background dims the screen behind the popup; PlayerDialog-style
        // outside-touch dismissal on older Android also needs a non-null background.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setAnimationStyle(R.style.popup_anim_bottom_top_style);
        update();
        initUI(getContentView());
    }

    private void initUI(View contentView) {
        tv_betting_integral = (TextView) contentView.findViewById(R.id.tv_betting_integral);
        tv_user_integral = (TextView) contentView.findViewById(R.id.tv_user_integral);
        contentView.findViewById(R.id.image_close).setOnClickListener(this);
        contentView.findViewById(R.id.image_integral_100).setOnClickListener(this);
        contentView.findViewById(R.id.image_integral_500).setOnClickListener(this);
        contentView.findViewById(R.id.image_integral_1000).setOnClickListener(this);
        contentView.findViewById(R.id.btn_reset).setOnClickListener(this);
        contentView.findViewById(R.id.btn_betting).setOnClickListener(this);

        // The hint shows only the remaining allowance, even when the user's points are the lower
        // cap.
        tv_betting_integral.setHint(String.format("最大可投注%1$d", surplus_wager_score));
        tv_user_integral.setText(String.valueOf(user_integral));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_close:
                // Closing sends 0 rather than the accumulated total.
                listener.wager(0);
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
                // The hint is restored because clearing the text would otherwise leave the field
                // blank.
                tv_betting_integral.setHint(String.format("最大可投注%1$d", surplus_wager_score));
                break;
            case R.id.btn_betting:
                listener.wager(betting_integral);
                break;
        }
    }

    /**
     * 点击投注
     */
    private void bettingIntegral(int selectIntegral) {
        // Example: allowance 800 and user points 600 give a cap of 600; a total of 500 plus 500
        // exceeds it, so the total is clamped to 600. A step that lands exactly on the cap is
        // accepted as is.
        int maxPledge = Math.min(surplus_wager_score, user_integral);
        if ((betting_integral + selectIntegral) > maxPledge) {
            betting_integral = maxPledge;
            // The tip appears only when the allowance is the binding cap; when the user's points
            // are lower, the total is clamped silently. With an allowance of 0, the total stays 0
            // and the tip reports that the limit is reached.
            if (surplus_wager_score <= user_integral) {
                String tip = "您可押注" + surplus_wager_score + "积分";
                if (surplus_wager_score == 0)
                    tip = "您已达到押注上限";
                new SweetAlertDialog(mContext).setTitleText(tip).setConfirmText("确定").show();
            }
        } else {
            betting_integral += selectIntegral;
        }
        tv_betting_integral.setText(String.valueOf(betting_integral));
    }

    public interface MassBettingWagerListener {

        void wager(int number);
    }
}
