/*
 * Renders match-play live scoring as a sectioned list: each MpLivescoringBean is one section, and
 * its tees entries are that section's rows. setData takes the section list from the entity and
 * refreshes. Section headers depend on each bean's element string: "round" gives a centred name
 * label, "sponsor" gives a full-width banner image, and any other value hands back the given
 * convertView. Rows come from getScoreBoardItemView, which reuses a tagged holder and colours the
 * home and visiting sides by the tee's result tag. getItem uses position -1 to mean the section
 * bean itself.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.adapter.SectionedBaseXListAdapter;
import cn.torsaza.golfmaster.tournament.bean.MatchPlayLiveScoringEntity;
import cn.master.util.utils.ScreenUtil;
import cn.master.util.utils.StringUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MatchPlayLiveScoringListAdapter extends SectionedBaseXListAdapter {
    private MatchPlayLiveScoringEntity data;
    private List<MatchPlayLiveScoringEntity.MpLivescoringBean> list = new ArrayList<>();

    @Override
    public Object getItem(int section, int position) {
        // An out-of-range section gives null instead of throwing. Position -1 gives the section
        // bean; any other position gives the tee at that index, or null past the end. For example,
        // a section with 3 tees at position 3 returns null.
        if (list.size() <= section){
            return null;
        }
        if (position==-1){
            return list.get(section);
        }
        else {
            if (list.get(section).getTees().size() <= position) {
                return null;
            }
            return list.get(section).getTees().get(position);
        }
    }

    @Override
    public long getItemId(int section, int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getSectionCount() {
        // A null list counts as zero sections.
        return list==null?0:list.size();
    }

    @Override
    public int getCountForSection(int section) {
        // A null or empty tees list counts as zero rows, so such a section shows only its header.
        return (list.get(section).getTees()==null||list.get(section).getTees().size()==0)?0:list.get(section).getTees().size();
    }

    /**
     * Builds a fresh ImageView on every call. Its height is one eighth of the screen width, so a
     * 1080 px wide screen gives a 135 px banner, and FIT_XY stretches the image to fill that box.
     */
    public View getSponsorItemView(int groupPOsition,View contentView , ViewGroup parent, MatchPlayLiveScoringEntity.MpLivescoringBean bean) {
        ImageView imageView = new ImageView(parent.getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(parent.getContext()) / 8);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Loads the bean's image URL, with bg_default as the placeholder.
        GlideImageLoader.create(imageView).loadImage(bean.getImage(), R.drawable.bg_default);
        return imageView;
    }

    public View getScoreBoardItemView(int groupPosition,int childPOsition,View contentView , ViewGroup parent, MatchPlayLiveScoringEntity.MpLivescoringBean.TeesBean teesBean) {
        Context context = parent.getContext();
        View convertView = contentView;
        RankingListItemView itemView;
        // A recycled view is reused only if it carries a RankingListItemView tag. Sponsor
        // ImageViews and the plain placeholder Views from getItemView have no such tag, so they
        // cause a fresh inflation.
        if (contentView != null && contentView.getTag() != null && contentView.getTag() instanceof RankingListItemView) {
            itemView = (RankingListItemView) contentView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.match_play_ranklist_item, null);
            itemView = new RankingListItemView();
            // setMinimumHeight takes pixels, so this is 60 px whatever the screen density.
            convertView.setMinimumHeight(60);
            itemView.iv_winer_flag = (ImageView) convertView.findViewById(R.id.iv_winer_flag);
            itemView.tv_matchs = (TextView) convertView.findViewById(R.id.tv_matchs);
            itemView.tv_status_str = (TextView) convertView.findViewById(R.id.tv_status_str);
            itemView.tv_visiting_player = (TextView) convertView.findViewById(R.id.tv_visiting_player);
            itemView.tv_visiting_player_2 = (TextView) convertView.findViewById(R.id.tv_visiting_player_2);
            itemView.tv_home_player_2 = (TextView) convertView.findViewById(R.id.tv_home_player_2);
            itemView.tv_home_player = (TextView) convertView.findViewById(R.id.tv_home_player);
            itemView.lv_center_view = (LinearLayout) convertView.findViewById(R.id.ly_center_view);
            itemView.ly_visiting = convertView.findViewById(R.id.ly_visting);
            itemView.ly_home = convertView.findViewById(R.id.ly_home);
            convertView.setTag(itemView);
        }
        // The image loads first and its visibility follows whether the URL is empty. For result
        // tags 0, 1 and -1, the switch below sets the flag's visibility again, so the tag decides
        // in those cases.
        GlideImageLoader.create(itemView.iv_winer_flag).loadImage(teesBean.getImage(),R.drawable.bg_default_match);
        if (StringUtil.isNullOrEmpty(teesBean.getImage())){
            itemView.iv_winer_flag.setVisibility(View.GONE);
        }else {
            itemView.iv_winer_flag.setVisibility(View.VISIBLE);
        }
        itemView.tv_matchs.setText(teesBean.getOrder_no());
        // Players index 0 holds the home names and index 1 the visiting names, each a list of
        // strings. The raw casts depend on the payload having at least two such lists.
        List<String> home = (List) teesBean.getPlayers().get(0);
        List<String> visting = (List) teesBean.getPlayers().get(1);
        // Two names fill both lines. One name hides the second line. An empty list changes neither
        // view, so a recycled row keeps the text from its last binding.
        if (home.size() > 1) {
            itemView.tv_home_player.setText(home.get(0));
            itemView.tv_home_player_2.setText(home.get(1));
            itemView.tv_home_player_2.setVisibility(View.VISIBLE);
        } else if (home.size() > 0) {
            itemView.tv_home_player.setText(home.get(0));
            itemView.tv_home_player_2.setVisibility(View.GONE);
        }
        if (visting.size() > 1) {
            itemView.tv_visiting_player.setText(visting.get(0));
            itemView.tv_visiting_player_2.setText(visting.get(1));
            itemView.tv_visiting_player_2.setVisibility(View.VISIBLE);
        } else if (visting.size() > 0) {
            itemView.tv_visiting_player.setText(visting.get(0));
            itemView.tv_visiting_player_2.setVisibility(View.GONE);
        }
        itemView.tv_status_str.setText(teesBean.getResult());
        // Every case sets the same views: text colours, tag background, side backgrounds, flag
        // visibility and centre background. This lets a recycled row be fully restyled. Tag 0
        // highlights neither side, hides the flag and clears the centre background with resource
        // 0. Any other tag value leaves the styles from the previous binding.
        switch (teesBean.getResult_tag()) {
            case 0:
                itemView.tv_home_player.setTextColor(parent.getResources().getColor(R.color.home_court_color));
                itemView.tv_home_player_2.setTextColor(parent.getResources().getColor(R.color.home_court_color));
                itemView.tv_visiting_player.setTextColor(parent.getResources().getColor(R.color.visiting_color));
                itemView.tv_visiting_player_2.setTextColor(parent.getResources().getColor(R.color.visiting_color));
                itemView.tv_status_str.setTextColor(parent.getResources().getColor(R.color.C1));
                itemView.tv_matchs.setTextColor(parent.getResources().getColor(R.color.C1));
                itemView.tv_matchs.setBackgroundResource(R.drawable.mp_matchs_tag_black_bg);
                itemView.ly_home.setBackgroundResource(R.color.t00c);
                itemView.ly_visiting.setBackgroundResource(R.color.t00c);
                itemView.iv_winer_flag.setVisibility(View.GONE);
                itemView.lv_center_view.setBackgroundResource(0);
                break;
            //客队赢
            case 1:
                itemView.tv_home_player.setTextColor(parent.getResources().getColor(R.color.home_court_color));
                itemView.tv_home_player_2.setTextColor(parent.getResources().getColor(R.color.home_court_color));
                itemView.tv_visiting_player.setTextColor(parent.getResources().getColor(R.color.C0));
                itemView.tv_visiting_player_2.setTextColor(parent.getResources().getColor(R.color.C0));
                itemView.tv_status_str.setTextColor(parent.getResources().getColor(R.color.C0));
                itemView.tv_matchs.setTextColor(parent.getResources().getColor(R.color.C0));
                itemView.tv_matchs.setBackgroundResource(R.drawable.mp_matchs_tag_white_bg);
                itemView.ly_home.setBackgroundResource(R.color.t00c);
                itemView.ly_visiting.setBackgroundResource(R.color.visiting_color);
                itemView.iv_winer_flag.setVisibility(View.VISIBLE);
                itemView.lv_center_view.setBackgroundResource(R.drawable.mp_visiting_arraw);
                break;
            //主队赢
            case -1:
                itemView.tv_home_player.setTextColor(parent.getResources().getColor(R.color.C0));
                itemView.tv_home_player_2.setTextColor(parent.getResources().getColor(R.color.C0));
                itemView.tv_visiting_player.setTextColor(parent.getResources().getColor(R.color.visiting_color));
                itemView.tv_visiting_player_2.setTextColor(parent.getResources().getColor(R.color.visiting_color));
                itemView.tv_status_str.setTextColor(parent.getResources().getColor(R.color.C0));
                itemView.tv_matchs.setTextColor(parent.getResources().getColor(R.color.C0));
                itemView.tv_matchs.setBackgroundResource(R.drawable.mp_matchs_tag_white_bg);
                itemView.ly_home.setBackgroundResource(R.color.home_court_color);
                itemView.ly_visiting.setBackgroundResource(R.color.t00c);
                itemView.iv_winer_flag.setVisibility(View.VISIBLE);
                itemView.lv_center_view.setBackgroundResource(R.drawable.mp_home_arraw);
                break;
        }
        if (childPOsition % 2 == 0) {
            convertView.setBackgroundResource(R.color.C12);
        } else {
            convertView.setBackgroundResource(R.color.C12);
        }
        return convertView;
    }


    /**
     * Anything that is not a tee, including the null from an out-of-range position, becomes an
     * empty placeholder View.
     */
    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        Object o=getItem(section,position);
        if (o instanceof MatchPlayLiveScoringEntity.MpLivescoringBean.TeesBean){
            return getScoreBoardItemView(section,position,convertView,parent,(MatchPlayLiveScoringEntity.MpLivescoringBean.TeesBean)o);
        }
        else return new View(parent.getContext());
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Unknown element values return the incoming convertView unchanged, which may be null.
        String type = list.get(section).getElement();
        switch (type) {
            case "round":
                return initSectionView(section, convertView, parent);
            case "sponsor":
                return getSponsorItemView(section,convertView,parent,list.get(section));
            default:
                return convertView;
        }
    }


    /**
     * Creates a new TextView on every call, with 10 px padding on each side. The text size is read
     * from the T5 dimension already in pixels and applied as COMPLEX_UNIT_PX, so it is not scaled
     * a second time.
     */
    View initSectionView(int section, View convertView, ViewGroup parent) {
        View view = new TextView(parent.getContext());
        view.setPadding(10, 10, 10, 10);
        TextView tv = (TextView) view;
        tv.setGravity(Gravity.CENTER);
        switch (section) {
            case 0:
            case 1:
            default:
                tv.setText(list.get(section).getName());
                break;
        }
        tv.setTextColor(parent.getResources().getColor(R.color.black));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.T5));
        view.setBackgroundColor(parent.getResources().getColor(R.color.ranking_list_item1));
        return view;
    }


    public MatchPlayLiveScoringEntity getData() {
        return data;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * The data argument must be non-null. The section list is replaced by the entity's list before
     * the refresh, so the counts and views use the new sections.
     */
    public void setData(MatchPlayLiveScoringEntity data) {
        this.data = data;
        list = data.getMp_livescoring();
        notifyDataSetChanged();
    }


    /**
     * Holds the row's child views and is stored as the row's tag, so getScoreBoardItemView can
     * skip findViewById on reuse.
     */
    public class RankingListItemView {
        public View ly_home;
        public View ly_visiting;
        public TextView tv_visiting_player_2;
        public TextView tv_home_player_2;
        public TextView tv_home_player;
        public TextView tv_visiting_player;
        public TextView tv_matchs;
        ImageView iv_winer_flag;
        public TextView tv_status_str;
        LinearLayout lv_center_view;
    }
}
