/*
 * Lists match news as rows of cover image, title and summary. The list starts empty; setNewsBeans
 * replaces it and addNewsBeans appends a further batch, each followed by a refresh.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.beans.NewsBean;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class MatchNewsAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<NewsBean> newsBeans;

	public MatchNewsAdapter(Context context) {
		super();
		this.context = context;
		newsBeans = new ArrayList<>();
	}

	@Override
	public int getCount() {
		// Guards against a null list having been passed to setNewsBeans.
		if (getNewsBeans() == null) {
			return 0;
		}
		return getNewsBeans().size();
	}

	@Override
	public NewsBean getItem(int position) {
		return getNewsBeans().get(position);
	}

	public ArrayList<NewsBean> getNewsBeans() {
		// Returns the live list, so additions through it or addNewsBeans share one backing list.
		return newsBeans;
	}

	public void setNewsBeans(ArrayList<NewsBean> newsBeans) {
		this.newsBeans = newsBeans;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView i = null;
		if (convertView == null) {
			i = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_match_news, null);
			i.iv = (ImageView) convertView.findViewById(R.id.iv_image);
			i.tv_title = (TextView) convertView.findViewById(R.id.tv_match_news_title);
			i.tv_brief = (TextView) convertView.findViewById(R.id.tv_match_news_brief);
			convertView.setTag(i);
		} else {
			i = (ItemView) convertView.getTag();
		}
		// Loads the cover image, showing the default match placeholder while it loads or if it
		// fails.
		GlideImageLoader.create(i.iv).loadImage(getItem(position).getImage(), R.drawable.bg_default_match);
		i.tv_title.setText(getItem(position).getTitle());
		i.tv_brief.setText(getItem(position).getSummary());
		return convertView;
	}

	/** 追加新闻的数据 */
	public void addNewsBeans(ArrayList<NewsBean> newsBeans) {
		// A null batch is ignored; otherwise the new items are appended after the existing ones in
		// order.
		if (newsBeans == null) {
			return;
		}
		getNewsBeans().addAll(newsBeans);
		notifyDataSetChanged();
	}

	class ItemView {
		ImageView iv;
		TextView tv_title;
		TextView tv_brief;
	}

}
