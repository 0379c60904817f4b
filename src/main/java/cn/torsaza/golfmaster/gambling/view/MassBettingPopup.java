/*
 * A popup for building a wager from chips worth 100, 500 and 1000 points. It shows the user's
 * points and a hint with the most that may still be wagered. Each chip adds to a running total
 * through bettingIntegral, which caps the total at the smaller of the remaining wager room and the
 * user's points. Reset clears the total. The bet button hands the total to the listener, and close
 * hands it 0. Neither button dismisses the popup inside this class.
 */
package cn.torsaza.golfmaster.gambling.view;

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

public class MassBettingPopup extends PopupWindow implements View.OnClickListener{

    private Context mContext;
    private TextView tv_betting_integral;
    private TextView tv_user_integral;
    /**
     * Running wager total, starting at 0 and never exceeding the cap in bettingIntegral.
     */
    private int betting_integral;
    private int user_integral;
    private MassBettingWagerListener listener;
    /**
     * Remaining amount that may still be wagered, shown in the hint.
     */
    private int surplus_wager_score;

    public MassBettingPopup(Activity context, MassBettingWagerListener listener, int integral, int surplus_wager_score){
        mContext = context;
        this.listener = listener;
        this.user_integral = integral;
        this.surplus_wager_score = surplus_wager_score;

        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_mass_betting, null);
        setContentView(view);

        setWidth(ScreenUtil.getScreenWidth());
        // 计算出显示内容高度
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int height =ScreenUtil.getScreenHeight() - statusBarHeight;
        setHeight(height);

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 设置背景颜色变暗
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setAnimationStyle(R.style.popup_anim_bottom_top_style);
        update();

        initUI(getContentView());
    }

    private void initUI(View view) {
        tv_betting_integral = (TextView) view.findViewById(R.id.tv_betting_integral);
        tv_user_integral = (TextView) view.findViewById(R.id.tv_user_integral);
        view.findViewById(R.id.image_close).setOnClickListener(this);
        view.findViewById(R.id.image_integral_100).setOnClickListener(this);
        view.findViewById(R.id.image_integral_500).setOnClickListener(this);
        view.findViewById(R.id.image_integral_1000).setOnClickListener(this);
        view.findViewById(R.id.btn_reset).setOnClickListener(this);
        view.findViewById(R.id.btn_betting).setOnClickListener(this);

        // The hint shows the maximum allowed wager while no amount has been entered.
        tv_betting_integral.setHint(String.format("最大可投注%1$d", surplus_wager_score));
        tv_user_integral.setText(String.valueOf(user_integral));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_close:
                // Closing reports a zero wager to the listener.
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
                // Clearing the text lets the hint show again.
                tv_betting_integral.setText(null);
                tv_betting_integral.setHint(String.format("最大可投注%1$d", surplus_wager_score));
                break;
            case R.id.btn_betting:
                listener.wager(betting_integral);
                break;
        }
    }

    /**
     * With surplus 800 and points 1500, the cap is 800; a total of 500 plus a 500 chip exceeds it,
     * so the total becomes 800 and the limit dialog appears because 800 ≤ 1500. With points 300
     * the cap is 300, and the total is clamped without a dialog.
     */
    private void bettingIntegral(int integral){
        int wager = Math.min(surplus_wager_score, user_integral);
        if(betting_integral + integral > wager){
            betting_integral = wager;
            if(surplus_wager_score <= user_integral) {
                SweetAlertDialog dialog = new SweetAlertDialog(mContext);
                dialog.setTitleText("您已达到押注上限");
                dialog.setConfirmText("确定");
                dialog.show();
            }
        } else {
            betting_integral += integral;
        }
        // Refreshes the shown total after each chip, even when it was clamped.
        tv_betting_integral.setText(String.valueOf(betting_integral));
    }

    public interface MassBettingWagerListener{
        void wager(int integral);
    }

}
