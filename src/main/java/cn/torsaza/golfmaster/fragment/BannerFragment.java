/*
 * Shows a single banner image for a pager page, taken from the BannerBean stored under the "bean"
 * argument, falling back to a default drawable while loading, on error, or when no bean is given.
 * The view is built once per fragment instance and returned again on later onCreateView calls. A
 * click listener built with this fragment is attached only when a bean is present.
 */
package cn.torsaza.golfmaster.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.master.volley.image.ImageLoaderHelper;

import com.android.volley.toolbox.NetworkImageView;

public class BannerFragment extends Fragment {
	private NetworkImageView imageView;
	private BannerBean bean;
	private View view;

	public BannerBean getBean() {
		return bean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a repeat call the cached view may still be attached to the old container, so it is
		// detached before being returned; adding it to a new parent while it has one would throw.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_banner, null);
			imageView = (NetworkImageView) view.findViewById(R.id.banner_image_view);
			imageView.setDefaultImageResId(R.drawable.default_banner_img);
			imageView.setErrorImageResId(R.drawable.default_banner_img);
			if (getArguments() != null) {
				setBean((BannerBean) getArguments().getSerializable("bean"));
				if (getBean() != null) {
					imageView.setImageUrl(getBean().getImage(), ImageLoaderHelper.getImageLoader());
					imageView.setOnClickListener(new BannerClickListener(this));
				}
			}
		} else {
			if (view.getParent() != null)
				((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	public void setBean(BannerBean bean) {
		this.bean = bean;
	}

}
