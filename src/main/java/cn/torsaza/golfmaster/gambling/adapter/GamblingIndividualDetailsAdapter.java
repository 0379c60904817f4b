/*
 * Shows one gambling tournament's individual results as a two-row list, a header row and a body
 * row, both drawn from a single bean. The header shows the tournament name, founder, time and
 * optional password. The body shows each scorecard's name and total, each player's fees, one row
 * per game, and a three-page scorecard pager covering holes 1–6, 7–12 and 13–18. Calling setBean
 * stores the data and refreshes the list. Taps start the games-detail, settlement or rename
 * activities through the hosting activity, or are passed to the registered record listener.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.activity.EditMatchNameActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingIndividualDetailsAcitvity;
import cn.torsaza.golfmaster.gambling.activity.GamesDetailsActivity;
import cn.torsaza.golfmaster.gambling.activity.SettlementActivity;
import cn.torsaza.golfmaster.gambling.bean.GamblingIndividualBean;
import cn.torsaza.golfmaster.gambling.bean.IndividualGamesBean;
import cn.torsaza.golfmaster.gambling.bean.ScorecardsBean;
import cn.torsaza.golfmaster.gambling.bean.SettlementIndividualBean;
import cn.torsaza.golfmaster.gambling.bean.StatamentPlayersBean;
import cn.torsaza.golfmaster.scoring.bean.ScoreCardColor;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人成绩
 */
public class GamblingIndividualDetailsAdapter extends BaseAdapter {
    private static String TAG = GamblingIndividualDetailsAdapter.class.getSimpleName();

    /**
     * Single data source for both rows. While it is null, getCount returns 0, so neither row is
     * built and nothing reads it.
     */
    private GamblingIndividualBean bean;
    /**
     * Pages for the body's ViewPager, held in a field so the anonymous PagerAdapter can read them.
     * Each body bind clears it and refills it with three pages.
     */
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Optional callback for taps on the record area. It may stay null; the click handler checks
     * for that before calling it.
     */
    private OnRecoreClickListener onRecoreClickListener;


    /**
     * Column labels for holes 1 to 18. Index n labels hole n+1, so the three pages read slices
     * starting at 0, 6 and 12.
     */
    String[] hole = new String[]{"第1洞", "第2洞", "第3洞", "第4洞", "第5洞", "第6洞", "第7洞", "第8洞", "第9洞",
            "第10洞", "第11洞", "第12洞", "第13洞", "第14洞", "第15洞", "第16洞", "第17洞", "第18洞"};

    /**
     * The hosting activity. Navigation that must report a result back goes through its
     * startActivityForResult.
     */
    private GamblingIndividualDetailsAcitvity context;

    /**
     * View holder for the header row, stored as the inflated view's tag so a reused view skips the
     * findViewById lookups.
     */
    class HeaderView {
        private TextView match_name, create_name, create_time, create_pass;
        private TextView btn_change_name;
    }

    /**
     * View holder for the body row. one, two and three are the page indicators kept in step with
     * viewSwitcher.
     */
    class BodyView {
        LinearLayout layout_total, layout_topay;
        TextView tv_total_par;
        TextView tv_record, tv_topay;
        public FrameLayout layout_score;
        LinearLayout layout_record;
        public LinearLayout ly_messages;
        public LinearLayout total_vertical;
        public LinearLayout total_horizontal_1, total_horizontal_3;
        LinearLayout ll_h_t;
        ViewPager viewSwitcher;
        TextView one, two, three;
    }

