/*
 * Plays one video source in an ijk VideoView inside a fragment, with a control bar and a buffering
 * overlay added in code. Setup follows the lifecycle: the host calls setUriString before
 * onCreateView and setListen before onActivityCreated. onCreateView derives the source and the
 * wake lock, onActivityCreated builds the views and starts a background event thread, and onResume
 * starts playback. Playback starts through a message to that event thread, while player callbacks
 * and the seek timer report to the UI handler through numbered messages. mPlayerStatus, mLastPos
 * and AppState.savedPosition are shared by these paths and decide whether a resume continues,
 * restarts or seeks.
 */
package cn.torsaza.golfmaster.headlines.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.AppState;
import cn.torsaza.golfmaster.headlines.activity.VideoActivity;
import cn.torsaza.golfmaster.view.callback.ActivityCallback;
import cn.master.util.common.ActivityCodeManager;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener;
import tv.danmaku.ijk.media.widget.VideoView;

/**
 * Acts as its own listener for the five player callbacks, which initUI registers on mVV.
 */
public class VideoViewPlayingFragment extends Fragment implements
		OnBufferingUpdateListener, OnCompletionListener, OnErrorListener,
		OnInfoListener, OnPreparedListener {
	private static final String POWER_LOCK = "VideoViewPlayingActivity";
	public Thread seekThread;
	Runnable ctrlshow = new CtrlShowRunnable(this);
	TimerTask seekRunnable;
	View mVVCtl;
	Timer seektimer;
	Thread mVVCtlshow;
	View mCacheBar;
	TextView mCacheInfo;
	SeekBar seekbar;
	TextView tv_time_current;
	TextView tv_time;
	private HandlerThread mHandlerThread;
	/**
	 * Bound to mHandlerThread's looper and handles only EVENT_PLAY.
	 */
	private PlaybackEventHandler mEventHandler; // 处理事件消息的
	/**
	 * 视频文件路径
	 */
	private String mVideoSource = null;
	/**
	 * VideoView的封装类
	 */
	VideoView mVV = null;

	private FrameLayout mViewHolder = null;
	private LinearLayout mControllerHolder = null; // media controller 容器
	String uriString;
	PlayerListener listen;
	/**
	 * The event thread waits on this lock while a video plays, and onCompletion and onError notify
	 * it so that a queued EVENT_PLAY can go on.
	 */
	private final Object SYNC_Playing = new Object();
	/**
	 * EVENT_PLAY goes to mEventHandler, while EVENT_SEEK_TO and EVENT_SET_TIME go to the UI
	 * handler, whose other codes start at 10, so the two ranges do not overlap.
	 */
	private final int EVENT_PLAY = 0;
	private final int EVENT_SEEK_TO = 1;
	private final int EVENT_SET_PROGRESS = 2;
	private final int EVENT_SET_TIME = 3;
	private PowerManager.WakeLock mWakeLock = null;

	private ImageButton btn_fullscreen;
	private ImageButton btn_pause;
	int videolayout = 1;

	public int getVideolayout() {
		return videolayout;
	}

	public boolean isplay() {
		return mVV.isPlaying();
	}

	public void setVideolayout(int videolayout) {
		this.videolayout = videolayout;
	}

	enum PlayerStatus {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED, PLAYER_PAUSE
	}

	/**
	 * Moves from IDLE to PREPARING on the event thread, then to PREPARED in onPrepared, and
	 * between PREPARED and PAUSE through doPauseResume. onCompletion, onError and onStop set it
	 * back to IDLE.
	 */
	PlayerStatus mPlayerStatus = PlayerStatus.PLAYER_IDLE;
	/**
	 * 播放开始位置
	 */
	private int mLastPos = 0;

	/**
	 * Message codes for the UI handler; setcachesize carries the buffer percent in arg1.
	 */
	private final int showctrl = 10;
	private final int hidectrl = 11;
	private final int hidecache = 12;
	private final int showcache = 13;
	private final int setcachesize = 14;

	/**
	 * From IDLE, play only queues EVENT_PLAY for the event thread, so the player starts later,
	 * after updatePausePlay below has already run.
	 */
	final void doPauseResume() {
		if (mPlayerStatus == PlayerStatus.PLAYER_IDLE) {
			play();
		} else {
			if (mVV.isPlaying()) {
				mVV.pause();
				mPlayerStatus = PlayerStatus.PLAYER_PAUSE; // 暂停
			} else {
				mVV.start();
				mPlayerStatus = PlayerStatus.PLAYER_PREPARED; // 继续播放
			}
		}

		updatePausePlay();
	}

	/**
	 * Runs from onActivityCreated once getView() exists. The controller and the buffering overlay
	 * are inflated without a parent and added in code, and the overlay fills view_holder. listen
	 * must already be set, because isFullScreen is read here with no null check.
	 */
	private void initUI(View v) {
		mViewHolder = (FrameLayout) v.findViewById(R.id.view_holder);
		mControllerHolder = (LinearLayout) v
				.findViewById(R.id.controller_holder);

		mVVCtl = LayoutInflater.from(getActivity()).inflate(
				R.layout.media_controller, null);
		mVVCtl.setVisibility(View.GONE);

		mCacheBar = LayoutInflater.from(getActivity()).inflate(
				R.layout.cache_progress, null);
		mCacheInfo = (TextView) mCacheBar.findViewById(R.id.buffering_msg);

		btn_pause = (ImageButton) mVVCtl.findViewById(R.id.pause);
		btn_pause.setOnClickListener(new PauseClickListener(this));

		btn_fullscreen = (ImageButton) mVVCtl.findViewById(R.id.fullscreen);
		btn_fullscreen.setVisibility(View.INVISIBLE);
		if (listen.isFullScreen()) {
			btn_fullscreen.setImageResource(R.drawable.btn_vedio_zoomin_nor);
			mVVCtl.setPadding(0, 0, 0, 0);
		} else {
			btn_fullscreen.setImageResource(R.drawable.btn_vedio_zoomout_nor);
			mVVCtl.setPadding(0, 0, 0, 0);
		}
		btn_fullscreen.setOnClickListener(new FullscreenClickListener(this));

		seekbar = (SeekBar) mVVCtl.findViewById(R.id.mediacontroller_progress);
		// Max starts at 0, so the bar has no range until a later setMax.
		seekbar.setMax(0);
		seekbar.setOnSeekBarChangeListener(new SeekBarListener(this));
		tv_time = (TextView) mVVCtl.findViewById(R.id.time);
		tv_time_current = (TextView) mVVCtl.findViewById(R.id.time_current);

		mVV = (VideoView) v.findViewById(R.id.video_view);
		// videolayout takes effect only if setVideolayout ran before onActivityCreated;
		// setVideolayout changes only the field, not mVV.
		mVV.setVideoLayout(videolayout);
		mCacheBar.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER));
		mViewHolder.addView(mCacheBar);
		mControllerHolder.addView(mVVCtl);

		mVV.setOnPreparedListener(this); // 准备监听器
		mVV.setOnCompletionListener(this); // 停止播放监听器
		mVV.setOnErrorListener(this); // 错误监听器
		mVV.setOnInfoListener(this); // 信息监听器
		mVV.setOnBufferingUpdateListener(this); // 网上缓存更新监听

		mVV.setOnTouchListener(new VideoTouchListener(this));
	}

	/**
	 * Runs on mHandlerThread, so its blocking wait does not hold up the UI thread, and it calls
	 * mVV from that background thread.
	 */
	class PlaybackEventHandler extends Handler {
		public PlaybackEventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_PLAY:
				// If a video is already playing, the new source is applied only after the current
				// one completes or fails.
				if (mPlayerStatus != PlayerStatus.PLAYER_IDLE && mVV.isPlaying()) {
					// same thing should be done when receive player stop
					// message
					synchronized (SYNC_Playing) {
						try {
							// Blocks this worker thread until onCompletion or onError calls notify
							// on SYNC_Playing; it only waits while the video is playing, since a
							// paused or preparing player would not notify this lock.
							SYNC_Playing.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				}
				// Status is set to PREPARING before the source is set, so a fast onPrepared on
				// another thread is not overwritten here.
				mPlayerStatus = PlayerStatus.PLAYER_PREPARING;
				mVV.setVideoPath(mVideoSource);
				// A position saved in AppState by back or onStop comes before mLastPos, and each
				// is reset to 0 after use so it applies once. For example, savedPosition 42000
				// seeks to 42 s and is cleared, while mLastPos stays unchanged.
				if (AppState.savedPosition > 0) {
					mVV.seekTo(AppState.savedPosition);
					AppState.savedPosition = 0;
				} else if (mLastPos > 0) { // 原来已经播放了一部分，跳转到此处
					mVV.seekTo(mLastPos);
					mLastPos = 0;
				}
				mVV.start(); // 开始播放

				// The overlay stays until onPrepared or MEDIA_INFO_BUFFERING_END sends hidecache.
				handler.sendEmptyMessage(showcache);
				break;
			}
		}
	}

	/**
	 * 更新 pause play 按钮
	 */
	final void updatePausePlay() {
		if (mVVCtl == null)
			return;

		if (btn_pause == null)
			return;
		// The icon changes only when the playing state differs from the last call, which
		// laststatusmvv records. Because that field starts false, a first call while not playing
		// leaves the icon unchanged.
		if (mVV.isPlaying() != laststatusmvv) {
			if (mVV.isPlaying())
				btn_pause.setImageResource(android.R.drawable.ic_media_pause);
			else
				btn_pause.setImageResource(android.R.drawable.ic_media_play);

		}
		laststatusmvv = mVV.isPlaying();
	}

	boolean laststatusmvv = false;

	Handler handler = new UiHandler(this);

	/**
	 * Formats milliseconds as zero-padded HH:MM:SS and drops partial seconds. For example, 3725000
	 * ms gives 3725 s, which is 1 h and 125 s left, then 2 min and 5 s, so "01:02:05". Hours of
	 * 100 or more print all their digits.
	 */
	public String secondToString(int ms) {
		int second = (int) (ms / 1000f);
		String ret;
		int hour = second / 3600;
		second = second - hour * 3600;
		int minute = second / 60;
		second %= 60;

		ret = (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":"
				+ (minute < 10 ? "0" + minute : String.valueOf(minute)) + ":"
				+ (second < 10 ? "0" + second : String.valueOf(second));

		return ret;
	}

	/**
	 * Stores the current position in AppState.savedPosition, which the next EVENT_PLAY seeks to,
	 * and in the result's "time" extra, and also passes it as the result code, then finishes the
	 * host.
	 */
	public void back() {
		AppState.savedPosition = mVV.getCurrentPosition();
		Intent intent = new Intent();
		intent.putExtra("time", mVV.getCurrentPosition());
		getActivity().setResult(mVV.getCurrentPosition(), intent);
		getActivity().finish();
	}

	public PlayerListener getListen() {
		return listen;
	}

	public String getUriString() {
		// Returns an empty string when unset, so onCreateView always has something to parse.
		return uriString == null ? "" : uriString;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI(getView());

		// Playback requests run on this background thread. It exists before onResume posts
		// EVENT_PLAY, since the fragment lifecycle calls onResume after this method.
		mHandlerThread = new HandlerThread("event handler thread",
				Process.THREAD_PRIORITY_BACKGROUND);
		mHandlerThread.start();
		mEventHandler = new PlaybackEventHandler(mHandlerThread.getLooper());

		// Sends the launching intent's "time" extra to the UI handler as EVENT_SEEK_TO, or -1 when
		// the extra is absent.
		seekto(getActivity().getIntent().getIntExtra("time", -1));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On return from VideoActivity, RESULT_OK means the video finished there and runs the
		// completion path; any other code seeks this player to the returned "time" extra.
		if (requestCode == ActivityCodeManager.getInstance().getCode(
				VideoActivity.class)) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				onCompletion(null);//全屏播放完就执行播放完毕的代码
				break;
			default:
				if (data != null) {
					int time = data.getIntExtra("time", -1);
					seekto(data.getIntExtra("time", -1));
				}
				break;
			}
		}
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percents) {
		System.out.println(percents);
		// Passes the percent on to the UI handler.
		Message msg = new Message();
		msg.arg1 = percents;
		msg.what = setcachesize;
		handler.sendMessage(msg);

	}

	// 播放完毕回调的方法
	@Override
	public void onCompletion(IMediaPlayer mp) {
		// Wakes an EVENT_PLAY waiting on the event thread before the status drops to IDLE.
		synchronized (SYNC_Playing) {
			SYNC_Playing.notify();
		}
		mPlayerStatus = PlayerStatus.PLAYER_IDLE;

		try {
			Method m = getActivity().getClass().getMethod("onComplet",
					Fragment.class);
			String name = m.getName();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		}
		try {
			// In full screen the host is finished with RESULT_OK, which onActivityResult above
			// treats as completion; otherwise the host is cast to ActivityCallback. Any exception,
			// including a failed cast, is swallowed.
			if (listen != null && listen.isFullScreen()) {//全屏播放的时候就执行关闭activity操作，即退回到上一个activity，并返回-1
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();

			} else {
				((ActivityCallback) getActivity())
						.onFragmentCompleted(VideoViewPlayingFragment.this);
			}
		} catch (Exception e) {
		}

	}

	// 创建视图的时候调用的方法
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.controllerplaying, null);
		PowerManager pManager = (PowerManager) getActivity().getSystemService(
				Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on during playback, and ON_AFTER_RELEASE keeps it on a
		// little longer after release. onResume acquires it and onPause releases it.
		mWakeLock = pManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, POWER_LOCK);

		// A URI with a scheme is kept whole. A bare path has no scheme, so only its path part is
		// kept; for example "/videos/a.mp4" stays "/videos/a.mp4".
		Uri uri = Uri.parse(getUriString());
		if (uri != null) {
			if (uri.getScheme() != null)
				mVideoSource = uri.toString();
			else

				mVideoSource = uri.getPath();
		}
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the looper of the event thread started in onActivityCreated.
		mHandlerThread.quit();
	}

	// 播放出错误时回调
	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		synchronized (SYNC_Playing) {
			SYNC_Playing.notify();
		}
		mPlayerStatus = PlayerStatus.PLAYER_IDLE;

		// -1004 reloads the same source, 305 pauses, and every other code takes the completion
		// path. Returning true marks the error as handled.
		if (what == -1004) {// I/O 错误时重新加载视频源
			mVV.setVideoPath(mVideoSource);
		} else if (what == 305) {
			mVV.pause();
		} else {
			onCompletion(mp);
		}

		return true; // true if the method handled the error, false if it didn't
	}

	// 缓冲的时候回调
	@Override
	public boolean onInfo(IMediaPlayer mp, int what, int extra) {

		switch (what) {
		case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
			handler.sendEmptyMessage(showcache);
			break;
		case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
			handler.sendEmptyMessage(hidecache);
			break;
		}
		return false;
	}

	// 生命周期
	@Override
	public void onPause() {
		super.onPause();
		// seektimer is created in onResume, so this needs onResume to have run first. A cancelled
		// Timer cannot be scheduled again, so each resume builds a new one.
		seektimer.cancel();
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		// The status stays PREPARED, so onResume starts the player again.
		if (mPlayerStatus == PlayerStatus.PLAYER_PREPARED)
			mVV.pause();
	}

	// 当播放器准备好时回调
	@Override
	public void onPrepared(IMediaPlayer mp) {
		synchronized (SYNC_PREPARING) {
			SYNC_PREPARING.notify();
		}
		// Once PREPARED, the UI handler is asked to set the times and hide the overlay.
		mPlayerStatus = PlayerStatus.PLAYER_PREPARED;

		handler.sendEmptyMessage(EVENT_SET_TIME);// setVideoTime
		handler.sendEmptyMessage(hidecache);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mWakeLock != null) {
			if (!mWakeLock.isHeld()) {
				mWakeLock.acquire();
			}
		}
		seekRunnable = new SeekTimerTask(this);
		seektimer = new Timer();
		// Runs SeekTimerTask after one second and then every second until onPause cancels it.
		seektimer.schedule(seekRunnable, 1000, 1000);

		// A prepared player just continues and a paused one stays paused; any other status asks
		// the event thread to set the source and start again.
		if (mPlayerStatus == PlayerStatus.PLAYER_PREPARED)
			mVV.start();
		else if (mPlayerStatus != PlayerStatus.PLAYER_PAUSE)
			mEventHandler.sendEmptyMessage(EVENT_PLAY);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Saves the position in AppState and mLastPos and releases the player, so the next
		// onResume sees IDLE and replays through EVENT_PLAY, which seeks to the saved position.
		if (mPlayerStatus == PlayerStatus.PLAYER_PREPARED) {
			AppState.savedPosition = mVV.getCurrentPosition();
			mLastPos = mVV.getCurrentPosition();
			mVV.stopPlayback();
			mPlayerStatus = PlayerStatus.PLAYER_IDLE;
		}
	}

	/**
	 * 开始播放
	 */
	public void play() {
		// Returns before the source is set, because the event thread does the work.
		mEventHandler.sendEmptyMessage(EVENT_PLAY);
	}

	public void setListen(PlayerListener listen) {
		this.listen = listen;
	}

	public void setUriString(String uriString) {
		this.uriString = uriString;
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		// Unlike onStop, leaves mPlayerStatus at PREPARED and AppState untouched; only mLastPos
		// records where to resume.
		if (mPlayerStatus == PlayerStatus.PLAYER_PREPARED) {
			mLastPos = mVV.getCurrentPosition();
			mVV.stopPlayback();
		}
	}

	/**
	 * Seeks through the UI handler rather than directly; seekpos is boxed into msg.obj as an
	 * Integer, and callers pass -1 when no "time" extra exists.
	 */
	final void seekto(int seekpos) {
		Message msg = new Message();
		msg.what = EVENT_SEEK_TO;
		msg.obj = seekpos;
		handler.sendMessage(msg);
	}

	private final Object SYNC_PREPARING = new Object();
	int i;

	/**
	 * The host supplies this through setListen, and isFullScreen picks both the button icon and
	 * the completion path.
	 */
	public interface PlayerListener {
		View getControllerView();

		boolean isFullScreen();
	}

}
