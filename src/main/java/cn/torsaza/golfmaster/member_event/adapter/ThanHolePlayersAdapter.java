/*
 * Shows a list of players in a RecyclerView, each row with a circular avatar and a name. Tapping a
 * row opens PlayerDialog only when that player's remark is non-empty; otherwise the tap does
 * nothing. Neither the constructor nor setDatas notifies the RecyclerView, so the caller must
 * refresh it after changing the list.
 */
package cn.torsaza.golfmaster.member_event.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.bean.Player;
import cn.torsaza.golfmaster.member_event.view.PlayerDialog;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class ThanHolePlayersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Player> datas;

    public ThanHolePlayersAdapter(ArrayList<Player> datas) {
        this.datas = datas;
    }

    public Player getItem(int i) {
        return datas.get(i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; RecyclerView uses ids only when stable ids are turned on.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the holder sets its layout params itself.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_than_hole_player, null));
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView image;
        public View convertView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.convertView = itemView;
            // Without these params the row would get default layout params; they make it fill the
            // width and wrap its height.
            convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            image = (ImageView) convertView.findViewById(R.id.image);
            name = (TextView) convertView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        final Player bean = getItem(position);

        // onCreateViewHolder creates only ItemViewHolder instances, so this cast holds.
        ItemViewHolder holder = (ItemViewHolder) _holder;
        holder.name.setText(bean.getName());

        GlideImageLoader.create(holder.image).loadCircleImage(bean.getImage(), R.drawable.image_default_user_circle);
        // Set again on each bind so that the click captures the player at this position, even when
        // the holder is recycled.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.getRemark())) {
                    new PlayerDialog(v.getContext(), bean).show();
                }
            }
        });
    }


    /**
     * Replaces the list without notifying the view.
     */
    public void setDatas(ArrayList<Player> datas) {
        this.datas = datas;
    }
}
