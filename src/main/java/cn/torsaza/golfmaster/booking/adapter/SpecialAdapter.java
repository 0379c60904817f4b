/*
 * Page holder for a banner carousel of special offers. createView makes a full-bleed ImageView and
 * keeps it in a field. UpdateUI loads the offer's image into it, passing bg_default, and opens the
 * offer's in-app URL when tapped. Each holder serves one page, so createView must run before
 * UpdateUI on the same instance.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.CourseInfoBean;
import cn.torsaza.golfmaster.utils.ActivityUtil;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.sunfusheng.glideimageview.GlideImageLoader;

public class SpecialAdapter implements CBPageAdapter.Holder<CourseInfoBean.Special_offers> {
	private ImageView imageView;

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		// FIT_XY stretches the image to fill the view whatever its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	@Override
	public void UpdateUI(final ViewGroup parent, int position, final CourseInfoBean.Special_offers data) {
		GlideImageLoader.create(imageView).loadImage(data.getImage(), R.drawable.bg_default);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.startSchemeIntent(parent.getContext(), data.getApp_inner_url());
			}
		});
	}
}
