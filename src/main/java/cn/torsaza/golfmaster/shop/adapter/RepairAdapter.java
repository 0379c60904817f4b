/*
 * Shows one row per order, with its status, number, creation time and a nested list of that
 * order's products. getView fills each row from a ShopOrderDetailBean and gives the nested
 * StillListView a new RepairRecycleAdapter, passing both the product sublist and the whole order.
 * An order with more than DEFAULT_SHOW_COUNT products starts collapsed to its first three, and a
 * toggle button switches between that prefix and the full list. The expand state lives in the
 * recycled row holder and is reset on every bind.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.Cart_styleBean;
import cn.torsaza.golfmaster.shop.bean.ShopOrderDetailBean;
import cn.torsaza.golfmaster.shop.view.StillListView;

import java.util.ArrayList;

public class RepairAdapter extends BaseAdapter {
    /**
     * Number of products a collapsed order row shows; an order with more products than this also
     * shows the "reveal all" toggle.
     */
    public static final int DEFAULT_SHOW_COUNT = 3;
    private ArrayList<ShopOrderDetailBean> datas;
    private Context context;
    /**
     * Unused; each row keeps its own expand flag in ItemView.
     */
    private boolean status;


    public RepairAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (datas == null) {
            return 0;
        } else {
            return datas.size();
        }
    }

    @Override
    public ShopOrderDetailBean getItem(final int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemView holder;

        // Inflate and look up the child views only for a new row; a recycled row already carries
        // its ItemView in the tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.repair_item, null);
            holder = new ItemView();
            holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.listView = (StillListView) convertView.findViewById(R.id.listView);
            holder.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.order = (TextView) convertView.findViewById(R.id.order);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.tv_all_order = (RadioButton) convertView.findViewById(R.id.tv_all_order);
            holder.ly_display_more = (LinearLayout) convertView.findViewById(R.id.ly_display_more);
            convertView.setTag(holder);
        }else {
            holder = (ItemView) convertView.getTag();
        }
        final ShopOrderDetailBean bean = getItem(position);
        holder.tv_order_status.setText(bean.getStatus_desc());
        holder.tv_order.setText(bean.getNumber());
        holder.tv_time.setText(bean.getCreated_at());
        // The toggle text, checked state and expanded flag are reset on every bind, because
        // convertView may come from another order that was left expanded; every row therefore
        // starts collapsed.
        ArrayList<Cart_styleBean> list = new ArrayList<>();
        holder.tv_all_order.setText(context.getString(R.string.Reveal_all));
        holder.tv_all_order.setChecked(false);
        holder.expanded = false;
        //小于等于3个,不显示展示全部订单按钮
        if (bean.getProducts().size() <= DEFAULT_SHOW_COUNT) {
            holder.ly_display_more.setVisibility(View.GONE);
            list = bean.getProducts();
            // A fresh child adapter is built on each bind; the order is passed along so the child
            // rows can read its customer service number when their repair button is tapped.
            RepairRecycleAdapter adapter = new RepairRecycleAdapter(context);
            adapter.setCart_styleBeans(list);
            adapter.setShopOrderDetailBean(bean);
            holder.listView.setAdapter(adapter);
        } else {
            holder.ly_display_more.setVisibility(View.VISIBLE);
            //3个以上的时候展示前三个
            for (int i = 0; i < DEFAULT_SHOW_COUNT; i++) {
                list.add(bean.getProducts().get(i));
            }
            // The button's tag holds the order's full product list.
            holder.tv_all_order.setTag(bean.getProducts());
            RepairRecycleAdapter adapter = new RepairRecycleAdapter(context);
            adapter.setCart_styleBeans(list);
            adapter.setShopOrderDetailBean(bean);
            holder.listView.setAdapter(adapter);
        }
        // finalList is the same list object the child adapter was given, so the click handler
        // below clears and refills the list that is on screen.
        final ArrayList<Cart_styleBean> finalList = list;
        holder.tv_all_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first and then refilling switches between the two states: with 5
                // products, a first tap fills 5 items and shows the "pack up" text, and a second
                // tap refills items 0 to 2 and restores "reveal all".
                finalList.clear();
                if (!holder.expanded) {
                    holder.expanded = true;
                    //显示所有的方法
                    for (int j = 0; j < bean.getProducts().size(); j++) {
                        finalList.add(bean.getProducts().get(j));
                    }
                    RepairRecycleAdapter adapter = new RepairRecycleAdapter(context);
                    adapter.setCart_styleBeans(finalList);
                    adapter.setShopOrderDetailBean(bean);
                    holder.listView.setAdapter(adapter);
                    holder.tv_all_order.setText(context.getString(R.string.Pack_up_the_content));
                    holder.tv_all_order.setChecked(true);
                } else {
                    holder.expanded = false;
                    //只显示前3个
                    for (int j = 0; j < DEFAULT_SHOW_COUNT; j++) {
                        finalList.add(bean.getProducts().get(j));
                    }
                    RepairRecycleAdapter adapter = new RepairRecycleAdapter(context);
                    adapter.setCart_styleBeans(finalList);
                    adapter.setShopOrderDetailBean(bean);
                    holder.listView.setAdapter(adapter);
                    holder.tv_all_order.setText(context.getString(R.string.Reveal_all));
                    holder.tv_all_order.setChecked(false);
                }
            }
        });
        return convertView;
    }

    /**
     * Replaces the list reference, which may be null (getCount then reports 0), and redraws the
     * list.
     */
    public void setDatas(ArrayList<ShopOrderDetailBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list last given to setDatas, so setDatas must have been called with a
     * non-null, growable list first.
     */
    public void addDatas(ArrayList<ShopOrderDetailBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Per-row holder; expanded records whether that row's nested list currently shows every
     * product.
     */
    class ItemView {
        public TextView tv_order_status, tv_order, tv_time, order, time;
        public RadioButton tv_all_order;
        public StillListView listView;
        public LinearLayout ly_display_more;
        public boolean expanded;
    }
}
