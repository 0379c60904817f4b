/*
 * Adapter that lists channel names, one TextView row per ChannelBean, using a view holder stored
 * in each row's tag.
 */
package cn.torsaza.golfmaster.headlines.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.beans.ChannelBean;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {
	private ArrayList<ChannelBean> channelbeans;

	public ChannelAdapter() {
		// The field is always null at this point, so the adapter always starts with an empty list
		// and getCount can return 0 instead of failing.
		if (getChannelbeans() == null) {
			setChannelbeans(new ArrayList<>());
		}
	}

	@Override
	public int getCount() {
		return getChannelbeans().size();
	}

	@Override
	public ChannelBean getItem(int i) {
		return getChannelbeans().get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ItemView itemview;
		if (view == null) {
			LayoutInflater mInflater = LayoutInflater.from(viewGroup
					.getContext());
			view = mInflater.inflate(R.layout.item_channel_menu, null);
			itemview = new ItemView();
			itemview.tv_channel = (TextView) view
					.findViewById(R.id.tv_channel);
			view.setTag(itemview);
		} else {
			itemview = (ItemView) view.getTag();
		}

		// Recycled rows keep their holder, so only the text is rebound for position i.
		itemview.tv_channel.setText(getChannelbeans().get(i).getName());
		return view;
	}

	class ItemView {
		public TextView tv_channel;
	}
	public ArrayList<ChannelBean> getChannelbeans() {
		return channelbeans;
	}

	public void setChannelbeans(ArrayList<ChannelBean> channelbeans) {
		// Replaces the list reference rather than copying it, then refreshes the list.
		this.channelbeans = channelbeans;
		notifyDataSetChanged();
	}

}
