/*
 * Builds and binds one banner page. createView makes a stretched ImageView that this instance
 * keeps, and UpdateUI loads the banner image into it. A tap then opens the banner's in-app link,
 * after the subclass has recorded the click.
 */
package cn.torsaza.golfmaster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.BannerBean;
import cn.torsaza.golfmaster.utils.ActivityUtil;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.sunfusheng.glideimageview.GlideImageLoader;

/**
 * 文件描述：自定义首页中轮播广告栏的适配器
 */
public abstract class BannersAdapter implements CBPageAdapter.Holder<BannerBean> {
    /**
     * Only createView sets this, so UpdateUI on the same instance must run after createView.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(final ViewGroup parent, int position, final BannerBean data) {
        if (data == null) {
            return;
        }

        GlideImageLoader.create(imageView).loadImage(data.getImage(), R.drawable.bg_default);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Banners without an in-app link ignore taps and record no event.
                if (data.getApp_inner_url() == null) {
                    return;
                }
                umengEvent(data);
                ActivityUtil.startViewIntent(parent.getContext(), data.getApp_inner_url());
            }
        });
    }

    /** 点击轮播广告栏的友盟统计事件 */
    public abstract void umengEvent(BannerBean info);


}
