/*
 * Shows the city-course layout only, with no click or result handling, and reports an empty page
 * name.
 */
package cn.torsaza.golfmaster.scoring.activity;

import android.os.Bundle;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;

public class CityCourseActivity extends StatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_course);
	}

	@Override
	public String getPageName() {
		return "";
	}
}
