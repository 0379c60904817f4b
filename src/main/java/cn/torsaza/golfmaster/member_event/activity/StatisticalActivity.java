/*
 * Hosts a statistics screen whose content comes from the StatisticalFragment declared in its
 * layout.
 */
package cn.torsaza.golfmaster.member_event.activity;

import android.os.Bundle;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.member_event.fragment.StatisticalFragment;

/**
 * 数据统计
 */
public class StatisticalActivity extends StatActivity {
	private StatisticalFragment mFragment;
	public static final String INTENT_UUID = "uuid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistical);
		initData();
		// The fragment can only be found after setContentView has inflated the layout that
		// declares it.
		mFragment = (StatisticalFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);

	}

	private void initData() {

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}
	@Override
	public String getPageName() {
		return "赛事_数据统计";
	}
}
