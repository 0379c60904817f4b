/*
 * Offers two fixed sort options, built from SortBean types 0 and 1, and gives the row whose type
 * equals selecttype a shaded background. setSelecttype changes the choice and redraws.
 * getSelectName returns the current option's name.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.SortBean;

import java.util.ArrayList;

public class SortWindowsAdapter extends BaseAdapter {
	private final ArrayList<SortBean> sortBeans;
	/**
	 * Starts at 0, so the type-0 option is highlighted first.
	 */
	private int selecttype = 0;

	public SortWindowsAdapter() {
		sortBeans = new ArrayList<SortBean>();
		sortBeans.add(new SortBean(0));
		sortBeans.add(new SortBean(1));
	}

	@Override
	public int getCount() {
		return sortBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return sortBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the sort type, not the position.
		return ((SortBean) getItem(position)).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SortBean item = (SortBean) getItem(position);

		SortHolder holder;
		// A recycled view is inflated afresh unless its tag is a SortHolder, so a view without
		// this holder is never cast.
		if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof SortHolder)) {
			holder = new SortHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_content, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name1);
			convertView.setTag(holder);
		} else {
			holder = (SortHolder) convertView.getTag();
		}
		holder.tv_name.setText(item.name);


		// Rows are matched by type; the other row is reset to white, because recycled views keep
		// their old background.
		if (selecttype == item.type) {
			convertView.setBackgroundColor(parent.getResources().getColor(R.color.C7));
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	class SortHolder {
		TextView tv_name;
	}


	public int getSelecttype() {
		return selecttype;
	}

	public void setSelecttype(int selecttype) {
		this.selecttype = selecttype;
		notifyDataSetChanged();
	}

	public String getSelectName() {
		// Builds a new SortBean from selecttype and reads its name, instead of looking up the
		// entry in sortBeans.
		SortBean sortBean = new SortBean(selecttype);
		return sortBean.name;
	}

}
