/*
 * Extends a RongCloud chat screen so that leaving it always asks the user first. The action bar
 * logo and the hardware back key both call onBackPressed, which shows a dialog instead of closing.
 * Only the dialog's cancel button, labelled from dialog_can, finishes the activity; the confirm
 * button, labelled from dialog_exit, just dismisses the dialog.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetDialog;

import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongActivity;
import io.rong.imkit.view.ActionBar;

import java.util.HashMap;
import java.util.Map;

public class RongSecActivity1 extends RongActivity{
	SweetDialog  exitDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes RongActivity's layout has an io.rong ActionBar with the rc_action_bar
		// id.
		ActionBar mActionBar = (ActionBar) findViewById(R.id.rc_action_bar);
		mActionBar.getLogoView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "语音客服");
		MobclickAgent.onEventValue(this, "booking", map, 1);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.e("dispatchKeyEvent", "--"+event.getAction());
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			Log.e("dispatchKeyEvent", "=="+event.getAction());
			// Both the down and the up event of one back press reach here, so onBackPressed runs
			// twice; the second call finds the dialog showing and does nothing.
			onBackPressed();
			break;
		default:
			return super.dispatchKeyEvent(event);
		}
		// Returning true consumes the back key, so the superclass never closes the screen by
		// itself.
		return true;
	}
	@Override
	public void onBackPressed() {
		Log.e("onBackPressed", "==onBackPressed");
		// A new dialog is built only when none is showing, which keeps repeated presses from
		// stacking dialogs.
		if (exitDialog == null||!exitDialog.isShowing()) {
			exitDialog = new SweetDialog(RongSecActivity1.this);
			exitDialog.setConfirmClickListener(new SweetDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetDialog sDialog) {
					sDialog.dismiss();
				}
			});
			exitDialog.setContentText(getString(R.string.dialog_is_exit_chat));
			exitDialog.setCancelText(getString(R.string.dialog_can));
			exitDialog.setContentTextColor(getResources().getColor(R.color.black));
			exitDialog.setCancelClickListener(new SweetDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetDialog sDialog) {
					sDialog.dismiss();
					// This cancel path is the only place in this class that closes the chat
					// screen.
					finish();
				}
			});
			exitDialog.setTitleText(getString(R.string.dialog_title_tip));
			exitDialog.setConfirmText(getString(R.string.dialog_exit));
			exitDialog.show();
		}
	}
}
