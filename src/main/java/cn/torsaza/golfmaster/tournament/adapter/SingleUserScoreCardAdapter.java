/*
 * Turns a list of per-round stroke records into list-view scorecard rows, with one legend row
 * inserted at position 1, so each row from position 2 on shows the record one place earlier.
 * getView inflates or recycles a row and builds a ScoreCardViewHolder holding two pre-inflated
 * nine-hole pages that a ViewPager swaps between; onBindViewHolder then fills that holder. Each
 * record's par, score and status arrays are read by index: 0–8 are holes 1–9, 9 feeds the OUT
 * column, 10–18 are holes 10–18, 19 feeds the IN column and 20 the TOT column. Score cells are
 * coloured by score minus par, using the two colour methods.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.scoring.bean.ScoreCardColor;
import cn.torsaza.golfmaster.tournament.bean.StrokesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-row state apart from the list; every row's views live in the holder stored as that
 * row's tag.
 */
public class SingleUserScoreCardAdapter extends BaseAdapter {
    /**
     * Shown in place of any par, score or status that is absent, zero or empty; because it is not
     * numeric, it also makes the colour methods fall back to the par colours.
     */
    private static final String DEFAULT_SCORE_STRING = "-";
    /**
     * Starts empty, so getCount returns 0 before setList is called; setList may replace it with
     * null, which getCount also treats as empty.
     */
    private List<StrokesEntity> list = new ArrayList<>();

    /**
     * Both arguments must be non-null, and each must be one or more digits, otherwise the par
     * background is returned. Example: par 4 and score 6 give dis 2 and the double-bogey
     * background; par 5 and score 3 give dis -2 and the eagle background.
     */
    public int getBaggroundColor(String par, String score) {
        if (par.matches("[0-9]{1,}") && score.matches("[0-9]{1,}")) {
            // The pattern accepts any number of digits, so a value beyond int range makes
            // Integer.valueOf throw NumberFormatException.
            int scoreUp = Integer.valueOf(score);
            // A score of zero is not compared with par and gets the par colour.
            if (scoreUp == 0) {
                return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
            }
            int parUp = Integer.valueOf(par);
            int dis = scoreUp - parUp;
            if (dis == 0) {
                return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
            } else if (dis == 1) {
                return ScoreCardColor.BACKGROUND_TO_PAR_BOGREY;
            } else if (dis > 1) {
                return ScoreCardColor.BACKGROUND_TO_PAR_DOUBLE_BOGEY;
            } else if (dis == -1) {
                return ScoreCardColor.BACKGROUND_TO_PAR_BIRDIE;
            } else if (dis < -1) {
                return ScoreCardColor.BACKGROUND_TO_PAR_EAGLE;
            } else {
                return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
            }
        } else {
            return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
        }
    }

    /**
     * Uses the same thresholds as getBaggroundColor but returns text colours, so a cell's text and
     * background come from the same difference band. Example: par 3 and score 2 give dis -1 and
     * the birdie text colour.
     */
    public int getTextColor(String par, String score) {
        if (par.matches("[0-9]{1,}") && score.matches("[0-9]{1,}")) {
            int scoreUp = Integer.valueOf(score);
            if (scoreUp == 0) {
                return ScoreCardColor.TEXT_TO_PAR_PAR;
            }
            int parUp = Integer.valueOf(par);
            int dis = scoreUp - parUp;
            if (dis == 0) {
                return ScoreCardColor.TEXT_TO_PAR_PAR;
            } else if (dis == 1) {
                return ScoreCardColor.TEXT_TO_PAR_BOGREY;
            } else if (dis > 1) {
                return ScoreCardColor.TEXT_TO_PAR_DOUBLE_BOGEY;
            } else if (dis == -1) {
                return ScoreCardColor.TEXT_TO_PAR_BIRDIE;
            } else if (dis < -1) {
                return ScoreCardColor.TEXT_TO_PAR_EAGLE;
            } else {
                return ScoreCardColor.TEXT_TO_PAR_PAR;
            }
        } else {
            return ScoreCardColor.TEXT_TO_PAR_PAR;
        }
    }


