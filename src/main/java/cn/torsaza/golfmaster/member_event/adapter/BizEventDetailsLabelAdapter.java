/*
 * Binds event detail labels to rows that show each label's name and its remote image, with
 * bg_default_center as the default drawable. The list comes in through the constructor, and there
 * is no setter to replace it. Rows reuse a holder kept in the view tag.
 */
package cn.torsaza.golfmaster.member_event.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.bean.BizEventDetails;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.List;

public class BizEventDetailsLabelAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports no rows.
     */
    private List<BizEventDetails.LabelsBean> datas;

    public BizEventDetailsLabelAdapter(List<BizEventDetails.LabelsBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public BizEventDetails.LabelsBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        // A new row is inflated only when there is no view to reuse; otherwise the holder in its
        // tag gives the image and text views without another lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_biz_event_details_label, null);
            itemView = new ItemView();
            itemView.image = convertView.findViewById(R.id.image_label);
            itemView.label = convertView.findViewById(R.id.tv_label);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        // getItem reads the list directly, so the position must be below getCount.
        BizEventDetails.LabelsBean labelView = getItem(position);
        itemView.label.setText(labelView.getName());
        GlideImageLoader.create(itemView.image).loadImage(labelView.getImage(), R.drawable.bg_default_center);

        return convertView;
    }

    class ItemView {
        public ImageView image;
        public TextView label;
    }
}
