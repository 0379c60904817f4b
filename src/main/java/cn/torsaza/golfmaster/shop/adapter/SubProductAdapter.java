/*
 * Supplies a list of shop sub-category rows from AllBean items in four layouts: a four-cell
 * category grid, a full-width strip image, a product card and a titled banner. getItemViewType
 * chooses the layout from which AllBean field is set. getView inflates each layout once with a
 * holder kept in the view's tag, then rebinds text, images and click handlers on every call.
 * Clicks open ProductDetailsActivity with the uuid of the grid's first entry, the strip or the
 * product. The data list is supplied through setData/addData, and the caller must notify the list
 * after changing it.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.ProductDetailsActivity;
import cn.torsaza.golfmaster.shop.bean.AllBean;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.base.DensityUtils;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

/**
 * Describe:   二级界面内部显示
 */

public class SubProductAdapter extends BaseAdapter {
    private static final String TAG = "SubProductAdapter";
    /**
     * Row-type ids. Here the grid is 0, the strip 1, the product 2 and the banner 3, which differs
     * from SubGridAdapter's numbering, so the two sets of constants cannot be swapped. They must
     * stay within 0..3 to match getViewTypeCount.
     */
    private static final int TYPE_SUBCATEGORY0 = 0;
    private static final int TYPE_SUBCATEGORY1 = 1;
    private static final int TYPE_SUBCATEGORY2 = 2;
    private static final int TYPE_SUBCATEGORY3 = 3;
    /**
     * Used for inflating rows, reading string resources and starting ProductDetailsActivity.
     */
    private Context context;
    /**
     * Backing list. It is null until setData is called and is kept by reference.
     */
    private ArrayList<AllBean> data;
    /**
     * Strip image height, set to screen width / 3 whenever a strip row is inflated; a 720 px
     * screen gives 240.
     */
    private int advertisingHeight;

