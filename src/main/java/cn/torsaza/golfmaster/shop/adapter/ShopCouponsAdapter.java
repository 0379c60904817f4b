/*
 * Lists coupons in a ListView adapter, one adapter_shop_coupon row per coupon. Each row's text
 * views are filled from the Coupon, and the status image's selected state follows the coupon's own
 * selection flag. Inflated rows keep their view lookups in a ViewHolder stored as the view tag, so
 * recycled rows skip findViewById.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.user.beans.Coupon;

import java.util.ArrayList;

/**
 * 优惠券显示
 */
public class ShopCouponsAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes to the list show once notifyDataSetChanged is
     * called.
     */
    private ArrayList<Coupon> coupons;

    public ShopCouponsAdapter(ArrayList<Coupon> coupons) {
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not reached for it.
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Coupon getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the uuid's hash, so the uuid must be non-null, and coupons with equal uuids
        // share an id.
        return coupons.get(position).getUuid().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Coupon coupon = getItem(position);
        ViewHolder holder;
        // Lookups happen only when a row is first inflated; a recycled row brings its holder back
        // through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shop_coupon, null);
            holder.bg_coupon = (LinearLayout) convertView.findViewById(R.id.bg_coupon);
            holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            // The label view comes from tv_mode and the date view from tv_time, not from ids
            // matching the field names.
            holder.tv_value_label = (TextView) convertView.findViewById(R.id.tv_mode);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_time);
            holder.layout_scheme = (LinearLayout) convertView.findViewById(R.id.layout_scheme);
            holder.image_status = (ImageView) convertView.findViewById(R.id.image_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every shown field is set on each bind so a recycled row never keeps the previous
        // coupon's text.
        holder.tv_value.setText(coupon.getValue());
        holder.tv_value_label.setText(coupon.getValue_label());
        holder.tv_type.setText(coupon.getType());
        holder.tv_title.setText(coupon.getTitle());
        holder.tv_date.setText(coupon.getValid_time());
        holder.image_status.setSelected(coupon.isSelected());
        return convertView;
    }

    class ViewHolder {
        LinearLayout bg_coupon;
        TextView tv_value;
        TextView tv_value_label;
        TextView tv_type;
        TextView tv_title;
        TextView tv_date;
        LinearLayout layout_scheme;
        ImageView image_status;
    }

}
