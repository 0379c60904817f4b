/*
 * Lists the player score rows of one team's TeamScoreEntity in a ListView. setData stores the
 * entity and refreshes the list. getView fills each row with the name, out, in, total and score
 * strings, then styles the row by comparing its position with the entity's score line. Rows before
 * the score line are drawn normal in color C1, and the rest italic in color C4.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.tournament.bean.TeamScoreEntity;

public class TeamStrokeScorePlayersAdapter extends BaseAdapter {

    private TeamScoreEntity data;

    @Override
    public int getCount() {
        // A null entity or a null score list shows as an empty list.
        if (data == null || data.getPlayer_scores() == null) {
            return 0;
        }
        return data.getPlayer_scores().size();
    }

    @Override
    public TeamScoreEntity.PlayerScoresEntity getItem(int position) {
        // Also returns null for a position at or past the end of the list, instead of throwing.
        if (data == null || data.getPlayer_scores() == null || data.getPlayer_scores().size() <= position) {
            return null;
        }
        return data.getPlayer_scores().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamScoreEntity.PlayerScoresEntity item = getItem(position);
        ItemViewHolder holder;
        if (convertView != null && convertView.getTag() != null && !(convertView.getTag() instanceof ItemViewHolder)) {
            holder = (ItemViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_score_player_item, null);
            holder = new ItemViewHolder();
            holder.mTextViewPlayersName = (TextView) convertView.findViewById(R.id.tv_player_name);
            holder.mTextViewOut = (TextView) convertView.findViewById(R.id.tv_out);
            holder.mTextViewIn = (TextView) convertView.findViewById(R.id.tv_in);
            holder.mTextViewTotal = (TextView) convertView.findViewById(R.id.tv_total);
            holder.mTextViewScore = (TextView) convertView.findViewById(R.id.tv_score);
            convertView.setTag(holder);
        }

        // The stripes run the opposite way to the ranking list: even rows C12, odd rows C0.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.color.C12);
        } else {
            convertView.setBackgroundResource(R.color.C0);
        }

        // Commas in the name become line breaks, and then a space left after a break is dropped.
        // Example: "Ann, Bo" becomes "Ann\n Bo" and then "Ann\nBo".
        holder.mTextViewPlayersName.setText(item.getName().replace(",", "\n").replace("\n ", "\n"));
        holder.mTextViewIn.setText(item.getPl_in());
        holder.mTextViewOut.setText(item.getPl_out());
        holder.mTextViewTotal.setText(item.getTotal());
        holder.mTextViewScore.setText(item.getScore());

        // Example: with a score line of 3, positions 0 to 2 are normal in C1 and position 3 onward
        // is italic in C4. Both branches set color and typeface on all five views, so every row
        // gets a complete style.
        if (position < data.getScore_line()) {
            holder.mTextViewPlayersName.setTextColor(parent.getResources().getColor(R.color.C1));
            holder.mTextViewPlayersName.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);

            holder.mTextViewIn.setTextColor(parent.getResources().getColor(R.color.C1));
            holder.mTextViewIn.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);

            holder.mTextViewOut.setTextColor(parent.getResources().getColor(R.color.C1));
            holder.mTextViewOut.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);

            holder.mTextViewTotal.setTextColor(parent.getResources().getColor(R.color.C1));
            holder.mTextViewTotal.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);

            holder.mTextViewScore.setTextColor(parent.getResources().getColor(R.color.C1));
            holder.mTextViewScore.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);

        } else {
            holder.mTextViewPlayersName.setTextColor(parent.getResources().getColor(R.color.C4));
            holder.mTextViewPlayersName.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);

            holder.mTextViewIn.setTextColor(parent.getResources().getColor(R.color.C4));
            holder.mTextViewIn.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);

            holder.mTextViewOut.setTextColor(parent.getResources().getColor(R.color.C4));
            holder.mTextViewOut.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);

            holder.mTextViewTotal.setTextColor(parent.getResources().getColor(R.color.C4));
            holder.mTextViewTotal.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);

            holder.mTextViewScore.setTextColor(parent.getResources().getColor(R.color.C4));
            holder.mTextViewScore.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        }

        return convertView;
    }

    public void setData(TeamScoreEntity data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Holds the five text views of a player row and is stored as the row's tag.
     */
    class ItemViewHolder {
        TextView mTextViewPlayersName;
        TextView mTextViewIn;
        TextView mTextViewOut;
        TextView mTextViewTotal;
        TextView mTextViewScore;
    }
}
