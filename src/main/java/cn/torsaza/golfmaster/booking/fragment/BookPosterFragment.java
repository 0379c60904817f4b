/*
 * Shows one banner's image and passes taps to a BannerClickListener built with this fragment. The
 * banner must be set through setBannerBean before the view is first created. The inflated view is
 * cached and reused on later onCreateView calls.
 */
package cn.torsaza.golfmaster.booking.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.BannerBean;
import cn.master.volley.image.ImageLoaderHelper;

import com.android.volley.toolbox.NetworkImageView;

public class BookPosterFragment extends Fragment {
	BannerBean bannerBean;
	private View view;
	private NetworkImageView niv_content;

	/**
	 * @return the bannerBean
	 */
	public BannerBean getBannerBean() {
		return bannerBean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and bound only once; later calls return the cached view.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_book_poster, null);
			niv_content = (NetworkImageView) view.findViewById(R.id.niv_content);
			niv_content.setDefaultImageResId(R.drawable.u428);
			niv_content.setErrorImageResId(R.drawable.u428);
			// Without a banner the view keeps its placeholder and gets no click listener. Because
			// the view is cached, setting a banner afterwards does not update it.
			if (bannerBean == null) {
				return view;
			}
			niv_content.setImageUrl(bannerBean.getImage(), ImageLoaderHelper.getImageLoader());
			niv_content.setOnClickListener(new BannerClickListener(this));
		} else {
			// A view can have only one parent, so the cached view is detached from its old
			// container before it is returned again.
			if (view.getParent() != null)
				((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}
	

	/**
	 * @param bannerBean the bannerBean to set
	 */
	public void setBannerBean(BannerBean bannerBean) {
		this.bannerBean = bannerBean;
	}

}
