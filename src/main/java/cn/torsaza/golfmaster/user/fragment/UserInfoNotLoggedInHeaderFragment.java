/*
 * Builds the user-center header shown when no one is logged in; tapping it opens the login screen
 * with a request code. onCreateView inflates and keeps the view. onActivityCreated then finds the
 * header and portrait and registers the click. onResume plays a scale animation on the portrait
 * each time.
 */
package cn.torsaza.golfmaster.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.torsaza.golfmaster.R;
import cn.master.util.common.ActivityCodeManager;
import cn.torsaza.golfmaster.utils.AnimatorHelper;
import cn.torsaza.golfmaster.utils.AnimationType;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.view.CircleImageView;

public class UserInfoNotLoggedInHeaderFragment extends Fragment implements View.OnClickListener {

	// Fields
	private static final String TAG = UserInfoNotLoggedInHeaderFragment.class.getName();
	/**
	 * Set in onCreateView; initComponent reads children from it, so it must run first.
	 */
	private View view = null;
	private AnimatorHelper animatorutil;
    
	// default header
	private CircleImageView iv_head_portrait;
	private LinearLayout llytHeader = null;

	// This invoke when activity launch in first time.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// 1. find user interface component
		this.initComponent();
		// 2. register listener
		this.registerListener();
	}

	private void initComponent() {
		this.llytHeader = (LinearLayout) this.view.findViewById(R.id.llyt_user_center_header);
		iv_head_portrait=(CircleImageView) view.findViewById(R.id.imageview_header_head_portrait);
		// header Animator in
		animatorutil = new AnimatorHelper();
		animatorutil.setDuration(200);
	}

	/**
	 * Only the header layout gets this fragment as click listener.
	 */
	private void registerListener() {
		//未登录header可以点击
		this.llytHeader.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llyt_user_center_header:
			callLoginModel();
			break;
		default:
		}
	}

	

	private void callLoginModel() {
		Intent intent = new Intent(getActivity(), LoginPassActivity.class);
		// The request code is looked up by the login activity class, as in the logged-in header.
		startActivityForResult(intent,ActivityCodeManager.getInstance().getRequestCode(LoginPassActivity.class));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.view_user_center_not_logged_in_header, null);
		return this.view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The portrait and animator are set in initComponent, which runs in onActivityCreated,
		// before the first onResume.
		animatorutil.startAnimation(iv_head_portrait, AnimationType.SCALE);
	}
}
