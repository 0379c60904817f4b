/*
 * Shows player search results, each with the player's image and nickname, and colours every place
 * the search keyword appears in the name. setDatas replaces the results and setKeywords replaces
 * the keyword; each one redraws the list. Every visible row is marked again with the current
 * keyword when it is bound.
 */
package cn.torsaza.golfmaster.gambling.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.bean.ChoosePlayerBean;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

/**
 * 球员搜索结果; the keyword is marked in each name.
 */
public class PleyerSearchAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ChoosePlayerBean.PlayersBean.PlayerBean> datas;
    private String keywords;

    public PleyerSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A list that has not been set yet shows no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ChoosePlayerBean.PlayersBean.PlayerBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gambling_search_player_item, null);
            holder = new ItemView();
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }
        ChoosePlayerBean.PlayersBean.PlayerBean bean = getItem(position);
        // gambling_default_player_image is passed as the default image for the player picture.
        GlideImageLoader.create(holder.iv_image).loadImage(bean.getImage(), R.drawable.gambling_default_player_image);
        // A null nickname becomes an empty name, so the span and indexOf below always have a
        // string to work on.
        String name = bean.getPlayer_nickname() == null ? "" : bean.getPlayer_nickname();
        SpannableString span = new SpannableString(name);
        // A null or empty keyword leaves the name unmarked. The match is case-sensitive, because
        // it uses plain indexOf.
        if (!TextUtils.isEmpty(keywords)) {
            int start = name.indexOf(keywords);
            // For the name "Tiger Lee Tiger" and the keyword "Tiger", spans cover 0 to 5 and 10 to
            // 15, and then indexOf returns -1 and the loop ends.
            while (start >= 0) {
                span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.C52)),
                        start, start + keywords.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search starts again after the end of the last match, so matches never
                // overlap. The name "aaa" with the keyword "aa" marks only 0 to 2.
                start = name.indexOf(keywords, start + keywords.length());
            }
        }
        holder.tv_name.setText(span);
        return convertView;
    }

    public void setDatas(ArrayList<ChoosePlayerBean.PlayersBean.PlayerBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
        notifyDataSetChanged();
    }

    class ItemView {
        ImageView iv_image;
        TextView tv_name;
    }
}