    /**
     * Fills one scorecard row. getView calls it after finding or building the holder. Position 1
     * is the legend row, which has no holder fields to fill.
     */
    public void onBindViewHolder(final ScoreCardViewHolder holder, int position) {
        if (position == 1) {
            return;
        }
        // Maps the list position to a record index around the legend row: position 0 reads record
        // 0, position 2 reads record 1, and position 5 reads record 4.
        StrokesEntity entity = getItem(position > 1 ? position - 1 : position);
        holder.tv_round.setText(entity.getRound_name());
        holder.tv_start_hole.setText(entity.getStarted_hole());

        // Both pages are inflated from one layout, so each page's hole cells get their numbers
        // here; the back page's first cell becomes 10.
        holder.tv_hole_1.setText(String.valueOf(1));
        holder.tv_hole_2.setText(String.valueOf(2));
        holder.tv_hole_3.setText(String.valueOf(3));
        holder.tv_hole_4.setText(String.valueOf(4));
        holder.tv_hole_5.setText(String.valueOf(5));
        holder.tv_hole_6.setText(String.valueOf(6));
        holder.tv_hole_7.setText(String.valueOf(7));
        holder.tv_hole_8.setText(String.valueOf(8));
        holder.tv_hole_9.setText(String.valueOf(9));
        holder.tv_hole_10.setText(String.valueOf(10));
        holder.tv_hole_11.setText(String.valueOf(11));
        holder.tv_hole_12.setText(String.valueOf(12));
        holder.tv_hole_13.setText(String.valueOf(13));
        holder.tv_hole_14.setText(String.valueOf(14));
        holder.tv_hole_15.setText(String.valueOf(15));
        holder.tv_hole_16.setText(String.valueOf(16));
        holder.tv_hole_17.setText(String.valueOf(17));
        holder.tv_hole_18.setText(String.valueOf(18));

        // Both pages get TOT and OUT/IN labels, but after the visibility block below only the back
        // page's TOT column stays visible.
        holder.tv_hole_tot_10_18.setText("TOT");
        holder.tv_hole_tot_1_9.setText("TOT");
        holder.tv_hole_in_out_1_9.setText("OUT");
        holder.tv_hole_in_out_10_18.setText("IN");

        // Par index 9 is skipped in this run and used below for the OUT column; the back-nine
        // holes start at index 10.
        holder.tv_par_1.setText(obtainPar(entity, 0));
        holder.tv_par_2.setText(obtainPar(entity, 1));
        holder.tv_par_3.setText(obtainPar(entity, 2));
        holder.tv_par_4.setText(obtainPar(entity, 3));
        holder.tv_par_5.setText(obtainPar(entity, 4));
        holder.tv_par_6.setText(obtainPar(entity, 5));
        holder.tv_par_7.setText(obtainPar(entity, 6));
        holder.tv_par_8.setText(obtainPar(entity, 7));
        holder.tv_par_9.setText(obtainPar(entity, 8));
        holder.tv_par_10.setText(obtainPar(entity, 10));
        holder.tv_par_11.setText(obtainPar(entity, 11));
        holder.tv_par_12.setText(obtainPar(entity, 12));
        holder.tv_par_13.setText(obtainPar(entity, 13));
        holder.tv_par_14.setText(obtainPar(entity, 14));
        holder.tv_par_15.setText(obtainPar(entity, 15));
        holder.tv_par_16.setText(obtainPar(entity, 16));
        holder.tv_par_17.setText(obtainPar(entity, 17));
        holder.tv_par_18.setText(obtainPar(entity, 18));
        // Index 9 fills the front page's OUT column, 19 the back page's IN column, and 20 both TOT
        // columns, of which only the back one is shown.
        holder.tv_par_in_out_1_9.setText(obtainPar(entity, 9));
        holder.tv_par_in_out_10_18.setText(obtainPar(entity, 19));
        holder.tv_par_tot_10_18.setText(obtainPar(entity, 20));
        holder.tv_par_tot_1_9.setText(obtainPar(entity, 20));

        // Each hole's score cell also gets colours from its own par and score; index 9 is skipped
        // here as it is for par.
        refreshView(holder.tv_score_1, entity, 0);
        refreshView(holder.tv_score_2, entity, 1);
        refreshView(holder.tv_score_3, entity, 2);
        refreshView(holder.tv_score_4, entity, 3);
        refreshView(holder.tv_score_5, entity, 4);
        refreshView(holder.tv_score_6, entity, 5);
        refreshView(holder.tv_score_7, entity, 6);
        refreshView(holder.tv_score_8, entity, 7);
        refreshView(holder.tv_score_9, entity, 8);
        refreshView(holder.tv_score_10, entity, 10);
        refreshView(holder.tv_score_11, entity, 11);
        refreshView(holder.tv_score_12, entity, 12);
        refreshView(holder.tv_score_13, entity, 13);
        refreshView(holder.tv_score_14, entity, 14);
        refreshView(holder.tv_score_15, entity, 15);
        refreshView(holder.tv_score_16, entity, 16);
        refreshView(holder.tv_score_17, entity, 17);
        refreshView(holder.tv_score_18, entity, 18);

        // The OUT, IN and TOT score cells are written as plain text, without the to-par colours
        // that refreshView gives the hole cells.
        holder.tv_score_in_out_1_9.setText(obtainScore(entity, 9));
        holder.tv_score_in_out_10_18.setText(obtainScore(entity, 19));
        holder.tv_score_tot_10_18.setText(obtainScore(entity, 20));
        holder.tv_score_tot_1_9.setText(obtainScore(entity, 20));

        // Status follows the same index layout as par and score, so a missing entry shows the
        // dash.
        holder.tv_status_1.setText(obtainStatus(entity, 0));
        holder.tv_status_2.setText(obtainStatus(entity, 1));
        holder.tv_status_3.setText(obtainStatus(entity, 2));
        holder.tv_status_4.setText(obtainStatus(entity, 3));
        holder.tv_status_5.setText(obtainStatus(entity, 4));
        holder.tv_status_6.setText(obtainStatus(entity, 5));
        holder.tv_status_7.setText(obtainStatus(entity, 6));
        holder.tv_status_8.setText(obtainStatus(entity, 7));
        holder.tv_status_9.setText(obtainStatus(entity, 8));
        holder.tv_status_10.setText(obtainStatus(entity, 10));
        holder.tv_status_11.setText(obtainStatus(entity, 11));
        holder.tv_status_12.setText(obtainStatus(entity, 12));
        holder.tv_status_13.setText(obtainStatus(entity, 13));
        holder.tv_status_14.setText(obtainStatus(entity, 14));
        holder.tv_status_15.setText(obtainStatus(entity, 15));
        holder.tv_status_16.setText(obtainStatus(entity, 16));
        holder.tv_status_17.setText(obtainStatus(entity, 17));
        holder.tv_status_18.setText(obtainStatus(entity, 18));

        // The OUT and IN status cells are left blank instead of showing the dash placeholder.
        holder.tv_status_in_out_1_9.setText("");
        holder.tv_status_in_out_10_18.setText("");
        holder.tv_status_tot_10_18.setText(obtainStatus(entity, 20));
        holder.tv_status_tot_1_9.setText(obtainStatus(entity, 20));

        // Visibility is reset on every bind because holders are recycled; TOT appears only on the
        // back-nine page, so the front page ends at its OUT column.
        holder.tv_hole_tot_10_18.setVisibility(View.VISIBLE);
        holder.tv_par_tot_10_18.setVisibility(View.VISIBLE);
        holder.tv_score_tot_10_18.setVisibility(View.VISIBLE);
        holder.tv_status_tot_10_18.setVisibility(View.VISIBLE);

        holder.tv_hole_tot_1_9.setVisibility(View.GONE);
        holder.tv_par_tot_1_9.setVisibility(View.GONE);
        holder.tv_score_tot_1_9.setVisibility(View.GONE);
        holder.tv_status_tot_1_9.setVisibility(View.GONE);

        // Only the first row jumps to the back-nine page, and only when its record says so. This
        // method never moves a pager back to page 0, so a recycled row keeps whichever page its
        // ViewPager last showed.
        if (position == 0) {
            if (entity.isBack_nine()) {
                holder.viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Reads the score and par strings once and uses them for both the colours and the text. A
     * missing value arrives as the dash, which the colour methods treat as par. Example: par "4"
     * and score "4" give the par colours and the text 4.
     */
    private void refreshView(TextView textView, StrokesEntity entity, int index) {
        String score = obtainScore(entity, index);
        String par = obtainPar(entity, index);
        textView.setBackgroundColor(getBaggroundColor(par, score));
        textView.setTextColor(getTextColor(par, score));
        textView.setText(score);
    }

    /**
     * Returns the par at index as text. It returns the dash when the array is null, too short for
     * the index, or holds null or 0 there. Example: a 20-element array asked for index 20 gives
     * the dash, so a TOT value needs 21 entries.
     */
    private String obtainPar(StrokesEntity entity, int index) {
        Integer[] data = entity.getPar();
        if (data != null && data.length > index ) {
            Integer index_data = data[index];
            return (index_data == null || index_data == 0) ? DEFAULT_SCORE_STRING : String.valueOf(index_data);
        } else {
            return DEFAULT_SCORE_STRING;
        }
    }
    /**
     * Applies the same rules as obtainPar to the score array, so a hole stored as 0 shows as the
     * dash.
     */
    private String obtainScore(StrokesEntity entity, int index) {
        Integer[] data = entity.getScore();
        if (data != null && data.length > index ) {
            Integer index_data = data[index];
            return (index_data == null || index_data == 0) ? DEFAULT_SCORE_STRING : String.valueOf(index_data);
        } else {
            return DEFAULT_SCORE_STRING;
        }
    }
    /**
     * Returns the status string at index, or the dash when the array is null or too short, or the
     * entry is null or empty. Unlike the numeric getters, it shows any non-empty string, even "0",
     * as it is.
     */
    private String obtainStatus(StrokesEntity entity, int index) {
        String[] data = entity.getStatus();
        if (data != null && data.length > index ) {
            String index_data = data[index];
            return (index_data == null || index_data.length() == 0) ? DEFAULT_SCORE_STRING : String.valueOf(index_data);
        } else {
            return DEFAULT_SCORE_STRING;
        }
    }

    /**
     * Takes a record index, not a list position; callers past the legend row must subtract one, as
     * onBindViewHolder does.
     */
    @Override
    public StrokesEntity getItem(int position) {
        return list.get(position);
    }

    /**
     * The legend row also gets its position as its id, so ids run from 0 to getCount() - 1 without
     * gaps.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Marks the legend row as type 1 and every scorecard row as type 0. getView still checks the
     * tag of any recycled view, because a legend view carries no holder.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Caches every cell of one row: the header texts and pager from the row layout, plus the cells
     * of the two page views built by initHole1_9 and initHole10_18. Fields ending in 1_9 belong to
     * the front page and those ending in 10_18 to the back page.
     */
    class ScoreCardViewHolder {
        /**
         * Switches between the two nine-hole pages; getView creates its adapter once per holder.
         */
        ViewPager viewPager;
        /**
         * The page views are inflated without a parent, so the pager adapter can add and remove
         * them as pages.
         */
        View hole_1_9;
        View hole_10_18;

        /**
         * Page indicators; the page change listener selects one and deselects the other.
         */
        TextView one;
        TextView two;

        TextView tv_club;
        TextView tv_round;
        TextView tv_start_hole;

        TextView tv_hole_1;
        TextView tv_hole_2;
        TextView tv_hole_3;
        TextView tv_hole_4;
        TextView tv_hole_5;
        TextView tv_hole_6;
        TextView tv_hole_7;
        TextView tv_hole_8;
        TextView tv_hole_9;
        TextView tv_hole_10;
        TextView tv_hole_11;
        TextView tv_hole_12;
        TextView tv_hole_13;
        TextView tv_hole_14;
        TextView tv_hole_15;
        TextView tv_hole_16;
        TextView tv_hole_17;
        TextView tv_hole_18;
        /**
         * Each page's cell group ends with an OUT/IN cell and a TOT cell, in that order.
         */
        TextView tv_hole_in_out_1_9;
        TextView tv_hole_in_out_10_18;
        TextView tv_hole_tot_1_9;
        TextView tv_hole_tot_10_18;

        TextView tv_par_1;
        TextView tv_par_2;
        TextView tv_par_3;
        TextView tv_par_4;
        TextView tv_par_5;
        TextView tv_par_6;
        TextView tv_par_7;
        TextView tv_par_8;
        TextView tv_par_9;
        TextView tv_par_10;
        TextView tv_par_11;
        TextView tv_par_12;
        TextView tv_par_13;
        TextView tv_par_14;
        TextView tv_par_15;
        TextView tv_par_16;
        TextView tv_par_17;
        TextView tv_par_18;
        TextView tv_par_in_out_1_9;
        TextView tv_par_in_out_10_18;
        TextView tv_par_tot_1_9;
        TextView tv_par_tot_10_18;

        TextView tv_score_1;
        TextView tv_score_2;
        TextView tv_score_3;
        TextView tv_score_4;
        TextView tv_score_5;
        TextView tv_score_6;
        TextView tv_score_7;
        TextView tv_score_8;
        TextView tv_score_9;
        TextView tv_score_10;
        TextView tv_score_11;
        TextView tv_score_12;
        TextView tv_score_13;
        TextView tv_score_14;
        TextView tv_score_15;
        TextView tv_score_16;
        TextView tv_score_17;
        TextView tv_score_18;
        TextView tv_score_in_out_1_9;
        TextView tv_score_in_out_10_18;
        TextView tv_score_tot_1_9;
        TextView tv_score_tot_10_18;

        TextView tv_status_1;
        TextView tv_status_2;
        TextView tv_status_3;
        TextView tv_status_4;
        TextView tv_status_5;
        TextView tv_status_6;
        TextView tv_status_7;
        TextView tv_status_8;
        TextView tv_status_9;
        TextView tv_status_10;
        TextView tv_status_11;
        TextView tv_status_12;
        TextView tv_status_13;
        TextView tv_status_14;
        TextView tv_status_15;
        TextView tv_status_16;
        TextView tv_status_17;
        TextView tv_status_18;
        TextView tv_status_in_out_1_9;
        TextView tv_status_in_out_10_18;
        TextView tv_status_tot_1_9;
        TextView tv_status_tot_10_18;
    }

    /**
     * Keeps the given list itself rather than a copy, then asks the list view to redraw. A null or
     * empty list leaves zero rows, with no legend either.
     */
    public void setList(List<StrokesEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds one row for the legend to the record count, but returns 0 for a null or empty list
        // so that no lone legend is shown. Example: 3 records give 4 rows, with the legend at
        // position 1.
        return list == null || list.size() == 0 ? 0 : list.size() + 1;
    }


    /**
     * Inflates the front-nine page and binds its cells by the layout's generic ids. root only
     * supplies the context; the page is not attached to it here.
     */
    private void initHole1_9(final ScoreCardViewHolder holder, View root) {
        holder.hole_1_9 = LayoutInflater.from(root.getContext()).inflate(R.layout.item_new_match_round_scorecard, null);
        holder.tv_hole_1 = (TextView) holder.hole_1_9.findViewById(R.id.tv_hole_1);
        holder.tv_hole_2 = (TextView) holder.hole_1_9.findViewById(R.id.tv_hole_2);
        holder.tv_hole_3 = (TextView) holder.hole_1_9.findViewById(R.id.tv_hole_3);
        holder.tv_hole_4 = (TextView) holder.hole_1_9.findViewById(R.id.tv_hole_4);
        holder.tv_hole_5 = (TextView) holder.hole_1_9.findViewById(R.id.tv_hole_5);
        holder.tv_hole_6 = (TextView) holder.hole_1_9.findViewById(R.id.tv_hole_6);
        holder.tv_hole_7 = (TextView) holder.hole_1_9.findViewById(R.id.tv_hole_7);
        holder.tv_hole_8 = (TextView) holder.hole_1_9.findViewById(R.id.tv_hole_8);
        holder.tv_hole_9 = (TextView) holder.hole_1_9.findViewById(R.id.tv_hole_9);
        holder.tv_hole_in_out_1_9 = (TextView) holder.hole_1_9.findViewById(R.id.tv_hole_out_in);
        holder.tv_hole_tot_1_9 = (TextView) holder.hole_1_9.findViewById(R.id.tv_hole_tot);

        holder.tv_par_1 = (TextView) holder.hole_1_9.findViewById(R.id.tv_par_1);
        holder.tv_par_2 = (TextView) holder.hole_1_9.findViewById(R.id.tv_par_2);
        holder.tv_par_3 = (TextView) holder.hole_1_9.findViewById(R.id.tv_par_3);
        holder.tv_par_4 = (TextView) holder.hole_1_9.findViewById(R.id.tv_par_4);
        holder.tv_par_5 = (TextView) holder.hole_1_9.findViewById(R.id.tv_par_5);
        holder.tv_par_6 = (TextView) holder.hole_1_9.findViewById(R.id.tv_par_6);
        holder.tv_par_7 = (TextView) holder.hole_1_9.findViewById(R.id.tv_par_7);
        holder.tv_par_8 = (TextView) holder.hole_1_9.findViewById(R.id.tv_par_8);
        holder.tv_par_9 = (TextView) holder.hole_1_9.findViewById(R.id.tv_par_9);
        holder.tv_par_in_out_1_9 = (TextView) holder.hole_1_9.findViewById(R.id.tv_par_out_in);
        holder.tv_par_tot_1_9 = (TextView) holder.hole_1_9.findViewById(R.id.tv_par_tot);


        holder.tv_score_1 = (TextView) holder.hole_1_9.findViewById(R.id.tv_score_1);
        holder.tv_score_2 = (TextView) holder.hole_1_9.findViewById(R.id.tv_score_2);
        holder.tv_score_3 = (TextView) holder.hole_1_9.findViewById(R.id.tv_score_3);
        holder.tv_score_4 = (TextView) holder.hole_1_9.findViewById(R.id.tv_score_4);
        holder.tv_score_5 = (TextView) holder.hole_1_9.findViewById(R.id.tv_score_5);
        holder.tv_score_6 = (TextView) holder.hole_1_9.findViewById(R.id.tv_score_6);
        holder.tv_score_7 = (TextView) holder.hole_1_9.findViewById(R.id.tv_score_7);
        holder.tv_score_8 = (TextView) holder.hole_1_9.findViewById(R.id.tv_score_8);
        holder.tv_score_9 = (TextView) holder.hole_1_9.findViewById(R.id.tv_score_9);
        holder.tv_score_in_out_1_9 = (TextView) holder.hole_1_9.findViewById(R.id.tv_score_out_in);
        holder.tv_score_tot_1_9 = (TextView) holder.hole_1_9.findViewById(R.id.tv_score_tot);


        holder.tv_status_1 = (TextView) holder.hole_1_9.findViewById(R.id.tv_status_1);
        holder.tv_status_2 = (TextView) holder.hole_1_9.findViewById(R.id.tv_status_2);
        holder.tv_status_3 = (TextView) holder.hole_1_9.findViewById(R.id.tv_status_3);
        holder.tv_status_4 = (TextView) holder.hole_1_9.findViewById(R.id.tv_status_4);
        holder.tv_status_5 = (TextView) holder.hole_1_9.findViewById(R.id.tv_status_5);
        holder.tv_status_6 = (TextView) holder.hole_1_9.findViewById(R.id.tv_status_6);
        holder.tv_status_7 = (TextView) holder.hole_1_9.findViewById(R.id.tv_status_7);
        holder.tv_status_8 = (TextView) holder.hole_1_9.findViewById(R.id.tv_status_8);
        holder.tv_status_9 = (TextView) holder.hole_1_9.findViewById(R.id.tv_status_9);
        holder.tv_status_in_out_1_9 = (TextView) holder.hole_1_9.findViewById(R.id.tv_status_out_in);
        holder.tv_status_tot_1_9 = (TextView) holder.hole_1_9.findViewById(R.id.tv_status_tot);
    }

    /**
     * Inflates a second copy of the same layout and maps its first-to-ninth cells to holes 10–18,
     * so the bind code can address holes by their real numbers.
     */
    private void initHole10_18(final ScoreCardViewHolder holder, View root) {
        holder.hole_10_18 = LayoutInflater.from(root.getContext()).inflate(R.layout.item_new_match_round_scorecard, null);
        holder.tv_hole_10 = (TextView) holder.hole_10_18.findViewById(R.id.tv_hole_1);
        holder.tv_hole_11 = (TextView) holder.hole_10_18.findViewById(R.id.tv_hole_2);
        holder.tv_hole_12 = (TextView) holder.hole_10_18.findViewById(R.id.tv_hole_3);
        holder.tv_hole_13 = (TextView) holder.hole_10_18.findViewById(R.id.tv_hole_4);
        holder.tv_hole_14 = (TextView) holder.hole_10_18.findViewById(R.id.tv_hole_5);
        holder.tv_hole_15 = (TextView) holder.hole_10_18.findViewById(R.id.tv_hole_6);
        holder.tv_hole_16 = (TextView) holder.hole_10_18.findViewById(R.id.tv_hole_7);
        holder.tv_hole_17 = (TextView) holder.hole_10_18.findViewById(R.id.tv_hole_8);
        holder.tv_hole_18 = (TextView) holder.hole_10_18.findViewById(R.id.tv_hole_9);
        holder.tv_hole_in_out_10_18 = (TextView) holder.hole_10_18.findViewById(R.id.tv_hole_out_in);
        holder.tv_hole_tot_10_18 = (TextView) holder.hole_10_18.findViewById(R.id.tv_hole_tot);

        holder.tv_par_10 = (TextView) holder.hole_10_18.findViewById(R.id.tv_par_1);
        holder.tv_par_11 = (TextView) holder.hole_10_18.findViewById(R.id.tv_par_2);
        holder.tv_par_12 = (TextView) holder.hole_10_18.findViewById(R.id.tv_par_3);
        holder.tv_par_13 = (TextView) holder.hole_10_18.findViewById(R.id.tv_par_4);
        holder.tv_par_14 = (TextView) holder.hole_10_18.findViewById(R.id.tv_par_5);
        holder.tv_par_15 = (TextView) holder.hole_10_18.findViewById(R.id.tv_par_6);
        holder.tv_par_16 = (TextView) holder.hole_10_18.findViewById(R.id.tv_par_7);
        holder.tv_par_17 = (TextView) holder.hole_10_18.findViewById(R.id.tv_par_8);
        holder.tv_par_18 = (TextView) holder.hole_10_18.findViewById(R.id.tv_par_9);
        holder.tv_par_in_out_10_18 = (TextView) holder.hole_10_18.findViewById(R.id.tv_par_out_in);
        holder.tv_par_tot_10_18 = (TextView) holder.hole_10_18.findViewById(R.id.tv_par_tot);

        holder.tv_score_10 = (TextView) holder.hole_10_18.findViewById(R.id.tv_score_1);
        holder.tv_score_11 = (TextView) holder.hole_10_18.findViewById(R.id.tv_score_2);
        holder.tv_score_12 = (TextView) holder.hole_10_18.findViewById(R.id.tv_score_3);
        holder.tv_score_13 = (TextView) holder.hole_10_18.findViewById(R.id.tv_score_4);
        holder.tv_score_14 = (TextView) holder.hole_10_18.findViewById(R.id.tv_score_5);
        holder.tv_score_15 = (TextView) holder.hole_10_18.findViewById(R.id.tv_score_6);
        holder.tv_score_16 = (TextView) holder.hole_10_18.findViewById(R.id.tv_score_7);
        holder.tv_score_17 = (TextView) holder.hole_10_18.findViewById(R.id.tv_score_8);
        holder.tv_score_18 = (TextView) holder.hole_10_18.findViewById(R.id.tv_score_9);
        holder.tv_score_in_out_10_18 = (TextView) holder.hole_10_18.findViewById(R.id.tv_score_out_in);
        holder.tv_score_tot_10_18 = (TextView) holder.hole_10_18.findViewById(R.id.tv_score_tot);

        holder.tv_status_10 = (TextView) holder.hole_10_18.findViewById(R.id.tv_status_1);
        holder.tv_status_11 = (TextView) holder.hole_10_18.findViewById(R.id.tv_status_2);
        holder.tv_status_12 = (TextView) holder.hole_10_18.findViewById(R.id.tv_status_3);
        holder.tv_status_13 = (TextView) holder.hole_10_18.findViewById(R.id.tv_status_4);
        holder.tv_status_14 = (TextView) holder.hole_10_18.findViewById(R.id.tv_status_5);
        holder.tv_status_15 = (TextView) holder.hole_10_18.findViewById(R.id.tv_status_6);
        holder.tv_status_16 = (TextView) holder.hole_10_18.findViewById(R.id.tv_status_7);
        holder.tv_status_17 = (TextView) holder.hole_10_18.findViewById(R.id.tv_status_8);
        holder.tv_status_18 = (TextView) holder.hole_10_18.findViewById(R.id.tv_status_9);
        holder.tv_status_in_out_10_18 = (TextView) holder.hole_10_18.findViewById(R.id.tv_status_out_in);
        holder.tv_status_tot_10_18 = (TextView) holder.hole_10_18.findViewById(R.id.tv_status_tot);
    }

    /**
     * Builds or recycles a row and then binds it. Position 1 always gets a freshly inflated legend
     * with no holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 1) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.include_scorecard_legend,parent,false);
        }
        final ScoreCardViewHolder holder;
        // A recycled legend view has no tag, so a null tag makes the code build a new scorecard
        // row instead of casting a missing holder.
        if (convertView == null || convertView.getTag() == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_stroke_player_scorecard_item, parent, false);
            holder = new ScoreCardViewHolder();
            convertView.setTag(holder);

            holder.tv_club = (TextView) convertView.findViewById(R.id.tv_club);
            holder.tv_round = (TextView) convertView.findViewById(R.id.tv_round);
            holder.tv_start_hole = (TextView) convertView.findViewById(R.id.tv_start_hole);
            holder.viewPager = (ViewPager) convertView.findViewById(R.id.viewSwitcher);

            // Both pages must exist before the pager adapter is set, because instantiateItem
            // returns the holder's stored page views rather than creating new ones.
            initHole1_9(holder, convertView);
            initHole10_18(holder, convertView);

            // The adapter captures this holder, so each row's pager shows that row's own two
            // pages. The pages are never recreated, only added to and removed from the pager.
            holder.viewPager.setAdapter(new PagerAdapter() {
                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Removes the stored page that matches the position instead of the object
                    // passed in; for these two pages they are the same view.
                    container.removeView(position == 0 ? holder.hole_1_9 : holder.hole_10_18);
                }
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View view = (position == 0) ? holder.hole_1_9 : holder.hole_10_18;
                    container.addView(view);
                    return view;
                }

                @Override
                public int getCount() {
                    // Always two pages: holes 1–9 and holes 10–18.
                    return 2;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return "";
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // instantiateItem returns the page view itself as the key, so comparing
                    // identity is enough.
                    return view == object;
                }
            });

            holder.one = (TextView) convertView.findViewById(R.id.one);
            holder.two = (TextView) convertView.findViewById(R.id.two);
            // Starts with the front-page indicator selected, which matches the pager's initial
            // page 0.
            holder.one.setSelected(true);
            holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Moves the selected state to the indicator of the page now shown.
                    if (position == 0) {
                        holder.one.setSelected(true);
                        holder.two.setSelected(false);
                    } else {
                        holder.one.setSelected(false);
                        holder.two.setSelected(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // A reused row already has its pager, its pages and its listener, so only the data is
            // bound again.
            holder = (ScoreCardViewHolder) convertView.getTag();
        }
        // Binding runs for both new and reused rows, so the cell texts, colours and visibility are
        // rewritten every time.
        onBindViewHolder(holder, position);
        return convertView;
    }
}
