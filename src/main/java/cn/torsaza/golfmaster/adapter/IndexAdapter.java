/*
 * Binds the home grid of entries. setLayoutDatas fixes one row height for all cells from the item
 * count and the available height, then stores the entries. getView builds or reuses each cell at
 * that height and fills in its picture, label and badge. itemHeight and viewReset are shared
 * between the two so that cells made at an old height get rebuilt. setLayoutDatas clears the
 * tourism record, and binding a cell whose key is tourism sets it again.
 */
package cn.torsaza.golfmaster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.IndexKey;
import cn.torsaza.golfmaster.beans.MainBean;
import cn.torsaza.golfmaster.tourism.model.HaveTourismModle;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.view.MarkImageView;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends BaseAdapter {
    private final Context context;

    @Override // android.widget.Adapter
    public int getCount() {
        return this.datas.size();
    }

    @Override // android.widget.Adapter
    public MainBean.LayoutsBean getItem(int position) {
        return this.datas.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Only setLayoutDatas fills this, and it starts empty so getCount is 0 before the first call.
     */
    private ArrayList<MainBean.LayoutsBean> datas = new ArrayList<>();
    /**
     * Row height in pixels, which stays 0 until setLayoutDatas sets it.
     */
    private int itemHeight;
    private int MAX_HEIGHT;
    /**
     * Set when itemHeight changes, which forces the next getView to inflate a new cell.
     */
    private boolean viewReset;

    public IndexAdapter(Context context) {
        this.context = context;
        // Caps a row at a third of the screen width, so 1080 px gives 360 px.
        this.MAX_HEIGHT = ScreenUtil.getScreenWidth() / 3;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A recycled view is rebuilt when a reset is pending or its row height differs from the
        // current one.
        if (convertView == null || this.viewReset
                || ((ItemViewHolder) convertView.getTag()).layout.getLayoutParams().height != this.itemHeight) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_index_item, null);
            holder = new ItemViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.layout = (FrameLayout)convertView.findViewById(R.id.layout);
            holder.image_tag = (ImageView) convertView.findViewById(R.id.image_tag);
            // The tag sits at the top right and is three fifths of the row height, for example
            // 120 px gives 72 px.
            holder.layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.itemHeight));
            holder.image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.itemHeight, Gravity.CENTER));
            holder.image_tag.setLayoutParams(new FrameLayout.LayoutParams((this.itemHeight * 3) / 5, (this.itemHeight * 3) / 5, Gravity.TOP | Gravity.RIGHT));
            holder.image_mark = (MarkImageView) convertView.findViewById(R.id.image_mark);
            holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            convertView.setTag(holder);
            // Clearing after one rebuild is enough, because any other cell still at the old height
            // fails the height test above and is rebuilt too.
            this.viewReset = false;
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        MainBean.LayoutsBean data = getItem(position);
        IndexKey[] values = IndexKey.values();
        int int_image = 0;

        // Picks the local drawable and the name of the first IndexKey whose key matches; int_image
        // stays 0 when none matches.
        holder.tv_label.setText("");
        int length = values.length;
        for (int i = 0; i < length; i++) {
            IndexKey value = values[i];
            // On a match the cell's drawable and label are set. The label was cleared just above,
            // so a reused cell with no match shows none.
            if (data.getKey().equals(value.getKey())) {
                int_image = value.getDrawableId();
                holder.image.setImageResource(int_image);
                holder.tv_label.setText(value.getLabelId());
                break;
            }
        }
        if (!TextUtils.isEmpty(data.getIcon())) {
            // The remote icon replaces the local drawable, which serves as its placeholder;
            // push_small is used when no key matched.
            GlideImageLoader.create(holder.image).loadImage(data.getIcon(), int_image == 0 ? R.drawable.push_small : int_image);
        }
        String key = data.getKey();
        // c stays 65535 and becomes 0 only when the key equals "tourism". The hash comparison just
        // screens before equals runs.
        char c = 65535;
        if (key.hashCode() == -1134366933 && key.equals("tourism")) {
            c = 0;
        }
        if (c == 0) {
            HaveTourismModle.saveHaveTourism(this.context, true);
        }
        // A mark title shows the text badge. Otherwise the badge hides, and the corner tag shows
        // the mark image or is cleared to transparent so a reused cell keeps no old tag.
        if (!TextUtils.isEmpty(data.getMark_title())) {
            holder.image_mark.setVisibility(View.VISIBLE);
            holder.image_mark.setText(data.getMark_title());
        } else {
            holder.image_mark.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.getMark_image())) {
                GlideImageLoader.create(holder.image_tag).loadImage(data.getMark_image(), R.color.transparent);
            } else {
                holder.image_tag.setImageResource(R.color.transparent);
            }
        }

        return convertView;
    }

    /**
     * 旧版首页（IndexActivity）的格子：不限高度，每格为正方形
     */
    public void setLayoutDatas(List<? extends MainBean.LayoutsBean> beans) {
        // With Integer.MAX_VALUE, height divided by the row count always exceeds MAX_HEIGHT, so
        // every row takes the cap.
        setLayoutDatas(beans, Integer.MAX_VALUE);
    }

    public int setLayoutDatas(List<? extends MainBean.LayoutsBean> beans, int height) {
        // Cleared here, and getView sets it back to true when it binds a tourism entry.
        HaveTourismModle.saveHaveTourism(this.context, false);
        // Rows of three, at most four, for example 7 items gives 3 rows. An empty list is counted
        // as one row so the division below stays valid.
        int lineCount = Math.max(Math.min((beans.size() + 2) / 3, 4), 1);
        //convertView可能为复用,但是如果childCount不一致,则convertView也需要重建,所以若高度改变时要重新获取
        int itemHeight1 = Math.min(height / lineCount, this.MAX_HEIGHT);
        // For example, height 600 over 2 rows gives 300, which is under a 360 cap. itemHeight
        // becomes 300, and viewReset is set unless it already was 300.
        if (this.itemHeight != itemHeight1) {
            this.viewReset = true;
            this.itemHeight = itemHeight1;
        }
        this.datas.clear();
        this.datas.addAll(beans);
        // Returns the height in use, whether or not it changed.
        return this.itemHeight;
    }

    public class ItemViewHolder {
        public ImageView image;
        public MarkImageView image_mark;
        public ImageView image_tag;
        public FrameLayout layout;
        public TextView tv_label;

        public ItemViewHolder() {
        }
    }
}