    /**
     * Only stores the activity. Nothing is displayed until setBean supplies data.
     */
    public GamblingIndividualDetailsAdapter(GamblingIndividualDetailsAcitvity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Exactly two rows once data exists: position 0 is the header and position 1 is the body.
        if (bean == null) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public Object getItem(int position) {
        // Both rows come from the same bean, so every position returns it.
        return bean;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position 0 builds the header. Every other position builds the body, with fixed section
        // and row arguments of 0.
        if (position == 0) {
            return getSectionHeaderView(0, convertView, parent);
        }
        return getItemView(0, 0, convertView, parent);
    }

    /**
     * Sectioned-style accessor. It ignores section and row and returns the single bean.
     */
    public Object getItem(int section, int row) {
        return bean;
    }

    /**
     * Builds the body row from the bean. It fills the scorecard names and totals, then the player
     * fee tiles, then one row per game, then the three scorecard pages. Finally it sizes the score
     * area and wires the settlement and record taps. Every list it reads (scorecards, statements,
     * games, pars) must be non-null. The section and row arguments are not used.
     */
    public View getItemView(int section, final int row, View convertView, final ViewGroup parent) {

        final BodyView bodyView;
        // Inflation, lookups and listener setup happen only for a fresh view. A recycled view
        // brings its holder back through the tag.
        if (convertView == null) {
            bodyView = new BodyView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.individual_details_body, null);
            bodyView.ll_h_t = (LinearLayout) convertView.findViewById(R.id.ll_h_t);
            bodyView.layout_record = (LinearLayout) convertView.findViewById(R.id.layout_record);
            bodyView.layout_total = (LinearLayout) convertView.findViewById(R.id.layout_total);
            bodyView.layout_topay = (LinearLayout) convertView.findViewById(R.id.layout_topay);
            bodyView.viewSwitcher = (ViewPager) convertView.findViewById(R.id.viewSwitcher);
            bodyView.ly_messages = (LinearLayout) convertView.findViewById(R.id.ly_messages);
            bodyView.tv_total_par = (TextView) convertView.findViewById(R.id.tv_total_par);


            bodyView.total_horizontal_1 = (LinearLayout) convertView.findViewById(R.id.total_horizontal_1);
            bodyView.total_vertical = (LinearLayout) convertView.findViewById(R.id.total_vertical);
            bodyView.total_horizontal_3 = (LinearLayout) convertView.findViewById(R.id.total_horizontal_3);


            bodyView.tv_record = (TextView) convertView.findViewById(R.id.tv_record);
            bodyView.tv_topay = (TextView) convertView.findViewById(R.id.tv_topay);
            bodyView.layout_score = (FrameLayout) convertView.findViewById(R.id.layout_score);
            bodyView.one = (TextView) convertView.findViewById(R.id.one);
            bodyView.two = (TextView) convertView.findViewById(R.id.two);
            bodyView.three = (TextView) convertView.findViewById(R.id.three);
            // Page 0 is the pager's starting page, so its indicator starts selected to match.
            bodyView.one.setSelected(true);
            // The listener is added only when the view is first inflated. A reused view therefore
            // never collects duplicate listeners.
            bodyView.viewSwitcher.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Exactly one indicator is selected at a time. Page 0 maps to one, page 1 to
                    // two, and any other page to three.
                    if (position == 0) {
                        bodyView.one.setSelected(true);
                        bodyView.two.setSelected(false);
                        bodyView.three.setSelected(false);
                    } else if (position == 1) {
                        bodyView.one.setSelected(false);
                        bodyView.two.setSelected(true);
                        bodyView.three.setSelected(false);
                    } else {
                        bodyView.one.setSelected(false);
                        bodyView.two.setSelected(false);
                        bodyView.three.setSelected(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            convertView.setTag(bodyView);
        } else {
            bodyView = (BodyView) convertView.getTag();
        }

        // Only the tournament owner sees the record area.
        if (bean.is_owner())
            bodyView.layout_record.setVisibility(View.VISIBLE);
        else
            bodyView.layout_record.setVisibility(View.GONE);

        // A missing total par shows "-" rather than an empty cell.
        bodyView.tv_total_par.setText((bean.getTotal_par() == null) ? "-" : bean.getTotal_par());


        // The layout has a fixed number of name cells. With 3 scorecards and 4 cells, cells 0–2
        // show names and cell 3 is hidden. Scorecards beyond the cell count are not shown.
        for (int i = 0; i < bodyView.ll_h_t.getChildCount(); i++) {
            if (i < bean.getScorecards().size()) {
                bodyView.ll_h_t.getChildAt(i).setVisibility(View.VISIBLE);
                ((TextView) bodyView.ll_h_t.getChildAt(i)).setText(bean.getScorecards().get(i).getName());
            } else {
                bodyView.ll_h_t.getChildAt(i).setVisibility(View.GONE);
            }
        }


        // Same fixed-cell rule as the names, so each total lines up under its name. A null total
        // shows "-".
        for (int i = 0; i < bodyView.layout_total.getChildCount(); i++) {
            if (i < bean.getScorecards().size()) {
                bodyView.layout_total.getChildAt(i).setVisibility(View.VISIBLE);
                if (bean.getScorecards().get(i).getTotal_score() != null) {
                    ((TextView) bodyView.layout_total.getChildAt(i)).setText(bean.getScorecards().get(i).getTotal_score());
                } else {
                    ((TextView) bodyView.layout_total.getChildAt(i)).setText("-");
                }

            } else {
                bodyView.layout_total.getChildAt(i).setVisibility(View.GONE);

            }
        }


        // Fee tiles are appended on every bind, so both containers are emptied first. Without
        // this, a recycled view would repeat its players.
        bodyView.total_horizontal_1.removeAllViews();
        bodyView.total_horizontal_3.removeAllViews();
        for (int i = 0; i < bean.getStatements().size(); i++) {

            // The first two statements go in the first row and all later ones go in the third row.
            if (i < 2) {

                View viewS = LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_player_single_score, null);

                TextView name = (TextView) viewS.findViewById(R.id.player_1);
                TextView sum_fee = (TextView) viewS.findViewById(R.id.player_1_score);
                ImageView up_down = (ImageView) viewS.findViewById(R.id.player_1_img);
                TextView current_fee = (TextView) viewS.findViewById(R.id.player_1_total_score);
                name.setText(bean.getStatements().get(i).getName());
                // A null total fee leaves the tile as inflated. The literal text "null" shows "-".
                // Otherwise the number is shown, coloured C11 when positive (e.g. "120") and C15
                // when negative. "0" keeps the default colour.
                if (bean.getStatements().get(i).getTotal_sum_fee() != null) {
                    if (bean.getStatements().get(i).getTotal_sum_fee().equals("null")) {
                        sum_fee.setText("-");

                    } else {
                        sum_fee.setText(bean.getStatements().get(i).getTotal_sum_fee());
                        // Any value other than the literal "null" must parse as an integer, or
                        // Integer.parseInt throws NumberFormatException.
                        if (Integer.parseInt(bean.getStatements().get(i).getTotal_sum_fee()) > 0) {
                            sum_fee.setTextColor(context.getResources().getColor(R.color.C11));
                            sum_fee.setText(bean.getStatements().get(i).getTotal_sum_fee());
                        } else if (Integer.parseInt(bean.getStatements().get(i).getTotal_sum_fee()) < 0) {
                            sum_fee.setTextColor(context.getResources().getColor(R.color.C15));
                            sum_fee.setText(bean.getStatements().get(i).getTotal_sum_fee());

                        }
                    }

                }

                // "0" and the literal "null" both show "-". A negative value gets the down arrow
                // and a positive one the up arrow.
                if (bean.getStatements().get(i).getCurrent_fee() != null) {

                    if (bean.getStatements().get(i).getCurrent_fee().equals("0")) {

                        current_fee.setText("-");
                    } else if (bean.getStatements().get(i).getCurrent_fee().equals("null")) {
                        current_fee.setText("-");

                    } else if (Integer.parseInt(bean.getStatements().get(i).getCurrent_fee()) < 0) {
                        up_down.setImageResource(R.drawable.score_down);
                        String current_feeS = bean.getStatements().get(i).getCurrent_fee();
                        // Drops the leading minus sign, since the down arrow already shows the
                        // direction. "-30" is shown as "30".
                        current_fee.setText(current_feeS.substring(1, current_feeS.length()));
                    } else if (Integer.parseInt(bean.getStatements().get(i).getCurrent_fee()) > 0) {

                        up_down.setImageResource(R.drawable.score_up);
                        current_fee.setText(bean.getStatements().get(i).getCurrent_fee());
                    }
                }
                bodyView.total_horizontal_1.addView(viewS);
            } else {

                // Same tile building as for the first two players, but added to the third row.
                View viewS = LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_player_single_score, null);
                TextView name = (TextView) viewS.findViewById(R.id.player_1);
                TextView sum_fee = (TextView) viewS.findViewById(R.id.player_1_score);
                ImageView up_down = (ImageView) viewS.findViewById(R.id.player_1_img);
                TextView current_fee = (TextView) viewS.findViewById(R.id.player_1_total_score);
                name.setText(bean.getStatements().get(i).getName());
                if (bean.getStatements().get(i).getTotal_sum_fee() != null) {
                    if (bean.getStatements().get(i).getTotal_sum_fee().equals("null")) {
                        sum_fee.setText("-");
                    } else {
                        sum_fee.setText(bean.getStatements().get(i).getTotal_sum_fee());
                        if (Integer.parseInt(bean.getStatements().get(i).getTotal_sum_fee()) > 0) {
                            sum_fee.setTextColor(context.getResources().getColor(R.color.C11));
                            sum_fee.setText(bean.getStatements().get(i).getTotal_sum_fee());
                        } else if (Integer.parseInt(bean.getStatements().get(i).getTotal_sum_fee()) < 0) {
                            sum_fee.setTextColor(context.getResources().getColor(R.color.C15));
                            sum_fee.setText(bean.getStatements().get(i).getTotal_sum_fee());

                        }
                    }
                }
                if (bean.getStatements().get(i).getCurrent_fee() != null) {

                    if (bean.getStatements().get(i).getCurrent_fee().equals("0")) {

                        current_fee.setText("-");
                    } else if (bean.getStatements().get(i).getCurrent_fee().equals("null")) {
                        current_fee.setText("-");
                    } else {
                        // Makes the current-fee text visible before a signed value is written into
                        // it.
                        current_fee.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(bean.getStatements().get(i).getCurrent_fee()) < 0) {
                            up_down.setImageResource(R.drawable.score_down);
                            String current_feeS = bean.getStatements().get(i).getCurrent_fee();
                            current_fee.setText(current_feeS.substring(1, current_feeS.length()));
                        } else if (Integer.parseInt(bean.getStatements().get(i).getCurrent_fee()) > 0) {
                            up_down.setImageResource(R.drawable.score_up);
                            current_fee.setText(bean.getStatements().get(i).getCurrent_fee());
                        }
                    }
                }
                bodyView.total_horizontal_3.addView(viewS);
            }
        }


