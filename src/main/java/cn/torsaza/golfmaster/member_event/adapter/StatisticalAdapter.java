/*
 * Shows a list of Statistical.ExpandBean entries as fixed-height tiles, each with an image and a
 * name. setDatas only stores the list and does not notify the view, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package cn.torsaza.golfmaster.member_event.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.bean.Statistical;
import cn.torsaza.golfmaster.utils.base.DensityUtils;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.List;

public class StatisticalAdapter extends BaseAdapter {

    private List<Statistical.ExpandBean> datas;

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setDatas is called.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Statistical.ExpandBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemView holder;
        if (convertView == null) {
            holder = new ItemView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_statistical_header, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            // The 10dp top padding is set once, when the row is first inflated.
            holder.tv_name.setPadding(0, DensityUtils.dp2px(parent.getContext(), 10),0,0);
            // The height works out to 130dp, since the integer division 260 / 2 gives 130, and is
            // converted to pixels for the device.
            convertView.findViewById(R.id.layout).setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(parent.getContext(), 260 / 2)));
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }

        final Statistical.ExpandBean bean = getItem(position);
        // icon_event_par_total is the fallback image while the bean's image loads.
        GlideImageLoader.create(holder.image).loadImage(bean.getImage(), R.drawable.icon_event_par_total);
        holder.tv_name.setText(bean.getName());

        return convertView;
    }

    public void setDatas(List<Statistical.ExpandBean> datas) {
        this.datas = datas;
    }

    class ItemView {
        ImageView image;
        TextView tv_name;
    }
}
