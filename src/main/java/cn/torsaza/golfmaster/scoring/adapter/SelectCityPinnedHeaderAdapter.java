/*
 * Shows a flat city list in which the positions listed in mListSectionPos are section rows and the
 * rest are city rows. Section rows get their own view type and are disabled, while tapping a city
 * row starts CityCourseActivity for a result with the chosen CityBean. As the list scrolls,
 * onScroll asks a SelectCityPinnedHeaderListView to reconfigure its header, and that view calls
 * back into getPinnedHeaderState and configurePinnedHeader. Both of these find a position's
 * section through getCurrentSectionPosition and write it into the shared section fields.
 */
package cn.torsaza.golfmaster.scoring.adapter;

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
import cn.torsaza.golfmaster.scoring.activity.CityCourseActivity;
import cn.master.util.utils.RequestCodeUtil;

import java.util.ArrayList;

import org.xclcharts.common.DensityUtil;

/**
 * 选择城市适配器
 */
@SuppressWarnings("unused")
public class SelectCityPinnedHeaderAdapter extends BaseAdapter implements AbsListView.OnScrollListener, IPinnedHeader {
    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<CityBean> mListItems;
    /**
     * List positions of the section rows, in ascending order; the section lookups below depend on
     * that order.
     */
    ArrayList<Integer> mListSectionPos;

    private final static int TYPE_ITEM = 0;
    private final static int TYPE_SECTION = 1;
    private final static int TYPE_MAX_COUNT = TYPE_SECTION + 1;

    /**
     * Scratch values that are overwritten on each header query.
     */
    int mCurrentSectionPosition = 0;
    int mNextSectionPostion = 0;

    public SelectCityPinnedHeaderAdapter(Context context, ArrayList<CityBean> listItems, ArrayList<Integer> sectionPositions) {
        //get the Context,listItems and sectionPos datas.
        mContext = context;
        mListItems = listItems;
        mListSectionPos = sectionPositions;
        if (null != mContext) {
            // Without a context no inflater is created, so getView cannot inflate rows.
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Section rows cannot be clicked or selected in the list.
        return !mListSectionPos.contains(position);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return mListSectionPos.contains(position) ? TYPE_SECTION : TYPE_ITEM;
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mListItems.get(position).hashCode();
    }

    public static class ViewHolder {
        public TextView textView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            switch (getItemViewType(position)) {
                case TYPE_ITEM:
                    convertView = mLayoutInflater.inflate(R.layout.row_view,
                            null);
                    break;
                case TYPE_SECTION:
                    convertView = mLayoutInflater.inflate(R.layout.section_row_view, null);
                    // Section rows get a fixed height of 30dp, converted to pixels.
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 30)));
                    break;
                default:
                    break;
            }
            holder.textView = (TextView) convertView.findViewById(R.id.row_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind, so a recycled row opens the city at its current
        // position rather than the one it was created for.
        holder.textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListSectionPos.contains(position)) {
                    return;
                }
                CityBean cityBean = (CityBean) getItem(position);
                // mContext must be an Activity for the cast below; the request code comes from
                // RequestCodeUtil for CityCourseActivity.
                Intent intent = new Intent(mContext, CityCourseActivity.class);
                intent.putExtra(CityBean.class.getCanonicalName(), cityBean);
                ((Activity) mContext).startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(CityCourseActivity.class));
            }
        });
        holder.textView.setText(mListItems.get(position).getName());
        return convertView;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // An empty list or a negative position hides the header.
        if (getCount() == 0 || position < 0) {
            return PINNED_HEADER_GONE;
        }

        // 判断此位置是否是分组的第一项，是则不显示悬浮条
        if (mListSectionPos.indexOf(position) != -1) {
            return PINNED_HEADER_GONE;
        }
        // 位于下一分组的前一项时，悬浮条被顶起
        mCurrentSectionPosition = getCurrentSectionPosition(position);
        mNextSectionPostion = getNextSectionPosition(mCurrentSectionPosition);
        // Example with sections at 0, 5 and 12: position 11 lies in section 5, the next section is
        // 12, and 11 == 12 - 1, so the header is pushed up; position 8 gives VISIBLE. For the last
        // section the next position equals the current one, which a later position never matches.
        if (mNextSectionPostion != -1
                && position == mNextSectionPostion - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    /**
     * Returns the largest section position not above position. With sections 0, 5 and 12, position
     * 7 stops at 12 and steps back to 5. Position 15 finds no larger entry and falls through to
     * 12. Assumes the section list is not empty.
     */
    public int getCurrentSectionPosition(int position) {
        int i = 0;
        for (; i < mListSectionPos.size(); i++) {
            if (mListSectionPos.get(i) > position) {
                return mListSectionPos.get(--i);
            }
        }
        return mListSectionPos.get(mListSectionPos.size() - 1);
    }

    /**
     * Returns the following section position, or the same one when currentSectionPos is the last
     * section.
     */
    public int getNextSectionPosition(int currentSectionPos) {
        int index = mListSectionPos.indexOf(currentSectionPos);
        if (index + 1 < mListSectionPos.size()) {
            return mListSectionPos.get(index + 1);
        } else {
            return mListSectionPos.get(index);
        }
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        TextView lSectionHeader = ((TextView) header.findViewById(R.id.row_title));
        mCurrentSectionPosition = getCurrentSectionPosition(position);
        // The header text is the name stored at the section row itself.
        lSectionHeader.setText(mListItems.get(mCurrentSectionPosition).getName());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof SelectCityPinnedHeaderListView) {
            ((SelectCityPinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
