/*
 * Shows one stroke card per StrokesEntity in a RecyclerView, with a legend row inserted right
 * after the first card. Each card holds a two-page ViewPager: one page for holes 1–9 with an OUT
 * column, and one for holes 10–18 with IN and TOT columns. Both pages are inflated from the same
 * layout inside the view holder. Binding reads par, score and status arrays at fixed indices,
 * shows a dash for missing or zero entries, and colors each hole's score by its difference from
 * par. The holder's page list is filled on its first bind and the pager is then refreshed; setList
 * swaps the data and redraws every row.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.scoring.bean.ScoreCardColor;
import cn.torsaza.golfmaster.tournament.bean.StrokesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter positions differ from list indices: position 1 is always the legend, position 0 maps to
 * item 0, and any position p > 1 maps to item p - 1. Example with three entities: four rows, where
 * positions 0, 2 and 3 show items 0, 1 and 2 and position 1 shows the legend.
 */
public class UserScoreCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Placeholder for any par, score or status that is absent, null, zero or empty; because it is
     * not all digits, both color methods also treat it as the neutral par case.
     */
    private static final String DEFAULT_SCORE_STRING = "-";
    /**
     * Replaced by reference in setList; getItemCount copes with it being null.
     */
    private List<StrokesEntity> list = new ArrayList<>();

    /**
     * View type 1 comes only from adapter position 1 and gets the legend layout, which is never
     * bound. RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. Every other
     * position gets a full score card holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1)
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_scorecard_legend, parent, false)) {
            };
        else
            return new ScoreCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_stroke_player_scorecard_item, parent, false));
    }

    /**
     * Picks a background color from score minus par. Both strings must be all digits, otherwise
     * the par color is returned, as it is for a score of 0. The difference then picks the band: 0
     * par, +1 bogey, +2 or more double bogey, -1 birdie, -2 or less eagle. Example: par "4" and
     * score "6" give 2, the double bogey color; par "5" and score "3" give -2, the eagle color.
     */
    public int getBaggroundColor(String par, String score) {
        // matches() needs the whole string to be one or more digits, so signs, blanks and the dash
        // placeholder all take this branch.
        if (!par.matches("[0-9]{1,}") || !score.matches("[0-9]{1,}")) {
            return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
        }
        int iScore = Integer.valueOf(score);
        // A zero score counts as not played and stays neutral; obtainScore already turns 0 into
        // the dash, so this only matters for direct callers.
        if (iScore == 0) {
            return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
        }
        int res = iScore - Integer.valueOf(par);
        if (res == 0) {
            // PAR
            return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
        } else if (res == 1) {
            // 柏忌
            return ScoreCardColor.BACKGROUND_TO_PAR_BOGREY;
        } else if (res > 1) {
            // 双柏忌或更差
            return ScoreCardColor.BACKGROUND_TO_PAR_DOUBLE_BOGEY;
        } else if (res == -1) {
            // 小鸟
            return ScoreCardColor.BACKGROUND_TO_PAR_BIRDIE;
        } else if (res < -1) {
            // 老鹰或更大
            return ScoreCardColor.BACKGROUND_TO_PAR_EAGLE;
        } else {
            return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
        }

    }

    /**
     * Same classification as getBaggroundColor, but returning the text color for the band. The two
     * methods must stay in step so that a cell's text and background belong to the same band.
     * Example: par "3" and score "2" give -1, the birdie text color.
     */
    public int getTextColor(String par, String score) {
        if (!par.matches("[0-9]{1,}") || !score.matches("[0-9]{1,}")) {
            return ScoreCardColor.TEXT_TO_PAR_PAR;
        }
        int iScore = Integer.valueOf(score);
        if (iScore == 0) {
            return ScoreCardColor.TEXT_TO_PAR_PAR;
        }
        int res = iScore - Integer.valueOf(par);
        if (res == 0) {
            // PAR
            return ScoreCardColor.TEXT_TO_PAR_PAR;
        } else if (res == 1) {
            // 柏忌
            return ScoreCardColor.TEXT_TO_PAR_BOGREY;
        } else if (res > 1) {
            // 双柏忌或更差
            return ScoreCardColor.TEXT_TO_PAR_DOUBLE_BOGEY;
        } else if (res == -1) {
            // 小鸟
            return ScoreCardColor.TEXT_TO_PAR_BIRDIE;
        } else if (res < -1) {
            // 老鹰或更大
            return ScoreCardColor.TEXT_TO_PAR_EAGLE;
        } else {
            return ScoreCardColor.TEXT_TO_PAR_PAR;
        }
    }

    /**
     * Fills one score card from its entity. Every array follows one index layout: 0–8 are holes
     * 1–9, 9 is the OUT subtotal, 10–18 are holes 10–18, 19 is the IN subtotal, and 20 is the
     * total written into both TOT cells.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 1 is the legend row, which carries no data; returning here also keeps the cast
        // below from ever meeting the legend holder.
        if (position == 1) return;
        ScoreCardViewHolder viewHolder = (ScoreCardViewHolder) holder;
        // Steps over the legend slot: position 0 reads item 0, position 2 reads item 1, and
        // position 5 reads item 4.
        StrokesEntity strokesEntity = getItem(position > 1 ? position - 1 : position);
        viewHolder.tv_round.setText(strokesEntity.getRound_name());
        viewHolder.tv_start_hole.setText(strokesEntity.getStarted_hole());
        viewHolder.tv_hole_1.setText(String.valueOf(1));
        viewHolder.tv_hole_2.setText(String.valueOf(2));
        viewHolder.tv_hole_3.setText(String.valueOf(3));
        viewHolder.tv_hole_4.setText(String.valueOf(4));
        viewHolder.tv_hole_5.setText(String.valueOf(5));
        viewHolder.tv_hole_6.setText(String.valueOf(6));
        viewHolder.tv_hole_7.setText(String.valueOf(7));
        viewHolder.tv_hole_8.setText(String.valueOf(8));
        viewHolder.tv_hole_9.setText(String.valueOf(9));
        viewHolder.tv_hole_10.setText(String.valueOf(10));
        viewHolder.tv_hole_11.setText(String.valueOf(11));
        viewHolder.tv_hole_12.setText(String.valueOf(12));
        viewHolder.tv_hole_13.setText(String.valueOf(13));
        viewHolder.tv_hole_14.setText(String.valueOf(14));
        viewHolder.tv_hole_15.setText(String.valueOf(15));
        viewHolder.tv_hole_16.setText(String.valueOf(16));
        viewHolder.tv_hole_17.setText(String.valueOf(17));
        viewHolder.tv_hole_18.setText(String.valueOf(18));
        // Both pages come from one layout, so the labels that tell them apart are set here: TOT,
        // OUT on the front-nine page and IN on the back-nine page.
        viewHolder.tv_hole_tot_10_18.setText("TOT");
        viewHolder.tv_hole_tot_1_9.setText("TOT");
        viewHolder.tv_hole_in_out_1_9.setText("OUT");
        viewHolder.tv_hole_in_out_10_18.setText("IN");
        // The par row for holes 1–9 reads indices 0–8; index 9 is skipped here and goes to the OUT
        // cell further down.
        viewHolder.tv_par_1.setText(obtainPar(strokesEntity, 0));
        viewHolder.tv_par_2.setText(obtainPar(strokesEntity, 1));
        viewHolder.tv_par_3.setText(obtainPar(strokesEntity, 2));
        viewHolder.tv_par_4.setText(obtainPar(strokesEntity, 3));
        viewHolder.tv_par_5.setText(obtainPar(strokesEntity, 4));
        viewHolder.tv_par_6.setText(obtainPar(strokesEntity, 5));
        viewHolder.tv_par_7.setText(obtainPar(strokesEntity, 6));
        viewHolder.tv_par_8.setText(obtainPar(strokesEntity, 7));
        viewHolder.tv_par_9.setText(obtainPar(strokesEntity, 8));
        // Back-nine holes read indices 10–18, so hole n uses index n here rather than n - 1.
        viewHolder.tv_par_10.setText(obtainPar(strokesEntity, 10));
        viewHolder.tv_par_11.setText(obtainPar(strokesEntity, 11));
        viewHolder.tv_par_12.setText(obtainPar(strokesEntity, 12));
        viewHolder.tv_par_13.setText(obtainPar(strokesEntity, 13));
        viewHolder.tv_par_14.setText(obtainPar(strokesEntity, 14));
        viewHolder.tv_par_15.setText(obtainPar(strokesEntity, 15));
        viewHolder.tv_par_16.setText(obtainPar(strokesEntity, 16));
        viewHolder.tv_par_17.setText(obtainPar(strokesEntity, 17));
        viewHolder.tv_par_18.setText(obtainPar(strokesEntity, 18));
        // Subtotal and total cells: index 9 for OUT, 19 for IN, and 20 for both TOT cells, only
        // one of which is visible.
        viewHolder.tv_par_in_out_1_9.setText(obtainPar(strokesEntity, 9));
        viewHolder.tv_par_in_out_10_18.setText(obtainPar(strokesEntity, 19));
        viewHolder.tv_par_tot_10_18.setText(obtainPar(strokesEntity, 20));
        viewHolder.tv_par_tot_1_9.setText(obtainPar(strokesEntity, 20));
        // Hole scores go through refreshView so that each cell is also colored against the par at
        // the same index. The subtotal and total score cells below are set as plain text, without
        // coloring.
        refreshView(viewHolder.tv_score_1, strokesEntity, 0);
        refreshView(viewHolder.tv_score_2, strokesEntity, 1);
        refreshView(viewHolder.tv_score_3, strokesEntity, 2);
        refreshView(viewHolder.tv_score_4, strokesEntity, 3);
        refreshView(viewHolder.tv_score_5, strokesEntity, 4);
        refreshView(viewHolder.tv_score_6, strokesEntity, 5);
        refreshView(viewHolder.tv_score_7, strokesEntity, 6);
        refreshView(viewHolder.tv_score_8, strokesEntity, 7);
        refreshView(viewHolder.tv_score_9, strokesEntity, 8);
        refreshView(viewHolder.tv_score_10, strokesEntity, 10);
        refreshView(viewHolder.tv_score_11, strokesEntity, 11);
        refreshView(viewHolder.tv_score_12, strokesEntity, 12);
        refreshView(viewHolder.tv_score_13, strokesEntity, 13);
        refreshView(viewHolder.tv_score_14, strokesEntity, 14);
        refreshView(viewHolder.tv_score_15, strokesEntity, 15);
        refreshView(viewHolder.tv_score_16, strokesEntity, 16);
        refreshView(viewHolder.tv_score_17, strokesEntity, 17);
        refreshView(viewHolder.tv_score_18, strokesEntity, 18);
        viewHolder.tv_score_in_out_1_9.setText(obtainScore(strokesEntity, 9));
        viewHolder.tv_score_in_out_10_18.setText(obtainScore(strokesEntity, 19));
        viewHolder.tv_score_tot_10_18.setText(obtainScore(strokesEntity, 20));
        viewHolder.tv_score_tot_1_9.setText(obtainScore(strokesEntity, 20));
        // The status row uses the same index layout as the par and score rows.
        viewHolder.tv_status_1.setText(obtainStatus(strokesEntity, 0));
        viewHolder.tv_status_2.setText(obtainStatus(strokesEntity, 1));
        viewHolder.tv_status_3.setText(obtainStatus(strokesEntity, 2));
        viewHolder.tv_status_4.setText(obtainStatus(strokesEntity, 3));
        viewHolder.tv_status_5.setText(obtainStatus(strokesEntity, 4));
        viewHolder.tv_status_6.setText(obtainStatus(strokesEntity, 5));
        viewHolder.tv_status_7.setText(obtainStatus(strokesEntity, 6));
        viewHolder.tv_status_8.setText(obtainStatus(strokesEntity, 7));
        viewHolder.tv_status_9.setText(obtainStatus(strokesEntity, 8));
        viewHolder.tv_status_10.setText(obtainStatus(strokesEntity, 10));
        viewHolder.tv_status_11.setText(obtainStatus(strokesEntity, 11));
        viewHolder.tv_status_12.setText(obtainStatus(strokesEntity, 12));
        viewHolder.tv_status_13.setText(obtainStatus(strokesEntity, 13));
        viewHolder.tv_status_14.setText(obtainStatus(strokesEntity, 14));
        viewHolder.tv_status_15.setText(obtainStatus(strokesEntity, 15));
        viewHolder.tv_status_16.setText(obtainStatus(strokesEntity, 16));
        viewHolder.tv_status_17.setText(obtainStatus(strokesEntity, 17));
        viewHolder.tv_status_18.setText(obtainStatus(strokesEntity, 18));
        // The OUT and IN columns carry no status, so these cells are blanked rather than showing
        // the dash.
        viewHolder.tv_status_in_out_1_9.setText("");
        viewHolder.tv_status_in_out_10_18.setText("");
        viewHolder.tv_status_tot_10_18.setText(obtainStatus(strokesEntity, 20));
        viewHolder.tv_status_tot_1_9.setText(obtainStatus(strokesEntity, 20));
        // The TOT column is shown on the back-nine page and hidden on the front-nine page, so the
        // total appears once even though both cells hold index 20.
        viewHolder.tv_hole_tot_10_18.setVisibility(View.VISIBLE);
        viewHolder.tv_par_tot_10_18.setVisibility(View.VISIBLE);
        viewHolder.tv_score_tot_10_18.setVisibility(View.VISIBLE);
        viewHolder.tv_status_tot_10_18.setVisibility(View.VISIBLE);
        viewHolder.tv_hole_tot_1_9.setVisibility(View.GONE);
        viewHolder.tv_par_tot_1_9.setVisibility(View.GONE);
        viewHolder.tv_score_tot_1_9.setVisibility(View.GONE);
        viewHolder.tv_status_tot_1_9.setVisibility(View.GONE);
        // Pages are added only on a holder's first bind; a recycled holder already has both pages,
        // and adding them again would duplicate them in the pager.
        if (viewHolder.views.size() == 0) {
            viewHolder.views.add(viewHolder.hole_1_9);
            viewHolder.views.add(viewHolder.hole_10_18);
        }
        // The pager adapter counts pages from views, so it must be notified after views is filled;
        // until then the pager has no pages.
        viewHolder.viewPager.getAdapter().notifyDataSetChanged();

        // Only the card at position 0 is switched to the back-nine page, and only when its entity
        // reports isBack_nine.
        if (position == 0 && strokesEntity.isBack_nine()) {
            viewHolder.viewPager.setCurrentItem(1);
        }
    }

    /**
     * Writes one hole's score and colors it. Par and score are read at the same index, and a dash
     * in either yields the neutral par colors.
     */
    private void refreshView(TextView textView, StrokesEntity strokesEntity, int index) {
        String score = obtainScore(strokesEntity, index);
        String par = obtainPar(strokesEntity, index);
        textView.setBackgroundColor(getBaggroundColor(par, score));
        textView.setTextColor(getTextColor(par, score));
        textView.setText(score);
    }

    /**
     * Returns the par at index as text, or the dash when the array is null, too short for the
     * index, or holds null or 0 there. Example: a par array of length 9 gives real values for
     * indices 0–8 and the dash for the OUT cell and every back-nine hole.
     */
    private String obtainPar(StrokesEntity strokesEntity, int index) {
        Integer[] pars = strokesEntity.getPar();
        if (pars == null || pars.length <= index) {
            return DEFAULT_SCORE_STRING;
        }
        Integer par = pars[index];
        return par == null || par == 0 ? DEFAULT_SCORE_STRING : String.valueOf(par);
    }

    /**
     * Same rules as obtainPar, applied to the score array; a 0 score shows as the dash.
     */
    private String obtainScore(StrokesEntity strokesEntity, int index) {
        Integer[] scores = strokesEntity.getScore();
        if (scores == null || scores.length <= index) {
            return DEFAULT_SCORE_STRING;
        }
        Integer score = scores[index];
        return score == null || score == 0 ? DEFAULT_SCORE_STRING : String.valueOf(score);
    }

    /**
     * Same rules for the status array, where an empty string counts as missing.
     */
    private String obtainStatus(StrokesEntity strokesEntity, int index) {
        String[] status = strokesEntity.getStatus();
        if (status == null || status.length <= index) {
            return DEFAULT_SCORE_STRING;
        }
        String s = status[index];
        return s == null || s.length() == 0 ? DEFAULT_SCORE_STRING : String.valueOf(s);
    }

    /**
     * Takes a list index, not an adapter position; onBindViewHolder converts the position around
     * the legend slot first.
     */
    public StrokesEntity getItem(int position) {
        return list.get(position);
    }

    /**
     * Stores the given list reference itself and redraws every row; a null or empty list leaves
     * the adapter with no rows at all.
     */
    public void setList(List<StrokesEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * One row more than the list holds, for the legend; a null or empty list shows no legend
     * either. Example: one entity gives two rows, the card at 0 and the legend at 1.
     */
    @Override
    public int getItemCount() {
        if (list == null || list.size() == 0) return 0;
        return list.size() + 1;
    }

    /**
     * Position 1 is the legend even when the list holds a single entity, in which case the legend
     * becomes the last row.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 1 ? 1 : 0;
    }

    /**
     * Holds one card row: header text views plus a ViewPager whose two pages are built in the
     * constructor from the same layout. Fields for holes 10–18 are looked up in the second page
     * under the first page's view ids, so pairs such as tv_par_1 and tv_par_10 are the same cell
     * position on different pages.
     */
    class ScoreCardViewHolder extends RecyclerView.ViewHolder {
        TextView tv_club;
        TextView tv_round;
        TextView tv_start_hole;
        /**
         * Looked up under the id viewSwitcher in the card layout.
         */
        ViewPager viewPager;
        View hole_1_9;
        View hole_10_18;
        TextView one;
        TextView two;
        /**
         * Pages backing the pager, front nine first and back nine second; empty until
         * onBindViewHolder adds hole_1_9 and hole_10_18.
         */
        List<View> views = new ArrayList<>();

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
        TextView tv_status_tot_1_9;
        TextView tv_status_in_out_1_9;
        TextView tv_status_in_out_10_18;
        TextView tv_status_tot_10_18;

        public ScoreCardViewHolder(View itemView) {
            super(itemView);
            tv_club = (TextView) itemView.findViewById(R.id.tv_club);
            tv_round = (TextView) itemView.findViewById(R.id.tv_round);
            tv_start_hole = (TextView) itemView.findViewById(R.id.tv_start_hole);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewSwitcher);
            // Serves pages straight from views, so once views is filled, page 0 is the front nine
            // and page 1 the back nine.
            viewPager.setAdapter(new android.support.v4.view.PagerAdapter() {
                @Override
                public int getCount() {
                    return views.size();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Detaches the page view that instantiateItem added at this position.
                    container.removeView(views.get(position));
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Each page view is attached to the pager and also returned as the page key,
                    // which isViewFromObject compares by identity.
                    container.addView(views.get(position));
                    return views.get(position);
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    // Pages carry no titles.
                    return "";
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });
            // Both pages are inflated without a parent here; the pager attaches them later in
            // instantiateItem.
            initHole1_9(itemView);
            initHole10_18(itemView);
            one = (TextView) itemView.findViewById(R.id.one);
            two = (TextView) itemView.findViewById(R.id.two);
            // The front-nine indicator starts selected to match the pager's first page.
            one.setSelected(true);
            // Only page selection matters here; the scroll callbacks are left empty.
            viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps exactly one indicator selected: page 0 selects one, and any other page
                    // selects two.
                    if (position == 0) {
                        one.setSelected(true);
                        two.setSelected(false);
                    } else {
                        one.setSelected(false);
                        two.setSelected(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        private void initHole1_9(View item) {
            // Inflated with a null parent, so the page stays detached until the pager adds it.
            hole_1_9 = LayoutInflater.from(item.getContext()).inflate(R.layout.item_new_match_round_scorecard, null);
            tv_hole_1 = (TextView) hole_1_9.findViewById(R.id.tv_hole_1);
            tv_hole_2 = (TextView) hole_1_9.findViewById(R.id.tv_hole_2);
            tv_hole_3 = (TextView) hole_1_9.findViewById(R.id.tv_hole_3);
            tv_hole_4 = (TextView) hole_1_9.findViewById(R.id.tv_hole_4);
            tv_hole_5 = (TextView) hole_1_9.findViewById(R.id.tv_hole_5);
            tv_hole_6 = (TextView) hole_1_9.findViewById(R.id.tv_hole_6);
            tv_hole_7 = (TextView) hole_1_9.findViewById(R.id.tv_hole_7);
            tv_hole_8 = (TextView) hole_1_9.findViewById(R.id.tv_hole_8);
            tv_hole_9 = (TextView) hole_1_9.findViewById(R.id.tv_hole_9);
            tv_hole_in_out_1_9 = (TextView) hole_1_9.findViewById(R.id.tv_hole_out_in);
            tv_hole_tot_1_9 = (TextView) hole_1_9.findViewById(R.id.tv_hole_tot);
            tv_par_1 = (TextView) hole_1_9.findViewById(R.id.tv_par_1);
            tv_par_2 = (TextView) hole_1_9.findViewById(R.id.tv_par_2);
            tv_par_3 = (TextView) hole_1_9.findViewById(R.id.tv_par_3);
            tv_par_4 = (TextView) hole_1_9.findViewById(R.id.tv_par_4);
            tv_par_5 = (TextView) hole_1_9.findViewById(R.id.tv_par_5);
            tv_par_6 = (TextView) hole_1_9.findViewById(R.id.tv_par_6);
            tv_par_7 = (TextView) hole_1_9.findViewById(R.id.tv_par_7);
            tv_par_8 = (TextView) hole_1_9.findViewById(R.id.tv_par_8);
            tv_par_9 = (TextView) hole_1_9.findViewById(R.id.tv_par_9);
            tv_par_in_out_1_9 = (TextView) hole_1_9.findViewById(R.id.tv_par_out_in);
            tv_par_tot_1_9 = (TextView) hole_1_9.findViewById(R.id.tv_par_tot);
            tv_score_1 = (TextView) hole_1_9.findViewById(R.id.tv_score_1);
            tv_score_2 = (TextView) hole_1_9.findViewById(R.id.tv_score_2);
            tv_score_3 = (TextView) hole_1_9.findViewById(R.id.tv_score_3);
            tv_score_4 = (TextView) hole_1_9.findViewById(R.id.tv_score_4);
            tv_score_5 = (TextView) hole_1_9.findViewById(R.id.tv_score_5);
            tv_score_6 = (TextView) hole_1_9.findViewById(R.id.tv_score_6);
            tv_score_7 = (TextView) hole_1_9.findViewById(R.id.tv_score_7);
            tv_score_8 = (TextView) hole_1_9.findViewById(R.id.tv_score_8);
            tv_score_9 = (TextView) hole_1_9.findViewById(R.id.tv_score_9);
            tv_score_in_out_1_9 = (TextView) hole_1_9.findViewById(R.id.tv_score_out_in);
            tv_score_tot_1_9 = (TextView) hole_1_9.findViewById(R.id.tv_score_tot);

            tv_status_1 = (TextView) hole_1_9.findViewById(R.id.tv_status_1);
            tv_status_2 = (TextView) hole_1_9.findViewById(R.id.tv_status_2);
            tv_status_3 = (TextView) hole_1_9.findViewById(R.id.tv_status_3);
            tv_status_4 = (TextView) hole_1_9.findViewById(R.id.tv_status_4);
            tv_status_5 = (TextView) hole_1_9.findViewById(R.id.tv_status_5);
            tv_status_6 = (TextView) hole_1_9.findViewById(R.id.tv_status_6);
            tv_status_7 = (TextView) hole_1_9.findViewById(R.id.tv_status_7);
            tv_status_8 = (TextView) hole_1_9.findViewById(R.id.tv_status_8);
            tv_status_9 = (TextView) hole_1_9.findViewById(R.id.tv_status_9);
            tv_status_in_out_1_9 = (TextView) hole_1_9.findViewById(R.id.tv_status_out_in);
            tv_status_tot_1_9 = (TextView) hole_1_9.findViewById(R.id.tv_status_tot);
        }

        /**
         * Builds the back-nine page from the same layout as the front page.
         */
        private void initHole10_18(View item) {
            hole_10_18 = LayoutInflater.from(item.getContext()).inflate(R.layout.item_new_match_round_scorecard, null);
            // Same ids as the front page: the layout's first hole cell becomes hole 10 here and
            // its ninth becomes hole 18, while its out-in and tot cells serve as this page's IN
            // and TOT cells.
            tv_hole_10 = (TextView) hole_10_18.findViewById(R.id.tv_hole_1);
            tv_hole_11 = (TextView) hole_10_18.findViewById(R.id.tv_hole_2);
            tv_hole_12 = (TextView) hole_10_18.findViewById(R.id.tv_hole_3);
            tv_hole_13 = (TextView) hole_10_18.findViewById(R.id.tv_hole_4);
            tv_hole_14 = (TextView) hole_10_18.findViewById(R.id.tv_hole_5);
            tv_hole_15 = (TextView) hole_10_18.findViewById(R.id.tv_hole_6);
            tv_hole_16 = (TextView) hole_10_18.findViewById(R.id.tv_hole_7);
            tv_hole_17 = (TextView) hole_10_18.findViewById(R.id.tv_hole_8);
            tv_hole_18 = (TextView) hole_10_18.findViewById(R.id.tv_hole_9);
            tv_hole_in_out_10_18 = (TextView) hole_10_18.findViewById(R.id.tv_hole_out_in);
            tv_hole_tot_10_18 = (TextView) hole_10_18.findViewById(R.id.tv_hole_tot);
            tv_par_10 = (TextView) hole_10_18.findViewById(R.id.tv_par_1);
            tv_par_11 = (TextView) hole_10_18.findViewById(R.id.tv_par_2);
            tv_par_12 = (TextView) hole_10_18.findViewById(R.id.tv_par_3);
            tv_par_13 = (TextView) hole_10_18.findViewById(R.id.tv_par_4);
            tv_par_14 = (TextView) hole_10_18.findViewById(R.id.tv_par_5);
            tv_par_15 = (TextView) hole_10_18.findViewById(R.id.tv_par_6);
            tv_par_16 = (TextView) hole_10_18.findViewById(R.id.tv_par_7);
            tv_par_17 = (TextView) hole_10_18.findViewById(R.id.tv_par_8);
            tv_par_18 = (TextView) hole_10_18.findViewById(R.id.tv_par_9);
            tv_par_in_out_10_18 = (TextView) hole_10_18.findViewById(R.id.tv_par_out_in);
            tv_par_tot_10_18 = (TextView) hole_10_18.findViewById(R.id.tv_par_tot);
            tv_score_10 = (TextView) hole_10_18.findViewById(R.id.tv_score_1);
            tv_score_11 = (TextView) hole_10_18.findViewById(R.id.tv_score_2);
            tv_score_12 = (TextView) hole_10_18.findViewById(R.id.tv_score_3);
            tv_score_13 = (TextView) hole_10_18.findViewById(R.id.tv_score_4);
            tv_score_14 = (TextView) hole_10_18.findViewById(R.id.tv_score_5);
            tv_score_15 = (TextView) hole_10_18.findViewById(R.id.tv_score_6);
            tv_score_16 = (TextView) hole_10_18.findViewById(R.id.tv_score_7);
            tv_score_17 = (TextView) hole_10_18.findViewById(R.id.tv_score_8);
            tv_score_18 = (TextView) hole_10_18.findViewById(R.id.tv_score_9);
            tv_score_in_out_10_18 = (TextView) hole_10_18.findViewById(R.id.tv_score_out_in);
            tv_score_tot_10_18 = (TextView) hole_10_18.findViewById(R.id.tv_score_tot);
            tv_status_10 = (TextView) hole_10_18.findViewById(R.id.tv_status_1);
            tv_status_11 = (TextView) hole_10_18.findViewById(R.id.tv_status_2);
            tv_status_12 = (TextView) hole_10_18.findViewById(R.id.tv_status_3);
            tv_status_13 = (TextView) hole_10_18.findViewById(R.id.tv_status_4);
            tv_status_14 = (TextView) hole_10_18.findViewById(R.id.tv_status_5);
            tv_status_15 = (TextView) hole_10_18.findViewById(R.id.tv_status_6);
            tv_status_16 = (TextView) hole_10_18.findViewById(R.id.tv_status_7);
            tv_status_17 = (TextView) hole_10_18.findViewById(R.id.tv_status_8);
            tv_status_18 = (TextView) hole_10_18.findViewById(R.id.tv_status_9);
            tv_status_in_out_10_18 = (TextView) hole_10_18.findViewById(R.id.tv_status_out_in);
            tv_status_tot_10_18 = (TextView) hole_10_18.findViewById(R.id.tv_status_tot);
        }
    }

}
