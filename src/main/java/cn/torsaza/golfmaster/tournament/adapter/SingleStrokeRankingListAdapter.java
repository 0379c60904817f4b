/*
 * Feeds a sectioned, expandable leaderboard list from one scoreboard entity. setData stores the
 * entity and runs processRankingResult, which splits it into three kinds of section: followed
 * players (always first), competing players, and an optional extra section for the fell players.
 * That step also stripes scoreboard rows and appends a rule row built from the graph description.
 * Section counts, row counts, getItem and getItemView all read the resulting section list, and
 * getItemView picks a row builder from each entry's element string. Scoreboard rows also read the
 * stored entity's flag setting, so setData must run before rows are drawn.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.tournament.activity.SingleScoreCardActivity;
import cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity;
import cn.torsaza.golfmaster.newmatch.bean.RankingSection;
import cn.torsaza.golfmaster.tournament.bean.SingleStrokeScoreboardEntity;
import cn.torsaza.golfmaster.tournament.view.SectionedExpandableXListAdapter;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.master.util.utils.ScreenUtil;
import cn.master.util.utils.StringUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class SingleStrokeRankingListAdapter extends SectionedExpandableXListAdapter {

    /**
     * Sections rebuilt by every setData call; index 0 is the followed-players section whenever the
     * list is non-empty.
     */
    private ArrayList<RankingSection> list = new ArrayList<>();
    /**
     * Last entity passed to setData; scoreboard rows read its isFlag setting.
     */
    private SingleStrokeScoreboardEntity data;
    /**
     * Listener set through setOnLoginClick, fired when the empty-follow hint is tapped while
     * logged out.
     */
    private View.OnClickListener onClickListener;

    /**
     * Returns null for position -1, for the placeholder row of an empty first section, and for
     * positions past the end of a section, so getItemView can fall through to a hint or an empty
     * view.
     */
    @Override
    public SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity getItem(int section, int position) {
        if (position == -1) return null;
        // The placeholder row counted by getCountForSection has no entity behind it, so it maps to
        // null here.
        if (section == 0 && position == 0 && this.list.get(section).getRankingBeans().size() == 0)
            return null;
        if (this.list.size() <= section) return null;
        if (this.list.get(section).getRankingBeans().size() <= position) return null;
        return this.list.get(section).getRankingBeans().get(position);
    }

    @Override
    public int getSectionCount() {
        return this.list.size();
    }

    @Override
    public int getCountForSection(int section) {
        int count = this.list.get(section).getRankingBeans().size();
        // An empty first section still reports one row, e.g. no followed players gives count 1, so
        // the hint row built in getItemView has a slot.
        if (section == 0 && count == 0) return 1;
        return this.list.get(section).getRankingBeans().size();
    }


    /**
     * Hands the base adapter the row's child with id layout_score for its expand toggle.
     */
    @Override
    public View getExpandToggleButton(View v) {
        return v.findViewById(R.id.layout_score);
    }


    /**
     * Hands the base adapter the row's child with id expandable as the part it shows and hides.
     */
    @Override
    public View getExpandableView(View v) {
        return v.findViewById(R.id.expandable);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    /**
     * Holder tagged on promotion rows so getPromotionItemView can recognise a view it can reuse.
     */
    class PromotionItemView {
        TextView tv_title;
    }

    /**
     * Builds a centred text row showing the promotion entity's name, reusing convertView only when
     * its tag is a PromotionItemView.
     */
    public View getPromotionItemView(int section, int position, View convertView,
                                     ViewGroup parent, SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity entity) {
        PromotionItemView holder = null;
        // A recycled view from another row type carries a different tag or none, so a new TextView
        // is built instead of casting it.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof PromotionItemView)) {
            convertView = new TextView(parent.getContext());
            holder = new PromotionItemView();
            holder.tv_title = (TextView) convertView;
            // The size is read as pixels from the dimension resource and applied as pixels, so it
            // is not density-scaled a second time.
            holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.T2));
            holder.tv_title.setTextColor(parent.getResources().getColor(R.color.C1));
            // Minimum height is given in raw pixels.
            holder.tv_title.setMinHeight(60);
            holder.tv_title.setGravity(Gravity.CENTER);
            holder.tv_title.setBackgroundResource(R.color.C5);
            convertView.setTag(holder);
        } else {
            holder = (PromotionItemView) convertView.getTag();
        }
        holder.tv_title.setText(entity.getName());
        return convertView;
    }

    /**
     * Builds a fresh full-width sponsor image on every call, ignoring convertView; height is one
     * eighth of the screen width, e.g. 1080 px wide gives 135 px, and FIT_XY stretches the image
     * to that box.
     */
    public View getSponsorItemView(int section, int position, View convertView,
                                   ViewGroup parent, SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity entity) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(parent.getContext()) / 8));
        if (imageView instanceof ImageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideImageLoader.create(imageView)
                    .loadImage(entity.getImage(), R.drawable.bg_default_center);
        }
        return imageView;
    }

    /**
     * Holder for scoreboard rows; its fields are views looked up once when the row is inflated.
     */
    public class RankingListItemView {
        ImageView iv_nationality;
        public TextView tv_pos;
        public TextView tv_pos_ch;
        public TextView tv_player;
        public ImageView image_tag;
        public TextView tv_today;
        public TextView tv_thru;
        public TextView tv_score;
        Button btn_attention;
        Button btn_scorecard;
    }

    /**
     * Binds one scoreboard entity to an inflated row, reusing convertView only when its tag is a
     * RankingListItemView. Every visual property is set on each call, including cleared colours
     * and drawables, because a recycled row still carries the previous player's state.
     */
    public View getScoreBoardItemView(int section, final int position, View convertView,
                                      ViewGroup parent, final SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity entity) {
        RankingListItemView holder = null;

        final Context context = parent.getContext();
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof RankingListItemView)) {

            convertView = LayoutInflater.from(context).inflate(R.layout.singel_stroke_ranking_list, null);
            holder = new RankingListItemView();
            // Same one-eighth-of-screen-width rule as sponsor rows, here used as a minimum height.
            convertView.setMinimumHeight(ScreenUtil.getScreenWidth(parent.getContext()) / 8);
            holder.iv_nationality = (ImageView) convertView.findViewById(R.id.iv_nationality);
            holder.tv_pos = (TextView) convertView.findViewById(R.id.tv_pos);
            holder.tv_pos_ch = (TextView) convertView.findViewById(R.id.tv_pos_ch);
            holder.tv_player = (TextView) convertView.findViewById(R.id.tv_name1);
            holder.image_tag = (ImageView) convertView.findViewById(R.id.image_tag);
            holder.tv_today = (TextView) convertView.findViewById(R.id.tv_today);
            holder.tv_thru = (TextView) convertView.findViewById(R.id.tv_thru);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.btn_attention = (Button) convertView.findViewById(R.id.btn_attention);
            holder.btn_scorecard = (Button) convertView.findViewById(R.id.btn_scorecard);
            convertView.setTag(holder);
        } else {
            holder = (RankingListItemView) convertView.getTag();
        }

        // whiteBg was set by processRankingResult, alternating over scoreboard entries only, so
        // the stripes stay regular around promotion or sponsor rows.
        if (entity.getWhiteBg())
            convertView.setBackgroundResource(R.color.C0);
        else
            convertView.setBackgroundResource(R.color.C12);

        // 国旗
        holder.iv_nationality.setVisibility(data.isFlag() ? View.VISIBLE : View.GONE);

        // The flag image comes from the entity's image field, with bg_default_center passed as the
        // placeholder.
        GlideImageLoader.create(holder.iv_nationality)
                .loadImage(entity.getImage(), R.drawable.bg_default_center);

        // 名次
        holder.tv_pos.setText(entity.getPosition());
        // The change column shows the size of the move without its sign, e.g. trend -3 shows 3;
        // the direction comes from the arrow drawable set further down.
        holder.tv_pos_ch.setText(entity.getTrend() == 0 ? "-" : String.valueOf(Math.abs(entity
                .getTrend())));

        // 球员姓名
        holder.tv_player.setText(entity.getName());
        // Name colour is red for female, blue for male, and black for null or any other value.
        if (entity.getGender() == null) {
            holder.tv_player.setTextColor(Color.BLACK);
        } else {
            switch (entity.getGender()) {
                case "female":
                    holder.tv_player.setTextColor(Color.rgb(242, 67, 67));
                    break;
                case "male":
                    holder.tv_player.setTextColor(Color.rgb(12, 73, 139));
                    break;
                default:
                    holder.tv_player.setTextColor(Color.BLACK);
                    break;
            }
        }

        // 球员标记图片
        if (!TextUtils.isEmpty(entity.getHot_mark())) {
            // The transparent colour is used in both branches so a recycled row never keeps
            // another player's mark.
            GlideImageLoader.create(holder.image_tag)
                    .loadImage(entity.getHot_mark(), R.color.transparent);
        } else {
            holder.image_tag.setImageResource(R.color.transparent);
        }

        //设置球手球座
        if (entity.getStart_tee() == null) {
            // No tee or an unknown colour clears the left drawable; the five known colours each
            // pick a matching tee icon.
            holder.tv_player.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            switch (entity.getStart_tee()) {
                case "black":
                    holder.tv_player.setCompoundDrawablesWithIntrinsicBounds(R.drawable.black_tee, 0, 0, 0);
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
                case "white":
                    holder.tv_player.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_tee, 0, 0, 0);
                    break;
                default:
                    holder.tv_player.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        // 上升下滑
        holder.tv_today.setText(entity.getToday());
        holder.tv_thru.setText(entity.getThru());
        holder.tv_score.setText(entity.getScore());
        // A positive trend gets the up arrow, a negative one the down arrow, and zero clears it,
        // matching the "-" text set above.
        if (entity.getTrend() == 0) {
            holder.tv_pos_ch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (entity.getTrend() > 0) {
            holder.tv_pos_ch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_pos_up, 0, 0, 0);
        } else if (entity.getTrend() < 0) {
            holder.tv_pos_ch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_pos_down, 0, 0, 0);
        }

        // Listeners are replaced on each bind so they capture this row's position and entity.
        holder.btn_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row at position 0 reacts, by collapsing the row the base adapter last
                // expanded.
                if (position == 0) {
                    collapseLastOpen();
                }

            }
        });

        holder.btn_scorecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the single score card screen, passing the player's uuid as the "uuid"
                // extra.
                Intent intent = new Intent(context, SingleScoreCardActivity.class);
                intent.putExtra("uuid", entity.getPlayer_uuid());
                context.startActivity(intent);
            }
        });

        return convertView;
    }


    /**
     * Dispatches on the entry. The null placeholder of section 0 becomes a hint; otherwise the
     * element string selects a scoreboard, promotion, sponsor or rule row. Anything else,
     * including null items in other sections, gets an empty View.
     */
    @Override
    public View getItemView(int section, int position, View convertView,
                            ViewGroup parent) {
        SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity entity = getItem(section, position);
        // 关注分组为空时显示提示
        if (section == 0 && position == 0 && entity == null) {
            // Login state is read once, when the hint is built, and chooses both its text and
            // whether taps reach onClickListener.
            final boolean islogin = MyInfoModel.getInstance().isLogin();
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            if (!islogin)
                textView.setText(parent.getContext().getString(R.string.if_login_attention_player));
            else
                textView.setText(parent.getContext().getString(R.string.click_a_player_attention));
            textView.setTextColor(parent.getResources().getColor(R.color.C5));
            textView.setBackgroundResource(R.color.ranking_list_attention_default);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For logged-in users the hint shows the follow prompt, and taps on it do
                    // nothing here.
                    if (!islogin && onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            });
            return textView;
        }
        else if (entity != null && entity.getElement().equals("scoreboard")) {
            return getScoreBoardItemView(section, position, convertView, parent, entity);
        } else if (entity != null && entity.getElement().equals("promotion")) {
            return getPromotionItemView(section, position, convertView, parent, entity);
        } else if (entity != null && entity.getElement().equals("sponsor")) {
            return getSponsorItemView(section, position, convertView, parent, entity);
        } else if (entity != null && entity.getElement().equals("rule")) {
            // Rule rows are the synthetic entries made by processRankingResult; their name holds
            // the graph description, rendered as HTML.
            TextView textView = new TextView(parent.getContext());
            textView.setBackgroundResource(R.drawable.bg_rule_ranking_list);
            textView.setPadding(20, 20, 20, 20);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.T2));
            textView.setText(Html.fromHtml(entity.getName()));
            return textView;
        }
        return new View(parent.getContext());
    }

    /**
     * Registers the listener used by the logged-out follow hint.
     */
    public void setOnLoginClick(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    /**
     * Builds a new centred title view on every call from the section's title, ignoring
     * convertView.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

        convertView = new TextView(parent.getContext());
        convertView.setPadding(10, 10, 10, 10);
        TextView header = (TextView) convertView;
        header.setGravity(Gravity.CENTER);
        header.setText(list.get(section).getTitle());
        header.setTextColor(parent.getResources().getColor(R.color.black));
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.T5));
        convertView.setBackgroundColor(parent.getResources().getColor(R.color.ranking_list_item1));
        // The header is made non-focusable so it does not take focus away from the list rows.
        convertView.setFocusable(false);
        convertView.setFocusableInTouchMode(false);
        return convertView;
    }

    /**
     * Turns a scoreboard entity into display sections and sets whiteBg on its scoreboard entries;
     * null input yields an empty list, so the adapter shows nothing.
     */
    private ArrayList<RankingSection> processRankingResult(SingleStrokeScoreboardEntity source) {

        ArrayList<RankingSection> processed_data = new ArrayList<>();

        if (source == null) return processed_data;

        // =========== 处理我的关注 ===========
        processed_data.clear();
        RankingSection section1 = new RankingSection();

        String myAttentionTitle = GolfMasterApplication.getContext().getString(R.string.My_attention);
        // When TournamentInfoActivity.mMatch is set, the match name in parentheses is put before
        // the title.
        section1.setTitle(TournamentInfoActivity.mMatch != null ? "(" + TournamentInfoActivity.mMatch.getName() + ")" + myAttentionTitle : myAttentionTitle);

        // Followed players may be empty; getCountForSection and getItem turn that case into the
        // hint row.
        section1.setRankingBeans(source.getFollowship());

        // =========== 处理在赛排行 ===========
        RankingSection section2 = new RankingSection();
        section2.setTitle(source.getScoreboard_title());

        // One flag runs through competing and then fell, so striping continues across both
        // sections. For example, competing entries scoreboard, promotion, scoreboard get true,
        // unchanged, false, and the first fell scoreboard then gets true.
        boolean whiteBgFlag = true;
        for (SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity entity : source.getCompeting()) {
            if ("scoreboard".equals(entity.getElement())) {
                entity.setWhiteBg(whiteBgFlag);
                whiteBgFlag = !whiteBgFlag;
            }
        }

        section2.setRankingBeans(source.getCompeting());

        // The followed section is always added first, which the section-0 checks in getItem,
        // getCountForSection and getItemView rely on.
        processed_data.add(section1);

        // The rule row ends the competing section only when there is no fell section; otherwise it
        // goes at the end of the fell section, so it appears once, after the last list.
        if (!StringUtil.isNullOrEmpty(source.getGraph_desc()) && (source.getFell() == null || source.getFell().size() == 0)) {
            SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity ruleEntity = new SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity();
            ruleEntity.setElement("rule");
            ruleEntity.setName(source.getGraph_desc());
            section2.getRankingBeans().add(ruleEntity);
        }

        // An empty competing section with no rule row is dropped, so the result can hold just the
        // followed section.
        if (section2.getRankingBeans().size() > 0) {
            processed_data.add(section2);
        }

        if (source.getFell() != null && source.getFell().size() > 0) {
            // =========== 处理fell排行 ===========
            RankingSection section3 = new RankingSection();
            // Title comes from the Other string resource.
            section3.setTitle(GolfMasterApplication.getContext().getString(R.string.Other));
            for (SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity entity : source.getFell()) {
                if ("scoreboard".equals(entity.getElement())) {
                    entity.setWhiteBg(whiteBgFlag);
                    whiteBgFlag = !whiteBgFlag;
                }
            }
            section3.setRankingBeans(source.getFell());

            if (!StringUtil.isNullOrEmpty(source.getGraph_desc())) {
                SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity ruleEntity = new SingleStrokeScoreboardEntity.SingleStrokeCompetingEntity();
                ruleEntity.setElement("rule");
                ruleEntity.setName(source.getGraph_desc());
                section3.getRankingBeans().add(ruleEntity);
            }

            processed_data.add(section3);
        }

        return processed_data;
    }

    public SingleStrokeScoreboardEntity getData() {
        return data;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Replaces the stored entity, rebuilds all sections and refreshes the list; null gives zero
     * sections.
     */
    public void setData(SingleStrokeScoreboardEntity data) {
        this.data = data;
        list = processRankingResult(data);
        this.notifyDataSetChanged();
    }

}
