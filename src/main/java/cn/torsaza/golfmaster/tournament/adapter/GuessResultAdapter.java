/*
 * Shows a user's guessing bets, one row per GuessResult.Bets, with player name, event name in
 * brackets, odds, score, payoff, time and a state icon. setPlayers only swaps the list reference
 * without calling notifyDataSetChanged, so the caller has to refresh the list view itself
 * afterwards. Rows are reused through a ViewHolder stored in each row's tag.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.tournament.bean.GuessResult;
import cn.torsaza.golfmaster.tournament.bean.GuessResult.Bets;

import java.util.ArrayList;

public class GuessResultAdapter extends BaseAdapter {

    private ArrayList<GuessResult.Bets> players;

    @Override
    public int getCount() {
        // Zero rows until setPlayers supplies a non-null list.
        return players == null ? 0 : players.size();
    }

    @Override
    public Bets getItem(int position) {
        return players.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_guess_result, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_game_name = (TextView) convertView.findViewById(R.id.tv_game_name);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.image_state = (ImageView) convertView.findViewById(R.id.image_state);
            holder.tv_odds = (TextView) convertView.findViewById(R.id.tv_odds);
            holder.tv_payoff = (TextView) convertView.findViewById(R.id.tv_payoff);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every text field is set on each bind, so a recycled row never keeps the previous bet's
        // values.
        Bets bets = getItem(position);
        holder.tv_name.setText(bets.getPlayer_name());
        // The event name is wrapped in full-width parentheses to match the surrounding Chinese
        // text.
        holder.tv_game_name.setText("（" + bets.getTop_game_name() + "）");
        holder.tv_odds.setText(bets.getOdds());
        holder.tv_score.setText(bets.getScore());
        holder.tv_payoff.setText(bets.getGet_score());
        holder.tv_time.setText(bets.getCreated_at());
        // Any state other than "waiting" or "victory", null included, falls through to the
        // not-guessed icon.
        if ("waiting".equals(bets.getState())) {//待开奖
            holder.image_state.setImageResource(R.drawable.waitting_lottery);
        } else if ("victory".equals(bets.getState())) {//赢
            holder.image_state.setImageResource(R.drawable.guess);
        } else {//没中
            holder.image_state.setImageResource(R.drawable.not_guess);
        }
        return convertView;
    }

    public void setPlayers(ArrayList<Bets> players) {
        this.players = players;
    }

    /**
     * Holds the row's views, found once at inflation and reused through the row tag afterwards.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_game_name;
        TextView tv_score;
        ImageView image_state;
        TextView tv_odds;
        TextView tv_payoff;
        TextView tv_time;
    }

}
