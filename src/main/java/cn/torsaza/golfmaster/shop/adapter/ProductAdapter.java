/*
 * Shows shop products in a ListView, one row per ProductBean, with image, title, sales count, a
 * price split into whole and decimal parts, and a struck-through original price. The caller sets
 * or appends the data list, and getView reuses rows through a ProductItemView tag so each child
 * view is looked up once. Neither setData nor addData redraws the list, so the caller must call
 * notifyDataSetChanged after changing data.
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
import cn.master.util.utils.StringUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<ProductBean> data;

	public ProductAdapter(Context context) {
		this.context = context;
	}

	public ArrayList<ProductBean> getData() {
		return data;
	}

	public void setData(ArrayList<ProductBean> data) {
		this.data = data;
	}

	/**
	 * Appends to the current list; setData must first have supplied a non-null list.
	 */
	public void addData(ArrayList<ProductBean> addDatas) {
		data.addAll(addDatas);
	}

	@Override
	public int getCount() {
		return null == data ? 0 : data.size();
	}

	@Override
	public ProductBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ProductItemView itemView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shop_product, null);
			itemView = new ProductItemView();
			itemView.image = (ImageView) convertView.findViewById(R.id.image);
			itemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			itemView.tv_price_decimals = (TextView) convertView.findViewById(R.id.tv_price_decimals);
			itemView.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);
			// Strike-through is set once when the row is inflated, because the paint stays with
			// the recycled view. setFlags replaces the paint's flags with strike-through plus
			// anti-aliasing.
			itemView.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			itemView.tv_sales_count = (TextView) convertView.findViewById(R.id.tv_sales_count);
			convertView.setTag(itemView);
		} else {
			itemView = (ProductItemView) convertView.getTag();
		}
		ProductBean product = getItem(position);
		// The cover image is preferred; when it is null the product image is loaded instead, both
		// with a default background as placeholder.
		if(product.getCover() != null){
			GlideImageLoader.create(itemView.image).loadImage(getItem(position).getCover(), R.drawable.bg_default_match);
		}else {
			GlideImageLoader.create(itemView.image).loadImage(getItem(position).getImage(), R.drawable.bg_default_match);
		}
		itemView.tv_title.setText(product.getTitle());
		// The sold count is joined directly in front of the localized suffix.
		itemView.tv_sales_count.setText(product.getSold_count() + context.getString(R.string.Already_bought));
		String price = FormatUtil.obtainShopPriceFormat(product.getPrice());
		if (StringUtil.isNullOrEmpty(price)) {
			itemView.tv_price.setText("");
			itemView.tv_price_decimals.setText("");
		} else {
			// The last three characters go to the decimals view, so a formatted price of "128.00"
			// gives "128" and ".00". A non-empty price shorter than three characters would make
			// substring throw.
			itemView.tv_price.setText(price.substring(0, price.length() - 3));
			itemView.tv_price_decimals.setText(price.substring(price.length() - 3));
		}
        // A null original price hides the view; otherwise it shows with a ¥ sign, and both paths
        // set visibility because rows are recycled.
        if (product.getOriginal_price() == null){
            itemView.tv_original_price.setVisibility(View.GONE);
        }else {
            itemView.tv_original_price.setVisibility(View.VISIBLE);
            itemView.tv_original_price.setText("¥" + product.getOriginal_price());
        }
		return convertView;
	}

	public class ProductItemView {
		public ImageView image;
		public TextView tv_title;
		public TextView tv_price;
		public TextView tv_price_decimals;
		public TextView tv_original_price;
		public TextView tv_sales_count;
	}

}
