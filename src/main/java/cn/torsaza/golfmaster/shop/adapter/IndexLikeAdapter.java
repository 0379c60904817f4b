/*
 * Fills product cards with a title, a price and an image whose height is fixed from the screen
 * width. Without a member price, the price is shown alone in one colour at size 15, with the
 * currency sign and the last three characters scaled down. With a member price, that value is
 * shown too, and the regular price is drawn smaller in another colour.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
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

public class IndexLikeAdapter extends BaseAdapter {

	private ArrayList<ProductBean> datas;


	private final int image_width;


	public IndexLikeAdapter(Context context){
		this.context = context;
		// Computed once as half the screen width less dp2px(15), and used as the image height in
		// every row.
		image_width = ScreenUtil.getScreenWidth()/2 - DensityUtils.dp2px(context, 15);
		setDatas(new ArrayList<ProductBean>());
	}

	private Context context;

	@Override
	public int getCount() {
		if (datas == null) {
			return 0;
		}
		return datas.size();
	}


	@Override
	public Object getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_index_like, null);
			holder= new ViewHolder();
			holder.image = (ScaleMiddleImageView) convertView.findViewById(R.id.image);
			// Only the height is fixed here; the width fills the parent.
			holder.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, image_width));
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.member_price = (TextView) convertView.findViewById(R.id.member_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ProductBean bean = (ProductBean) getItem(position);
		
		holder.tv_title.setText(bean.getTitle());
		holder.image.setImageUrl(bean.getImage());
		String price = FormatUtil.obtainShopPriceFormat(bean.getPrice());
		// Colour, size and member price visibility are set in both branches because a recycled row
		// keeps whatever the previous product set.
		if(bean.getVip_price() == null){

            Spanny spanny = new Spanny();
            // Splits the formatted price so that, if it reads 128.00, the ¥ is drawn at 0.6, 128
            // at full size and .00 at 0.7. The substring calls need the text to have at least
            // three characters.
            spanny.append("¥", new RelativeSizeSpan(0.6f));
            spanny.append(price.substring(0, price.length()-3), new RelativeSizeSpan(1f));
            spanny.append(price.substring(price.length()-3), new RelativeSizeSpan(0.7f));

			holder.tv_price.setText(spanny);
			holder.member_price.setVisibility(View.GONE);
			holder.tv_price.setTextColor(context.getResources().getColor(R.color.C52));
			holder.tv_price.setTextSize(15);
		}else {
			holder.member_price.setVisibility(View.VISIBLE);
			holder.member_price.setText(bean.getVip_price());
			holder.tv_price.setText(price);
			holder.tv_price.setTextColor(context.getResources().getColor(R.color.C1));
			holder.tv_price.setTextSize(12);
		}
		
		return convertView;
	}






	public ArrayList<ProductBean> getDatas() {
		return datas;
	}

	/**
	 * Swaps the list without notifyDataSetChanged, so a caller that changes it must trigger the
	 * redraw itself.
	 */
	public void setDatas(ArrayList<ProductBean> datas) {
		this.datas = datas;
	}

	class ViewHolder {
		public ScaleMiddleImageView image;
		public TextView tv_title;
		public TextView tv_price;
		public TextView member_price;
	}
}
