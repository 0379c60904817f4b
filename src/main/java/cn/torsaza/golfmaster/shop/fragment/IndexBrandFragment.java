/*
 * Shows the shop index's brand block and hot-product block, and turns taps on their tiles into
 * navigation. onActivityCreated calls initView, which sizes both blocks to the screen width, looks
 * up the eight brand images, ten product images and four header texts, and routes every tile and
 * "more" row to onClick. A host later passes an IndexBean to initData, which fills the titles and
 * images and keeps the promotion, special and product lists in fields. onClick reads those same
 * lists by slot index, logs an analytics event and asks DataModel to open the matching screen, so
 * initData must come before any tap can lead anywhere.
 */
package cn.torsaza.golfmaster.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.BrandActivity;
import cn.torsaza.golfmaster.shop.bean.IndexBean;
import cn.torsaza.golfmaster.shop.bean.IndexBrandBean;
import cn.torsaza.golfmaster.shop.bean.IndexPromotionBean;
import cn.torsaza.golfmaster.shop.bean.IndexSpecialBean;
import cn.torsaza.golfmaster.shop.bean.IndexType;
import cn.torsaza.golfmaster.shop.bean.ProductBean;
import cn.torsaza.golfmaster.shop.model.DataModel;
import cn.torsaza.golfmaster.shop.view.ScaleMiddleImageView;
import cn.torsaza.golfmaster.utils.ScreenUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener itself so that one onClick can tell every tile and "more" row apart
 * by view id, instead of one listener object per view.
 */
public class IndexBrandFragment extends Fragment implements View.OnClickListener {

    /**
     * Its height comes from initView, computed from the screen width, not from the layout file.
     */
    private LinearLayout layout_brand;//品牌包height392
    /**
     * Slots 1 to 4 show the first four promotions and slots 5 to 8 the first four specials;
     * initData fills them and onClick reads the same index from the matching list.
     */
    private ScaleMiddleImageView image_brand1;
    private ScaleMiddleImageView image_brand2;
    private ScaleMiddleImageView image_brand3;
    private ScaleMiddleImageView image_brand4;
    private ScaleMiddleImageView image_brand5;
    private ScaleMiddleImageView image_brand6;
    private ScaleMiddleImageView image_brand7;
    private ScaleMiddleImageView image_brand8;
    private TextView tv_brand_title;
    private TextView tv_brand_more;

    /**
     * Sized in initView like the brand block, but with a 480/640 ratio of the screen width.
     */
    private LinearLayout layout_product;//商品height480
    /**
     * Ten product slots; slot n shows the hot product at index n-1 of hotProductBeans.
     */
    private ScaleMiddleImageView image_product1;
    private ScaleMiddleImageView image_product2;
    private ScaleMiddleImageView image_product3;
    private ScaleMiddleImageView image_product4;
    private ScaleMiddleImageView image_product5;
    private ScaleMiddleImageView image_product6;
    private ScaleMiddleImageView image_product7;
    private ScaleMiddleImageView image_product8;
    private ScaleMiddleImageView image_product9;
    private ScaleMiddleImageView image_product10;
    private TextView tv_hot_product_title;
    private TextView tv_hot_product_more;

    /**
     * The bean last passed to initData; onClick reads the brand and hot-product sections from it
     * for the two "more" rows, and it stays null until initData runs.
     */
    private IndexBean indexBean;
    /**
     * Cached by initData so that onClick can map a tapped slot back to its bean; each may be null
     * when the bean lacks that list.
     */
    private ArrayList<IndexPromotionBean> indexPromotionBeans;
    private ArrayList<IndexSpecialBean> indexSpecialBeans;
    private ArrayList<ProductBean> hotProductBeans;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout parameters on the layout file's root element are
        // not applied; initView sets the sizes of the two inner blocks in code.
        return inflater.inflate(R.layout.fragment_index_brand, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned, so getView() is the inflated layout; initData
        // depends on the view fields assigned here.
        initView(getView());
    }

    private void initView(View view) {
        // Scales a block 392 high on a 640-wide design to the real screen width; multiplying
        // before dividing keeps integer precision, e.g. 1080 * 392 = 423360, / 640 = 661 pixels.
        int height392 = ScreenUtil.getScreenWidth() * 392 / 640;
        layout_brand = (LinearLayout) view.findViewById(R.id.layout_brand);
        // Width fills the parent and only the height is fixed, so the block keeps its 392:640
        // ratio to the screen width.
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height392);
        layout_brand.setLayoutParams(lp);

