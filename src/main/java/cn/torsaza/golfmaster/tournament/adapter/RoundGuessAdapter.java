/*
 * Shows one row per player with name, odds text and score, alternating row backgrounds and an
 * optional trophy image. setPlayers only stores the list, so a redraw needs notifyDataSetChanged
 * from the caller.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.tournament.bean.RoundGuess;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class RoundGuessAdapter extends BaseAdapter {
	private ArrayList<RoundGuess.PlayersBean> players;
	@Override
	public int getCount() {
		// With no list set, the count is 0, so getItem is never reached.
		return players==null?0:players.size();
	}

	@Override
	public RoundGuess.PlayersBean getItem(int position) {
		return players.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View contentView = convertView;
		// Inflates and tags a holder only for a new row; a recycled row brings its holder back
		// through getTag.
		if (convertView == null){
			holder = new ViewHolder();
			contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_round_guess, null);
			holder.tv_name = (TextView) contentView.findViewById(R.id.tv_name);
			holder.tv_oods = (TextView) contentView.findViewById(R.id.tv_oods);
			holder.tv_score = (TextView) contentView.findViewById(R.id.tv_score);
			holder.image_champion = (ImageView) contentView.findViewById(R.id.image_champion);
			contentView.setTag(holder);
		}else {
			holder = (ViewHolder) contentView.getTag();
		}

		RoundGuess.PlayersBean bean = getItem(position);

		holder.tv_name.setText(bean.getName());
		holder.tv_oods.setText(bean.getOdds_desc());
		holder.tv_score.setText(bean.getScore());


		// Even positions use C12 and odd positions C0, so rows 0, 2, 4 share one colour.
		if (position%2==0){
			contentView.setBackgroundResource(R.color.C12);
		}else {
			contentView.setBackgroundResource(R.color.C0);
		}

		//获取冠军旗帜图片,如果未赋值,不显示
		if(!TextUtils.isEmpty(bean.getTrophy())){
			GlideImageLoader.create(holder.image_champion).loadImage(bean.getTrophy(),R.drawable.icon_event_champion);
		}else {
			// Setting a transparent resource clears any trophy left on a recycled row from an
			// earlier binding.
			holder.image_champion.setImageResource(R.color.transparent);
		}

		return contentView;
	}

	public void setPlayers(ArrayList<RoundGuess.PlayersBean> players) {
		this.players = players;
	}

	class ViewHolder{
		TextView tv_name;
		TextView tv_score;
		TextView tv_oods;
		ImageView image_champion;//冠军旗帜
	}
}
