/*
 * Shows selectable labels for one option group of a product and records the chosen label in the
 * shared static array ProductDetailsActivity.string, at the slot held in position. setPosition
 * must be called before rows are bound or clicked, or every write goes to slot 0. A label flagged
 * selected writes itself into that slot when its row is bound. A click writes the clicked label
 * there and passes the whole array to the registered listener, so the array can collect one choice
 * per group across several adapters.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.ProductDetailsActivity;
import cn.torsaza.golfmaster.shop.bean.LabesBean;

import java.util.ArrayList;

public class ColorAdapter extends BaseAdapter {

	private ArrayList<LabesBean> datas;

	private Context context;
	private OnItemClickLitener onItemClickLitener;

	public OnItemClickLitener getOnItemClickLitener() {
		return onItemClickLitener;
	}

	public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
		this.onItemClickLitener = onItemClickLitener;
	}

	public ColorAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Receives the whole shared selection array after a click.
	 */
	public interface OnItemClickLitener {
		void onClick(String[] string);
	}

	@Override
	public int getCount() {
		if (datas == null) {
			return 0;
		}
		return datas.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;


		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_color_size, null);
			mHolder = new ViewHolder();

			mHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);

			mHolder.tv_name =  (TextView) convertView.findViewById(R.id.tv_name1);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		final LabesBean labesBean = getItem(position);

		mHolder.tv_name.setText(labesBean.getLable());
		final ViewHolder finalViewHolder = mHolder;
		// The listener is attached on every bind, so a recycled row always refers to its current
		// label. The array is written only when a listener is registered, but the clicked row is
		// highlighted either way.
		mHolder.layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


				if(onItemClickLitener != null){
					ProductDetailsActivity.string[getPosition()] = labesBean.getLable();

					onItemClickLitener.onClick(ProductDetailsActivity.string);


				}

				finalViewHolder.layout.setBackgroundResource(R.drawable.bg_select_color_size);
				finalViewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.C52));

			}
		});

		// A disabled layout does not deliver clicks, so labels that are not usable cannot be
		// picked, and they show the second background.
		if(labesBean.getUsable()) {
			mHolder.tv_name.setEnabled(true);
			mHolder.layout.setEnabled(true);
			mHolder.layout.setBackgroundResource(R.drawable.bg_sub_category_sel_1);
		} else {

			mHolder.tv_name.setEnabled(false);
			mHolder.layout.setEnabled(false);
			mHolder.layout.setBackgroundResource(R.drawable.bg_sub_category_sel_2);


		}

		// Runs after the usable branch so that the selected background replaces the enabled or
		// disabled one.
		if(labesBean.getSelected()) {
			ProductDetailsActivity.string[getPosition()] = labesBean.getLable();
			mHolder.layout.setBackgroundResource(R.drawable.bg_select_color_size);
			mHolder.tv_name.setTextColor(context.getResources().getColor(R.color.C52));
		}

		return convertView;
	}

	public ArrayList<LabesBean> getDatas() {
		return datas;
	}

	/**
	 * Keeps the given list itself and redraws; a null list shows zero rows.
	 */
	public void setDatas(ArrayList<LabesBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}


	/**
	 * 在 ProductDetailsActivity.string 中对应的下标
	 */
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	private int selectPosition;

	@Override
	public LabesBean getItem(int position) {
 		return datas.get(position);
 	}


	class ViewHolder {
		private LinearLayout layout;
		private TextView tv_name;
	}
}
