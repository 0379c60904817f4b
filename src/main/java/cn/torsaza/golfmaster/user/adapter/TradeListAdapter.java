/*
 * List adapter for account transactions. It keeps its own list of Trade rows, which setTrades
 * replaces and add extends, and renders each row in adapter_trade_item with the title, the time
 * and the formatted money. Both mutators notify the list to redraw, and positions serve as ids.
 */
package cn.torsaza.golfmaster.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.user.beans.Trade;
import cn.torsaza.golfmaster.utils.FormatUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 账户流水列表
 */
public class TradeListAdapter extends BaseAdapter {

    private final ArrayList<Trade> trades = new ArrayList<>();

    /**
     * A null argument only clears the rows, leaving an empty list instead of an error.
     */
    public void setTrades(ArrayList<Trade> trades) {
        this.trades.clear();
        if (trades != null) {
            this.trades.addAll(trades);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the next page; trades must be non-null here, since no null check is made.
     */
    public void add(ArrayList<Trade> trades) {
        this.trades.addAll(trades);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return trades.size();
    }

    @Override
    public Trade getItem(int position) {
        return trades.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates from the parent's context because the adapter holds no Context of its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_trade_item, parent, false);
        }
        // The title is blank (null) when trade_info is absent. created_at is in seconds and is
        // multiplied by 1000 to get milliseconds. The money value goes through the shared price
        // formatter, which adds the currency sign.
        Trade trade = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(trade.getTrade_info() == null ? null : trade.getTrade_info().getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(TimeUtil.systemTime2LocalTime(trade.getCreated_at() * 1000, "yyyy-MM-dd HH:mm"));
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(FormatUtil.obtainPriceFormathasrmb().format(trade.getMoney()));
        return convertView;
    }
}
