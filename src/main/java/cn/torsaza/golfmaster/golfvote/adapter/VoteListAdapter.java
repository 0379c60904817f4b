/*
 * Builds the course voting list from two lists shown end to end: the top-ranked courses first,
 * then the rest. getItem maps a position to whichever list holds it. setVoteList replaces both
 * lists and addVoteBeans appends to the second, and each refreshes the view. getView reuses a
 * cached row holder and fills in the course's logo, name, ranking and counts. It makes the vote
 * button clickable only while the course is open and not yet voted on, and a tap passes the course
 * uuid to VoteAdapterCallback.
 */
package cn.torsaza.golfmaster.golfvote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.golfvote.bean.VoteCourseBean;
import cn.torsaza.golfmaster.golfvote.views.VoteListCellWrapper;

import com.sunfusheng.glideimageview.GlideImageView;

import java.util.ArrayList;

/**
 * 百佳评选的球场投票列表：排名前几的球场在前，其后为球场列表；点投票交给 VoteAdapterCallback
 */
public class VoteListAdapter extends BaseAdapter {

    public interface VoteAdapterCallback {
        /**
         * 给球场投票
         */
        void onCallThrow(String vote_uuid);
    }

    private final Context context;
    private final VoteAdapterCallback callback;
    private ArrayList<VoteCourseBean> topFive = new ArrayList<>();
    private ArrayList<VoteCourseBean> voteBeans = new ArrayList<>();

    public VoteListAdapter(Context context, VoteAdapterCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 设置排名前几的球场与球场列表，null 视为空
     */
    public void setVoteList(ArrayList<VoteCourseBean> topFive, ArrayList<VoteCourseBean> voteBeans) {
        // The lists passed in are kept as given, not copied. So addVoteBeans later appends into
        // the caller's own voteBeans list, and getVoteBeans returns that same list.
        this.topFive = topFive == null ? new ArrayList<VoteCourseBean>() : topFive;
        this.voteBeans = voteBeans == null ? new ArrayList<VoteCourseBean>() : voteBeans;
        notifyDataSetChanged();
    }

    public void addVoteBeans(ArrayList<VoteCourseBean> beans) {
        voteBeans.addAll(beans);
        notifyDataSetChanged();
    }

    public ArrayList<VoteCourseBean> getVoteBeans() {
        return voteBeans;
    }

    @Override
    public int getCount() {
        return topFive.size() + voteBeans.size();
    }

    @Override
    public VoteCourseBean getItem(int position) {
        // Positions below topFive.size() read topFive, and later positions are shifted down by
        // that size. With 5 top courses, position 7 reads voteBeans.get(2).
        return position < topFive.size() ? topFive.get(position) : voteBeans.get(position - topFive.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoteListCellWrapper cell;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_vote_list, null);
            cell = new VoteListCellWrapper();
            cell.image_logo = (GlideImageView) convertView.findViewById(R.id.image_logo);
            cell.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            cell.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            cell.tv_ranking = (TextView) convertView.findViewById(R.id.tv_ranking);
            cell.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            cell.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            cell.layout_voteThrow = (LinearLayout) convertView.findViewById(R.id.layout_voteThrow);
            convertView.setTag(cell);
        } else {
            cell = (VoteListCellWrapper) convertView.getTag();
        }
        final VoteCourseBean bean = getItem(position);
        cell.image_logo.loadImage(bean.getLogo(), R.drawable.default_course_circle_logo);
        cell.tv_name.setText(bean.getName());
        // A null ranking shows empty text rather than the word null.
        cell.tv_ranking.setText(bean.getRanking() == null ? "" : String.valueOf(bean.getRanking()));
        cell.tv_number.setText(bean.getVote_count() + "票");
        cell.tv_count.setText("剩余" + bean.getSurplus_votes() + "票");
        // 已投票或已结束的球场不能再投
        boolean canVote = bean.getVote_state() == 0 && bean.getIs_overdue() == 0;
        // An ended course shows the ended text whatever its vote_state. Only open courses choose
        // between the vote and already-voted strings.
        if (bean.getIs_overdue() != 0) {
            cell.tv_status.setText("已结束");
        } else {
            cell.tv_status.setText(bean.getVote_state() == 0 ? R.string.vote : R.string.Have_to_vote);
        }
        cell.layout_voteThrow.setBackgroundResource(canVote ? R.color.bg_vote_nor : R.color.C1);
        // The button is disabled as well as recolored, so the click listener below does not fire
        // for closed rows.
        cell.layout_voteThrow.setEnabled(canVote);
        // The listener is set again on every bind because rows are recycled. It must capture this
        // position's bean, not the one the row showed before.
        cell.layout_voteThrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCallThrow(bean.getUuid());
            }
        });
        return convertView;
    }
}
