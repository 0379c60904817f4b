package cn.torsaza.golfmaster.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that does not scroll by itself: it measures to the full height of all its rows, so it
 * can sit inside a ScrollView or a list item.
 */
public class StillGridView extends GridView {

    /**
     * The constructors only pass through, so a StillGridView declared in XML or built in code
     * behaves like a plain GridView apart from its height.
     */
    public StillGridView(Context context) {
        super(context);
    }

    public StillGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StillGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets GridView lay out every row and report their total
        // height. The >> 2 keeps the size within the 30 bits a MeasureSpec holds. The parent's
        // height spec is ignored.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
