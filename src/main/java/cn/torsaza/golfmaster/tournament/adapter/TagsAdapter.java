/*
 * Shows a list of MatchTag names as RecyclerView items and tracks one selected position. The
 * selection lives in selectPosition, which starts at 0 and is set by callers through
 * setSelectPosition or setSelectItem. onBindViewHolder reads it to choose each item's selected
 * state and text color. Taps on a name do not change the selection here; they go with their
 * position to the registered OnItemClickLitener, so that listener must update the selection and
 * have the items rebound before the highlight moves.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.tournament.bean.MatchTag;

import java.util.ArrayList;

/**
 * 锦标赛标签adapter
 */
public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.ViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder and used in onBindViewHolder to resolve colors,
     * so it is null until the first view holder has been created.
     */
    private Context context;

    private ArrayList<MatchTag> datas;

    private OnItemClickLitener mOnItemClickLitener;

    // 选择项
    private int selectPosition;

    public TagsAdapter(ArrayList<MatchTag> datas) {
        this.datas = datas;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_tour_tags, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // getItem returns null only for a null or empty list, and then getItemCount is 0 and no
        // bind happens, so item is non-null here.
        MatchTag item = getItem(position);
        holder.tv_name.setText(item.getName());

        // 判断是否是当前选中状态, 修改view状态
        if (position == selectPosition) {
            holder.layout.setSelected(true);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.C52));
        } else {
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.C1));
            holder.layout.setSelected(false);
        }

        // The listener goes on the name text rather than the whole row and captures the bound
        // position; each bind replaces the previous listener.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * item数据
     *
     * @param position 索引值
     * @return 数据bean
     */
    public MatchTag getItem(int position) {
        // Guards only a null or empty list; for a non-empty list, an index outside it reaches
        // ArrayList.get, which throws IndexOutOfBoundsException.
        if (this.datas == null || this.datas.size() < 1) {
            return null;
        } else {
            return this.datas.get(position);
        }
    }

    @Override
    public int getItemCount() {
        if (this.datas == null || this.datas.size() <= 0) {
            return 0;
        } else {
            return this.datas.size();
        }
    }

    /**
     * 标签项
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout layout;
        public final TextView tv_name;

        /**
         * Caches the row's layout and name text view once, so binding does not search the view
         * tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.layout = (LinearLayout) itemView.findViewById(R.id.layout);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name1);
        }
    }

    /**
     * Callback for taps on a tag's name, receiving the tapped view and its adapter position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    ///////////////////////////  项选择接口  ////////////////////////////////////////

    /**
     * 获取标签选中项位置
     *
     * @return 位置
     */
    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * 获取选中的数据
     *
     * @return 数据
     */
    public MatchTag getSelectItem() {
        // Returns null when the list is null or empty, otherwise the item at the stored position.
        return getItem(selectPosition);
    }

    /**
     * 根据位置设置当前选择项
     *
     * @param selectPosition 设置选择项位置
     */
    public void setSelectPosition(int selectPosition) {
        // Stores the index without a range check and without notifying the adapter, so the
        // highlight changes only on the next rebind.
        this.selectPosition = selectPosition;
    }

    /**
     * 选中指定标签项
     * @param tag 标签数据
     */
    public void setSelectItem(MatchTag tag) {
        // A null tag, or a tag whose uuid matches no item, leaves the selection at 0. Example: for
        // items with uuids a, b, c and a tag with uuid b, the loop stops at i = 1. For a non-null
        // tag the list must be non-null and each item's uuid non-null, because the loop
        // dereferences both.
        if (tag == null) {
            this.selectPosition = 0;
        } else {
            this.selectPosition = 0;
            for (int i = 0; i < this.datas.size(); i++) {
                if (this.datas.get(i).getUuid().equals(tag.getUuid())) {
                    this.selectPosition = i;
                    break;
                }
            }
            if (this.selectPosition == -1) {
                this.selectPosition = 0;
            }
        }
    }

    public void setDatas(ArrayList<MatchTag> datas) {
        // Swaps the list reference without notifying, so the caller must trigger the refresh.
        this.datas = datas;
    }

    public ArrayList<MatchTag> getDatas() {
        // Returns the held list itself, so changes made to it show up in this adapter.
        return this.datas;
    }
}
