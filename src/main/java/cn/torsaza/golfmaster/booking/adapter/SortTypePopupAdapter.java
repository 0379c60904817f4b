/*
 * Builds one text row per sort option, 40dp tall, in a highlight colour if the option is marked
 * selected and grey otherwise.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.booking.bean.SortType;

import java.util.List;

public class SortTypePopupAdapter extends BaseAdapter {

	private List<SortType> datas;

	public SortTypePopupAdapter(List<SortType> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public SortType getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new TextView is made on every call and convertView is ignored, so no holder is needed.
		TextView textView = new TextView(parent.getContext());
		// 40dp is converted to pixels using the display metrics.
		textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, parent.getContext().getResources().getDisplayMetrics())));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setText(getItem(position).getLabel());
		// The selected flag is read from each SortType, so callers change that flag and then
		// notify the adapter to redraw.
		if (getItem(position).isSelected()) {
			textView.setTextColor(Color.parseColor("#ff6666"));
		} else {
			textView.setTextColor(Color.parseColor("#666666"));
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		return textView;
	}
}
