/*
 * Draws a vertical list of strings centred on the selected index, with each entry shrunk and faded
 * by its distance from the middle, and turns vertical drags into index changes. A drag accumulates
 * in mMoveLen, which onDraw adds to every entry's position. Whenever the offset passes half a row,
 * the selection steps one index and the offset drops by a whole row, so the wheel moves smoothly.
 * On release the offset returns to zero and the listener gets the text then selected.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.torsaza.golfmaster.R;

/**
 * A wheel of texts: the selected one sits in the middle, largest; a drag moves the wheel and on
 * release it settles on the nearest text and tells the select listener.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    /**
     * Owned copy of the texts; setData replaces its contents rather than keeping the caller's
     * list.
     */
    private final List<String> mDataList = new ArrayList<>();
    /**
     * Index into mDataList; it is 0 while the list is empty, so the getters check for emptiness
     * before reading it.
     */
    private int mCurrentSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMaxTextSize;
    private float mMinTextSize;
    /**
     * Y of the previous touch event, so each move adds only the change since the last one.
     */
    private float mLastDownY;
    /** how far the wheel has been dragged from the selected text */
    private float mMoveLen;
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses scaledDensity, so the text sizes follow the user's font scale as sp values would.
        float density = getResources().getDisplayMetrics().scaledDensity;
        mMaxTextSize = 18 * density;
        mMinTextSize = 12 * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(getResources().getColor(R.color.C0));
    }

    public void setData(List<String> datas) {
        mDataList.clear();
        if (datas != null) mDataList.addAll(datas);
        // Starts at the middle entry: five texts select index 2, and an empty list selects index
        // 0.
        mCurrentSelected = mDataList.size() / 2;
        invalidate();
    }

    public void setSelected(int selected) {
        if (selected >= 0 && selected < mDataList.size()) {
            mCurrentSelected = selected;
            invalidate();
        }
    }

    /**
     * Selects the given text if the wheel holds it.
     */
    public void setSelected(String text) {
        setSelected(mDataList.indexOf(text));
    }

    public String getCurrentSelectedItem() {
        return mDataList.isEmpty() ? null : mDataList.get(mCurrentSelected);
    }

    public void setmMaxTextSize(float size) {
        mMaxTextSize = size;
        invalidate();
    }

    public void setmMinTextSize(float size) {
        mMinTextSize = size;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    private float itemHeight() {
        // Each row is 2.2 times the largest text size; with scaledDensity 1, that is 18 * 2.2 =
        // 39.6 px.
        return mMaxTextSize * 2.2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float h = itemHeight();
        for (int i = 0; i < mDataList.size(); i++) {
            float y = centerY + (i - mCurrentSelected) * h + mMoveLen;
            float distance = Math.abs(y - centerY);
            // Skips entries more than half the view plus one row from the middle, since they would
            // lie outside the view.
            if (distance > getHeight() / 2f + h) continue;
            // Size and opacity fall off with the distance from the middle.
            float f = Math.max(0, 1 - distance / (getHeight() / 2f + 1));
            // For a 400 px view with 39.6 px rows, the next entry is 39.6 px below the middle, so
            // f = 1 - 39.6 / 201 ≈ 0.80; that gives 16.8 px text at alpha 220.
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * f);
            mPaint.setAlpha((int) (80 + 175 * f));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Ascent is negative, so moving the baseline by half of ascent plus descent centres
            // the glyphs vertically on y.
            canvas.drawText(mDataList.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward drag gives a positive dy, which moves the entries down and brings the
                // text above the selection toward the middle.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // Each full item of drag moves the selection by one.
                while (mMoveLen > itemHeight() / 2 && mCurrentSelected > 0) {
                    // With 39.6 px rows, a 50 px drag exceeds 19.8, so the index drops by one and
                    // mMoveLen becomes 10.4. At the first or last entry the loop stops, and the
                    // offset keeps growing until release.
                    mCurrentSelected--;
                    mMoveLen -= itemHeight();
                }
                while (mMoveLen < -itemHeight() / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += itemHeight();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zeroing the offset puts the selected text straight back in the middle.
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null && !mDataList.isEmpty()) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        // Consumes every event, so the whole gesture stays with this view from the first down.
        return true;
    }
}
