/*
 * Draws a rim circle, a bar arc and centered text. setProgress, spin and stopSpinning only change
 * fields and invalidate, and onDraw turns them into the picture. While spinning, progress serves
 * as the arc's rotation angle, which onDraw advances before asking for the next frame.
 */
package cn.torsaza.golfmaster.view.SweetAlertDialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.torsaza.golfmaster.R;

/**
 * The progress ring of SweetAlertDialog's progress type: an arc of 0 to 360 degrees, or a turning
 * arc while spinning, with a text in the middle.
 */
public class ProgressWheel extends View {
    private static final int SPIN_ARC = 90;
    /**
     * Degrees the turning arc advances per frame, so a full turn takes 45 frames.
     */
    private static final int SPIN_STEP = 8;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private String text = "";
    private int progress;
    private boolean spinning;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(4 * density);
        barPaint.setColor(getResources().getColor(R.color.C52));
        // Copies the bar's stroke style and width to the rim before the rim gets its own color.
        rimPaint.set(barPaint);
        rimPaint.setColor(getResources().getColor(R.color.C12));
        textPaint.setColor(getResources().getColor(R.color.C0));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    /**
     * The arc in degrees, 0 to 360.
     */
    public void setProgress(int progress) {
        // 400 becomes 360 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(360, progress));
        spinning = false;
        invalidate();
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = barPaint.getStrokeWidth();
        // Insetting by the stroke width keeps the centered stroke inside the view: an 8 px stroke
        // on a 200 px view gives bounds from 8 to 192.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (spinning) {
            // -90 puts angle 0 at twelve o'clock. The loop stops once spinning is false, because
            // no further frame is posted.
            canvas.drawArc(bounds, progress - 90, SPIN_ARC, false, barPaint);
            progress = (progress + SPIN_STEP) % 360;
            postInvalidateOnAnimation();
        } else {
            // Sweeps clockwise from the top, so 90 fills twelve to three o'clock.
            canvas.drawArc(bounds, -90, progress, false, barPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so with an ascent of -30 and a descent of 8 the baseline sits 11 px
        // below center, which centers the glyphs vertically.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
