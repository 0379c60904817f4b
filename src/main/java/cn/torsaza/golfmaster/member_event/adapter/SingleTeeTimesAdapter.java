/*
 * Shows one event's tee times as an expandable list with a single header group and one child row
 * per tee time. setData stores a TeeTimes object and refreshes the list. The header binds the
 * event name, a time-zone notice when calculateTimeDifference() is non-zero, and the group and
 * round spinners. Moving either spinner to a new item passes a round uuid to the
 * SingleRankRoundListener so the caller can reload. Each child row shows its starting hole, its
 * start time and a nested player list, and tapping a player logs an analytics event and opens
 * SingleScoreCardActivity for that player. The adapter keeps no selection of its own: the spinners
 * start at the items whose isSelected flag is set, so the data handed to setData after a reload
 * decides what they show.
 */
package cn.torsaza.golfmaster.member_event.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.bean.Group;
import cn.torsaza.golfmaster.member_event.bean.Player;
import cn.torsaza.golfmaster.member_event.bean.Round;
import cn.torsaza.golfmaster.member_event.bean.TeeTime;
import cn.torsaza.golfmaster.member_event.bean.TeeTimes;
import cn.torsaza.golfmaster.member_event.listener.SingleRankRoundListener;
import cn.torsaza.golfmaster.shop.view.StillListView;
import cn.torsaza.golfmaster.tournament.activity.SingleScoreCardActivity;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.ExpandGroupExpandableListAdapter;
import cn.torsaza.golfmaster.view.RefreshExpandableListView.ExpandGroupExpandableListView;

