/*
 * Shows a four-slot password entry in which each slot displays its character and shows its second
 * child view only while it is empty. add fills the first empty slot, reduce empties the last
 * filled one and clear empties them all. After each change, reloadLayout re-renders every slot
 * from the passwords array. When add fills the final slot, the slots joined by
 * StringUtil.addString go to the listener.
 */
package cn.torsaza.golfmaster.scoring.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.scoring.listener.PasswordBottomLineListener;
import cn.master.util.utils.StringUtil;

public class PasswordBottomLineView extends LinearLayout {


    private Context context;
    private int width;
    /**
     * One entry per slot, filled left to right; null or empty means the slot is blank.
     */
    private String[] passwords;
    private LinearLayout layout_password;

    private PasswordBottomLineListener mListener;

    public PasswordBottomLineView(Context context) {
        super(context);
        init(context);
    }

    public PasswordBottomLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context _context) {
        context = _context;
        this.passwords = new String[4];
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_password_bottomline, null));
        this.setGravity(Gravity.CENTER);

        layout_password = (LinearLayout) findViewById(R.id.layout_password);
    }

    void reloadLayout() {
        // Assumes each child of layout_password is a LinearLayout with the text at index 0 and the
        // marker at index 1, and that there are no more children than the four slots.
        for (int i = 0; i < layout_password.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) layout_password.getChildAt(i);
            TextView textView = (TextView) linearLayout.getChildAt(0);
            View view = linearLayout.getChildAt(1);
            if (TextUtils.isEmpty(passwords[i])) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
            textView.setText(passwords[i]);
        }
    }

    public void add(String key) {
        // Stays 0 when every slot is already full, so a key pressed then changes nothing and does
        // not fire finish again.
        int index = 0;
        for (int i = 0; i < passwords.length; i++) {
            if (TextUtils.isEmpty(passwords[i])) {
                passwords[i] = key;
                index = i;
                break;
            }
        }
        reloadLayout();
        // Fires only on the call that fills slot 3; the slots are not cleared afterwards, so
        // further entry needs clear or reduce.
        if (index == passwords.length - 1) {
            finish(StringUtil.addString(passwords, ""));
        }
    }

    public void reduce() {
        for (int i = passwords.length - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(passwords[i])) {
                passwords[i] = null;
                break;
            }
        }
        reloadLayout();
    }

    public void clear() {
        for (int i = 0; i < passwords.length; i++) {
            passwords[i] = null;
        }
        reloadLayout();
    }

    public void finish(String password) {
        if (mListener != null) mListener.finish(password);
    }

    public PasswordBottomLineListener getListener() {
        return mListener;
    }

    public void setListener(PasswordBottomLineListener listener) {
        this.mListener = listener;
    }
}
