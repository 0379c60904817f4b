/*
 * Drives an expandable list used to pick one player from groups of scorecards, with a layout that
 * depends on the game type. For "gang_fights" there is one group, and each child is a scorecard
 * drawn by getMulitiPlayerView. For any other type there are two groups: group 0 has a label
 * header and one child summarising already-chosen scorecards through getChoosedView, and group 1
 * has a search header and one child per scorecard through getPlayerView. Tapping a player slot
 * calls setChooseBean, which validates the pick, stores it, records a row index and relabels the
 * confirm button. notifyDataSetChanged then redraws the tick icons. setChoosePlayerBean must
 * supply the data before any group is counted or a player is chosen.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.bean.ChoosePlayerBean;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.ExpandGroupExpandableListAdapter;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.ExpandGroupExpandableListView;
import cn.master.util.utils.ToastUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

public class ChoosePlayerAdapter extends ExpandGroupExpandableListAdapter {

    /**
     * Data for every group and child; while it is null getGroupCount returns 0, and the other
     * overrides read it directly.
     */
    private ChoosePlayerBean choosePlayerBean;
    private final ExpandGroupExpandableListView mList;
    /**
     * The player currently picked; tick icons are drawn by comparing each player's uuid with this
     * one.
     */
    private ChoosePlayerBean.PlayersBean.PlayerBean chooseBean;
    private Context context;
    private Button btn_enter;
    /**
     * Rebuilt as a new TextView every time the first group header is drawn.
     */
    private TextView choosePlayerSection;

    public ChoosePlayerAdapter(Context context, ExpandGroupExpandableListView mList, Button btn_enter) {
        this.context = context;
        this.btn_enter = btn_enter;
        this.mList = mList;
        // Passing null disables the confirm button and gives it the plain label. That branch does
        // not read choosePlayerBean, so it works before any data has been set.
        setChooseBean(null);
    }

    @SuppressLint("DefaultLocale")
    View getMulitiPlayerView(final int groupPosition, View convertView, ViewGroup parent) {
        PlayerView holder = null;
        if ((convertView != null) && (convertView.getTag() != null) && (convertView.getTag() instanceof PlayerView)) {
            holder = ((PlayerView) convertView.getTag());
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_choose_muliti_players_item, null);
            holder = new PlayerView();
            holder.ly_players = ((LinearLayout) convertView.findViewById(R.id.ly_players));
            holder.tv_hole = ((TextView) convertView.findViewById(R.id.tv_hole));
            holder.tv_time = ((TextView) convertView.findViewById(R.id.tv_time));
            convertView.setTag(holder);
        }

        holder.tv_time.setText(this.choosePlayerBean.getScorecards().get(groupPosition).getStarted_at());
        // The format puts the starting hole number before a hash sign, so a scorecard starting on
        // hole 10 shows "10#".
        holder.tv_hole.setText(String.format("%1$d#", (this.choosePlayerBean.getScorecards().get(groupPosition)
                .getStarted_hole())));

        for (int i = 0; i < holder.ly_players.getChildCount(); i++) {
            if (this.choosePlayerBean.getScorecards().get(groupPosition).getScorecards().size() > i) {
                View view_player = holder.ly_players.getChildAt(i);
                view_player.setVisibility(View.VISIBLE);

                // Loads the player's picture with a default drawable, then sets the nickname and
                // the choose-count text. The text uses the choose_number format when the count is
                // above zero and the no_choosed string otherwise.
                GlideImageLoader.create((ImageView) view_player
                        .findViewById(R.id.iv_image)).loadImage(this.choosePlayerBean.getScorecards().get(groupPosition)
                        .getScorecards().get(i).getImage(), R.drawable.gambling_default_player_image);

                ((TextView) view_player.findViewById(R.id.tv_name)).setText(this.choosePlayerBean.getScorecards()
                        .get(groupPosition).getScorecards().get(i).getPlayer_nickname());

                ((TextView) view_player.findViewById(R.id.tag_number)).setText(this.choosePlayerBean.getScorecards().get(groupPosition).getScorecards()
                        .get(i).getChoose_count() > 0 ? String.format(
                        parent.getContext().getString(R.string.choose_number),
                        this.choosePlayerBean.getScorecards().get(groupPosition).getScorecards().get(i).getChoose_count()) : parent.getContext().getString(
                        R.string.no_choosed));
                // In this layout the tick is always shown, even for players already chosen
                // elsewhere. That matches setChooseBean, which lets such players be picked again
                // in "gang_fights".
                view_player.findViewById(R.id.tag_choose).setVisibility(View.VISIBLE);

                // Only the slot whose player uuid equals chooseBean's gets the true icon; with no
                // pick, every slot gets the false icon.
                if((chooseBean == null) || (!this.choosePlayerBean.getScorecards().get(groupPosition).getScorecards()
                        .get(i).getUuid().equals(chooseBean.getUuid()))){
                    ((ImageView) view_player.findViewById(R.id.tag_choose)).setImageResource(R.drawable.icon_gambling_choose_false);
                }else{
                    ((ImageView) view_player.findViewById(R.id.tag_choose)).setImageResource(R.drawable.icon_gambling_choose_true);
                }

                // The player bean is stored on the slot view so that the listener reads it from v
                // instead of capturing the loop index.
                view_player.setTag(this.choosePlayerBean.getScorecards().get(groupPosition).getScorecards().get(i));
                view_player.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setChooseBean((ChoosePlayerBean.PlayersBean.PlayerBean) v.getTag());
                        // setChooseBean may return early after a toast and leave chooseBean
                        // unchanged. Redrawing either way moves the tick to the current pick.
                        notifyDataSetChanged();
                    }
                });


                // A player marked not visible gets the fixed label on tag_choice. A tap still
                // reaches setChooseBean, which rejects the player with a toast.
                if (!this.choosePlayerBean.getScorecards().get(groupPosition).getScorecards().get(i).isVisible()) {
                    view_player.findViewById(R.id.tag_choice).setVisibility(View.VISIBLE);
                    ((TextView) view_player.findViewById(R.id.tag_choice)).setText("不可选");
                }else{
                    view_player.findViewById(R.id.tag_choice).setVisibility(View.GONE);
                }
            } else {
                holder.ly_players.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }

        // Rows alternate background by index: even indexes use C0 and odd indexes use C12.
        convertView.setBackgroundResource(groupPosition % 2 == 0 ? R.color.C0 : R.color.C12);

        return convertView;
    }

    public ChoosePlayerBean.PlayersBean.PlayerBean getChooseBean(){
        return chooseBean;
    }

    /**
     * For a non-null bean, every scorecard and player is scanned for a matching uuid. A player
     * that is not visible is rejected with a toast. A player with choose_count above zero is
     * rejected unless the type is "gang_fights". Otherwise selection records a row offset and bean
     * is replaced by the list's own instance. The break leaves only the inner loop, so later
     * groups are still scanned. If no uuid matches, the passed bean is kept and selection is not
     * changed. This path requires choosePlayerBean to be set.
     */
    public void setChooseBean(ChoosePlayerBean.PlayersBean.PlayerBean bean){
        if(bean == null){
            btn_enter.setEnabled(false);
            btn_enter.setText(R.string.ok);
        }else{
            for(int i = 0 ; i < choosePlayerBean.getScorecards().size() ; i++){
                ChoosePlayerBean.PlayersBean playersBean = choosePlayerBean.getScorecards().get(i);
                for(int j = 0 ; j < playersBean.getScorecards().size() ; j++){
                    ChoosePlayerBean.PlayersBean.PlayerBean player = playersBean.getScorecards().get(j);
                    if(player.getUuid().equals(bean.getUuid())){
                        if(!player.isVisible()){
                            ToastUtil.show(context,"不能选择该球员");
                            return;
                        }else if(player.getChoose_count() > 0 && !choosePlayerBean.getGame_type().equals("gang_fights")) {
                            ToastUtil.show(context,R.string.gambling_player_selected);
                            return;
                        }else if(choosePlayerBean.getGame_type().equals("gang_fights")){
                            // The offset i + 1 counts the single header that comes before
                            // scorecard i when the group is expanded. With i = 2 it gives 3.
                            setSelection(i + 1);
                        }else{
                            // The offset i + 3 counts the rows before scorecard i in the two-group
                            // layout: the first header, the chosen-summary child and the search
                            // header. With i = 2 it gives 5.
                            setSelection(i + 3);
                        }
                        bean = player;
                        break;
                    }
                }
            }

            chooseBean = bean;
            // The label is the ok string, a line break and the picked nickname. The span covers
            // the second line from the index where it starts to its end and sets it to 15dp
            // because the size flag is true. If the ok string were two characters long, the span
            // would start at index 3.
            String normalStr=context.getString(R.string.ok);
            String redStr="已选择："+bean.getPlayer_nickname();
            SpannableString spannableString = new SpannableString(normalStr+"\n"+redStr);
            spannableString.setSpan(
                    new AbsoluteSizeSpan(15, true),
                    (normalStr+"\n"+redStr).indexOf(redStr), (normalStr+"\n"+redStr).indexOf(redStr) + redStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            btn_enter.setEnabled(true);
            btn_enter.setText(spannableString);
        }
    }

    /**
     * Written only by setChooseBean and exposed through getSelection; nothing in this adapter
     * reads it.
     */
    private int selection;

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    @Override
    public ExpandableListView getExpandableListView() {
        return this.mList;
    }

    /**
     * The switch breaks out to return 1 only when the type equals "gang_fights". Any other type
     * falls into default and returns 2.
     */
    @Override
    public int getGroupCount() {
        if(choosePlayerBean == null) return 0;
        else{
            String game_type = choosePlayerBean.getGame_type();
            String x;
            switch ((x = game_type).hashCode()) {
                case 1313792015:
                    if (x.equals("gang_fights")) {
                        break;
                    }
                default:
                    return 2;
            }
            return 1;
        }
    }

    /**
     * With "gang_fights" each group has one child per scorecard. Otherwise group 1 has one child
     * per scorecard and group 0 has exactly one child, the chosen-summary row.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        String game_type = choosePlayerBean.getGame_type();
        String x;
        switch ((x = game_type).hashCode()) {
            case 1313792015:
                if (x.equals("gang_fights")) {
                    break;
                }
            default:
                if(groupPosition == 1){
                    return choosePlayerBean.getScorecards().size();
                }else{
                    return 1;
                }
        }
        return choosePlayerBean.getScorecards().size();
    }

    /**
     * Matches getChildrenCount: group 0 in the two-group layout returns the whole chosen list as
     * its single child, and the other cases return the scorecard at childPosition.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String game_type = choosePlayerBean.getGame_type();
        String x;
        switch ((x = game_type).hashCode()) {
            case 1313792015:
                if (x.equals("gang_fights")) {
                    break;
                }
            default:
                if(groupPosition == 1){
                    return choosePlayerBean.getScorecards().get(childPosition);
                }else{
                    return choosePlayerBean.getChoosed_scorecards();
                }
        }
        return choosePlayerBean.getScorecards().get(childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Groups carry no data object, so null is returned for every position.
        return null;
    }

    /**
     * Group views are never reused. The first header in the two-group layout is built in code with
     * a fixed label, and every other header inflates the search layout anew.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String game_type = choosePlayerBean.getGame_type();
        String x;
        switch ((x = game_type).hashCode()) {
            case 1313792015:
                if (x.equals("gang_fights")) {
                    break;
                }
            default:
                if (groupPosition == 0) {
                    choosePlayerSection = new TextView(context);
                    choosePlayerSection.setGravity(Gravity.CENTER);
                    choosePlayerSection.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.T2));
                    choosePlayerSection.setTextColor(context.getResources().getColor(R.color.C1));
                    choosePlayerSection.setBackgroundResource(R.color.C9);
                    // The minimum height is 24dp.
                    choosePlayerSection.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F,
                            context.getResources().getDisplayMetrics()));
                    choosePlayerSection.setText("已被选的球员");

                    return choosePlayerSection;
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.include_choose_player_search, null);
                    return convertView;
                }
        }
        convertView = LayoutInflater.from(context).inflate(R.layout.include_choose_player_search, null);

        return convertView;
    }

    /**
     * Routes each child to a renderer: getMulitiPlayerView for "gang_fights", and otherwise
     * getPlayerView for group 1 and getChoosedView for group 0. The child index is what selects
     * the scorecard in both player views.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String game_type = choosePlayerBean.getGame_type();
        String x;
        switch((x=game_type).hashCode()){
            case 1313792015:
                if(x.equals("gang_fights")){
                    break;
                }
            default:
                if(groupPosition == 1){
                    return getPlayerView(childPosition,convertView,parent);
                }else{
                    return getChoosedView(convertView,parent);
                }
        }
        return getMulitiPlayerView(childPosition,convertView,parent);
    }

    @SuppressLint("DefaultLocale")
    View getPlayerView(final int groupPosition, View convertView, ViewGroup parent) {
        PlayerView holder = null;
        if ((convertView != null) && (convertView.getTag() != null) && (convertView.getTag() instanceof PlayerView)) {
            holder = ((PlayerView) convertView.getTag());
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gambling_choose_players_item, null);
            holder = new PlayerView();
            holder.ly_players = ((LinearLayout) convertView.findViewById(R.id.ly_players));
            holder.tv_hole = ((TextView) convertView.findViewById(R.id.tv_hole));
            holder.tv_time = ((TextView) convertView.findViewById(R.id.tv_time));
            convertView.setTag(holder);
        }
        holder.tv_time.setText(this.choosePlayerBean.getScorecards().get(groupPosition).getStarted_at());
        holder.tv_hole.setText(String.format("%1$d#", (this.choosePlayerBean.getScorecards().get(groupPosition).getStarted_hole())));

        for (int i = 0; i < holder.ly_players.getChildCount(); i++) {
            if (this.choosePlayerBean.getScorecards().get(groupPosition).getScorecards().size() > i) {
                View view_player = holder.ly_players.getChildAt(i);
                view_player.setVisibility(View.VISIBLE);

                GlideImageLoader.create((ImageView) view_player.findViewById(R.id.iv_image)).loadImage(this.choosePlayerBean.getScorecards().get(groupPosition).getScorecards().get(i).getImage(),R.drawable.gambling_default_player_image);

                ((TextView) view_player.findViewById(R.id.tv_name)).setText(this.choosePlayerBean.getScorecards()
                        .get(groupPosition).getScorecards().get(i).getPlayer_nickname());

                if((chooseBean == null) || (!this.choosePlayerBean.getScorecards().get(groupPosition).getScorecards()
                        .get(i).getUuid().equals(chooseBean.getUuid()))){
                    ((ImageView) view_player.findViewById(R.id.tag_choose)).setImageResource(R.drawable.icon_gambling_choose_false);
                }else{
                    ((ImageView) view_player.findViewById(R.id.tag_choose)).setImageResource(R.drawable.icon_gambling_choose_true);
                }

                // The bean on the tag is what the click listener passes to setChooseBean, so each
                // slot picks the player it currently displays.
                view_player.setTag(this.choosePlayerBean.getScorecards().get(groupPosition).getScorecards().get(i));
                view_player.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setChooseBean((ChoosePlayerBean.PlayersBean.PlayerBean) v.getTag());
                        notifyDataSetChanged();
                    }
                });

                (view_player.findViewById(R.id.tag_choose)).setVisibility((this.choosePlayerBean.getScorecards()
                        .get(groupPosition).getScorecards().get(i).getChoose_count() > 0 || (!this.choosePlayerBean.getScorecards()
                        .get(groupPosition).getScorecards().get(i).isVisible())) ? View.GONE : View.VISIBLE);

                (view_player.findViewById(R.id.tag_choice)).setVisibility((this.choosePlayerBean.getScorecards().get(groupPosition).getScorecards()
                        .get(i).getChoose_count() > 0 || (!this.choosePlayerBean.getScorecards().get(groupPosition).getScorecards()
                        .get(i).isVisible())) ? View.VISIBLE : View.GONE);

                // The tick and tag_choice use opposite conditions, so exactly one of them is
                // shown. When a player is both chosen and not visible, the chosen label wins
                // because it is tested first.
                if(this.choosePlayerBean.getScorecards().get(groupPosition).getScorecards()
                        .get(i).getChoose_count() > 0){
                    ((TextView)view_player.findViewById(R.id.tag_choice)).setText("已选择");
                }else if(!this.choosePlayerBean.getScorecards().get(groupPosition).getScorecards()
                        .get(i).isVisible()){
                    ((TextView)view_player.findViewById(R.id.tag_choice)).setText("不可选");
                }
            } else {
                holder.ly_players.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }

        // Same alternating backgrounds as the multi-player rows: even indexes use C0 and odd
        // indexes use C12.
        convertView.setBackgroundResource(groupPosition % 2 == 0 ? R.color.C0 : R.color.C12);

        return convertView;
    }


    /**
     * Row holder. getMulitiPlayerView and getPlayerView check that a recycled view's tag is an
     * instance of this class before reusing it.
     */
    class PlayerView {
        LinearLayout ly_players;
        TextView tv_hole;
        TextView tv_time;

        PlayerView() {}
    }

    /**
     * An empty or null chosen list inflates a fresh, untagged placeholder on every call. Otherwise
     * the tag used is the layout id as a String. A new layout is inflated when convertView is
     * null, untagged, tagged with a non-String, or carries that same tag; in any other case
     * convertView is cast and refilled.
     */
    private View getChoosedView(View convertView, ViewGroup parent) {
        if((choosePlayerBean.getChoosed_scorecards() == null) || (choosePlayerBean.getChoosed_scorecards().size() <= 0)){
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.no_choosed_player_layout, null);
        }else{
            if ((convertView == null)||(convertView.getTag() == null)||(!(convertView.getTag() instanceof String))
                    || (convertView.getTag().equals(String.valueOf(R.layout.choosed_player_layout)))) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choosed_player_layout, null);
                convertView.setTag(String.valueOf(R.layout.choosed_player_layout));
        }

            // The root is a LinearLayout of slots. Each slot is itself a LinearLayout whose
            // children must be, in order, the player image, the user image and the user nickname.
            LinearLayout holder = (LinearLayout)convertView;

            for (int i = 0; i < holder.getChildCount(); i++) {
                if (this.choosePlayerBean.getChoosed_scorecards().size() > i) {
                    holder.getChildAt(i).setVisibility(View.VISIBLE);
                    // Each image gets its own default drawable: the player picture falls back to
                    // the default player image, and the user picture falls back to the circular
                    // course logo.
                    GlideImageLoader.create((ImageView) ((LinearLayout)holder.getChildAt(i)).getChildAt(0)).loadImage(this.choosePlayerBean.getChoosed_scorecards()
                            .get(i).getImage(),R.drawable.gambling_default_player_image);

                    GlideImageLoader.create((ImageView) ((LinearLayout)holder.getChildAt(i)).getChildAt(1)).loadImage(this.choosePlayerBean.getChoosed_scorecards()
                            .get(i).getUser_image(),R.drawable.default_course_circle_logo);

                    ((TextView) ((LinearLayout)holder.getChildAt(i)).getChildAt(2)).setText(this.choosePlayerBean.getChoosed_scorecards()
                            .get(i).getUser_nickname());

                } else {
                    // As in the player rows, surplus slots are hidden but keep their space.
                    holder.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }
    }

    /**
     * Only stores the reference. The caller must notify the adapter for the list to redraw, and
     * this must happen before setChooseBean is called with a non-null bean.
     */
    public void setChoosePlayerBean(ChoosePlayerBean choosePlayerBean){
        this.choosePlayerBean = choosePlayerBean;
    }
}
