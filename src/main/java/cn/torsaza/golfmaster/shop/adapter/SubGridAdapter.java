/*
 * Supplies a list with four kinds of shop rows built from AllBean items: an "all products" banner,
 * a full-width strip image, a four-cell image grid and a single product card. getItemViewType
 * picks the kind from which AllBean field is non-null. getView inflates the matching layout once,
 * keeps a holder in the view's tag, and rebinds text, images and click handlers on every call,
 * recycled views included. The shared datas list is set and extended through setDatas/addDatas and
 * read by getCount, getItem and getView; nothing here notifies the list of changes. Clicks open
 * ProductDetailsActivity, which gets a uuid extra only from product cards.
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
import com.sunfusheng.glideimageview.GlideImageView;

import java.util.ArrayList;

/**
 * Describe:   二级界面产品adapter
 */

public class SubGridAdapter extends BaseAdapter {
    /**
     * Row-type ids returned by getItemViewType. They must stay within 0..3 because
     * getViewTypeCount reports 4, and the list uses the type as an index when it recycles views.
     */
    public  static final int TYPE_LISTVIEW0=0;
    public  static final int TYPE_LISTVIEW1=1;
    public  static final int TYPE_LISTVIEW2=2;
    public static final int TYPE_LISTVIEW3=3;
    /**
     * Used both to inflate rows and to start ProductDetailsActivity from the click handlers, so it
     * has to be a context that can start activities.
     */
    private Context context;
    /**
     * Strip image height, rewritten whenever a strip row is inflated: screen width / 3, so a 1080
     * px screen gives 360.
     */
    private int advertisingHeight;
    /**
     * Height in px given to each product card image, computed once in the constructor.
     */
    private int image_width;
    /**
     * Backing list shared by getCount, getItem and getView. It stays null until setDatas is
     * called.
     */
    public ArrayList<AllBean> datas;


    public SubGridAdapter(Context context) {
        this.context = context;
        int width = ScreenUtil.getScreenWidth();
        // Half the screen width minus 30 dp. For example, on a 1080 px screen where dp2px(30)
        // returns 90, this gives 540 - 90 = 450.
        image_width = width / 2 - DensityUtils.dp2px(context, 30);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before data arrives.
        // getItem and getItemViewType do not check for null and are only reached for positions
        // below this count.
        if (datas!=null)
            return datas.size();
        return 0;
    }

