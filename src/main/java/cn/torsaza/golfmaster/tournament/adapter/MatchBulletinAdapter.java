/*
 * Lists tournament announcements, showing a time and a title per row. The list starts empty.
 * setBulletinBeans replaces it, and addBulletinBeans appends a further batch. Both refresh the
 * view.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.newmatch.bean.MatchBulletinBean;

import java.util.ArrayList;

public class MatchBulletinAdapter extends BaseAdapter {


	private final Activity context;
	private ArrayList<MatchBulletinBean> bulletinBeans;

	public MatchBulletinAdapter(Activity context) {
		super();
		this.context = context;
		// Starting with an empty list lets getCount and addBulletinBeans work before any data is
		// set.
		bulletinBeans = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return getBulletinBeans().size();
	}

	@Override
	public Object getItem(int position) {
		return getBulletinBeans().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView iv = null;
		if (convertView == null) {
			iv = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_match_bulletin, null);
			iv.iv = (ImageView) convertView.findViewById(R.id.iv_image);
			iv.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			iv.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(iv);
		} else {
			iv = (ItemView) convertView.getTag();
		}
		// Each bound row is given a white background.
		convertView.setBackgroundColor(Color.WHITE);
		// obtainTime supplies the time text shown for each announcement.
		iv.tv_time.setText(getBulletinBeans().get(position).obtainTime());
		iv.tv_title.setText(getBulletinBeans().get(position).getTitle());
		return convertView;
	}

	/** 设置公告数据 */
	public void setBulletinBeans(ArrayList<MatchBulletinBean> bulletinBeans) {
		this.bulletinBeans = bulletinBeans;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy; changes made through it appear on the next refresh.
	 */
	public ArrayList<MatchBulletinBean> getBulletinBeans() {
		return bulletinBeans;
	}

	public void addBulletinBeans(ArrayList<MatchBulletinBean> beans) {
		// A null batch is ignored; otherwise items append in order to the current list, which is
		// the very list passed to setBulletinBeans, so that caller's list grows too.
		if (beans == null) {
			return;
		}
		bulletinBeans.addAll(beans);
		notifyDataSetChanged();
	}

	class ItemView {
		ImageView iv;
		TextView tv_time;
		TextView tv_title;
	}

}
