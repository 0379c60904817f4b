/*
 * Shows one banner image in a fragment. On the first view creation it inflates the image layout,
 * reads a serialized BannerBean from the "bean" argument, loads its image URL through the shared
 * Volley image loader and attaches a click listener built with this fragment. Later calls reuse
 * the cached view after detaching it from its old parent.
 */
package cn.torsaza.golfmaster.golfvote.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.master.volley.image.ImageLoaderHelper;

import com.android.volley.toolbox.NetworkImageView;

public class BannerFragment extends Fragment{

	private View view;
	private NetworkImageView imageView;

	private BannerBean bean;

	public BannerBean getBean() {
		return bean;
	}

	public void setBean(BannerBean bean) {
		this.bean = bean;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.view_image, null);
			imageView = (NetworkImageView) view.findViewById(R.id.fragment_show_header_viewpager_item_image);
			imageView.setDefaultImageResId(R.drawable.bg_small_rectangle_gray);
			imageView.setErrorImageResId(R.drawable.bg_small_rectangle_gray);

			Bundle bundle = getArguments();
			// With no arguments or no bean, the view keeps the gray placeholder and gets no click
			// listener.
			if (bundle == null) {
				return view;
			}

			setBean((BannerBean) bundle.getSerializable("bean"));

			if (getBean() == null) {
				return view;
			}

			imageView.setImageUrl(getBean().getImage(), ImageLoaderHelper.getImageLoader());
			imageView.setOnClickListener(new BannerClickListener(this));

		} else {
			// 已创建的视图复用前先从原父布局移除
			if (view.getParent() != null) {
				(((ViewGroup) view.getParent())).removeView(view);
			}

		}
		return view;
	}
}
