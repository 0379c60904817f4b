/*
 * Lists the answers to one question. Each row shows the answerer's avatar and name, reply time,
 * content, an optional first-photo thumbnail, an accepted badge, and like and dislike counts that
 * double as vote buttons. Tapping a count sends a PUT to the answers vote endpoint with the answer
 * uuid, the signed-in user's id and token from MyInfoModel, and like set to 1 or 0. On success the
 * listener updates the tapped TextView and marks the AnswerBean applauded or againsted. Later
 * binds read that flag for colours, and later taps read it to return early. setAnswer replaces the
 * list and addAnswer extends it.
 */
package cn.torsaza.golfmaster.teaching.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.teaching.bean.AnswerBean;
import cn.torsaza.golfmaster.teaching.model.TeachingModle;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;
import com.sunfusheng.glideimageview.GlideImageLoader;

import java.util.ArrayList;

public class QuestionInfoAdapter extends BaseAdapter {

	/**
	 * An Activity, used to inflate rows and to look up strings and colours, including inside the
	 * vote callbacks.
	 */
	private final Activity context;
	/**
	 * Null until setAnswer is called. getCount treats null as empty, but getItem, getView and
	 * addAnswer read it directly.
	 */
	private ArrayList<AnswerBean> datas;

	public QuestionInfoAdapter(Activity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas==null?0:datas.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no range check here: an out-of-range position throws from ArrayList.get.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AnswerView answerView = null;

		// A passed view is reused only if its tag is an AnswerView; any other view is discarded
		// and a fresh row is inflated.
		if (convertView!=null && convertView.getTag()!=null && convertView.getTag().getClass().equals(AnswerView.class) ) {
			answerView = (AnswerView) convertView.getTag();
		}else{
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_answer_item,null);
			answerView = new AnswerView();
			answerView.civ_avatar=(ImageView) convertView.findViewById(R.id.cim_avatar);
			answerView.tv_name=(TextView) convertView.findViewById(R.id.tv_name1);
			answerView.tv_against=(TextView) convertView.findViewById(R.id.tv_against);
			answerView.tv_applaud=(TextView) convertView.findViewById(R.id.tv_applaud);
			answerView.tv_send_time=(TextView) convertView.findViewById(R.id.tv_send_time);
			answerView.iv_adopt=(ImageView) convertView.findViewById(R.id.iv_adopt);
			answerView.iv_answer=(ImageView) convertView.findViewById(R.id.iv_answer);
			answerView.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			answerView.layout_applaud=(LinearLayout)convertView.findViewById(R.id.layout_applaud);
			convertView.setTag(answerView);
		}

		final AnswerBean bean = datas.get(position);

		// Requests a 20x20 avatar thumbnail and loads it as a circle.
		String cimgUrl = TeachingModle.getThumBitmapUrl(bean.getUser().getImage(), 20, 20);
		GlideImageLoader.create(answerView.civ_avatar).loadCircleImage(cimgUrl, R.drawable.image_default_user_circle);

		// The accepted badge is set in both directions so recycled rows are correct.
		answerView.iv_adopt.setVisibility(datas.get(position).isAccepted()?View.VISIBLE:View.GONE);

		// 如果已被采纳则底部加点空白
		if (bean.isAccepted()&& datas.size()!=1) {
			// An accepted answer gets 20 px of bottom padding unless it is the only answer: in a
			// list of 3 it is padded, as the sole answer in a list of 1 it is not. The else branch
			// clears the padding for recycled rows.
			convertView.setPadding(0, 0, 0, 20);
		}else{
			convertView.setPadding(0,0,0,0);
		}

		// photographs is read without a null check; the first photo is loaded as a 90x76
		// thumbnail.
		if (bean.getPhotographs().length > 0){
			String photoUrl = TeachingModle.getThumBitmapUrl(datas.get(position).getPhotographs()[0], 90, 76);

			GlideImageLoader.create(answerView.iv_answer).loadImage(photoUrl, R.drawable.bg_default_center);

			answerView.iv_answer.setVisibility(View.VISIBLE);

			// Both branches apply the same two-line, end-ellipsized clamp; only the thumbnail's
			// visibility differs.
			answerView.tv_content.setMaxLines(2);
			answerView.tv_content.setMinLines(2);
			answerView.tv_content.setEllipsize(TextUtils.TruncateAt.END);
		}else{
			answerView.iv_answer.setVisibility(View.GONE);
			answerView.tv_content.setMaxLines(2);
			answerView.tv_content.setMinLines(2);
			answerView.tv_content.setEllipsize(TextUtils.TruncateAt.END);
		}


		// Counts are joined to localized suffixes, e.g. 2 followed by the people_trod text.
		answerView.tv_against.setText(datas.get(position).getDisliked_count() + context
				.getString(R.string.people_trod));
		answerView.tv_applaud.setText(datas.get(position).getLiked_count() + context
				.getString(R.string.people_praise));

