/*
 * List adapter for account income and expense records. It keeps its own list of AccountBooksBean
 * rows, which setData replaces and addData extends, and binds each row into adapter_trade_item.
 * Both mutators notify the list so it redraws, and a row's position doubles as its id.
 */
package cn.torsaza.golfmaster.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.user.beans.AccountBooksBean;
import cn.torsaza.golfmaster.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户收支明细列表
 */
public class PaymentDetailAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Callers' elements are copied into this list, so later changes to the caller's list do not
     * reach the adapter until it is set again.
     */
    private final ArrayList<AccountBooksBean> data = new ArrayList<>();

    public PaymentDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every row, for example on a first-page load; list must be non-null because addAll
     * dereferences it.
     */
    public void setData(List<AccountBooksBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page after the current rows; duplicates are not filtered.
     */
    public void addData(List<AccountBooksBean> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AccountBooksBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; otherwise the recycled view is rebound
        // with this position's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_trade_item, parent, false);
        }
        // created_at is held in seconds, so it is scaled to milliseconds before formatting:
        // 1500000000 becomes 1500000000000. The amount text is shown exactly as received.
        AccountBooksBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(TimeUtil.systemTime2LocalTime(item.getCreated_at() * 1000, "yyyy-MM-dd HH:mm"));
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(item.getAmount());
        return convertView;
    }
}
