/*
 * Binds article rows for a list. setHeadlinesBeans replaces the list, addHeadlinesBeans appends a
 * page, and getView fills a cached ViewHolder for each row. Subclasses turn off the channel label
 * by overriding showChannel, which getView checks on every bind.
 */
package cn.torsaza.golfmaster.headlines.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.beans.HeadlinesBean;

/**
 * 头条文章列表：图片、标题、摘要、频道和发布时间
 */
public class HeadlinesAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<HeadlinesBean> headlinesBeans = new ArrayList<>();

    public HeadlinesAdapter(Context context) {
        this.context = context;
    }

    public void setHeadlinesBeans(ArrayList<HeadlinesBean> headlinesBeans) {
        // The given list is kept as is, not copied, so later appends go into the caller's list.
        // null becomes an empty list, so getCount never meets null.
        this.headlinesBeans = headlinesBeans == null ? new ArrayList<HeadlinesBean>() : headlinesBeans;
        notifyDataSetChanged();
    }

    /**
     * 加载更多：接在已有的文章后面
     */
    public void addHeadlinesBeans(ArrayList<HeadlinesBean> beans) {
        // A null page is ignored, and no refresh is triggered.
        if (beans != null) {
            headlinesBeans.addAll(beans);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return headlinesBeans.size();
    }

    @Override
    public HeadlinesBean getItem(int position) {
        return headlinesBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 是否在每条文章下显示频道名
     */
    protected boolean showChannel() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent and false gives the row the list's layout params without
            // attaching it.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_headlines_item, parent, false);
            holder = new ViewHolder();
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
            holder.tv_channel = (TextView) convertView.findViewById(R.id.tv_channel);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HeadlinesBean bean = getItem(position);
        GlideImageLoader.create(holder.iv_image).loadImage(bean.getImage(), R.drawable.bg_default_headlines);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_summary.setText(bean.getSummary());
        // The channel shows only when the adapter allows it and the article has a channel.
        // Otherwise the view is hidden.
        boolean channel = showChannel() && bean.getChannel() != null;
        holder.tv_channel.setVisibility(channel ? View.VISIBLE : View.GONE);
        // The text is set to null when the label is hidden, so a recycled row does not keep an
        // earlier article's channel name.
        holder.tv_channel.setText(channel ? bean.getChannel().getName() : null);
        holder.tv_time.setText(bean.obtainTime());
        return convertView;
    }

    /**
     * Caches a row's views in the row tag, so findViewById runs only when the row is first
     * inflated.
     */
    static class ViewHolder {
        ImageView iv_image;
        TextView tv_title;
        TextView tv_summary;
        TextView tv_channel;
        TextView tv_time;
    }
}
