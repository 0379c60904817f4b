/*
 * Binds QuestionBean records to question rows. Each row shows the asker's circular avatar and
 * nickname, a title with a video icon when there is a video, content clipped to two lines, an
 * optional first photo, answer and like counts, publish time and a featured badge.
 * setQuestionBeans replaces the list and addQuestionBeans appends to it, each followed by
 * notifyDataSetChanged. getQuestionBeans hands back that same list. Rows are inflated once and
 * their child views cached in a ViewTag, so every conditional change made in getView is also
 * undone in its other branch.
 */
package cn.torsaza.golfmaster.teaching.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.teaching.bean.QuestionBean;
import cn.torsaza.golfmaster.teaching.model.TeachingModle;
import cn.torsaza.golfmaster.utils.TimeUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter {
	
	/**
	 * Used to inflate rows and look up the suffix strings for counts and times.
	 */
	private final Context context;
	/**
	 * Null until setQuestionBeans is called, and getCount then reports 0.
	 */
	private ArrayList<QuestionBean> questionBeans;

	public QuestionAdapter(Context context) {
		this.context=context;
	}

	@Override
	public int getCount() {
		return questionBeans == null?0:questionBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a missing or empty list, or for a position outside 0..size-1.
		if (questionBeans == null || questionBeans.size() == 0)
			return null;
		else if (0 <= position && position < questionBeans.size())
			return questionBeans.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag viewTag;
		// Inflate and cache the child views only when no row is being recycled.
		if (convertView==null) {
			viewTag = new ViewTag();
			// A null root means the layout's root layout_ parameters are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_question_item,null);
			viewTag.llytDumpUser = (LinearLayout)convertView. findViewById(R.id.llyt_dump_user);
			viewTag.civ_avatar=(ImageView) convertView.findViewById(R.id.cim_avatar);
			viewTag.niv_question=(ImageView) convertView.findViewById(R.id.iv_question);
			viewTag.tv_answer=(TextView) convertView.findViewById(R.id.tv_answer);
			viewTag.tv_applaud=(TextView) convertView.findViewById(R.id.tv_applaud);
			viewTag.tv_name=(TextView) convertView.findViewById(R.id.tv_name1);
			viewTag.tv_question_content=(TextView) convertView.findViewById(R.id.tv_question_content);
			viewTag.tv_question_title=(TextView) convertView.findViewById(R.id.tv_question_title);
			viewTag.tv_sendtime=(TextView) convertView.findViewById(R.id.tv_send_time);
			viewTag.icon_featured= (ImageView) convertView.findViewById(R.id.icon_featured);
			convertView.setTag(viewTag);
		}else{
			viewTag=(ViewTag) convertView.getTag();
		}

		// Requests a 20x20 thumbnail URL for the asker's image.
		String cimgUrl = TeachingModle.getThumBitmapUrl(questionBeans.get(position).getUser().getImage(), 20, 20);
		GlideImageLoader.create(viewTag.civ_avatar).loadCircleImage(cimgUrl, R.drawable.image_default_user_circle);

		// An empty listener makes the avatar clickable without doing anything; a new one is
		// attached on every bind.
		viewTag.civ_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// A video that is null or the literal text "null" counts as no video. The icon is cleared
		// explicitly so a recycled row does not keep an earlier question's icon.
		if (questionBeans.get(position).getVideo() == null || questionBeans.get(position).getVideo().equals("null")) {
			viewTag.tv_question_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}else{
			viewTag.tv_question_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_video_cell, 0, 0, 0);
			// Puts 20 pixels between the video icon and the title text.
			viewTag.tv_question_title.setCompoundDrawablePadding(20);
		}

		// Only the photo view's visibility depends on photographs being non-empty; both branches
		// apply the same two-line, end-ellipsized clamp to the content.
		if (questionBeans.get(position).getPhotographs().length > 0){
			viewTag.niv_question.setVisibility(View.VISIBLE);
			viewTag.tv_question_content.setMaxLines(2);
			viewTag.tv_question_content.setMinLines(2);
			viewTag.tv_question_content.setEllipsize(TextUtils.TruncateAt.END);
		}else{
			viewTag.niv_question.setVisibility(View.GONE);
			viewTag.tv_question_content.setMaxLines(2);
			viewTag.tv_question_content.setMinLines(2);
			viewTag.tv_question_content.setEllipsize(TextUtils.TruncateAt.END);
		}

		// Uses the first entry of photographs_cdn, a different field from the photographs array
		// checked above, and falls back to an empty string when that array is null or empty.
		String photoUrl = questionBeans.get(position).getPhotographs_cdn()!=null&&questionBeans.get(position).getPhotographs_cdn().length>0?
				questionBeans.get(position).getPhotographs_cdn()[0]:"";
		GlideImageLoader.create(viewTag.niv_question).loadImage(photoUrl, R.drawable.bg_default_center);
		// Each count is joined directly to a localized suffix, e.g. 3 followed by the people_reply
		// text.
		viewTag.tv_answer.setText(questionBeans.get(position).getAnswer_count()+context.getString(R.string.people_reply));
		viewTag.tv_applaud.setText(questionBeans.get(position).getLiked_count()+context.getString(R.string.people_praise));
		viewTag.tv_name.setText(questionBeans.get(position).getUser().getNickname());
		viewTag.tv_question_content.setText(questionBeans.get(position).getContent());
		viewTag.tv_question_title.setText(questionBeans.get(position).getTitle());
		// Formats publish time through TimeUtil and appends the release suffix.
		viewTag.tv_sendtime.setText(TimeUtil.obtainTimeString(parent.getContext(), questionBeans.get(position).getPublished_at())+context.getString(R.string.release));

		// Another empty listener, this one on the user row.
		viewTag.llytDumpUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Set in both directions because a recycled row may still show an earlier question's
		// badge.
		viewTag.icon_featured.setVisibility(((QuestionBean)getItem(position)).isFeatured()? View.VISIBLE:View.GONE);
		return convertView;
	}

	/**
	 * Reads the list size directly, so setQuestionBeans must have run first; with an empty list
	 * getItem(-1) returns null.
	 */
	public QuestionBean getLastItem() {
		return (QuestionBean) getItem(questionBeans.size() - 1);
	}
	
	/**
	 * Stores the caller's list itself; addQuestionBeans later appends into it.
	 */
	public void setQuestionBeans(ArrayList<QuestionBean> questionBeans) {
		this.questionBeans = questionBeans;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the list the adapter displays, not a copy.
	 */
	public ArrayList<QuestionBean> getQuestionBeans() {
		return questionBeans;
	}

	/**
	 * Ignores a null batch. Otherwise it appends to the current list, which must already be set.
	 */
	public void addQuestionBeans(ArrayList<QuestionBean> questionBeans) {
		if (questionBeans==null) {
			return;
		}
		this.questionBeans.addAll(questionBeans);
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the child views of one inflated row and is kept in that row's tag.
	 */
	class ViewTag{

		ImageView civ_avatar;
		ImageView niv_question;
		TextView tv_answer;
		TextView tv_applaud;
		TextView tv_name;
		TextView tv_question_content;
		TextView tv_question_title;
		TextView tv_sendtime;
		LinearLayout llytDumpUser;
		ImageView icon_featured;

	}

}
