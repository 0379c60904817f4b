/*
 * Shows product search results, each row with a cover image, title, sold count, current price and
 * struck-through original price. getView loads the cover through GlideImageLoader with a default
 * drawable. It splits the formatted price into a main part and a trailing three-character decimal
 * part, so the two can be styled apart. setSearchProductBeans replaces the data and addDatas
 * appends pages to it, and both redraw the list.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.SearchProductBean;
import cn.torsaza.golfmaster.utils.FormatUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class SearchProductAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<SearchProductBean> searchProductBeans;

    public SearchProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads through the getter; a null list reports no rows.
        if (getSearchProductBeans() == null) {
            return 0;
        } else {
            return getSearchProductBeans().size();
        }
    }

    @Override
    public Object getItem(int position) {
        return getSearchProductBeans().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductItemView holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shop_product, null);
            holder = new ProductItemView();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_price_decimals = (TextView) convertView.findViewById(R.id.tv_price_decimals);
            holder.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);
            // The strike-through flag is set on the TextView's paint once, at inflation, and stays
            // with the recycled view, so it is not set again on each bind.
            holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.tv_sales_count = (TextView) convertView.findViewById(R.id.tv_sales_count);
            convertView.setTag(holder);
        } else {
            holder = (ProductItemView) convertView.getTag();
        }

        SearchProductBean item = (SearchProductBean) getItem(position);
        // bg_default_match is the placeholder while the cover loads or when it cannot be loaded.
        GlideImageLoader.create(holder.image).loadImage(item.getCover(), R.drawable.bg_default_match);
        holder.tv_title.setText(item.getTitle());
        // The sold count is followed directly by the localized "already bought" text, with no
        // separator added.
        holder.tv_sales_count.setText(item.getSold_count() + context.getString(R.string.Already_bought));

        // The formatted price must be at least three characters long, or substring throws. A
        // string such as "128.00" splits into "128" for tv_price and ".00" for tv_price_decimals.
        String price = FormatUtil.obtainShopPriceFormat(item.getPrice());
        holder.tv_price.setText(price.substring(0, price.length() - 3));
        holder.tv_price_decimals.setText(price.substring(price.length() - 3));

        // The original price is passed through Float.valueOf before it goes to the same formatter
        // as the current price.
        holder.tv_original_price.setText(FormatUtil.obtainShopPriceFormat(Float.valueOf(item.getOriginal_price())));

        return convertView;
    }

    public ArrayList<SearchProductBean> getSearchProductBeans() {
        return searchProductBeans;
    }

    public void setSearchProductBeans(ArrayList<SearchProductBean> searchProductBeans) {
        this.searchProductBeans = searchProductBeans;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list last given to setSearchProductBeans, which must be non-null and
     * growable; a null list throws.
     */
    public void addDatas(ArrayList<SearchProductBean> datas) {
        this.searchProductBeans.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Row holder, public so it can also be reached from outside the adapter.
     */
    public class ProductItemView {
        public ImageView image;
        public TextView tv_title;
        public TextView tv_price;
        public TextView tv_price_decimals;
        public TextView tv_sales_count;
        public TextView tv_original_price;
    }
}
