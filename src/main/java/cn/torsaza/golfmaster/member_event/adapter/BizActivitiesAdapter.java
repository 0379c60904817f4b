/*
 * Feeds a list of activity beans to an AdapterView, one row per bean: setDatas swaps in the list,
 * getCount and getItem read it, and getView inflates or recycles a row. Each bind loads the bean's
 * image and shows or hides a second image by the bean's finished flag. Rows keep their view
 * lookups in a holder stored as the view's tag.
 */
package cn.torsaza.golfmaster.member_event.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.bean.BizEventDetails;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.List;

public class BizActivitiesAdapter extends BaseAdapter {
    /**
     * Stays null until setDatas is called, and getCount then reports zero rows.
     */
    private List<BizEventDetails.ActivitysBean> datas;

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public BizEventDetails.ActivitysBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        // A row is inflated only when there is no view to reuse; a reused view already carries its
        // holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_biz_activities, null);
            itemView = new ItemView();
            itemView.image = convertView.findViewById(R.id.image);
            itemView.image_right = convertView.findViewById(R.id.image_right);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        BizEventDetails.ActivitysBean activitysBean = getItem(position);
        GlideImageLoader.create(itemView.image).loadImage(activitysBean.getImage(), R.drawable.bg_default);

        // Both branches set the visibility, since a recycled row may still show the marker from
        // the bean it held before.
        if(activitysBean.isFinished()) {
            itemView.image_right.setVisibility(View.VISIBLE);
        }else{
            itemView.image_right.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ItemView {
        public ImageView image;
        public ImageView image_right;
    }

    public void setDatas(List<BizEventDetails.ActivitysBean> datas) {
        this.datas = datas;
    }
}
