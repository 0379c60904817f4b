/*
 * Draws a horizontal step indicator in which each cell has a left line, a point, a right line and
 * a label taken from the string array. selectindex splits the steps: cells before it are fully
 * highlighted, the cell at it only gets a highlighted incoming line, and later cells stay plain.
 * For example, with 4 labels and selectindex 2, cells 0 and 1 are highlighted, cell 2 has only its
 * left line highlighted, and cell 3 is plain. setSelectindex moves the split and redraws.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;

public class OrderGridViewAdapter extends BaseAdapter {
    private final String[] list;
    private final Context context;
    private int selectindex;

    public OrderGridViewAdapter(Context context, String[] list, int selectIndex) {
        this.context = context;
        this.list = list;
        this.selectindex = selectIndex;

    }

    @Override
    public int getCount() {
        // A null array shows no cells, although getItem and getView index the array directly.
        return list == null ? 0 : list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BarView view = null;
        // A recycled view is reused only when it carries a BarView tag, which guards against views
        // inflated elsewhere.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof BarView)) {
            view = new BarView();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_status, null);
            view.left = convertView.findViewById(R.id.left);
            view.right = convertView.findViewById(R.id.right);
            view.point = convertView.findViewById(R.id.point);
            view.tv_name = (TextView) convertView.findViewById(R.id.tv_name1);
            convertView.setTag(view);
        } else {
            view = (BarView) convertView.getTag();
        }
        if (position < selectindex) {
            view.left.setBackgroundResource(R.drawable.image_booking_order_line_sel);
            view.point.setBackgroundResource(R.drawable.image_booking_order_point_sel);
            view.tv_name.setTextColor(parent.getContext().getResources().getColor(R.color.C52));
            view.right.setBackgroundResource(R.drawable.image_booking_order_line_sel);

        } else {
            // The current step's left line joins it to the finished steps, but its point stays
            // unselected until the index moves past it.
            if (position == selectindex) {
                view.left.setBackgroundResource(R.drawable.image_booking_order_line_sel);
            } else {
                view.left.setBackgroundResource(R.drawable.image_booking_order_line_nor);
            }
            view.point.setBackgroundResource(R.drawable.image_booking_order_point_nor);
            view.tv_name.setTextColor(parent.getContext().getResources().getColor(R.color.C5));
            view.right.setBackgroundResource(R.drawable.image_booking_order_line_nor);

        }
        // The first step always looks started and has no left line, so the bar begins at its
        // point.
        if (position == 0) {
            view.left.setBackgroundResource(android.R.color.transparent);
            view.point.setBackgroundResource(R.drawable.image_booking_order_point_sel);
            view.tv_name.setTextColor(parent.getContext().getResources().getColor(R.color.C52));
        }
        // An index at or past the end marks every point and label as done; the lines keep the
        // colours set above.
        if (list.length <= selectindex) {
            view.point.setBackgroundResource(R.drawable.image_booking_order_point_sel);
            view.tv_name.setTextColor(parent.getContext().getResources().getColor(R.color.C52));
        }
        // The last cell drops its right line so the bar ends at the final point.
        if (position == getCount() - 1)
            view.right.setBackgroundResource(android.R.color.transparent);
        view.tv_name.setText(list[position]);
        return convertView;
    }

    public int getSelectindex() {
        return selectindex;
    }

    public void setSelectindex(int selectindex) {
        this.selectindex = selectindex;
        notifyDataSetChanged();
    }

    class BarView {
        View left;
        View right;
        View point;
        TextView tv_name;

    }
}
