/*
 * Lists the user's shipping addresses with name, phone and address, and an edit button per row. An
 * address flagged as default gets an inline "默认" badge span before its text. In "order" mode, the
 * address currently in use shows a selection icon. Tapping edit starts EditShipActivity for a
 * result, with the row's Ship, the mode and a request code from RequestCodeUtil.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.EditShipActivity;
import cn.torsaza.golfmaster.shop.bean.Ship;
import cn.torsaza.golfmaster.shop.view.spanny.CustomBackgroundSpan;
import cn.torsaza.golfmaster.shop.view.spanny.Spanny;
import cn.master.util.utils.RequestCodeUtil;

import java.util.ArrayList;

public class ShipsAdapter extends BaseAdapter {
    private final Activity activity;
    private ArrayList<Ship> ships;
    /**
     * Compared only against "order", to decide whether the in-use selection icon may appear.
     */
    private String mode;

    public ShipsAdapter(Activity activity, String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        if (ships == null) {
            return 0;
        }
        return ships.size();
    }

    @Override
    public Object getItem(int position) {
        return ships.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Ship ship = (Ship) getItem(i);

        ViewHolder holder = null;
        // A recycled view is reused only when its tag really is this adapter's ViewHolder; any
        // other view is replaced by a fresh inflation.
        if (view != null && view.getTag() != null && view.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ship, null);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name1);
            holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            holder.btn_edit = (LinearLayout) view.findViewById(R.id.ly_edit);
            // The edit listener is attached once, at inflation. It reads the Ship from the
            // button's tag under R.id.position, which is refreshed on every bind, so a recycled
            // row opens the address it currently shows.
            holder.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startEditShip(activity, (Ship) v.getTag(R.id.position));
                }
            });
            holder.icon_select = view.findViewById(R.id.icon_select);
            view.setTag(holder);
        }

        // Both conditions are needed: a row outside "order" mode, or one not in use, hides the
        // icon, which also clears it on a recycled row.
        if ("order".equals(mode) && ship.is_using()) {
            holder.icon_select.setVisibility(View.VISIBLE);
        } else {
            holder.icon_select.setVisibility(View.GONE);
        }

        if (ship.is_default()) {
            Spanny spanny =  new Spanny();
            // The badge is drawn by CustomBackgroundSpan with the C52 color, white and a 3dp value
            // converted to pixels for the current display; three spaces then separate it from the
            // address.
            spanny.append("默认", new CustomBackgroundSpan(view.getResources().getColor(R.color.C52),
                    Color.WHITE, (int)TypedValue.
                    applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, view.getResources().getDisplayMetrics()))
            );
            spanny.append("   ");
            spanny.append(ship.obtainAddress());
            holder.tv_address.setText(spanny);
        } else {
            holder.tv_address.setText(ship.obtainAddress());
        }

        holder.tv_phone.setText(ship.getMobile());
        holder.tv_name.setText(ship.getName());
        // This tag must be set on every bind, because the listener attached at inflation has no
        // other way to know the current Ship.
        holder.btn_edit.setTag(R.id.position, ship);
        return view;
    }

    /**
     * The request code comes from RequestCodeUtil for EditShipActivity, so the hosting activity's
     * onActivityResult can match the result to this launch; "what" is always 1 here.
     */
    public void startEditShip(Activity activity, Ship ship) {
        Intent intent = new Intent();
        intent.putExtra("what", 1);
        intent.setClass(activity, EditShipActivity.class);
        intent.putExtra("data", ship);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(EditShipActivity.class));
    }

    /**
     * Replaces the address list and redraws; a null list shows no rows.
     */
    public void setShips(ArrayList<Ship> ships) {
        this.ships = ships;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView tv_address;
        public TextView tv_name;
        public TextView tv_phone;
        public LinearLayout btn_edit;
        public View icon_select;
    }
}
