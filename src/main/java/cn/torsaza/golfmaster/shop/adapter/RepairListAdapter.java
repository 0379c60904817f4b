/*
 * Lists the products of an order for repair or return, each with an image, a title and a repair
 * button. The phone number passed to the constructor is shared by all rows: tapping the button
 * opens DialogUtil's call dialog with that number and the service-hours text. When the number is
 * null, the button is hidden.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.Cart_styleBean;
import cn.torsaza.golfmaster.shop.view.ScaleMiddleImageView;
import cn.torsaza.golfmaster.utils.DialogUtil;

import java.util.ArrayList;

/**
 * 维修退货
 */
public class RepairListAdapter extends BaseAdapter {
    private ArrayList<Cart_styleBean> datas;
    private final Context context;
    private boolean isSingle;
    private String phone;

    /**
     * phone may be null; getView then hides each row's repair button.
     */
    public RepairListAdapter(Context context, String phone) {
        this.context = context;
        this.phone = phone;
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
    public Cart_styleBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its views looked up only when no recycled view is offered;
        // otherwise the holder comes from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_repair_list, null);
            holder = new ViewHolder();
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

        // Only null hides the button; an empty string still shows it and passes "" to the dialog.
        if(phone == null){
            holder.tv_repair.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so a recycled row always dials the adapter's
        // one phone number.
        holder.tv_repair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.callPhoneDialog(context, phone, context.getString(R.string.custom_server_time), phone);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ScaleMiddleImageView image;
        private TextView tv_repair;
        private TextView tv_name;
    }


    public ArrayList<Cart_styleBean> getDatas() {
        return datas;
    }

    /**
     * Only stores the list without calling notifyDataSetChanged, so the caller must refresh the
     * list if it is already on screen.
     */
    public void setDatas(ArrayList<Cart_styleBean> datas) {
        this.datas = datas;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }
}
