/*
 * Builds the user-center header for a logged-in user: nickname, description and head image from
 * UserModel. Tapping the image opens it full screen; tapping the header opens the edit screen.
 * onCreateView inflates and keeps the view. onActivityCreated then finds the children, registers
 * clicks, fills in data and creates the wait dialog, in that order, since each step uses the one
 * before. The class also serves as a request callback: success, failure and need-login each close
 * the wait dialog. Failure also shows a toast for known error types, and need-login opens the
 * login screen.
 */
package cn.torsaza.golfmaster.user.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.master.util.common.ActivityCodeManager;
import cn.torsaza.golfmaster.utils.AnimatorHelper;
import cn.torsaza.golfmaster.utils.AnimationType;
import cn.torsaza.golfmaster.utils.LoadingDialogFactory;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.models.net.request.ErrorType;
import cn.torsaza.golfmaster.models.net.request.FailedListener;
import cn.master.volley.models.http.listener.OnNeedLoginListener;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.torsaza.golfmaster.user.activity.EditUserInfoActivity;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.UserModel;
import cn.torsaza.golfmaster.user.model.image.ImageProcessMode;
import cn.torsaza.golfmaster.user.model.image.ImageRequestManager;

public class UserInfoLoggedInHeaderFragment extends Fragment implements
		View.OnClickListener, SucceedListener, OnNeedLoginListener,
		FailedListener {

	// Fields
	private static final String TAG = UserInfoLoggedInHeaderFragment.class
			.getName();
	/**
	 * Set in onCreateView; initComponent looks up children in it, so it must run after that.
	 */
	private View view = null;
	private AnimatorHelper animatorutil;

	// default header
	private ImageView ivHeadPortrait = null;
	private TextView tvUserName;
	private TextView tvSignature = null;
	private LinearLayout llytHeader = null;

	/**
	 * Created at the end of onActivityCreated; closeWaitForDialog checks for null in case a
	 * callback arrives earlier.
	 */
	private Dialog waitForDialog = null;



	// This invoke when activity launch in first time.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 1. find user interface component
		this.initComponent();
		// 2. register listener
		this.registerListener();
		// 3. load local data and set to the interface component
		this.loadNativeData();
		// 4. get waiting dialog
		this.waitForDialog = LoadingDialogFactory.createDialog(getActivity());
	}

	private void initComponent() {
		this.ivHeadPortrait = (ImageView) this.view
				.findViewById(R.id.imageview_header_head_portrait);
		this.tvUserName = (TextView) this.view
				.findViewById(R.id.textview_header_username);
		this.tvSignature = (TextView) this.view
				.findViewById(R.id.textview_header_description);
		this.llytHeader = (LinearLayout) this.view
				.findViewById(R.id.llyt_user_center_header);
		// header Animator in
		animatorutil = new AnimatorHelper();
		// Every onResume uses this helper, so it must exist before the fragment resumes.
		animatorutil.setDuration(200);
	}

	/**
	 * Fills the header from the cached user info and head bitmap.
	 */
	private void loadNativeData() {
		UserInfoBean userInfo = UserModel.getInstance().getUserInfo();
		this.tvUserName.setText(userInfo.getNickname());
		this.tvSignature.setText(userInfo.getDescription());
		Bitmap headIcon=UserModel.getInstance().getHeadBitmap();
		if (headIcon == null) {

			// With no cached bitmap, the bundled default head is decoded and shown at once. An
			// image request aimed at the portrait view is queued with that default and no image
			// processing.
			headIcon = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.ic_default_head_gold);
			com.android.volley.toolbox.ImageRequest imageRequest = ImageRequestManager.getInstance().createImageRequest(
					ivHeadPortrait, headIcon,
					ImageProcessMode.NO_PROCESS);
			ImageRequestManager.getInstance().addRequest(imageRequest);
		}
		ivHeadPortrait.setImageBitmap(headIcon);
	}

	private void registerListener() {
		this.ivHeadPortrait.setOnClickListener(this);
		this.llytHeader.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Taps are routed by view id; any other id is ignored.
		case R.id.imageview_header_head_portrait:
			this.showImage();
			break;
		case R.id.llyt_user_center_header:
			callEditUserInfo();
			break;
		default:
		}
	}

	/**
	 * Opens only when a cached head bitmap exists, so the default image never opens a viewer.
	 */
	private void showImage() {
		Bitmap bmp = UserModel.getInstance().getHeadBitmap();
		if (bmp != null) {
			Dialog dialog = new Dialog(getActivity(),
					android.R.style.Theme_Black_NoTitleBar);
			ImageView image = new ImageView(getActivity());
			image.setImageBitmap(bmp);
			image.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			// The image fills a full-screen, title-less dialog. The click listener gets this
			// fragment and the dialog.
			image.setOnClickListener(new DismissOnClickListener(this, dialog));
			dialog.setContentView(image);
			dialog.show();
		}
	}

	private void callEditUserInfo() {
		Intent intent = new Intent(getActivity(),
				EditUserInfoActivity.class);
		// The request code comes from ActivityCodeManager, looked up by the target activity class.
		startActivityForResult(intent,
				ActivityCodeManager.getInstance().getRequestCode(EditUserInfoActivity.class));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout's own root layout attributes are not applied from a parent.
		view = inflater.inflate(R.layout.view_user_center_header, null);
		return view;
	}

	@Override
	public void onSucceed(String requestCode, boolean flag, Object object) {
		// The result itself is ignored; success only closes the wait dialog.
		closeWaitForDialog();
	}

	@Override
	public void onFailed(String requestCode, ErrorType errorType, int statusCode) {
		// Data and network errors get their own toast; other types show nothing, but the dialog is
		// still closed.
		switch (errorType) {
		case DATA_ERROR:
			ToastUtil.show(R.string.toast_loaded_lost_user_data);
			break;
		case NETWORK_ERROR:
			ToastUtil.show(R.string.toast_app_loaded_lost_network_disconnected);
			break;
		default:
		}
		closeWaitForDialog();
	}

	@Override
	public void onNeedLogin(String requestCode) {
		// The wait dialog closes before the login screen starts, so it is not left over it.
		closeWaitForDialog();
		this.callLogin();
	}

	private void callLogin() {
		Intent intent = new Intent(getActivity(), LoginPassActivity.class);
		startActivityForResult(intent,
				ActivityCodeManager.getInstance().getRequestCode(LoginPassActivity.class));
	}

	private void closeWaitForDialog() {
		// dismiss is called only while the dialog is showing.
		if (this.waitForDialog != null && this.waitForDialog.isShowing()) {
			this.waitForDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Plays the scale animation on the portrait each time the fragment resumes, not just the
		// first time.
		animatorutil.startAnimation(ivHeadPortrait, AnimationType.SCALE);
	}
}
