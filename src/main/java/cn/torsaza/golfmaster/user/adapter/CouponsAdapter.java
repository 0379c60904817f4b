/*
 * Lists Coupon items as two-part coupon cards showing value, title and validity text, with the
 * list supplied through setCoupons, which refreshes the view. getView builds a row and its
 * ViewHolder only when it gets no reusable view carrying a holder tag, styling the new row with
 * the green selectors at that point. It rebinds the three texts on every call.
 */
package cn.torsaza.golfmaster.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.user.beans.Coupon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CouponsAdapter extends BaseAdapter {

	private ArrayList<Coupon> coupons;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	private int bg_coupon_up_selector;
	private int bg_coupon_down_selector;
	private int mode = 0;

	@Override
	public int getCount() {
		return coupons == null ? 0 : coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the hash of the coupon's uuid, so it follows the coupon rather than its
		// position.
		String id = coupons.get(position).getUuid();
		return id.hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Both selector ids are reset on every call, but they reach a row's backgrounds only while
		// a new row is being inflated below.
		bg_coupon_up_selector = R.drawable.bg_shop_coupon_green_up_selector;
		bg_coupon_down_selector = R.drawable.bg_shop_coupon_green_down_selector;

		// A convert view is reused only if its tag is a ViewHolder; a view with no tag or with any
		// other tag is replaced by a freshly inflated row.
		if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, null);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			holder.btn_status = (TextView) convertView.findViewById(R.id.btn_status);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_condition = (TextView) convertView.findViewById(R.id.tv_condition);
			holder.coupon_up = (LinearLayout) convertView.findViewById(R.id.coupon_up);
			holder.coupon_down = (LinearLayout) convertView.findViewById(R.id.coupon_down);
			holder.coupon_up.setBackgroundResource(bg_coupon_up_selector);
			holder.coupon_down.setBackgroundResource(bg_coupon_down_selector);
			// The value text takes a color state list, so its color follows the row's view state
			// instead of being fixed.
			holder.tv_value.setTextColor(convertView.getContext().getResources().getColorStateList(R.color.c669966_c5_selector));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only value, title and validity text are rebound here; the backgrounds and text color set
		// at inflation stay as they were.
		Coupon coupon = coupons.get(position);
		holder.tv_value.setText(coupon.getValue());
		holder.tv_title.setText(coupon.getTitle());
		holder.tv_date.setText(coupon.getValid_time());
		return convertView;
	}

	/**
	 * Replacing the list notifies observers, so the list view redraws with the new coupons.
	 */
	public void setCoupons(ArrayList<Coupon> coupons) {
		this.coupons = coupons;
		notifyDataSetChanged();
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	class ViewHolder {
		TextView tv_value;
		TextView tv_date;
		TextView tv_title;
		TextView tv_condition;
		TextView btn_status;
		LinearLayout coupon_up;
		LinearLayout coupon_down;
	}
}
