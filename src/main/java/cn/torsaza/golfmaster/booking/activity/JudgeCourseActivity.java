/*
 * Shows the judge-course layout and, on creation, logs one "booking" analytics event with this
 * page's name under "page".
 */
package cn.torsaza.golfmaster.booking.activity;

import android.os.Bundle;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class JudgeCourseActivity extends StatActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_judge);

		Map<String, String> map = new HashMap<>();
		map.put("page", getPageName());
		// The trailing 1 is the numeric value recorded with the event.
		MobclickAgent.onEventValue(this, "booking", map, 1);
	}

	@Override
	public String getPageName() {
		return "订场_评估员列表";
	}
}
