/*
 * Backs a list or grid of products, turning each ProductBean into a row with image, title, styled
 * price, struck-through original price and sales count. Rows are recycled through a ViewHolder
 * stored as the view's tag, so findViewById and the one-time styling run only when a row is first
 * inflated. The list starts empty and is replaced as a whole by setDates, and getDates hands back
 * that same list.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.ProductBean;
import cn.torsaza.golfmaster.shop.view.ScaleMiddleImageView;
import cn.torsaza.golfmaster.shop.view.spanny.Spanny;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.base.DensityUtils;

import java.util.ArrayList;

public class AmbryLikeAdapter extends BaseAdapter {

	private ArrayList<ProductBean> dates;
	private Context context;
	/**
	 * Fixed at construction from the screen width; e.g. a 1080px screen with 15dp at 45px gives
	 * 540 - 45 = 495px.
	 */
	private final int image_width;

	public AmbryLikeAdapter(Context context) {
		this.context = context;
		image_width = ScreenUtil.getScreenWidth() / 2 - DensityUtils.dp2px(context, 15);
		setDates(new ArrayList<ProductBean>());
	}

	@Override
	public int getCount() {
		return dates == null ? 0 : dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ambry_like, null);
			holder = new ViewHolder();
			holder.image = (ScaleMiddleImageView) convertView.findViewById(R.id.image);
			// The image height is set to image_width, so it follows half the screen width minus
			// the margin.
			holder.image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, image_width));
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);
			// setFlags replaces every paint flag, so anti-aliasing is set again next to
			// strike-through.
			holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.tv_sales_count = (TextView) convertView.findViewById(R.id.tv_sales_count);
			convertView.setTag(holder);
		} else holder = (ViewHolder) convertView.getTag();
		ProductBean item = (ProductBean) getItem(position);
		holder.tv_title.setText(item.getTitle());
		holder.image.setImageUrl(item.getImage());
		String shopPrice = FormatUtil.obtainShopPriceFormat(item.getPrice());
		Spanny spanny = new Spanny();
		spanny.append("¥", new RelativeSizeSpan(0.6f));
		// The formatted price is split at its last three characters, so it must be at least three
		// long; e.g. 12.50 gives 12 at full size and .50 at 0.7, after a ¥ at 0.6.
		spanny.append(shopPrice.substring(0, shopPrice.length() - 3), new RelativeSizeSpan(1.0f));
		spanny.append(shopPrice.substring(shopPrice.length() - 3), new RelativeSizeSpan(0.7f));
		holder.tv_price.setText(spanny);
		// Visibility is reset in both branches because rows are reused; a null original price
		// hides the field and frees its space.
		if (item.getOriginal_price() == null) {
			holder.tv_original_price.setVisibility(View.GONE);
		} else {
			holder.tv_original_price.setVisibility(View.VISIBLE);
			holder.tv_original_price.setText("¥" + item.getOriginal_price());
		}
		holder.tv_sales_count.setText(item.getSold_count());
		return convertView;
	}

	public ArrayList<ProductBean> getDates() {
		return dates;
	}

	public void setDates(ArrayList<ProductBean> dates) {
		this.dates = dates;
	}

	class ViewHolder {
		public ScaleMiddleImageView image;
		public TextView tv_title;
		public TextView tv_price;
		public TextView tv_original_price;
		public TextView tv_sales_count;
	}
}
