/*
 * Lists past tournaments in an expandable list, grouped by year. Group rows are built fresh as
 * TextViews showing the year next to a section icon. Child rows inflate a layout once and reuse it
 * through a tagged holder. setDatas replaces the groups and addDatas appends to the current list,
 * so addDatas needs a non-null list set first. getExpandableListView returns the list view given
 * to the constructor.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.tournament.bean.SingleHistoryTournament;
import cn.torsaza.golfmaster.tournament.bean.SingleHistoryTournaments;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.ExpandGroupExpandableListAdapter;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.ExpandGroupExpandableListView;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

import org.xclcharts.common.DensityUtil;

public class SingleHistoryTournamentAdapter extends
		ExpandGroupExpandableListAdapter {
	private Context context;
	private ArrayList<SingleHistoryTournaments> datas;
	private final ExpandGroupExpandableListView mList;

	public SingleHistoryTournamentAdapter(Context context,ExpandGroupExpandableListView mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getGroupCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The group's tournaments list must be non-null, since its size is read directly.
		return datas.get(groupPosition).getTournaments().size();
	}

	@Override
	public SingleHistoryTournaments getGroup(int groupPosition) {
		return datas.get(groupPosition);
	}

	@Override
	public SingleHistoryTournament getChild(int groupPosition, int childPosition) {
		return datas.get(groupPosition).getTournaments().get(childPosition);
	}

	@Override
	public ExpandableListView getExpandableListView(){
		return mList;
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View contentView, ViewGroup parent) {
		// A new TextView is built on every call; the contentView passed in is not reused.
		View convertView = new TextView(context);
		((TextView)convertView).setPadding(20, 12,0,0);
		((TextView)convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
		((TextView)convertView).setGravity(Gravity.LEFT|Gravity.TOP);
		Drawable drawable=context.getResources().getDrawable(R.drawable.icon_section);

		// setCompoundDrawables draws using these bounds: 8 px wide and 35 px tall, from -5 to 30,
		// so the icon sits 5 px higher. The following gravity call replaces the earlier LEFT|TOP
		// with CENTER_VERTICAL.
		drawable.setBounds(0, -5, 8, 30);
		((TextView)convertView).setGravity(Gravity.CENTER_VERTICAL);
		convertView.setBackgroundColor(Color.WHITE);
		// The 25 dp minimum height is converted to pixels for the device's density.
		convertView.setMinimumHeight(DensityUtil.dip2px(context,25));
		((TextView)convertView).setCompoundDrawables(drawable, null, null, null);
		((TextView)convertView).setCompoundDrawablePadding(DensityUtil.dip2px(context,10));
		((TextView)convertView).setText(getGroup(groupPosition).getYear());
		((TextView)convertView).setTextColor(Color.parseColor("#000000"));
		convertView.setFocusable(false);
		convertView.setFocusableInTouchMode(false);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ItemView item;
		// Inflates and tags a holder only for a new row; a recycled row brings its holder back
		// through getTag.
		if (convertView == null) {
			item = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_single_history_tournament, null);
			item.iv= (ImageView) convertView.findViewById(R.id.iv_image);
			item.iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			item.tv_today = (TextView) convertView.findViewById(R.id.tv_today);
			item.tv_today_label = (TextView) convertView.findViewById(R.id.tv_today_label);
			item.tv_thru = (TextView) convertView.findViewById( R.id.tv_thru);
			item.tv_score = (TextView) convertView.findViewById( R.id.tv_score);
			item.tv_name = (TextView) convertView.findViewById( R.id.tv_match_name);
			item.tv_site = (TextView) convertView.findViewById(R.id.tv_match_site);
			item.tv_time = (TextView) convertView.findViewById(R.id.tv_match_time);
			convertView.setTag(item);
		} else {
			item = (ItemView) convertView.getTag();
		}
		SingleHistoryTournament child=getChild(groupPosition, childPosition);
		// Loads the tournament logo, with bg_default_match as the placeholder.
		GlideImageLoader.create(item.iv).loadImage(child.getLogo(), R.drawable.bg_default_match);
		item.tv_today.setText(child.getRanking());
		item.tv_thru.setText(child.getThru());
		item.tv_score.setText(child.getScore());
		item.tv_name.setText(child.getName());
		item.tv_site.setText(child.getCourse_name());
		item.tv_time.setText(child.getDate());
		// For type "sp", the label shows the pos string and the thru and score containers are
		// shown. For any other type, the label shows the team and both containers are hidden. Both
		// branches set visibility, so a recycled row is reset.
		if("sp".equals(child.getType())){
			item.tv_today_label.setText(convertView.getResources().getString(R.string.pos));
			((View)item.tv_thru.getParent()).setVisibility(View.VISIBLE);
			((View)item.tv_score.getParent()).setVisibility(View.VISIBLE);
		}else{
			item.tv_today_label.setText(child.getTeam());
			((View)item.tv_thru.getParent()).setVisibility(View.GONE);
			((View)item.tv_score.getParent()).setVisibility(View.GONE);
		}

		return convertView;
	}
	
	public void setDatas(ArrayList<SingleHistoryTournaments> datas) {
		this.datas = datas;
	}
	
	/**
	 * Appends to the existing list in place; it requires an earlier setDatas with a non-null list.
	 */
	public void addDatas(ArrayList<SingleHistoryTournaments> datas) {
		this.datas.addAll(datas);
	}
	class ItemView {
		TextView tv_name;
		TextView tv_time;
		TextView tv_site;
		TextView tv_score;
		TextView tv_thru;
		TextView tv_today;
		TextView tv_today_label;
		ImageView   iv;
	}

	
}
