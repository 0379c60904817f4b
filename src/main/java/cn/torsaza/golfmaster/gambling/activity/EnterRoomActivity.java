/*
 * Shows a game room's details before the user joins it, then sends the user on to the next screen.
 * initData reads the room id from the intent extra or a link's "uuid" query parameter and makes
 * sure the user is logged in. refresh then loads the room into enterRoomBean, and setData and
 * setCampLayout draw the room name, its visibility, its rules and its seats; the current user goes
 * into the first free seat, and that index is recorded in myPosition. The enter button may first
 * check a password, then startNextActivity opens either the player-choosing screen or a
 * room-details screen, and onActivityResult continues that flow or the loading that waits for
 * login.
 */
package cn.torsaza.golfmaster.gambling.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.base.bean.EmptyJson;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.gambling.bean.EnterRoomBean;
import cn.torsaza.golfmaster.gambling.bean.UserInfosBean;
import cn.torsaza.golfmaster.gambling.view.PassWordWindows;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.base.DensityUtils;
import cn.torsaza.golfmaster.view.LoadView;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.liangfeizc.flowlayout.FlowLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class EnterRoomActivity extends StatActivity {

	/**
	 * Extra key for the room id; a "uuid" query parameter on the launch data replaces it in
	 * initData.
	 */
	public static final String INTENT_ROOM_UUID = "room_uuid";


	private TextView tv_title;
	private TextView tv_course;
	private TextView tv_courseName;
	private TextView tv_num;
	private TextView tv_type,tv_warsType,tv_gambling_rule;
	private FlowLayout layout_rules;
	private Button btn_swich;
	private LinearLayout layout_user,layout_team,layout_team_user;
	/**
	 * Room id sent with every request and passed as "uuid" to each next screen.
	 */
	private String room_uuid;
	/**
	 * Room returned by the last accepted response; it stays null until the first one arrives, and
	 * the error handlers use that null to decide whether to show the error page.
	 */
	private EnterRoomBean enterRoomBean;
	/**
	 * Camp codes; the server's camp field is a string, so they are compared as "1" and "2".
	 */
	private final int CAMP_RED = 1, CAMP_BLUE = 2;;
	/**
	 * Created only when a password is submitted; each request's onFinish dismisses it if it is
	 * showing.
	 */
	private Dialog loadingDialog;
	private LoadView loadView;
	/**
	 * Number of users the server listed, counted before the current user is added;
	 * startNextActivity compares it with the member count to tell whether seats remain.
	 */
	private int size;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gambling_default_rule_validation_activity);
		MobclickAgent.onEvent(this,"guess_enter_room");

		initView();
		// initView must run first because initData sets the status of loadView.
		initData();
	}

	private void initView() {
		tv_title = findViewById(R.id.tv_title);
		tv_course = findViewById(R.id.tv_course);
		tv_courseName = findViewById(R.id.tv_course_name);
		tv_num = findViewById(R.id.tv_num);
		tv_type = findViewById(R.id.tv_type);
		tv_warsType = findViewById(R.id.tv_warsType);
		tv_gambling_rule = findViewById(R.id.tv_gambling_rule);
		layout_rules = findViewById(R.id.layout_rules);
		layout_user = findViewById(R.id.layout_user);
		layout_team = findViewById(R.id.layout_team);
		layout_team_user = findViewById(R.id.layout_team_user);
		btn_swich = findViewById(R.id.btn_swich);
		loadView = findViewById(R.id.loadview);
		// The load view's retry control restarts the fetch and shows the loading state again.
		loadView.setOnReLoadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadView.setStatus(LoadView.Status.loading);
				refresh();
			}
		});

	}

	private void initData() {
		room_uuid = getIntent().getStringExtra(INTENT_ROOM_UUID);
		if (getIntent().getData() != null && getIntent().getData().getQueryParameter("uuid") != null) {
			String uuid = getIntent().getData().getQueryParameter("uuid");
			// A link parameter takes priority over the extra when both are present.
			room_uuid = StringUtil.decode(uuid, 8);
		}

		loadView.setStatus(LoadView.Status.loading);
		// When the user is not logged in, the login screen opens for a result; onActivityResult
		// calls refresh on RESULT_OK and finishes otherwise.
		if (MyInfoModel.getInstance().isLogin()) {
			refresh();
		} else {
			startActivityForResult(new Intent(this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
		}
	}

	private void refresh() {
		// The request is tagged with the activity so onStop can cancel it; the locale's language
		// code, such as "en", is sent along.
		OkGo.<BaseResponse<EnterRoomBean>>get(NetworkConstant.API_URL + "/v10/tournament/game_rooms/enter_room").tag(this)
				.params("room_uuid", room_uuid)
				.params("user_uuid", MyInfoModel.getInstance().getMyId())
				.params("token", MyInfoModel.getInstance().getToken())
				.params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
				.execute(new JsonCallback<BaseResponse<EnterRoomBean>>() {
					@Override
					public void onSuccess(Response<BaseResponse<EnterRoomBean>> response) {
						// A cached response is dropped once a room is already loaded, so it never
						// replaces shown data; while nothing is loaded yet, it is displayed.
						if(response.isFromCache() && enterRoomBean != null){
							return;
						}
						enterRoomBean = response.body().data;
						loadView.setStatus(LoadView.Status.successed);
						// When the server reports participants already chosen, this page is
						// skipped: startNextActivity(true) opens the details screen and finishes
						// this one.
						if (enterRoomBean.isChoose_partuser()) {
							startNextActivity(true);
						} else {
							setData();
						}
					}

					@Override
					public void onNeedLogin() {
						DialogUtil.resetLoginDialog(EnterRoomActivity.this,true);
					}

					@Override
					public void onError(int errorCode, String msg) {
						if (TextUtils.isEmpty(msg)) {
							ToastUtil.show(R.string.servererrortips);
						} else {
							ToastUtil.show(msg);
						}
						// The full error page appears only if no room was ever loaded; otherwise
						// the loaded room stays on screen and only a toast is shown.
						if (enterRoomBean == null) {
							loadView.setStatus(LoadView.Status.network_error);
						}
					}


					@Override
					public void onFinish() {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}
				});

	}

	/**
	 * Fills the header, the visibility badges, the rule chips and the rule details, then hands off
	 * to setCampLayout for the seats.
	 */
	private void setData() {


		tv_title.setText(enterRoomBean.getRoom_name());
		tv_course.setText(enterRoomBean.getName());
		tv_courseName.setText(enterRoomBean.getName());
		size = enterRoomBean.getUser_infos() == null ? 0 : enterRoomBean.getUser_infos().size();
		// Any status other than "private", including null, is shown as public.
		if ("private".equals(enterRoomBean.getStatus())) {
			tv_type.setText("私密");
			tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_private, 0, 0, 0);
			tv_warsType.setText("私密");
			tv_warsType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_private, 0, 0, 0);
		} else {
			tv_type.setText("公开");
			tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_public, 0, 0, 0);
			tv_warsType.setText("公开");
			tv_warsType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.image_public, 0, 0, 0);
		}

		//  显示规则
		layout_rules.removeAllViews();
		int ruleNum = enterRoomBean.getRule() == null ? 0 : enterRoomBean.getRule().size();
		// Every rule's detail is joined in order with no separator, and null details are skipped;
		// rules with details "A" and "B" give "AB".
		String detail = "";
		if (enterRoomBean.getRule() != null) {
			for (int i = 0; i < ruleNum; i++) {
				TextView textView = new TextView(this);
				textView.setText(enterRoomBean.getRule().get(i).getName());
				textView.setTextColor(getResources().getColor(R.color.C52));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.T4));
				textView.setGravity(Gravity.CENTER);
				textView.setBackgroundResource(R.drawable.bg_rule);
				layout_rules.addView(textView);
				String stringDetail = enterRoomBean.getRule().get(i).getDetail();
				if (stringDetail != null) {
					detail += stringDetail;
				}
			}
		}

		if(TextUtils.isEmpty(detail)){
			// INVISIBLE rather than GONE, so the block keeps its space in the layout.
			findViewById(R.id.layout_gambling_rule).setVisibility(View.INVISIBLE);
		}else{
			findViewById(R.id.layout_gambling_rule).setVisibility(View.VISIBLE);
			tv_gambling_rule.setText(detail);
		}

		setCampLayout();
	}


	/*
		 团队
	 */
	private void setCampLayout() {
		// A null user list is swapped for an empty local list, which is never stored on
		// enterRoomBean, so setTeamLayout and the switch button later find no list.
		List<UserInfosBean> user_infos = enterRoomBean.getUser_infos();
		if(user_infos == null){
			user_infos = new ArrayList<>();
		}
		// Seats in use, plus one if the current user is added below; it feeds the head-count
		// label.
		int user_size = user_infos.size();
		//判断比赛类型
		if ("gang_fights".equals(enterRoomBean.getGame_type())) {
			// Gang fights show no seats at all, only the room header and rules.
			layout_team.setVisibility(View.GONE);
			layout_user.setVisibility(View.GONE);
			//团队比赛看不到用户头像
			findViewById(R.id.gambling_room_preview_layout).setVisibility(View.GONE);
		} else if ("foursome_team".equals(enterRoomBean.getGame_type()) || "quad-fix-2".equals(enterRoomBean.getGame_type()) || "quad-fix-3".equals(enterRoomBean.getGame_type())) {
			layout_team.setVisibility(View.VISIBLE);
			layout_user.setVisibility(View.GONE);
			findViewById(R.id.gambling_room_preview_inclue).setVisibility(View.GONE);

			UserInfoBean myBean = MyInfoModel.getInstance().getAll();
			// Four fixed seats: indices 0 and 1 hold camp "1" users, and indices 2 and 3 hold
			// users of any other camp.
			UserInfosBean[] beansnew = new UserInfosBean[4];
			for (int i = 0; i < user_infos.size(); i++) {
				UserInfosBean bean = user_infos.get(i);
				if ((CAMP_RED + "").equals(bean.getCamp())) {
					if (beansnew[0] == null) {
						beansnew[0] = bean;
					} else {
						beansnew[1] = bean;
					}
				} else {
					if (beansnew[2] == null) {
						beansnew[2] = bean;
					} else {
						beansnew[3] = bean;
					}
				}
			}

			// If the room is not full, the current user takes the first empty seat, and the camp
			// comes from the seat index; with one red user in seat 0, the user lands in seat 1 and
			// gets camp "1".
			if (enterRoomBean.getMembers() > user_infos.size()) {
				UserInfosBean userInfosBean = new UserInfosBean();
				userInfosBean.setUser_uuid(myBean.getUuid());
				userInfosBean.setImage(myBean.getImage());
				userInfosBean.setUser_name(myBean.getNickname());
				for (int i = 0; i < beansnew.length; i++) {
					if (beansnew[i] == null) {
						beansnew[i] = userInfosBean;
						myPosition = i;
						break;
					}
				}
				if (myPosition > 1) {
					userInfosBean.setCamp("" + CAMP_BLUE);
				} else {
					userInfosBean.setCamp("" + CAMP_RED);
				}
				user_size++;
			}
			// The list is cleared and refilled with exactly four entries, nulls included, so
			// setTeamLayout can read indices 0 to 3; when the list came from enterRoomBean, the
			// bean's own list is rewritten.
			user_infos.clear();
			for (int i = 0; i < beansnew.length; i++) {
				user_infos.add(beansnew[i]);
			}


			// Switching is allowed when seat 1 is empty, when exactly two are seated, or when the
			// user is in seat 1 with fewer than four seated; with red in 0, the user in 1 and blue
			// in 2, user_size is 3 and the button is enabled.
			if (user_infos.get(1) == null || user_size == 2 || (myPosition == 1 && user_size < 4)) {
				btn_swich.setEnabled(true);
			} else {
				btn_swich.setEnabled(false);
			}
			setTeamLayout();


		} else {
			layout_team.setVisibility(View.GONE);
			layout_user.setVisibility(View.VISIBLE);
			layout_user.removeAllViews();
			findViewById(R.id.gambling_room_preview_inclue).setVisibility(View.GONE);

			// In the individual layout the current user is appended at the end when seats remain,
			// and their index becomes myPosition.
			if (enterRoomBean.getMembers() > user_infos.size()) {
				UserInfoBean myBean = MyInfoModel.getInstance().getAll();
				UserInfosBean userInfosBean = new UserInfosBean();
				userInfosBean.setUser_uuid(myBean.getUuid());
				userInfosBean.setImage(myBean.getImage());
				userInfosBean.setUser_name(myBean.getNickname());
				user_infos.add(userInfosBean);
				myPosition = user_infos.size() - 1;
			}

			for (int i = 0; i < user_infos.size(); i++) {
				UserInfosBean infosBean = user_infos.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.inclule_gambling_user, null);
				// Zero width with weight 1 splits the row equally among all entries.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				view.setLayoutParams(params);

				if (infosBean != null) {
					ImageView image_userLogo = view.findViewById(R.id.image_userLogo);
					if (!TextUtils.isEmpty(infosBean.getImage())) {
						GlideImageLoader.create(image_userLogo).loadImage(infosBean.getImage(), R.drawable.image_default_user);
					} else {
						image_userLogo.setImageResource(R.drawable.image_default_user);
					}
					TextView tv_userName = view.findViewById(R.id.tv_userName);
					tv_userName.setText(infosBean.getUser_name());
					view.setVisibility(View.VISIBLE);
				} else {
					// Null entries stay INVISIBLE so the other entries keep the same width.
					view.setVisibility(View.INVISIBLE);
				}
				layout_user.addView(view);
			}


		}
		// Shows seats in use over room size, e.g. "人数3/4".
		tv_num.setText("人数" + user_size + "/" + enterRoomBean.getMembers());


	}

	/**
	 * Index of the current user's seat, or -1 when the user was not seated; the switch button
	 * ignores clicks at -1, and startNextActivity treats -1 as the red camp.
	 */
	private int myPosition = -1;

	/**
	 * Draws the four team seats from indices 0 to 3 of the room's list and relies on setCampLayout
	 * having made that list four entries long; the user's own seat is marked with 5dp of padding.
	 */
	private void setTeamLayout() {
		layout_team_user.removeAllViews();
		int padding = DensityUtils.dp2px(this, 5);
		if(enterRoomBean.getUser_infos() != null){
			for(int i = 0; i<4; i++){
				View view1 = LayoutInflater.from(this).inflate(R.layout.inclule_gambling_team_user, null);
				LinearLayout layout  = view1.findViewById(R.id.layout);
				ImageView image_userLogo = view1.findViewById(R.id.image_userLogo);
				TextView tv_userName = view1.findViewById(R.id.tv_userName);
				tv_userName.setText(null);
				image_userLogo.setImageDrawable(null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
				view1.setLayoutParams(params);
				UserInfosBean userInfosBean = enterRoomBean.getUser_infos().get(i);
				if(userInfosBean != null){
					// The default image is set first; Glide then loads the avatar, with its own
					// placeholder.
					image_userLogo.setImageResource(R.drawable.image_default_user_circle);
					GlideImageLoader.create(image_userLogo).loadCircleImage(userInfosBean.getImage(),R.drawable.image_default_room_user);
					tv_userName.setText(userInfosBean.getUser_name());
					if(myPosition == i){
						image_userLogo.setPadding(padding,padding,padding,padding);
					}else{
						image_userLogo.setPadding(0,0,0,0);
					}
				}else{
					image_userLogo.setPadding(0,0,0,0);
				}
				layout_team_user.addView(view1);
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_enter_room:
				if (MyInfoModel.getInstance().isLogin()){
					// Private rooms ask for a password in PassWordWindows and check it with the
					// server; public rooms go straight on.
					if (("private").equals(enterRoomBean.getStatus())) {
						PassWordWindows passWindows = new PassWordWindows(this, v, 1);
						passWindows.setOnPassReturnListener(new PassWordWindows.OnPassReturnListener() {
							@Override
							public void onReturn(PassWordWindows passDialog, String passWord) {
								loadingDialog = DialogUtil.createProgressDialog(EnterRoomActivity.this);
								loadingDialog.show();
								MobclickAgent.onEvent(EnterRoomActivity.this,"guess_enter_password");
								// NO_CACHE makes the check always reach the server instead of
								// reading a stored response.
								OkGo.<BaseResponse<EmptyJson>>get(NetworkConstant.API_URL + "/v10/tournament/game_rooms/room_verified").tag(this)
										.cacheMode(CacheMode.NO_CACHE)
										.params("room_uuid", room_uuid)
										.params("passport", passWord)
										.params("user_uuid", MyInfoModel.getInstance().getMyId())
										.params("token", MyInfoModel.getInstance().getToken())
										.params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
										.execute(new JsonCallback<BaseResponse<EmptyJson>>() {
											@Override
											public void onSuccess(Response<BaseResponse<EmptyJson>> response) {
												// Any success response counts as a correct password.
												startNextActivity(enterRoomBean.isChoose_partuser());
											}

											@Override
											public void onNeedLogin() {
												DialogUtil.resetLoginDialog(EnterRoomActivity.this,true);
											}

											@Override
											public void onError(int code, String msg) {
												if (TextUtils.isEmpty(msg)){
													ToastUtil.show(R.string.servererrortips);
												}else {
													ToastUtil.show(msg);
												}
												if (enterRoomBean == null){
													loadView.setStatus(LoadView.Status.network_error);
												}
											}

											@Override
											public void onFinish() {
												if (loadingDialog != null && loadingDialog.isShowing()) {
													loadingDialog.dismiss();
												}
											}
										});
							}
						});
						passWindows.show();
					} else {
						startNextActivity(enterRoomBean.isChoose_partuser());
					}
				}else{
					startActivityForResult(new Intent(EnterRoomActivity.this, LoginPassActivity.class), RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
				}
				break;
			case R.id.btn_swich:
				// Moves the current user to the first empty slot of the other camp and empties the
				// old one, so the user switches camps. A room sent with no user list has no slots.
				if (myPosition < 0 || enterRoomBean.getUser_infos() == null) {
					break;
				}
				UserInfosBean bean = enterRoomBean.getUser_infos().get(myPosition);
				// The other camp's seats start at index 0 when the user is in seat 2 or 3, and at
				// index 2 otherwise. With the user in seat 1, seat 2 taken and seat 3 empty, the
				// user moves to 3, seat 1 becomes null and myPosition becomes 3; if both seats are
				// taken, nothing moves, but the seats are redrawn.
				int start = myPosition > 1 ? 0 : 2;
				for (int i = start; i < start + 2; i++) {
					UserInfosBean userInfosBean = enterRoomBean.getUser_infos().get(i);
					if (userInfosBean == null) {
						enterRoomBean.getUser_infos().set(i, bean);
						enterRoomBean.getUser_infos().set(myPosition, null);
						myPosition = i;
						break;
					}
				}
				setTeamLayout();
				break;
		}
	}

	/**
	 * Opens the player-choosing screen when seats remain, participants are not yet chosen and the
	 * game type is not "finished"; otherwise it opens the matching details screen and finishes.
	 * The request code joins the details class name, so onActivityResult can tell the two flows
	 * apart.
	 */
	void startNextActivity(boolean choose_partuser) {
		Intent intent = new Intent();
		//判断比赛人数是否满员
		if (size != enterRoomBean.getMembers() && !choose_partuser && !enterRoomBean.getGame_type().equals("finished") && !enterRoomBean.getGame_type().equals("finished")) {
				//判断是否群战
				if ("gang_fights".equals(enterRoomBean.getGame_type())) {
					intent.setClass(EnterRoomActivity.this, ChoosePlayersActivity.class);
					intent.putExtra("uuid", room_uuid);
					// Gang fights use the multi-player details screen as the later target, encoded
					// in the request code.
					startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(ChoosePlayersActivity.class.getCanonicalName()+GamblingMultiPlayerRoomDetailsActivity.class.getCanonicalName()));
				} else {
					intent.setClass(EnterRoomActivity.this, ChoosePlayersActivity.class);
					intent.putExtra("uuid", room_uuid);
					if ("foursome_team".equals(enterRoomBean.getGame_type())) {
						// Only foursome_team sends a camp: seats 2 and 3 give 2, and any other
						// index, including -1, gives 1.
						intent.putExtra("camp", myPosition > 1 ? CAMP_BLUE : CAMP_RED);
					}
					startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(ChoosePlayersActivity.class.getCanonicalName()+GamblingRoomDetailsActivity.class.getCanonicalName()));
				}
		} else {
			if ("gang_fights".equals(enterRoomBean.getGame_type())) {
				intent.setClass(EnterRoomActivity.this, GamblingMultiPlayerRoomDetailsActivity.class);
				intent.putExtra("uuid", room_uuid);
				startActivity(intent);
				// Finishing removes this page from the back stack, so Back returns to the screen
				// before it.
				finish();
			} else {
				intent.setClass(EnterRoomActivity.this, GamblingRoomDetailsActivity.class);
				intent.putExtra("uuid", room_uuid);
				startActivity(intent);
				finish();
			}
		}


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either player-choosing flow: RESULT_OK goes on to the details screen through
		// startNextActivity(true), and any other result closes this page.
		if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(ChoosePlayersActivity.class.getCanonicalName()+GamblingMultiPlayerRoomDetailsActivity.class.getCanonicalName())
				|| requestCode == RequestCodeUtil.getInstance().obtainRequestCode(ChoosePlayersActivity.class.getCanonicalName()+GamblingRoomDetailsActivity.class.getCanonicalName())) {
			if (resultCode == RESULT_OK) {
				startNextActivity(true);
			} else {
				finish();
			}
		}
		// The login screen started from initData or the enter button: on success the room is
		// loaded, otherwise the page closes.
		if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)){
			if (resultCode == RESULT_OK){
				loadView.setStatus(LoadView.Status.loading);
				refresh();
			}else{
				finish();
			}
		}
	}

	@Override
	protected void onStop() {
		// Cancels the room fetch, which is tagged with the activity, so its callbacks do not touch
		// views after the page is stopped.
		OkGo.getInstance().cancelTag(this);
		super.onStop();
	}

	@Override
	public String getPageName() {
		// Page name returned to the StatActivity base class.
		return "进入房间";
	}
}
