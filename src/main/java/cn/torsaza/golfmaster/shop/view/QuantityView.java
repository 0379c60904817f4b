package cn.torsaza.golfmaster.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;

/**
 * A quantity chooser: a minus button, the quantity and a plus button. The quantity stays between 1
 * and the max quantity (-1: no limit); a tap beyond them reports onLimitReached instead.
 */
public class QuantityView extends LinearLayout implements View.OnClickListener {

    public interface OnQuantityChangeListener {
        /**
         * @param programmatically true when setQuantity changed it, false for a tap
         */
        void onQuantityChanged(int quantity, boolean programmatically);

        void onLimitReached();
    }

    private final Button btn_minus;
    private final Button btn_add;
    private final TextView tv_quantity;
    private int quantity = 1;
    /**
     * -1 means no upper limit. With 0, every tap on plus reports onLimitReached.
     */
    private int maxQuantity = -1;
    /**
     * When set, a tap only reports the new quantity; the shown one changes when the list that
     * holds this view is refreshed with it.
     */
    private boolean isRefresh;
    private OnQuantityChangeListener onQuantityChangeListener;

    public QuantityView(Context context) {
        this(context, null);
    }

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_quantity, this);
        btn_minus = (Button) findViewById(R.id.btn_minus);
        btn_add = (Button) findViewById(R.id.btn_add);
        tv_quantity = (TextView) findViewById(R.id.tv_quantity_value);
        btn_minus.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        tv_quantity.setText(String.valueOf(quantity));
    }

    @Override
    public void onClick(View v) {
        // Any click routed here that is not btn_add counts as minus.
        int next = v == btn_add ? quantity + 1 : quantity - 1;
        // The next value is checked, not the current one. With max 5 and quantity 5, plus reports
        // onLimitReached and nothing changes; minus at 1 does the same.
        if (next < 1 || (maxQuantity >= 0 && next > maxQuantity)) {
            if (onQuantityChangeListener != null) onQuantityChangeListener.onLimitReached();
            return;
        }
        // With isRefresh set, the listener still gets next, but quantity stays as it is until
        // setQuantity is called. Repeated taps before that all report the same value.
        if (!isRefresh) {
            quantity = next;
            tv_quantity.setText(String.valueOf(quantity));
        }
        // Taps never report a value outside 1 to max. Only setQuantity can report one.
        if (onQuantityChangeListener != null) onQuantityChangeListener.onQuantityChanged(next, false);
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * There is no bounds check. A listener must not call setQuantity on every onQuantityChanged,
     * since each call reports back again.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
        tv_quantity.setText(String.valueOf(quantity));
        if (onQuantityChangeListener != null) onQuantityChangeListener.onQuantityChanged(quantity, true);
    }

    /**
     * This is not checked against the current quantity. A lower max takes effect only on the next
     * tap.
     */
    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener onQuantityChangeListener) {
        this.onQuantityChangeListener = onQuantityChangeListener;
    }
}
