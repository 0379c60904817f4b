/*
 * Replacement for XCL-Charts' ToolTip (org.xclcharts, which no registry serves), written from this
 * app's calls: lines of text drawn once, at a point, on the next render.
 */
package org.xclcharts.renderer.info;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class ToolTip {
    private float x, y;
    private final List<String> texts = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ToolTip() {
        background.setColor(Color.argb(200, 255, 255, 255));
    }

    public void setCurrentXY(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void addToolTip(String text, Paint paint) {
        texts.add(text);
        paints.add(paint);
    }

    /** Draws what was added since the last render, then forgets it. */
    public void render(Canvas canvas) {
        if (texts.isEmpty()) return;
        float lineY = y;
        float width = 0, height = 0;
        for (int i = 0; i < texts.size(); i++) {
            Paint.FontMetrics metrics = paints.get(i).getFontMetrics();
            width = Math.max(width, paints.get(i).measureText(texts.get(i)));
            height += metrics.descent - metrics.ascent;
        }
        canvas.drawRect(x, y, x + width + 10, y + height + 10, background);
        for (int i = 0; i < texts.size(); i++) {
            Paint.FontMetrics metrics = paints.get(i).getFontMetrics();
            lineY += metrics.descent - metrics.ascent;
            canvas.drawText(texts.get(i), x + 5, lineY, paints.get(i));
        }
        texts.clear();
        paints.clear();
    }
}
