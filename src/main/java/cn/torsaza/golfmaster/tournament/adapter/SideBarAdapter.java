/*
 * Backs a side menu in which each row shows a name and a left icon chosen by the menu's element
 * string. The row whose position equals selectid is highlighted with the "sel" icon and a dim
 * background; every other row gets the "nor" icon and a clear background. setSelect and
 * setSideBars only store values, so a redraw needs notifyDataSetChanged from the caller.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.tournament.bean.SideBar;

import java.util.ArrayList;

public class SideBarAdapter extends BaseAdapter{
	private ArrayList<SideBar.MenusBean> sideBars;
	
	/**
	 * Starts at the int default of 0, so the top row is highlighted until setSelect is called.
	 */
	private int selectid;

	public ArrayList<SideBar.MenusBean> getSideBars() {
		return sideBars;
	}

	/**
	 * 设置当前选中的id(最上面是0)
	 */
	public void setSelect(int selectid){
		this.selectid = selectid;
	}
    public int getSelect(){
        return selectid;
    }

	public void setSideBars(ArrayList<SideBar.MenusBean> sideBars) {
		this.sideBars = sideBars;
	}

	@Override
	public int getCount() {
		return getSideBars()==null?0:getSideBars().size();
	}

	@Override
	public SideBar.MenusBean getItem(int position) {
		// Returns null for an empty list or a position past the end. getView reads from the
		// result, so it needs a valid position.
		if (getCount() < 1 || position >= getCount()) {
			return null;
		} else {
			return getSideBars().get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		View view = contentView;
		ItemView itemView;
		SideBar.MenusBean sideBar = getItem(position);
		Context context = parent.getContext();
		Resources res = context.getResources();
		// Reuses the row only when its tag is an ItemView; otherwise it inflates adapter_sidebar
		// and tags the new holder.
		if (contentView != null && contentView.getTag() != null && contentView.getTag() instanceof ItemView) {
			itemView = (ItemView) contentView.getTag();
		}
		else {
			itemView = new ItemView();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_sidebar, null);
			itemView.tv_name = (TextView) view.findViewById(R.id.tv_name1);
			// This colour state list is the initial value; the selection branch below sets the
			// colour again on every bind.
			itemView.tv_name.setTextColor(res.getColorStateList(R.color.tv_tc_bw));
			view.setTag(itemView);
		}
		// The selected row gets C52 text over black at alpha 76 of 255, which is about 30%
		// opacity. Other rows get alpha 0, a fully transparent background, which also resets a
		// recycled row.
		if (position == selectid) {
			itemView.tv_name.setTextColor(res.getColor(R.color.C52));
			view.setBackgroundColor(Color.argb(76, 0, 0, 0));
		} else {
			itemView.tv_name.setTextColor(res.getColorStateList(R.color.tv_tournament_menu_text_color));
			view.setBackgroundColor(Color.argb(0, 0, 0, 0));
		}
		itemView.tv_name.setText(sideBar.getName());
		// "group" and "mp_livescoring" share the ranking icon. Any other element clears all
		// compound drawables, so a recycled row does not keep an earlier icon.
		switch (sideBar.getElement()) {
			case "announcement":
				if (position == selectid) {
					itemView.tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_menu_bulletin_sel, 0, 0, 0);
				} else {
					itemView.tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_menu_bulletin_nor, 0, 0, 0);
				}
				break;
			case "news":
				if (position == selectid) {
					itemView.tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_menu_match_news_sel, 0, 0, 0);
				}
				else{
					itemView.tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_menu_match_news_nor, 0, 0, 0);
				}
				break;
			case "group":
			case "mp_livescoring":
				if (position == selectid) {
					itemView.tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_menu_ranking_sel, 0, 0, 0);
				}
				else{
					itemView.tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_menu_ranking_nor, 0, 0, 0);
				}
				break;
			case "tees":
				if (position == selectid) {
					itemView.tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_menu_teetime_sel, 0, 0, 0);
				}
				else{
					itemView.tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_menu_teetime_nor, 0, 0, 0);
				}
				break;
			case "game":

				if (position == selectid) {
					itemView.tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_game_sel, 0, 0, 0);
				}
				else{
					itemView.tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_game_nor, 0, 0, 0);
				}
				break;
			case "lottery":
				if (position == selectid) {
					itemView.tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lottery_sel, 0, 0, 0);
				}
				else{
					itemView.tv_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lottery_nor, 0, 0, 0);
				}
				break;
			default:
				itemView.tv_name.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		}



		return view;
	}

	class ItemView {
		TextView tv_name;
	}

}
