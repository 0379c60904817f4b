/*
 * Feeds a ListView with team ranking rows and sponsor banner rows from one
 * TeamStrokeRankingEntity. setData swaps in the entity and refreshes the list. getView checks each
 * entry's element string and builds either a scoreboard row, with position, name, total and score,
 * or a full-width banner image. The entity's flag decides whether scoreboard rows also show the
 * team image.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.tournament.bean.TeamStrokeRankingEntity;
import cn.master.util.utils.ScreenUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

/**
 * 团队杆数比赛排行榜
 */

public class TeamStrokeRankingListAdapter extends BaseAdapter {

	private TeamStrokeRankingEntity data;

	@Override
	public int getCount() {
		// A null entity or a null team list both count as zero rows, so the list can be shown
		// before any data arrives.
		if (data == null || data.getTeams() == null) {
			return 0;
		}
		return data.getTeams().size();
	}

	@Override
	public TeamStrokeRankingEntity.TeamsEntity getItem(int position) {
		// The list calls this only for positions below getCount, and getCount has already checked
		// the entity and its team list.
		return data.getTeams().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeamStrokeRankingEntity.TeamsEntity item = getItem(position);

		// The element string decides the row kind: "team" gives a scoreboard row and "sponsor"
		// gives a banner.
		if (item != null && item.getElement().equals("team")) {
			return getScoreBoardItemView(position, convertView, parent, item);
		} else if (item != null && item.getElement().equals("sponsor")) {
			return getSponsorItemView(position, convertView, parent, item);
		}
		return null;
	}

	public View getSponsorItemView(int position, View convertView, ViewGroup parent, TeamStrokeRankingEntity.TeamsEntity item) {
		// Each sponsor row builds a new ImageView and ignores convertView, so a recycled
		// scoreboard row is never reused as a banner.
		ImageView view = new ImageView(parent.getContext());
		// The banner height is one eighth of the screen width. On a 1080-pixel-wide screen it is
		// 135 pixels tall, and FIT_XY stretches the image to fill that box.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(parent.getContext()) / 8);
		view.setLayoutParams(params);
		if (view instanceof ImageView) {
			ImageView imageView = view;
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			GlideImageLoader.create(imageView).loadImage(item.getImage(), R.drawable.bg_default);
		}
		return view;
	}

	public void setData(TeamStrokeRankingEntity data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public class RankingListItemView {
		public TextView tv_pos;
		ImageView iv_nationality;
		public TextView tv_name;
		public TextView tv_total;
		public TextView tv_score;
	}

	public View getScoreBoardItemView(int position, View convertView, ViewGroup parent, TeamStrokeRankingEntity.TeamsEntity item) {
		RankingListItemView holder;
		// A recycled row is reused only when its tag is this holder. A sponsor ImageView carries
		// no tag, so it is replaced by a freshly inflated row.
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof RankingListItemView) {
			holder = (RankingListItemView) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_stroke_ranking_list, null);
			holder = new RankingListItemView();
			convertView.setMinimumHeight(60);
			holder.iv_nationality = (ImageView) convertView.findViewById(R.id.iv_nationality);
			holder.tv_pos = (TextView) convertView.findViewById(R.id.tv_pos);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name1);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(holder);
		}

		// Even rows get C0 and odd rows C12. This is set on every bind because a recycled row
		// keeps its old background.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.color.C0);
		} else {
			convertView.setBackgroundResource(R.color.C12);
		}

		// With the flag off, the image view is set to GONE, so it is hidden and takes no space in
		// the row.
		if (data.isFlag()) {
			holder.iv_nationality.setVisibility(View.VISIBLE);
			GlideImageLoader.create(holder.iv_nationality).loadImage(item.getImage(), R.drawable.bg_default_match);
		} else {
			holder.iv_nationality.setVisibility(View.GONE);
		}

		holder.tv_pos.setText(item.getPosition());
		holder.tv_name.setText(item.getName());
		holder.tv_total.setText(String.valueOf(item.getTotal()));
		holder.tv_score.setText(String.valueOf(item.getScore()));
		return convertView;
	}
}
