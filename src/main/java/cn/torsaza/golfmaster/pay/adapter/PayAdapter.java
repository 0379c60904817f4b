/*
 * Builds the rows of a payment-method list from PayMethodBean entries and picks each row's layout
 * by the bean's name. A "wallet_pay" bean gets a freshly inflated balance row whose discount lines
 * appear only when their fields are filled. The other names share one recyclable layout: a holder
 * sets its icon, title and description for "ali_pay", "union_pay" or "wechat_pay". setDatas only
 * swaps the list reference and raises no change notification itself.
 */
package cn.torsaza.golfmaster.pay.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.PayMethodBean;
import cn.torsaza.golfmaster.utils.ZeroUtils;

import java.util.ArrayList;

public class PayAdapter extends BaseAdapter {
    /**
     * Read directly by getCount and getItem, so a null list makes getCount throw.
     */
    private ArrayList<PayMethodBean> datas;
    public PayAdapter(ArrayList<PayMethodBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public PayMethodBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow list order and shift when setDatas swaps in a
        // different list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayMethodBean paymentsBean = getItem(position);
        // Switching on a String throws NullPointerException if getName returns null.
        switch (paymentsBean.getName()){
            case "wallet_pay":{
                // The wallet row ignores convertView and sets no tag on the view it returns, which
                // the tag check below relies on.
                return getlinqianView(paymentsBean, parent);
            }
            default:{
                ItemView itemView;
                // Wallet rows carry no tag, so a recycled wallet row fails this test and a fresh
                // holder layout is inflated instead of being cast to ItemView.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_weixin_adapter, null);
                    itemView = new ItemView();
                    itemView.image = (ImageView) convertView.findViewById(R.id.image);
                    itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name1);
                    itemView.tv_introduction = (TextView) convertView.findViewById(R.id.tv_introduction);
                    convertView.setTag(itemView);

                } else {
                    itemView= (ItemView) convertView.getTag();
                }
                // Only these three names fill the holder. Each one sets its own icon, title and
                // description from resources.
                switch(paymentsBean.getName()){
                    case "ali_pay":{
                        itemView.image.setImageResource(R.drawable.image_ali_pay_icon);
                        itemView.tv_name.setText(parent.getContext().getString(R.string.ali_pay));
                        itemView.tv_introduction.setText(parent.getContext().getString(R.string.Recommend_pay_treasure_to_users));
                        break;
                    }
                    case "union_pay":{
                        itemView.image.setImageResource(R.drawable.image_union_pay_icon);
                        itemView.tv_name.setText(parent.getContext().getString(R.string.Unionpay_pay));
                        itemView.tv_introduction.setText(parent.getContext().getString(R.string.Support_unionpay_users));
                        break;
                    }
                    case "wechat_pay":{
                        itemView.image.setImageResource(R.drawable.image_weixin_pay_icon);
                        itemView.tv_name.setText(parent.getContext().getString(R.string.WeChat_pay));
                        itemView.tv_introduction.setText(parent.getContext().getString(R.string.Recommend_WeChat_users_has_been_installed));
                        break;
                    }
                }
                break;
            }
        }
        return convertView;
    }

    public void setDatas(ArrayList<PayMethodBean> datas) {
        this.datas = datas;
    }

    /**
     * View holder stored as the row's tag, so a reused row skips the findViewById lookups.
     */
    class ItemView {
        public ImageView image;
        public TextView tv_name;
        public TextView tv_introduction;

    }

    /**
     * Inflates a new wallet row on every call. If desc is null or empty, both the promotion text
     * and the discount line are hidden. Otherwise the text is shown, and the discount line also
     * needs a non-empty discount price. For example, desc "x" with discount price "" shows the
     * text but hides the amount.
     */
    private View getlinqianView(PayMethodBean paySnapshotBean, ViewGroup parent) {
        View view;
        TextView preferential;
        LinearLayout ly_preferential;
        TextView text_preferential;
        TextView preferential_money;
        TextView tv_payInfo;
        // Inflating with a null root means the layout's own root layout parameters are not applied
        // here.
        view=LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_linqian_adapter, null);;
        preferential=(TextView)view.findViewById(R.id.preferential);
        ly_preferential = (LinearLayout)view.findViewById(R.id.ly_preferential);
        text_preferential=(TextView)view.findViewById(R.id.text_preferential);
        text_preferential.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
        preferential_money=(TextView)view.findViewById(R.id.preferential_money);
        tv_payInfo=(TextView)view.findViewById(R.id.tv_payInfo);
        if(paySnapshotBean.getDesc()==null||"".equals(paySnapshotBean.getDesc())){
            preferential.setVisibility(View.GONE);
            ly_preferential.setVisibility(View.GONE);
        }else {
            preferential.setVisibility(View.VISIBLE);
            preferential.setText(paySnapshotBean.getDesc());
            if((paySnapshotBean.getDiscount_price()==null||"".equals(paySnapshotBean.getDiscount_price()))){
                ly_preferential.setVisibility(View.GONE);
            }else {
                ly_preferential.setVisibility(View.VISIBLE);
                // The discount price goes through ZeroUtils.ObtainZero before it is displayed.
                preferential_money.setText(ZeroUtils.ObtainZero(paySnapshotBean.getDiscount_price()));
            }
        }
        // The balance is appended right after the localized prefix with no separator added.
        tv_payInfo.setText(parent.getContext().getString(R.string.Your_account_balance_is)+paySnapshotBean.getBalance());
        return view;
    }
}
