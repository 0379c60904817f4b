/*
 * Shows one Scoreboards result in an expandable list as a single header group with one child row
 * per entry in its scoreboard list. setData first passes the result through processRankingResult,
 * which stripes the "scoreboard" entries white and grey and appends "rule" and "sponsor_label"
 * entries at the end, then notifies the list. getChildView reads each entry's element string and
 * hands it to a matching row builder; each builder reuses a recycled view only when its tag holds
 * that builder's own holder type. getGroupView fills the header and, when there is more than one
 * group or round, a spinner for each. Picking a different item in either spinner sends a round
 * uuid to the listener's onRefresh.
 */
package cn.torsaza.golfmaster.member_event.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.bean.Group;
import cn.torsaza.golfmaster.member_event.bean.Round;
import cn.torsaza.golfmaster.member_event.bean.Scoreboard;
import cn.torsaza.golfmaster.member_event.bean.Scoreboards;
import cn.torsaza.golfmaster.member_event.listener.SingleRankRoundListener;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.ExpandGroupExpandableListAdapter;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.ExpandGroupExpandableListView;
import cn.master.util.utils.ScreenUtil;
import cn.master.util.utils.StringUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.List;

/**
 * Adapter for an ExpandGroupExpandableListView; the whole ranking is one group whose children are
 * the scoreboard entries.
 */
public class SingleScoreboardsAdapter extends ExpandGroupExpandableListAdapter {

    /**
     * Used to inflate the header layout and to build both spinner adapters; child rows use the
     * parent's context instead.
     */
    private final Context context;
    private final ExpandGroupExpandableListView mList;
    /**
     * Null until setData runs; while null the list has no group and so shows nothing.
     */
    private Scoreboards data;
    /**
     * Receives the uuid of the round to load when the user changes the group or round spinner.
     */
    private SingleRankRoundListener mListener;

