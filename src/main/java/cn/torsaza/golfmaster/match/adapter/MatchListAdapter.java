/*
 * Sectioned list adapter for matches: each MatchSection is one section with a date header, and its
 * matches are the rows. setItems replaces the sections and addItems appends to them; both refresh
 * the list. Row and header views are reused. Each bind sets the texts, the poster and fresh click
 * handlers, which open a screen chosen by match state or open the lottery.
 */
package cn.torsaza.golfmaster.match.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import cn.master.volley.image.ImageLoaderHelper;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.SectionedBaseXListAdapter;
import cn.torsaza.golfmaster.match.activity.LuckDrawActivity;
import cn.torsaza.golfmaster.match.activity.MatchDetailedActivity;
import cn.torsaza.golfmaster.match.activity.MatchFunctionUrlActivity;
import cn.torsaza.golfmaster.match.activity.MatchSignUpRulesActivity;
import cn.torsaza.golfmaster.match.beans.MatchBean;
import cn.torsaza.golfmaster.match.beans.MatchSection;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.view.MyNetworkImageView;

/**
 * 赛事列表：按日期分组，每行一场赛事。
 * 点击一行按赛事状态打开：正在报名的打开报名规则，进行中和已结束的打开赛事页（成绩、公告、新闻、出发表），
 * 其他打开赛事详情；可抽签的赛事另有抽奖按钮。
 */
public class MatchListAdapter extends SectionedBaseXListAdapter {

    private final Context context;
    /**
     * Never null, because setItems swaps null for an empty list.
     */
    private ArrayList<MatchSection> items = new ArrayList<>();

    public MatchListAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<MatchSection> getItems() {
        return items;
    }

    /**
     * 分组数
     */
    public int getItemCount() {
        // Returns the same value as getSectionCount.
        return items.size();
    }

    public void setItems(ArrayList<MatchSection> sections) {
        items = sections == null ? new ArrayList<MatchSection>() : sections;
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<MatchSection> sections) {
        // New sections go after the existing ones and are not merged with them.
        items.addAll(sections);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int section, int position) {
        // Looks up the section first, then the row inside it; position must be below
        // getCountForSection(section).
        return items.get(section).getMatches().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The row's position within its own section.
        return position;
    }

    @Override
    public int getSectionCount() {
        return items.size();
    }

    @Override
    public int getCountForSection(int section) {
        // A section whose matches are null yields zero rows rather than failing.
        return items.get(section).getMatches() == null ? 0 : items.get(section).getMatches().size();
    }

    static class ViewHolder {
        MyNetworkImageView image;
        TextView name;
        TextView course;
        TextView time;
        TextView status;
        TextView luckDraw;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout once and caches its views in a ViewHolder stored in the
        // tag; reused rows read them back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_match_list_item, parent, false);
            holder = new ViewHolder();
            holder.image = (MyNetworkImageView) convertView.findViewById(R.id.iv_image);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.course = (TextView) convertView.findViewById(R.id.tv_course);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.luckDraw = (TextView) convertView.findViewById(R.id.tv_luck_draw);
            // The same default poster shows while loading and on failure.
            holder.image.setDefaultImageResId(R.drawable.match_poster_default);
            holder.image.setErrorImageResId(R.drawable.match_poster_default);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MatchBean match = (MatchBean) getItem(section, position);
        // Set on every bind, so a reused row replaces the previous match's poster.
        holder.image.setImageUrl(match.getImage(), ImageLoaderHelper.getImageLoader());
        holder.name.setText(match.getName());
        holder.course.setText(match.getCourse());
        holder.time.setText(match.obtainTimeWithStarting());
        holder.status.setText(match.obtainStatus());
        // Only drawable matches show the lottery button.
        holder.luckDraw.setVisibility(match.isDrawable() ? View.VISIBLE : View.GONE);
        // Listeners are reset on every bind because the row is reused; each closure captures this
        // bind's match.
        holder.luckDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(LuckDrawActivity.class, "match_uuid", match.getUuid());
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // REGISTERING opens the sign-up rules, PROGRESSING and FINISHED open the match
                // function page, and any other state opens the details.
                switch (match.getState()) {
                    case MatchBean.MatchState.REGISTERING:
                        open(MatchSignUpRulesActivity.class, "match_uuid", match.getUuid());
                        break;
                    case MatchBean.MatchState.PROGRESSING:
                    case MatchBean.MatchState.FINISHED:
                        // This screen takes the id under the key "uuid"; the others take
                        // "match_uuid".
                        open(MatchFunctionUrlActivity.class, "uuid", match.getUuid());
                        break;
                    default:
                        open(MatchDetailedActivity.class, "match_uuid", match.getUuid());
                        break;
                }
            }
        });
        return convertView;
    }

    /**
     * Starts the given screen with the match uuid under the given extra key.
     */
    private void open(Class<?> screen, String key, String uuid) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(key, uuid);
        context.startActivity(intent);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Reuses the header only if it is a TextView; otherwise it inflates the section layout.
        TextView header = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.adapter_match_list_section, parent, false);
        // The section date goes through TimeUtil.secondTurnMs and utc2Local, formatted with the
        // match_section_month pattern.
        header.setText(TimeUtil.utc2Local(TimeUtil.secondTurnMs(items.get(section).getDate()),
                context.getString(R.string.match_section_month)));
        return header;
    }
}
