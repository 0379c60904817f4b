/*
 * Backs a sectioned list of tournaments: each MatchSection becomes a header showing its date, and
 * each Match in that section becomes a row. A row shows the match image, name, course, start and
 * end dates, a state badge, and optional round and mark labels. The host stores the section list
 * with setSections. Until then getSectionCount reports zero, while the other lookups read
 * getSections() with no null check and depend on only being asked for sections below that count.
 * Rows are recycled through an ItemView holder kept in the view's tag. Headers are built anew on
 * every call and share one lazily loaded icon.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.SectionedBaseXListAdapter;
import cn.torsaza.golfmaster.tournament.bean.Match;
import cn.torsaza.golfmaster.newmatch.bean.MatchSection;
import cn.torsaza.golfmaster.utils.TimeUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

import org.xclcharts.common.DensityUtil;

public class TournamentsAdapter extends SectionedBaseXListAdapter {


	private static final String TAG = "TournamentsAdapter";


	/**
	 * Must be an Activity; it is used to inflate rows, build header TextViews, and load the header
	 * icon and dimensions.
	 */
	private final Activity context;
	/**
	 * Header icon, loaded and given its bounds on the first header build, then reused by every
	 * later header.
	 */
	private Drawable left;
	/**
	 * Null until setSections is called; the caller's list is kept by reference, so the adapter
	 * reads whatever that list holds at layout time.
	 */
	private ArrayList<MatchSection> sections;

	public TournamentsAdapter(Activity context) {
		this.context = context;
	}

	@Override
	public Object getItem(int section, int row) {
		// Row -1 asks for the section itself, so the MatchSection is returned instead of one of
		// its matches.
		if (row == -1) {
			return getSections().get(section);
		} else {
			return getSections().get(section).getMatches().get(row);
		}
	}


	@Override
	public int getSectionCount() {
		if(sections == null){
			return 0;
		}
		return getSections().size();
	}

	@Override
	public int getCountForSection(int section) {
		// Unlike getSectionCount, this has no null check, so sections and each section's match
		// list must be set before this is reached.
		return getSections().get(section).getMatches().size();
	}

	
	/**
	 * Row view holder: it caches the child views found once at inflation, so recycled rows skip
	 * findViewById.
	 */
	class ItemView{
		TextView tv_site;
		TextView tv_name;
		ImageView iv;
		TextView ivPlaying;
		TextView tv_time;

		TextView tv_mark_label;
		TextView tv_round;

	}

	@Override
	public View getItemView(int section, int row, View convertView, ViewGroup parent) {
		ItemView item;
		
		
		final Match currentMatch =getSections().get(section).getMatches().get(row);

		// A new row is inflated only when no recycled view is offered; the holder goes into the
		// tag so the else branch can get it back.
		if (convertView == null) {
			item = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_match, null);
			item.iv = convertView.findViewById(R.id.iv_image);
			item.iv.setScaleType(ImageView.ScaleType.FIT_XY);
			item.ivPlaying=convertView.findViewById(R.id.iv_status);
			item.tv_name = convertView.findViewById(R.id.tv_match_name);
			item.tv_site = convertView.findViewById(R.id.tv_match_site);
			item.tv_time = convertView.findViewById(R.id.tv_match_time);
			item.tv_mark_label = convertView.findViewById(R.id.tv_mark_label);
			item.tv_round = convertView.findViewById(R.id.tv_round);
			convertView.setTag(item);
		} else {
			item = (ItemView) convertView.getTag();
		}

		GlideImageLoader.create(item.iv)
				.loadImage(currentMatch.getImage(),R.drawable.bg_default_match);

		item.tv_name.setText(currentMatch.getName());
		item.tv_site.setText(currentMatch.getCourse());
		item.tv_time.setText(currentMatch.obtainTimeWithStarting());

		setStateMark(item, currentMatch.getState());
		// Round and mark each set visibility in both branches, because a recycled row may still
		// show the previous match's label.
		if(TextUtils.isEmpty(currentMatch.getRound_description())){
			item.tv_round.setVisibility(View.GONE);
		}else{
			item.tv_round.setVisibility(View.VISIBLE);
			item.tv_round.setText(currentMatch.getRound_description());
		}
		if(TextUtils.isEmpty(currentMatch.getMark())){
			item.tv_mark_label.setVisibility(View.GONE);
		}else{
			item.tv_mark_label.setVisibility(View.VISIBLE);
			item.tv_mark_label.setText(currentMatch.getMark());
		}
		return convertView;
	}

	/**
	 * Picks the badge background by comparing state with three localized strings: preparation uses
	 * nor_2, progressing uses nor_3, finished uses nor_4, and any other value falls back to nor_3.
	 * The text is always the state as given. state must be non-null, since equals is called on it.
	 */
	private void setStateMark(ItemView item, String state) {
		item.ivPlaying.setVisibility(View.VISIBLE);
		// Padding is in raw pixels, 5 on each side, not dp.
		item.ivPlaying.setPadding(5, 0, 5, 0);
		if(state.equals(item.ivPlaying.getContext().getString(R.string.match_state_preparation))){
			item.ivPlaying.setBackgroundResource(R.drawable.bg_shop_product_adapter_nor_2);
			item.ivPlaying.setText(state);
		}else if(state.equals(item.ivPlaying.getContext().getString(R.string.match_state_progressing))){
			item.ivPlaying.setBackgroundResource(R.drawable.bg_shop_product_adapter_nor_3);
			item.ivPlaying.setText(state);
		}else if(state.equals(item.ivPlaying.getContext().getString(R.string.match_state_finished))){
			item.ivPlaying.setBackgroundResource(R.drawable.bg_shop_product_adapter_nor_4);
			item.ivPlaying.setText(state);
		}else{
			item.ivPlaying.setBackgroundResource(R.drawable.bg_shop_product_adapter_nor_3);
			item.ivPlaying.setText(state);
		}
	}


	public void setSections(ArrayList<MatchSection> sections) {
		this.sections = sections;
	}

	/**
	 * Ignores convertView and builds a fresh TextView for every header. Later calls override
	 * earlier ones: the text size ends at 15dp rather than 10sp, and gravity ends at
	 * CENTER_VERTICAL rather than TOP|LEFT.
	 */
	@Override
	public View getSectionHeaderView(int section, View convertView,
									 ViewGroup parent) {
		View view = new TextView(context);
		view.setPadding(20, 12, 0, 12);
		TextView textView = (TextView) view;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		textView.setGravity(Gravity.TOP | Gravity.LEFT);
		if(left == null){
			left = context.getResources().getDrawable(R.drawable.icon_section);
			// setCompoundDrawables draws with the drawable's own bounds, so they must be set here:
			// 8 px wide and 35 px tall, from -5 to 30, which nudges the icon up by 5 px.
			left.setBounds(0, -5, 8, 30);
		}

		textView.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        // The 25dp minimum height and the 10dp icon gap are converted to pixels through
        // DensityUtil.
        view.setMinimumHeight(DensityUtil.dip2px(context,25));
		textView.setCompoundDrawables(left, null, null, null);
        textView.setCompoundDrawablePadding(DensityUtil.dip2px(context,10));
        //根据毫秒值得出时间
        textView.setText(TimeUtil.utc2Local(TimeUtil.secondTurnMs(getSections().get(section).getDate()), parent.getContext().getString(R.string.default_year_month)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        view.setFocusable(false);
		view.setFocusableInTouchMode(false);
		return view;
	}

	public ArrayList<MatchSection> getSections() {
		return sections;
	}

	/**
	 * Returns the row position alone, so ids repeat across sections: row 0 of every section gets
	 * id 0.
	 */
	@Override
	public long getItemId(int section, int position) {
		return position;
	}
}
