/*
 * Binds news items to rows with their title, page view count and image, using a list given to the
 * constructor. Rows are inflated once and then reused with the holder kept in their tag.
 */
package cn.torsaza.golfmaster.member_event.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.beans.NewsBean;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.List;

public class EventDetailsNewsAdapter extends BaseAdapter {
    /**
     * No setter replaces it, and getCount treats null as an empty list.
     */
    private List<NewsBean> datas;

    public EventDetailsNewsAdapter(List<NewsBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public NewsBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        // A row is inflated only when there is no view to reuse; a reused view brings its holder
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_biz_event_details_news, null);
            itemView = new ItemView();
            itemView.image = convertView.findViewById(R.id.image_news);
            itemView.tv_title = convertView.findViewById(R.id.tv_title);
            itemView.tv_preview = convertView.findViewById(R.id.tv_preview);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        // getItem reads the list directly, so the position must be below getCount.
        NewsBean newsBean = getItem(position);
        itemView.tv_title.setText(newsBean.getTitle());
        // The count is joined with "" to make text, so setText does not take an int as a resource
        // id.
        itemView.tv_preview.setText(newsBean.getPageview()+"");
        // bg_default_center is the default drawable passed along with the news image.
        GlideImageLoader.create(itemView.image).loadImage(newsBean.getImage(), R.drawable.bg_default_center);

        return convertView;
    }

    class ItemView {
        public ImageView image;
        public TextView tv_title;
        public TextView tv_preview;
    }
}
