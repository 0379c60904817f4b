package cn.torsaza.golfmaster.booking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar of scores, 0 to 10 in tenths: the progress (0-100) is drawn as the score above the
 * thumb, e.g. progress 85 shows "8.5".
 */
public class NumberSeekBar extends SeekBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int imagePaddingLeft, imagePaddingTop;
    private int textPaddingLeft, textPaddingTop;
    private int textRoom;

    public NumberSeekBar(Context context) {
        this(context, null);
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A maximum of 100 makes progress / 10 cover the scores 0.0 to 10.0.
        setMax(100);
        paint.setTextSize(30);
    }

    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
        // Room above the bar for the number.
        setMyPadding(getPaddingLeft(), getPaddingTop() - textRoom, getPaddingRight(), getPaddingBottom());
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    /** The bar's padding; the top one is added to the height of the number. */
    public void setMyPadding(int left, int top, int right, int bottom) {
        // Rounded up, so a size of 30.5 reserves 31 px.
        textRoom = (int) Math.ceil(paint.getTextSize());
        setPadding(left, top + textRoom, right, bottom);
    }

    public void setImagePadding(int left, int top) {
        imagePaddingLeft = left;
        imagePaddingTop = top;
    }

    public void setTextPadding(int left, int top) {
        textPaddingLeft = left;
        textPaddingTop = top;
    }

    /** The score shown: the progress in tenths. */
    public String obtainScoreText() {
        // Progress 85 gives "8.5", 100 gives "10.0" and 0 gives "0.0".
        return String.valueOf(getProgress() / 10.0);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = obtainScoreText();
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The thumb's place along the track, with the text centred on it. Math.max(1, max) keeps a
        // max of 0 from dividing by zero.
        float x = getPaddingLeft() + imagePaddingLeft + textPaddingLeft
                + trackWidth * getProgress() / (float) Math.max(1, getMax()) - bounds.width() / 2f;
        // The baseline sits one descent above the reserved top room, so the text ends just above
        // the bar.
        float y = getPaddingTop() - imagePaddingTop - textPaddingTop - paint.descent();
        // Never above the text height, so the number is not cut off at the view's top edge.
        canvas.drawText(text, x, Math.max(bounds.height(), y), paint);
    }
}
