/*
 * Lists ranking entries with a name, a score, a round avatar and a place marker. Places 1 to 3 get
 * a badge image and hide the numeric label; any other place hides the badge and shows the number.
 * setDatas replaces the list and getDatas returns it, and rows reuse a holder kept in the view
 * tag.
 */
package cn.torsaza.golfmaster.member_event.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.bean.Rank;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.List;

public class BizBettingRankingAdapter extends BaseAdapter {
    /**
     * Null until setDatas is called, and then no rows are shown.
     */
    private List<Rank> datas;
    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Rank getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_biz_betting_ranking, null);
            itemView = new ItemView();
            itemView.tv_ranking = convertView.findViewById(R.id.tv_ranking);
            itemView.tv_name = convertView.findViewById(R.id.tv_name);
            itemView.tv_integral = convertView.findViewById(R.id.tv_integral);
            itemView.image_logo = convertView.findViewById(R.id.image_logo);
            itemView.image_rank = convertView.findViewById(R.id.image_rank);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        Rank rank = getItem(i);
        itemView.tv_name.setText(rank.getName());
        itemView.tv_integral.setText(rank.getScore());
        // loadCircleImage draws the avatar as a circle, with the round default user image given as
        // its default drawable.
        GlideImageLoader.create(itemView.image_logo).loadCircleImage(rank.getImage(), R.drawable.image_default_user_circle);

      // Each branch sets both the badge and the number visibility, since a recycled row may have
      // shown the other kind; a row reused from place 2 for place 7 must hide the badge it had.
      if(rank.getPosition() == 1) {
            itemView.image_rank.setVisibility(View.VISIBLE);
            itemView.image_rank.setImageResource(R.drawable.icon_betting_rank1);
          itemView.tv_ranking.setVisibility(View.GONE);
      }else if(rank.getPosition() == 2){
          itemView.image_rank.setVisibility(View.VISIBLE);
          itemView.image_rank.setImageResource(R.drawable.icon_betting_rank2);
          itemView.tv_ranking.setVisibility(View.GONE);
      }else if(rank.getPosition() == 3){
          itemView.image_rank.setVisibility(View.VISIBLE);
          itemView.image_rank.setImageResource(R.drawable.icon_betting_rank3);
          itemView.tv_ranking.setVisibility(View.GONE);
      }else {
          itemView.image_rank.setVisibility(View.GONE);
          itemView.tv_ranking.setVisibility(View.VISIBLE);
          // Joining with "" turns the place into text, so setText takes the text overload rather
          // than one that reads an int as a resource id.
          itemView.tv_ranking.setText(rank.getPosition()+"");
      }

        return convertView;
    }

    class ItemView {
        public TextView tv_ranking;
        public ImageView image_logo;
        public TextView tv_name;
        public TextView tv_integral;
        public ImageView image_rank;
    }

    public List<Rank> getDatas() {
        return datas;
    }

    public void setDatas(List<Rank> datas) {
        this.datas = datas;
    }
}
