/*
 * Lists a product's style groups, one row per StyleBean, each with the group's label and a
 * StillGridView of its options bound through a new ColorAdapter. Before binding the grid, getView
 * measures every option label with a default Paint. It uses one column when any label is 100
 * pixels wide or more, and two columns otherwise. Option clicks go to the hosting context, which
 * must implement ColorAdapter.OnItemClickLitener.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.StyleBean;
import cn.torsaza.golfmaster.shop.view.StillGridView;

import java.util.ArrayList;

public class ProductDetailAdapter extends BaseAdapter {
	private Context context;
	private static final String TAG = "ProductDetailAdapter";
	private ArrayList<StyleBean> data;
	private int maxItemW;
	/**
	 * Set during getView when any option label of the current row measures at least 100 pixels
	 * wide.
	 */
	private boolean isLong;

	public ProductDetailAdapter(Context context, ArrayList<StyleBean> data) {
		this.context = context;
		this.data = data;
	}


	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public StyleBean getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.product_details_item, null);
			viewHolder.color_size = (TextView) convertView.findViewById(R.id.color_size);
			viewHolder.gridView = (StillGridView) convertView.findViewById(R.id.gridView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		StyleBean styleBean = getItem(position);
		viewHolder.color_size.setText(styleBean.getLable());
		// A fresh ColorAdapter is made for each bind; setPosition gives it this row's index so its
		// item clicks can tell which style group they belong to.
		ColorAdapter colorAdapter = new ColorAdapter(context);
		colorAdapter.setDatas(styleBean.getLables());
		colorAdapter.setPosition(position);
		// The cast throws ClassCastException unless the context passed to the constructor
		// implements this interface.
		colorAdapter.setOnItemClickLitener((ColorAdapter.OnItemClickLitener) context);

		Paint pFont = new Paint();
		Rect rect = new Rect();

		isLong = false;
		for(int i=0; i<styleBean.getLables().size(); i++) {
			// Measured with a default Paint, not the grid's own text size: a label with a rect
			// width of 120 counts as long, and one of 80 does not.
			pFont.getTextBounds(styleBean.getLables().get(i).getLable(), 0, styleBean.getLables().get(i).getLable().length(), rect);
			if(rect.width() >= 100) {
				isLong = true;
			}
			if(rect.width() > maxItemW) {
				maxItemW = rect.width();
			}
		}
		// isLong is reset before each row is measured, so only a group with a long label gets
		// one column.
		if(isLong) {
			viewHolder.gridView.setNumColumns(1);
		} else {
			viewHolder.gridView.setNumColumns(2);
		}
		viewHolder.gridView.setAdapter(colorAdapter);

		maxItemW = 0;
		return convertView;
	}

	private class ViewHolder {
		private TextView color_size;
		private StillGridView gridView;
	}
}
