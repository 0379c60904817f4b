/*
 * Shows the shopping cart as one flat list in which each CartUiBean row is drawn as one of four
 * kinds: a member header, a promotion banner, a subtotal, or a product style line. The kind
 * depends on which field of the row is set. Each kind keeps its view holder in a view tag keyed by
 * its own layout id, so a recycled view of another kind is inflated again instead of being reused.
 * Selection and quantity changes are passed to the RefreshListener as an action string plus a
 * bean. The static CartFragment.isEdit flag decides whether the delete selection or the purchase
 * selection is shown and changed.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.shop.bean.CartMemberBean;
import cn.torsaza.golfmaster.shop.bean.CartSubTotalBean;
import cn.torsaza.golfmaster.shop.bean.CartUiBean;
import cn.torsaza.golfmaster.shop.bean.Cart_styleBean;
import cn.torsaza.golfmaster.shop.bean.RefreshListener;
import cn.torsaza.golfmaster.shop.fragment.CartFragment;
import cn.torsaza.golfmaster.shop.view.QuantityView;
import cn.torsaza.golfmaster.shop.view.ScaleMiddleImageView;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class CartAdapter extends BaseAdapter {

    /**
     * Used for inflating rows and for starting the web activity from a member header.
     */
    private Context context;
    /**
     * Row-kind codes returned by getItemType. They are used only inside this adapter, not as
     * Android view types.
     */
    private static final int MEMBER = 1;
    private static final int PROMOTION = 2;
    private static final int STYLE = 3;
    private static final int TOTAL = 4;
    /**
     * Null until setProducts is called. getCount reports 0 while it is null.
     */
    private ArrayList<CartUiBean> products;
    /**
     * Receives every user change as onRefresh(action, bean), with the actions "member_select",
     * "select" or "add".
     */
    private RefreshListener listener;

    public CartAdapter(Context context, RefreshListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (products == null) {
            return 0;
        }
        return products.size();
    }

    @Override
    public CartUiBean getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Checks the fields in a fixed order: member, then promotion, then subtotal. A row with none
     * of them set is a product STYLE row. For example, a bean with both member and subtotal set is
     * drawn as a MEMBER row.
     */
    private int getItemType(int position) {
        CartUiBean uiBean = getItem(position);
        if (uiBean.getMember() != null) {
            return MEMBER;
        } else if (uiBean.getPromotion() != null) {
            return PROMOTION;
        } else if (uiBean.getSubtotal() != null) {
            return TOTAL;
        } else {
            return STYLE;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CartUiBean uiBean = getItem(i);
        if (MEMBER == getItemType(i)) {
            ViewMember viewMember;
            // The holder is looked up under this layout's key. A view that was built for another
            // row kind has no tag under that key, so the else branch inflates a fresh member view.
            if (view != null && view.getTag(R.layout.adapter_cart_member) != null) {
                viewMember = (ViewMember) view.getTag(R.layout.adapter_cart_member);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_cart_member, null);
                viewMember = new ViewMember();
                viewMember.layout_member = (LinearLayout) view.findViewById(R.id.layout_member);
                viewMember.btn_member_select_click = (Button) view.findViewById(R.id.btn_member_select_click);
                viewMember.btn_member_select = (ImageView) view.findViewById(R.id.btn_member_select);
                viewMember.tv_member = (TextView) view.findViewById(R.id.tv_member);
                view.setTag(R.layout.adapter_cart_member, viewMember);
            }
            // This is the same holder that was stored in the tag above. It is read again here so
            // the click listener below can capture it.
            ViewMember holder = (ViewMember) view.getTag(R.layout.adapter_cart_member);
            final CartMemberBean cartMemberBean = uiBean.getMember();
            holder.tv_member.setText(cartMemberBean.getName());
            // In edit mode the check mark shows whether the member group is marked for deletion.
            // Otherwise it shows whether the group is selected for purchase.
            if (CartFragment.isEdit) {
                holder.btn_member_select.setSelected(cartMemberBean.isDeleteSelected());
            } else {
                holder.btn_member_select.setSelected(cartMemberBean.isSelected());
            }

            // The listeners are set again on every bind so that a recycled view acts on the bean
            // of its current row, not on an earlier one.
            holder.btn_member_select_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the inverse of what the check mark shows now, not of the
                    // bean's flag.
                    boolean isSelected = !holder.btn_member_select.isSelected();
                    holder.btn_member_select.setSelected(isSelected);
                    // In edit mode the delete flag is changed on the shared bean itself before the
                    // listener is told.
                    if (CartFragment.isEdit) {
                        cartMemberBean.setDeleteSelected(isSelected);
                        listener.onRefresh("member_select", cartMemberBean);
                    } else {
                        // For the purchase selection the stored bean stays unchanged. A clone
                        // carrying the new state goes to the listener instead.
                        CartMemberBean bean = cartMemberBean.clone();
                        bean.setSelected(isSelected);
                        listener.onRefresh("member_select", bean);
                    }
                }
            });
            holder.layout_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In edit mode a tap on the header does nothing. Otherwise the web page opens
                    // only when the member bean has a URL.
                    if (CartFragment.isEdit) {
                        return;
                    }
                    if (null != cartMemberBean.getUrl()) {
                        Intent intent = new Intent();
                        intent.setClass(context, ActivitiesActivity.class);
                        intent.putExtra("web_url", cartMemberBean.getUrl());
                        context.startActivity(intent);
                    }
                }
            });
        } else if (PROMOTION == getItemType(i)) {
            ViewPromotion viewPromotion;
            if (view != null && view.getTag(R.layout.adapter_cart_promotion) != null) {
                viewPromotion = (ViewPromotion) view.getTag(R.layout.adapter_cart_promotion);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_cart_promotion, null);
                viewPromotion = new ViewPromotion();
                viewPromotion.layout_promotion = (LinearLayout) view.findViewById(R.id.layout_promotion);
                viewPromotion.tv_promotion_label = (TextView) view.findViewById(R.id.tv_promotion_label);
                viewPromotion.tv_promotion_info = (TextView) view.findViewById(R.id.tv_promotion_info);
                view.setTag(R.layout.adapter_cart_promotion, viewPromotion);
            }
            // The label is hidden when the row has no promotion, but the info text on the next
            // line is always set.
            if (uiBean.getPromotion() != null) {
                viewPromotion.tv_promotion_label.setText(uiBean.getPromotion().getPromotion_lable());
                viewPromotion.tv_promotion_label.setVisibility(View.VISIBLE);
            } else {
                viewPromotion.tv_promotion_label.setVisibility(View.GONE);
            }
            viewPromotion.tv_promotion_info.setText(uiBean.getPromotion().getPromotion_info());
        } else if (TOTAL == getItemType(i)) {
            ViewSubTotal viewSubTotal;
            if (view != null && view.getTag(R.layout.adapter_cart_subtotal) != null) {
                viewSubTotal = (ViewSubTotal) view.getTag(R.layout.adapter_cart_subtotal);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_cart_subtotal, null);

                viewSubTotal = new ViewSubTotal();
                viewSubTotal.layout_subtotal = (LinearLayout) view.findViewById(R.id.layout_subtotal);
                viewSubTotal.tv_subtotal_price = (TextView) view.findViewById(R.id.tv_subtotal_price);
                viewSubTotal.tv_sub_reduction_price = (TextView) view.findViewById(R.id.tv_sub_reduction_price);
                view.setTag(R.layout.adapter_cart_subtotal, viewSubTotal);
            }
            final CartSubTotalBean subTotalBean = uiBean.getSubtotal();
            viewSubTotal.tv_subtotal_price.setText(subTotalBean.getSubtotal_price());
            // The reduction text is made visible on every bind and is never hidden in this branch.
            viewSubTotal.tv_sub_reduction_price.setVisibility(View.VISIBLE);
            viewSubTotal.tv_sub_reduction_price.setText(subTotalBean.getSub_reduction_price());
        } else {
            final ViewHoldler holder;
            if (view != null && view.getTag(R.layout.adapter_cart) != null) {
                holder = (ViewHoldler) view.getTag(R.layout.adapter_cart);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_cart, null);
                holder = new ViewHoldler();
                holder.layout = (LinearLayout) view.findViewById(R.id.layout);
                holder.btn_select = (ImageView) view.findViewById(R.id.btn_select);
                holder.btn_select_click = (Button) view.findViewById(R.id.btn_select_click);
                holder.image = (ScaleMiddleImageView) view.findViewById(R.id.image);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                holder.tv_style_desc = (TextView) view.findViewById(R.id.tv_style_desc);
                holder.tv_black_label = (TextView) view.findViewById(R.id.tv_black_label);
                holder.tv_red_label = (TextView) view.findViewById(R.id.tv_red_label);
                holder.tv_quantity = (QuantityView) view.findViewById(R.id.tv_quantity);
                holder.tv_quantity.setIsRefresh(true);
                holder.layout_cart_line = (LinearLayout) view.findViewById(R.id.layout_cart_line);
                //普通会员图标
                holder.member_image = (ImageView) view.findViewById(R.id.member_image);
                //会员价格
                holder.member_price = (TextView) view.findViewById(R.id.member_price);
                view.setTag(R.layout.adapter_cart, holder);
            }
            // The plain background is set and the divider hidden on every bind, because a recycled
            // view may still carry the grouped look of its previous row.
            holder.layout.setBackgroundResource(R.drawable.bg_adapter_cart_middle_selector);
            holder.layout_cart_line.setVisibility(View.GONE);

            final Cart_styleBean cart_styleBean = uiBean.getProduct();

            // A product row is drawn as grouped with the next row when that row is also a product
            // with the same non-null promotion_info. For example, if rows 3 and 4 both have
            // promotion "A", row 3 gets the promotion background and a visible divider. The last
            // row never passes the size check.
            if ((getCount() > i + 1) && (getItemType(i + 1) == STYLE)) {
                String nextPromotion = getItem(i + 1).getProduct().getPromotion_info();
                if (null != nextPromotion && nextPromotion.equals(cart_styleBean.getPromotion_info())) {
                    holder.layout.setBackgroundResource(R.drawable.bg_adapter_cart_pomotion_selector);
                    holder.layout_cart_line.setVisibility(View.VISIBLE);
                }
            }

            holder.image.setImageUrl(cart_styleBean.getImage());
            holder.tv_title.setText(cart_styleBean.getTitle());
            holder.tv_style_desc.setText(cart_styleBean.getStyle_desc());

            // Each label is hidden when its text is null or empty. Otherwise it is shown with that
            // text.
            if (cart_styleBean.getBlack_lable() == null || "".equals(cart_styleBean.getBlack_lable())) {
                holder.tv_black_label.setVisibility(View.GONE);
            } else {
                holder.tv_black_label.setVisibility(View.VISIBLE);
                holder.tv_black_label.setText(cart_styleBean.getBlack_lable());
            }
            if (cart_styleBean.getRed_lable() == null || "".equals(cart_styleBean.getRed_lable())) {
                holder.tv_red_label.setVisibility(View.GONE);
            } else {
                holder.tv_red_label.setVisibility(View.VISIBLE);
                holder.tv_red_label.setText(cart_styleBean.getRed_lable());
            }
            // The price always goes into member_price, and tv_price stays hidden.
            holder.member_price.setVisibility(View.VISIBLE);
            holder.member_image.setVisibility(View.VISIBLE);
            holder.tv_price.setVisibility(View.GONE);
            holder.member_price.setText(cart_styleBean.getPrice());
            // The level icon loads only when its URL is non-empty, with member_icon as the
            // placeholder image. Otherwise the icon view is removed from the layout.
            if (!TextUtils.isEmpty(cart_styleBean.getApplicable_level_icon())) {
                holder.member_image.setVisibility(View.VISIBLE);
                GlideImageLoader.create(holder.member_image)
                        .loadImage(cart_styleBean.getApplicable_level_icon(), R.drawable.member_icon);
            } else {
                holder.member_image.setVisibility(View.GONE);
            }

            //是否编辑
            if (CartFragment.isEdit) {
                // A max of -1 is passed in edit mode, which the inline note says means deleting is
                // not limited. The quantity is rebound here as well.
                holder.tv_quantity.setMaxQuantity(-1);//删除不限量
                // In edit mode the check mark reflects the delete selection, and the purchase-mode
                // enabled state is not touched.
                holder.tv_quantity.setQuantity(cart_styleBean.getQuantity());
                holder.btn_select.setSelected(cart_styleBean.isDeleteSelected());
            } else {
                holder.btn_select.setSelected(cart_styleBean.isSelected());
                // Outside edit mode the stepper is capped at the item's own max_quantity.
                holder.tv_quantity.setMaxQuantity(cart_styleBean.getMax_quantity());
                holder.tv_quantity.setQuantity(cart_styleBean.getQuantity());
                // An item with a quantity of zero or less cannot be selected for purchase. The
                // button is enabled again once the quantity is positive.
                if (cart_styleBean.getQuantity() <= 0) {
                    holder.btn_select.setEnabled(false);
                } else {
                    if (!holder.btn_select.isEnabled()) {
                        holder.btn_select.setEnabled(true);
                    }
                }
            }

            // Only changes with programmatically set to false are reported. The changed quantity
            // is sent on a clone as the "add" action, and the bound bean is left unchanged.
            holder.tv_quantity.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
                @Override
                public void onQuantityChanged(int quantity, boolean programmatically) {
                    if (!programmatically) {
                        Cart_styleBean style = cart_styleBean.clone();
                        style.setQuantity(quantity);
                        listener.onRefresh("add", style);
                    }
                }

                // Reaching the quantity limit needs no response here.
                @Override
                public void onLimitReached() {

                }
            });
            //选择按钮的点击事件
            holder.btn_select_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The disabled state blocks taps only outside edit mode. In edit mode, items
                    // with a quantity of zero can still be marked for deletion.
                    if (!CartFragment.isEdit && !holder.btn_select.isEnabled()) {
                        return;
                    }
                    boolean isSelected = !holder.btn_select.isSelected();
                    holder.btn_select.setSelected(isSelected);
                    // This mirrors the member header: the delete flag is changed on the shared
                    // bean, while the purchase flag is sent on a clone.
                    if (CartFragment.isEdit) {
                        cart_styleBean.setDeleteSelected(isSelected);
                        listener.onRefresh("select", cart_styleBean);
                    } else {
                        Cart_styleBean style = cart_styleBean.clone();
                        style.setSelected(isSelected);
                        listener.onRefresh("select", style);
                    }
                }
            });
        }
        return view;
    }


    public ArrayList<CartUiBean> getProducts() {
        return products;
    }

    /**
     * Stores the list itself; the caller must call notifyDataSetChanged for the rows to be
     * redrawn.
     */
    public void setProducts(ArrayList<CartUiBean> products) {
        this.products = products;
    }

    /**
     * Holds the views of a product style row, as stored under the adapter_cart key.
     */
    class ViewHoldler {
        public LinearLayout layout;
        public ImageView btn_select;
        public Button btn_select_click;
        public ScaleMiddleImageView image;
        public TextView tv_title;
        public TextView tv_price;
        public TextView tv_style_desc;
        public TextView tv_black_label;
        public TextView tv_red_label;
        public QuantityView tv_quantity;
        public LinearLayout layout_cart_line;
        //普通会员图标
        public ImageView member_image;
        //会员价格
        public TextView member_price;

    }

    /**
     * Holds the views of a member header row.
     */
    public class ViewMember {
        public LinearLayout layout_member;
        public Button btn_member_select_click;
        public ImageView btn_member_select;
        public TextView tv_member;
    }

    /**
     * Holds the views of a promotion banner row.
     */
    public class ViewPromotion {
        public LinearLayout layout_promotion;
        public TextView tv_promotion_label, tv_promotion_info;
    }

    /**
     * Holds the views of a subtotal row.
     */
    public class ViewSubTotal {
        public LinearLayout layout_subtotal;

        public TextView tv_subtotal_price, tv_sub_reduction_price;
    }


    public void removeItem(int position) {
    }
}
