/*
 * Wraps an inner BaseAdapter and serves each list row as a horizontal LinearLayout of equal-width
 * cells, whose views come from the inner adapter. The observer registered in the constructor
 * forwards the inner adapter's change and invalidation events, so the outer list redraws whenever
 * the inner data changes. getItem and getItemId return only the row position; inner items are
 * reached through the inner adapter.
 */
package cn.torsaza.golfmaster.golfbelle.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 把一个列表适配器排成多列：每行放 numColumns 个内层条目，内层数据变化时跟着刷新。
 * 点击条目时回调 OnGridItemClickListener（pos 为行，realPos 为内层适配器中的位置）
 */
public class GridAdapter<T extends BaseAdapter> extends BaseAdapter {

    public interface OnGridItemClickListener {
        void onItemClick(int pos, int realPos);
    }

    private final Context context;
    private final T adapter;
    private int numColumns = 1;
    private OnGridItemClickListener onItemClickListener;

    public GridAdapter(Context context, T adapter) {
        this.context = context;
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnGridItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items in 3 columns give (7+2)/3 = 3 rows, the last row holding one
        // item; 0 items give 0 rows. numColumns must stay above 0 here.
        return (adapter.getCount() + numColumns - 1) / numColumns;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // A recycled row is reused only when it has exactly numColumns children, so a row built
        // before setNumColumns changed the count is rebuilt.
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == numColumns) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < numColumns; i++) {
                row.addView(new View(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        for (int i = 0; i < numColumns; i++) {
            // Row 2 of a 3-column grid covers inner positions 6, 7 and 8.
            final int realPos = position * numColumns + i;
            View old = row.getChildAt(i);
            View cell;
            if (realPos < adapter.getCount()) {
                // 占位的空 View 不给内层适配器复用
                cell = adapter.getView(realPos, old.getClass() == View.class ? null : old, row);
                cell.setVisibility(View.VISIBLE);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position, realPos);
                        }
                    }
                });
            } else {
                cell = old;
                // Hidden as invisible rather than gone, so the empty cell still takes its weight
                // share and the last row's items keep the same width as the rows above.
                cell.setVisibility(View.INVISIBLE);
                cell.setOnClickListener(null);
            }
            // The new view is swapped in only when the inner adapter returned a different one, and
            // it gets the same weight-1 layout so column widths stay equal.
            if (cell != old) {
                row.removeViewAt(i);
                row.addView(cell, i, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        return row;
    }
}
