/*
 * Binds a list of score cards to rows showing the course name, creation time, an optional player
 * label, one circular avatar per player and a status badge. Data arrives through setDatas and is
 * extended by addDatas, and getCount treats a null list as empty. Each row stores its holder as a
 * tag keyed by the layout id. The avatar strip is rebuilt from scratch on every bind.
 */
package cn.torsaza.golfmaster.scoring.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.scoring.activity.ScoreCardListActivity;
import cn.torsaza.golfmaster.scoring.bean.ScorecardList;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.torsaza.golfmaster.view.RCRelativeLayout;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class ScoreCardListAdapter extends BaseAdapter {

    private ScoreCardListActivity activity;
    private ArrayList<ScorecardList> datas;

    public ScoreCardListAdapter(ScoreCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ScorecardList getItem(int position) {
        // Assumes the list was set; the list only asks for positions below getCount.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so a row's id changes when items are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_scorecard_list, null);

            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.layout_status = (RCRelativeLayout) convertView.findViewById(R.id.layout_status);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_playerLabel = (TextView) convertView.findViewById(R.id.tv_playerLabel);
            holder.head_logos = (LinearLayout) convertView.findViewById(R.id.layout_logos);

            // A keyed tag, read back with the same layout id in the else branch.
            convertView.setTag(R.layout.adapter_scorecard_list, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.adapter_scorecard_list);
        }

        ScorecardList bean = getItem(position);
        holder.name.setText(bean.getCourse_name());
        holder.time.setText(bean.getCreated_at());
        // The label is always set, so an empty label clears any text a recycled row showed for an
        // earlier card.
        holder.tv_playerLabel.setText(TextUtils.isEmpty(bean.getPlayer_label()) ? "" : bean.getPlayer_label());

        // Clears the avatars of whatever card this recycled row showed before; without this,
        // avatars would pile up across binds.
        holder.head_logos.removeAllViews();
        if (bean.getPlayers() != null) {
            for (int i1 = 0; i1 < bean.getPlayers().size(); i1++) {
                ImageView image = new ImageView(parent.getContext());
                // The placeholder is set first so the cell is not blank while the image loads.
                image.setImageResource(R.drawable.image_default_user_circle);
                GlideImageLoader.create(image).loadCircleImage(bean.getPlayers().get(i1).getImage(), R.drawable.image_default_user_circle);
                // Each avatar is 30dp square, converted to pixels for the screen density.
                image.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(parent.getContext(), 30), DensityUtils.dp2px(parent.getContext(), 30)));
                holder.head_logos.addView(image);
            }
        }

        // state_color must be a string Color.parseColor accepts, or the call throws
        // IllegalArgumentException.
        holder.layout_status.setStrokeColor(Color.parseColor(bean.getState_color()));

        // Only the in-progress state gets a filled badge with white text; any other state is
        // outlined, with its text in state_color on a transparent background. Both branches set
        // the text, colour and background, so a recycled badge is fully reset.
        if ("进行中".equals(bean.getState())) {
            holder.status.setText(bean.getState());
            holder.status.setTextColor(Color.parseColor("#ffffff"));
            holder.status.setBackgroundColor(Color.parseColor(bean.getState_color()));
        } else {
            holder.status.setText(bean.getState());
            holder.status.setTextColor(Color.parseColor(bean.getState_color()));
            holder.status.setBackgroundColor(Color.parseColor("#00000000"));
        }

        return convertView;
    }

    class ViewHolder {
        public TextView name;
        public TextView tv_playerLabel;
        public RCRelativeLayout layout_status;
        public TextView status;
        public LinearLayout head_logos;
        public TextView time;
    }

    public void setDatas(ArrayList<ScorecardList> datas) {
        this.datas = datas;
    }

    public void addDatas(ArrayList<ScorecardList> datas) {
        // Requires setDatas to have been called with a non-null list first; the new items are
        // appended to that same list.
        this.datas.addAll(datas);
    }

}
