/*
 * Supplies fragments for an endless sponsor carousel: there are Integer.MAX_VALUE pages, and each
 * index maps to a SponsorBean by taking it modulo the sponsor count. setSponsors copies new
 * entries into the single list the adapter created, so every fragment holding that list reads the
 * new contents. It then reports the count to the SponsorCountListener and calls
 * notifyDataSetChanged. Unlike the other carousels, it keeps the base getItemPosition and
 * instantiateItem.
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
import cn.torsaza.golfmaster.match.beans.SponsorBean;
import cn.master.volley.image.ImageLoaderHelper;
import cn.torsaza.golfmaster.view.MyNetworkImageView;

import java.util.ArrayList;

public class SponsorsAdapter extends FragmentPagerAdapter implements IconPagerAdapter{

    private ArrayList<SponsorBean> sponsors;

    public SponsorsAdapter(FragmentManager fm) {
        super(fm);
        this.sponsors = new ArrayList<SponsorBean>();
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.banner_indicator;
    }


    public ArrayList<SponsorBean> getSponsors() {
        if (sponsors == null) {
            sponsors = new ArrayList<SponsorBean>();
        }
        return sponsors;
    }


    private SponsorCountListener countListener;
    public void setCountListener(SponsorCountListener countListener){
        this.countListener = countListener;
    }
    /**
     * @param newSponsors the sponsors to set
     */
    public void setSponsors(ArrayList<SponsorBean> newSponsors) {
        // The list is cleared and refilled in place instead of being replaced, so fragments
        // already holding it see the new sponsors. Passing the adapter's own list here empties it
        // before the copy runs.
        sponsors.clear();
        sponsors.addAll(newSponsors);
        // countListener is used without a null check, so setCountListener has to run before the
        // first setSponsors.
        countListener.onCountChanged(newSponsors.size());
        notifyDataSetChanged();
    }

    public int getSponsorCount() {
        return sponsors != null ? sponsors.size() : 0;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Fragment getItem(int position) {
        SponsoresFragment fragment = new SponsoresFragment();
        fragment.setData(getSponsors());
        fragment.setPosition(position);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (getSponsors().size() == 0) {
            // With no sponsors this returns null, not "".
            return null;
        } else {
            // With 5 sponsors, page 12 uses sponsor 12 % 5 = 2.
            SponsorBean sponsorBean = getSponsors().get(position % getSponsors().size());
            return sponsorBean.getName();
        }
    }


    public static class SponsoresFragment extends Fragment {
        private ArrayList<SponsorBean> data;
        private int position;

        /**
         * @return the data
         */
        public ArrayList<SponsorBean> getData() {
            // data stays null until setData runs, which getItem always calls; onCreateView checks
            // for null as well.
            return this.data;
        }

        /**
         * @return the position
         */
        public int getPosition() {
            return this.position;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            MyNetworkImageView imageView = new MyNetworkImageView(getActivity());
            imageView.setDefaultImageResId(R.drawable.organizers_default);
            imageView.setErrorImageResId(R.drawable.organizers_default);
            // CENTER_CROP fills the page and crops the overflow, where the other carousels stretch
            // the image with FIT_XY.
            imageView.setScaleType(ScaleType.CENTER_CROP);
            // The click listener is attached even when there is no data, unlike on the poster
            // pages.
            imageView.setOnClickListener(new SponsorClickListener(this));
            if (getData() != null && getData().size() != 0) {
                String url = getData().get(getPosition() % getData().size()).getImage();
                imageView.setImageUrl(url, ImageLoaderHelper.getImageLoader());
            }
            return imageView;
        }

        /**
         * @param data the data to set
         */
        public void setData(ArrayList<SponsorBean> data) {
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
