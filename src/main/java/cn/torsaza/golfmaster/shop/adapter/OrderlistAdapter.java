/*
 * Binds a list of shop orders into rows for a ListView, one row per ShopOrderDetailBean supplied
 * through setDatas or appended through addDatas. getView inflates a row once and caches its child
 * views in an ItemView tag for recycled rows. It then fills the row from the order: member name
 * and avatar, status text, either one product image and title or a horizontal strip of product
 * images, and the settlement price. The order's status decides which status text and action
 * buttons show, and each button hands an action string and the order to the RefreshListener.
 * Tapping the image strip opens ShopOrderDetailsActivity with the order's uuid, while the
 * OrderListStatus given at construction only changes the buttons of orders awaiting evaluation.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.ShopOrderDetailsActivity;
import cn.torsaza.golfmaster.shop.bean.Cart_styleBean;
import cn.torsaza.golfmaster.shop.bean.OrderListStatus;
import cn.torsaza.golfmaster.shop.bean.RefreshListener;
import cn.torsaza.golfmaster.shop.bean.ShopOrderDetailBean;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class OrderlistAdapter extends BaseAdapter {

    private Context context;
    /**
     * Orders shown, in row order; it stays null until setDatas, and getCount reports 0 while it is
     * null.
     */
    private ArrayList<ShopOrderDetailBean> datas;
    /**
     * Receives every action button tap as an action string plus the order; each click handler
     * checks it for null, so a null listener just makes the buttons do nothing.
     */
    private RefreshListener listener;
    /**
     * Which list this adapter serves; getView compares it with OrderListStatus.waiting_to_evaluate
     * to choose the buttons of orders awaiting evaluation.
     */
    private OrderListStatus status;

    public OrderlistAdapter(Context context , RefreshListener listener, OrderListStatus status){
        this.context = context;
        this.listener = listener;
        this.status = status;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ShopOrderDetailBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemview;
        // A new row is inflated and its child views looked up once, while recycled rows get the
        // same ItemView back from the tag. Every branch below must reset any view it changes,
        // because a recycled row can still hold another order's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shop_order_list, null);
            itemview = new ItemView();

            itemview.layout_member = (LinearLayout) convertView.findViewById(R.id.layout_member);
            itemview.image_member = (ImageView) convertView.findViewById(R.id.image_member);
            itemview.tv_member = (TextView) convertView.findViewById(R.id.tv_member);
            itemview.tv_pay_status = (TextView) convertView.findViewById(R.id.tv_pay_status);
            itemview.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
            itemview.image = (ImageView) convertView.findViewById(R.id.image);
            itemview.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            itemview.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            itemview.layout_single = (LinearLayout) convertView.findViewById(R.id.layout_single);

            itemview.layout_recycler = (LinearLayout) convertView.findViewById(R.id.layout_recycler);
            itemview.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
            // The layout manager is set only here, on creation, and scrolls the product images
            // horizontally; recycled rows keep it.
            itemview.recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
            itemview.image_right = (ImageView) convertView.findViewById(R.id.image_right);
            itemview.btn_detele = (ImageView) convertView.findViewById(R.id.btn_detele);
            itemview.btn_left = (Button) convertView.findViewById(R.id.btn_left);
            itemview.btn_right = (Button) convertView.findViewById(R.id.btn_right);
            convertView.setTag(itemview);
        } else {
            itemview = (ItemView) convertView.getTag();
        }
        final ShopOrderDetailBean bean = getItem(position);
        itemview.tv_pay_status.setText(bean.getStatus_desc());
        // Without a member the name is cleared and the placeholder image set, so a recycled row
        // never shows the previous order's member.
        if (bean.getMember() != null) {
            itemview.tv_member.setText(bean.getMember().getName());
            GlideImageLoader.create(itemview.image_member).loadImage(bean.getMember().getImage(), R.drawable.image_member);
        } else {
            itemview.tv_member.setText("");
            itemview.image_member.setImageResource(R.drawable.image_member);
        }
        // Both status texts get the same description; the switch below shows only one of them,
        // tv_pay_status for orders waiting to pay and tv_order_status for the rest.
        itemview.tv_order_status.setText(bean.getStatus_desc());
        // Orders with two or more products show the image strip, and orders with one product show
        // the single image and title. An order with no products also takes the single branch,
        // where get(0) needs at least one entry.
        if (bean.getProducts().size()>1){
            itemview.layout_single.setVisibility(View.GONE);
            itemview.layout_recycler.setVisibility(View.VISIBLE);
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < bean.getProducts().size(); i++) {
                list.add(bean.getProducts().get(i).getImage());
            }
            // A recycled row already carrying an OrderListImagesAdapter gets the new pictures and
            // uuid through setPictures instead of a new adapter on each bind.
            if (itemview.recyclerView.getAdapter() != null && itemview.recyclerView.getAdapter() instanceof OrderListImagesAdapter) {
                OrderListImagesAdapter adapter = (OrderListImagesAdapter) itemview.recyclerView.getAdapter();
                adapter.setPictures(list,bean.getUuid());
            } else {
                OrderListImagesAdapter adapter = new OrderListImagesAdapter(list,bean.getUuid());
                itemview.recyclerView.setAdapter(adapter);
            }
            // The right-hand image shows only for up to three product images: 3 images keep it
            // visible, 4 hide it.
            if (list.size()>3){
                itemview.image_right.setVisibility(View.GONE);
            }else {
                itemview.image_right.setVisibility(View.VISIBLE);
            }
            // Taps on the strip and on its surrounding layout both open the order detail screen
            // with the uuid as the "uuid" extra; bean is final so each listener keeps the order
            // from this bind.
            itemview.recyclerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopOrderDetailsActivity.class);
                    intent.putExtra("uuid", bean.getUuid());
                    context.startActivity(intent);
                }
            });

            itemview.layout_recycler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopOrderDetailsActivity.class);
                    intent.putExtra("uuid", bean.getUuid());
                    context.startActivity(intent);
                }
            });
        }else {
            // The single-product layout shows the first product's image, with a default background
            // as placeholder, and its title.
            itemview.layout_single.setVisibility(View.VISIBLE);
            itemview.layout_recycler.setVisibility(View.GONE);
            Cart_styleBean b = bean.getProducts().get(0);
            GlideImageLoader.create(itemview.image).loadImage(b.getImage(), R.drawable.bg_default_match);
            itemview.tv_title.setText(b.getTitle());
        }
        // The settlement price string is shown as given, with no formatting here.
        itemview.tv_price.setText(bean.getSettlement_price());
        // Each case sets the visibility of every status view and button, so a recycled row keeps
        // no control from its previous status. Buttons made INVISIBLE keep their old listener but
        // cannot be tapped, and the strings passed to onRefresh are the action names the listener
        // acts on.
        switch (bean.getStatus()) {
            // Waiting to pay: the member row and order status are hidden, the payment text is
            // shown, and only the right button shows, sending "pay".
            case waiting_to_pay://待付款
                itemview.tv_order_status.setTextColor(context.getResources().getColor(R.color.C52));
                itemview.layout_member.setVisibility(View.GONE);
                itemview.tv_pay_status.setVisibility(View.VISIBLE);
                itemview.tv_order_status.setVisibility(View.GONE);
                itemview.btn_detele.setVisibility(View.GONE);
                itemview.btn_left.setVisibility(View.INVISIBLE);
                itemview.btn_right.setVisibility(View.VISIBLE);
                itemview.btn_right.setText(context.getString(R.string.go_pay));
                itemview.btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRefresh("pay", bean);
                        }
                    }
                });
                break;
            // Paid: only the right button shows, and it sends "urge".
            case paid://待发货
                itemview.tv_order_status.setTextColor(context.getResources().getColor(R.color.C52));
                itemview.layout_member.setVisibility(View.VISIBLE);
                itemview.tv_pay_status.setVisibility(View.GONE);
                itemview.tv_order_status.setVisibility(View.VISIBLE);
                itemview.btn_detele.setVisibility(View.GONE);
                itemview.btn_left.setVisibility(View.INVISIBLE);
                itemview.btn_right.setVisibility(View.VISIBLE);
                itemview.btn_right.setText(context.getString(R.string.rush_rush));
                itemview.btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRefresh("urge", bean);
                        }
                    }
                });
                break;
            // Waiting to receive: both buttons show; the left one is labeled for logistics and
            // sends "ship", and the right one confirms the goods and sends "receive".
            case waiting_to_receive://待收货
                itemview.tv_order_status.setTextColor(context.getResources().getColor(R.color.C52));
                itemview.layout_member.setVisibility(View.VISIBLE);
                itemview.tv_pay_status.setVisibility(View.GONE);
                itemview.tv_order_status.setVisibility(View.VISIBLE);
                itemview.btn_detele.setVisibility(View.GONE);
                itemview.btn_left.setVisibility(View.VISIBLE);
                itemview.btn_right.setVisibility(View.VISIBLE);
                itemview.btn_left.setText(context.getString(R.string.Check_the_logistics));
                itemview.btn_right.setText(context.getString(R.string.confirm_the_goods));
                itemview.btn_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRefresh("ship", bean);
                        }
                    }
                });
                itemview.btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRefresh("receive", bean);
                        }
                    }
                });
                break;
            // Awaiting evaluation: the delete icon shows and sends "detele", and the buttons
            // depend on which list this adapter was built for.
            case waiting_to_evaluat://待评价
                itemview.tv_order_status.setTextColor(context.getResources().getColor(R.color.C52));
                itemview.layout_member.setVisibility(View.VISIBLE);
                itemview.tv_pay_status.setVisibility(View.GONE);
                itemview.tv_order_status.setVisibility(View.VISIBLE);
                itemview.btn_detele.setVisibility(View.VISIBLE);
                itemview.btn_left.setVisibility(View.VISIBLE);
                itemview.btn_right.setVisibility(View.VISIBLE);
                // On the evaluation list only the right button shows and sends "evaluate"; on any
                // other list the left button carries the evaluate label and the right one sends
                // "buy".
                if (status == OrderListStatus.waiting_to_evaluate){
                    itemview.btn_left.setVisibility(View.INVISIBLE);
                    itemview.btn_right.setText(context.getString(R.string.evaluate));
                    itemview.btn_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onRefresh("evaluate", bean);
                            }
                        }
                    });
                }else {
                    itemview.btn_left.setVisibility(View.VISIBLE);
                    itemview.btn_left.setText(context.getString(R.string.evaluate));
                    itemview.btn_right.setText(context.getString(R.string.buy_again));
                    itemview.btn_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onRefresh("buy", bean);
                            }
                        }
                    });
                }
                itemview.btn_detele.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRefresh("detele", bean);
                        }
                    }
                });
                // Set after the branch above, so the left button sends "evaluate" in both cases;
                // on the evaluation list it is invisible.
                itemview.btn_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRefresh("evaluate", bean);
                        }
                    }
                });
                break;
            // Evaluated, cancelled and closed orders share one layout: a delete icon sending
            // "detele" and a right button sending "buy".
            case evaluated:
            case cancelled:
            case closed:
                itemview.tv_order_status.setTextColor(context.getResources().getColor(R.color.C52));
                itemview.layout_member.setVisibility(View.VISIBLE);
                itemview.tv_pay_status.setVisibility(View.GONE);
                itemview.tv_order_status.setVisibility(View.VISIBLE);
                itemview.btn_detele.setVisibility(View.VISIBLE);
                itemview.btn_left.setVisibility(View.INVISIBLE);
                itemview.btn_right.setVisibility(View.VISIBLE);
                itemview.btn_right.setText(context.getString(R.string.buy_again));
                itemview.btn_detele.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRefresh("detele", bean);
                        }
                    }
                });
                itemview.btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRefresh("buy", bean);
                        }
                    }
                });
                break;
            // Locked orders offer only the buy-again button, and the delete icon stays hidden.
            case locked:
                itemview.tv_order_status.setTextColor(context.getResources().getColor(R.color.C52));
                itemview.layout_member.setVisibility(View.VISIBLE);
                itemview.tv_pay_status.setVisibility(View.GONE);
                itemview.tv_order_status.setVisibility(View.VISIBLE);
                itemview.btn_detele.setVisibility(View.GONE);
                itemview.btn_left.setVisibility(View.INVISIBLE);
                itemview.btn_right.setVisibility(View.VISIBLE);
                itemview.btn_right.setText(context.getString(R.string.buy_again));
                itemview.btn_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRefresh("buy", bean);
                        }
                    }
                });
                break;
            // Any other status shows the member row and the status text but hides all three
            // controls.
            default:
                itemview.tv_order_status.setTextColor(context.getResources().getColor(R.color.C52));
                itemview.layout_member.setVisibility(View.VISIBLE);
                itemview.tv_pay_status.setVisibility(View.GONE);
                itemview.tv_order_status.setVisibility(View.VISIBLE);
                itemview.btn_detele.setVisibility(View.GONE);
                itemview.btn_left.setVisibility(View.GONE);
                itemview.btn_right.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }


    /**
     * Holds a row's child views so getView looks them up once per inflated row; it is stored as
     * the row view's tag.
     */
    class ItemView {
        public LinearLayout layout_member;
        public ImageView image_member;
        public TextView tv_member;
        public TextView tv_pay_status;
        public TextView tv_order_status;
        public ImageView image;
        public TextView tv_title;
        public TextView tv_price;
        public LinearLayout layout_single;
        public LinearLayout layout_recycler;
        public RecyclerView recyclerView;
        public ImageView image_right;
        public ImageView btn_detele;
        public Button btn_left;
        public Button btn_right;

    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws the list.
     */
    public void setDatas(ArrayList<ShopOrderDetailBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of orders to the current list and redraws. setDatas must first have been
     * called with a non-null list, because addAll runs on datas directly.
     */
    public void addDatas(ArrayList<ShopOrderDetailBean> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

}