        // Game rows are appended too, so the container is emptied first for the same reason as the
        // fee tiles.
        bodyView.ly_messages.removeAllViews();
        for (int i = 0; i < bean.getGames().size(); i++) {
            View viewS = LayoutInflater.from(parent.getContext()).inflate(R.layout.individual_message_item, null);

            TextView tv_name = (TextView) viewS.findViewById(R.id.tv_name);
            TextView tv_text_rule = (TextView) viewS.findViewById(R.id.tv_text_rule);

            View view = viewS.findViewById(R.id.view);
            tv_name.setText(bean.getGames().get(i).getName());
            LinearLayout layout_setement, layout_games;
            layout_setement = (LinearLayout) viewS.findViewById(R.id.layout_setement);
            layout_games = (LinearLayout) viewS.findViewById(R.id.layout_games);
            TextView textview = (TextView) viewS.findViewById(R.id.textview);
            // The progress line and its divider appear only when the game has a statement with a
            // non-null thru value.
            if (bean.getGames().get(i).getStatement() != null && bean.getGames().get(i).getStatement().getThru() != null) {
                textview.setText(bean.getGames().get(i).getStatement().getThru());
                layout_games.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            } else {
                layout_games.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
            // The rule description is hidden when the game has none, so no blank line is left.
            if (bean.getGames().get(i).getMode_desc() != null) {
                tv_text_rule.setVisibility(View.VISIBLE);
                tv_text_rule.setText(bean.getGames().get(i).getMode_desc());
            } else {
                tv_text_rule.setVisibility(View.GONE);
            }
            // When a game has no statement at all, the textview's visibility keeps whatever the
            // inflated layout gives it.
            if (bean.getGames().get(i).getStatement() != null) {
                if (bean.getGames().get(i).getStatement().getPlayers() != null) {
                    // Player slots are fixed children of layout_setement. Only as many as there
                    // are players get filled and shown, and extra players beyond the slot count
                    // are dropped.
                    for (int m = 0; m < layout_setement.getChildCount(); m++) {
                        if (m < bean.getGames().get(i).getStatement().getPlayers().size()) {
                            LinearLayout ly = (LinearLayout) layout_setement.getChildAt(m);
                            ((TextView) ly.getChildAt(0)).setText(bean.getGames().get(i).getStatement().getPlayers().get(m).getName());
                            // The literal text "null" shows "-". Any other fee must be numeric,
                            // because it is parsed for the colour.
                            if (bean.getGames().get(i).getStatement().getPlayers().get(m).getFee().equals("null")) {
                                ((TextView) ly.getChildAt(1)).setText("-");

                            } else {
                                ((TextView) ly.getChildAt(1)).setText(bean.getGames().get(i).getStatement().getPlayers().get(m).getFee());

                                // Uses the same colours as the fee tiles: C11 for a gain, C15 for
                                // a loss, default for zero.
                                if (Integer.parseInt(bean.getGames().get(i).getStatement().getPlayers().get(m).getFee()) > 0) {
                                    ((TextView) ly.getChildAt(1)).setTextColor(parent.getContext().getResources().getColor(R.color.C11));
                                } else if (Integer.parseInt(bean.getGames().get(i).getStatement().getPlayers().get(m).getFee()) < 0) {
                                    ((TextView) ly.getChildAt(1)).setTextColor(parent.getContext().getResources().getColor(R.color.C15));
                                }
                            }

                            ly.setVisibility(View.VISIBLE);
                        }
                    }
                    // The textview shows only when the game's statement has a player list.
                    textview.setVisibility(View.VISIBLE);
                } else {
                    textview.setVisibility(View.GONE);

                }
            }
            bodyView.ly_messages.addView(viewS);
            // Copied into a final local so the click listener opens the game at this row's index.
            final int finalI = i;
            viewS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(parent.getContext(), GamesDetailsActivity.class);
                    intent.putExtra(GamesDetailsActivity.INTENT_UUID, bean.getGames().get(finalI).getUuid());
                    // The stored context is declared as this activity type, so this check only
                    // passes when it is non-null.
                    if (context instanceof GamblingIndividualDetailsAcitvity) {
                        context.startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(GamesDetailsActivity.class));
                    }


                }
            });

        }

        // The pages must be rebuilt before setAdapter below. The new adapter reads the views list
        // for its count and pages, and bean may have changed since the last bind.
        views.clear();
        views.add(initSixView(parent.getContext()));
        views.add(initTwityView(parent.getContext()));
        views.add(initEightyView(parent.getContext()));

        // A fresh adapter on each bind discards any pages from the previous data.
        bodyView.viewSwitcher.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are never recreated by the adapter. It only attaches and detaches the
                // prebuilt views by position.
                container.removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });

        // Picks the starting page from the number of holes played. A thru of 4 opens page 0 (holes
        // 1–6), 8 opens page 1 (holes 7–12), and 18 or more falls back to page 0.
        if (bean.getThru() < 6) {
            bodyView.viewSwitcher.setCurrentItem(0);
        } else if (bean.getThru() >= 6 && bean.getThru() < 12) {
            bodyView.viewSwitcher.setCurrentItem(1);
        } else if (bean.getThru() >= 12 && bean.getThru() < 18) {
            bodyView.viewSwitcher.setCurrentItem(3);
        } else {
            bodyView.viewSwitcher.setCurrentItem(0);
        }
        // Width is the screen width minus 120dp. Height is 50dp plus 30dp per scorecard, so 3
        // scorecards give 50 + 90 = 140dp, enough for every player's score row.
        bodyView.layout_score.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(120), (ScreenUtil.dip2px(50) + (bean.getScorecards().size() * ScreenUtil.dip2px(30)))));
        bodyView.layout_topay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Logs a "guess" analytics event with the button name before opening the
                // settlement screen.
                Map<String, String> map = new HashMap<String, String>();
                map.put("button", "赛事详情_结算单");
                MobclickAgent.onEvent(parent.getContext(), "guess", map);

                // The settlement screen gets the tournament uuid and password. It is started
                // without a result because the adapter does not need one.
                Intent intent = new Intent(parent.getContext(), SettlementActivity.class);
                intent.putExtra(SettlementActivity.INTENT_UUID, bean.getTournament().getUuid());
                intent.putExtra(SettlementActivity.INTENT_PASSWORD, bean.getTournament().getPassword());
                parent.getContext().startActivity(intent);
            }
        });

        bodyView.layout_record.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View ama0) {
                // Tapping does nothing when no listener has been registered.
                if (onRecoreClickListener != null)
                    onRecoreClickListener.onRecoredclick();
            }
        });
        return convertView;
    }

    /**
     * Builds the middle page, holes 7–12. It reads pars and scores at indexes 6 to 11, so the pars
     * list and every scorecard's scores must have at least 12 entries.
     */
    private View initTwityView(Context context) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_individual_round_scorecard, null);

        // The row layout expects hole labels, pars and player rows as its first three children, in
        // that order.
        LinearLayout holeView = (LinearLayout) layout.getChildAt(0);
        LinearLayout parView = (LinearLayout) layout.getChildAt(1);
        LinearLayout playView = (LinearLayout) layout.getChildAt(2);

        // Only the first 6 hole cells are used. For example, cell 0 gets hole[6], which labels
        // hole 7.
        for (int i = 0; i < holeView.getChildCount(); i++) {
            if (i < 6) {
                ((TextView) holeView.getChildAt(i)).setText(hole[6 + i]);
            } else {
                holeView.getChildAt(i).setVisibility(View.GONE);
            }
        }


        // A null par shows "-". It is still passed to the colour helpers, which treat it as par.
        for (int i = 0; i < parView.getChildCount(); i++) {
            if (i < 6) {
                ((TextView) parView.getChildAt(i)).setText((bean.getPars().get(6 + i) == null) ? "-" : String.valueOf(bean.getPars().get(6 + i)));
            } else {
                parView.getChildAt(i).setVisibility(View.GONE);
            }
        }

        // One player row per scorecard. Rows beyond the scorecard count are hidden, and their
        // cells are left untouched.
        for (int i = 0; i < playView.getChildCount(); i++) {
            if (i < bean.getScorecards().size()) {
                playView.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                playView.getChildAt(i).setVisibility(View.GONE);
            }
            LinearLayout layView = (LinearLayout) playView.getChildAt(i);
            if (i < bean.getScorecards().size()) {
                for (int j = 0; j < layView.getChildCount(); j++) {
                    // Each score cell wraps a TextView as its first child. It gets the score (or
                    // "-"), a text colour and a background colour, all from comparing the score
                    // with that hole's par.
                    if (j < 6) {

                        ((TextView) ((LinearLayout) layView.getChildAt(j)).getChildAt(0)).setText((bean.getScorecards().get(i).getScores().get(6 + j) == null) ? "-" : String.valueOf(bean.getScorecards().get(i).getScores().get(6 + j)));
                        ((TextView) ((LinearLayout) layView.getChildAt(j)).getChildAt(0)).setTextColor(getTextColor(bean.getPars().get(6 + j), bean.getScorecards().get(i).getScores().get(6 + j)));
                        ((LinearLayout) layView.getChildAt(j)).getChildAt(0).setBackgroundColor(getBaggroundColor(bean.getPars().get(6 + j), bean.getScorecards().get(i).getScores().get(6 + j)));
                        layView.getChildAt(j).setVisibility(View.VISIBLE);
                    } else {
                        layView.getChildAt(j).setVisibility(View.GONE);
                    }
                }
                layView.setVisibility(View.VISIBLE);

            } else {
                layView.setVisibility(View.GONE);
            }
        }


        return layout;

    }


    /**
     * Builds the first page, holes 1–6, from indexes 0 to 5. The structure is the same as the
     * middle page, only the index offset differs.
     */
    private View initSixView(Context context) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_individual_round_scorecard, null);
        LinearLayout holeView = (LinearLayout) layout.getChildAt(0);
        LinearLayout parView = (LinearLayout) layout.getChildAt(1);
        LinearLayout playView = (LinearLayout) layout.getChildAt(2);

        for (int i = 0; i < holeView.getChildCount(); i++) {
            if (i < 6) {
                ((TextView) holeView.getChildAt(i)).setText(hole[i]);
            } else {
                holeView.getChildAt(i).setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < parView.getChildCount(); i++) {
            if (i < 6) {
                ((TextView) parView.getChildAt(i)).setText((bean.getPars().get(i) == null) ? "-" : String.valueOf(bean.getPars().get(i)));
            } else {
                parView.getChildAt(i).setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < playView.getChildCount(); i++) {
            if (i < bean.getScorecards().size()) {
                playView.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                playView.getChildAt(i).setVisibility(View.GONE);
            }
            LinearLayout layView = (LinearLayout) playView.getChildAt(i);
            if (i < bean.getScorecards().size()) {
                for (int j = 0; j < layView.getChildCount(); j++) {
                    // The text colour is set before the text here, unlike the middle page. The
                    // result is the same because the two setters are independent.
                    if (j < 6) {
                        ((TextView) ((LinearLayout) layView.getChildAt(j)).getChildAt(0)).setTextColor(getTextColor(bean.getPars().get(j), bean.getScorecards().get(i).getScores().get(j)));
                        ((TextView) ((LinearLayout) layView.getChildAt(j)).getChildAt(0)).setText((bean.getScorecards().get(i).getScores().get(j) == null) ? "-" : String.valueOf(bean.getScorecards().get(i).getScores().get(j)));
                        ((LinearLayout) layView.getChildAt(j)).getChildAt(0).setBackgroundColor(getBaggroundColor(bean.getPars().get(j), bean.getScorecards().get(i).getScores().get(j)));
                        layView.getChildAt(j).setVisibility(View.VISIBLE);
                    } else {
                        layView.getChildAt(j).setVisibility(View.GONE);
                    }
                }
                layView.setVisibility(View.VISIBLE);
            } else {
                layView.setVisibility(View.GONE);
            }
        }

        return layout;
    }


    /**
     * Builds the last page, holes 13–18. It reads indexes 12 to 17, so pars and every scorecard's
     * scores need all 18 entries.
     */
    private View initEightyView(Context context) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_individual_round_scorecard, null);
        LinearLayout holeView = (LinearLayout) layout.getChildAt(0);
        LinearLayout parView = (LinearLayout) layout.getChildAt(1);
        LinearLayout playView = (LinearLayout) layout.getChildAt(2);

        for (int i = 0; i < holeView.getChildCount(); i++) {
            if (i < 6) {
                ((TextView) holeView.getChildAt(i)).setText(hole[12 + i]);
            } else {
                holeView.getChildAt(i).setVisibility(View.GONE);
            }
        }


        for (int i = 0; i < parView.getChildCount(); i++) {
            if (i < 6) {
                ((TextView) parView.getChildAt(i)).setText((bean.getPars().get(12 + i) == null) ? "-" : String.valueOf(bean.getPars().get(12 + i)));
            } else {
                parView.getChildAt(i).setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < playView.getChildCount(); i++) {
            if (i < bean.getScorecards().size()) {
                playView.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                playView.getChildAt(i).setVisibility(View.GONE);
            }
            LinearLayout layView = (LinearLayout) playView.getChildAt(i);

            if (i < bean.getScorecards().size()) {
                for (int j = 0; j < layView.getChildCount(); j++) {
                    if (j < 6) {
                        ((TextView) ((LinearLayout) layView.getChildAt(j)).getChildAt(0)).setTextColor(getTextColor(bean.getPars().get(12 + j), bean.getScorecards().get(i).getScores().get(12 + j)));
                        ((TextView) ((LinearLayout) layView.getChildAt(j)).getChildAt(0)).setText((bean.getScorecards().get(i).getScores().get(12 + j) == null) ? "-" : String.valueOf(bean.getScorecards().get(i).getScores().get(12 + j)));
                        ((LinearLayout) layView.getChildAt(j)).getChildAt(0).setBackgroundColor(getBaggroundColor(bean.getPars().get(12 + j), bean.getScorecards().get(i).getScores().get(12 + j)));
                        layView.getChildAt(j).setVisibility(View.VISIBLE);
                    } else {
                        layView.getChildAt(j).setVisibility(View.GONE);
                    }
                }
                layView.setVisibility(View.VISIBLE);

            } else {
                layView.setVisibility(View.GONE);
            }


        }

        return layout;
    }

    /**
     * 返回背景颜色
     */
    public int getBaggroundColor(Integer par, Integer son) {
        // Maps a hole's score relative to par to a background colour. A null par, a null score or
        // a zero par counts as par. Otherwise score minus par decides: 0 is par, 1 is bogey, 2 or
        // more is double bogey, -1 is birdie, -2 or less is eagle. For example, par 4 with a score
        // of 6 gives double bogey.
        if (par == null) {
            return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
        } else {
            if (son == null || par == 0) {
                return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
            }
            if (son - par == 0) {
                return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
            } else if (son - par == 1) {
                return ScoreCardColor.BACKGROUND_TO_PAR_BOGREY;

            } else if (son - par > 1) {
                return ScoreCardColor.BACKGROUND_TO_PAR_DOUBLE_BOGEY;
            } else if (son - par == -1) {
                return ScoreCardColor.BACKGROUND_TO_PAR_BIRDIE;
            } else if (son - par < -1) {

                return ScoreCardColor.BACKGROUND_TO_PAR_EAGLE;
            }

        }
        // Reached only if no branch above matched, and falls back to the par colour.
        return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
    }


    /**
     * Applies the same score-minus-par rules as getBaggroundColor but returns the text colour. Par
     * 5 with a score of 4 gives birdie, and a score of 3 gives eagle.
     */
    public int getTextColor(Integer par, Integer son) {
        if (par == null) {
            return ScoreCardColor.TEXT_TO_PAR_PAR;
        } else {
            if (son == null || par == 0) {
                return ScoreCardColor.TEXT_TO_PAR_PAR;
            }
            if (son - par == 0) {
                return ScoreCardColor.TEXT_TO_PAR_PAR;
            } else if (son - par == 1) {
                return ScoreCardColor.TEXT_TO_PAR_BOGREY;

            } else if (son - par > 1) {
                return ScoreCardColor.TEXT_TO_PAR_DOUBLE_BOGEY;
            } else if (son - par == -1) {
                return ScoreCardColor.TEXT_TO_PAR_BIRDIE;
            } else if (son - par < -1) {

                return ScoreCardColor.TEXT_TO_PAR_EAGLE;
            }

        }
        return ScoreCardColor.TEXT_TO_PAR_PAR;
    }

    /**
     * Builds the header row from the tournament inside the bean. The section argument is not used.
     */
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        final HeaderView holder;
        if (convertView == null) {
            holder = new HeaderView();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.individual_details_header, null);
            holder.match_name = (TextView) convertView.findViewById(R.id.match_name);
            holder.create_name = (TextView) convertView.findViewById(R.id.create_name);
            holder.create_time = (TextView) convertView.findViewById(R.id.create_time);
            holder.create_pass = (TextView) convertView.findViewById(R.id.create_pass);
            holder.btn_change_name = (TextView) convertView.findViewById(R.id.btn_change_name);
            convertView.setTag(holder);
        } else {
            holder = (HeaderView) convertView.getTag();

        }

        // A null or empty password hides the line. Otherwise it shows the localized label, a colon
        // and the password, with a lock-style icon on the left.
        if (StringUtil.isNullOrEmpty(bean.getTournament().getPassword())) {
            holder.create_pass.setVisibility(View.GONE);
        } else {
            holder.create_pass.setVisibility(View.VISIBLE);
            holder.create_pass.setText(parent.getContext().getString(R.string.password) + "：" + bean.getTournament().getPassword());
            holder.create_pass.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_private, 0, 0, 0);
        }
        holder.match_name.setText(bean.getTournament().getName());
        holder.create_name.setText(bean.getTournament().getFounder());
        holder.create_time.setText(bean.getTournament().getAt());
        // Only the owner sees the rename button.
        if (bean.is_owner()) {
            holder.btn_change_name.setVisibility(View.VISIBLE);
        } else {
            holder.btn_change_name.setVisibility(View.GONE);
        }

        // The listener is set on every bind, so it always reads the current bean.
        holder.btn_change_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the tournament uuid under the "uuid" key and asks for a result, using a
                // request code reserved for the rename screen.
                Intent intent = new Intent(context, EditMatchNameActivity.class);
                intent.putExtra("uuid", bean.getTournament().getUuid());
                context.startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(EditMatchNameActivity.class));
            }
        });
        return convertView;
    }

    public GamblingIndividualBean getBean() {
        return bean;
    }

    /**
     * Replaces the data and refreshes the list. A null bean drops the count to 0.
     */
    public void setBean(GamblingIndividualBean bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids because the two rows are fixed.
        return position;
    }

    /**
     * Callback for taps on the record area, which only the owner sees.
     */
    public interface OnRecoreClickListener {
        void onRecoredclick();
    }

    public OnRecoreClickListener getOnRecoreClickListener() {
        return onRecoreClickListener;
    }

    /**
     * Can be set or replaced at any time, because the click handler reads the field when tapped.
     */
    public void setOnRecoreClickListener(OnRecoreClickListener onRecoreClickListener) {
        this.onRecoreClickListener = onRecoreClickListener;
    }


}
