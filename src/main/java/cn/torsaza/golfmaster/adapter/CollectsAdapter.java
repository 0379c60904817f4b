/*
 * Lists collected items by title from a list that setBeans replaces and addBeans appends to. Each
 * change calls notifyDataSetChanged so the list view redraws. getView reuses rows through a
 * ViewHolder kept in the view tag.
 */
package cn.torsaza.golfmaster.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.beans.CollectsBean;

import java.util.ArrayList;

/**
 * 收藏列表的Adapter
 */
public class CollectsAdapter extends BaseAdapter {

	private ArrayList<CollectsBean> beans = null;

	public void setBeans(ArrayList<CollectsBean> beans) {
		this.beans = beans;
		notifyDataSetChanged();
	}

	public void addBeans(ArrayList<CollectsBean> beans) {
		if (beans == null || beans.size() == 0)
			return;
		// Appends to the current list object itself, so setBeans must first have supplied a
		// non-null list.
		this.beans.addAll(beans);
		notifyDataSetChanged();
	}

	/**
	 * position must lie in 0..size-1, otherwise ArrayList throws IndexOutOfBoundsException.
	 */
	public void removeBean(int position) {
		beans.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Returns null when there is no list or an empty one, for example before the first setBeans.
	 */
	public CollectsBean getLastBean() {
		if (beans == null || beans.size() == 0)
			return null;
		return beans.get(beans.size() - 1);
	}

	@Override
	public int getCount() {
		if (beans == null) {
			return 0;
		}
		return beans.size();
	}

	@Override
	public CollectsBean getItem(int position) {
		if (beans == null || beans.size() == 0)
			return null;
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(GolfMasterApplication.getContext()).inflate(R.layout.list_item_collects, null);
			holder = new ViewHolder();
			holder.diTop = convertView.findViewById(R.id.di_top);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The top divider shows only on row 0. Both branches are needed because a reused view may
		// still carry the other state.
		if (position == 0) {
			holder.diTop.setVisibility(View.VISIBLE);
		} else {
			holder.diTop.setVisibility(View.GONE);
		}
		CollectsBean info = getItem(position);
		holder.tv_title.setText(info.getTitle());
		return convertView;
	}

	static class ViewHolder {
		private TextView tv_title;

		private View diTop;
	}

}
