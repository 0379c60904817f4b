package cn.torsaza.golfmaster.shop.view.spanny;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a badge: a rounded rectangle in the background colour with the text in the
 * text colour on it, e.g. the "默认" mark in front of a default address.
 */
public class CustomBackgroundSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;
    private final int radius;

    /**
     * @param radius corner radius in pixels, also used as the padding around the text
     */
    public CustomBackgroundSpan(int backgroundColor, int textColor, int radius) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.radius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is the text plus radius on each side. Text measuring 24 px with radius 6 takes 36
        // px. fm is left unchanged, so the line height stays that of the text.
        return Math.round(paint.measureText(text, start, end)) + radius * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float width = paint.measureText(text, start, end);
        // This is the same width getSize reserved. The badge runs the full line height from top to
        // bottom.
        RectF rect = new RectF(x, top, x + width + radius * 2, bottom);
        int color = paint.getColor();
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + radius, y, paint);
        // The paint is shared with the rest of the line, so its colour is restored; otherwise the
        // text after the badge would take the badge's colour.
        paint.setColor(color);
    }
}
