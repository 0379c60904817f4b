/*
 * Handles broadcasts from the igexin push service, either showing an incoming pass-through message
 * or uploading a changed client id. A message payload is decoded as JSON into a PayLoad, the
 * screen is woken if it is off, and the message is then routed to an in-app dialog or a system
 * notification. The routing depends on whether this app owns the top activity, which comes from
 * getTopActivity and isRunningForeground. Every parsed message with an action and content is also
 * counted as an Umeng "push" event. No state is kept between broadcasts; each call reads
 * everything it needs from the Intent extras and system services.
 */
package cn.torsaza.golfmaster;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import cn.torsaza.golfmaster.beans.PayLoad;
import cn.torsaza.golfmaster.booking.activity.DialogActivity;
import cn.torsaza.golfmaster.booking.activity.OrderDetailsActivity;
import cn.torsaza.golfmaster.shop.activity.ShopOrderDetailsActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.user.model.request.UserInfoRequestModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.master.volley.commons.JacksonJsonUtil;

import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个推
 */
public class MessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without extras is ignored, and so is any "action" value other than the two
		// handled cases.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			switch (bundle.getInt("action")) {
				case 10001:
					// 获取透传数据
					byte[] payload = bundle.getByteArray("payload");
					// The task and message ids are read before the null check on the payload, so
					// receipt is reported back to the push service even when the payload is empty.
					String taskid = bundle.getString("taskid");
					String messageid = bundle.getString("messageid");
					// 第三方回执调用接口
					PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
					if (payload != null) {
						// The bytes are decoded with the platform default charset.
						String strpayload = new String(payload);
						// The screen is woken before parsing, so a payload that later fails to
						// parse still lights the screen.
						if(!isScreenOn(context)){
							openScreen(context);
						}

						PayLoad data = null;
						try {
							data = JacksonJsonUtil.getObjectMapper().readValue(strpayload, PayLoad.class);
						} catch (IOException e) {
							CrashReport.postCatchedException(e);
							e.printStackTrace();
						}
						// If the JSON cannot be parsed, or the payload has no action or no content,
						// nothing is shown and the Umeng event is not counted.
						if (data == null || data.getAction() == null || data.getContent() == null) {
							break;
						}
						// 同 PushIntentService：之后的回执（点击通知、对话框）要用到
						data.setTaskid(taskid);
						data.setMessageid(messageid);
						//应用在前台且亮屏
						if(isRunningForeground(context,getTopActivity(context)) && isScreenOn(context) ){
							if(PayLoad.ACTION.SHOW_ORDER.getValue().equals(data.getAction()) || PayLoad.ACTION.SHOW_SHOP_ORDER.getValue().equals(data.getAction())){
								showdialog(data,context);
							}else {
								sendNotify(data, context);
							}
						}else{
							sendNotify(data, context);
						}

						//umeng 计数
						Map<String,String> map=new HashMap<>();
						// getContent() was checked above, so it is not null on this path.
						map.put("reciver_num",data.getContent().getMessage());
						// The message text is the event's attribute value under the key
						// "reciver_num".
						MobclickAgent.onEvent(context,"push",map);

					}
					break;
				case 10002:
					// 获取ClientID(CID)，登录状态下CID变化时上传
					String cid = bundle.getString("clientid");
					if (cid != null) {
						// The id is uploaded only for a logged-in user, and only when no id is
						// stored or the stored one differs, so a repeated id sends nothing.
						if (MyInfoModel.getInstance().isLogin() && (MyInfoModel.getInstance().getCidByFile() == null || !cid.equals(MyInfoModel.getInstance().getCidByFile()))) {
							UserInfoRequestModel.getInstance().updateCid(cid);
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * When an order details screen for bookings or shop orders is on top, the payload goes to that
	 * screen as a broadcast instead of opening a dialog over it.
	 */
	private void showdialog(PayLoad data, Context context) {
		if(data == null || data.getContent() == null)
			return;
		ComponentName top=getTopActivity(context);
		if(OrderDetailsActivity.class.getCanonicalName().equals(top.getClassName())){
			// The action and the target package are both this app's package name, so only
			// receivers inside this app that register for that action get the payload under
			// "data".
			Intent intent = new Intent();
			intent.putExtra("data", data);
			intent.setAction(context.getPackageName());
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}else if(ShopOrderDetailsActivity.class.getCanonicalName().equals(top.getClassName())){
			Intent intent = new Intent();
			intent.putExtra("data", data);
			intent.setAction(context.getPackageName());
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}else{
			// The extra key is the simple class name "PayLoad". FLAG_ACTIVITY_NEW_TASK is needed
			// because a receiver's Context is not an Activity.
			Intent intent=new Intent(context, DialogActivity.class);
			intent.putExtra(PayLoad.class.getSimpleName(),data);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * The caller must ensure that the payload content is not null; onReceive checks this before
	 * calling, since title and message are read here without a check.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void sendNotify(PayLoad pj, Context context) {

		if (pj != null) {
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
			long[] vibrates=new long[]{500, 500};
			Intent intent=new Intent();
			// In the foreground, the target screen is built from the payload by ActivityUtil.
			// Otherwise the app starts at WelcomeActivity with the payload under "d".
			if(isRunningForeground(context,getTopActivity(context))){
				intent=ActivityUtil.initActivityIntent(pj,context);
			}else{
				intent.setClass(context, WelcomeActivity.class);
				intent.putExtra("d", pj);
			}
			// When ActivityUtil builds no intent, the notification opens IndexActivity with
			// CLEAR_TOP and without NEW_TASK.
			if (intent == null) {
				intent=new Intent(context,IndexActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}else{
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}


			// The request code matches the notification id, so each notification keeps its own
			// PendingIntent and opens its own payload.
			int notifyId = (int) System.currentTimeMillis();
			PendingIntent mPendingIntent=PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification.Builder mBuilder;
			// Auto-cancel removes the notification once it is tapped. The vibrate pattern waits
			// 500 ms and then vibrates for 500 ms.
			mBuilder = new Notification.Builder(context)
					.setSmallIcon(R.drawable.logo)
					.setContentTitle(pj.getContent().getTitle())
					.setContentText(pj.getContent().getMessage())
					.setDefaults(Notification.DEFAULT_ALL)
					.setAutoCancel(true)
					.setWhen(System.currentTimeMillis())
					.setVibrate(vibrates)
					.setContentIntent(mPendingIntent);
			// The big-text style shows the full message when the notification is expanded, while
			// the collapsed view keeps the one-line text set above.
			Notification  bigTextStyle = new Notification.BigTextStyle(mBuilder)
					.setBigContentTitle(pj.getContent().getTitle())
					.bigText(pj.getContent().getMessage())
					.build();
			notificationManager.notify(notifyId, bigTextStyle);
		}
	}
	/**
	 * @param context
	 * @功能描述 : 判断当前是否亮屏
	 * @return 亮屏返回true，否则返回false
	 */
	public boolean isScreenOn(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// isInteractive is used from API 20; older releases fall back to isScreenOn.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			return powerManager.isInteractive();
		}

		return powerManager.isScreenOn() ? true : false;
	}
	/**
	 * @param context
	 * @功能描述 : 点亮屏幕
	 * @return 无
	 */
	public void openScreen(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken. The lock is released
		// at once; ON_AFTER_RELEASE keeps the screen on for the normal timeout.
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "bright");
		wakeLock.acquire();
		wakeLock.release();

	}

	/**
	 * 得到最顶层的Activity
	 * */
	public static ComponentName getTopActivity(Context context)
	{
		android.app.ActivityManager manager = (android.app.ActivityManager)context.getSystemService (Context.ACTIVITY_SERVICE);

		ComponentName cn;
		// From API 23, only this app's own tasks are read, so the top activity is taken from them
		// only while this app's process is in the foreground; otherwise there is none.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<ActivityManager.AppTask> tasks = manager.getAppTasks();
			cn = (tasks.isEmpty() || !isAppProcessForeground(manager)) ? null : tasks.get(0).getTaskInfo().topActivity;
		}
		else
		{
			// Before API 23, the system task list is read, up to ten tasks.
			List<android.app.ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(10);

			// The first entry is the most recently active task, so its top activity is the one on
			// screen.
			cn = runningTaskInfos.get(0).topActivity;
		}
		return cn;
	}

	/**
	 * Returns false if the process list is null or this process is not listed; otherwise it
	 * reports whether this process has foreground importance.
	 */
	private static boolean isAppProcessForeground(ActivityManager manager) {
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.pid == android.os.Process.myPid()) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * 判断当前app是否处于前台运行
	 * 传入参数为最顶层的Activity
	 * */
	public static boolean isRunningForeground (Context context,ComponentName cn){

		// Returns true only when the component's package is non-empty and equals this app's
		// package. A null component throws inside the try block and is treated as not in the
		// foreground.
		boolean isForeground = true;
		try {
			String currentPackageName = cn.getPackageName();
			if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
				return isForeground;
			}
			isForeground = false;
		}catch (Exception e){
			// no top activity: not in the foreground
			isForeground = false;
		}
		return isForeground;
	}




}
