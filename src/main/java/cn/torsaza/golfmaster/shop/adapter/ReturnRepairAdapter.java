/*
 * Shows a flat list of CartUiBean entries with two row kinds. An entry with no product becomes an
 * order header row built from return_repair_item_1. An entry with a product becomes a product row
 * built from return_repair_item_2, showing the image, the quantity and the title. Each kind keeps
 * its holder under a tag keyed by its own layout id, so a recycled view is reused only for the
 * kind it was inflated for.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.CartUiBean;
import cn.torsaza.golfmaster.shop.bean.Cart_styleBean;
import cn.torsaza.golfmaster.shop.view.ScaleMiddleImageView;

import java.util.ArrayList;

/**
 * 维修退货
 */
public class ReturnRepairAdapter extends BaseAdapter {
    /**
     * Mixed list: entries without a product stand for order headers, and the others for products.
     */
    private ArrayList<CartUiBean> products;
    private Context context;

    public ReturnRepairAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (products == null) {
            return 0;
        }
        return products.size();
    }

    @Override
    public Object getItem(final int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row kind is decided per position from whether the entry carries a product.
        CartUiBean item = (CartUiBean) getItem(position);

        if (item.getProduct() == null) {
            //显示这个订单信息
            ViewHolder holder;
            // The adapter reports one view type, as BaseAdapter does by default, so the list may
            // hand back a view of the other kind. A missing tag under this layout key means the
            // view is the wrong kind, and a new one is inflated.
            if (convertView == null || convertView.getTag(R.layout.return_repair_item_1) == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.return_repair_item_1, null);
                holder = new ViewHolder();
                holder.order = (TextView) convertView.findViewById(R.id.order);
                holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
                holder.complete = (TextView) convertView.findViewById(R.id.complete);
                // Storing under the layout id as key, not the plain tag, keeps the two holder
                // types apart.
                convertView.setTag(R.layout.return_repair_item_1, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.layout.return_repair_item_1);
            }


        } else {
            //显示这个商品信息
            ViewHolderList holder;
            if (convertView == null || convertView.getTag(R.layout.return_repair_item_2) == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.return_repair_item_2, null);
                holder = new ViewHolderList();
                holder.image = (ScaleMiddleImageView) convertView.findViewById(R.id.image);
                holder.number = (TextView) convertView.findViewById(R.id.number);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name1);
                holder.tv_repair = (TextView) convertView.findViewById(R.id.tv_repair);
                convertView.setTag(R.layout.return_repair_item_2, holder);
            } else {
                holder = (ViewHolderList) convertView.getTag(R.layout.return_repair_item_2);
            }
            Cart_styleBean product = item.getProduct();

            holder.image.setImageUrl(product.getImage());
            // The quantity is shown bare, so 2 shows as "2", not "X2".
            holder.number.setText("" + product.getQuantity());
            holder.tv_name.setText(product.getTitle());
            holder.tv_repair.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        return convertView;
    }

    private class ViewHolder {
        private TextView order;
        private TextView order_time;
        private TextView complete;

    }

    private class ViewHolderList {
        private ScaleMiddleImageView image;
        private TextView number;
        private TextView tv_name;
        private TextView tv_repair;

    }


    public ArrayList<CartUiBean> getProducts() {
        return products;
    }

    /**
     * Only stores the list; callers must call notifyDataSetChanged themselves if the list is
     * already shown.
     */
    public void setProducts(ArrayList<CartUiBean> products) {
        this.products = products;
    }
}
