/*
 * Shows product reviews, one per row, with a round avatar, nickname, time, text, star level and a
 * horizontal strip of attached pictures. setComments replaces the list and addComments appends a
 * further batch to it; each one then redraws. The picture strip is a nested RecyclerView. Its
 * ShopOrderCommentImagesAdapter is created once per row view and refilled when the row is reused.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.bean.ShopOrderComment;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class EvaluationsAdapter extends BaseAdapter {
	private ArrayList<ShopOrderComment> comments;
	private Paint paint;

	@Override
	public int getCount() {
		if (comments == null) {
			return 0;
		}
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShopOrderComment comment = (ShopOrderComment) getItem(position);
		ViewHolder holder;
		// The horizontal LinearLayoutManager is set only when the row is first inflated; recycled
		// rows keep it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluations, null);
			  holder.iv_avatar = convertView.findViewById(R.id.iv_avatar);
			  holder.tv_user_name = convertView.findViewById(R.id.tv_name1);
			  holder.tv_send_time = convertView.findViewById(R.id.tv_time);
			  holder.tv_context = convertView.findViewById(R.id.tv_context);
			  holder.ratingBar = convertView.findViewById(R.id.rating);
			  holder.images =  convertView.findViewById(R.id.images);
			  holder.images.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		GlideImageLoader.create(holder.iv_avatar).loadCircleImage(comment.getImage(), R.drawable.image_default_user_circle);
		holder.tv_send_time.setText(comment.getCreated_at());
		holder.tv_user_name.setText(comment.getNickname());
		holder.tv_context.setText(comment.getComment());
		holder.ratingBar.setRating(comment.getLevel());
		// The strip is hidden when the pictures list is null or empty, but its adapter is still
		// refilled below so it matches this comment.
		holder.images.setVisibility(comment.getPictures() == null || comment.getPictures().size() == 0 ? View.GONE : View.VISIBLE);
		// A row that already has the images adapter only swaps its pictures; only a row without
		// one gets a new adapter.
		if (null != holder.images.getAdapter() && holder.images.getAdapter() instanceof ShopOrderCommentImagesAdapter) {
			((ShopOrderCommentImagesAdapter) (holder.images.getAdapter())).setPictures(comment.getPictures());
		} else {
			holder.images.setAdapter(new ShopOrderCommentImagesAdapter(comment.getPictures()));
		}
		return convertView;
	}

	/**
	 * Returns true when every string in a occurs somewhere in b, ignoring order and repeats. For
	 * example, {x, y} against {y, z, x} gives true, while {x, w} gives false when it reaches w. An
	 * empty a gives true. Elements of a must not be null, because equals is called on them.
	 */
	public boolean compar(String[] a, String[] b) {
		for (String a1 : a) {
			boolean flag = false;
			for (String b1 : b) {
				if (a1.equals(b1)) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 评价数据
	 *
	 * @param comments
	 */

	public void setComments(ArrayList<ShopOrderComment> comments) {
		// A null argument is ignored and the current list is kept.
		if (comments == null) {
			return;
		}
		if (null == this.comments) {
			this.comments = new ArrayList<>();
		}
		this.comments = comments;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list last passed to setComments, so setComments must first have been called
	 * with a non-null list. That caller's list grows too, because it was stored without copying.
	 */
	public void addComments(ArrayList<ShopOrderComment> comments) {
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	class ViewHolder {
		public ImageView iv_avatar;
		public TextView tv_user_name;
		public TextView tv_send_time;
		public TextView tv_context;
		public RatingBar ratingBar;
		public RecyclerView images;
	}
}
