/*
 * Shows a single-choice list of strings, each row with a radio button, an optional tip from the
 * parallel tips array and a divider line. The checked row is the one at choosePosition, where -1
 * means none. The setters only store values, so callers call notifyDataSetChanged to redraw.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;

public class SingleChooseAdapter extends BaseAdapter {
	private String[] list;
	private String[] tips;
	private int choosePosition = -1;

	public SingleChooseAdapter(String[] list) {
		this.list = list;
	}

	public int getChoosePosition() {
		return choosePosition;
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		return list.length;
	}

	@Override
	public String getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setChoosePosition(int choosePosition) {
		this.choosePosition = choosePosition;
	}

	public String[] getList() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is inflated anew, so no state from a recycled view carries over.
		convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.radio_title_item, null);
		TextView textView = (TextView) convertView
				.findViewById(R.id.tv_name);
		RadioButton radioButton = (RadioButton) convertView
				.findViewById(R.id.radio);
		textView.setText(getItem(position));
		radioButton.setChecked(position == choosePosition);
		TextView tips_tv = (TextView) convertView
				.findViewById(R.id.tv_tip);
		// Tips match rows by index; a row past the end of the tips array gets an empty tip set
		// INVISIBLE, which keeps its space in the layout.
		if (tips != null&&tips.length>position) {
			tips_tv.setText(tips[position]);
			tips_tv.setVisibility(View.VISIBLE);
		}else {
			tips_tv.setText("");
			tips_tv.setVisibility(View.INVISIBLE);
		}
		// The divider line is hidden only on the last row.
		convertView.findViewById(R.id.line).setVisibility(
				position == list.length - 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}

	public String[] getTips() {
		return tips;
	}
	
	public void setTips(String[] tips) {
		this.tips = tips;
	}

	public void setList(String[] list) {
		this.list = list;
	}
}
