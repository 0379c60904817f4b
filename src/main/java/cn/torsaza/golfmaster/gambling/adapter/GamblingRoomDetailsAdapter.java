/*
 * Builds a one-section list that shows a gambling room. It has a header with the room type, room
 * number, rule tags and passport, and one body row with player slots, running totals, messages and
 * a two-page scorecard. setBean stores the RoomBeanNew and asks the list to redraw; both count
 * methods return zero until a bean is set, so the list stays empty until then. getItemView fills
 * the player grid through setUserView and the totals through initTotalView. It then rebuilds the
 * shared views list from initInView and initOutView and hands that list to a new PagerAdapter.
 * Score cells are coloured by getBaggroundColor and getTextColor, which compare each score with
 * its par.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.SectionedBaseXListAdapter;
import cn.torsaza.golfmaster.gambling.activity.RoomRulesActivity;
import cn.torsaza.golfmaster.gambling.bean.RoomBeanNew;
import cn.torsaza.golfmaster.gambling.bean.RoomBeanNew.MessagesBean;
import cn.torsaza.golfmaster.gambling.bean.RoomBeanNew.UsersBean;
import cn.torsaza.golfmaster.scoring.bean.ScoreCardColor;
import cn.master.util.utils.StringUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GamblingRoomDetailsAdapter extends SectionedBaseXListAdapter {

    private static final String TAG = "GamblingRoomDetailsAdapter";
    /**
     * The room being displayed. It is null until setBean is called, and every view method reads
     * it, as does the rules click listener at the moment it fires.
     */
    private RoomBeanNew bean;
    /**
     * Pages of the scorecard pager, cleared and refilled on each getItemView call. The
     * PagerAdapter created there reads this shared list, so it serves whatever the most recent
     * bind put in it.
     */
    private ArrayList<View> views = new ArrayList<>();

    /**
     * Every position maps to the same room bean, because the body has only one row.
     */
    @Override
    public Object getItem(int section, int position) {
        return bean;
    }

    /**
     * One section when a room is loaded and none otherwise, so nothing is drawn before setBean.
     */
    @Override
    public int getSectionCount() {
        return bean == null ? 0 : 1 ;
    }

    /**
     * One body row per section under the same rule; that row holds the players, totals, messages
     * and scorecard together.
     */
    @Override
    public int getCountForSection(int section) {
        return bean == null ? 0 : 1;
    }

    /**
     * Binds the single body row. A recycled view is reused only when its tag is a BodyView; any
     * other view passed in, such as a header, is replaced by a fresh inflation.
     */
    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        BodyView viewHolder;
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof BodyView)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_room_body_players_layout, null);

            viewHolder = new BodyView();
            // players
            viewHolder.ll_h_t = (LinearLayout) convertView.findViewById(R.id.ll_h_t);
            viewHolder.ll_pp = (LinearLayout) convertView.findViewById(R.id.ll_pp);
            viewHolder.tv_round = (TextView) convertView.findViewById(R.id.tv_round);
            viewHolder.viewSwitcher = (ViewPager) convertView.findViewById(R.id.viewSwitcher);
            viewHolder.ly_messages = (LinearLayout) convertView.findViewById(R.id.ly_messages);

            viewHolder.one = (TextView) convertView.findViewById(R.id.one);
            viewHolder.two = (TextView) convertView.findViewById(R.id.two);
            // The pager starts on page 0, so the first indicator starts selected; the listener
            // below keeps the two indicators in step with later page changes.
            viewHolder.one.setSelected(true);
            viewHolder.viewSwitcher.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Page 0 is the front card (holes 1 to 9 and OUT), and any other page is the
                    // back card.
                    if (i == 0) {
                        viewHolder.one.setSelected(true);
                        viewHolder.two.setSelected(false);
                    } else {
                        viewHolder.one.setSelected(false);
                        viewHolder.two.setSelected(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // total
            viewHolder.tv_totPar = (TextView) convertView.findViewById(R.id.tv_toPar);
            viewHolder.layout_total = (LinearLayout) convertView.findViewById(R.id.layout_total);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BodyView) convertView.getTag();
        }
        // Everything from here runs on every bind, whether the view is new or reused, so each
        // child is reset from the current bean.
        viewHolder.tv_round.setText(bean.getHall_name());

        // ll_h_t
        for (int i = 0; i < viewHolder.ll_h_t.getChildCount(); i++) {
            // Shows one header cell per player. With two players and four cells, cells 0 and 1 are
            // visible and cells 2 and 3 are gone.
            if (i < bean.getUsers().size()) {
                viewHolder.ll_h_t.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                viewHolder.ll_h_t.getChildAt(i).setVisibility(View.GONE);
            }
        }
        // ll_pp
        for (int i = 0; i < viewHolder.ll_pp.getChildCount(); i++) {
            // ll_pp holds rows of player slots. The game category decides which player goes into
            // which slot. The index passed to setUserView also picks that slot's circled tag
            // number.
            LinearLayout child = (LinearLayout) viewHolder.ll_pp.getChildAt(i);
            for (int j = 0; j < child.getChildCount(); j++) {
                UsersBean userBean;
                switch (bean.getGame_category_fix()) {
                    case "landlord"://为地主单独处理
                    case "turn-landlord"://翻转地主单独处理
                    case "triple-v1":
                    case "triple-2v1":
                        // Three-player layouts: row 0 shows player 0 in slot 0 and hides slot 1,
                        // and slot j of row 1 shows player 1 + j. With three players, row 1 shows
                        // players 1 and 2.
                        if (i == 0) {
                            if (j == 1) {
                                ((LinearLayout) viewHolder.ll_pp.getChildAt(i)).getChildAt(j).setVisibility(View.GONE);
                            } else {
                                ((LinearLayout) viewHolder.ll_pp.getChildAt(i)).getChildAt(j).setVisibility(View.VISIBLE);
                                // A slot past the end of the player list gets null, which
                                // setUserView draws as an empty placeholder.
                                userBean = j < bean.getUsers().size() ? bean.getUsers().get(j) : null;
                                setUserView(((LinearLayout) viewHolder.ll_pp.getChildAt(i)).getChildAt(j), userBean, j);
                            }
                        } else {
                            ((LinearLayout) viewHolder.ll_pp.getChildAt(i)).getChildAt(j).setVisibility(View.VISIBLE);
                            userBean = 1 + j < bean.getUsers().size() ? bean.getUsers().get(1 + j) : null;
                            setUserView(((LinearLayout) viewHolder.ll_pp.getChildAt(i)).getChildAt(j), userBean, 1 + j);
                        }
                        break;
                    case "single":
                    case "stroke_hole":
                        // Single-row games: row 1 is hidden entirely, and slot j of row 0 shows
                        // player j.
                        if (i == 1) {
                            ((LinearLayout) viewHolder.ll_pp.getChildAt(i)).getChildAt(j).setVisibility(View.GONE);
                        } else {
                            ((LinearLayout) viewHolder.ll_pp.getChildAt(i)).getChildAt(j).setVisibility(View.VISIBLE);

                            userBean = j < bean.getUsers().size() ? bean.getUsers().get(j) : null;
                            setUserView(((LinearLayout) viewHolder.ll_pp.getChildAt(i)).getChildAt(j), userBean, j);
                        }
                        break;
                    default:
                        ((LinearLayout) viewHolder.ll_pp.getChildAt(i)).getChildAt(j).setVisibility(View.VISIBLE);
                        // Any other category puts two players per row: slot j of row 0 shows
                        // player j and slot j of row 1 shows player 2 + j. With four players, row
                        // 1 holds players 2 and 3.
                        if (i == 0) {
                            userBean = j < bean.getUsers().size() ? bean.getUsers().get(j) : null;
                            setUserView(((LinearLayout) viewHolder.ll_pp.getChildAt(i)).getChildAt(j), userBean, j);
                        } else {
                            userBean = 2 + j < bean.getUsers().size() ? bean.getUsers().get(2 + j) : null;
                            setUserView(((LinearLayout) viewHolder.ll_pp.getChildAt(i)).getChildAt(j), userBean, 2 + j);
                        }
                        break;
                }

            }

        }

        // total
        initTotalView(viewHolder.layout_total);

        // Message rows are removed before re-adding; otherwise each rebind of a reused view would
        // append the same messages again.
        viewHolder.ly_messages.removeAllViews();
        // messages
        for (int i = 0; i < bean.getMessages().size(); i++) {
            MessagesBean messagesBean = bean.getMessages().get(i);

            View msgView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_message_item, null);
            TextView tv_content = (TextView) msgView.findViewById(R.id.tv_content);
            // Rows alternate backgrounds by index: even rows use C9 and odd rows use C0.
            msgView.setBackgroundResource(i % 2 == 0 ? R.color.C9 : R.color.C0);
            tv_content.setText(messagesBean.getContent());
            TextView tv_hole = (TextView) msgView.findViewById(R.id.tv_hole);
            tv_hole.setText(messagesBean.getTitle());
            viewHolder.ly_messages.addView(msgView);
        }


        // The scorecard pages are rebuilt from scratch on every bind.
        views.clear();
        // initInView is added before initOutView so the list order matches pages 0 and 1, which
        // the indicator listener relies on.
        views.add(initInView(parent.getContext()));
        views.add(initOutView(parent.getContext()));

        // A new PagerAdapter is set on every bind. It adds and removes the exact View objects held
        // in views, so isViewFromObject matches pages by reference.
        viewHolder.viewSwitcher.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The stored page view itself is attached to the container and also returned as
                // the key for that page.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Pages carry no titles; the one and two text views are toggled as page indicators
                // instead.
                return "";
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.viewSwitcher.getLayoutParams();
        // The pager height is 30dp per row, for two rows per player plus two more rows. This
        // matches the hole and par rows plus a score row and a result row per player. With four
        // players, (4 * 2 + 2) * 30 = 300dp, converted to pixels with the display metrics.
        int viewSwitcherHeight = (int) ((bean.getUsers().size() * 2 + 2) * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, parent.getResources().getDisplayMetrics()));
        // The new height is written into the pager's existing layout params object.
        layoutParams.height = viewSwitcherHeight;

        return convertView;
    }

    /**
     * Fills one total cell per player from the last entries of that player's scores and results
     * lists, and hides cells beyond the player count. Each list must be non-empty, since the last
     * index is taken as size minus one.
     */
    private void initTotalView(LinearLayout layout_total) {
        for (int i = 0; i < layout_total.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) layout_total.getChildAt(i);
            if (i < bean.getUsers().size()) {
                TextView topar = (TextView) linearLayout.getChildAt(0);
                TextView status = (TextView) linearLayout.getChildAt(1);
                List<Integer> scores = bean.getUsers().get(i).getScores();
                // A null last score shows as an empty string. On the scorecard pages, index 20 of
                // these lists is the TOT column, so a 21-entry list shows its TOT value here.
                topar.setText(scores.get(scores.size() - 1) == null ? "" : String.valueOf(scores.get(scores.size() - 1)));
                List<String> results = bean.getUsers().get(i).getResults();
                status.setText(results.get(results.size() - 1) == null ? "" : results.get(results.size() - 1));
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills one player slot. The parameter bean shadows the room field, so in this method bean is
     * the player, and null means an empty slot. The child views are looked up again on every call
     * rather than cached.
     */
    private void setUserView(View view, UsersBean bean, int position) {
        UserView userView = new UserView();
        userView.ll_user = (LinearLayout) view.findViewById(R.id.ll_user);
        userView.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        userView.tv_point = (TextView) view.findViewById(R.id.tv_point);
        userView.lab_home = (TextView) view.findViewById(R.id.lab_home);
        userView.tag = (TextView) view.findViewById(R.id.tag);
        userView.tv_name = (TextView) view.findViewById(R.id.tv_name);
        userView.tv_toPar = (TextView) view.findViewById(R.id.tv_toPar);
        userView.tv_Hole = (TextView) view.findViewById(R.id.tv_Hole);
        userView.iv_player_avatar = (ImageView) view.findViewById(R.id.iv_player_avatar);
        userView.fl_tag = (FrameLayout) view.findViewById(R.id.fl_tag);
        String cur_round = "";
        // The slot position picks the circled digit on the tag: 0 to 3 give ① to ④, and any other
        // position leaves the tag text empty.
        switch (position) {
            case 0:
                cur_round = "①";
                break;
            case 1:
                cur_round = "②";
                break;
            case 2:
                cur_round = "③";
                break;
            case 3:
                cur_round = "④";
                break;
        }
        if (bean != null) {
            // Both avatar and player images load as circles, with the default user image as the
            // placeholder.
            GlideImageLoader.create(userView.iv_avatar).loadCircleImage(bean.getUser_image(), R.drawable.image_default_user_circle);
            // 点数
            userView.tv_point.setText(bean.getCurrent_point());
            userView.tv_point.setTextColor(userView.tv_toPar.getResources().getColor(R.color.C0));
            // 主场
            userView.lab_home.setVisibility(bean.isOwner() ? View.VISIBLE : View.GONE);
            // 姓名
            userView.tv_name.setText(bean.getPlayer_name());
            // 总杆
            userView.tv_toPar.setText(bean.getCurrent_topar());
            // 洞
            userView.tv_Hole.setText(String.valueOf(bean.getCurrent_hole()));
            userView.tv_toPar.setTextColor(userView.tv_toPar.getResources().getColor(R.color.C1));
            userView.tv_Hole.setTextColor(userView.tv_toPar.getResources().getColor(R.color.C1));
            // 球员头像
            GlideImageLoader.create(userView.iv_player_avatar).loadCircleImage(bean.getPlayer_image(), R.drawable.image_default_user_circle);
            userView.fl_tag.setVisibility(View.VISIBLE);
            userView.tag.setText(cur_round);
            // 阵营
            String current_camp = bean.getCurrent_camp();
            // Camp "1" paints the name and user block red and camp "2" dark blue. Any other value,
            // null included, falls back to colour C5.
            if ("1".equals(current_camp)) {
                userView.tv_name.setBackgroundColor(Color.rgb(242, 67, 67));
                userView.ll_user.setBackgroundColor(Color.rgb(242, 67, 67));
            } else if ("2".equals(current_camp)) {
                userView.tv_name.setBackgroundColor(Color.rgb(12, 73, 139));
                userView.ll_user.setBackgroundColor(Color.rgb(12, 73, 139));
            } else {
                userView.ll_user.setBackgroundResource(R.color.C5);
                userView.tv_name.setBackgroundResource(R.color.C5);
            }
        } else {
            // An empty slot is reset to dashes, default images, C4 text and a hidden tag, so a
            // reused slot never keeps the previous player's data.
            userView.ll_user.setBackgroundResource(R.color.C5);
            userView.iv_avatar.setImageResource(R.drawable.image_default_user_circle);
            // 点数
            userView.tv_point.setText("-");
            // 主场
            userView.lab_home.setVisibility(View.GONE);
            // 姓名
            userView.tv_name.setText("");
            userView.tv_name.setBackgroundResource(R.color.C5);
            // 总杆
            userView.tv_toPar.setText("-");
            // 洞
            userView.tv_Hole.setText("-");
            userView.tv_point.setTextColor(userView.tv_toPar.getResources().getColor(R.color.C4));
            userView.tv_toPar.setTextColor(userView.tv_toPar.getResources().getColor(R.color.C4));
            userView.tv_Hole.setTextColor(userView.tv_toPar.getResources().getColor(R.color.C4));
            // 球员头像
            userView.iv_player_avatar.setImageResource(R.drawable.gambling_default_player_image);

            userView.fl_tag.setVisibility(View.GONE);
        }
    }

    /**
     * Cached child views of the room header layout, stored as the header view's tag.
     */
    class HeaderView {
        public View layout_room_rules;
        public TextView tv_type;
        public TextView tv_pass;
        public TextView tv_room_no;
        public LinearLayout ly_tag;
        public TextView lb_show_ruler;
        public TextView type;
    }

    /**
     * Cached child views of the body row, stored as its tag so a recycled row skips the
     * findViewById lookups.
     */
    class BodyView {
        public LinearLayout ll_h_t;
        public LinearLayout ll_pp;
        public TextView tv_round;
        public ViewPager viewSwitcher;
        public LinearLayout ly_messages;
        public LinearLayout layout_total;
        public TextView tv_totPar;
        public TextView one;
        public TextView two;
    }


    /**
     * Column labels for the two scorecard pages. Indexes 0 to 9 are holes 1 to 9 and OUT; indexes
     * 10 to 20 are holes 10 to 18, IN and TOT. The par, score, result and camp lists are read with
     * the same indexes.
     */
    String[] hole = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "OUT", "10", "11", "12", "13", "14", "15", "16", "17", "18", "IN", "TOT"};

    /**
     * Replaces the room and triggers a redraw; passing null empties the list through the count
     * methods.
     */
    public void setBean(RoomBeanNew bean) {
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Picks the cell background from score minus par: 0 is par, +1 bogey, above +1 double bogey,
     * -1 birdie, below -1 eagle. A null par, a null score or a par of 0 all give the par colour.
     * For example, par 4 and score 6 give +2, the double bogey colour.
     */
    public int getBaggroundColor(Integer par, Integer score) {
        if (par == null) {
            return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
        } else if (score == null || par == 0) {
            return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
        } else if (score - par == 0) {
            return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
        } else if (score - par == 1) {
            return ScoreCardColor.BACKGROUND_TO_PAR_BOGREY;
        } else if (score - par > 1) {
            return ScoreCardColor.BACKGROUND_TO_PAR_DOUBLE_BOGEY;
        } else if (score - par == -1) {
            return ScoreCardColor.BACKGROUND_TO_PAR_BIRDIE;
        } else if (score - par < -1) {
            return ScoreCardColor.BACKGROUND_TO_PAR_EAGLE;
        } else {
            return ScoreCardColor.BACKGROUND_TO_PAR_PAR;
        }
    }

    /**
     * Uses the same score-minus-par ladder as getBaggroundColor but returns the matching text
     * colour. For example, par 5 and score 4 give -1, the birdie colour.
     */
    public int getTextColor(Integer par, Integer score) {
        if (par == null) {
            return ScoreCardColor.TEXT_TO_PAR_PAR;
        } else if (score == null || par == 0) {
            return ScoreCardColor.TEXT_TO_PAR_PAR;
        } else if (score - par == 0) {
            return ScoreCardColor.TEXT_TO_PAR_PAR;
        } else if (score - par == 1) {
            return ScoreCardColor.TEXT_TO_PAR_BOGREY;
        } else if (score - par > 1) {
            return ScoreCardColor.TEXT_TO_PAR_DOUBLE_BOGEY;
        } else if (score - par == -1) {
            return ScoreCardColor.TEXT_TO_PAR_BIRDIE;
        } else if (score - par < -1) {
            return ScoreCardColor.TEXT_TO_PAR_EAGLE;
        } else {
            return ScoreCardColor.TEXT_TO_PAR_PAR;
        }
    }

    /**
     * Binds the room header. As with the body, a recycled view is reused only when its tag is a
     * HeaderView.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, final ViewGroup parent) {
        final HeaderView viewHolder;
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof HeaderView)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_room_details_preview_layout, null);
            viewHolder = new HeaderView();
            viewHolder.layout_room_rules = convertView.findViewById(R.id.layout_room_rules);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.type = (TextView) convertView.findViewById(R.id.type);
            viewHolder.tv_pass = (TextView) convertView.findViewById(R.id.tv_pass);
            viewHolder.ly_tag = (LinearLayout) convertView.findViewById(R.id.ly_tag);
            viewHolder.lb_show_ruler = (TextView) convertView.findViewById(R.id.lb_show_ruler);

            viewHolder.tv_room_no = (TextView)convertView.findViewById(R.id.tv_room_no);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderView) convertView.getTag();
        }

        // Any status other than "private", null included, is shown as public.
        if ("private".equals(bean.getStatus())) {
            viewHolder.tv_type.setText(R.string.str_private);
            viewHolder.tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_private, 0, 0, 0);
        } else {
            viewHolder.tv_type.setText(R.string.str_public);
            viewHolder.tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_public, 0, 0, 0);
        }
        // The room number is inserted into the lb_room_no format string.
        viewHolder.tv_room_no .setText(String.format(parent.getContext().getString(R.string.lb_room_no), bean.getRoom_no()));

        viewHolder.type.setText(bean.getRoom_type_name());

        // 标签
        int count = 0;
        // Rule tags are filled in order across the rows of ly_tag, with count as the running rule
        // index, and slots past the last rule are hidden. With two rows and three rules, row 0
        // shows rules 0 and 1, and row 1 shows rule 2 and hides its next slot.
        for (int i = 0; i < viewHolder.ly_tag.getChildCount(); i++) {
            for (int j = 0; j < viewHolder.ly_tag.getChildCount(); j++) {
                if (count < bean.getGame_rules().size()) {
                    TextView textView = (TextView) ((LinearLayout) viewHolder.ly_tag.getChildAt(i)).getChildAt(j);
                    textView.setText(bean.getGame_rules().get(count));
                    ((LinearLayout) viewHolder.ly_tag.getChildAt(i)).getChildAt(j).setVisibility(View.VISIBLE);
                } else {
                    ((LinearLayout) viewHolder.ly_tag.getChildAt(i)).getChildAt(j).setVisibility(View.GONE);
                }
                count++;
            }
        }

        // The passport line is shown only when the passport is non-empty.
        if (!StringUtil.isNullOrEmpty(bean.getPassport())) {
            viewHolder.tv_pass.setText(bean.getPassport());
            viewHolder.tv_pass.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_pass.setVisibility(View.GONE);
        }

        // A new listener is set on each bind. It reads the bean field when clicked, so it opens
        // the rules screen for the room shown at that moment and passes its uuid as the room_uuid
        // extra.
        viewHolder.layout_room_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(parent.getContext(), RoomRulesActivity.class);
                intent.putExtra("room_uuid",bean.getUuid());
                parent.getContext().startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Child views of one player slot; setUserView builds a new one on each call and does not keep
     * it.
     */
    class UserView {
        LinearLayout ll_user;
        ImageView iv_avatar;
        TextView tv_point;
        TextView lab_home;
        TextView tag;
        TextView tv_name;
        TextView tv_toPar;
        TextView tv_Hole;
        ImageView iv_player_avatar;
        FrameLayout fl_tag;
    }

    /**
     * Inflates one tag chip into the header's ly_tag row. Status "rules" gives C52 text on a
     * semi-circle background; any other status gives C0 text on a semi-round background.
     */
    void addTagView(String type, HeaderView viewHolder, ViewGroup parent, String status) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_tags_view, null);
        TextView tag = (TextView) view.findViewById(R.id.tag);
        tag.setText(type);
        if ("rules".equals(status)) {
            tag.setTextColor(parent.getResources().getColor(R.color.C52));
            tag.setBackgroundResource(R.drawable.bg_c52_semi_circle);
        } else {
            tag.setBackgroundResource(R.drawable.bg_c52_semi_round);
            tag.setTextColor(parent.getResources().getColor(R.color.C0));
        }
        viewHolder.ly_tag.addView(view);
    }

    /**
     * Builds the front page from list indexes 0 to 9, which are holes 1 to 9 plus OUT. Without
     * pars it returns a blank View, so the pager still has two pages.
     */
    private View initInView(Context context) {
        if (bean.getPars() == null) {
            return new View(context);
        }
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_gambing_round_scorecard, null);
        LinearLayout ll_first = (LinearLayout) linearLayout.getChildAt(0);
        LinearLayout ll_second = (LinearLayout) linearLayout.getChildAt(1);
        LinearLayout ll_third = (LinearLayout) linearLayout.getChildAt(2);
        for (int i = 0; i < ll_first.getChildCount(); i++) {
            // Columns past index 9 are hidden, so the shared scorecard layout may hold more cells
            // than this page uses.
            if (i <= 9) {
                TextView tv = (TextView) ll_first.getChildAt(i);
                tv.setText(hole[i]);
            } else {
                ll_first.getChildAt(i).setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < ll_second.getChildCount(); i++) {
            if (i <= 9) {
                TextView tv = (TextView) ll_second.getChildAt(i);
                // Pars need an entry at every index from 0 up to the last visible column, at most
                // 9.
                tv.setText(String.valueOf(bean.getPars().get(i)));
            } else {
                ll_second.getChildAt(i).setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < ll_third.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) ll_third.getChildAt(i);
            // One block per player, each with a score row ll_s and a result row ll_f; blocks
            // beyond the player count are hidden.
            if (i < bean.getUsers().size()) {
                LinearLayout ll_s = (LinearLayout) child.getChildAt(0);
                LinearLayout ll_f = (LinearLayout) child.getChildAt(1);
                for (int j = 0; j < ll_s.getChildCount(); j++) {
                    // Score and result rows show holes 1 to 9 plus "OUT", as the hole and par rows
                    // above do. Index 10 and above are hidden.
                    if (j <= 9) {
                        TextView n = (TextView) ((LinearLayout) ll_s.getChildAt(j)).getChildAt(0);
                        // A null score shows as a dash.
                        n.setText(bean.getUsers().get(i).getScores().get(j) == null ? "-" : String.valueOf(bean.getUsers().get(i).getScores().get(j)));

                        // For j up to 9 this test only excludes j = 9, the OUT column. That column
                        // still shows its score value but gets the neutral par background, and its
                        // text colour is left unchanged.
                        if (j + 10 != 20 && j + 10 != 19) {
                            ((LinearLayout) ll_s.getChildAt(j)).getChildAt(0).setBackgroundColor(getBaggroundColor(bean.getPars().get(j), bean.getUsers().get(i).getScores().get(j)));
                            TextView textView = ((TextView) ((LinearLayout) ll_s.getChildAt(j)).getChildAt(0));
                            textView.setTextColor(getTextColor(bean.getPars().get(j), bean.getUsers().get(i).getScores().get(j)));
                        } else {
                            ((LinearLayout) ll_s.getChildAt(j)).getChildAt(0).setBackgroundColor(getBaggroundColor(bean.getPars().get(j), null));
                        }
                        ll_s.getChildAt(j).setVisibility(View.VISIBLE);
                    } else {
                        ll_s.getChildAt(j).setVisibility(View.GONE);
                    }
                }
                for (int j = 0; j < ll_f.getChildCount(); j++) {
                    if (j <= 9) {
                        // Again only the OUT column fails this test, and its result cell is
                        // blanked with a transparent background.
                        if (j + 10 != 20 && j + 10 != 19) {
                            TextView f = (TextView) ll_f.getChildAt(j);
                            // Results must be integer strings; formate adds a plus sign to
                            // positive values.
                            f.setText(bean.getUsers().get(i).getResults().get(j) == null ? "-" : formate(Integer.parseInt(bean.getUsers().get(i).getResults().get(j))));
                            // A null camp leaves the cell transparent, camp 1 is red and any other
                            // camp is blue. Cells with a camp get C0 text; cells without one get
                            // C1 text.
                            ll_f.getChildAt(j).setBackgroundColor(bean.getUsers().get(i).getCamp().get(j) == null ? Color.argb(0, 0, 0, 0) : bean.getUsers().get(i).getCamp().get(j) == 1 ? Color.argb(255, 239, 25, 44) : Color.argb(255, 0, 84, 165));
                            if (bean.getUsers().get(i).getCamp().get(j) != null) {
                                ((TextView) ll_f.getChildAt(j)).setTextColor(context.getResources().getColor(R.color.C0));
                            } else {
                                ((TextView) ll_f.getChildAt(j)).setTextColor(context.getResources().getColor(R.color.C1));
                            }
                        } else {
                            ((TextView) ll_f.getChildAt(j)).setText("");
                            ll_f.getChildAt(j).setBackgroundColor(Color.argb(0, 0, 0, 0));
                        }
                        ll_f.getChildAt(j).setVisibility(View.VISIBLE);
                    } else {
                        ll_f.getChildAt(j).setVisibility(View.GONE);
                    }
                }
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
        return linearLayout;
    }

    /**
     * Only positive numbers get a sign: 3 gives "+3", 0 gives "0" and -2 gives "-2".
     */
    private String formate(int score) {
        return score > 0 ? "+" + score : String.valueOf(score);
    }

    /**
     * Builds the back page from list indexes 10 to 20, which are holes 10 to 18, IN and TOT.
     * Unlike initInView, it hides no columns, so each row may hold at most eleven cells, or hole[i
     * + 10] runs past the 21 labels.
     */
    private View initOutView(Context context) {
        if (bean.getPars() == null) {
            return new View(context);
        }
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_gambing_round_scorecard, null);
        LinearLayout ll_first = (LinearLayout) linearLayout.getChildAt(0);
        LinearLayout ll_second = (LinearLayout) linearLayout.getChildAt(1);
        LinearLayout ll_third = (LinearLayout) linearLayout.getChildAt(2);
        for (int i = 0; i < ll_first.getChildCount(); i++) {
            TextView tv = (TextView) ll_first.getChildAt(i);
            tv.setText(hole[i + 10]);
        }
        for (int i = 0; i < ll_second.getChildCount(); i++) {
            TextView tv = (TextView) ll_second.getChildAt(i);
            // Pars need an entry for every index reached here, up to index 20 with eleven columns.
            tv.setText(String.valueOf(bean.getPars().get(i + 10)));
        }
        for (int i = 0; i < ll_third.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) ll_third.getChildAt(i);
            if (i < bean.getUsers().size()) {
                LinearLayout ll_s = (LinearLayout) child.getChildAt(0);
                LinearLayout ll_f = (LinearLayout) child.getChildAt(1);
                for (int j = 0; j < ll_s.getChildCount(); j++) {
                    TextView n = (TextView) ((LinearLayout) ll_s.getChildAt(j)).getChildAt(0);
                    n.setText(bean.getUsers().get(i).getScores().get(j + 10) == null ? "-" : String.valueOf(bean.getUsers().get(i).getScores().get(j + 10)));

                    // Columns 9 and 10, the IN and TOT totals, skip the par comparison and get the
                    // neutral background, though they still show their values.
                    if (j + 10 != 20 && j + 10 != 19 && j != 9) {
                        ((LinearLayout) ll_s.getChildAt(j)).getChildAt(0).setBackgroundColor(getBaggroundColor(bean.getPars().get(j + 10), bean.getUsers().get(i).getScores().get(j + 10)));
                        TextView textView = ((TextView) ((LinearLayout) ll_s.getChildAt(j)).getChildAt(0));
                        textView.setTextColor(getTextColor(bean.getPars().get(j + 10), bean.getUsers().get(i).getScores().get(j + 10)));
                    } else {
                        ((LinearLayout) ll_s.getChildAt(j)).getChildAt(0).setBackgroundColor(getBaggroundColor(bean.getPars().get(j + 10), null));
                    }
                }
                for (int j = 0; j < ll_f.getChildCount(); j++) {
                    // The IN and TOT columns get no per-hole result or camp colour here, so their
                    // result cells are blanked with a transparent background.
                    if (j + 10 != 20 && j + 10 != 19 && j != 9) {
                        TextView f = (TextView) ll_f.getChildAt(j);
                        f.setText(bean.getUsers().get(i).getResults().get(j + 10) == null ? "-" : formate(Integer.parseInt(bean.getUsers().get(i).getResults().get(j + 10))));
                        ll_f.getChildAt(j).setBackgroundColor(bean.getUsers().get(i).getCamp().get(j + 10) == null ? Color.argb(0, 0, 0, 0) : bean.getUsers().get(i).getCamp().get(j + 10) == 1 ? Color.argb(255, 239, 25, 44) : Color.argb(255, 0, 84, 165));
                        if (bean.getUsers().get(i).getCamp().get(j + 10) != null) {
                            ((TextView) ll_f.getChildAt(j)).setTextColor(context.getResources().getColor(R.color.C0));
                        } else {
                            ((TextView) ll_f.getChildAt(j)).setTextColor(context.getResources().getColor(R.color.C1));
                        }
                    } else {
                        ((TextView) ll_f.getChildAt(j)).setText("");
                        ll_f.getChildAt(j).setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
        return linearLayout;
    }

    /**
     * The id is just the row position, which is 0 for the single body row.
     */
    @Override
    public long getItemId(int section, int position) {
        return position;
    }

}
