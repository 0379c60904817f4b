/*
 * Backs the shop order list, one item_shop_order row per order. The owning ShopOrderListActivity
 * is both the inflation context and the click listener for each row's action buttons, so button
 * taps are handled there. Orders arrive through setDetailBeans, which redraws the list; rows are
 * recycled through a ViewHolder kept in the view tag. Each bind sets the order number and loads
 * the status and button string arrays from resources.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.ShopOrderDetailBean;
import cn.torsaza.golfmaster.user.activity.ShopOrderListActivity;

import java.util.ArrayList;

public class ShopOrderListAdapter extends BaseAdapter {

    /**
     * Used for inflation and as the click listener of every action button.
     */
    private final ShopOrderListActivity activity;
    /**
     * Null until setDetailBeans is called, during which getCount reports 0.
     */
    private ArrayList<ShopOrderDetailBean> detailBeans;

    public ShopOrderListAdapter(ShopOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return null == detailBeans ? 0 : detailBeans.size();
    }

    @Override
    public ShopOrderDetailBean getItem(int i) {
        return detailBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids change when orders are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ShopOrderDetailBean bean = getItem(i);
        ViewHolder viewHolder;
        // A recycled view is reused only if its tag is a ViewHolder; any other view is replaced by
        // a fresh inflation.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_shop_order, null);
            // The cover image comes from iv_conver and the price from tv_price.
            viewHolder.iv_content = (ImageView) convertView.findViewById(R.id.iv_conver);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            viewHolder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
            viewHolder.tv_order_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.btn_refund = (TextView) convertView.findViewById(R.id.btn_refund);
            viewHolder.btn_return_goods = (TextView) convertView.findViewById(R.id.btn_return_goods);
            viewHolder.btn_logistics = (TextView) convertView.findViewById(R.id.btn_logistics);
            viewHolder.btn_pay = (TextView) convertView.findViewById(R.id.btn_pay);
            viewHolder.btn_urge = (TextView) convertView.findViewById(R.id.btn_urge);
            viewHolder.btn_cancel_order = (TextView) convertView.findViewById(R.id.btn_cancel_order);
            viewHolder.btn_evaluation = (TextView) convertView.findViewById(R.id.btn_evaluation);
            viewHolder.ly_btns = (LinearLayout) convertView.findViewById(R.id.ly_btns);
            // The btns order is refund, return goods, logistics, cancel, pay, urge, evaluation,
            // which differs from the field order.
            viewHolder.btns.add(viewHolder.btn_refund);
            viewHolder.btns.add(viewHolder.btn_return_goods);
            viewHolder.btns.add(viewHolder.btn_logistics);
            viewHolder.btns.add(viewHolder.btn_cancel_order);
            viewHolder.btns.add(viewHolder.btn_pay);
            viewHolder.btns.add(viewHolder.btn_urge);
            viewHolder.btns.add(viewHolder.btn_evaluation);
            for (int j = 0; j < viewHolder.btns.size(); j++) {
                // Listeners are attached once per inflated row; the activity receives only the
                // clicked button's view.
                viewHolder.btns.get(j).setOnClickListener(activity);
            }
            convertView.setTag(viewHolder);
        }
        viewHolder.tv_order_num.setText(bean.getNumber());
        Context context = parent.getContext();
        // These arrays are read from resources on every bind.
        String[] state_s = context.getResources().getStringArray(R.array.shop_order_status);
        String[] icons = context.getResources().getStringArray(R.array.shop_order_status_string);
        String[] cancel_buttons = context.getResources().getStringArray(R.array.shop_order_cancel_button_string);
        String[] pay_buttons = context.getResources().getStringArray(R.array.shop_order_pay_button_string);
        return convertView;
    }

    /**
     * Held by reference; passing null empties the list.
     */
    public void setDetailBeans(ArrayList<ShopOrderDetailBean> detailBeans) {
        this.detailBeans = detailBeans;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView iv_content;
        TextView tv_title;
        TextView tv_order_price;
        TextView tv_order_num;
        TextView tv_order_status;
        TextView btn_logistics;
        TextView btn_refund;
        TextView btn_return_goods;
        TextView btn_pay;
        TextView btn_urge;
        TextView btn_cancel_order;
        TextView btn_evaluation;
        LinearLayout ly_btns;
        /**
         * Filled only when its row is first inflated, so each holder lists its seven buttons once.
         */
        ArrayList<TextView> btns = new ArrayList<>();
    }
}
