/*
 * Renders a mixed list of text, link and image blocks, one ContentMixingItemBean per row. setBeans
 * swaps in a new list and refreshes. getView reuses rows through a ViewHolder kept in the row's
 * tag, hides both child views, then shows only the one that matches the bean's type.
 */
package cn.torsaza.golfmaster.tournament.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.tournament.bean.ContentMixingItemBean;
import cn.torsaza.golfmaster.utils.PhotographUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.view.NewsImageView;

import java.util.ArrayList;

public class ContentMixingAdapter extends BaseAdapter {


	/**
	 * Caches the two child views of a row so a reused row skips findViewById.
	 */
	static class ViewHolder {
		private TextView tvContent;
		private NewsImageView ivImg;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private ArrayList<ContentMixingItemBean> list = null;

	public ContentMixingAdapter() {
		super();
	}

	public void setBeans(ArrayList<ContentMixingItemBean> bens) {
		this.list = bens;
		ContentMixingAdapter.this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, the state before setBeans is called, counts as zero rows.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		View view;
		if (convertView == null) {
			h = new ViewHolder();
			view = LayoutInflater.from(GolfMasterApplication.getContext()).inflate(R.layout.adapter_item_content_mixing, null);
			h.tvContent = (TextView) view.findViewById(R.id.tv_content);
			h.ivImg = (NewsImageView) view.findViewById(R.id.iv_image);
			view.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// Reset first because a recycled row may still show the previous item's text or image; a
		// type other than text, link or image leaves the row blank.
		hideView(h);
		ContentMixingItemBean bean = (ContentMixingItemBean) getItem(position);
		// Text and link items render the same way, with content parsed as HTML; null content
		// leaves the row empty.
		if ("text".equals(bean.getType()) || "link".equals(bean.getType())) {
			if (bean.getContent() != null) {
				h.tvContent.setVisibility(View.VISIBLE);
				h.tvContent.setText(Html.fromHtml(bean.getContent()));
			}
		} else if ("image".equals(bean.getType())) {
			h.ivImg.setVisibility(View.VISIBLE);
			h.ivImg.setImageUrl(bean.getUrl());
			// With a positive width and height, the view is sized to 0.9861111 of the screen
			// width, and the height is scaled to keep the ratio: an 800×600 image on a 1080-wide
			// screen gets about 1065×798 and is stretched to fit. Otherwise it center-crops and
			// keeps the existing layout params.
			int[] wh = PhotographUtil.getImageWH(bean.getUrl());
			int w = wh[0];
			int h1 = wh[1];
			if (w > 0 && h1 > 0) {
				float w1 = ScreenUtil.getScreenWidth() * 0.9861111f;
				int h2 = (int) ((float) h1 * w1 / (float) w);
				h.ivImg.setLayoutParams(new LinearLayout.LayoutParams((int) w1, h2));
				h.ivImg.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				h.ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}
		return view;
	}

	private void hideView(ViewHolder h) {
		h.tvContent.setVisibility(View.GONE);
		h.ivImg.setVisibility(View.GONE);
	}


}
