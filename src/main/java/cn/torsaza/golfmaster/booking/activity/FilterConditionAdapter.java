/*
 * Backs a list with two fixed filter-condition rows, created in the constructor as type 1 then
 * type 0. getView draws each row. It highlights the row whose position equals selectid. It checks
 * a row when its group already has a choice: type 0 follows iscityhaschoose and type 1 follows
 * ismodehaschoose. Each setter stores its value and calls notifyDataSetChanged, so the list
 * redraws with the new state.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.FilterConditionBean;

import java.util.ArrayList;

public class FilterConditionAdapter extends BaseAdapter {

    /**
     * A row position, not a bean type. It starts at 0, so the first row (type 1) is highlighted
     * until setSelectid is called.
     */
    private int selectid;
    private boolean iscityhaschoose;
    private boolean ismodehaschoose;

    public FilterConditionAdapter() {
        // Order matters: position 0 holds type 1 and position 1 holds type 0, so a row's position
        // and its type differ.
        conditionBeans.add(new FilterConditionBean(1));
        conditionBeans.add(new FilterConditionBean(0));
    }

    /**
     * Field initializers run before the constructor body whatever their textual order, so this
     * list is non-null when the constructor adds to it.
     */
    private final ArrayList<FilterConditionBean> conditionBeans = new ArrayList<>();

    @Override
    public int getCount() {
        return conditionBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return conditionBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the bean's type, so position 0 reports id 1 and position 1 reports id 0.
        return conditionBeans.get(position).type;
    }

    class ViewHolder {
        CheckedTextView cb_filter_condition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterConditionBean bean = (FilterConditionBean) getItem(position);
        ViewHolder holder;
        // A recycled view is reused only when its tag is this adapter's ViewHolder; anything else
        // is inflated fresh.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_condition, null);
            holder = new ViewHolder();
            holder.cb_filter_condition = (CheckedTextView) convertView.findViewById(R.id.cb_filter_condition);
            // Keeps the checked text view from taking focus, so list item clicks still reach the
            // row.
            holder.cb_filter_condition.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set a color because a recycled view keeps whatever background it had for
        // its previous position.
        if (selectid == position) {
            convertView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.C7));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.cb_filter_condition.setText(bean.name);
        // Example: with iscityhaschoose true and ismodehaschoose false, the type 0 row at position
        // 1 is checked and the type 1 row at position 0 is not.
        holder.cb_filter_condition.setChecked((iscityhaschoose && bean.type == 0) || (ismodehaschoose && bean.type == 1));
        return convertView;
    }

    public int getSelectid() {
        return selectid;
    }

    public void setSelectid(int selectid) {
        this.selectid = selectid;
        notifyDataSetChanged();
    }

    public boolean iscityhaschoose() {
        return iscityhaschoose;
    }

    public void setIscityhaschoose(boolean iscityhaschoose) {
        this.iscityhaschoose = iscityhaschoose;
        notifyDataSetChanged();
    }

    public boolean ismodehaschoose() {
        return ismodehaschoose;
    }

    public void setIsmodehaschoose(boolean ismodehaschoose) {
        this.ismodehaschoose = ismodehaschoose;
        notifyDataSetChanged();
    }
}
