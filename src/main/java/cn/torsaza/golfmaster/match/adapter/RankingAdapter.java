/*
 * Shows one group's ranking as sectioned list rows and opens a player's score card on tap. setData
 * stores the full sections, then filter rebuilds the visible sections from them with the current
 * keyword. Every row, count and header method reads only that filtered copy. A tap starts the
 * score card screen with the player's figures and, when the group is found in groupBeans, that
 * group's pars. setGroupBeans must be called before a tap for pars to be included.
 */
package cn.torsaza.golfmaster.match.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.SectionedBaseXListAdapter;
import cn.torsaza.golfmaster.match.activity.SingleScoreCardActivity;
import cn.torsaza.golfmaster.match.beans.MatchGroupBean;
import cn.torsaza.golfmaster.match.beans.RankingBean;
import cn.torsaza.golfmaster.match.beans.RankingSection;
import cn.torsaza.golfmaster.match.fragment.RankingListFragment;

/**
 * 一个分组的排名：关注、晋级（比赛中）、淘汰三段，空的一段不显示；可按选手姓名筛选。
 * 点击选手打开他的成绩卡（带上该分组每洞的标准杆）。
 */
public class RankingAdapter extends SectionedBaseXListAdapter {

    private final RankingListFragment fragment;
    /**
     * Groups of the match, searched by uuid when a score card is opened so that group's pars can
     * be attached. May be null, in which case no pars are sent.
     */
    private ArrayList<MatchGroupBean> groupBeans;
    private String groupUuid;
    /**
     * Unfiltered sections from the last setData. filter always starts from these, so both
     * narrowing and widening the keyword work.
     */
    private ArrayList<RankingSection> allSections = new ArrayList<>();
    /**
     * Sections currently shown, rebuilt by filter; every list callback indexes into this list.
     */
    private ArrayList<RankingSection> sections = new ArrayList<>();
    /**
     * Last keyword, kept so setData can apply it again to new data.
     */
    private String keyword;

    public RankingAdapter(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    public void setGroupBeans(ArrayList<MatchGroupBean> groupBeans) {
        this.groupBeans = groupBeans;
    }

    public void setData(String groupUuid, ArrayList<RankingSection> rankingSections) {
        this.groupUuid = groupUuid;
        this.allSections = rankingSections;
        // Applies the stored keyword again, so a refresh keeps the user's search; with no keyword
        // yet, everything is shown and the list is notified.
        filter(keyword);
    }

    /**
     * 只显示姓名含有 keyword 的选手；keyword 为空时显示全部
     */
    public void filter(String keyword) {
        this.keyword = keyword;
        // A new list is built rather than the old one cleared, so allSections is never changed
        // here.
        sections = new ArrayList<>();
        for (RankingSection section : allSections) {
            // Sections without a bean list are dropped entirely.
            if (section.getRankingBeans() == null) {
                continue;
            }
            ArrayList<RankingBean> beans = new ArrayList<>();
            for (RankingBean bean : section.getRankingBeans()) {
                // The match is a case-sensitive substring test on the name, and a null name never
                // matches a non-empty keyword. For example, keyword "Li" keeps "Li Ming" but not
                // "li ming".
                if (keyword == null || keyword.length() == 0 || (bean.getName() != null && bean.getName().contains(keyword))) {
                    beans.add(bean);
                }
            }
            // Sections left empty after filtering are not added, so no header appears without
            // rows.
            if (!beans.isEmpty()) {
                // Copies the title and proceede_to into a new section, so the header can still
                // show the round.
                RankingSection shown = new RankingSection(section.getTitle(), beans);
                shown.setProceede_to(section.getProceede_to());
                sections.add(shown);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int section, int position) {
        return sections.get(section).getRankingBeans().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is only the position within its section, so ids repeat across sections.
        return position;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getCountForSection(int section) {
        return sections.get(section).getRankingBeans().size();
    }

    static class ViewHolder {
        TextView position;
        TextView name;
        TextView today;
        TextView thru;
        TextView score;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // View recycling: on first use, inflate the row and cache its text views in a holder;
        // otherwise reuse the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_match_ranking_item, parent, false);
            holder = new ViewHolder();
            holder.position = (TextView) convertView.findViewById(R.id.tv_position);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.today = (TextView) convertView.findViewById(R.id.tv_today);
            holder.thru = (TextView) convertView.findViewById(R.id.tv_thru);
            holder.score = (TextView) convertView.findViewById(R.id.tv_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RankingBean bean = (RankingBean) getItem(section, position);
        holder.position.setText(bean.getPosition());
        holder.name.setText(bean.getName());
        holder.today.setText(bean.getToday());
        holder.thru.setText(bean.getThru());
        holder.score.setText(bean.getScore());
        // A new listener is set on every bind, so a recycled row opens the card of the player it
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScoreCard(bean);
            }
        });
        return convertView;
    }

    private void showScoreCard(RankingBean bean) {
        Intent intent = new Intent(fragment.getActivity(), SingleScoreCardActivity.class);
        intent.putExtra("golferId", bean.getCompetitor_uuid());
        intent.putExtra("golferName", bean.getName());
        intent.putExtra("intent_ranking", bean.getPosition());
        intent.putExtra("intent_today", bean.getToday());
        intent.putExtra("intent_thru", bean.getThru());
        intent.putExtra("intent_score", bean.getScore());
        // Pars are added only for a group whose uuid equals the current groupUuid; if several
        // match, the last one's pars are kept. With no match the extra is left out.
        if (groupBeans != null) {
            for (MatchGroupBean group : groupBeans) {
                if (group.getUuid() != null && group.getUuid().equals(groupUuid)) {
                    intent.putIntegerArrayListExtra("intent_pars", group.getPars());
                }
            }
        }
        // The intent uses fragment.getActivity() as its context, so the fragment must be attached
        // when a row is tapped.
        fragment.startActivity(intent);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // The old header is reused only if it is a TextView; otherwise the section layout is
        // inflated.
        TextView header = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_match_list_section, parent, false);
        RankingSection rankingSection = sections.get(section);
        Integer round = rankingSection.getProceede_to();
        // A positive proceede_to adds the round to the title through match_ranking_section_round;
        // null or 0 shows the title alone. For example, proceede_to 3 formats the title and 3.
        header.setText(round != null && round > 0
                ? parent.getContext().getString(R.string.match_ranking_section_round, rankingSection.getTitle(), round)
                : rankingSection.getTitle());
        return header;
    }
}