    public SubProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // With no list yet, the adapter reports zero rows, so getItem and getItemViewType are not
        // reached while data is null.
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public AllBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct ids getItemViewType returns.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Grid data wins over strip, strip over banner, and banner over product. An item with none
        // of these set falls back to type 0, the grid layout.
        if (data.get(position).getGrid_products() != null) {
            return TYPE_SUBCATEGORY0;//首页中间分类
        } else if (data.get(position).getStrip_products() != null) {
            return TYPE_SUBCATEGORY1;//首页条状界面
        } else if (data.get(position).getThreadItemBeans() != null) {
            return TYPE_SUBCATEGORY3;//所有商品条目
        } else if (data.get(position).getProducts() != null) {
            return TYPE_SUBCATEGORY2;//商品条目
        } else {
            return TYPE_SUBCATEGORY0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ProductItemView productHolder = null;
        SubcategoryHolder subcategoryHolder = null;
        FirstSubHolder firstSubHolder = null;
        AllHolder all = null;
        // Only the holder for this type is filled in by the branches below, and only that holder
        // is used when binding.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_SUBCATEGORY0:
                    view = LayoutInflater.from(context).inflate(R.layout.display_subcategory_fragment, null);
                    firstSubHolder = new FirstSubHolder();
                    firstSubHolder.ly_firstSub = (LinearLayout) view.findViewById(R.id.ly_firstSub);
                    int stripHeight = ScreenUtil.getScreenWidth() * 120 / 640;
                    int screenWidth = ScreenUtil.getScreenWidth();
                    DensityUtils.dp2px(context, 150);
                    // The grid block is 340/640 of the screen width tall, so 720 px gives 720 *
                    // 340 / 640 = 382 after integer division.
                    int gridItemHeight = screenWidth * 340 / 640;
                    firstSubHolder.ly_firstSub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gridItemHeight));
                    firstSubHolder.frameLayout_1 = (FrameLayout) view.findViewById(R.id.FrameLayout_1);
                    firstSubHolder.frameLayout_2 = (FrameLayout) view.findViewById(R.id.FrameLayout_2);
                    firstSubHolder.frameLayout_3 = (FrameLayout) view.findViewById(R.id.FrameLayout_3);
                    firstSubHolder.frameLayout_4 = (FrameLayout) view.findViewById(R.id.FrameLayout_4);
                    firstSubHolder.image_category1 = (ImageView) view.findViewById(R.id.image_category1);
                    firstSubHolder.image_category2 = (ImageView) view.findViewById(R.id.image_category2);
                    firstSubHolder.image_category3 = (ImageView) view.findViewById(R.id.image_category3);
                    firstSubHolder.image_category4 = (ImageView) view.findViewById(R.id.image_category4);
                    firstSubHolder.text_1 = (TextView) view.findViewById(R.id.text_1);
                    firstSubHolder.text_2 = (TextView) view.findViewById(R.id.text_2);
                    firstSubHolder.text_3 = (TextView) view.findViewById(R.id.text_3);
                    firstSubHolder.text_4 = (TextView) view.findViewById(R.id.text_4);
                    view.setTag(firstSubHolder);
                    break;
                case TYPE_SUBCATEGORY1:
                    view = LayoutInflater.from(context).inflate(R.layout.subcategory_display, null);
                    int width = ScreenUtil.getScreenWidth() * 1;
                    advertisingHeight = width / 3;
                    subcategoryHolder = new SubcategoryHolder();
                    subcategoryHolder.image_subcategory = (ImageView) view.findViewById(R.id.image_subcategory);
                    // Fixes the strip image at full width and a third of the screen width tall.
                    subcategoryHolder.image_subcategory.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, advertisingHeight));
                    view.setTag(subcategoryHolder);
                    break;
                case TYPE_SUBCATEGORY2:

                    // The product card uses a layout that shows the price in two views: the
                    // leading part and the last three characters.
                    view = LayoutInflater.from(context).inflate(R.layout.adapter_shop_product, null);
                    productHolder = new ProductItemView();
                    productHolder.image = (ImageView) view.findViewById(R.id.image);
                    productHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                    productHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                    productHolder.tv_price_decimals = (TextView) view.findViewById(R.id.tv_price_decimals);
                    productHolder.tv_original_price = (TextView) view.findViewById(R.id.tv_original_price);
                    //原价加上删除线
                    productHolder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    productHolder.tv_sales_count = (TextView) view.findViewById(R.id.tv_sales_count);
                    view.setTag(productHolder);
                    break;

                case TYPE_SUBCATEGORY3:
                    view = LayoutInflater.from(context).inflate(R.layout.all_sub_product, null);
                    all = new AllHolder();
                    all.text_all = (TextView) view.findViewById(R.id.text_all);
                    view.setTag(all);
                    break;
            }
        } else{
            // A recycled view always comes from a row of the same type, so the tag cast matches
            // the holder stored when it was inflated.
            switch (type) {
                case TYPE_SUBCATEGORY3:
                    all = (AllHolder) convertView.getTag();
                    break;
                case TYPE_SUBCATEGORY1:
                    subcategoryHolder = (SubcategoryHolder) convertView.getTag();
                    break;
                case TYPE_SUBCATEGORY0:
                    firstSubHolder = (FirstSubHolder) convertView.getTag();
                    break;
                case TYPE_SUBCATEGORY2:
                    productHolder = (ProductItemView) convertView.getTag();
                    break;
            }
            view = convertView;
        }
        // Final so the click listeners below can capture this row's bean. Since the listeners are
        // replaced on every bind, a recycled view opens the item it currently shows.
        final AllBean bean = data.get(position);
        switch (type) {
            case TYPE_SUBCATEGORY3:
                // The banner title comes from the item's thread data, unlike SubGridAdapter's
                // fixed label.
                all.text_all.setText(bean.getThreadItemBeans().getTittle());
                break;
            case TYPE_SUBCATEGORY0:
                // Entries 0 to 3 are read here, so the grid list needs at least four entries or
                // get throws.
                GlideImageLoader.create(firstSubHolder.image_category1).loadImage(bean.getGrid_products().get(0).getImage(), R.drawable.bg_default_center);
                GlideImageLoader.create(firstSubHolder.image_category2).loadImage(bean.getGrid_products().get(1).getImage(), R.drawable.bg_default_center);
                GlideImageLoader.create(firstSubHolder.image_category3).loadImage(bean.getGrid_products().get(2).getImage(), R.drawable.bg_default_center);
                GlideImageLoader.create(firstSubHolder.image_category4).loadImage(bean.getGrid_products().get(3).getImage(), R.drawable.bg_default_center);
                firstSubHolder.text_1.setText(bean.getGrid_products().get(0).getTitle());
                firstSubHolder.text_2.setText(bean.getGrid_products().get(1).getTitle());
                firstSubHolder.text_3.setText(bean.getGrid_products().get(2).getTitle());
                firstSubHolder.text_4.setText(bean.getGrid_products().get(3).getTitle());
                // Only the first cell gets a click handler, and it reads the uuid from
                // the first grid entry.
                firstSubHolder.frameLayout_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        intent.putExtra("uuid", bean.getGrid_products().get(0).getUuid());
                        context.startActivity(intent);
                    }
                });
                break;
            case TYPE_SUBCATEGORY1:
                // Loads the strip image with bg_default_center passed as the default drawable.
                GlideImageLoader.create(subcategoryHolder.image_subcategory).loadImage(bean.getStrip_products().getImage(), R.drawable.bg_default_center);
                // The whole strip row opens the details screen with the strip's uuid.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        intent.putExtra("uuid", bean.getStrip_products().getUuid());
                        context.startActivity(intent);
                    }
                });
                break;
            case TYPE_SUBCATEGORY2:
                GlideImageLoader.create(productHolder.image).loadImage(bean.getProducts().getImage(), R.drawable.bg_default_center);
                productHolder.tv_title.setText(bean.getProducts().getTitle());
                // The sold count is joined with the Already_bought string resource into one label.
                productHolder.tv_sales_count.setText(bean.getProducts().getSold_count() + context.getString(R.string.Already_bought));
                String price = FormatUtil.obtainShopPriceFormat(bean.getProducts().getPrice());
                // The formatted price is split into two parts: everything except the last three
                // characters here, and those three characters in tv_price_decimals. A 6-character
                // string shows 3 + 3. The string must have at least three characters, or substring
                // throws.
                productHolder.tv_price.setText(price.substring(0, price.length() - 3));
                productHolder.tv_price_decimals.setText(price.substring(price.length() - 3));

                // The original price gets a "¥" prefix; the strike-through was set when the view
                // was inflated.
                productHolder.tv_original_price.setText("¥" + bean.getProducts().getOriginal_price());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        // The product's uuid is passed as the "uuid" extra to the details screen.
                        intent.putExtra("uuid", bean.getProducts().getUuid());
                        context.startActivity(intent);
                    }
                });
                break;
        }
        return view;
    }

    public ArrayList<AllBean> getData() {
        // Returns the live list, not a copy.
        return data;
    }

    public void setData(ArrayList<AllBean> data) {
        // Only stores the reference. The caller must call notifyDataSetChanged for the list to
        // redraw.
        this.data = data;
    }

    public void addData(ArrayList<AllBean> data) {
        // Requires an earlier setData with a non-null list, or this throws NullPointerException.
        // It appends to the caller's original list, since the same object is held.
        this.data.addAll(data);
    }

    /**
     * 公的条幅
     **/
    class AllHolder {
        /**
         * Title view of the banner row.
         */
        public TextView text_all;
    }

    /**
     * 产品条目
     **/
    public class ProductItemView {
        /**
         * Views of one product card; the price is spread over tv_price and tv_price_decimals.
         */
        public ImageView image;
        public TextView tv_title;
        public TextView tv_price;
        public TextView tv_price_decimals;
        public TextView tv_original_price;
        public TextView tv_sales_count;
    }

    /**
     * 长方形的条目
     **/
    class SubcategoryHolder {
        /**
         * The single full-width image of the strip row.
         */
        public ImageView image_subcategory;

    }

    /**
     * 四个分类的条目
     **/
    class FirstSubHolder {
        /**
         * The grid container plus four cells. Cells 1 to 4 show grid entries 0 to 3, and only
         * frameLayout_1 gets a click handler.
         */
        public LinearLayout ly_firstSub;
        public FrameLayout frameLayout_1;
        public FrameLayout frameLayout_2;
        public FrameLayout frameLayout_3;
        public FrameLayout frameLayout_4;
        public ImageView image_category1;
        public ImageView image_category2;
        public ImageView image_category3;
        public ImageView image_category4;
        public TextView text_1;
        public TextView text_2;
        public TextView text_3;
        public TextView text_4;
    }
}
