/*
 * Turns on inter-word justification for this EditText in each of its three constructors. On
 * platforms below API 26 the call is skipped, and the text keeps its default alignment.
 */
package cn.torsaza.golfmaster.shop.view.spanny;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * EditText whose lines are justified to both edges where the platform can do it (API 26 and up).
 */
public class JustifiedEditText extends AppCompatEditText {

    public JustifiedEditText(Context context) {
        super(context);
        justify();
    }

    public JustifiedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        justify();
    }

    public JustifiedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        justify();
    }

    /**
     * The SDK_INT check is needed because setJustificationMode exists only from Android O; calling
     * it on an older device would throw NoSuchMethodError.
     */
    private void justify() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
