/*
 * Shows each banner item as a stretched image and turns a tap on it into navigation chosen by the
 * item's type. createView builds the ImageView that UpdateUI later fills with the image and wires
 * for clicks, and the field carries that view between the two calls. On a tap the subclass's
 * umengEvent hook runs first with the bean, then the item's type and uuid pick which screen to
 * start from the parent's context. The title passed along prefers the next-page title over the
 * plain title.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import cn.torsaza.golfmaster.shop.bean.IndexType;
import cn.torsaza.golfmaster.shop.bean.ShopBannerBean;
import cn.torsaza.golfmaster.utils.ActivityUtil;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.sunfusheng.glideimageview.GlideImageLoader;

/**
 * Subclasses supply only umengEvent; image loading and the choice of destination per type are
 * fixed here.
 */
public abstract class ShopBannerAdapter implements CBPageAdapter.Holder<ShopBannerBean> {

    /**
     * Set by createView and read by UpdateUI, so UpdateUI must run after createView on the same
     * instance.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the page on both axes without keeping its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(final ViewGroup data, int position, final ShopBannerBean bean) {
        // bg_default is shown while the image URL loads.
        GlideImageLoader.create(imageView).loadImage(bean.getImage(), R.drawable.bg_default);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                String title = bean.getNext_page_title();
                // TextUtils.isEmpty treats null and "" alike, so a next-page title of "" with
                // title "Drivers" yields "Drivers".
                if (TextUtils.isEmpty(title)) {
                    title = bean.getTitle();
                }
                // Reported before the type checks, so taps on items with no type or an unmatched
                // type are still reported.
                umengEvent(bean);
                IndexType type = bean.getType();
                String uuid = bean.getUuid();
                if (type == null) return;
                switch (type) {
                    case product:
                        // A product needs a uuid; without one the tap opens nothing.
                        if (uuid == null) return;
                        Intent intent_product_detail = new Intent(data.getContext(), ProductDetailsActivity.class);
                        intent_product_detail.putExtra("uuid", uuid);
                        data.getContext().startActivity(intent_product_detail);
                        break;
                    case brand:
                        // A brand with a uuid opens that brand's list with its uuid and title;
                        // without one it opens the general brand screen.
                        if (uuid != null) {
                            Intent intent_branch_detail = new Intent(data.getContext(), BrandListActivity.class);
                            intent_branch_detail.putExtra("uuid", uuid);
                            intent_branch_detail.putExtra("title", title);
                            data.getContext().startActivity(intent_branch_detail);
                        } else {
                            Intent intent_branch = new Intent(data.getContext(), BrandActivity.class);
                            data.getContext().startActivity(intent_branch);
                        }
                        break;
                    case web:
                        ActivityUtil.startViewIntent(data.getContext(), bean.getUrl());
                        break;
                    case category:
                        if (uuid == null) return;
                        Intent intent_category = new Intent(data.getContext(), SubCategoryActivity.class);
                        // The category screen receives a CategoryBean under "bean" built from the
                        // chosen title and the uuid, not separate extras.
                        CategoryBean category = new CategoryBean();
                        category.setName(title);
                        category.setUuid(uuid);
                        intent_category.putExtra("bean", category);
                        data.getContext().startActivity(intent_category);
                        break;
                    case detail:
                        if (uuid == null) return;
                        Intent intent = new Intent(data.getContext(), AmbryActivity.class);
                        intent.putExtra("uuid", uuid);
                        intent.putExtra("title", title);
                        data.getContext().startActivity(intent);
                        break;
                    // Unmatched types open nothing; the event has already been reported above.
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Called on every tap of a non-null bean, before the type is checked.
     */
    public abstract void umengEvent(ShopBannerBean bean);

}