    @Override
    public AllBean getItem(int position) {
        // Positions outside the list throw IndexOutOfBoundsException from ArrayList.get.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to an item after setDatas or
        // addDatas changes the list.
        return position;
    }
    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return (0 to 3).
        return 4;
    }
    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed order. An item with both grid and strip data shows as a grid,
        // and an item with none of the four fields set falls back to the banner type 0.
        if (datas.get(position).getGrid_products() !=null) {
            return TYPE_LISTVIEW2;//首页中间分类
        } else if (datas.get(position).getStrip_products() !=null) {
            return TYPE_LISTVIEW1;//首页条状界面
        }else if (datas.get(position).getThreadItemBeans() !=null){
            return TYPE_LISTVIEW0;//所有商品条幅
        }else if (datas.get(position).getProducts() !=null){
            return TYPE_LISTVIEW3;//商品条目
        }else {
            return TYPE_LISTVIEW0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches this row's type is assigned below, and the binding switch
        // reads only that one, so the other holders stay null.
        View view = null;
        ProductHolder productHolder=null;
        SubcategoryHolder subcategoryHolder = null;
        FirstSubHolder firstSubHolder = null;
        AllHolder all = null;
        int type = getItemViewType(position);
        // Inflate path: builds the view and its holder and stores the holder as the tag, so a
        // reused view can skip the findViewById lookups.
        if (convertView == null) {
            switch (type) {
                case TYPE_LISTVIEW0:
                    view = LayoutInflater.from(context).inflate(R.layout.all_sub_product, null);
                    all = new AllHolder();
                    all.text_all = (TextView) view.findViewById(R.id.text_all);
                    view.setTag(all);
                    break;
                case TYPE_LISTVIEW1:
                    view = LayoutInflater.from(context).inflate(R.layout.subcategory_display, null);
                    subcategoryHolder = new SubcategoryHolder();
                    int width = ScreenUtil.getScreenWidth() * 1;
                    advertisingHeight = width / 3;
                    subcategoryHolder.image_subcategory = (ImageView) view.findViewById(R.id.image_subcategory);
                    // Fixes the image height at width / 3, giving the strip a 3:1 shape on any
                    // screen width.
                    subcategoryHolder.image_subcategory.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, advertisingHeight));
                    view.setTag(subcategoryHolder);
                    break;
                case TYPE_LISTVIEW2:
                    view = LayoutInflater.from(context).inflate(R.layout.display_subcategory_fragment, null);
                    firstSubHolder = new FirstSubHolder();
                    firstSubHolder.ly_firstSub= (LinearLayout) view.findViewById(R.id.ly_firstSub);
                    int stripHeight=ScreenUtil.getScreenWidth() * 120 / 640;
                    int screenWidth=ScreenUtil.getScreenWidth();
                    DensityUtils.dp2px(context, 150);
                    // The grid block is 340/640 of the screen width tall. On a 1080 px screen that
                    // is 1080 * 340 / 640 = 573 after integer division.
                    int gridItemHeight=screenWidth * 340 / 640;
                    firstSubHolder.ly_firstSub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,gridItemHeight));
                    firstSubHolder.frameLayout_1= (FrameLayout) view.findViewById(R.id.FrameLayout_1);
                    firstSubHolder.frameLayout_2= (FrameLayout) view.findViewById(R.id.FrameLayout_2);
                    firstSubHolder.frameLayout_3= (FrameLayout) view.findViewById(R.id.FrameLayout_3);
                    firstSubHolder.frameLayout_4= (FrameLayout) view.findViewById(R.id.FrameLayout_4);
                    firstSubHolder.image_category1 = (ImageView) view.findViewById(R.id.image_category1);
                    firstSubHolder.image_category2 = (ImageView) view.findViewById(R.id.image_category2);
                    firstSubHolder.image_category3 = (ImageView) view.findViewById(R.id.image_category3);
                    firstSubHolder.image_category4 = (ImageView) view.findViewById(R.id.image_category4);
                    firstSubHolder.text_1= (TextView) view.findViewById(R.id.text_1);
                    firstSubHolder.text_2= (TextView) view.findViewById(R.id.text_2);
                    firstSubHolder.text_3= (TextView) view.findViewById(R.id.text_3);
                    firstSubHolder.text_4= (TextView) view.findViewById(R.id.text_4);
                    view.setTag(firstSubHolder);
                    break;
                case TYPE_LISTVIEW3:
                    view = LayoutInflater.from(context).inflate(R.layout.adapter_product, null);
                    productHolder = new ProductHolder();

                    productHolder.price = (TextView) view.findViewById(R.id.price);
                    productHolder.tv_original_price = (TextView) view.findViewById(R.id.tv_original_price);
                    //原价加上删除线
                    productHolder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    productHolder.tv_sales_count = (TextView) view.findViewById(R.id.tv_sales_count);
                    productHolder.interduce = (TextView) view.findViewById(R.id.interduct);
                    productHolder.image = (GlideImageView) view.findViewById(R.id.image);
                    // The image fills the width and takes image_width as its height.
                    productHolder.image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, image_width));
                    view.setTag(productHolder);
                    break;
            }
        } else {
            // The list hands back only views created for the same type, so the tag cast in each
            // case matches the holder stored when that view was inflated.
            view = convertView;
            switch (type) {
                case TYPE_LISTVIEW0:
                    all = (AllHolder) view.getTag();
                    break;
                case TYPE_LISTVIEW1:
                    subcategoryHolder = (SubcategoryHolder) view.getTag();
                    break;
                case TYPE_LISTVIEW2:
                    firstSubHolder = (FirstSubHolder) view.getTag();
                    break;
                case TYPE_LISTVIEW3:
                    productHolder = (ProductHolder) view.getTag();
                    break;
            }
        }
        // Binding runs for new and recycled views alike and overwrites every text, image and
        // listener the view held for an earlier row.
        AllBean bean=datas.get(position);
        switch (type){
            case TYPE_LISTVIEW0:
                // The banner always shows this fixed label, whatever the bean contains.
                all.text_all.setText("所有商品");
                break;
            case TYPE_LISTVIEW1:
                // Loads the strip image URL into the banner, passing bg_default_center as the
                // default drawable.
                GlideImageLoader.create(subcategoryHolder.image_subcategory).loadImage(bean.getStrip_products().getImage(), R.drawable.bg_default_center);
                // The listener goes on the image, not the row. It opens the details screen without
                // any extra.
                subcategoryHolder.image_subcategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, ProductDetailsActivity.class);
                        context.startActivity(intent);
                    }
                });
                break;
            case TYPE_LISTVIEW2:
                // Reads entries 0 to 3, so the grid list needs at least four entries or get
                // throws; any further entries are not shown.
                GlideImageLoader.create(firstSubHolder.image_category1).loadImage(bean.getGrid_products().get(0).getImage(), R.drawable.bg_default_center);
                GlideImageLoader.create(firstSubHolder.image_category2).loadImage(bean.getGrid_products().get(1).getImage(), R.drawable.bg_default_center);
                GlideImageLoader.create(firstSubHolder.image_category3).loadImage(bean.getGrid_products().get(2).getImage(), R.drawable.bg_default_center);
                GlideImageLoader.create(firstSubHolder.image_category4).loadImage(bean.getGrid_products().get(3).getImage(), R.drawable.bg_default_center);
                firstSubHolder.text_1.setText(bean.getGrid_products().get(0).getTitle());
                firstSubHolder.text_2.setText(bean.getGrid_products().get(1).getTitle());
                firstSubHolder.text_3.setText(bean.getGrid_products().get(2).getTitle());
                firstSubHolder.text_4.setText(bean.getGrid_products().get(3).getTitle());
                // The whole grid block opens the details screen without a uuid, so all four cells
                // lead to the same place.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, ProductDetailsActivity.class);
                        context.startActivity(intent);
                    }
                });
                break;
            case TYPE_LISTVIEW3:
                GlideImageLoader.create(productHolder.image).loadImage(bean.getProducts().getImage(), R.drawable.bg_default_center);
                productHolder.interduce.setText(bean.getProducts().getTitle());
                String price = FormatUtil.obtainShopPriceFormat(bean.getProducts().getPrice());
                // Shows the formatted price without its last two characters, so a 7-character
                // formatted string keeps its first 5.
                productHolder.price.setText(price.substring(0, price.length() - 2));
                productHolder.tv_sales_count.setText(bean.getProducts().getSold_count());
                // The original price is shown through String.valueOf, with no currency sign added.
                productHolder.tv_original_price.setText(String.valueOf(bean.getProducts().getOriginal_price()));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, ProductDetailsActivity.class);
                        // The bean is captured at bind time. Because the listener is replaced on
                        // every bind, a recycled card opens the product it currently shows.
                        intent.putExtra("uuid",bean.getProducts().getUuid());
                        context.startActivity(intent);
                    }
                });
                break;
        }
        return view;
    }

    /**
     * Holder for the strip row: the single full-width image.
     */
    class SubcategoryHolder {
        public ImageView image_subcategory;

    }
    /**
     * Holder for the four-cell grid. Cells 1 to 4 are bound from grid entries 0 to 3.
     */
    class FirstSubHolder {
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

    /**
     * 产品条目
     **/
    class ProductHolder {

        /**
         * Views of one product card: image, title, current price, struck-through original price
         * and sold count.
         */
        public GlideImageView image;
        public TextView interduce;
        public TextView price;
        public TextView tv_original_price;
        public TextView tv_sales_count;

    }

    /**
     * 所有商品条幅中的标题
     **/
    class AllHolder {
        /**
         * Label view of the banner row.
         */
        public TextView text_all;
    }

    public void setDatas(ArrayList<AllBean> datas) {
        // Keeps the caller's list by reference and does not call notifyDataSetChanged, so the
        // caller must do that for the list to redraw.
        this.datas = datas;
    }
    public void addDatas(ArrayList<AllBean> datas){
        // Appends to the list stored by setDatas, which must have been given a non-null list first
        // or this throws NullPointerException. The caller's list is changed too, because it is the
        // same object.
        this.datas.addAll(datas);
    }

    public ArrayList<AllBean> getDatas() {
        // Returns the live list, not a copy, so changes made through it affect the rows directly.
        return datas;
    }
}
