/*
 * Builds a sectioned settlement list from Settlementbean entries: each entry is one section, with
 * getSection as its header and one row per ResultBean in its pays. A section without pays still
 * gets one row; getItem reports it as a marker string and getItemView draws it as a no-score
 * layout. Payment rows show the two names and the point amount, with the number enlarged and bold.
 * setSettlementHeaderBean swaps in a new list and refreshes.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.SectionedBaseXListAdapter;
import cn.torsaza.golfmaster.gambling.bean.ResultBean;
import cn.torsaza.golfmaster.gambling.bean.Settlementbean;

import java.util.ArrayList;

public class SettlementAdapter extends SectionedBaseXListAdapter {
	private static String TAG = "GamblingAdapter";
	private Context context;
	private ArrayList<Settlementbean> settlementHeaderBeen;

	public SettlementAdapter(Context context,
			ArrayList<Settlementbean> settlementHeaderBeen) {
		this.settlementHeaderBeen = settlementHeaderBeen;
		this.context = context;
	}

	@Override
	public Object getItem(int section, int position) {
		// Returns null for a missing or empty list; getItemView then draws the no-score layout, as
		// for the marker row.
		if (settlementHeaderBeen == null || settlementHeaderBeen.size() == 0) {
			return null;
		}
		if (settlementHeaderBeen.get(section).getPays() != null
				&& settlementHeaderBeen.get(section).getPays().size() != 0) {
			return settlementHeaderBeen.get(section).getPays().get(position);
		}
		// Marker for the single row of a section without pays; any value that is not a ResultBean
		// leads to the no-score layout.
		return "header_view";
	}

	@Override
	public long getItemId(int section, int position) {
		// Ids are only unique within one section.
		return position;
	}

	@Override
	public int getSectionCount() {
		return settlementHeaderBeen.size();
	}

	@Override
	public int getCountForSection(int section) {
		if (settlementHeaderBeen == null) {
			return 0;
		}
		if (settlementHeaderBeen.get(section).getPays() != null
				&& settlementHeaderBeen.get(section).getPays().size() != 0) {
			return settlementHeaderBeen.get(section).getPays().size();
		}
		// One row, so a section without pays still shows the no-score layout under its header.
		return 1;
	}

	@Override
	public View getItemView(final int section, final int position,
			View convertView, ViewGroup parent) {
		Object object = getItem(section, position);
		if (object instanceof ResultBean) {
			final ResultBean bean = (ResultBean) object;
			MassView massView = null;
			// The holder is stored with the layout id as its key, so a recycled no-score view
			// lacks the tag and is replaced by a fresh inflate.
			if (convertView == null
					|| convertView.getTag(R.layout.settlement_child) == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.settlement_child, null);
				massView = new MassView();
				massView.iv_bg = (ImageView) convertView
						.findViewById(R.id.iv_bg);
				massView.tv_name1 = (TextView) convertView
						.findViewById(R.id.tv_name1);
				massView.tv_name2 = (TextView) convertView
						.findViewById(R.id.tv_name2);
				massView.tv_point = (TextView) convertView
						.findViewById(R.id.tv_point);
				convertView.setTag(R.layout.settlement_child, massView);
			} else {
				massView = (MassView) convertView
						.getTag(R.layout.settlement_child);
			}
			massView.tv_name1.setText(bean.getFrom());
			massView.tv_name2.setText(bean.getTo());
			int account = bean.getAccount();
				massView.tv_point.setTextColor(parent.getContext()
						.getResources().getColor(R.color.C15));
				massView.iv_bg.setImageResource(R.drawable.icon_lose_arraw);
				// The amount goes between the two string resources as an absolute value, so the
				// sign from getAccount does not appear in the text.
				String str = context.getString(R.string.lose)
						+ Math.abs(account) + context.getString(R.string.lose_points);
				SpannableString span = new SpannableString(str);
				// Both spans cover the first place indexOf finds the digits; an account of -25
				// gives the digits 25, so each span starts there and runs 2 characters.
				span.setSpan(new AbsoluteSizeSpan(parent.getContext()
						.getResources()
						.getDimensionPixelSize(R.dimen.T8)),
						str.indexOf(String.valueOf(Math.abs(account))),
						str.indexOf(String.valueOf(Math.abs(account)))
								+ String.valueOf(Math.abs(account)).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				span.setSpan(new StyleSpan(Typeface.BOLD),
						str.indexOf(String.valueOf(Math.abs(account))),
						str.indexOf(String.valueOf(Math.abs(account)))
								+ String.valueOf(Math.abs(account)).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				massView.tv_point.setText(span);

			// Only the last row of a section gets the rounded bottom; the other rows use the
			// middle background because the section header sits above them.
			if (position == getCountForSection(section) - 1) {
				convertView.setBackgroundResource(R.drawable.bg_bottom_round);
			} else {
				convertView.setBackgroundResource(R.drawable.bg_middle_round);
			}
		} else {
			// Rows without payments are inflated fresh on every call and never reused.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.settlement_none_score, null);
		}

		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		// Headers ignore convertView and are inflated on each call.
		convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.settlement_every_holes, null);
		TextView textView = (TextView) convertView.findViewById(R.id.tv_single);
		textView.setText(settlementHeaderBeen.get(section).getSection());
		return convertView;
	}

	class MassView {
		public ImageView iv_bg;
		public TextView tv_name1;
		public TextView tv_name2;
		public TextView tv_point;
	}

	/**
	 * Returns the adapter's own list, so edits made through it show after notifyDataSetChanged.
	 */
	public ArrayList<Settlementbean> getGamblingHeaderBeen() {
		return settlementHeaderBeen;
	}

	public void setSettlementHeaderBean(
			ArrayList<Settlementbean> settlementHeaderBeen) {
		this.settlementHeaderBeen = settlementHeaderBeen;
		notifyDataSetChanged();
	}
}
