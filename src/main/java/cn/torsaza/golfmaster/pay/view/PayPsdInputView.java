/*
 * Six-digit password box drawn as six boxes with one dot per entered digit. The length filter caps
 * text at six characters, onTextChanged reports each change to the listener, and onDraw paints
 * boxes and dots without calling super, so the digits and the hint are never drawn.
 */
package cn.torsaza.golfmaster.pay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 六位支付密码输入框：画六个格子，已输入的位显示圆点；输满六位时交给 onPasswordListener.onEqual，
 * 未满（删除、清空）时调用 clear
 */
public class PayPsdInputView extends EditText {

    private static final int LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onPasswordListener listener;

    public PayPsdInputView(Context context) {
        this(context, null);
    }

    public PayPsdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Caps input at LENGTH, so the listener never sees more than six characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Hidden because the digits are not drawn, so a cursor would have no place to sit.
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
    }

    public interface onPasswordListener {
        /**
         * 输满六位
         */
        void onEqual(String psd);

        /**
         * 密码不足六位
         */
        void clear();
    }

    public void setComparePassword(onPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Covers changes before setComparePassword, including any made while the superclass
        // constructor runs.
        if (listener == null) {
            return;
        }
        // clear fires on every change below six; typing 1 to 5 calls it five times, and the sixth
        // digit calls onEqual("123456").
        if (text.length() == LENGTH) {
            listener.onEqual(text.toString());
        } else {
            listener.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 不画文字本身，只画格子与圆点
        float cell = (float) getWidth() / LENGTH;
        float height = getHeight();
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, height - 1, borderPaint);
        }
        int count = getText() == null ? 0 : getText().length();
        // Example: a 100 by 90 cell gives radius 15; dot 2 is centered at x 250, y 45.
        float radius = Math.min(cell, height) / 6;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(i * cell + cell / 2, height / 2, radius, dotPaint);
        }
    }
}
