/*
 * Shows a selectable strip of sub-categories with a leading "全部" entry in front of the data.
 * Position 0 maps to no bean and position n to index n-1 of datas, and the item at selectPosition
 * gets the selected background and text colour. Taps go to the registered listener with the
 * adapter position. Neither setDatas nor setSelectPosition redraws, so a change shows only when
 * items are next bound.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.CategoryBean;

import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {

    private ArrayList<CategoryBean> datas;
    /**
     * Captured in onCreateViewHolder and used for colours in onBindViewHolder, which always runs
     * after a holder is created.
     */
    private Context context;
    /**
     * Starts at 0, so the leading "全部" entry is selected until setSelectPosition is called.
     */
    private int selectPosition;
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_sub_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CategoryBean sub = getItem(position);
        // Position 0 has no bean, so it shows the fixed label instead of a name.
        if (sub == null) {
            holder.tv_name.setText("全部");
        } else {
            holder.tv_name.setText(sub.getName());
        }
        // Both branches set background and colour so a recycled holder drops its old selection
        // look.
        if (position == selectPosition) {
            holder.layout.setBackgroundResource(R.drawable.bg_sub_category_sel);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.C23));
        } else {
            holder.layout.setBackgroundResource(R.color.transparent);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.C1));
        }
        // 点击时如果设置了回调，则回调
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickLitener != null) {
                    // The position is the one captured at bind time; with no listener registered
                    // the tap does nothing.
                    mOnItemClickLitener.onItemClick(view, position);
                }
            }
        });
    }

    public SubCategoryAdapter() {
    }

    public CategoryBean getItem(int position) {
        if (position == 0) {
            return null;
        }
        // With three categories, position 2 maps to datas index 1; datas must be non-null for any
        // position above 0.
        return datas.get(position - 1);
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no items at all, not a lone "全部" entry; otherwise the count
        // is one more than the list size.
        return datas != null && datas.size() > 0 ? datas.size() + 1 : 0;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout layout;
        public final TextView tv_name;

        public ViewHolder(View convertView) {
            super(convertView);
            layout = (LinearLayout) convertView.findViewById(R.id.layout);
            // The name text comes from tv_name1.
            tv_name = (TextView) convertView.findViewById(R.id.tv_name1);
        }
    }

    public void setDatas(ArrayList<CategoryBean> datas) {
        this.datas = datas;
    }

    public ArrayList<CategoryBean> getDatas() {
        return datas;
    }
}
