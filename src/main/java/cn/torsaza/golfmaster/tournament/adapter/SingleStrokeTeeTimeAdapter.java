/*
 * Shows a round's tee-time groups: each outer row gives a starting hole and a start time, with the
 * group's players in a nested StillListView. Every getView call builds a fresh inner adapter over
 * that group's player list and a fresh click listener, so the nested list always follows the
 * entity now bound to the recycled row. Tapping a player logs an analytics event through
 * MobclickAgent and opens the single score card screen with the player's uuid. Groups arrive only
 * through setList, which swaps the list and refreshes.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.view.StillListView;
import cn.torsaza.golfmaster.tournament.activity.SingleScoreCardActivity;
import cn.torsaza.golfmaster.tournament.bean.SingleStrokeTeeTimesEntity;

import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单轮开球时间界面Adapter
 * 该界面显示本轮某一时刻起球选手
 */
public class SingleStrokeTeeTimeAdapter extends BaseAdapter {
    /**
     * 数据列表
     */
    private List<SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity.SingleStrokeTeeTimeEntity> list = new ArrayList<>();

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity.SingleStrokeTeeTimeEntity getItem(int position) {
        return list.get(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds one tee-time group, reusing convertView only when its tag is a TeeTimeViewHolder; the
     * three child views are looked up once per inflation.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity.SingleStrokeTeeTimeEntity entity = getItem(position);
        TeeTimeViewHolder holder = null;
        // A recycled view without this holder tag is replaced by a newly inflated item_teetime row
        // rather than cast.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof TeeTimeViewHolder)) {
            holder = new TeeTimeViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_teetime, null);
            holder.tvTee = (TextView) convertView.findViewById(R.id.tv_tee);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.list = (StillListView) convertView.findViewById(R.id.lv_player);
            convertView.setTag(holder);
        } else {
            holder = (TeeTimeViewHolder) convertView.getTag();
        }

        // 数据处理
        if (position % 2 == 0) {
            // Even positions get C12 and odd positions get C0, e.g. rows 0, 1, 2 are C12, C0, C12.
            convertView.setBackgroundResource(R.color.C12);
        } else {
            convertView.setBackgroundResource(R.color.C0);
        }
        holder.tvTee.setText(String.valueOf(entity.getStarted_hole()));
        holder.tvTime.setText(entity.getStarted_at_str());

        // Reset on each bind; the position passed to onItemClick is a row of the nested player
        // list, not of the outer list.
        holder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back from the nested list's adapter, so the player matches the
                // tapped inner row; the instanceof check skips anything that is not a player
                // entry.
                Object object = parent.getAdapter().getItem(position);
                if (object instanceof SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity.SingleStrokeTeeTimeEntity.PlayersEntity) {
                    SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity.SingleStrokeTeeTimeEntity.PlayersEntity player = (SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity.SingleStrokeTeeTimeEntity.PlayersEntity) object;
                    String uuid = player.getUuid();
                    Intent intent = new Intent(parent.getContext(), SingleScoreCardActivity.class);
                    intent.putExtra("uuid", uuid);
                    // Sends the "events" event with a single "event" entry and value 1 before the
                    // score card opens.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("event", "记分卡");
                    MobclickAgent.onEventValue(parent.getContext(), "events", map, 1);
                    parent.getContext().startActivity(intent);
                }
            }
        });

        // Anonymous adapter that reads entity.getPlayers() on each call, so its count and items
        // follow that list.
        holder.list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return entity.getPlayers().size();
            }

            @Override
            public Object getItem(int position) {
                return entity.getPlayers().get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // This position shadows the outer one and indexes the group's players.
                SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity.SingleStrokeTeeTimeEntity.PlayersEntity player = (SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity.SingleStrokeTeeTimeEntity.PlayersEntity) getItem(position);
                // A new player row is inflated on every call; convertView is never reused here.
                convertView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_teetime_player, null);

                // Flag image loaded from the player's image field with bg_default_match passed as
                // the placeholder.
                GlideImageLoader.create((ImageView) convertView.findViewById(R.id.iv_flag))
                        .loadImage(player.getImage(), R.drawable.bg_default_match);
                ((TextView) convertView.findViewById(R.id.tv_player_name)).setText(player.getName());
                // Name colour is red for female, blue for male, and black for null or any other
                // value, the same mapping the ranking list uses.
                if (player.getGender() == null) {
                    ((TextView) convertView.findViewById(R.id.tv_player_name)).setTextColor(Color.BLACK);
                } else {
                    switch (player.getGender()) {
                        case "female":
                            ((TextView) convertView.findViewById(R.id.tv_player_name)).setTextColor(Color.rgb(242, 67, 67));
                            break;
                        case "male":
                            ((TextView) convertView.findViewById(R.id.tv_player_name)).setTextColor(Color.rgb(12, 73, 139));
                            break;
                        default:
                            ((TextView) convertView.findViewById(R.id.tv_player_name)).setTextColor(Color.BLACK);
                            break;
                    }
                }

                // No tee or an unknown colour clears the left drawable; the five known colours
                // each pick a matching tee icon.
                if (player.getStart_tee() == null) {
                    ((TextView) convertView.findViewById(R.id.tv_player_name)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    switch (player.getStart_tee()) {
                        case "black":
                            ((TextView) convertView.findViewById(R.id.tv_player_name)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.black_tee, 0, 0, 0);
                            break;
                        case "blue":
                            ((TextView) convertView.findViewById(R.id.tv_player_name)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.blue_tee, 0, 0, 0);
                            break;
                        case "gold":
                            ((TextView) convertView.findViewById(R.id.tv_player_name)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.gold_tee, 0, 0, 0);
                            break;
                        case "red":
                            ((TextView) convertView.findViewById(R.id.tv_player_name)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_tee, 0, 0, 0);
                            break;
                        case "white":
                            ((TextView) convertView.findViewById(R.id.tv_player_name)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_tee, 0, 0, 0);
                            break;
                        default:
                            ((TextView) convertView.findViewById(R.id.tv_player_name)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
                return convertView;
            }
        });
        return convertView;
    }


    /**
     * 创建ViewHolder，使用ListView嵌套ListView实现
     */
    class TeeTimeViewHolder {
        /**
         * 球洞
         */
        TextView tvTee;
        /**
         * 起球时间
         */
        TextView tvTime;
        /**
         * 内嵌的列表控件
         */
        StillListView list;
    }

    /**
     * Replaces the group list, turning null into an empty list so getCount returns 0, then
     * refreshes the outer list.
     */
    public void setList(List<SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity.SingleStrokeTeeTimeEntity> list) {
        this.list = list == null ? new ArrayList<SingleStrokeTeeTimesEntity.SingleStrokeTeeTimeRoundEntity.SingleStrokeTeeTimeEntity>() : list;
        notifyDataSetChanged();
    }
}
