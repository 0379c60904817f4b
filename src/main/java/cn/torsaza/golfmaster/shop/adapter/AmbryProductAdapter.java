/*
 * Shows a product list where each row carries a cover image, title, sales count, a price split
 * into whole and decimal TextViews, and a struck-through original price. Rows are reused through a
 * ProductItemView tag. data is null until setData is called, and addData appends to whatever list
 * setData supplied.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.ProductBean;
import cn.torsaza.golfmaster.utils.FormatUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class AmbryProductAdapter extends BaseAdapter {

	private ArrayList<ProductBean> data;
	private final Context context;

	public AmbryProductAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return data == null ? 0 : data.size();
	}

	@Override
	public ProductBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductItemView holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shop_product, null);
			holder = new ProductItemView();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_price_decimals = (TextView) convertView.findViewById(R.id.tv_price_decimals);
			holder.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);
			// Strike-through marks the original price; ANTI_ALIAS is included because setFlags
			// overwrites the whole flag set.
			holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.tv_sales_count = (TextView) convertView.findViewById(R.id.tv_sales_count);
			convertView.setTag(holder);
		} else holder = (ProductItemView) convertView.getTag();
		ProductBean bean = getItem(position);
		// The cover is preferred and the plain image is used only when the cover is null; an empty
		// cover string is still passed to Glide.
		if (bean.getCover() != null) {
			GlideImageLoader.create(holder.image).loadImage(bean.getCover(), R.drawable.bg_default_match);
		} else {
			GlideImageLoader.create(holder.image).loadImage(bean.getImage(), R.drawable.bg_default_match);
		}
		holder.tv_title.setText(bean.getTitle());
		holder.tv_sales_count.setText(bean.getSold_count());
		String shopPrice = FormatUtil.obtainShopPriceFormat(bean.getPrice());
		// The last three characters of the formatted price go to the decimals view and the rest to
		// the main view, e.g. 12.50 shows as 12 and .50; a string shorter than three makes
		// substring throw.
		holder.tv_price.setText(shopPrice.substring(0, shopPrice.length() - 3));
		holder.tv_price_decimals.setText(shopPrice.substring(shopPrice.length() - 3));
		if (bean.getOriginal_price() == null) {
			holder.tv_original_price.setVisibility(View.GONE);
		} else {
			holder.tv_original_price.setVisibility(View.VISIBLE);
			// Set on every bind, since a recycled row may have been hidden for an earlier product.
			holder.tv_original_price.setText("¥" + bean.getOriginal_price());
		}
		return convertView;
	}

	public ArrayList<ProductBean> getData() {
		return data;
	}

	public void setData(ArrayList<ProductBean> data) {
		this.data = data;
	}


	/**
	 * Requires setData to have supplied a non-null list first; no change notification is sent
	 * here.
	 */
	public void addData(ArrayList<ProductBean> productBeanArrayList) {
		data.addAll(productBeanArrayList);
	}


	public class ProductItemView {
		private ImageView image;
		public TextView tv_title;
		public TextView tv_price;
		public TextView tv_price_decimals;
		public TextView tv_original_price;
		public TextView tv_sales_count;
	}

}
