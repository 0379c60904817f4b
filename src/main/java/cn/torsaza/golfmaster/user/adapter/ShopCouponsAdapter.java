/*
 * Shows a fixed list of Coupon items as shop coupon cards from the item_new_coupon layout. Cards
 * are greyed and stamped when a coupon is used or expired, and a tap on the scheme area opens the
 * coupon's in-app link. The list comes only from the constructor. getView builds a row and its
 * ViewHolder once, then on every call resets the card style, the five texts and the click listener
 * from the coupon at that position.
 */
package cn.torsaza.golfmaster.user.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.user.beans.Coupon;
import cn.torsaza.golfmaster.utils.ActivityUtil;

import java.util.ArrayList;

public class ShopCouponsAdapter extends BaseAdapter{
    private ArrayList<Coupon> coupons;

    public ShopCouponsAdapter(ArrayList<Coupon> coupons){
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Coupon getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The hash of the coupon's uuid serves as the id, tying it to the coupon rather than to
        // its row.
        String id = coupons.get(position).getUuid();
        return id.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // item is final because the click listener below captures it, so each bind's listener
        // refers to its own coupon.
        final Coupon item = getItem(position);
        final ViewHolder holder;
        final View view;
        if(convertView==null){
            holder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_coupon,null);
            holder.bg_coupon = (LinearLayout) view.findViewById(R.id.bg_coupon);
            holder.tv_value = (TextView)view.findViewById(R.id.tv_value);
            holder.tv_value_label = (TextView)view.findViewById(R.id.tv_mode);
            holder.tv_type = (TextView)view.findViewById(R.id.tv_type);
            holder.tv_title = (TextView)view.findViewById(R.id.tv_title);
            holder.tv_date = (TextView)view.findViewById(R.id.tv_time);
            holder.layout_scheme = (LinearLayout)view.findViewById(R.id.layout_scheme);
            holder.image_status = (ImageView) view.findViewById(R.id.image_status);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
            view=convertView;
        }

        // Used and expired coupons share the greyed card, differ only in stamp image, and hide the
        // scheme area while it keeps its space. Any other status, null included, since equals is
        // called on the literal, is treated as valid and gets the shop coupon background.
        if("used".equals(item.getStatus())){
            //已使用的
            holder.bg_coupon.setBackgroundResource(R.drawable.image_booking_coupon_false);
            holder.image_status.setImageResource(R.drawable.image_coupon_used);
            holder.layout_scheme.setVisibility(View.INVISIBLE);
        }else if("expired".equals(item.getStatus())){
            //已过期的
            holder.bg_coupon.setBackgroundResource(R.drawable.image_booking_coupon_false);
            holder.image_status.setImageResource(R.drawable.image_coupon_closed);
            holder.layout_scheme.setVisibility(View.INVISIBLE);
        }else{
            //有效的
            holder.bg_coupon.setBackgroundResource(R.drawable.bg_shop_coupon);
            // A transparent image clears any stamp left behind by a used or expired coupon that
            // this recycled row showed earlier.
            holder.image_status.setImageResource(R.color.transparent);
            holder.layout_scheme.setVisibility(View.VISIBLE);
        }

        // All five texts are rebound on every call so that no text from the row's previous coupon
        // remains.
        holder.tv_value.setText(item.getValue());
        holder.tv_value_label.setText(item.getValue_label());
        holder.tv_type.setText(item.getType());
        holder.tv_title.setText(item.getTitle());
        holder.tv_date.setText(item.getValid_time());
        // A tap passes the coupon's in-app link to ActivityUtil with the list's context; a null or
        // empty link is ignored.
        holder.layout_scheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(item.getApp_inner_url())){
                    ActivityUtil.startViewIntent(parent.getContext(),item.getApp_inner_url());
                }
            }
        });
        return view;
    }

    /**
     * Caches the card's views; tv_value_label and tv_date are looked up by the ids tv_mode and
     * tv_time.
     */
    class ViewHolder{
        LinearLayout bg_coupon;
        LinearLayout layout_scheme;
        TextView tv_value;
        TextView tv_value_label;
        TextView tv_type;
        TextView tv_title;
        TextView tv_date;
        ImageView image_status;
    }
}