import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleTeeTimesAdapter extends ExpandGroupExpandableListAdapter {

    /**
     * Handed to the base class through getExpandableListView.
     */
    private final ExpandGroupExpandableListView mList;
    private final Context context;
    /**
     * Null until setData is called; while it is null getGroupCount reports zero groups, so nothing
     * is drawn.
     */
    private TeeTimes data;

    /**
     * Holder stored as the header view's tag, so a recycled header reuses its looked-up views
     * instead of calling findViewById again.
     */
    class GroupView {
        public Spinner spinner_group;
        public Spinner spinner_round;
        public TextView tv_tournament_name;
        public TextView tv_local_time_zone;
        public TextView lb_time_zone_tips;
        public TextView tv_time_zone;
    }

    /**
     * Receives the uuid of the round to load whenever a spinner moves away from its starting item.
     */
    private SingleRankRoundListener mListener;

    public SingleTeeTimesAdapter(Context context, ExpandGroupExpandableListView lv, SingleRankRoundListener listener) {
        this.context = context;
        this.mList = lv;
        this.mListener = listener;
    }

    @Override
    public ExpandableListView getExpandableListView() {
        return mList;
    }


    @Override
    public int getGroupCount() {
        // There is at most one group: the whole TeeTimes object is the single header, and its tee
        // times are the children.
        return data == null ? 0 : 1;
    }

    @Override
    public int getChildrenCount(int i) {
        // The group index is not used because only one group exists; a null tee-time list yields
        // zero children.
        return data.getTee_times() == null ? 0 : data.getTee_times().size();
    }

    @Override
    public TeeTimes getGroup(int i) {
        return data;
    }

    @Override
    public TeeTime getChild(int i, int i1) {
        // The child index goes straight into the tee-time list of the one TeeTimes object.
        return getGroup(i).getTee_times().get(i1);
    }

    @Override
    public View getGroupView(int i, boolean isExpanded, View view, ViewGroup parent) {
        final GroupView groupHolder;
        if (view == null) {
            // Inflated without a parent, and the new holder is kept in the view's tag.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_single_teetimes_header, null);
            groupHolder = new GroupView();
            groupHolder.tv_tournament_name = (TextView) view.findViewById(R.id.tv_tournament_name);
            groupHolder.tv_local_time_zone = (TextView) view.findViewById(R.id.tv_local_time_zone);
            groupHolder.lb_time_zone_tips = (TextView) view.findViewById(R.id.lb_time_zone_tips);
            groupHolder.tv_time_zone = (TextView) view.findViewById(R.id.tv_time_zone);
            groupHolder.spinner_group = (Spinner) view.findViewById(R.id.spinner_group);
            groupHolder.spinner_round = (Spinner) view.findViewById(R.id.spinner_round);

            view.setTag(groupHolder);
        } else {
            groupHolder = (GroupView) view.getTag();
        }

        // This local shadows the field, but getGroup returns the field, so both names refer to the
        // same object below.
        TeeTimes data = getGroup(i);

        groupHolder.tv_tournament_name.setText(data.getName());
        // The sign of the difference picks the quick or slow string and its absolute value fills
        // the number. For example, -2 gives the slow string with 2, and 0 hides all three
        // time-zone views.
        if (this.data.calculateTimeDifference() != 0) {
            groupHolder.tv_time_zone.setText(String.format(context.getString(R.string.local_time), this.data.obtainTimeZone()));
            groupHolder.tv_local_time_zone.setText(String.format(context.getString(R.string.tip_time_zone),
                    this.data.calculateTimeDifference() > 0 ? context.getString(R.string.quick) : context.getString(R.string.slow),
                    Math.abs(this.data.calculateTimeDifference())));
            groupHolder.tv_local_time_zone.setVisibility(View.VISIBLE);
            groupHolder.tv_time_zone.setVisibility(View.VISIBLE);
            groupHolder.lb_time_zone_tips.setVisibility(View.VISIBLE);
        } else {
            groupHolder.tv_local_time_zone.setVisibility(View.GONE);
            groupHolder.tv_time_zone.setVisibility(View.GONE);
            groupHolder.lb_time_zone_tips.setVisibility(View.GONE);
        }

        // Starts as the index of the selected group, is used to pick that group's rounds, and is
        // later reused for the round index.
        int position = 0;

        List<Group> groups = data.getGroups();
        // The group spinner appears only for two or more groups. With exactly one group it is
        // hidden, but position stays 0, so that group's rounds still feed the round spinner.
        if (groups != null && groups.size() > 1) {
            groupHolder.spinner_group.setVisibility(View.VISIBLE);
            // Anonymous subclass so that the dropdown can highlight the row that matches the
            // spinner's current selection.
            ArrayAdapter<Group> arrayAdapter = new ArrayAdapter<Group>(context, R.layout.spinner_layout, R.id.tv_name, data.getGroups()) {
                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);

                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    // Reads the spinner's live selection each time a dropdown row is drawn, so the
                    // highlight follows the current choice and not the data's flag.
                    if (position == groupHolder.spinner_group.getSelectedItemPosition()) {
                        tv_name.setBackgroundColor(Color.parseColor("#ffaa50"));
                        tv_name.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        tv_name.setBackgroundColor(Color.parseColor("#ffffff"));
                        tv_name.setTextColor(Color.parseColor("#000000"));
                    }

                    return view;
                }
            };
            arrayAdapter.setDropDownViewResource(R.layout.spinner_down_item);
            groupHolder.spinner_group.setDropDownVerticalOffset(10);
            groupHolder.spinner_group.setAdapter(arrayAdapter);
            // The first group flagged as selected wins; if none is flagged, position stays 0.
            for (int j = 0; j < groups.size(); j++) {
                if (groups.get(j).isSelected()) {
                    position = j;
                    break;
                }
            }
            // Passing false sets the selection without animating it.
            groupHolder.spinner_group.setSelection(position, false);
            // Remembers the starting index so the listener can tell a real change from the
            // selection being reapplied.
            groupHolder.spinner_group.setTag(position);
            groupHolder.spinner_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                    // Spinners can report the starting selection through onItemSelected after
                    // layout, so an index equal to the stored tag is ignored and causes no reload.
                    if (i == (int) groupHolder.spinner_group.getTag()) {
                        return;
                    }
                    String roundId = null;

                    Object object = parent.getAdapter().getItem(i);
                    if (object instanceof Group) {
                        List<Round> rounds = ((Group) object).getRounds();
                        // Switching group refreshes with that group's last round; a group with no
                        // rounds sends no refresh.
                        if (rounds != null && !rounds.isEmpty()) {
                            // Uses the last round of the chosen group. For example, rounds [R1,
                            // R2, R3] send R3's uuid.
                            roundId = rounds.get(rounds.size() - 1).getUuid();
                            mListener.onRefresh(roundId);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            groupHolder.spinner_group.setVisibility(View.GONE);
        }


        // Runs whether or not the group spinner is shown; a null or empty groups list leaves no
        // rounds, so the round spinner is hidden.
        List<Round> rounds = (groups == null || groups.isEmpty()) ? null : groups.get(position).getRounds();
        // The round spinner appears only when the chosen group has two or more rounds.
        if (rounds != null && rounds.size() > 1) {
            groupHolder.spinner_round.setVisibility(View.VISIBLE);
            ArrayAdapter<Round> arrayAdapter = new ArrayAdapter<Round>(context, R.layout.spinner_layout, R.id.tv_name, rounds) {
                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);

                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    if (position == groupHolder.spinner_round.getSelectedItemPosition()) {
                        tv_name.setBackgroundColor(Color.parseColor("#ffaa50"));
                        tv_name.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        tv_name.setBackgroundColor(Color.parseColor("#ffffff"));
                        tv_name.setTextColor(Color.parseColor("#000000"));
                    }
                    return view;
                }
            };
            arrayAdapter.setDropDownViewResource(R.layout.spinner_down_item);
            groupHolder.spinner_round.setDropDownVerticalOffset(10);
            groupHolder.spinner_round.setAdapter(arrayAdapter);
            // Reset so that the same variable now holds an index into the rounds.
            position = 0;
            for (int j = 0; j < rounds.size(); j++) {
                if (rounds.get(j).isSelected()) {
                    position = j;
                    break;
                }
            }
            groupHolder.spinner_round.setSelection(position, false);
            // Stored for the same guard as the group spinner, so reapplying the starting round
            // sends no refresh.
            groupHolder.spinner_round.setTag(position);
            groupHolder.spinner_round.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                    if ((int) groupHolder.spinner_round.getTag() == i)
                        return;
                    String roundId = null;
                    Object object = parent.getAdapter().getItem(i);
                    if (object instanceof Round) {
                        // A round chosen directly sends its own uuid, with no need to look up the
                        // last round.
                        roundId = ((Round) object).getUuid();
                        mListener.onRefresh(roundId);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


        } else {
            groupHolder.spinner_round.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Holder for a tee-time row: the tee label, the time label and the nested player list.
     */
    class TeeTimeViewHolder {
        TextView tvTee;
        TextView tvTime;
        StillListView list;
    }

    @Override
    public View getChildView(int i, final int i1, boolean b, View view, ViewGroup parent) {
        // Final because the click listener and the inline player adapter both capture it.
        final TeeTime item = getChild(i, i1);
        TeeTimeViewHolder holder;
        if (view == null || view.getTag() == null || view.getTag() instanceof TeeTimeViewHolder) {
            holder = new TeeTimeViewHolder();

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_single_teetime, null);
            holder.tvTee = view.findViewById(R.id.tv_tee);
            holder.tvTime = view.findViewById(R.id.tv_time);
            holder.list = view.findViewById(R.id.lv_player);
            view.setTag(holder);
        }else{
            holder = (TeeTimeViewHolder) view.getTag();
        }
        // The starting hole is shown as its number through String.valueOf.
        holder.tvTee.setText(String.valueOf(item.getStarted_hole()));
        holder.tvTime.setText(item.getStarted_at_str());

        // The listener and the adapter below are set again on every bind, so a recycled row always
        // points at the current tee time's players.
        holder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getAdapter().getItem(position);
                if(object instanceof Player) {
                    String uuid = ((Player) object).getUuid();
                    Intent intent = new Intent(parent.getContext(), SingleScoreCardActivity.class);
                    intent.putExtra("uuid", uuid);
                    Map<String, String> map = new HashMap<>();
                    map.put("event", "记分卡");
                    // Records an analytics event under the id "events", with a fixed label and the
                    // value 1, before opening the score card.
                    MobclickAgent.onEventValue(parent.getContext(), "events", map, 1);
                    parent.getContext().startActivity(intent);
                }
            }
        });
        // Reads item.getPlayers() on every call, so the count and the items always come from the
        // tee time's current list.
        holder.list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return item.getPlayers().size();
            }

            @Override
            public Player getItem(int position) {
                return item.getPlayers().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final Player player = getItem(position);
                // A new row is inflated on every call and convertView is not used.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teetime_player, null);

                // Loads the player's image, with bg_default_match as the fallback drawable.
                GlideImageLoader.create((ImageView) v.findViewById(R.id.iv_flag)).loadImage(player.getImage(), R.drawable.bg_default_match);

                ((TextView) v.findViewById(R.id.tv_player_name)).setText(player.getName());

                // The name color follows the gender string: exactly "female" gives red, exactly
                // "male" gives blue, and null or any other value gives black.
                if (player.getGender() == null)
                    ((TextView) v.findViewById(R.id.tv_player_name)).setTextColor(Color.BLACK);
                else
                    switch (player.getGender()) {
                        case "female":
                            ((TextView) v.findViewById(R.id.tv_player_name)).setTextColor(Color.rgb(242, 67, 67));
                            break;
                        case "male":
                            ((TextView) v.findViewById(R.id.tv_player_name)).setTextColor(Color.rgb(12, 73, 139));
                            break;
                        default:
                            ((TextView) v.findViewById(R.id.tv_player_name)).setTextColor(Color.BLACK);
                    }

                // Five exact tee strings place the matching tee drawable left of the name; null or
                // any other value clears all compound drawables.
                if(player.getStart_tee() == null)
                    ((TextView) v.findViewById(R.id.tv_player_name)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                else
                    switch (player.getStart_tee()) {
                        case "black":
                            ((TextView) v.findViewById(R.id.tv_player_name)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.black_tee, 0, 0, 0);
                            break;
                        case "red":
                            ((TextView) v.findViewById(R.id.tv_player_name)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_tee, 0, 0, 0);
                            break;
                        case "gold":
                            ((TextView) v.findViewById(R.id.tv_player_name)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.gold_tee, 0, 0, 0);
                            break;
                        case "blue":
                            ((TextView) v.findViewById(R.id.tv_player_name)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_tee, 0, 0, 0);
                            break;
                        case "white":
                            ((TextView) v.findViewById(R.id.tv_player_name)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_tee, 0, 0, 0);
                            break;
                        default:
                            ((TextView) v.findViewById(R.id.tv_player_name)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                return v;
            }
        });

        return view;
    }


    /**
     * Replaces the data and notifies the list; passing null makes getGroupCount return 0, which
     * empties the list.
     */
    public void setData(TeeTimes data) {
        this.data = data;
        notifyDataSetChanged();
    }

}
