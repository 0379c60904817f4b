/*
 * Shows membership levels, each with its icon, a price split into whole and decimal parts, and a
 * name. The selected level is set apart by color, bold text and a marker view, and upgradeable
 * levels show an extra tag. No Context is kept: all resources come from the parent view's context.
 * getCount returns 0 until setDatas supplies a list.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.VipInfosBean;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class ClubLevelAdapter extends BaseAdapter {
    private ArrayList<VipInfosBean> datas;

    @Override
    public int getCount() {
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    @Override
    public VipInfosBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ItemView holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_club_level, null);
            holder = new ItemView();
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.tv_price_label = (TextView) view.findViewById(R.id.tv_price_label);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_price_decimals = (TextView) view.findViewById(R.id.tv_price_decimals);
            holder.tv_des = (TextView) view.findViewById(R.id.tv_des);
            holder.imageView8 = view.findViewById(R.id.imageView8);
            holder.tv_club_up = (TextView) view.findViewById(R.id.tv_club_up);
            view.setTag(holder);
        } else {
            holder = (ItemView) view.getTag();
        }
        VipInfosBean infosBean = getItem(i);
        GlideImageLoader.create(holder.image)
                .loadImage(infosBean.getLevel_image(), R.drawable.member_icon);
        // The price string is split at the first dot into a whole part and a decimal part. For
        // example, "199.50" shows as "199" and ".50", while "300" shows as "300" with an empty
        // decimal part.
        if (infosBean.getLevel_price().contains(".")){
            String[] parts = infosBean.getLevel_price().split("\\.");
            holder.tv_price.setText(parts[0]);
            holder.tv_price_decimals.setText("." + parts[1]);
        } else {
            holder.tv_price.setText(infosBean.getLevel_price());
            holder.tv_price_decimals.setText("");
        }
        holder.tv_des.setText(infosBean.getLevel_name());
        // Both branches set every color, bold flag and marker state, because a recycled row may
        // still carry the style of its previous level.
        if (infosBean.isSelected()) {
            holder.tv_price_label.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.C52));
            holder.tv_price.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.C52));
            holder.tv_price_decimals.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.C52));
            holder.tv_des.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.C52));
            holder.tv_price_label.getPaint().setFakeBoldText(true);
            holder.tv_price.getPaint().setFakeBoldText(true);
            holder.tv_price_decimals.getPaint().setFakeBoldText(true);
            holder.tv_des.getPaint().setFakeBoldText(true);
            holder.imageView8.setVisibility(View.VISIBLE);
        } else {
            holder.tv_price_label.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.C1));
            holder.tv_price.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.C1));
            holder.tv_price_decimals.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.C1));
            holder.tv_des.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.C1));
            holder.tv_price_label.getPaint().setFakeBoldText(false);
            holder.tv_price.getPaint().setFakeBoldText(false);
            holder.tv_price_decimals.getPaint().setFakeBoldText(false);
            holder.tv_des.getPaint().setFakeBoldText(false);
            // INVISIBLE keeps the marker's space, so rows keep the same layout whether or not they
            // are selected.
            holder.imageView8.setVisibility(View.INVISIBLE);
        }
        // The upgrade tag is shown only for levels marked as upgradeable.
        if (infosBean.isUpgradeable()){
            holder.tv_club_up.setVisibility(View.VISIBLE);
        }else {
            holder.tv_club_up.setVisibility(View.GONE);
        }
        return view;
    }

    public void setDatas(ArrayList<VipInfosBean> datas) {
        this.datas = datas;
    }

    class ItemView {
        public ImageView image;
        public TextView tv_price_label;
        public TextView tv_price;
        public TextView tv_des;
        public View imageView8;
        public TextView tv_club_up;
        public TextView tv_price_decimals;

    }
}
