/*
 * Supplies pages for a ConvenientBanner carousel of PostersBean posters. createView builds a
 * full-page ImageView, and UpdateUI loads the poster image into it and binds a click. The click
 * logs a banner_ads analytics event titled with the poster and opens the poster's in-app URL
 * through ActivityUtil. Because the ImageView from createView is kept in a field, UpdateUI must
 * run on the same holder after createView.
 */
package cn.torsaza.golfmaster.teaching.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.teaching.bean.PostersBean;
import cn.torsaza.golfmaster.utils.ActivityUtil;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 滚动图片适配器
 */
public class TeachingPostersAdapter implements CBPageAdapter.Holder<PostersBean> {

	/**
	 * Set by createView and reused by every UpdateUI call on this holder.
	 */
	private ImageView imageView;

	@Override
	public View createView(Context context) {
		// 你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
		imageView = new ImageView(context);
		// FIT_XY stretches the poster to fill the page without keeping its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	@Override
	public void UpdateUI(final ViewGroup parent, int position,
			final PostersBean bean) {
		GlideImageLoader.create(imageView).loadImage(bean.getImage(), R.drawable.bg_default);

		// A new listener is bound on each update so the click always refers to the poster now
		// shown.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				// The event title is the poster title with a fixed prefix.
				map.put("title", "论坛_" + bean.getTitle());
				MobclickAgent.onEvent(parent.getContext(), "banner_ads", map);
				ActivityUtil.startViewIntent(parent.getContext(),
						bean.getApp_inner_url());
			}
		});
	}
}