    /**
     * Sets no data, so the list stays empty until setData is called.
     */
    public SingleScoreboardsAdapter(Context context, ExpandGroupExpandableListView list, SingleRankRoundListener listener) {
        this.context = context;
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public ExpandableListView getExpandableListView() {
        return mList;
    }

    @Override
    public int getGroupCount() {
        // There is one group at most, so every groupPosition passed to the other methods is 0 and
        // is ignored.
        if (data == null)
            return 0;
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads data without a null check; getGroupCount returns 0 while data is null, so the list
        // has no group to ask about.
        if (data.getScoreboards() == null)
            return 1;
        return data.getScoreboards().size();
    }

    @Override
    public Scoreboards getGroup(int groupPosition) {
        // Returns the whole result whatever the position, since there is only one group.
        return data;
    }

    @Override
    public Scoreboard getChild(int groupPosition, int childPosition) {
        // Indexes the processed list, so the appended rule and sponsor_label entries are children
        // like any other.
        return getGroup(groupPosition).getScoreboards().get(childPosition);
    }

    /**
     * 显示类型为推广带的item数据
     */
    public View getPromotionItemView(View convertView, ViewGroup parent, Scoreboard scoreboard) {
        // Rows of different kinds share recycled views, so a view is reused only when its tag is a
        // PromotionItemView; otherwise a fresh one is built.
        PromotionItemView holder = null;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof PromotionItemView) {
            holder = (PromotionItemView) convertView.getTag();
        } else {
            //避免其它Item UI样式对统一处理的影响，如padding
            convertView = new TextView(parent.getContext());
            holder = new PromotionItemView();
            holder.tv_title = (TextView) convertView;
            holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.T2));
            holder.tv_title.setTextColor(parent.getResources().getColor(R.color.C1));
            // setMinHeight takes pixels, so this is 60 px and not scaled for screen density.
            holder.tv_title.setMinHeight(60);
            holder.tv_title.setGravity(Gravity.CENTER);
            holder.tv_title.setBackgroundResource(R.color.C5);
            convertView.setTag(holder);
        }
        holder.tv_title.setText(scoreboard.getName());

        return convertView;
    }

    /**
     * 显示类型为图片赞助数据
     */
    public View getSponsorItemView(View convertView, ViewGroup parent, Scoreboard scoreboard) {
        // Builds a new ImageView on every call and ignores convertView, so sponsor image rows are
        // never recycled.
        View imageView = new ImageView(parent.getContext());
        // The height is one eighth of the screen width: on a 1080 px wide screen the row is 135 px
        // tall and fills the full width.
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (ScreenUtil.getScreenWidth(parent.getContext()) / 8)));

        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setScaleType(ImageView.ScaleType.FIT_XY);
            // FIT_XY stretches the image to that fixed box; bg_default is the placeholder shown
            // until the image loads.
            GlideImageLoader.create((ImageView) imageView).loadImage(scoreboard.getImage(), R.drawable.bg_default);
        }
        return imageView;
    }

    /**
     * 显示类型为记分牌的item数据
     */
    public View getScoreBoardItemView(int position, View convertView, ViewGroup parent, Scoreboard scoreboard) {
        Context context = parent.getContext();
        RankingListItemView holder = null;
        // Reuses the view only when its tag is a RankingListItemView; a recycled promotion or
        // sponsor view fails the check and a new row is inflated.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof RankingListItemView) {
            holder = (RankingListItemView) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_single_scoreboard, null);
            holder = new RankingListItemView();
            holder.iv_nationality = (ImageView) convertView.findViewById(R.id.iv_nationality);
            holder.tv_pos = (TextView) convertView.findViewById(R.id.tv_pos);
            holder.tv_pos_ch = (TextView) convertView.findViewById(R.id.tv_pos_ch);
            holder.tv_player = (TextView) convertView.findViewById(R.id.tv_name);
            holder.image_tag = (ImageView) convertView.findViewById(R.id.image_tag);
            holder.tv_today = (TextView) convertView.findViewById(R.id.tv_today);
            holder.tv_thru = (TextView) convertView.findViewById(R.id.tv_thru);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            convertView.setTag(holder);
        }

        // whiteBg is set in processRankingResult, alternating from one scoreboard row to the next;
        // both branches set a colour so a recycled row never keeps its old stripe.
        if (scoreboard.getWhiteBg()) {
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));//白色
        } else {
            convertView.setBackgroundColor(Color.parseColor("#f1f0f0"));//灰色
        }

        // One flag on the whole result shows or hides the nationality image on every row, and the
        // same flag toggles the logo in the header.
        holder.iv_nationality.setVisibility(data.isFlag() ? View.VISIBLE : View.GONE);
        GlideImageLoader.create(holder.iv_nationality).loadImage(scoreboard.getImage(), R.drawable.bg_default_match);
        holder.tv_pos.setText(scoreboard.getPosition());
        // Shows only the size of the move; the direction comes from the arrow set below. A trend
        // of -3 shows "3" with the down arrow, and 0 shows "-" with no arrow.
        holder.tv_pos_ch.setText(scoreboard.getTrend() == 0 ? "-" : String.valueOf(Math.abs(scoreboard.getTrend())));
        holder.tv_player.setText(scoreboard.getName());
        // A switch on a null String throws, so null is checked first; null and any value other
        // than "male" or "female" fall back to black.
        if (scoreboard.getGender() == null) {
            holder.tv_player.setTextColor(Color.BLACK);
        } else {
            switch (scoreboard.getGender()) {
                case "male":
                    holder.tv_player.setTextColor(Color.rgb(12, 73, 139));
                    break;
                case "female":
                    holder.tv_player.setTextColor(Color.rgb(242, 67, 67));
                    break;
                default:
                    holder.tv_player.setTextColor(Color.BLACK);
            }
        }
        // With no hot mark the image is cleared to transparent, so a recycled row does not keep
        // the previous player's mark.
        if (!TextUtils.isEmpty(scoreboard.getHot_mark()))
            GlideImageLoader.create(holder.image_tag).loadImage(scoreboard.getHot_mark(), R.color.transparent);
        else holder.image_tag.setImageResource(R.color.transparent);

        // The tee icon sits to the left of the name; null and unknown colours clear it, which
        // resets recycled rows as well.
        if (scoreboard.getStart_tee() == null) {
            holder.tv_player.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            switch (scoreboard.getStart_tee()) {
                case "white":
                    holder.tv_player.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_tee, 0, 0, 0);
                    break;
                case "blue":
                    holder.tv_player.setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_tee, 0, 0, 0);
                    break;
                case "gold":
                    holder.tv_player.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gold_tee, 0, 0, 0);
                    break;
                case "red":
                    holder.tv_player.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_tee, 0, 0, 0);
                    break;
                case "black":
                    holder.tv_player.setCompoundDrawablesWithIntrinsicBounds(R.drawable.black_tee, 0, 0, 0);
                    break;
                default:
                    holder.tv_player.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
        }
        holder.tv_today.setText(scoreboard.getToday());
        holder.tv_thru.setText(scoreboard.getThru());
        holder.tv_score.setText(scoreboard.getScore());

        // Each branch sets or clears the arrow, so a recycled row never keeps an arrow from an
        // earlier trend.
        if (scoreboard.getTrend() == 0) {
            holder.tv_pos_ch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (scoreboard.getTrend() > 0) {
            holder.tv_pos_ch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_pos_up, 0, 0, 0);
        } else if (scoreboard.getTrend() < 0) {
            holder.tv_pos_ch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_pos_down, 0, 0, 0);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The element string picks the row type; a null entry or an element not listed here falls
        // through to an empty View.
        Scoreboard scoreboard = getChild(groupPosition, childPosition);
        //根据element判断渲染的样式
        if (scoreboard != null && scoreboard.getElement().equals("scoreboard")) {
            //显示为 比分牌
            return getScoreBoardItemView(childPosition, convertView, parent, scoreboard);
        } else if (scoreboard != null && scoreboard.getElement().equals("promotion")) {
            //显示为 推广
            return getPromotionItemView(convertView, parent, scoreboard);
        } else if (scoreboard != null && scoreboard.getElement().equals("sponsor")) {
            //显示为 赞助商
            return getSponsorItemView(convertView, parent, scoreboard);
        } else if (scoreboard != null && scoreboard.getElement().equals("rule")) {
            //显示为 ranking list 规则说明
            TextView textView = new TextView(parent.getContext());
            // Rule rows are built fresh on each call and never recycled.
            textView.setBackgroundResource(R.drawable.bg_rule_ranking_list);
            textView.setPadding(20, 20, 20, 20);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.T2));
            // For rule entries the name holds the graph description text, which is rendered as
            // HTML.
            textView.setText(Html.fromHtml(scoreboard.getName()));
            return textView;
        } else if (scoreboard != null && scoreboard.getElement().equals("sponsor_label")) {
            //显示为 赞助商
            return getSponsorView(convertView, parent, scoreboard);
        }

        // Placeholder with no content for entries this adapter does not know how to draw.
        return new View(parent.getContext());
    }

    /**
     * Draws the appended sponsor_label entry as a footer line; it reuses a recycled view only when
     * its tag is a SponsorView.
     */
    public View getSponsorView(View convertView, ViewGroup parent, Scoreboard scoreboard) {
        SponsorView holder = null;
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof SponsorView) {
            holder = (SponsorView) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_event_rank_footer, null);
            holder = new SponsorView();
            holder.mTextView = (TextView) convertView.findViewById(R.id.tv_watermark);
            convertView.setTag(holder);
        }
        holder.mTextView.setText(scoreboard.getName());
        return convertView;
    }

    /**
     * Holder for the sponsor label footer row.
     */
    public class SponsorView {
        public TextView mTextView;
    }

    /**
     * Holder for a scoreboard row, set as the row view's tag so later binds skip findViewById.
     */
    public class RankingListItemView {
        ImageView iv_nationality;
        public TextView tv_pos;
        public ImageView image_tag;
        public TextView tv_player;
        public TextView tv_today;
        public TextView tv_thru;
        public TextView tv_score;
        public TextView tv_pos_ch;
    }

    /**
     * Holder for a promotion row, whose view is the TextView itself.
     */
    class PromotionItemView {
        TextView tv_title;
    }

    /**
     * Holder for the single header view.
     */
    class GroupView {
        public TextView tv_tournament_name;
        public TextView tv_watchingCount;
        public TextView tv_logo;
        public Spinner spinner_group;
        public Spinner spinner_round;
        // group view holder
    }

    @Override
    public View getGroupView(int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final GroupView holder;
        // The header is the only group view type, so any non-null convertView is a header whose
        // tag is a GroupView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_single_scoreboards_header, null);
            holder = new GroupView();
            holder.tv_tournament_name = (TextView) convertView.findViewById(R.id.tv_tournament_name);
            holder.tv_watchingCount = (TextView) convertView.findViewById(R.id.tv_watching);
            holder.tv_logo = (TextView) convertView.findViewById(R.id.tv_logo);
            holder.spinner_group = (Spinner) convertView.findViewById(R.id.spinner_group);
            holder.spinner_round = (Spinner) convertView.findViewById(R.id.spinner_round);
            convertView.setTag(holder);

        } else {
            holder = (GroupView) convertView.getTag();
        }
        Scoreboards group = getGroup(groupPosition);
        holder.tv_tournament_name.setText(group.getName());
        holder.tv_watchingCount.setText(group.getUv());
        // Uses the same isFlag value that shows the nationality column in the rows.
        holder.tv_logo.setVisibility(data.isFlag() ? View.VISIBLE : View.GONE);
        final List<Group> groups = group.getGroups();
        int spinner_group_selectedPosition = 0;
        // With zero or one group there is nothing to switch to, so the group spinner is hidden.
        if (groups == null || groups.size() <= 1) {
            holder.spinner_group.setVisibility(View.GONE);
        } else {
            //自定义下拉框
            ArrayAdapter<Group> groupArrayAdapter = new ArrayAdapter<Group>(context, R.layout.spinner_layout, R.id.tv_name, group.getGroups()) {
                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) v
                            .findViewById(R.id.tv_name);
                    if (position == holder.spinner_group.getSelectedItemPosition()) {
                        tv.setBackgroundColor(Color.parseColor("#ffaa50"));

                        tv.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        tv.setBackgroundColor(Color.parseColor("#ffffff"));
                        tv.setTextColor(Color.parseColor("#000000"));
                    }
                    return v;
                }
            };
            groupArrayAdapter.setDropDownViewResource(R.layout.spinner_down_item);
            holder.spinner_group.setDropDownVerticalOffset(10);
            holder.spinner_group.setAdapter(groupArrayAdapter);
            holder.spinner_group.setVisibility(View.VISIBLE);
            // The first group marked selected wins; if none is marked, the first group is used.
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).isSelected()) {
                    spinner_group_selectedPosition = i;
                    break;
                }
            }
            // The tag keeps the position as bound; the listener compares against it so it ignores
            // a callback for the position that is already shown.
            holder.spinner_group.setSelection(spinner_group_selectedPosition, false);
            holder.spinner_group.setTag(spinner_group_selectedPosition);
            holder.spinner_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Ignoring a callback for the already shown position keeps a re-bind or a
                    // re-pick of the same group from triggering a refresh.
                    if (position == (int) holder.spinner_group.getTag()) {
                        return;
                    }
                    Object item = parent.getAdapter().getItem(position);
                    if (item instanceof Group) {
                        List<Round> rounds = ((Group) item).getRounds();
                        // Switching group loads that group's last round; a group whose round
                        // list is empty or null has nothing to load, so the pick is ignored.
                        if (rounds == null || rounds.isEmpty()) {
                            return;
                        }
                        // Switching group loads that group's last round: for rounds [R1, R2, R3]
                        // the uuid of R3 is sent.
                        String uuid = rounds.get(rounds.size() - 1).getUuid();
                        mListener.onRefresh(uuid);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // Rounds come from the group chosen above; with exactly one group the index stays 0, and
        // with a null or empty group list there are no rounds.
        List<Round> rounds = groups == null || groups.isEmpty() ? null : groups.get(spinner_group_selectedPosition).getRounds();
        int spinner_round_selectedPosition = 0;
        // Zero or one round leaves nothing to choose, so the round spinner is hidden.
        if (rounds == null || rounds.size() <= 1) {
            holder.spinner_round.setVisibility(View.GONE);
        } else {
            holder.spinner_round.setVisibility(View.VISIBLE);
            //自定义下拉框
            ArrayAdapter<Round> groupArrayAdapter = new ArrayAdapter<Round>(context, R.layout.spinner_layout, R.id.tv_name, rounds) {
                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) v.findViewById(R.id.tv_name);
                    if (position == holder.spinner_round.getSelectedItemPosition()) {
                        tv.setBackgroundColor(Color.parseColor("#ffaa50"));
                        tv.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        tv.setBackgroundColor(Color.parseColor("#ffffff"));
                        tv.setTextColor(Color.parseColor("#000000"));
                    }
                    return v;
                }
            };

            groupArrayAdapter.setDropDownViewResource(R.layout.spinner_down_item);
            holder.spinner_round.setDropDownVerticalOffset(10);
            holder.spinner_round.setAdapter(groupArrayAdapter);

            // The first round marked selected wins, or the first round if none is marked.
            for (int i = 0; i < rounds.size(); i++) {
                if (rounds.get(i).isSelected()) {
                    spinner_round_selectedPosition = i;
                    break;
                }
            }
            holder.spinner_round.setSelection(spinner_round_selectedPosition, false);
            // Same guard as the group spinner: the bound position is kept so a callback for it is
            // ignored.
            holder.spinner_round.setTag(spinner_round_selectedPosition);

            holder.spinner_round.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if ((int) holder.spinner_round.getTag() == position) {
                        return;
                    }
                    Object item = parent.getAdapter().getItem(position);
                    if (item instanceof Round) {
                        // Unlike the group spinner, this sends the uuid of the round that was
                        // picked.
                        String uuid = ((Round) item).getUuid();
                        mListener.onRefresh(uuid);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }


        return convertView;
    }

    /**
     * Changes the given object in place and returns it. Striping starts with white and flips only
     * on "scoreboard" entries, so promotion or sponsor rows between them do not break the pattern:
     * scoreboard, promotion, scoreboard gives white, then grey.
     */
    private Scoreboards processRankingResult(Scoreboards data) {
        boolean flag = true;
        for (Scoreboard scoreboard : data.getScoreboards()) {
            if ("scoreboard".equals(scoreboard.getElement())) {
                scoreboard.setWhiteBg(flag);
                flag = !flag;
            }
        }
        // The rule entry is added after every server entry, so it shows at the bottom of the list.
        if (!StringUtil.isNullOrEmpty(data.getGraph_desc())) {
            Scoreboard scoreboard = new Scoreboard();
            scoreboard.setElement("rule");
            scoreboard.setName(data.getGraph_desc());
            data.getScoreboards().add(scoreboard);
        }
        // Added after the rule entry, so when both exist the sponsor label is the last row.
        if (!StringUtil.isNullOrEmpty(data.getSponsor())) {
            Scoreboard scoreboard = new Scoreboard();
            scoreboard.setElement("sponsor_label");
            scoreboard.setName(data.getSponsor());
            data.getScoreboards().add(scoreboard);
        }
        return data;
    }

    /**
     * Processes the result before storing it, so the rows are striped and the extra entries
     * already exist when the list redraws.
     */
    public void setData(Scoreboards data) {
        this.data = processRankingResult(data);
        notifyDataSetChanged();
    }

}