        // Same scaling for the product block: a 1080-pixel-wide screen gives 1080 * 480 / 640 =
        // 810 pixels.
        int height480 = ScreenUtil.getScreenWidth() * 480 / 640;
        layout_product = (LinearLayout) view.findViewById(R.id.layout_product);
        // lp is reassigned to a new params object; the brand block keeps its own instance.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height480);
        layout_product.setLayoutParams(lp);

        tv_brand_title = (TextView) view.findViewById(R.id.tv_brand_title);
        // The four header texts are filled from the bean's titles and "more" labels in initData.
        tv_brand_more = (TextView) view.findViewById(R.id.tv_brand_more);
        tv_hot_product_title = (TextView) view.findViewById(R.id.tv_hot_product_title);
        tv_hot_product_more = (TextView) view.findViewById(R.id.tv_hot_product_more);
        // These image fields are only written by initData; clicks are taken by the views with the
        // layout_brandN and layout_productN ids below, not by the images.
        image_brand1 = (ScaleMiddleImageView) view.findViewById(R.id.image_brand1);
        image_brand2 = (ScaleMiddleImageView) view.findViewById(R.id.image_brand2);
        image_brand3 = (ScaleMiddleImageView) view.findViewById(R.id.image_brand3);
        image_brand4 = (ScaleMiddleImageView) view.findViewById(R.id.image_brand4);
        image_brand5 = (ScaleMiddleImageView) view.findViewById(R.id.image_brand5);
        image_brand6 = (ScaleMiddleImageView) view.findViewById(R.id.image_brand6);
        image_brand7 = (ScaleMiddleImageView) view.findViewById(R.id.image_brand7);
        image_brand8 = (ScaleMiddleImageView) view.findViewById(R.id.image_brand8);
        image_product1 = (ScaleMiddleImageView) view.findViewById(R.id.image_product1);
        image_product2 = (ScaleMiddleImageView) view.findViewById(R.id.image_product2);
        image_product3 = (ScaleMiddleImageView) view.findViewById(R.id.image_product3);
        image_product4 = (ScaleMiddleImageView) view.findViewById(R.id.image_product4);
        image_product5 = (ScaleMiddleImageView) view.findViewById(R.id.image_product5);
        image_product6 = (ScaleMiddleImageView) view.findViewById(R.id.image_product6);
        image_product7 = (ScaleMiddleImageView) view.findViewById(R.id.image_product7);
        image_product8 = (ScaleMiddleImageView) view.findViewById(R.id.image_product8);
        image_product9 = (ScaleMiddleImageView) view.findViewById(R.id.image_product9);
        image_product10 = (ScaleMiddleImageView) view.findViewById(R.id.image_product10);
        // Every clickable view shares this fragment as its listener and onClick tells them apart
        // by id, so a new tile needs both a registration here and a case in onClick.
        view.findViewById(R.id.layout_more_brand).setOnClickListener(this);
        view.findViewById(R.id.layout_brand1).setOnClickListener(this);
        view.findViewById(R.id.layout_brand2).setOnClickListener(this);
        view.findViewById(R.id.layout_brand3).setOnClickListener(this);
        view.findViewById(R.id.layout_brand4).setOnClickListener(this);
        view.findViewById(R.id.layout_brand5).setOnClickListener(this);
        view.findViewById(R.id.layout_brand6).setOnClickListener(this);
        view.findViewById(R.id.layout_brand7).setOnClickListener(this);
        view.findViewById(R.id.layout_brand8).setOnClickListener(this);
        view.findViewById(R.id.layout_more_product).setOnClickListener(this);
        view.findViewById(R.id.layout_product1).setOnClickListener(this);
        view.findViewById(R.id.layout_product2).setOnClickListener(this);
        view.findViewById(R.id.layout_product3).setOnClickListener(this);
        view.findViewById(R.id.layout_product4).setOnClickListener(this);
        view.findViewById(R.id.layout_product5).setOnClickListener(this);
        view.findViewById(R.id.layout_product6).setOnClickListener(this);
        view.findViewById(R.id.layout_product7).setOnClickListener(this);
        view.findViewById(R.id.layout_product8).setOnClickListener(this);
        view.findViewById(R.id.layout_product9).setOnClickListener(this);
        view.findViewById(R.id.layout_product10).setOnClickListener(this);

    }

    /**
     * Binds one IndexBean onto the views looked up in initView; indexBean must be non-null and
     * initView must have run, since both are dereferenced without a check. Calling it again
     * rebinds from the new bean.
     */
    public void initData(IndexBean indexBean) {
        this.indexBean = indexBean;
        IndexBrandBean indexBrandBean = indexBean.getBrand();
        // With no brand section, the brand block is skipped and left unbound.
        if (indexBrandBean != null) {
            // When this branch is skipped, indexPromotionBeans and indexSpecialBeans keep their
            // values from any earlier initData call, and onClick keeps reading them.
            tv_brand_title.setText(indexBrandBean.getTitle());
            tv_brand_more.setText(indexBrandBean.getMore());
            // Kept in a field, not just a local, because onClick resolves brand slots 1 to 4 by
            // indexing this list.
            indexPromotionBeans = indexBrandBean.getPromotions();
            if (indexPromotionBeans != null) {
                // Each slot is filled only if the list reaches it: with 2 promotions, brand1 and
                // brand2 get images, brand3 and brand4 keep whatever they showed before, and a
                // fifth or later promotion is never shown.
                if (indexPromotionBeans.size() > 0) image_brand1.setImageUrl(indexPromotionBeans.get(0).getImage());
                if (indexPromotionBeans.size() > 1) image_brand2.setImageUrl(indexPromotionBeans.get(1).getImage());
                if (indexPromotionBeans.size() > 2) image_brand3.setImageUrl(indexPromotionBeans.get(2).getImage());
                if (indexPromotionBeans.size() > 3) image_brand4.setImageUrl(indexPromotionBeans.get(3).getImage());
            }
            // Specials take the second four brand slots, so special 0 goes to image_brand5, not
            // image_brand1.
            indexSpecialBeans = indexBrandBean.getSpecials();
            if (indexSpecialBeans != null) {
                if (indexSpecialBeans.size() > 0) image_brand5.setImageUrl(indexSpecialBeans.get(0).getImage());
                if (indexSpecialBeans.size() > 1) image_brand6.setImageUrl(indexSpecialBeans.get(1).getImage());
                if (indexSpecialBeans.size() > 2) image_brand7.setImageUrl(indexSpecialBeans.get(2).getImage());
                if (indexSpecialBeans.size() > 3) image_brand8.setImageUrl(indexSpecialBeans.get(3).getImage());
            }
        }
        // Each section is bound only when it is present.
        if (indexBean.getHot_products() != null) {
            tv_hot_product_title.setText(indexBean.getHot_products().getTitle());
            tv_hot_product_more.setText(indexBean.getHot_products().getMore());
            // Cached for onClick's product cases, which read indexes 0 to 9.
            hotProductBeans = indexBean.getHot_products().getProducts();
            if (hotProductBeans != null) {
                // Ten slots are filled in order as far as the list goes; e.g. 7 products fill
                // image_product1 to image_product7 and leave 8 to 10 unchanged.
                if (hotProductBeans.size() > 0) image_product1.setImageUrl(hotProductBeans.get(0).getImage());
                if (hotProductBeans.size() > 1) image_product2.setImageUrl(hotProductBeans.get(1).getImage());
                if (hotProductBeans.size() > 2) image_product3.setImageUrl(hotProductBeans.get(2).getImage());
                if (hotProductBeans.size() > 3) image_product4.setImageUrl(hotProductBeans.get(3).getImage());
                if (hotProductBeans.size() > 4) image_product5.setImageUrl(hotProductBeans.get(4).getImage());
                if (hotProductBeans.size() > 5) image_product6.setImageUrl(hotProductBeans.get(5).getImage());
                if (hotProductBeans.size() > 6) image_product7.setImageUrl(hotProductBeans.get(6).getImage());
                if (hotProductBeans.size() > 7) image_product8.setImageUrl(hotProductBeans.get(7).getImage());
                if (hotProductBeans.size() > 8) image_product9.setImageUrl(hotProductBeans.get(8).getImage());
                if (hotProductBeans.size() > 9) image_product10.setImageUrl(hotProductBeans.get(9).getImage());
            }
        }
    }

    /**
     * Resolves the tapped view id to a target type, uuid, title and url, logs an analytics event,
     * then opens the target through DataModel. The two "more" rows navigate and return inside the
     * switch; the tile cases break out to the shared intentData call at the end.
     */
    @Override
    public void onClick(View v) {
        // These start null and only the matching case sets them; a view id with no case leaves
        // type null, so nothing opens.
        String uuid = null;
        IndexType type = null;
        String url = null;
        String next_page_title = null;
        // Any exception in the switch, such as a null indexBean before initData or a tile whose
        // list is null or shorter than its slot, is caught below and ends the click with no
        // navigation.
        try {
            switch (v.getId()) {
                case R.id.layout_more_brand:
                    // Without a brand section the row does nothing, not even the analytics event.
                    if (indexBean.getBrand() == null) return;
                    Map<String,String> map = new HashMap<String,String>();
                    // The "mall" event carries one attribute, the section label as key and what
                    // was tapped as value; the tile cases below reuse the section key with the
                    // tile's title as value.
                    map.put("当季爆款","更多品牌");
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    // A brand section with no item type falls back to BrandActivity instead of a
                    // typed "more" page.
                    if (indexBean.getBrand().getItem_type() == null) {
                        // Returns at once so the typed intentMoreData call below is skipped.
                        startActivity(new Intent(getActivity(), BrandActivity.class));
                        return;
                    }
                    uuid = indexBean.getBrand().getUuid();
                    next_page_title = indexBean.getBrand().getNext_page_title();
                    // No url is passed for the brand "more" page; the hot-product row below passes
                    // one.
                    DataModel.intentMoreData(getActivity(), indexBean.getBrand().getItem_type(), uuid, next_page_title,null);
                    return;
                case R.id.layout_more_product:
                    if (indexBean.getHot_products() == null) return;
                    // map was declared in the first case and is reused here; each case assigns a
                    // fresh map, so no attribute carries over.
                    map = new HashMap<String,String>();
                    map.put("精选好货","更多");
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    uuid = indexBean.getHot_products().getUuid();
                    // Here the section title serves as the next page's title, whereas the brand
                    // row uses the section's next_page_title.
                    next_page_title = indexBean.getHot_products().getTitle();
                    url = indexBean.getHot_products().getUrl();
                    DataModel.intentMoreData(getActivity(), indexBean.getHot_products().getItem_type(), uuid, next_page_title, url);
                    return;
                case R.id.layout_brand1:
                    // Slot 1 reads index 0 of the list cached by initData; the tile cases below
                    // differ only in which list and index they read.
                    IndexPromotionBean indexPromotionBean = indexPromotionBeans.get(0);
                    uuid = indexPromotionBean.getUuid();
                    next_page_title = indexPromotionBean.getNext_page_title();
                    // An empty or missing next_page_title falls back to the tile's own title, e.g.
                    // a null next_page_title with title "Drivers" gives "Drivers"; the result is
                    // both the analytics value and the next page's title.
                    if (next_page_title == null || "".equals(next_page_title)) next_page_title = indexPromotionBean.getTitle();
                    type = indexPromotionBean.getType();
                    url = indexPromotionBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("当季爆款",next_page_title);
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    // break, not return: type, uuid, title and url are used by intentData after
                    // the switch.
                    break;
                case R.id.layout_brand2:
                    indexPromotionBean = indexPromotionBeans.get(1);
                    uuid = indexPromotionBean.getUuid();
                    next_page_title = indexPromotionBean.getNext_page_title();
                    if (next_page_title == null || "".equals(next_page_title)) next_page_title = indexPromotionBean.getTitle();
                    type = indexPromotionBean.getType();
                    url = indexPromotionBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("当季爆款",next_page_title);
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
                case R.id.layout_brand3:
                    indexPromotionBean = indexPromotionBeans.get(2);
                    uuid = indexPromotionBean.getUuid();
                    next_page_title = indexPromotionBean.getNext_page_title();
                    if (next_page_title == null || "".equals(next_page_title)) next_page_title = indexPromotionBean.getTitle();
                    type = indexPromotionBean.getType();
                    url = indexPromotionBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("当季爆款",next_page_title);
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
                case R.id.layout_brand4:
                    indexPromotionBean = indexPromotionBeans.get(3);
                    uuid = indexPromotionBean.getUuid();
                    next_page_title = indexPromotionBean.getNext_page_title();
                    if (next_page_title == null || "".equals(next_page_title)) next_page_title = indexPromotionBean.getTitle();
                    type = indexPromotionBean.getType();
                    url = indexPromotionBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("当季爆款",next_page_title);
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
                case R.id.layout_brand5:
                    // Slots 5 to 8 read specials 0 to 3, the same offset initData uses.
                    IndexSpecialBean indexSpecialBean = indexSpecialBeans.get(0);
                    uuid = indexSpecialBean.getUuid();
                    next_page_title = indexSpecialBean.getNext_page_title();
                    if (next_page_title == null || "".equals(next_page_title)) next_page_title = indexSpecialBean.getTitle();
                    type = indexSpecialBean.getType();
                    url = indexSpecialBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("当季爆款",next_page_title);
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
                case R.id.layout_brand6:
                    indexSpecialBean = indexSpecialBeans.get(1);
                    uuid = indexSpecialBean.getUuid();
                    next_page_title = indexSpecialBean.getNext_page_title();
                    if (next_page_title == null || "".equals(next_page_title)) next_page_title = indexSpecialBean.getTitle();
                    type = indexSpecialBean.getType();
                    url = indexSpecialBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("当季爆款",next_page_title);
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
                case R.id.layout_brand7:
                    indexSpecialBean = indexSpecialBeans.get(2);
                    uuid = indexSpecialBean.getUuid();
                    next_page_title = indexSpecialBean.getNext_page_title();
                    if (next_page_title == null || "".equals(next_page_title)) next_page_title = indexSpecialBean.getTitle();
                    type = indexSpecialBean.getType();
                    url = indexSpecialBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("当季爆款",next_page_title);
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
                case R.id.layout_brand8:
                    indexSpecialBean = indexSpecialBeans.get(3);
                    uuid = indexSpecialBean.getUuid();
                    next_page_title = indexSpecialBean.getNext_page_title();
                    if (next_page_title == null || "".equals(next_page_title)) next_page_title = indexSpecialBean.getTitle();
                    type = indexSpecialBean.getType();
                    url = indexSpecialBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("当季爆款",next_page_title);
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
                case R.id.layout_product1:
                    // Product tiles never set next_page_title, so intentData gets null for it; the
                    // analytics value is the product title itself.
                    ProductBean productBean = hotProductBeans.get(0);
                    uuid = productBean.getUuid();
                    type = productBean.getType();
                    url = productBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("精选好货",productBean.getTitle());
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
                case R.id.layout_product2:
                    productBean = hotProductBeans.get(1);
                    uuid = productBean.getUuid();
                    type = productBean.getType();
                    url = productBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("精选好货",productBean.getTitle());
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
                case R.id.layout_product3:
                    productBean = hotProductBeans.get(2);
                    uuid = productBean.getUuid();
                    type = productBean.getType();
                    url = productBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("精选好货",productBean.getTitle());
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
                case R.id.layout_product4:
                    productBean = hotProductBeans.get(3);
                    uuid = productBean.getUuid();
                    type = productBean.getType();
                    url = productBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("精选好货",productBean.getTitle());
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
                case R.id.layout_product5:
                    productBean = hotProductBeans.get(4);
                    uuid = productBean.getUuid();
                    type = productBean.getType();
                    url = productBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("精选好货",productBean.getTitle());
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
                case R.id.layout_product6:
                    productBean = hotProductBeans.get(5);
                    uuid = productBean.getUuid();
                    type = productBean.getType();
                    url = productBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("精选好货",productBean.getTitle());
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
                case R.id.layout_product7:
                    productBean = hotProductBeans.get(6);
                    uuid = productBean.getUuid();
                    type = productBean.getType();
                    url = productBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("精选好货",productBean.getTitle());
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
                case R.id.layout_product8:
                    productBean = hotProductBeans.get(7);
                    uuid = productBean.getUuid();
                    type = productBean.getType();
                    url = productBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("精选好货",productBean.getTitle());
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
                case R.id.layout_product9:
                    productBean = hotProductBeans.get(8);
                    uuid = productBean.getUuid();
                    type = productBean.getType();
                    url = productBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("精选好货",productBean.getTitle());
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
                case R.id.layout_product10:
                    productBean = hotProductBeans.get(9);
                    uuid = productBean.getUuid();
                    type = productBean.getType();
                    url = productBean.getUrl();
                    map = new HashMap<String,String>();
                    map.put("精选好货",productBean.getTitle());
                    MobclickAgent.onEvent(getActivity(),"mall",map);
                    break;
            }
        } catch (Exception e) {
            return;
        }
        // A tile bean with no type has already been logged as an event but opens nothing.
        if (type == null) return;
        // Only tile cases reach this line; the four collected values go to DataModel.intentData
        // together with the activity.
        DataModel.intentData(getActivity(), type, uuid, next_page_title, url);
    }

}
