/*
 * Shows one round's tee times, each row holding its starting hole, start time and a nested list of
 * players. setList installs the groups and refreshes the list. getView binds a group and gives its
 * StillListView a fresh inner adapter over that group's players, plus a click handler. Tapping a
 * player logs an analytics event and opens TeamStrokeUserScoreCardActivity with the player's team
 * uuid, the group's tee uuid and the player uuid.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.view.StillListView;
import cn.torsaza.golfmaster.tournament.activity.TeamStrokeUserScoreCardActivity;
import cn.torsaza.golfmaster.tournament.bean.TeamStrokeTeeTimeEntity;

import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团队杆数比赛tee time adapter
 */

public class TeamStrokeTeeTimeAdapter extends BaseAdapter {

	/**
	 * Starts empty, and setList swaps any null for an empty list, so getCount never sees null.
	 */
	private List<TeamStrokeTeeTimeEntity.TeeTimesRoundEntity.TeeTimesEntity> list = new ArrayList<>();

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TeamStrokeTeeTimeEntity.TeeTimesRoundEntity.TeeTimesEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 数据
		final TeamStrokeTeeTimeEntity.TeeTimesRoundEntity.TeeTimesEntity data = getItem(position);
		TeeTimeViewHolder holder;
		if (convertView != null && convertView.getTag() != null && !(convertView.getTag() instanceof TeeTimeViewHolder)) {
			holder = (TeeTimeViewHolder) convertView.getTag();
		} else {
			holder = new TeeTimeViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teetime, null);
			holder.tvTee = (TextView) convertView.findViewById(R.id.tv_tee);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.list = (StillListView) convertView.findViewById(R.id.lv_player);
			convertView.setTag(holder);
		}

		// Even rows get C12 and odd rows C0.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.color.C12);
		} else {
			convertView.setBackgroundResource(R.color.C0);
		}

		holder.tvTee.setText(String.valueOf(data.getStarted_hole()));
		holder.tvTime.setText(data.getStarted_at_str());
		// A new listener is attached on every bind. It captures the outer position to read the
		// group's tee uuid, while the tapped player comes from the inner adapter.
		holder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int playerPosition, long id) {
				// Items that are not PlayersEntity are ignored, so no screen opens for them.
				Object obj = parent.getAdapter().getItem(playerPosition);
				if (obj instanceof TeamStrokeTeeTimeEntity.TeeTimesRoundEntity.TeeTimesEntity.PlayersEntity) {
					TeamStrokeTeeTimeEntity.TeeTimesRoundEntity.TeeTimesEntity.PlayersEntity player = (TeamStrokeTeeTimeEntity.TeeTimesRoundEntity.TeeTimesEntity.PlayersEntity) obj;
					String team_uuid = player.getTeam_uuid();
					String tee_uuid = TeamStrokeTeeTimeAdapter.this.getItem(position).getTee_uuid();
					Intent intent = new Intent(parent.getContext(), TeamStrokeUserScoreCardActivity.class);
					intent.putExtra("team_uuid", team_uuid);
					intent.putExtra("tee_uuid", tee_uuid);
					intent.putExtra("player_uuid", player.getPlayer_uuid());
					Map<String, String> item = new HashMap<>();
					// Logs an "events" event with one attribute and the value 1 through Umeng's
					// MobclickAgent, then starts the scorecard screen.
					item.put("event", "记分卡");
					MobclickAgent.onEventValue(parent.getContext(), "events", item, 1);
					parent.getContext().startActivity(intent);
				}
			}
		});

		// The inner adapter is built on every bind and calls data.getPlayers() on each call, so
		// the group's players list must be non-null.
		holder.list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return data.getPlayers().size();
			}

			@Override
			public Object getItem(int position) {
				return data.getPlayers().get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TeamStrokeTeeTimeEntity.TeeTimesRoundEntity.TeeTimesEntity.PlayersEntity item = (TeamStrokeTeeTimeEntity.TeeTimesRoundEntity.TeeTimesEntity.PlayersEntity) getItem(position);
				// Each player row is inflated fresh every time; the inner list does not reuse
				// convertView.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teetime_player, null);
				ImageView iv = (ImageView) convertView.findViewById(R.id.iv_flag);
				GlideImageLoader.create(iv).loadImage(item.getImage(), R.drawable.bg_default_match);
				TextView tv = (TextView) convertView.findViewById(R.id.tv_player_name);
				tv.setText(item.getName());
				return convertView;
			}
		});
		return convertView;
	}

	public void setList(List<TeamStrokeTeeTimeEntity.TeeTimesRoundEntity.TeeTimesEntity> list) {
		this.list = list == null ? new ArrayList<TeamStrokeTeeTimeEntity.TeeTimesRoundEntity.TeeTimesEntity>() : list;
		this.notifyDataSetChanged();
	}

	/**
	 * Holds the tee, time and nested player list views of a row and is stored as the row's tag.
	 */
	class TeeTimeViewHolder {
		TextView tvTee;
		TextView tvTime;
		StillListView list;
	}
}
