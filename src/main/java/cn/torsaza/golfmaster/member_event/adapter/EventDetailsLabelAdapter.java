/*
 * Binds event labels to rows with the label name and a remote image, and picks the default
 * drawable for that image from the label's name. The list is set once in the constructor, and rows
 * reuse a holder kept in the view tag.
 */
package cn.torsaza.golfmaster.member_event.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.bean.EventDetails;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.List;

public class EventDetailsLabelAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports no rows.
     */
    private List<EventDetails.LabelsBean> datas;

    public EventDetailsLabelAdapter(List<EventDetails.LabelsBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public EventDetails.LabelsBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_event_details_label, null);
            itemView = new ItemView();
            itemView.image = convertView.findViewById(R.id.image_label);
            itemView.label = convertView.findViewById(R.id.tv_label);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        EventDetails.LabelsBean labelView = getItem(position);
        itemView.label.setText(labelView.getName());
        // The fallback used when the name matches none of the five substrings below.
        int drawableId = R.drawable.bg_default_center;
        // The tests run in order and the first substring found wins, so a name holding both the
        // first and the second substring gets the info icon; getName must be non-null here.
        if(labelView.getName().contains("信息")){
            drawableId = R.drawable.icon_event_info;
        }else if(labelView.getName().contains("直播")){
            drawableId = R.drawable.icon_event_living;
        }else if(labelView.getName().contains("分组")){
            drawableId = R.drawable.icon_event_teetime;
        }else if(labelView.getName().contains("统计")){
            drawableId = R.drawable.icon_event_statistical;
        }else if(labelView.getName().contains("战报")){
            drawableId = R.drawable.icon_event_result;
        }
        // The chosen drawable only goes to loadImage as its default; the label's own image is
        // still passed as the source.
        GlideImageLoader.create(itemView.image).loadImage(labelView.getImage(), drawableId);

        return convertView;
    }

    class ItemView {
        public ImageView image;
        public TextView label;
    }
}
