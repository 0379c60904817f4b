/*
 * Shows a push notification payload as a two-button dialog. The ignore button logs the choice and
 * closes the dialog. The view button reports feedback to the push service, logs the choice and
 * opens the screen built from the payload. The payload is read from the intent extra keyed by
 * PayLoad's simple class name, both on creation and again in onNewIntent when the running instance
 * is reused, after which the view is rebuilt with the new text.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.PayLoad;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.master.util.utils.ScreenUtil;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

//个推push消息对话框
public class DialogActivity extends FragmentActivity implements View.OnClickListener{
	private PayLoad data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Launching this activity requires a PayLoad under this key, because initView and onClick
		// read data directly.
		data =  (PayLoad)getIntent().getSerializableExtra(PayLoad.class.getSimpleName());
		setContentView(R.layout.sweet_alert_dialog);
		initView();
	}

	private void initView(){
		// The dialog box is two thirds of the screen width, for example 720 px on a 1080 px
		// screen, and its height fits the content.
		findViewById(R.id.loading).setLayoutParams(new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(this)*2/3, FrameLayout.LayoutParams.WRAP_CONTENT));

		TextView title = (TextView)findViewById(R.id.title_text);
		TextView content = (TextView)findViewById(R.id.content_text);
		Button cancel =  (Button) findViewById(R.id.cancel_button);
		Button confirm =  (Button) findViewById(R.id.confirm_button);
		// These generic title and message texts are shown when the payload carries no content.
		String title_text = "提示";
		String content_text = "您收到了一条消息";
		if (data.getContent() !=null ){
			title_text = data.getContent().getTitle();
			content_text = data.getContent().getMessage();
		}

		title.setText(title_text);
		content.setText(content_text);
		cancel.setText("忽略");
		confirm.setText("查看");

		title.setVisibility(View.VISIBLE);
		content.setVisibility(View.VISIBLE);
		cancel.setVisibility(View.VISIBLE);
		confirm.setVisibility(View.VISIBLE);

		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.cancel_button://取消
				Map<String, String> map = new HashMap<>();
				// Reads the content message only when the payload has content.
				map.put("cancel", data.getContent() != null ? data.getContent().getMessage() : null);
				MobclickAgent.onEvent(this, "dialog_push", map);
				finish();
				break;
			case R.id.confirm_button:
				// If the first feedback call reports failure, a second call with the other action
				// code is sent.
				if (!PushManager.getInstance().sendFeedbackMessage(this, data.getTaskid(), data.getMessageid(), 90006)) {
					// 发送回执消息
					PushManager.getInstance().sendFeedbackMessage(this, data.getTaskid(), data.getMessageid(), 90007);
				}
				Map<String, String> map2 = new HashMap<>();
				map2.put("sure", data.getContent() != null ? data.getContent().getMessage() : null);
				MobclickAgent.onEvent(this, "dialog_push", map2);
				try {
					Intent intent = ActivityUtil.initActivityIntent(data, this);
					// A payload that maps to no screen just closes the dialog.
					if (intent == null){
						finish();
						return;
					}
					// If the target activity is already in the task, the activities above it are
					// cleared instead of stacking a new copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					v.getContext().startActivity(intent);
				} catch (Exception e) {
					DialogUtil.clientVersionDialog(this, null);
				}
				finish();
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that getIntent() returns the new payload.
		setIntent(intent);
		data =  (PayLoad)getIntent().getSerializableExtra(PayLoad.class.getSimpleName());
		initView();
	}
}
