/*
 * Fills a ListView with headline rows, each showing an image, title, summary and time taken from a
 * HeadlinesBean. getView reuses recycled rows through an ItemView stored as the row's tag, so
 * lookups, default images and sizing run only when a row is first inflated. Images load through
 * Volley's NetworkImageView with the shared image loader, showing bg_default while loading and on
 * error. The bean list is replaced by setNewsBeans or extended by addNewsBeans, and both refresh
 * the list.
 */
package cn.torsaza.golfmaster.headlines.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.beans.HeadlinesBean;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.master.volley.commons.VolleyHelper;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class NewMediaListAdapter extends BaseAdapter {
    private ArrayList<HeadlinesBean> newsBeans;
    private final Context context;

    public NewMediaListAdapter(Context context) {
        this.context = context;
        this.newsBeans = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return getNewsBeans().size();
    }

    @Override
    public Object getItem(int position) {
        return getNewsBeans().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when items are inserted before a row.
        return position;
    }

    public ArrayList<HeadlinesBean> getNewsBeans() {
        return newsBeans;
    }

    public void setNewsBeans(ArrayList<HeadlinesBean> newsBeans) {
        // Stores the given list itself; passing null makes getCount throw on the next layout.
        this.newsBeans = newsBeans;
        notifyDataSetChanged();
    }

    class ItemView {
        NetworkImageView iv;
        TextView tv_brief;
        TextView tv_time;
        TextView tv_title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            itemView = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_match_news, null);
            itemView.iv = (NetworkImageView) convertView.findViewById(R.id.iv_image);
            // The same placeholder covers both the loading state and a failed image load.
            itemView.iv.setDefaultImageResId(R.drawable.bg_default);
            itemView.iv.setErrorImageResId(R.drawable.bg_default);
            // Runs only for newly inflated rows; recycled rows keep the size set here.
            ScreenUtil.setViewWH(itemView.iv, 0.32285714f, 0.7256637f, ImageView.ScaleType.FIT_XY);
            itemView.tv_title = (TextView) convertView.findViewById(R.id.tv_match_news_title);
            itemView.tv_brief = (TextView) convertView.findViewById(R.id.tv_match_news_brief);
            itemView.tv_time = (TextView) convertView.findViewById(R.id.tv_match_news_time);
            itemView.tv_time.setVisibility(View.VISIBLE);
            convertView.setTag(itemView);
        } else {
            // A recycled row already carries its ItemView, so no findViewById calls repeat.
            itemView = (ItemView) convertView.getTag();
        }
        // setImageUrl on a reused view replaces the previous row's image request with this
        // position's URL.
        itemView.iv.setImageUrl(((HeadlinesBean) getItem(position)).getImage(), VolleyHelper.getImageLoader());
        itemView.tv_time.setText(((HeadlinesBean) getItem(position)).obtainTime());
        itemView.tv_title.setText(((HeadlinesBean) getItem(position)).getTitle());
        itemView.tv_brief.setText(((HeadlinesBean) getItem(position)).getSummary());
        return convertView;
    }

    public void addNewsBeans(ArrayList<HeadlinesBean> newsBeans) {
        // A null batch is ignored, and nothing is refreshed.
        if (newsBeans != null) {
            getNewsBeans().addAll(newsBeans);
            notifyDataSetChanged();
        }
    }
}
