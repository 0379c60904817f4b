/*
 * Binds a list of Ship entries to address rows that show the name, mobile and combined address,
 * mark the default entry, and open EditShipActivity for editing. The list arrives through
 * setShips, which also refreshes the view. getView reuses recycled rows through a ViewHolder
 * stored as the view's tag.
 */
package cn.torsaza.golfmaster.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.EditShipActivity;
import cn.torsaza.golfmaster.shop.bean.Ship;
import cn.master.util.utils.RequestCodeUtil;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {

	private ArrayList<Ship> ships;

	@Override
	public int getCount() {
		// A null list, which is the state before setShips is first called, reports zero rows, so
		// no row is requested.
		return ships == null? 0:ships.size();
	}

	@Override
	public Object getItem(int position) {
		return ships.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated with a null parent, and its child views are looked up once and
			// cached in the holder; recycled rows skip this lookup.
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address,null);
			holder.tv_address = (TextView)view.findViewById(R.id.tv_address);
			holder.tv_name = (TextView)view.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView)view.findViewById(R.id.tv_phone);
			holder.btn_delete = (Button)view.findViewById(R.id.btn_delete);
			holder.btn_edit = (Button)view.findViewById(R.id.btn_edit);
			holder.checkBox = (Button) view.findViewById(R.id.checkBox);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}
		Ship ship = (Ship) getItem(position);

		holder.tv_name.setText(ship.getName());
		holder.tv_phone.setText(ship.getMobile());
		holder.tv_address.setText(ship.obtainAddress());
		// Both the selected state and the label follow is_default, so a recycled row is reset
		// whichever way the flag goes.
		holder.checkBox.setSelected(ship.is_default());
		if(ship.is_default()) {
			holder.checkBox.setText("默认地址");
		}else{
			holder.checkBox.setText("设为默认");
		}
		// The row's Ship is stored in the tags of the default and delete buttons, so anything
		// reading those tags gets the ship bound now, even after recycling.
		holder.checkBox.setTag(ship);
		// A new listener is set on each bind, so the edit button opens the ship at this position
		// rather than one from an earlier use of the view.
		holder.btn_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startEditShip(v.getContext(),ship);
			}
		});
		holder.btn_delete.setTag(ship);
		return view;
	}

	/**
	 * The context must be an Activity, because it is cast to start EditShipActivity for a result.
	 * The request code comes from RequestCodeUtil for that activity class, and the ship travels as
	 * the data extra with what set to 1.
	 */
	public void startEditShip(Context context,Ship data){
		Intent intent = new Intent();
		intent.putExtra("what",1);
		intent.setClass(context, EditShipActivity.class);
		intent.putExtra("data", data);
		((Activity) context).startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(EditShipActivity.class));
	}
	public void setShips(ArrayList<Ship> ships) {
		this.ships = ships;
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		public TextView tv_address;
		public TextView tv_name;
		public TextView tv_phone;
		public Button btn_delete;
		public Button btn_edit;
		public Button checkBox;
	}
}
