/*
 * Shows one home-page ad banner image for an IndexAdBean passed in the fragment arguments under
 * the key "bean", and opens the ad's target through DataModel.intentData when tapped. The inflated
 * view is kept in a field, so later onCreateView calls return the same view instead of building a
 * new one.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.IndexAdBean;
import cn.torsaza.golfmaster.shop.model.DataModel;
import cn.master.volley.commons.VolleyHelper;

import com.android.volley.toolbox.NetworkImageView;

public class IndexAdvertisingDataFragment extends Fragment {

	private View view;

	private NetworkImageView imageView;

	private IndexAdBean bean;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		if (view == null) {
			// The layout is inflated with a null root, so it is not attached here, and the
			// fragment's container attaches it later.
			view = inflater.inflate(R.layout.fragment_index_banner, null);
			imageView = (NetworkImageView) view.findViewById(R.id.imageView);
			imageView.setDefaultImageResId(R.drawable.bg_sponsor_default);
			imageView.setErrorImageResId(R.drawable.bg_sponsor_default);
			// Without arguments or a bean, the default image stays and no click listener is set.
			if (getArguments() == null) {
				return view;
			}
			setBean((IndexAdBean) getArguments().getSerializable("bean"));
			if (getBean() == null) {
				return view;
			}

			imageView.setImageUrl(getBean().getImage(),
					VolleyHelper.getImageLoader());
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The bean is read again at click time, so a later setBean, including
					// setBean(null), changes or disables the click.
					if (getBean() != null) {
						DataModel.intentData(getActivity(), bean.getType(),
								bean.getUuid(), bean.getNext_page_title(),
								bean.getUrl());
					}
				}
			});
		} else {
			// Reused view: detach it from its old parent before returning it
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
		return view;
	}

	public IndexAdBean getBean() {
		return bean;
	}

	public void setBean(IndexAdBean bean) {
		this.bean = bean;
	}

}
