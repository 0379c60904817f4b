/*
 * Shows one forum answer, passed in as a serialized AnswerBean, and lets the user accept, delete,
 * like or dislike it, or open its question and photos. onCreate reads the bean, initView binds the
 * views, then setValueAndListener fills them and decides which buttons to show from login state
 * and ownership. Each action sends an OkGo request, and a successful one records the answer uuid
 * plus a flag in lastPageNeedIntent. finish() returns that intent to the caller as a RESULT_OK
 * result. Accept and delete share loadingDialog, which their onFinish callbacks dismiss and clear.
 */
package cn.torsaza.golfmaster.teaching.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.PreviewNetworkPhotoActivity;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.teaching.bean.AnswerBean;
import cn.torsaza.golfmaster.teaching.model.TeachingModle;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.TimeUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;
import cn.mastergolf.okgotool.utils.DataConversion;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerInfoActivity extends StatActivity implements View.OnClickListener{
	private TextView tv_title,tv_question_title;

	private ImageButton btn_right,btn_right2;
	private LinearLayout llytDumpUser;
	private ImageView iv_adopt,civ_avatar,iv_1,iv_2,iv_3;
	private TextView tv_name,tv_sent_time,tv_content;
	private Button btn_del,btn_adopt,btn_applaud,btn_against;

	private AnswerBean answer;

	/**
	 * Created on the first successful request and reused afterwards, so flags from several actions
	 * add up in one result (e.g. "applaud" and "adopt" both true, with "uuid" rewritten to the
	 * same value). It stays null when nothing succeeded, and finish() then sets no result.
	 */
	private Intent lastPageNeedIntent;

	/**
	 * Progress dialog for the accept and delete requests. Cancelling it cancels the request with
	 * the matching OkGo tag, and each request's onFinish dismisses it and sets it back to null.
	 */
	private Dialog loadingDialog;
	private String shareInfo;

	/**
	 * The bean must be in the extras under AnswerBean's canonical class name, because
	 * setValueAndListener dereferences it without a null check. initView has to run first, since
	 * setValueAndListener uses the view fields it assigns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Map<String, String> map = new HashMap<>();
		map.put("page", "回复详情");
		MobclickAgent.onEventValue(this, "forum", map, 1);

		setContentView(R.layout.activity_answer_information);
		answer=(AnswerBean)getIntent().getSerializableExtra(AnswerBean.class.getCanonicalName());
		initView();
		setValueAndListener();
	}

	private void setValueAndListener() {
		llytDumpUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		btn_right.setImageResource(R.drawable.btn_share_select);
		// The question title is shown after the pole_label prefix. Tapping it goes through
		// onClick, which checks whether the question was deleted.
		tv_question_title.setText(getString(R.string.pole_label) + answer.getQuestion().getTitle());
		tv_question_title.setOnClickListener(this);
		iv_adopt.setVisibility(answer.isAccepted()?View.VISIBLE:View.GONE);

		// The avatar URL is built by TeachingModle.getThumBitmapUrl with a 20 by 20 size and
		// loaded as a circle, with the default user image used while loading or on failure.
		String imageurl= TeachingModle.getThumBitmapUrl(answer.getUser().getImage(),20,20);
		GlideImageLoader.create(civ_avatar).loadCircleImage(imageurl,R.drawable.image_default_user_circle);

		tv_name.setText(answer.getUser().getNickname());
		tv_sent_time.setText(TimeUtil.obtainTimeString(getApplicationContext(),answer.getCreated_at()));
		tv_content.setText(answer.getContent());

		// The three image slots map to indices 0 to 2 and each is shown only if the array reaches
		// that index. For example, two photos show iv_1 and iv_2 and hide iv_3. Every slot's
		// listener gets the whole array plus its own index, so the preview can still page through
		// photos beyond the third.
		if(answer.getPhotographs().length>0){
			iv_1.setVisibility(View.VISIBLE);
			String imageurl1=TeachingModle.getThumBitmapUrl(answer.getPhotographs()[0],90,76);
			GlideImageLoader.create(iv_1).loadImage(imageurl1,R.drawable.bg_default_match);
			iv_1.setOnClickListener(new AskImageOnClickListener(0,answer.getPhotographs()));
		}else {
			iv_1.setVisibility(View.GONE);
		}
		if(1<answer.getPhotographs().length){
			iv_2.setVisibility(View.VISIBLE);
			String imageurl1=TeachingModle.getThumBitmapUrl(answer.getPhotographs()[1],90,76);
			GlideImageLoader.create(iv_2).loadImage(imageurl1,R.drawable.bg_default_match);
			iv_2.setOnClickListener(new AskImageOnClickListener(1,answer.getPhotographs()));
		}else {
			iv_2.setVisibility(View.GONE);
		}
		if(2<answer.getPhotographs().length){
			iv_3.setVisibility(View.VISIBLE);
			String imageurl1=TeachingModle.getThumBitmapUrl(answer.getPhotographs()[2],90,76);
			GlideImageLoader.create(iv_3).loadImage(imageurl1,R.drawable.bg_default_match);
			iv_3.setOnClickListener(new AskImageOnClickListener(2,answer.getPhotographs()));
		}else {
			iv_3.setVisibility(View.GONE);
		}

		// Delete is offered only to the logged-in author of the answer. isLogin is tested first,
		// so getMyId is compared only for a logged-in user.
		if(MyInfoModel.getInstance().isLogin()&&MyInfoModel.getInstance().getMyId().equals(answer.getUser().getUuid()))
			btn_del.setVisibility(View.VISIBLE);
		else
			btn_del.setVisibility(View.GONE);

		btn_del.setOnClickListener(this);

		// Accept is offered only to the logged-in owner of the question, while the question is not
		// finished and this answer is not yet accepted. A deleted question hides it anyway through
		// the next check.
		if(MyInfoModel.getInstance().isLogin()&&!answer.getQuestion().isFinished()&&!answer.isAccepted()&&MyInfoModel.getInstance().getMyId().equals(answer.getQuestion().getUser().getUuid()))
			btn_adopt.setVisibility(View.VISIBLE);
		else
			btn_adopt.setVisibility(View.GONE);

		if(answer.getQuestion().isDeleted()){
			btn_adopt.setVisibility(View.GONE);
		}

		btn_adopt.setOnClickListener(this);
		btn_applaud.setOnClickListener(this);
		// The counts are written as plain numbers because the like and dislike handlers parse this
		// text back into an int to increment it.
		btn_applaud.setText(answer.getLiked_count() + "");
		btn_against.setText(answer.getDisliked_count() + "");
		btn_right.setOnClickListener(this);
		btn_against.setOnClickListener(this);
	}


	private void initView() {
		tv_question_title = (TextView) findViewById(R.id.tv_question_title);
		llytDumpUser = (LinearLayout) findViewById(R.id.llyt_dump_user);
		iv_adopt = (ImageView) findViewById(R.id.iv_adopt);
		civ_avatar = (ImageView) findViewById(R.id.cim_avatar);
		tv_name = (TextView) findViewById(R.id.tv_name1);
		tv_sent_time = (TextView) findViewById(R.id.tv_send_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		iv_1	=	(ImageView) findViewById(R.id.iv_1);
		iv_2	=	(ImageView) findViewById(R.id.iv_2);
		iv_3	=	(ImageView) findViewById(R.id.iv_3);
		btn_del = (Button) findViewById(R.id.btn_del);
		btn_adopt = (Button) findViewById(R.id.btn_adopt);
		btn_applaud = (Button) findViewById(R.id.btn_applaud);
		btn_against = (Button) findViewById(R.id.btn_against);
		btn_right = (ImageButton) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.reply_details));
	}


	/**
	 * Returns true when logged in. Otherwise it starts LoginPassActivity for a result, with a
	 * request code that RequestCodeUtil derives from that class, and returns false so the caller
	 * stops. In this class only the accept path calls it.
	 */
	public boolean checkLoginAndCallLoginActivity(){
		if(!MyInfoModel.getInstance().isLogin()){
			startActivityForResult(new Intent(this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
			return false;
		}
		return true;
	}


	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			// Accepting does nothing for a deleted question, asks for login if needed, then asks
			// for confirmation. Only after the user confirms does it show the progress dialog and
			// send the PUT request.
			case R.id.btn_adopt:
				if(answer.getQuestion().isDeleted())
					return;
				if(!checkLoginAndCallLoginActivity())
					return;
				DialogUtil.showAskDialog(this, getString(R.string.tips), getString(R.string.whether_or_not_to_accept_the_reply),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								loadingDialog = DialogUtil.createProgressDialog(AnswerInfoActivity.this);
								loadingDialog.show();
								// Cancelling the progress dialog cancels every request tagged
								// "adopt" in OkGo.
								loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										OkGo.getInstance().cancelTag("adopt");
									}
								});
								OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL + "/v10/asking/answers/accept")
										.tag("adopt")
										.cacheMode(CacheMode.NO_CACHE)
										.params("answer_uuid", answer.getUuid())
										.params("user_uuid",MyInfoModel.getInstance().getMyId())
										.params("token", MyInfoModel.getInstance().getToken())
										.execute(new JsonCallback<BaseResponse<String>>() {
											@Override
											public void onSuccess(Response<BaseResponse<String>> response) {
												// On success the screen is updated in place, without
												// reloading: the accept button is hidden and the
												// accepted badge is shown.
												btn_adopt.setVisibility(View.GONE);
												iv_adopt.setVisibility(View.VISIBLE);

												if(lastPageNeedIntent==null)
													lastPageNeedIntent = new Intent();

												lastPageNeedIntent.putExtra("uuid", answer.getUuid());
												lastPageNeedIntent.putExtra("adopt", true);
											}

											@Override
											public void onError(int code, String data) {
												ToastUtil.show(R.string.servererrortips);
											}

											@Override
											public void onNeedLogin() {
												DialogUtil.resetLoginDialog(AnswerInfoActivity.this,false);
											}

											@Override
											public void onFinish() {
												// onFinish runs after both success and error, so
												// this is where the shared dialog is closed. The
												// null and isShowing checks cover a dialog that was
												// already cancelled or cleared.
												if(loadingDialog!=null && loadingDialog.isShowing()){
													loadingDialog.dismiss();
													loadingDialog = null;
												}
											}
										});
							}
						});
				break;
			// This path has no login check, and the button is visible only to the logged-in author
			// of the answer.
			case R.id.btn_del:
				DialogUtil.showAskDialog(this, getString(R.string.tips), getString(R.string.whether_to_remove_the_answer),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								loadingDialog = DialogUtil.createProgressDialog(AnswerInfoActivity.this);
								loadingDialog.show();
								loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface dialog) {
										OkGo.getInstance().cancelTag("delete");
									}
								});
								OkGo.<BaseResponse<String>>delete(NetworkConstant.API_URL + "/v1/asking/answers")
										.tag("delete")
										.params("answer_uuid", answer.getUuid())
										.params("user_uuid", MyInfoModel.getInstance().getMyId())
										.params("token", MyInfoModel.getInstance().getToken())
										.execute(new JsonCallback<BaseResponse<String>>() {
											@Override
											public void onSuccess(Response<BaseResponse<String>> response) {

												if(lastPageNeedIntent==null)
													lastPageNeedIntent = new Intent();

												lastPageNeedIntent.putExtra("uuid", answer.getUuid());
												lastPageNeedIntent.putExtra("delete", true);

												// After a successful delete the screen closes right
												// away, and finish() hands the caller a result with
												// "delete" set to true.
												finish();
											}

											@Override
											public void onError(int code, String data) {
												ToastUtil.show(R.string.servererrortips);
											}

											@Override
											public void onNeedLogin() {
												DialogUtil.resetLoginDialog(AnswerInfoActivity.this,false);
											}

											@Override
											public void onFinish() {
												if(loadingDialog!=null && loadingDialog.isShowing()){
													loadingDialog.dismiss();
													loadingDialog = null;
												}
											}
										});
							}
						});
				break;
			// Sends a vote with like=1, then updates the button without waiting for the server
			// reply.
			case R.id.btn_applaud:
				OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL + "/v1/asking/answers/vote")
						.tag("adopt")
						.cacheMode(CacheMode.NO_CACHE)
						.params("answer_uuid", answer.getUuid())
						.params("user_uuid",MyInfoModel.getInstance().getMyId())
						.params("token",MyInfoModel.getInstance().getToken())
						.params("like", 1)
						.execute(new JsonCallback<BaseResponse<String>>() {
							@Override
							public void onSuccess(Response<BaseResponse<String>> response) {
								if(lastPageNeedIntent==null)
									lastPageNeedIntent = new Intent();

								lastPageNeedIntent.putExtra("uuid", answer.getUuid());
								lastPageNeedIntent.putExtra("applaud", true);
							}

							@Override
							public void onError(int code, String data) {
								ToastUtil.show(R.string.servererrortips);
							}

							@Override
							public void onNeedLogin() {
								DialogUtil.resetLoginDialog(AnswerInfoActivity.this,false);
							}

							@Override
							public void onFinish() {

							}
						});
				// Increments the count shown on the button, for example "12" becomes "13". The
				// button is then disabled so the same view cannot send a second vote.
				int a = Integer.parseInt(btn_applaud.getText().toString());
				a++;
				btn_applaud.setText(a + "");
				btn_applaud.setEnabled(false);
				// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
				// are set to its intrinsic size first.
				Drawable drawable= getResources().getDrawable(R.drawable.teach_btn_applaud_sel);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				btn_applaud.setCompoundDrawables(drawable, null, null, null);

				break;
			// Dislike follows the same steps as like, but with like=0, the tag "against" and the
			// result flag "against".
			case R.id.btn_against:
				OkGo.<BaseResponse<String>>put(NetworkConstant.API_URL + "/v1/asking/answers/vote")
						.tag("against")
						.cacheMode(CacheMode.NO_CACHE)
						.params("answer_uuid",answer.getUuid())
						.params("user_uuid", MyInfoModel.getInstance().getMyId())
						.params("token", MyInfoModel.getInstance().getToken())
						.params("like", 0)
						.execute(new JsonCallback<BaseResponse<String>>() {
							@Override
							public void onSuccess(Response<BaseResponse<String>> response) {
								if(lastPageNeedIntent==null)
									lastPageNeedIntent = new Intent();

								lastPageNeedIntent.putExtra("uuid", answer.getUuid());
								lastPageNeedIntent.putExtra("against", true);
							}

							@Override
							public void onError(int code, String data) {
								ToastUtil.show(R.string.servererrortips);
							}

							@Override
							public void onNeedLogin() {

							}

							@Override
							public void onFinish() {

							}
						});
				int b = Integer.parseInt(btn_against.getText().toString());
				b++;
				btn_against.setText(b + "");
				btn_against.setEnabled(false);
				Drawable against_drawable= getResources().getDrawable(R.drawable.teach_btn_against_sel);
				against_drawable.setBounds(0, 0, against_drawable.getIntrinsicWidth(), against_drawable.getIntrinsicHeight());
				btn_against.setCompoundDrawables(against_drawable, null, null, null);
				break;
			// For a deleted question a tip is shown and nothing opens. Otherwise
			// QuestionInfoActivity is started with only the question uuid.
			case R.id.tv_question_title:
				if(answer.getQuestion().isDeleted()){
					ToastUtil.showTips(R.drawable.tips_smile, getString(R.string.as_author_has_been_deleted));
					return;
				}
				Intent intent= new Intent();
				intent.setClass(this, QuestionInfoActivity.class);
				intent.putExtra("question_uuid",answer.getQuestion().getUuid());
				startActivity(intent);
				break;
			// Maps the tapped image view to index 0, 1 or 2 and opens PreviewActivity with the
			// full photo list under "intent_photo_list" and the index under "intent_position".
			case R.id.iv_1:
			case R.id.iv_2:
			case R.id.iv_3:
				Intent intent1= new Intent(this, PreviewActivity.class);
				intent1.putExtra("intent_photo_list", DataConversion.toArrayList(answer.getPhotographs()));
				int position=0;
				if(v.getId()==R.id.iv_1)
					position=0;
				else if(v.getId()==R.id.iv_2)
					position=1;
				else
					position=2;

				intent1.putExtra("intent_position",position);
				startActivity(intent1);
				break;
			default:
				break;
		}
	}

	/**
	 * setResult has to come before super.finish() for the caller to receive the result. If no
	 * request succeeded, no result is set.
	 */
	@Override
	public void finish() {
		if(lastPageNeedIntent!=null){
			AnswerInfoActivity.this.setResult(RESULT_OK, lastPageNeedIntent);
		}
		super.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returns the fixed page name passed to StatActivity for statistics.
	 */
	@Override
	public String getPageName() {
		return "论坛_回复详情";
	}

	/**
	 * Opens PreviewNetworkPhotoActivity at the tapped photo. Each tap copies the URL array into a
	 * new ArrayList; the cast for putExtra holds because the list is created as an ArrayList.
	 */
	class AskImageOnClickListener implements View.OnClickListener {

		private final int position;
		private final String[] urls;

		public AskImageOnClickListener(int position,String[] urls){
			this.position=position;
			this.urls=urls;
		}
		@Override
		public void onClick(View v) {
			List<String> inUrls=new ArrayList<>();
			for (String s : urls)
				inUrls.add(s);

			Intent intent=new Intent(AnswerInfoActivity.this, PreviewNetworkPhotoActivity.class);
			intent.putExtra("images",(ArrayList<String>)inUrls);
			intent.putExtra("position",position);
			startActivity(intent);
		}
	}

}
