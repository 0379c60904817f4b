/*
 * Draws a red ribbon at 45 degrees across the top-right corner, with white bold text running along
 * it, whenever text is non-empty. initDefault converts the dp sizes to pixels once and derives
 * every diagonal length from them using the factor √2. onDraw turns those lengths into a filled
 * quadrilateral band and a straight diagonal path for the text. setText stores the label and
 * requests a redraw.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class MarkImageView extends View {
    private Paint bgPaint, textPaint;
    /**
     * These defaults are overwritten by initDefault with dp-based pixel values.
     */
    private float textSize = 18f;
    private float padding = 2;
    private float padding_side;
    private float textLength;
    private float text_side_length;
    private float bg_side_length;
    private String text;

    public MarkImageView(Context context) {
        super(context);
        initDefault();
    }

    public MarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefault();
    }

    public MarkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefault();
    }

    private void initDefault() {
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.5f, getResources().getDisplayMetrics());
        // These values are the axis projections of 45-degree lengths. At density 2, padding is 4px
        // and textSize is 19px, giving padding_side ≈ 5.66, textLength = 95 (room for about five
        // characters), text_side_length ≈ 67.18 and bg_side_length = 27·√2 ≈ 38.18.
        padding_side = (float) Math.abs(Math.sqrt(padding * padding * 2));
        textLength = textSize * 5;
        text_side_length = (float) Math.abs(Math.sqrt(textLength * textLength / 2));
        bg_side_length = (float) Math.abs(Math.sqrt((textSize + padding * 2) * (textSize + padding * 2) * 2));
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.RED);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        if (!TextUtils.isEmpty(text)) {
            Path path = new Path();
            // The band runs from the top edge down to the right edge: with the numbers above, its
            // corners are (W−61.52, 0), (W, 61.52), (W, 99.70) and (W−99.70, 0), where W is the
            // view width.
            path.moveTo(getWidth() - text_side_length + padding_side, 0);
            path.lineTo(getWidth(), text_side_length - padding_side);
            path.lineTo(getWidth(), text_side_length - padding_side + bg_side_length);
            path.lineTo(getWidth() - text_side_length + padding_side - bg_side_length, 0);
            path.close();
            canvas.drawPath(path, bgPaint);
            path.reset();
            path = new Path();
            // Each character is estimated as textSize wide, and half the leftover ribbon length is
            // trimmed from each end to centre the text. For two characters, textWidth = 38, diff =
            // 28.5 and diff_side ≈ 20.15.
            float textWidth = textSize * text.length();
            float diff = (textLength - textWidth) / 2;
            float diff_side = (float) Math.abs(Math.sqrt(diff * diff / 2));
            path.moveTo(getWidth() - text_side_length + diff_side, diff_side);
            path.lineTo(getWidth() - diff_side, text_side_length - diff_side);
            path.close();
            // The vertical offset of textSize minus half the padding moves the baseline below the
            // path line, so the glyphs sit inside the red band.
            canvas.drawTextOnPath(text, path, 0, textSize - padding / 2, textPaint);
            path.reset();
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
