/*
 * Fills the nested product list inside each order row of RepairAdapter. Each row shows a product
 * image, title and quantity, plus a repair button. The button reads the customer service number
 * from the order set through setShopOrderDetailBean, at click time rather than at bind time, and
 * passes it to DialogUtil's call dialog. setCart_styleBeans refreshes the list.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.Cart_styleBean;
import cn.torsaza.golfmaster.shop.bean.ShopOrderDetailBean;
import cn.torsaza.golfmaster.shop.view.ScaleMiddleImageView;
import cn.torsaza.golfmaster.utils.DialogUtil;

import java.util.ArrayList;

public class RepairRecycleAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<Cart_styleBean> cart_styleBeans;
    private ShopOrderDetailBean shopOrderDetailBean;
    /**
     * Set only inside the click handler, from the order's customer service number or the fallback.
     */
    private String phone;

    public RepairRecycleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (cart_styleBeans == null) {
            return 0;
        }
        return cart_styleBeans.size();
    }

    @Override
    public Cart_styleBean getItem(int position) {
        return cart_styleBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.return_repair_item_2, null);
            holder = new ViewHolder();
            // The holder caches the child views, so a recycled row skips the findViewById lookups.
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.tv_repair = (TextView) convertView.findViewById(R.id.tv_repair);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name1);
            holder.image = (ScaleMiddleImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Cart_styleBean item = getItem(position);
        holder.image.setImageUrl(item.getImage());
        holder.tv_name.setText(item.getTitle());
        // A quantity of 0 leaves the number view as it is; otherwise 2 shows as "X2".
        if (item.getQuantity() != 0)
            holder.number.setText("X" + item.getQuantity());
        holder.tv_repair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is read when the button is tapped, so setShopOrderDetailBean must have
                // been called with a non-null order before any tap.
                phone = shopOrderDetailBean.getCustomer_service_tel();

                if (phone == null || "".equals(phone)) {
                    //手机号为空的时候，使用默认客服电话
                    phone = "400-000-0000";
                }
                // The same number is passed both as the dialog's text and as the number to call.
                DialogUtil.callPhoneDialog(context, phone, context.getString(R.string.custom_server_time), phone);
            }
        });


        return convertView;

    }

    private class ViewHolder {
        private TextView tv_repair;
        private ScaleMiddleImageView image;
        private TextView tv_name;
        private TextView number;
    }

    public ArrayList<Cart_styleBean> getCart_styleBeans() {
        return cart_styleBeans;
    }

    /**
     * Shows the given list and redraws at once; RepairAdapter later clears and refills this same
     * list object when its toggle is tapped.
     */
    public void setCart_styleBeans(ArrayList<Cart_styleBean> cart_styleBeans) {
        this.cart_styleBeans = cart_styleBeans;
        notifyDataSetChanged();
    }

    public ShopOrderDetailBean getShopOrderDetailBean() {
        return shopOrderDetailBean;
    }

    /**
     * Only stores the order; nothing is redrawn, because the order is read only when a repair
     * button is tapped.
     */
    public void setShopOrderDetailBean(ShopOrderDetailBean shopOrderDetailBean) {
        this.shopOrderDetailBean = shopOrderDetailBean;
    }

}
