/*
 * Supplies the fragments for an endless image carousel of SpreadBean entries. The pager is told
 * there are Integer.MAX_VALUE pages, and each page index is folded onto the list with a modulo, so
 * the carousel wraps around the same entries. Pages read the adapter's list when they are created
 * and again whenever the pager reattaches them. setSpreadBeans replaces the list, reports the new
 * size to an optional SpreadCountListener and makes the pager rebuild every page.
 */
package cn.torsaza.golfmaster.match.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.IconPagerAdapter;
import cn.torsaza.golfmaster.match.beans.SpreadBean;
import cn.master.volley.image.ImageLoaderHelper;
import cn.torsaza.golfmaster.view.MyNetworkImageView;

import java.util.ArrayList;

/**
 * 专题页面轮播图Adapter
 */
public class MatchNewsTopAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    /**
     * Every page fragment is handed this same list object. A list swapped in later is handed to
     * each page again when the pager rebuilds it.
     */
    private ArrayList<SpreadBean> spreadBeans;

    public MatchNewsTopAdapter(FragmentManager fm) {
        super(fm);
        // The listener is still null here, so this empty starting list triggers no count callback.
        setSpreadBeans(new ArrayList<SpreadBean>());
    }

    public int getSpreadBeanCount() {
        return spreadBeans.size();
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.banner_indicator;
    }

    private SpreadCountListener listener;

    public void setCountListener(SpreadCountListener listener) {
        this.listener = listener;
    }

    /**
     * The count is reported before notifyDataSetChanged, so a listener sees the new size before
     * the pages are rebuilt. The list is stored by reference, so later changes to the caller's
     * list show up in pages built afterwards.
     */
    public void setSpreadBeans(ArrayList<SpreadBean> newSpreadBeans) {
        spreadBeans = newSpreadBeans;
        if (listener != null) {
            listener.onCountChanged(newSpreadBeans.size());
        }
        notifyDataSetChanged();
    }

    /**
     * @return the spreadBeans
     */
    public ArrayList<SpreadBean> getSpreadBeans() {
        // A null list reads as a fresh empty list, so the modulo code below never meets null.
        return this.spreadBeans == null ? new ArrayList<SpreadBean>() : spreadBeans;
    }

    @Override
    public int getCount() {
        // A practically endless page count; wherever a bean is read, the index is reduced modulo
        // the list size.
        return Integer.MAX_VALUE;
    }

    @Override
    public Fragment getItem(int position) {
        NewsTopFragment newsTopFragment = new NewsTopFragment();
        newsTopFragment.setSpreadBeans(getSpreadBeans());
        newsTopFragment.setPosition(position);
        return newsTopFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The fragment manager may return a fragment it already holds for this position without
        // calling getItem, so the current list and position are set on it again.
        NewsTopFragment fragment = (NewsTopFragment) super.instantiateItem(container, position);
        fragment.setSpreadBeans(getSpreadBeans());
        fragment.setPosition(position);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages, which is how
        // a replaced list reaches pages already on screen.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (getSpreadBeans().size() != 0) {
            // With three beans, position 7 gives 7 % 3 = 1, which is the second bean's title. An
            // empty list yields "", which avoids a modulo by zero.
            return getSpreadBeans().get(position % getSpreadBeans().size()).getTitle();
        } else {
            return "";
        }
    }

    public static class NewsTopFragment extends Fragment {
        private String imageurl;
        private int position;
        private ArrayList<SpreadBean> spreadBeans;

        /**
         * @return the position
         */
        public int getPosition() {
            return this.position;
        }

        /**
         * @return the spreadBeans
         */
        public ArrayList<SpreadBean> getSpreadBeans() {
            return this.spreadBeans;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final MyNetworkImageView imageView = new MyNetworkImageView(getActivity());
            imageView.setDefaultImageResId(R.drawable.index_banner_default);
            imageView.setErrorImageResId(R.drawable.index_banner_default);
            imageView.setScaleType(ScaleType.FIT_XY);
            imageView.setOnClickListener(new NewsTopClickListener(this));
            if (getSpreadBeans() != null && getSpreadBeans().size() != 0) {
                // This uses the same wrap-around as the titles; with no beans the view keeps the
                // default image set above.
                imageurl = getSpreadBeans().get(getPosition() % getSpreadBeans().size()).getImage();
                imageView.setImageUrl(imageurl, ImageLoaderHelper.getImageLoader());
            }
            return imageView;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setSpreadBeans(ArrayList<SpreadBean> spreadBeans) {
            this.spreadBeans = spreadBeans;
        }
    }
}
