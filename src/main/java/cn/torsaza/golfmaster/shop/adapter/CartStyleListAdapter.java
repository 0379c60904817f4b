/*
 * Shows a read-only list of cart style items, each with its image, title, description plus
 * quantity, price, and an optional member-level icon. The list is set once in the constructor and
 * has no selection or quantity controls.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.Cart_styleBean;
import cn.torsaza.golfmaster.shop.view.ScaleMiddleImageView;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class CartStyleListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Cart_styleBean> datas;

    public CartStyleListAdapter(Context context, ArrayList<Cart_styleBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // datas comes from the constructor and must not be null, because there is no null check
        // here.
        return datas.size();
    }

    @Override
    public Cart_styleBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Cart_styleBean cart_styleBean = getItem(i);
        final ViewHoldler holder;
        // A recycled view is reused only when its tag is this adapter's holder class. Otherwise a
        // fresh row is inflated.
        if (view != null && ViewHoldler.class.equals(view.getTag().getClass())) {
            holder = (ViewHoldler) view.getTag();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_cart_style_list, null);
            holder = new ViewHoldler();
            holder.image = (ScaleMiddleImageView) view.findViewById(R.id.image);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_style_desc = (TextView) view.findViewById(R.id.tv_style_desc);
            holder.imageView = (ImageView) view.findViewById(R.id.image_vip);
            view.setTag(holder);
        }
        holder.image.setImageUrl(cart_styleBean.getImage());
        holder.tv_title.setText(cart_styleBean.getTitle());
        // The quantity is added to the description after two spaces, so "Red" with a quantity of 2
        // shows as "Red  X2".
        holder.tv_style_desc.setText(cart_styleBean.getStyle_desc() + "  X" + cart_styleBean.getQuantity());
        holder.tv_price.setText(cart_styleBean.getPrice());
        // The level icon is shown and loaded, with member_icon as the placeholder, only when its
        // URL is non-empty. Otherwise the icon view is removed from the layout.
        if (!TextUtils.isEmpty(cart_styleBean.getApplicable_level_icon())) {
            holder.imageView.setVisibility(View.VISIBLE);
            GlideImageLoader.create(holder.imageView)
                    .loadImage(cart_styleBean.getApplicable_level_icon(), R.drawable.member_icon);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHoldler {
        public ScaleMiddleImageView image;
        public TextView tv_title;
        public TextView tv_price;
        public TextView tv_style_desc;
        ImageView imageView;

    }
}
