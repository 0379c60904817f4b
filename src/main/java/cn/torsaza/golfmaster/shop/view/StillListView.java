package cn.torsaza.golfmaster.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that does not scroll by itself: it measures to the full height of all its items, so it
 * can sit inside a ScrollView or a list item.
 */
public class StillListView extends ListView {

    /**
     * The constructors only pass through, so only measuring differs from a plain ListView.
     */
    public StillListView(Context context) {
        super(context);
    }

    public StillListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StillListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size makes ListView measure every item and take their summed
        // height instead of scrolling. The >> 2 keeps the size within the 30 bits a MeasureSpec
        // holds.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
