/*
 * Shows balance top-up options as selectable amount tiles, optionally followed by one extra
 * other-amount tile. setDatas supplies the options and whether that tile appears;
 * setSelectPosition marks one tile, and both refresh the view. getView maps each position to a
 * RechargeBean, or to null for the extra tile, and picks the tile background from the selection.
 */
package cn.torsaza.golfmaster.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.user.beans.RechargeBean;

import java.util.ArrayList;

/**
 * 余额充值充值的adapter
 * 
 */
public class RechargeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RechargeBean> datas;
	/**
	 * -1 matches no position, so no tile starts out selected.
	 */
	private int selectPosition=-1;
	private boolean show_other ;

	public RechargeAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// With show_other set, the count is one more than the list; for example, three options
		// give four rows, and the last row is the extra tile.
		if(datas==null){
			return 0;
		}else if(show_other ){
			return datas.size() + 1;
		}else {
			return datas.size();
		}
	}

	@Override
	public RechargeBean getItem(int position) {
		// The position just past the list yields null. It is only reached when show_other is set;
		// with three options, position 3 returns null.
		if(position==datas.size()){
			return null;
		}else{
			return datas.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.rechanrgeadapter, null);
			holder = new ViewHolder();
			holder.rl_money = (LinearLayout) convertView.findViewById(R.id.rl_money);
			holder.integral = (TextView) convertView.findViewById(R.id.integral);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RechargeBean rechargeBean =getItem(position);
		// A null bean is the extra tile: it shows the other-amount string and hides the
		// description line.
		if (rechargeBean ==null) {
			holder.money.setText(context.getString(R.string.other_money));
			holder.integral.setVisibility(View.GONE);
		} else {
			// The price gets the currency suffix appended. A missing price or description hides
			// its view, and each branch sets visibility explicitly so recycled rows show
			// correctly.
			if(rechargeBean.getPrice()!=null){
				holder.money.setText(rechargeBean.getPrice()+context.getString(R.string.money));
				holder.money.setVisibility(View.VISIBLE);
			}else{
				holder.money.setVisibility(View.GONE);
			}
			if(rechargeBean.getDesc()!=null){
				holder.integral.setText( rechargeBean.getDesc());
				holder.integral.setVisibility(View.VISIBLE);
			}else{
				holder.integral.setVisibility(View.GONE);
			}
		}
		// The selected tile uses the _normal drawable and every other tile uses the selector
		// drawable.
		if(position==getSelectPosition()){
			holder.rl_money.setBackgroundResource(R.drawable.btn_rechanrge_selector_normal);
		}else{
			holder.rl_money.setBackgroundResource(R.drawable.btn_rechanrge_selector);
		}
		return convertView;
	}

	public ArrayList<RechargeBean> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<RechargeBean> datas, boolean show_other) {
		this.datas = datas;
		this.show_other = show_other;
		notifyDataSetChanged();
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}
	class ViewHolder {
		private LinearLayout rl_money;
		private TextView integral;
		private TextView money;

	}
}
