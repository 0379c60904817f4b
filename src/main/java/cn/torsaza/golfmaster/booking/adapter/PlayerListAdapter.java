/*
 * Shows a list of players and lets the user toggle each one in or out of a selection capped at
 * max_count. The selectedPlayers list comes from the caller and is changed in place, so whoever
 * holds that list sees every toggle. Players are matched by uuid rather than by object identity.
 * Rows appear only after setSourcePlayers has supplied a list.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.Player;
import cn.torsaza.golfmaster.utils.ToastUtil;

import java.util.ArrayList;

public class PlayerListAdapter extends BaseAdapter {

	private ArrayList<Player> sourcePlayers;
	private ArrayList<Player> selectedPlayers;
	private int max_count;

	public PlayerListAdapter(ArrayList<Player> selectedPlayers, int max_count) {
		super();
		this.selectedPlayers = selectedPlayers;
		this.max_count = max_count;
	}

	@Override
	public int getCount() {
		return sourcePlayers == null ? 0 : sourcePlayers.size();
	}

	@Override
	public Player getItem(int position) {
		return sourcePlayers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh;
		if (view == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_booking_playerlist, null);
			vh.btn_edit = (Button) view.findViewById(R.id.btn_edit);
			vh.checkBox = (TextView) view.findViewById(R.id.checkBox);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		final Player player = getItem(position);

		vh.checkBox.setText(player.getName());
		// Views are recycled, so the selected look is recomputed from selectedPlayers on every
		// bind.
		vh.checkBox.setSelected(isSelected(player));

		vh.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.isSelected()) {
					v.setSelected(false);
					for (Player p : selectedPlayers) {
						if (player.getUuid().equals(p.getUuid())) {
							// Breaking right after remove stops the for-each loop before its
							// iterator can throw ConcurrentModificationException.
							selectedPlayers.remove(p);
							break;
						}
					}
				} else {
					// With max_count 4 and four players already chosen, a message is shown and the
					// row stays unselected.
					if (selectedPlayers.size() >= max_count) {
						ToastUtil.show("该球场预订人数已达上限，无法继续添加");
					} else {
						selectedPlayers.add(player);
						v.setSelected(true);
					}
				}
			}
		});
		// The edit button carries the row's player as its tag, so the player can be read back from
		// the button.
		vh.btn_edit.setTag(player);
		return view;
	}

	private boolean isSelected(Player player) {
		for (Player p : selectedPlayers) {
			if (player.getUuid().equals(p.getUuid())) {
				return true;
			}
		}
		return false;
	}

	class ViewHolder {
		public TextView checkBox;
		public Button btn_edit;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do that for the list to redraw.
	 */
	public void setSourcePlayers(ArrayList<Player> sourcePlayers) {
		this.sourcePlayers = sourcePlayers;
	}

}
