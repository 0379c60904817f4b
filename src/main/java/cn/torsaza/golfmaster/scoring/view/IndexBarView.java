/*
 * Draws a vertical strip of section labels and turns touches on it into jumps to list sections.
 * setData must run first, because touch handling reads the items, the section start positions and
 * the filter that it supplies. Drawing and hit-testing share one geometry: 26 equal slots laid out
 * below a top margin plus a fixed 110 px offset. Because of this, a touch on a label's slot maps
 * back to that label's section. Downs and moves inside the strip pass the touched Y, item position
 * and label to the filter.
 */
package cn.torsaza.golfmaster.scoring.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.CityBean;
import cn.torsaza.golfmaster.booking.listener.IIndexBarFilter;
import cn.torsaza.golfmaster.booking.view.SelectCityPinnedHeaderListView;

import java.util.ArrayList;

public class IndexBarView extends View {

    /**
     * Set by an ACTION_DOWN inside the strip and cleared on ACTION_UP; only while it is set do
     * ACTION_MOVE events keep filtering.
     */
    boolean mIsIndexing = false;

    Context mContext;

    Paint mIndexPaint;

    ArrayList<CityBean> mListItems;
    // 保存区域开始的位置
    public ArrayList<Integer> mListSections;

    IIndexBarFilter mIndexBarFilter;
    float mIndexbarMargin;
    float mSideIndexY;
    /**
     * Slot index under the last touch, or -1 once the touch leaves the strip or ends; it is
     * range-checked only in filterListItem.
     */
    int mCurrentSectionPosition = -1;

    public IndexBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public IndexBarView(Context context) {
        super(context);
        mContext = context;
    }

    public void setData(SelectCityPinnedHeaderListView indexBarFilter, ArrayList<CityBean> list, ArrayList<Integer> listSections) {
        mListItems = list;
        mListSections = listSections;
        mIndexBarFilter = indexBarFilter;
        mIndexbarMargin = mContext.getResources().getDimension(R.dimen.index_bar_view_margin);
        mIndexPaint = new Paint();
        mIndexPaint.setColor(mContext.getResources().getColor(R.color.C1));
        mIndexPaint.setAntiAlias(true);
        mIndexPaint.setTextSize(mContext.getResources().getDimension(R.dimen.T2));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mListSections != null && mListSections.size() > 1) {
            final int ALPHABET_SIZE = 26;
            // There are always 26 slots, whatever the section count, so short lists leave the
            // lower slots blank; e.g. height 870 and margin 20 give (870 - 40 - 110) / 26 ≈ 27.7
            // px per slot.
            float sectionHeight = (getMeasuredHeight() - 2 * mIndexbarMargin - 110) / ALPHABET_SIZE;
            // Half of what is left of the slot after the font's ascent-to-descent height, so each
            // label sits roughly centred in its slot.
            float paddingTopSize = (sectionHeight - (mIndexPaint.descent() - mIndexPaint.ascent())) / 2;
            for (int i = 0; i < mListSections.size(); i++) {
                float paddingLeft = (getMeasuredWidth() - mIndexPaint.measureText(getSectionText(mListSections.get(i)))) / 2;
                canvas.drawText(getSectionText(mListSections.get(i)), paddingLeft, mIndexbarMargin + 110
                        + (i * sectionHeight) + paddingTopSize + mIndexPaint.descent(), mIndexPaint);
            }

        }
        super.onDraw(canvas);
    }

    /**
     * Section entries are positions into mListItems, and the label is that item's name; -1 yields
     * null.
     */
    public String getSectionText(int position) {

        if (position == -1) {
            return null;
        } else {
            return mListItems.get(position).getName();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (contains(event.getX(), event.getY())) {
                    mIsIndexing = true;
                    filterListItem(event.getY());
                    return true;
                } else {
                    // Returning false declines the gesture, so the rest of this touch is not
                    // delivered here.
                    mCurrentSectionPosition = -1;
                    return false;
                }
            case MotionEvent.ACTION_UP:
                if (mIsIndexing) {
                    mIsIndexing = false;
                    mCurrentSectionPosition = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsIndexing) {
                    if (contains(event.getX(), event.getY())) {
                        filterListItem(event.getY());
                        return true;
                    } else {
                        mCurrentSectionPosition = -1;
                        return false;
                    }
                }
                break;
        }
        return false;
    }

    boolean contains(float x, float y) {
        // Checks only the left edge and the vertical span, using the parent coordinates from
        // getLeft and getTop; there is no right-edge test.
        return (x >= this.getLeft()) && (y >= getTop()) && (y <= getTop() + getMeasuredHeight());
    }

    void filterListItem(float sideIndexY) {
        mSideIndexY = sideIndexY;
        final int ALPHABET_SIZE = 26;
        float sectionHeight = (getMeasuredHeight() - 2 * mIndexbarMargin - 110) / ALPHABET_SIZE;
        // Inverts the onDraw layout; e.g. top 0, margin 20, slot 27.7 px and a touch at y 200 give
        // (200 - 20 - 110) / 27.7 ≈ 2.5, truncated to slot 2. The cast rounds toward zero, so a
        // touch up to one slot above the first label also yields 0.
        mCurrentSectionPosition = (int) ((mSideIndexY - getTop() - mIndexbarMargin - 110) / sectionHeight);
        // Slots past the last section, and negative ones, are dropped without notifying the
        // filter.
        if (mCurrentSectionPosition >= 0 && mCurrentSectionPosition < mListSections.size()) {

            int position = mListSections.get(mCurrentSectionPosition);
            String sectionLetter = mListItems.get(position).getName();

            mIndexBarFilter.filterList(mSideIndexY, position, sectionLetter);
        }
    }
}
