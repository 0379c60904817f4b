/*
 * Binds UserProfile dot entries to rows, each showing the dot's name and, when one is present, its
 * label. The list is set through setDatas, and rows are reused through a ViewHolder tag.
 */
package cn.torsaza.golfmaster.user.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.user.beans.UserProfile;

import java.util.ArrayList;

/**
 * 默认的圆点的adapter
 */
public class DotAdapter extends BaseAdapter{
	private ArrayList<UserProfile.DotsBean> datas;
	@Override
	public int getCount() {
		return datas==null?0:datas.size();
	}

	@Override
	public UserProfile.DotsBean getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes order or length.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder=null;
		if(convertView==null){
			convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dot,null);
			holder=new ViewHolder();
			holder.tv_label= (TextView) convertView.findViewById(R.id.tv_label);
			holder.tv_module= (TextView) convertView.findViewById(R.id.tv_module);
			convertView.setTag(holder);
		}else{
			holder= (ViewHolder) convertView.getTag();
		}

		UserProfile.DotsBean dotsBean=getItem(position);
		// An empty or null label hides its view. Otherwise the view is made visible again, which a
		// recycled row that was hidden before needs.
		if(TextUtils.isEmpty(dotsBean.getLable())){
			holder.tv_label.setVisibility(View.GONE);
		}else{
			holder.tv_label.setVisibility(View.VISIBLE);
			holder.tv_label.setText(dotsBean.getLable());
		}
		holder.tv_module.setText(dotsBean.getName());
		return convertView;
	}
	class ViewHolder {
		public TextView tv_label;
		public TextView tv_module;
	}

	/**
	 * Stores the list without notifying observers, so a caller that replaces the list of a visible
	 * adapter has to trigger the refresh itself.
	 */
	public void setDatas(ArrayList<UserProfile.DotsBean> datas) {
		this.datas = datas;
	}
}
