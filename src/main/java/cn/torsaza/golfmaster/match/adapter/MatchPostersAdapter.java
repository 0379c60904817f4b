/*
 * Supplies fragments for an endless carousel of MatchPosterBean posters. The page count is
 * Integer.MAX_VALUE, and each index is taken modulo the poster count to choose a poster.
 * setPosters swaps in a list, reports its size to an optional PosterCountListener and calls
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, that call recreates every
 * page, and instantiateItem hands reused fragments the current list. Each PosterFragment builds a
 * plain ImageView and fills it through the shared Volley image loader.
 */
package cn.torsaza.golfmaster.match.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.IconPagerAdapter;
import cn.torsaza.golfmaster.match.beans.MatchPosterBean;
import cn.master.volley.image.ImageLoaderHelper;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

public class MatchPostersAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    private ArrayList<MatchPosterBean> posters;
    public MatchPostersAdapter(FragmentManager fm) {
        super(fm);
        // countListener is not set yet, so no callback fires for this empty starting list.
        setPosters(new ArrayList<MatchPosterBean>());
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.banner_indicator;
    }

    /**
     * @return the posters
     */
    public ArrayList<MatchPosterBean> getPosters() {
        // A null list is lazily replaced with an empty one, so getItem and getPageTitle can call
        // size() without checks.
        if (posters == null) {
            posters = new ArrayList<MatchPosterBean>();
        }
        return posters;
    }


    private PosterCountListener countListener;
    public void setCountListener(PosterCountListener countListener){
        this.countListener = countListener;
    }

    /**
     * @param posters the posters to set
     */
    public void setPosters(ArrayList<MatchPosterBean> posters) {
        // The list is stored by reference, and the same list object is shared by every page
        // fragment built afterwards.
        this.posters = posters;
        if(countListener != null)
            countListener.onCountChanged(posters.size());
        notifyDataSetChanged();
    }

    public int getPosterCount() {
        // Unlike getPosters, this reads the field directly and returns 0 for null without creating
        // a list.
        return posters != null ? posters.size() : 0;
    }

    @Override
    public int getCount() {
        // The returned count is Integer.MAX_VALUE whether or not posters exist, which gives the
        // carousel its endless range.
        int count = Integer.MAX_VALUE;
        if (posters != null && posters.size() > 0) {
           posters.size();
        }
        return count;

    }

    @Override
    public Fragment getItem(int position) {
        PosterFragment tempFragment = new PosterFragment();
        tempFragment.setData(getPosters());
        tempFragment.setPosition(position);
        return tempFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page kept by the fragment manager gets the current list again before it is rebuilt.
        PosterFragment fragment = (PosterFragment) super.instantiateItem(container, position);
        fragment.setData(getPosters());
        fragment.setPosition(position);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged, so new posters
        // appear on pages already visible.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (getPosters().size() != 0) {
            // With 4 posters, page 10 shows the name of poster 10 % 4 = 2. With no posters it
            // returns "" rather than taking a modulo by zero.
            return getPosters().get(position % getPosters().size()).getName();
        } else {
            return "";
        }
    }

    public static class PosterFragment extends Fragment {
        private ArrayList<MatchPosterBean> data;
        private int position;
        private String imageurl;

        /**
         * @return the data
         */
        public ArrayList<MatchPosterBean> getData() {
            if (data == null) {
                data = new ArrayList<MatchPosterBean>();
            }
            return data;
        }

        /**
         * @return the position
         */
        public int getPosition() {
            return position;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(R.drawable.match_poster_default);
            imageView.setScaleType(ScaleType.FIT_XY);
            // A page gets a click listener only when posters exist, so taps on the placeholder do
            // nothing.
            if (getData() != null && getData().size() > 0) {
                imageView.setOnClickListener(new PosterClickListener(this));
            }
            if (getData() != null && getData().size() != 0) {
                MatchPosterBean posterBean = getData().get(getPosition() % getData().size());
                imageurl = posterBean.getPoster();
                // getImageListener shows match_poster_default both while the image loads and if
                // loading fails.
                ImageLoaderHelper.getImageLoader().get(imageurl, ImageLoader.getImageListener(imageView, R.drawable.match_poster_default, R.drawable.match_poster_default));
            }
            return imageView;
        }

        /**
         * @param data the data to set
         */
        public void setData(ArrayList<MatchPosterBean> data) {
            this.data = data;
        }

        /**
         * @param position the position to set
         */
        public void setPosition(int position) {
            this.position = position;
        }



    }
}
