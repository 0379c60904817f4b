/*
 * Shows a fixed list of Coupon items as booking coupon cards whose look depends on each coupon's
 * status, and opens a coupon's in-app link when its scheme area is tapped. The list is given once,
 * to the constructor. getView reuses rows through a ViewHolder tag and rebinds every field and the
 * click listener on each call.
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

public class BookingCouponsAdapter extends BaseAdapter {

	private ArrayList<Coupon> coupons;

	public BookingCouponsAdapter(ArrayList<Coupon> coupons){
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
		// The id is the hash of the coupon's uuid, so a coupon keeps its id when positions change;
		// a null uuid throws here.
		String id = coupons.get(position).getUuid();
		return id.hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Coupon item = getItem(position);
		ViewHolder holder;
		View view;
		if(convertView==null){
			holder = new ViewHolder();
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_booking_coupon,null);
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

		// Status decides the card. Used and expired coupons share the greyed background and hide
		// the scheme area but get different stamp images. Any other status, null included, since
		// equals is called on the literal, counts as valid.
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
			holder.bg_coupon.setBackgroundResource(R.drawable.bg_booking_coupon);
			// Valid coupons get a transparent image so that a recycled row does not keep a stamp
			// from a used or expired coupon.
			holder.image_status.setImageResource(R.color.transparent);
			holder.layout_scheme.setVisibility(View.VISIBLE);
		}

		holder.tv_value.setText(item.getValue());
		holder.tv_value_label.setText(item.getValue_label());
		holder.tv_type.setText(item.getType());
		holder.tv_title.setText(item.getTitle());
		holder.tv_date.setText(item.getValid_time());
		// The listener is replaced on every bind so that it captures this position's coupon; an
		// empty or null link makes the tap do nothing.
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
	 * Holds the card views; tv_value_label and tv_date are found under the ids tv_mode and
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