		// A voted row colours its voted count and leaves the other at the default colour.
		if (bean.isApplauded()){
			answerView.tv_applaud.setTextColor(context.getResources().getColor(R.color.theme_color));
			answerView.tv_against.setTextColor(context.getResources().getColor(R.color.applaud_default_color));
		}else if (bean.isAgainsted()){
			answerView.tv_applaud.setTextColor(context.getResources().getColor(R.color.applaud_default_color));
			answerView.tv_against.setTextColor(context.getResources().getColor(R.color.theme_color));
		}else {
			answerView.tv_applaud.setTextColor(context.getResources().getColor(R.color.applaud_default_color));
			answerView.tv_against.setTextColor(context.getResources().getColor(R.color.applaud_default_color));
		}
		// New listeners are bound to this bean on each bind, so a reused view votes on its current
		// answer; they ignore an answer already voted.
		answerView.tv_applaud.setOnClickListener(new ApplaudViewOnClickListener(bean));
		answerView.tv_against.setOnClickListener(new AgainstViewOnClickListener(bean));



		answerView.tv_content.setText(datas.get(position).getContent());

		answerView.tv_name.setText(datas.get(position).getUser().getNickname());
		// The reply time comes from created_at, formatted by TimeUtil and followed by the reply
		// suffix.
		answerView.tv_send_time.setText(TimeUtil.obtainTimeString(parent.getContext(), datas.get(position)
				.getCreated_at())+context.getString(R.string.reply));

		return convertView;
	}

	/**
	 * Appends to the list given to setAnswer, which must have run first.
	 */
	public void addAnswer(ArrayList<AnswerBean> bean) {
		datas.addAll(bean);
		notifyDataSetChanged();
	}
	/**
	 * Keeps the caller's list itself and redraws.
	 */
	public void setAnswer(ArrayList<AnswerBean> bean) {
		datas = bean;
		notifyDataSetChanged();
	}


	/**
	 * Sends a like vote for the answer it was built with, then on success shows the increased
	 * count in the theme colour.
	 */
	class ApplaudViewOnClickListener implements View.OnClickListener {

		private final AnswerBean bean;

		public ApplaudViewOnClickListener(AnswerBean bean) {
			this.bean=bean;
		}

		@Override
		public void onClick(final View v) {
			// Either flag means this answer already has a vote, so no request is sent.
			if (bean.isAgainsted()||bean.isApplauded()){
				return;
			}
			// PUT to the vote endpoint with like=1, the request tag "adopt" and caching off.
			PutRequest<BaseResponse<String>> answersVote = OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL
					+ "/v1/asking/answers/vote").tag("adopt")
					.cacheMode(CacheMode.NO_CACHE).params("answer_uuid", bean.getUuid())
					.params("user_uuid", MyInfoModel.getInstance().getMyId())
					.params("token", MyInfoModel.getInstance().getToken()).params("like", 1);
			answersVote.execute(new JsonCallback<BaseResponse<String>>() {
				@Override
				public void onSuccess(Response<BaseResponse<String>> response) {
					// The cast holds because this listener is only attached to tv_applaud.
					TextView tv = (TextView) v;
					// The count shown is liked_count + 1 (7 shows as 8); the bean records the vote
					// only through setApplauded, and its liked_count is unchanged.
					tv.setText((bean.getLiked_count() + 1) + context.getString(R.string.people_praise));
					tv.setTextColor(context.getResources().getColor(R.color.theme_color));
					// Once set, this flag makes later taps return early and makes rebinds colour
					// the like count.
					bean.setApplauded(true);
				}

				@Override
				public void onError(int callbackType, String errorMsg) {
					// A failure only shows a toast and leaves both flags unset, so the user can
					// tap again.
					ToastUtil.show(R.string.servererrortips);
				}

				@Override
				public void onFinish() {

				}

				@Override
				public void onNeedLogin() {

				}
			});

		}
	}

	/**
	 * The same flow as the like listener, but with like=0, the tag "againsted", the dislike count
	 * and the againsted flag.
	 */
	class AgainstViewOnClickListener implements View.OnClickListener {

		private final AnswerBean bean;

		public AgainstViewOnClickListener(AnswerBean bean) {
			this.bean=bean;
		}

		@Override
		public void onClick(final View v) {
			if (bean.isAgainsted()||bean.isApplauded()){
				return;
			}
			PutRequest<BaseResponse<String>> answersVote = OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL
					+ "/v1/asking/answers/vote").tag("againsted").cacheMode(CacheMode.NO_CACHE)
					.params("answer_uuid", bean.getUuid()).params("user_uuid", MyInfoModel.getInstance().getMyId())
					.params("token", MyInfoModel.getInstance().getToken()).params("like", 0);
			answersVote.execute(new JsonCallback<BaseResponse<String>>() {
				@Override
				public void onSuccess(Response<BaseResponse<String>> response) {
					TextView tv = (TextView) v;
					// Shows disliked_count + 1, e.g. 0 becomes 1; the bean's count field is not
					// changed.
					tv.setText((bean.getDisliked_count() + 1) + context.getString(R.string.people_trod));
					tv.setTextColor(context.getResources().getColor(R.color.theme_color));
					// Once set, this flag makes later taps on either count return early and
					// colours the dislike count on rebind.
					bean.setAgainsted(true);
				}

				@Override
				public void onError(int callbackType, String errorMsg) {
					ToastUtil.show(R.string.servererrortips);
				}

				@Override
				public void onFinish() {

				}

				@Override
				public void onNeedLogin() {

				}
			});

		}
	}


	/**
	 * Holds the child views of one inflated answer row and is stored as the row's tag.
	 */
	class AnswerView{
		ImageView civ_avatar;
		ImageView iv_answer;
		TextView tv_name;
		TextView tv_against;
		TextView tv_applaud;
		TextView tv_send_time;
		ImageView iv_adopt;
		TextView tv_content;
		LinearLayout layout_applaud;
	}
}
