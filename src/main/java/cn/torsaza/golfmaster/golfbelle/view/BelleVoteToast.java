/*
 * Builds a vote bubble and returns it without showing it. A layout is inflated and its three text
 * views get the start text, the number text and the end text. The bubble is centered vertically
 * and uses the short duration. The last bubble built stays in a static field so the next call can
 * reach it.
 */
package cn.torsaza.golfmaster.golfbelle.view;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.view.TipsToast;

public class BelleVoteToast {
    private static TipsToast tipsToast;
    /*
     * 美丽投票气泡
     * starttext:气泡位置显示文字
     * middletext:填充数字的文字
     * endtext:气泡位置显示文字
     * */
    public static TipsToast makeTextVote(Context context,String starttext,String middletext,String endtext){
        // The previous bubble is cancelled only below API 14. On newer versions an earlier bubble
        // is left to run out on its own while the new one replaces the field.
        if (tipsToast != null && Build.VERSION.SDK_INT < 14) {
            tipsToast.cancel();
        }
        tipsToast = new TipsToast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_bell_vote_tips, null);
        TextView tv = (TextView) v.findViewById(R.id.tips_msg);
        tv.setText(starttext);
        TextView mtv = (TextView)v.findViewById(R.id.vote_number_msg);
        mtv.setText(middletext);
        TextView ntv = (TextView)v.findViewById(R.id.vote_end_msg);
        ntv.setText(endtext);
        tipsToast.setView(v);
        tipsToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        tipsToast.setDuration(Toast.LENGTH_SHORT);
        return tipsToast;
    }
}
