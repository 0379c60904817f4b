/*
 * Shows a list of photo URLs, one image per row, loaded through GlideImageLoader with a default
 * drawable passed along. While no list has been set the count is 0, so no rows appear.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class CourseDetailsPhotographsAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<String> datas;
    private int height;

    public CourseDetailsPhotographsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (datas != null) {
            return datas.size();
        }
        return 0;
    }


    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_course_details, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The row's URL comes from getItem, which is only asked for positions below getCount.
        GlideImageLoader.create(holder.image).loadImage(getItem(position), R.drawable.bg_default_match);


        return convertView;
    }

    /**
     * Replaces the list by reference without refreshing the view, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setDatas(ArrayList<String> datas) {
        this.datas = datas;
    }


    /**
     * Holds the row's ImageView in the row tag, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        public ImageView image;
    }
}
