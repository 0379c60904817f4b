/*
 * Draws divider lines over the grid after its children, in colour C12 and one pixel wide: a line
 * under every visible cell, and a line on the right of each cell that does not end a row.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import cn.torsaza.golfmaster.R;

/**
 * GridView with thin lines between its cells.
 */
public class LineGridView extends GridView {
    private final Paint linePaint = new Paint();

    public LineGridView(Context context) {
        this(context, null);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(getResources().getColor(R.color.C12));
        linePaint.setStrokeWidth(1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children draw first, so the lines lie on top of them.
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        // Skips drawing while the column count is AUTO_FIT or 0, which also avoids a modulo by
        // zero.
        if (columns <= 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            // A line under every cell, and one on the right of every cell but the last column's.
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
            // GridView lays out whole rows, so the first child starts a row and (i + 1) % columns
            // == 0 marks the last cell of a row; with 3 columns, children 2, 5 and 8 get no right
            // line.
            if ((i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
            }
        }
    }
}
