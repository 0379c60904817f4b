/*
 * Shows the nearby-course screen; tapping the search image opens SearchCourseActivity with this
 * screen's own intent extras. If the search returns RESULT_OK, its result data goes straight back
 * to this screen's caller and this screen closes. Both the launch and the result check take the
 * request code from RequestCodeUtil, keyed by SearchCourseActivity's class.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.master.util.utils.RequestCodeUtil;

/**
 * function: 附近球场
 */
public class AroundCourseActivity extends StatActivity {
	public static final String INTENT_TOURNAMENT_UUID = "tournament_uuid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_around_course);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
			case R.id.image_search:// 搜索按钮
				Intent intent = new Intent(this, SearchCourseActivity.class);
				// Copies every extra of the incoming intent, such as the tournament uuid, so the
				// search screen gets the same context.
				intent.putExtras(getIntent());
				startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(SearchCourseActivity.class));
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The code is obtained again for the same class, so it must match the one used at launch.
		if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(SearchCourseActivity.class)) {
			if (resultCode == Activity.RESULT_OK) {
				// Hands the search result on unchanged; a cancelled search leaves this screen
				// open.
				setResult(resultCode, data);
				finish();
			}
		}
	}

	@Override
	public String getPageName() {
		return "附近球场";
	}
}
