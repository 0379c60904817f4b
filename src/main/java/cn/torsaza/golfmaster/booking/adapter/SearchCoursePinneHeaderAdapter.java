/*
 * Shows course search results as one section under a text header, colouring the first
 * case-insensitive match of the keyword in each course name. setCourseBeans refreshes the list,
 * while setKeywords only stores the keyword and header label. setKeywords must run before any item
 * is drawn, because getItemView reads keywords.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.SectionedBaseXListAdapter;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.view.listener.PinnedSectionedHeaderAdapter;

import java.util.ArrayList;

public class SearchCoursePinneHeaderAdapter extends SectionedBaseXListAdapter implements PinnedSectionedHeaderAdapter {
	private final Context context;
	private ArrayList<CourseBean> courseBeans;
	private String keywords;
	private String label;


	public SearchCoursePinneHeaderAdapter(Context context) {
		this.context = context;
	}

	@Override
	public long getItemId(int section, int position) {
		// Every item reports the same id, 0.
		return 0;
	}

	@Override
	public CourseBean getItem(int section, int position) {
		// The section argument is ignored because there is never more than one section.
		return getCourseBeans().get(position);
	}

	@Override
	public int getSectionCount() {
		// Zero sections when there are no results, so the header row is not shown for an empty
		// list.
		return getCourseBeans() == null || getCourseBeans().size() == 0 ? 0 : 1;
	}

	@Override
	public int getCountForSection(int section) {
		return getCourseBeans() == null || getCourseBeans().size() == 0 ? 0 : getCourseBeans().size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		CourseBean item = getItem(section, position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_course, null);
			holder.tv_courseName = (TextView) convertView.findViewById(R.id.tv_course_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Comparing upper-cased copies makes the match case-insensitive. For name "Lakeview" and
		// keyword "VIEW", "LAKEVIEW".indexOf("VIEW") is 4, so characters 4 to 8 are coloured.
		int start = item.getName().toUpperCase().indexOf(keywords.toUpperCase());
		if (start >= 0) {
			SpannableString styledText = new SpannableString(item.getName());
			styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.C2)), start, start + keywords.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tv_courseName.setText(styledText);
		} else {
			// Setting plain text also clears any span left on a recycled view.
			holder.tv_courseName.setText(item.getName());
		}
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The header reuses the item layout and restyles it. The size, colour and height
			// (twice the T2 dimension) are applied only when the view is created, so recycled
			// header views keep that styling.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_course, null);
			holder.tv_courseName = (TextView) convertView.findViewById(R.id.tv_course_name);
			holder.tv_courseName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T4));
			holder.tv_courseName.setTextColor(context.getResources().getColor(R.color.C5));
			holder.tv_courseName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.T2) * 2));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_courseName.setText("" + label);
		return convertView;
	}

	class ViewHolder {
		TextView tv_courseName;
	}

	public ArrayList<CourseBean> getCourseBeans() {
		return courseBeans;
	}

	public void setCourseBeans(ArrayList<CourseBean> courseBeans) {
		this.courseBeans = courseBeans;
		// Replacing the data triggers a redraw straight away.
		notifyDataSetChanged();
	}

	/**
	 * keywords holds old and the header shows header + old: header "Results: " with old "lake"
	 * gives "Results: lake". The list is not redrawn here.
	 */
	public void setKeywords(String header, String old) {
		this.keywords = old;
		label = header + old;
	}

}
