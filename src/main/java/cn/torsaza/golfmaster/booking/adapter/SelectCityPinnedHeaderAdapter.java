/*
 * Shows a flat list of city rows with section header rows mixed in; the positions of the header
 * rows are listed in mListSectionPos, which the lookups below expect in ascending order. Header
 * rows are disabled, use their own layout and ignore taps. Tapping a city puts it in the result
 * Intent of the hosting Activity and finishes that Activity, so the context must be an Activity.
 * As the scroll listener it has the pinned-header list view reconfigure on each scroll, answering
 * through getPinnedHeaderState and configurePinnedHeader.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.CityBean;
import cn.torsaza.golfmaster.booking.listener.IPinnedHeader;
import cn.torsaza.golfmaster.booking.view.SelectCityPinnedHeaderListView;

import java.util.ArrayList;

import org.xclcharts.common.DensityUtil;

public class SelectCityPinnedHeaderAdapter extends BaseAdapter implements AbsListView.OnScrollListener, IPinnedHeader {

	Context mContext;
	ArrayList<CityBean> mListItems;
	ArrayList<Integer> mListSectionPos;
	LayoutInflater mLayoutInflater;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SECTION = 1;
	private static final int TYPE_MAX_COUNT = TYPE_SECTION + 1;
	/**
	 * Both fields are written by getPinnedHeaderState and configurePinnedHeader on each call.
	 */
	int mCurrentSectionPosition = 0;
	int mNextSectionPostion = 0;

	public SelectCityPinnedHeaderAdapter(Context context, ArrayList<CityBean> sortedListItems, ArrayList<Integer> listSectionPos) {
		this.mContext = context;
		this.mListItems = sortedListItems;
		this.mListSectionPos = listSectionPos;
		if (mContext != null) {
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		String s = "";
		for (int i = 0; i < mListItems.size(); i++) {
			s += mListItems.get(i).getName() + "\n";
		}

		return this.mListItems.size();
	}

	@Override
	public boolean isEnabled(int position) {
		// Section header positions are not clickable.
		return !mListSectionPos.contains(position);
	}

	/**
	 * Two view types make ListView recycle a view only for a row of the same type, so the layout
	 * picked at inflation stays valid.
	 */
	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		return mListSectionPos.contains(position) ? TYPE_SECTION : TYPE_ITEM;
	}

	@Override
	public Object getItem(int pos) {
		return this.mListItems.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The id comes from the CityBean's hashCode, not from its position.
		return this.mListItems.get(pos).hashCode();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			switch (getItemViewType(position)) {
				case TYPE_ITEM:
					view = mLayoutInflater.inflate(R.layout.row_view, null);
					break;
				case TYPE_SECTION:
					view = mLayoutInflater.inflate(R.layout.section_row_view, null);

					// Header rows get a fixed height of 30dp, converted to pixels.
					view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 30)));
					break;
			}
			holder.textView = (TextView) view.findViewById(R.id.row_title);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The listener is set again on every bind because it captures this row's position.
		holder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Section header rows are ignored; position 0 is the first of them by the rule above.
				if (mListSectionPos.contains(position)) {
					return;
				}
				CityBean item = (CityBean) getItem(position);
				Intent intent = new Intent();
				// The city goes back under the key of CityBean's canonical class name.
				intent.putExtra(CityBean.class.getCanonicalName(), item);
				((Activity) mContext).setResult(Activity.RESULT_OK, intent);
				((Activity) mContext).finish();
			}
		});
		holder.textView.setText(this.mListItems.get(position).getName());

		return view;
	}

	@Override
	public int getPinnedHeaderState(int position) {

		if (getCount() == 0 || position < 0) {
			return PINNED_HEADER_GONE;
		}

		// When the row itself is a section header, the pinned header is hidden.
		if (mListSectionPos.indexOf(position) != -1) {
			return PINNED_HEADER_GONE;
		}

		mCurrentSectionPosition = getCurrentSectionPosition(position);
		mNextSectionPostion = getNextSectionPosition(mCurrentSectionPosition);

		// With sections at [0, 5, 12], position 4 gives current 0 and next 5; since 4 == 5 - 1,
		// the header is pushed up, while position 3 stays visible.
		if (mNextSectionPostion != -1 && position == mNextSectionPostion - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}

		return PINNED_HEADER_VISIBLE;
	}

	/**
	 * Returns the last section position that is at or before position. With [0, 5, 12] and
	 * position 7, the loop stops at 12 and returns 5; position 13 falls through and returns 12.
	 * The first entry must be at or before position, or get(i - 1) is asked for index -1.
	 */
	public int getCurrentSectionPosition(int position) {
		for (int i = 0; i < mListSectionPos.size(); i++) {
			if (mListSectionPos.get(i) > position) {
				return mListSectionPos.get(i - 1);
			}
		}
		return mListSectionPos.get(mListSectionPos.size() - 1);
	}

	public int getNextSectionPosition(int currentSectionPosition) {
		int indexOfCurrentSection = mListSectionPos.indexOf(currentSectionPosition);
		if (indexOfCurrentSection + 1 < mListSectionPos.size()) {
			return mListSectionPos.get(indexOfCurrentSection + 1);
		}
		// The last section returns itself. No later row can equal it minus one, so the last header
		// is never pushed up.
		return mListSectionPos.get(indexOfCurrentSection);
	}

	@Override
	public void configurePinnedHeader(View header, int position) {

		TextView textView = (TextView) header.findViewById(R.id.row_title);

		mCurrentSectionPosition = getCurrentSectionPosition(position);
		// Header rows are CityBean entries too, so the pinned title is the name of the current
		// section's header row.
		textView.setText(mListItems.get(mCurrentSectionPosition).getName());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only that list view type knows how to reposition its pinned header.
		if (view instanceof SelectCityPinnedHeaderListView) {
			((SelectCityPinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public static class ViewHolder {
		public TextView textView;
	}

}
