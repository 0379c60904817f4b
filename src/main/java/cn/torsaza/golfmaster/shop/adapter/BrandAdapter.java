/*
 * Fills a grid of brand logos, each an image inside a layout whose height is computed once from
 * the screen width. Rows are reused through a ViewHolder tag, and datas stays null, counted as
 * zero items, until setDatas is called.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.BrandBean;
import cn.master.util.utils.ScreenUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class BrandAdapter extends BaseAdapter {

	private ArrayList<BrandBean> datas;
	private final Context context;
	private int height;

	public BrandAdapter(Context context) {
		this.context = context;
		// A third of the screen width less 50px, scaled by 9/16; multiplying before dividing keeps
		// integer precision, e.g. 1080 gives (360 - 50) * 9 / 16 = 174.
		height = (ScreenUtil.getScreenWidth(context) / 3 - 50) * 9 / 16;
	}

	@Override
	public int getCount() {
		if (datas != null) {
			return datas.size();
		}
		return 0;
	}

	@Override
	public BrandBean getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_brand, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			// The height is applied only when the row is inflated, because recycled rows keep the
			// params they were given.
			holder.layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			convertView.setTag(holder);
		} else holder = (ViewHolder) convertView.getTag();
		BrandBean item = getItem(position);
		// image_shop_brand_default stands in while the logo loads.
		GlideImageLoader.create(holder.image).loadImage(item.getImage(), R.drawable.image_shop_brand_default);
		return convertView;
	}

	public void setDatas(ArrayList<BrandBean> datas) {
		this.datas = datas;
	}

	class ViewHolder {
		public ImageView image;
		public LinearLayout layout;
	}


}
