/*
 * Shows an order's pictures in a row; tapping any picture or the trailing blank area opens
 * ShopOrderDetailsActivity for the order uuid. With fewer than five pictures, an extra item of
 * view type 1 is appended after the last picture. It is a spacer stretched over the remaining
 * screen width, so taps to the right of the pictures also open the order. With five or more
 * pictures no spacer is added. setPictures swaps the pictures and the uuid together.
 */
package cn.torsaza.golfmaster.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.ShopOrderDetailsActivity;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.base.DensityUtils;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class OrderListImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private ArrayList<String> pictures;
	private String uuid;

	public OrderListImagesAdapter(ArrayList<String> pictures, String uuid) {
		// Null is replaced with an empty list here and in setPictures, so getItemCount never
		// sees null.
		this.pictures = (null == pictures ? new ArrayList<String>() : pictures);
		this.uuid = uuid;
	}

	public void setPictures(ArrayList<String> pictures, String uuid) {
		this.pictures = (null == pictures ? new ArrayList<String>() : pictures);
		this.uuid = uuid;
		notifyDataSetChanged();
	}

	public ArrayList<String> getPictures() {
		return pictures;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Context is stored before any holder is built because the EmptyViewHolder constructor
		// reads it for dp2px and for its click handler.
		context = parent.getContext();
		if (viewType == 1) {
			View view = new View(context);
			return new EmptyViewHolder(view);
		}
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_orderlist_images, null);
		return new ImageViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ImageViewHolder) {
			ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
			GlideImageLoader.create(imageViewHolder.imageView).loadImage(pictures.get(position), R.drawable.bg_default_match);
			imageViewHolder.imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//订单详情
					Intent intent = new Intent(context, ShopOrderDetailsActivity.class);
					intent.putExtra("uuid", uuid);
					context.startActivity(intent);

				}
			});
		} else if (holder instanceof EmptyViewHolder) {
			// Recomputed on bind so a reused spacer follows the current picture count. With 2
			// pictures, the width is the screen width minus dp2px(2*68+60), that is dp2px(196).
			int width = ScreenUtil.getScreenWidth() - DensityUtils.dp2px(context, pictures.size() * 68 + 60);
			holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override

	public int getItemCount() {
		// For example, 3 pictures give 4 items, index 3 being the spacer, while 5 pictures give
		// exactly 5 items.
		if (pictures.size() < 5) {
			return pictures.size() + 1;
		}
		return pictures.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Only the index just past the last picture is the spacer, and it exists only when
		// getItemCount added that extra item.
		if (position == pictures.size()) {
			return 1;
		}
		return 0;
	}

	public class ImageViewHolder extends RecyclerView.ViewHolder {
		public View view;
		public ImageView imageView;

		public ImageViewHolder(View view) {
			super(view);
			this.view = view;
			imageView = (ImageView) this.view.findViewById(R.id.image);
		}
	}

	public class EmptyViewHolder extends RecyclerView.ViewHolder {

		public EmptyViewHolder(View itemView) {
			super(itemView);
			int width =ScreenUtil.getScreenWidth() - DensityUtils.dp2px(context, pictures.size() * 68 + 60);
			itemView.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
			itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//订单详情
					Intent intent = new Intent(context, ShopOrderDetailsActivity.class);
					intent.putExtra("uuid", uuid);
					context.startActivity(intent);

				}
			});
		}
	}
}
