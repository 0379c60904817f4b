/*
 * Binds a list of AnswerBean records to answer rows. Each row shows the answering user's circular
 * avatar, nickname, relative publish time, like and dislike counts, answer text, the title of the
 * question answered and up to three photos. setDatas replaces the list and addDatas extends it,
 * and both call notifyDataSetChanged so the view asks getCount and getView again. Rows are
 * inflated once and recycled through a ViewHolder stored in the row's tag. The adapter is also its
 * own click listener: getView tags the user area with the user's uuid, and onClick reads that tag
 * to open the user's profile.
 */
package cn.torsaza.golfmaster.teaching.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.teaching.activity.UserDetailsActivity;
import cn.torsaza.golfmaster.teaching.bean.AnswerBean;
import cn.torsaza.golfmaster.teaching.model.TeachingModle;
import cn.torsaza.golfmaster.utils.TimeUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

/**
 * 回答列表适配器
 */
public class AnswerAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Used to inflate rows, read the count format strings and start the profile activity.
	 */
	private Context context = null;
	/**
	 * Null until setDatas is called, and getCount reports 0 in that state so the list shows no
	 * rows.
	 */
	private ArrayList<AnswerBean> list = null;

	public AnswerAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Returns null when the list is missing or empty, or when the position is outside 0..size-1,
	 * e.g. 5 with five items; getLastItem relies on this when it passes -1 for an empty list.
	 */
	public Object getItem(int position) {
		if (list == null || list.size() == 0)
			return null;
		else if (0 <= position && position < list.size())
			return list.get(position);
		else
			return null;
	}

	/**
	 * The id is just the position, so ids shift whenever setDatas or addDatas change the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no recycled row, inflate the layout once and cache its child views in the tag so
		// later binds skip findViewById.
		if (convertView == null) {
			// Inflating with a null root means the layout's own root layout_ parameters are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_answer, null);
			holder = new ViewHolder();
			holder.rlytUesr = (RelativeLayout) convertView.findViewById(R.id.rlyt_uesr);
			holder.cimgAvatar = (ImageView) convertView.findViewById(R.id.cimg_avatar);
			holder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvApplaud = (TextView) convertView.findViewById(R.id.tv_applaud);
			holder.tvStep = (TextView) convertView.findViewById(R.id.tv_step);
			holder.tvAnswerContent = (TextView) convertView.findViewById(R.id.tv_answer_content);
			holder.tvQuestionTitle = (TextView) convertView.findViewById(R.id.tv_question_title);
			holder.viewSpacingBottom = (View) convertView.findViewById(R.id.view_spacing_bottom);
			holder.ly_nivs = convertView.findViewById(R.id.ly_nivs);
			holder.niv1 = (ImageView) convertView.findViewById(R.id.iv_1);
			holder.niv2 = (ImageView) convertView.findViewById(R.id.iv_2);
			holder.niv3 = (ImageView) convertView.findViewById(R.id.iv_3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AnswerBean bean = (AnswerBean) getItem(position);

		// 用户头像
		String cimgUrl =  TeachingModle.getThumBitmapUrl(bean.getUser().getImage(), 20, 20);
		// Asks TeachingModle for a 20x20 thumbnail URL and loads it cropped to a circle, with the
		// default user drawable as placeholder.
		GlideImageLoader.create(holder.cimgAvatar).loadCircleImage(cimgUrl, R.drawable.image_default_user_circle);
		// 用户昵称
		holder.tvNickName.setText(bean.getUser().getNickname());
		// 答案发表时间
		holder.tvTime.setText(TimeUtil.obtainLastUpdateTimeStatuString(parent.getContext(), bean.getPublished_at()));
		// 赞
		holder.tvApplaud.setText(String.format(context.getString(R.string.applaud_count), bean.getLiked_count()));
		// 踩
		holder.tvStep.setText(String.format(context.getString(R.string.step_count), bean.getDisliked_count()));
		// 答案内容
		holder.tvAnswerContent.setText(bean.getContent());
		// 问题标题
		holder.tvQuestionTitle.setText(bean.getQuestion().getTitle());

		// 答案图片
		if (bean.getPhotographs()!=null && bean.getPhotographs().length > 0) {
			// All three slots are hidden first because a recycled row may still show photos of an
			// earlier answer; only slots that have a photo are shown again, e.g. two photos show
			// iv_1 and iv_2 and leave iv_3 hidden.
			holder.ly_nivs.setVisibility(View.VISIBLE);
			holder.niv1.setVisibility(View.GONE);
			holder.niv2.setVisibility(View.GONE);
			holder.niv3.setVisibility(View.GONE);
			if (bean.getPhotographs().length>0) {
				GlideImageLoader.create(holder.niv1).loadImage(bean.getPhotographs()[0], R.drawable.bg_default_match);
				holder.niv1.setVisibility(View.VISIBLE);
			}
			// Only the first three photos are shown; any more are ignored.
			if (bean.getPhotographs().length>1){
				GlideImageLoader.create(holder.niv2).loadImage(bean.getPhotographs()[1], R.drawable.bg_default_match);
				holder.niv2.setVisibility(View.VISIBLE);
			}
			if (bean.getPhotographs().length>2) {
				GlideImageLoader.create(holder.niv3).loadImage(bean.getPhotographs()[2], R.drawable.bg_default_match);
				holder.niv3.setVisibility(View.VISIBLE);
			}
		} else {
			// With no photos the whole strip is hidden; the slot visibilities are reset the next
			// time the strip is shown.
			holder.ly_nivs.setVisibility(View.GONE);

		}
		
		// Only the last row shows the bottom spacer, e.g. with four items only position 3. Both
		// branches set it because recycled rows keep the old state.
		if (position != getCount() - 1) {
			holder.viewSpacingBottom.setVisibility(View.GONE);
		} else {
			holder.viewSpacingBottom.setVisibility(View.VISIBLE);
		}

		// The uuid tag is rewritten on every bind, so a recycled row opens the profile of the user
		// it now shows.
		holder.rlytUesr.setTag(bean.getUser().getUuid());
		holder.rlytUesr.setOnClickListener(this);

		return convertView;
	}

	/**
	 * 设置数据并更新UI
	 */
	public void setDatas(ArrayList<AnswerBean> list) {
		// Keeps the caller's list itself, so addDatas later appends to that same list.
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * 添加数据并更新UI
	 */
	public void addDatas(ArrayList<AnswerBean> list) {
		// A null batch is ignored. Otherwise the batch is appended to the current list, so
		// setDatas must have been given a list first.
		if (list == null)
			return;
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Returns null when the list is empty, because getItem rejects position -1.
	 */
	public AnswerBean getLastItem() {
		return (AnswerBean) getItem(getCount() - 1);
	}

	/**
	 * Holds the child views of one inflated row and is stored as that row's tag.
	 */
	static class ViewHolder {
		RelativeLayout rlytUesr;
		ImageView cimgAvatar;
		TextView tvNickName;
		TextView tvTime;
		TextView tvApplaud;
		TextView tvStep;
		TextView tvAnswerContent;
		TextView tvQuestionTitle;
		View viewSpacingBottom;
		View ly_nivs;
		ImageView niv1;
		ImageView niv2;
		ImageView niv3;
	}

	@Override
	public void onClick(View v) {
		// A tap on the user area opens that user's profile; the tag holds the user's uuid.
		switch (v.getId()) {
		// Only the user area registers this listener, so any other id falls through and does
		// nothing.
		case R.id.rlyt_uesr:
			Intent intent = new Intent(context, UserDetailsActivity.class);
			intent.putExtra(UserDetailsActivity.CALL_PARAM_USER_UUID, (String) v.getTag());
			context.startActivity(intent);
			break;
		}
	}
}
