/*
 * Shows a list of tourism orders as rows with title, start time, price and a status label, and
 * lets each row open either the order details screen or the payment screen. The order's state
 * string is matched against one resource array, and the label at the same index in a second array
 * is displayed. Data arrives through setDatas, which must come before addDatas, because addDatas
 * appends to the list already held. Rows are recycled, so getView resets visibility and listeners
 * on every call, and each listener uses the bean bound to that row.
 */
package cn.torsaza.golfmaster.tourism.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.pay.activity.PayActivity;
import cn.torsaza.golfmaster.tourism.activity.TourismOrderDetailsActivity;
import cn.torsaza.golfmaster.tourism.bean.TourismOrederBean;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TourismOrderAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TourismOrederBean> datas;

    /**
     * The state loop in getView reads tourismorderstate at each index of tourismorderArray, so the
     * two arrays are expected to line up by position.
     */
    private String[] tourismorderArray;
    private String[] tourismorderstate;

    public TourismOrderAdapter(Context context) {
        this.context = context;
        tourismorderArray = context.getResources().getStringArray(R.array.tourism_OrderState_array);
        tourismorderstate = context.getResources().getStringArray(R.array.tourism_OrderState_string);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before setDatas is ever
        // called.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public TourismOrederBean getItem(int i) {
        // There is no bounds check, so this relies on the list asking only for positions below
        // getCount.
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View v, ViewGroup viewGroup) {
        ViewHolder holder;
        // The layout is inflated and child lookups are cached in a ViewHolder only when no
        // recycled view is passed in; otherwise the holder is taken from the view's tag.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.tourism_order_adapter, null);
            holder = new ViewHolder();
            holder.address_name = (TextView) v.findViewById(R.id.address_name);
            holder.order_time = (TextView) v.findViewById(R.id.order_time);
            holder.time = (TextView) v.findViewById(R.id.time);
            holder.order_status = (TextView) v.findViewById(R.id.order_status);
            holder.price = (TextView) v.findViewById(R.id.price);
            holder.btn_pay = (Button) v.findViewById(R.id.btn_pay);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        TourismOrederBean bean = getItem(position);
        holder.price.setText("¥"+bean.getTotal_fee());
        holder.address_name.setText(bean.getTitle());
        // A null or empty start time hides the whole time area. Both branches set visibility,
        // because a recycled row may still carry the state of a previous order.
        if(bean.getBegin_at() == null || "".equals(bean.getBegin_at())) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.order_time.setText(bean.getBegin_at());
        }

        // The pay button appears only when the state equals the entry at index 1 of the state
        // array.
        if(tourismorderArray[1].equals(bean.getState())) {
            holder.btn_pay.setVisibility(View.VISIBLE);
        } else {
            holder.btn_pay.setVisibility(View.GONE);
        }
        // This is a linear search with no break. If no entry matches, order_status keeps the text
        // it already had from the layout or from an earlier binding.
        for(int i = 0; i < tourismorderArray.length; i++) {
            if(tourismorderArray[i].equals(bean.getState())) {
                holder.order_status.setText(tourismorderstate[i]);
            }
        }
        // A pay click first logs an analytics event, then opens the payment screen with the fee,
        // the order uuid and a fixed pay method key.
        holder.btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "tourism_checkstand");
                Intent intent = new Intent(context,PayActivity.class);
                intent.putExtra("price",bean.getTotal_fee());
                intent.putExtra("uuid",bean.getUuid());
                intent.putExtra("pay_method", "tourism_travel_order");
                context.startActivity(intent);
            }
        });

        // A click anywhere else on the row opens the details screen for this order's uuid.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TourismOrderDetailsActivity.class);
                intent.putExtra("uuid", bean.getUuid());
                context.startActivity(intent);
            }
        });

        return v;
    }

    class ViewHolder {
        private TextView address_name, order_time, time, order_status, price;
        private Button btn_pay;
    }

    public ArrayList<TourismOrederBean> getDatas() {
        return datas;
    }

    /**
     * The list reference itself is stored, so a later addDatas also grows the caller's list.
     */
    public void setDatas(ArrayList<TourismOrederBean> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * datas starts out null, so calling this before setDatas would fail at addAll.
     */
    public void addDatas(ArrayList<TourismOrederBean> datas) {
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }
}
