/*
 * Backs a list of cities, showing a check mark on each city that is in a separate selection list.
 * The city list is stored by reference, while setSelectCityBeans copies the given entries into the
 * adapter's own selection list. setSelectid toggles one city in or out of that selection and clear
 * empties it, each followed by a refresh. Whether a row is checked is decided by indexOf on the
 * selection, so it depends on CityBean equality.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.CityBean;

import java.util.ArrayList;

public class  FilterCityAdapter extends BaseAdapter {

	private ArrayList<CityBean> selectCityBeans;
	private ArrayList<CityBean> citys;
	
	public FilterCityAdapter() {
		// Starts with empty lists so that getCount and getView work before any data is set.
		super();
		setCitys(new ArrayList<CityBean>());
		setSelectCityBeans(new ArrayList<CityBean>());
	}

	@Override
	public int getCount() {
		return getCitys().size();
	}

	@Override
	public Object getItem(int position) {
		return getCitys().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the city's id narrowed to int.
		return getCitys().get(position).getId().intValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityBean cityBean = (CityBean) getItem(position);
        ViewHolder holder;
        View view;
		// A recycled row is reused only if its tag holds a ViewHolder; otherwise a new row is
		// inflated.
		if (convertView != null
				&& convertView.getTag() != null
				&& convertView.getTag() instanceof ViewHolder) {
            view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			holder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_filter_content, null);
			holder.cb_filter_context = (CheckedTextView) view
					.findViewById(R.id.cb_filter_context);
            // Not focusable, so the list row rather than the check box receives the click.
            holder.cb_filter_context.setFocusable(false);
            view.setTag(holder);
		}
		holder.cb_filter_context.setText(cityBean.getName());
		holder.cb_filter_context
				.setChecked(getSelectCityBeans().indexOf(getItem(position)) != -1 ? true
						: false);
		return view;
	}
	
	public void setSelectid(int position) {
		// Adds an unselected city and removes a selected one, so repeated calls on the same
		// position toggle it.
		if (getSelectCityBeans().indexOf(getItem(position)) == -1) {
			getSelectCityBeans().add((CityBean) getItem(position));
		} else {
			getSelectCityBeans().remove(getItem(position));
		}
		notifyDataSetChanged();
	}

	public ArrayList<CityBean> getSelectCityBeans() {
		return selectCityBeans;
	}

	public void clear(){
		selectCityBeans.clear();
		notifyDataSetChanged();
	}
	
	public void setSelectCityBeans( ArrayList<CityBean> selectCityBeans) {
		// The null check covers the first call from the constructor, when no list exists yet.
		if (this.selectCityBeans == null) {
			this.selectCityBeans = new ArrayList<CityBean>();
		}
		this.selectCityBeans.clear();
		this.selectCityBeans.addAll(selectCityBeans);
		notifyDataSetChanged();
	}

	public ArrayList<CityBean> getCitys() {
		return citys;
	}

	public void setCitys( ArrayList<CityBean> citys) {
		this.citys = citys;
		notifyDataSetChanged();
	}

	class ViewHolder {
        CheckedTextView cb_filter_context;
	}
}
