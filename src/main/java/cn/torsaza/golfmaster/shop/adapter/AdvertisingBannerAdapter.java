/*
 * Supplies each page of a ConvenientBanner carousel of shop ads: createView builds a stretched
 * ImageView, and UpdateUI loads the ad image into it and installs a click handler. Both methods
 * share the imageView field, so UpdateUI works on the view most recently returned by createView.
 * On click, the handler logs an analytics event, then picks a target screen from the ad's
 * IndexType and passes along its uuid and a display title.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.AmbryActivity;
import cn.torsaza.golfmaster.shop.activity.BrandActivity;
import cn.torsaza.golfmaster.shop.activity.BrandListActivity;
import cn.torsaza.golfmaster.shop.activity.ProductDetailsActivity;
import cn.torsaza.golfmaster.shop.activity.SubCategoryActivity;
import cn.torsaza.golfmaster.shop.bean.CategoryBean;
import cn.torsaza.golfmaster.shop.bean.IndexAdBean;
import cn.torsaza.golfmaster.shop.bean.IndexType;
import cn.torsaza.golfmaster.utils.ActivityUtil;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AdvertisingBannerAdapter implements CBPageAdapter.Holder<IndexAdBean> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the page in both directions, ignoring its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(final ViewGroup parent, int position, final IndexAdBean data) {
        // bg_default shows as the placeholder while Glide loads the image URL.
        GlideImageLoader.create(imageView).loadImage(data.getImage(), R.drawable.bg_default);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = data.getNext_page_title();
                // The next-page title wins; an ad with a null or empty one falls back to its own
                // title, and that choice is what the target screen receives.
                if(title == null || "".equals(title)) title = data.getTitle();
                Map<String, String> stringStringMap = new HashMap<>();
                // The event label is a fixed prefix followed by the ad's own title, not the chosen
                // display title.
                stringStringMap.put("title", "商城首页广告_" + data.getTitle());
                // The event is sent before the type check, so every click is counted even when the
                // ad has no type and opens nothing.
                MobclickAgent.onEvent(parent.getContext(), "banner_ads", stringStringMap);
                IndexType type = data.getType();
                String uuid = data.getUuid();
                if(type == null) return;
                switch (type) {
                    case detail:
                        // Detail, category and product ads need a uuid; with none, the click does
                        // nothing beyond logging.
                        if (uuid == null) break;
                        Intent intent2 = new Intent(parent.getContext(), AmbryActivity.class);
                        intent2.putExtra("uuid", uuid);
                        intent2.putExtra("title", title);
                        parent.getContext().startActivity(intent2);
                        break;
                    case category:
                        if (uuid == null) break;
                        Intent intent1 = new Intent(parent.getContext(), SubCategoryActivity.class);
                        // The category screen takes a CategoryBean rather than separate extras, so
                        // one is built from the uuid and the chosen title.
                        CategoryBean categoryBean = new CategoryBean();
                        categoryBean.setName(title);
                        categoryBean.setUuid(uuid);
                        intent1.putExtra("bean", categoryBean);
                        parent.getContext().startActivity(intent1);
                        break;
                    case product:
                        if (uuid == null) break;
                        Intent intent3 = new Intent(parent.getContext(), ProductDetailsActivity.class);
                        intent3.putExtra("uuid", uuid);
                        parent.getContext().startActivity(intent3);
                        break;
                    case brand:
                        // A brand ad with no uuid opens the general brand screen; with one, it
                        // opens the list for that brand with its title.
                        if (uuid == null) {
                            Intent intent5 = new Intent(parent.getContext(), BrandActivity.class);
                            parent.getContext().startActivity(intent5);
                        } else {
                            Intent intent4 = new Intent(parent.getContext(), BrandListActivity.class);
                            intent4.putExtra("uuid", uuid);
                            intent4.putExtra("title", title);
                            parent.getContext().startActivity(intent4);
                        }
                        break;
                    case web:
                        // Web ads use only the URL and ignore both uuid and title.
                        ActivityUtil.startViewIntent(parent.getContext(), data.getUrl());
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
