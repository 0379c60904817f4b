/*
 * Builds one banner page per MatchPosterBean for a carousel. createView makes a stretched
 * ImageView, and UpdateUI loads the poster into it with a default placeholder and makes a tap open
 * the poster's URL. Subclasses supply umengEvent, which runs just before the link opens.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.tournament.bean.MatchPosterBean;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.master.util.utils.StringUtil;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.sunfusheng.glideimageview.GlideImageLoader;

public abstract class MatchBannerAdapter implements CBPageAdapter.Holder<MatchPosterBean> {
	/**
	 * Set by createView and read by UpdateUI, so createView has to run first for the view that
	 * UpdateUI binds.
	 */
	private ImageView imageView;

	public abstract void umengEvent(MatchPosterBean data);

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	@Override
	public void UpdateUI(final ViewGroup parent, int position, final MatchPosterBean data) {
		GlideImageLoader.create(imageView).loadImage(data.getImage(), R.drawable.bg_default);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A poster with a null or empty URL ignores taps: no analytics event and no
				// navigation.
				if (StringUtil.isNullOrEmpty(data.getUrl())) {
					return;
				}
				umengEvent(data);
				ActivityUtil.startViewIntent(parent.getContext(), data.getUrl());
			}
		});
	}

}
