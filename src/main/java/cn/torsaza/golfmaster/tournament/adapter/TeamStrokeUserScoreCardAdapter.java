/*
 * Renders one team-stroke round as a RecyclerView with two rows. Position 0 is a swipeable
 * scorecard and position 1 is a static colour legend. setList stores a single entity that getItem
 * returns for every position, and onBindViewHolder reads its par array and per-player stroke
 * arrays through obtainPar and obtainScore, which fall back to a dash for missing or zero values.
 * Each scorecard holder owns a ViewPager whose two pages, holes 1–9 and 10–18, are inflated from
 * the same layout and wired to TextView fields in the holder's constructor. Per-hole score cells
 * are coloured by comparing the score with par, and a second player's row appears only when the
 * round format is "3".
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
import cn.torsaza.golfmaster.tournament.bean.TeamStrokeuserScoreCardEntity;

import java.util.ArrayList;
import java.util.List;

public class TeamStrokeUserScoreCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Placeholder for any par or stroke that is absent, out of range or zero. It is not all
     * digits, so the colour helpers give it the par colours.
     */
    private static final String DEFAULT_SCORE_STRING = "-";
    /**
     * The one round entity behind both rows. While it is null, getItemCount returns 0 and nothing
     * is bound.
     */
    private TeamStrokeuserScoreCardEntity list;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemViewType for position 1. The legend layout needs no bindings,
        // so an empty anonymous subclass of the abstract ViewHolder is enough. attachToRoot is
        // false because RecyclerView adds the row itself.
        if (viewType == 1) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_scorecard_legend, parent, false)) {
            };
        }
        // Every other type is the scorecard row, whose holder inflates and wires both pager pages
        // in its constructor.
        return new ScoreCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.team_stroke_player_scorecard_item, parent, false));
    }

    /**
     * Maps a score relative to par to a background colour. Both strings must be all digits;
     * anything else, such as the dash placeholder, gets the par colour. Example: par 4 with score
     * 5 gives relative 1 and the bogey colour, score 3 gives birdie, score 2 or less gives eagle,
     * and 6 or more gives double bogey.
     */
    public int getBaggroundColor(String par, String score) {
        if (par.matches("[0-9]{1,}") && score.matches("[0-9]{1,}")) {
            int s = Integer.valueOf(score);
            // A zero score is treated as unplayed and gets the par colour without being compared
            // with par.
            if (s == 0) {
                return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
            }
            int relative = s - Integer.valueOf(par);
            if (relative == 0) {
                return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
            } else if (relative == 1) {
                return ScoreCardColor.BACKGROUND_TO_PAR_BOGREY;
            } else if (relative > 1) {
                return ScoreCardColor.BACKGROUND_TO_PAR_DOUBLE_BOGEY;
            } else if (relative == -1) {
                return ScoreCardColor.BACKGROUND_TO_PAR_BIRDIE;
            } else if (relative < -1) {
                return ScoreCardColor.BACKGROUND_TO_PAR_EAGLE;
            } else {
                return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
            }
        } else {
            return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
        }
    }

    /**
     * Uses the same classification as getBaggroundColor but returns the matching text colour. The
     * two methods must classify alike, or a cell's text and background will come from different
     * bands.
     */
    public int getTextColor(String par, String score) {
        if (par.matches("[0-9]{1,}") && score.matches("[0-9]{1,}")) {
            int s = Integer.valueOf(score);
            if (s == 0) {
                return ScoreCardColor.TEXT_TO_PAR_PAR;
            }
            int relative = s - Integer.valueOf(par);
            if (relative == 0) {
                return ScoreCardColor.TEXT_TO_PAR_PAR;
            } else if (relative == 1) {
                return ScoreCardColor.TEXT_TO_PAR_BOGREY;
            } else if (relative > 1) {
                return ScoreCardColor.TEXT_TO_PAR_DOUBLE_BOGEY;
            } else if (relative == -1) {
                return ScoreCardColor.TEXT_TO_PAR_BIRDIE;
            } else if (relative < -1) {
                return ScoreCardColor.TEXT_TO_PAR_EAGLE;
            } else {
                return ScoreCardColor.TEXT_TO_PAR_PAR;
            }
        } else {
            return ScoreCardColor.TEXT_TO_PAR_PAR;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The legend row has nothing to bind, and the cast to ScoreCardViewHolder below would fail
        // for its holder.
        if (position == 1) {
            return;
        }
        TeamStrokeUserScoreCardAdapter.ScoreCardViewHolder holder1 = (TeamStrokeUserScoreCardAdapter.ScoreCardViewHolder) holder;
        // getItem ignores position and returns the one stored entity.
        TeamStrokeuserScoreCardEntity entity = getItem(position);
        holder1.tv_round.setText(entity.getStarted_at_str());
        holder1.tv_start_hole.setText(entity.getStarted_hole());

        // Both pages share one layout, so the header text that tells them apart is written on
        // every bind.
        holder1.tv_hole_1.setText(String.valueOf(1));
        holder1.tv_hole_2.setText(String.valueOf(2));
        holder1.tv_hole_3.setText(String.valueOf(3));
        holder1.tv_hole_4.setText(String.valueOf(4));
        holder1.tv_hole_5.setText(String.valueOf(5));
        holder1.tv_hole_6.setText(String.valueOf(6));
        holder1.tv_hole_7.setText(String.valueOf(7));
        holder1.tv_hole_8.setText(String.valueOf(8));
        holder1.tv_hole_9.setText(String.valueOf(9));

        holder1.tv_hole_10.setText(String.valueOf(10));
        holder1.tv_hole_11.setText(String.valueOf(11));
        holder1.tv_hole_12.setText(String.valueOf(12));
        holder1.tv_hole_13.setText(String.valueOf(13));
        holder1.tv_hole_14.setText(String.valueOf(14));
        holder1.tv_hole_15.setText(String.valueOf(15));
        holder1.tv_hole_16.setText(String.valueOf(16));
        holder1.tv_hole_17.setText(String.valueOf(17));
        holder1.tv_hole_18.setText(String.valueOf(18));

        holder1.tv_hole_tot_10_18.setText("TOT");
        holder1.tv_hole_tot_1_9.setText("TOT");
        holder1.tv_hole_in_out_1_9.setText("OUT");
        holder1.tv_hole_in_out_10_18.setText("IN");

        // Par slots as read here: indices 0–8 are holes 1–9, 9 is the OUT subtotal, 10–18 are
        // holes 10–18, 19 is the IN subtotal and 20 is the round total. Hole 10 therefore reads
        // index 10, not 9.
        holder1.tv_par_1.setText(obtainPar(entity, 0));
        holder1.tv_par_2.setText(obtainPar(entity, 1));
        holder1.tv_par_3.setText(obtainPar(entity, 2));
        holder1.tv_par_4.setText(obtainPar(entity, 3));
        holder1.tv_par_5.setText(obtainPar(entity, 4));
        holder1.tv_par_6.setText(obtainPar(entity, 5));
        holder1.tv_par_7.setText(obtainPar(entity, 6));
        holder1.tv_par_8.setText(obtainPar(entity, 7));
        holder1.tv_par_9.setText(obtainPar(entity, 8));

        holder1.tv_par_10.setText(obtainPar(entity, 10));
        holder1.tv_par_11.setText(obtainPar(entity, 11));
        holder1.tv_par_12.setText(obtainPar(entity, 12));
        holder1.tv_par_13.setText(obtainPar(entity, 13));
        holder1.tv_par_14.setText(obtainPar(entity, 14));
        holder1.tv_par_15.setText(obtainPar(entity, 15));
        holder1.tv_par_16.setText(obtainPar(entity, 16));
        holder1.tv_par_17.setText(obtainPar(entity, 17));
        holder1.tv_par_18.setText(obtainPar(entity, 18));
        // The OUT and IN par cells read subtotal slots 9 and 19, which sit between the two runs of
        // holes.
        holder1.tv_par_in_out_1_9.setText(obtainPar(entity, 9));
        holder1.tv_par_in_out_10_18.setText(obtainPar(entity, 19));
        holder1.tv_par_tot_10_18.setText(obtainPar(entity, 20));
        // Both TOT cells receive the full total from index 20. Only the back-nine one stays
        // visible further down.
        holder1.tv_par_tot_1_9.setText(obtainPar(entity, 20));

        // Per-hole cells go through refreshView so they get to-par colours. Type 0 selects the
        // first player's row of the strokes array, and the hole index follows the same 21-slot
        // layout as par.
        refreshView(holder1.tv_score_1, entity, 0, 0);
        refreshView(holder1.tv_score_2, entity, 0, 1);
        refreshView(holder1.tv_score_3, entity, 0, 2);
        refreshView(holder1.tv_score_4, entity, 0, 3);
        refreshView(holder1.tv_score_5, entity, 0, 4);
        refreshView(holder1.tv_score_6, entity, 0, 5);
        refreshView(holder1.tv_score_7, entity, 0, 6);
        refreshView(holder1.tv_score_8, entity, 0, 7);
        refreshView(holder1.tv_score_9, entity, 0, 8);

        refreshView(holder1.tv_score_10, entity, 0, 10);
        refreshView(holder1.tv_score_11, entity, 0, 11);
        refreshView(holder1.tv_score_12, entity, 0, 12);
        refreshView(holder1.tv_score_13, entity, 0, 13);
        refreshView(holder1.tv_score_14, entity, 0, 14);
        refreshView(holder1.tv_score_15, entity, 0, 15);
        refreshView(holder1.tv_score_16, entity, 0, 16);
        refreshView(holder1.tv_score_17, entity, 0, 17);
        refreshView(holder1.tv_score_18, entity, 0, 18);

        // Subtotal and total cells are set as plain text without to-par colouring.
        holder1.tv_score_in_out_1_9.setText(obtainScore(entity, 0, 9));
        holder1.tv_score_in_out_10_18.setText(obtainScore(entity, 0, 19));
        holder1.tv_score_tot_10_18.setText(obtainScore(entity, 0, 20));
        holder1.tv_score_tot_1_9.setText(obtainScore(entity, 0, 20));

        //显示Strokeplayer2
        if (list.getRound_format().equals("3")) {
            // Round format "3" carries a second player's strokes in row 1. The labels are switched
            // to numbered ones so the two score rows can be told apart.
            holder1.ly_score_2_1_9.setVisibility(View.VISIBLE);
            holder1.ly_score_2_10_18.setVisibility(View.VISIBLE);
            holder1.tv_score_2_name.setVisibility(View.VISIBLE);
            holder1.tv_score_name.setText("① Score");
            holder1.tv_score_2_name.setText("② Score");
            // Same hole-index layout as the first player, reading strokes row 1 instead of row 0.
            refreshView(holder1.tv_score_2_1, entity, 1, 0);
            refreshView(holder1.tv_score_2_2, entity, 1, 1);
            refreshView(holder1.tv_score_2_3, entity, 1, 2);
            refreshView(holder1.tv_score_2_4, entity, 1, 3);
            refreshView(holder1.tv_score_2_5, entity, 1, 4);
            refreshView(holder1.tv_score_2_6, entity, 1, 5);
            refreshView(holder1.tv_score_2_7, entity, 1, 6);
            refreshView(holder1.tv_score_2_8, entity, 1, 7);
            refreshView(holder1.tv_score_2_9, entity, 1, 8);

            refreshView(holder1.tv_score_2_10, entity, 1, 10);
            refreshView(holder1.tv_score_2_11, entity, 1, 11);
            refreshView(holder1.tv_score_2_12, entity, 1, 12);
            refreshView(holder1.tv_score_2_13, entity, 1, 13);
            refreshView(holder1.tv_score_2_14, entity, 1, 14);
            refreshView(holder1.tv_score_2_15, entity, 1, 15);
            refreshView(holder1.tv_score_2_16, entity, 1, 16);
            refreshView(holder1.tv_score_2_17, entity, 1, 17);
            refreshView(holder1.tv_score_2_18, entity, 1, 18);

            holder1.tv_score_2_in_out_1_9.setText(obtainScore(entity, 1, 9));
            holder1.tv_score_2_in_out_10_18.setText(obtainScore(entity, 1, 19));
            holder1.tv_score_2_tot_10_18.setText(obtainScore(entity, 1, 20));
            holder1.tv_score_2_tot_1_9.setText(obtainScore(entity, 1, 20));
        } else {
            // Both branches set the second row's visibility because holders are recycled and must
            // not keep the state of an earlier bind.
            holder1.ly_score_2_1_9.setVisibility(View.GONE);
            holder1.ly_score_2_10_18.setVisibility(View.GONE);
            holder1.tv_score_2_name.setVisibility(View.GONE);

        }

        // Totals appear only on the 10–18 page, so its TOT cells are forced visible here and the
        // 1–9 ones are hidden below.
        holder1.tv_hole_tot_10_18.setVisibility(View.VISIBLE);
        holder1.tv_par_tot_10_18.setVisibility(View.VISIBLE);
        holder1.tv_score_tot_10_18.setVisibility(View.VISIBLE);
        holder1.tv_score_2_tot_10_18.setVisibility(View.VISIBLE);

        //不再显示前9洞的
        holder1.tv_hole_tot_1_9.setVisibility(View.GONE);
        holder1.tv_par_tot_1_9.setVisibility(View.GONE);
        holder1.tv_score_tot_1_9.setVisibility(View.GONE);
        holder1.tv_score_2_tot_1_9.setVisibility(View.GONE);

        // The page list is filled once per holder. Without the size check, a rebound holder would
        // get duplicate entries for the same two views.
        if (holder1.views.size() == 0) {
            // Order matters: index 0 is holes 1–9 and index 1 is holes 10–18. The page indicators
            // and setCurrentItem(1) rely on this order.
            holder1.views.add(holder1.hole_1_9);
            holder1.views.add(holder1.hole_10_18);

        }
        //刷新翻页适配器
        holder1.viewPager.getAdapter().notifyDataSetChanged();
        // When the round is on the back nine, the pager opens on the 10–18 page. The page-change
        // listener then moves the indicator selection to two.
        if (entity.isBack_nine() && position == 0) {
            holder1.viewPager.setCurrentItem(1);
        }
    }


    /**
     * Fills one per-hole cell. The text is the stroke string, and both colours come from comparing
     * it with the par at the same hole index. type picks the player row, while holeIndex must
     * follow the 21-slot layout.
     */
    private void refreshView(TextView view, TeamStrokeuserScoreCardEntity entity, int type, int holeIndex) {
        String score = obtainScore(entity, type, holeIndex);
        String par = obtainPar(entity, holeIndex);
        view.setBackgroundColor(getBaggroundColor(par, score));
        view.setTextColor(getTextColor(par, score));
        view.setText(score);
    }

    /**
     * Returns the par at index as text. It returns the dash when the par array is null, too short,
     * or holds null or 0 at that index. Example: a 9-entry array asked for index 10 yields the
     * dash.
     */
    private String obtainPar(TeamStrokeuserScoreCardEntity entity, int index) {
        Integer[] par = entity.getPar();
        if (par == null || par.length <= index) {
            return DEFAULT_SCORE_STRING;
        }
        Integer p = par[index];
        if (p == null || p == 0) {
            return DEFAULT_SCORE_STRING;
        }
        return String.valueOf(p);
    }

    /**
     * who selects a player row in the two-dimensional strokes array and index picks the slot
     * within it. A null or too-short array at either level, or a null or zero stroke, gives the
     * dash, so callers never index out of bounds.
     */
    private String obtainScore(TeamStrokeuserScoreCardEntity entity, int who, int index) {
        Integer[][] strokes = entity.getStrokes();
        if (strokes == null || strokes.length <= who) {
            return DEFAULT_SCORE_STRING;
        }
        Integer[] stroke = strokes[who];
        if (stroke == null || stroke.length <= index) {
            return DEFAULT_SCORE_STRING;
        }
        Integer s = stroke[index];
        if (s == null || s == 0) {
            return DEFAULT_SCORE_STRING;
        }
        return String.valueOf(s);
    }

    /**
     * The adapter shows a single entity, so every position maps to it.
     */
    public TeamStrokeuserScoreCardEntity getItem(int position) {
        return list;
    }


    /**
     * Replaces the entity and redraws every row. Passing null empties the list.
     */
    public void setList(TeamStrokeuserScoreCardEntity list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        // One scorecard row plus the legend row.
        return 1 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 is the legend. onCreateViewHolder and onBindViewHolder both rely on this
        // split.
        if (position == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Holds the outer row and two inflated page views. Every hole, par and score cell on both
     * pages is looked up once here, so binding only sets text, colours and visibility. Fields
     * numbered 10–18 point at second-page cells that share their ids with the first page's cells.
     */
    class ScoreCardViewHolder extends RecyclerView.ViewHolder {
        //俱乐部和轮数
        TextView tv_club;
        TextView tv_round;
        TextView tv_start_hole;
        TextView tv_score_2_name, tv_score_name;

        TextView tv_hole_1;
        TextView tv_hole_2;
        TextView tv_hole_3;
        TextView tv_hole_4;
        TextView tv_hole_5;
        TextView tv_hole_6;
        TextView tv_hole_7;
        TextView tv_hole_8;
        TextView tv_hole_9;
        TextView tv_hole_in_out_1_9;
        TextView tv_hole_tot_1_9;

        TextView tv_hole_10;
        TextView tv_hole_11;
        TextView tv_hole_12;
        TextView tv_hole_13;
        TextView tv_hole_14;
        TextView tv_hole_15;
        TextView tv_hole_16;
        TextView tv_hole_17;
        TextView tv_hole_18;
        TextView tv_hole_in_out_10_18;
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
        TextView tv_par_in_out_1_9;
        TextView tv_par_tot_1_9;

        TextView tv_par_10;
        TextView tv_par_11;
        TextView tv_par_12;
        TextView tv_par_13;
        TextView tv_par_14;
        TextView tv_par_15;
        TextView tv_par_16;
        TextView tv_par_17;
        TextView tv_par_18;
        TextView tv_par_in_out_10_18;
        TextView tv_par_tot_10_18;

        //第一组的score
        TextView tv_score_1;
        TextView tv_score_2;
        TextView tv_score_3;
        TextView tv_score_4;
        TextView tv_score_5;
        TextView tv_score_6;
        TextView tv_score_7;
        TextView tv_score_8;
        TextView tv_score_9;
        TextView tv_score_in_out_1_9;
        TextView tv_score_tot_1_9;

        TextView tv_score_10;
        TextView tv_score_11;
        TextView tv_score_12;
        TextView tv_score_13;
        TextView tv_score_14;
        TextView tv_score_15;
        TextView tv_score_16;
        TextView tv_score_17;
        TextView tv_score_18;
        TextView tv_score_in_out_10_18;
        TextView tv_score_tot_10_18;

        //第二组的score
        TextView tv_score_2_1;
        TextView tv_score_2_2;
        TextView tv_score_2_3;
        TextView tv_score_2_4;
        TextView tv_score_2_5;
        TextView tv_score_2_6;
        TextView tv_score_2_7;
        TextView tv_score_2_8;
        TextView tv_score_2_9;
        TextView tv_score_2_in_out_1_9;
        TextView tv_score_2_tot_1_9;

        TextView tv_score_2_10;
        TextView tv_score_2_11;
        TextView tv_score_2_12;
        TextView tv_score_2_13;
        TextView tv_score_2_14;
        TextView tv_score_2_15;
        TextView tv_score_2_16;
        TextView tv_score_2_17;
        TextView tv_score_2_18;
        TextView tv_score_2_in_out_10_18;
        TextView tv_score_2_tot_10_18;

        ViewPager viewPager;
        TextView one, two;
        View hole_1_9;
        View ly_score_2_1_9;
        View ly_score_2_10_18;
        View hole_10_18;
        /**
         * Backing list for the pager adapter. onBindViewHolder fills it on first bind and then
         * notifies the pager.
         */
        List<View> views = new ArrayList<>();

        public ScoreCardViewHolder(View view) {
            super(view);
            tv_club = (TextView) view.findViewById(R.id.tv_club);
            tv_round = (TextView) view.findViewById(R.id.tv_round);
            tv_start_hole = (TextView) view.findViewById(R.id.tv_start_hole);
            // The pager is found under the id viewSwitcher in the row layout.
            viewPager = (ViewPager) view.findViewById(R.id.viewSwitcher);
            tv_score_name = (TextView) view.findViewById(R.id.tv_score_name);
            tv_score_2_name = (TextView) view.findViewById(R.id.tv_score_2_name);

            // Minimal pager adapter over views. Each page object is the View itself, so
            // isViewFromObject can compare by identity, and instantiateItem and destroyItem just
            // attach and detach that view.
            viewPager.setAdapter(new PagerAdapter() {

                @Override
                public int getCount() {
                    // Zero until onBindViewHolder fills views, which is why that method notifies
                    // the pager adapter afterwards.
                    return views.size();
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView(views.get(position));
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    container.addView(views.get(position));
                    return views.get(position);
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return "";
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });
            // Both pages are inflated and their cells captured here, before any bind reads the
            // TextView fields.
            initHole1_9(view);
            initHole10_18(view);
            one = (TextView) view.findViewById(R.id.one);
            two = (TextView) view.findViewById(R.id.two);
            // Page 0 is shown first, so its indicator starts selected.
            one.setSelected(true);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    // Keeps one indicator selected: one for page 0 and two for any other page.
                    if (arg0 == 0) {
                        one.setSelected(true);
                        two.setSelected(false);
                    } else {
                        one.setSelected(false);
                        two.setSelected(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        }

        private void initHole1_9(View view) {
            // Inflated without a parent because the pager adapter adds the view to its container
            // when the page is instantiated.
            hole_1_9 = LayoutInflater.from(view.getContext()).inflate(R.layout.item_team_stroke_match_round_scorecard, null);

            tv_hole_1 = (TextView) hole_1_9.findViewById(R.id.tv_hole_1);
            tv_hole_2 = (TextView) hole_1_9.findViewById(R.id.tv_hole_2);
            tv_hole_3 = (TextView) hole_1_9.findViewById(R.id.tv_hole_3);
            tv_hole_4 = (TextView) hole_1_9.findViewById(R.id.tv_hole_4);
            tv_hole_5 = (TextView) hole_1_9.findViewById(R.id.tv_hole_5);
            tv_hole_6 = (TextView) hole_1_9.findViewById(R.id.tv_hole_6);
            tv_hole_7 = (TextView) hole_1_9.findViewById(R.id.tv_hole_7);
            tv_hole_8 = (TextView) hole_1_9.findViewById(R.id.tv_hole_8);
            tv_hole_9 = (TextView) hole_1_9.findViewById(R.id.tv_hole_9);

            // Container of the second player's row on this page. onBindViewHolder shows or hides
            // it according to the round format.
            ly_score_2_1_9 = hole_1_9.findViewById(R.id.ly_score_2);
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

            // First player's cells for holes 1–9, followed by their OUT and TOT cells.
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

            tv_score_2_1 = (TextView) hole_1_9.findViewById(R.id.tv_score_2_1);
            tv_score_2_2 = (TextView) hole_1_9.findViewById(R.id.tv_score_2_2);
            tv_score_2_3 = (TextView) hole_1_9.findViewById(R.id.tv_score_2_3);
            tv_score_2_4 = (TextView) hole_1_9.findViewById(R.id.tv_score_2_4);
            tv_score_2_5 = (TextView) hole_1_9.findViewById(R.id.tv_score_2_5);
            tv_score_2_6 = (TextView) hole_1_9.findViewById(R.id.tv_score_2_6);
            tv_score_2_7 = (TextView) hole_1_9.findViewById(R.id.tv_score_2_7);
            tv_score_2_8 = (TextView) hole_1_9.findViewById(R.id.tv_score_2_8);
            tv_score_2_9 = (TextView) hole_1_9.findViewById(R.id.tv_score_2_9);
            tv_score_2_in_out_1_9 = (TextView) hole_1_9.findViewById(R.id.tv_score_2_out_in);
            tv_score_2_tot_1_9 = (TextView) hole_1_9.findViewById(R.id.tv_score_2_tot);
        }

        private void initHole10_18(View view) {
            // A second, independent copy of the same layout. Its ids are reused with an offset of
            // nine, so tv_hole_1 here holds hole 10 and tv_hole_9 holds hole 18.
            hole_10_18 = LayoutInflater.from(view.getContext()).inflate(R.layout.item_team_stroke_match_round_scorecard, null);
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
            ly_score_2_10_18 = hole_10_18.findViewById(R.id.ly_score_2);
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

            // Second player's cells on the 10–18 page, using the same offset mapping as the cells
            // above.
            tv_score_2_10 = (TextView) hole_10_18.findViewById(R.id.tv_score_2_1);
            tv_score_2_11 = (TextView) hole_10_18.findViewById(R.id.tv_score_2_2);
            tv_score_2_12 = (TextView) hole_10_18.findViewById(R.id.tv_score_2_3);
            tv_score_2_13 = (TextView) hole_10_18.findViewById(R.id.tv_score_2_4);
            tv_score_2_14 = (TextView) hole_10_18.findViewById(R.id.tv_score_2_5);
            tv_score_2_15 = (TextView) hole_10_18.findViewById(R.id.tv_score_2_6);
            tv_score_2_16 = (TextView) hole_10_18.findViewById(R.id.tv_score_2_7);
            tv_score_2_17 = (TextView) hole_10_18.findViewById(R.id.tv_score_2_8);
            tv_score_2_18 = (TextView) hole_10_18.findViewById(R.id.tv_score_2_9);
            tv_score_2_in_out_10_18 = (TextView) hole_10_18.findViewById(R.id.tv_score_2_out_in);
            tv_score_2_tot_10_18 = (TextView) hole_10_18.findViewById(R.id.tv_score_2_tot);
        }
    }
}
