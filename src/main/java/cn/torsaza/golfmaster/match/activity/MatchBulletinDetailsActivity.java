/*
 * Shows the details of one match bulletin. loadBulletin takes the bulletin passed in the intent
 * and requests its full content by uuid. onSucceed then rebuilds contentLayout, placing a header,
 * then one view per content item chosen by its type (web text, link, image loaded as it scrolls
 * into view, or video frame), then a page-view line. Tapping a video's play button makes playVideo
 * remove every current fragment and put a new player fragment in that frame, with map and
 * AppState.playingView recording which frame plays. The header's radio group rescales text through
 * setZoomed, and onDestroy releases image bitmaps and resets the shared playing state.
 */
package cn.torsaza.golfmaster.match.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.constants.Urls;
import cn.torsaza.golfmaster.constants.AppState;
import cn.torsaza.golfmaster.headlines.beans.NewsItem;
import cn.torsaza.golfmaster.headlines.fragment.VideoViewPlayingFragment;
import cn.torsaza.golfmaster.match.api.BulletinService;
import cn.torsaza.golfmaster.match.beans.MatchBulletinBean;
import cn.torsaza.golfmaster.models.net.request.DataRequest;
import cn.torsaza.golfmaster.models.net.request.ErrorType;
import cn.torsaza.golfmaster.models.net.request.FailedListener;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.utils.HtmlUtil;
import cn.torsaza.golfmaster.utils.ImageCache;
import cn.master.volley.image.ImageLoaderHelper;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.UIStartor;
import cn.torsaza.golfmaster.view.ListenShowImageView;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.ObservableScrollView;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.VideoViewBase;
import cn.torsaza.golfmaster.view.listener.Listen;
import cn.torsaza.golfmaster.view.listener.ListenShowChangeListener;
import cn.torsaza.golfmaster.view.listener.OnReLoadClickListener;
import cn.torsaza.golfmaster.view.LoadView.OnStatusChangedListener;
import cn.torsaza.golfmaster.view.listener.OnVideoReadyListener;
import cn.torsaza.golfmaster.view.listener.ScrollViewListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MatchBulletinDetailsActivity extends StatActivity implements OnClickListener, SucceedListener, FailedListener, OnVideoReadyListener {

	MatchBulletinBean bulletin;
	/**
	 * Every image URL in content order. addImageItem stores each image's index into this list so
	 * the image viewer can open at the tapped picture.
	 */
	ArrayList<String> imageUrls;
	View shareButton;

	private ObservableScrollView scrollView;
	FragmentManager fragmentManager;

	LinearLayout containerLayout;
	/**
	 * Maps each started video fragment to the FrameLayout it was placed in, so playVideo can
	 * restore that frame's views when the fragment is removed.
	 */
	private HashMap<Object, Object> map = new HashMap<Object, Object>();
	// ids given to the video frames, in the order the videos appear
	private int[] childIds = { R.id.fragment_container_1, 
			R.id.fragment_container_2,
			R.id.fragment_container_3,
			R.id.fragment_container_4,
			R.id.fragment_container_5, 
			R.id.fragment_container_6, 
			R.id.fragment_container_7, 
			R.id.fragment_container_8, 
			R.id.fragment_container_9,
			
			R.id.number_id_0,
			R.id.number_id_1,
			R.id.number_id_2,
			R.id.number_id_3,
			R.id.number_id_4,
			R.id.number_id_5,
			R.id.number_id_6,
			R.id.number_id_7,
			R.id.number_id_8,
			R.id.number_id_9,
			R.id.video_frame_last
			
	};
	
	boolean scrollEnabled = true;
	boolean loaded = false;
	private String coverUrl = null;
	private String shareText = null;

	private final int state = 0;

	/**
	 * Message 0 carries a Listen whose overlays are hidden. onVideoReady posts it here so
	 * hideOverlays runs from the message queue instead of inside the fragment's callback.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Listen listen = (Listen) msg.obj;
				listen.hideOverlays();
				break;
			}

		}
	};

	private LinearLayout contentLayout;
	private LoadView loadView;
	private int videoCount;

	/**
	 * Reads the bulletin from the intent extra keyed by MatchBulletinBean's canonical class name,
	 * so the starting intent must carry it under that key. Only its uuid is used for the request,
	 * and the full content comes back in onSucceed or onFailed.
	 */
	final void loadBulletin() {
		loadView.setStatus(Status.loading);
		DataRequest request = new DataRequest();
		request.setSucceedListener(this);
		request.setFailedListener(this);
		request.execute();
		bulletin = (MatchBulletinBean) getIntent().getSerializableExtra(MatchBulletinBean.class.getCanonicalName());
		BulletinService.request(request, bulletin.getUuid());
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void addPageviewText(LinearLayout layout, MatchBulletinBean bulletin) {

		LinearLayout layout1 = new LinearLayout(getApplicationContext());
		TextView textView = new TextView(getApplicationContext());
		textView.setText(getString(R.string.pageview) + bulletin.getPageview());
		layout1.setGravity(Gravity.LEFT);
		layout1.addView(textView);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 30;
		params.leftMargin = 10;
		layout.addView(layout1, params);

	}

	@SuppressLint("NewApi")
	private void addWebContent(LinearLayout contentLayout, MatchBulletinBean bulletin, int i) {

		WebView webView = new WebView(this);
		webView.setFocusable(false);
		webView.setFocusableInTouchMode(false);
		webView.setBackgroundColor(getResources().getColor(R.color.white));
		webView.getSettings().setDefaultTextEncodingName("UTF -8");
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setTextZoom(120);
		webView.loadDataWithBaseURL(null, "<body >" + bulletin.getContent().get(i).getContent() + "</body> <script> document.body.style.lineHeight = 1.8 </script> ", "text/html", "UTF-8", null);
		contentLayout.addView(webView);
	}

	/**
	 * videoIndex picks the frame id from childIds. The frame needs an id because playVideo uses it
	 * as the fragment container for replace; frames beyond childIds get a generated id.
	 */
	private void addVideoItem(LinearLayout layout, MatchBulletinBean bulletin, int i, int videoIndex) {
		FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_news_details_video, null);
		ListenShowImageView coverImageView = (ListenShowImageView) frameLayout.findViewById(R.id.sdv);
		ImageView playImageView = (ImageView) frameLayout.findViewById(R.id.iv);
		coverImageView.setScaleType(ScaleType.CENTER_CROP);
		coverImageView.setTag(bulletin.getContent().get(i).getCoverurl());
		ScreenUtil.setScaledSize(frameLayout, 0.9861111f, 0.5625f, null, LinearLayout.class);

		playImageView.setTag(bulletin.getContent().get(i).getUrl());
		playImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				playVideo(view);

			}
		});

		// Frames past the 20 entries of childIds get a generated id, so any number of videos still
		// has a unique container id.
		frameLayout.setId(videoIndex < childIds.length ? childIds[videoIndex] : View.generateViewId());
		frameLayout.setTag("video");
		layout.addView(frameLayout);
		frameLayout.setPadding(20, 20, 20, 20);
		// The cover is loaded at once, unlike images, which wait until they are shown.
		ImageLoaderHelper.load(this, coverImageView, (String) coverImageView.getTag(), true, 0.9861111f, FrameLayout.class, true, -1);
	}

	/**
	 * Walks only the direct children of contentLayout and matches exact classes. Subclasses of
	 * TextView or WebView, and views nested in other layouts, are not rescaled. TextViews scale
	 * their current pixel size by 1.5, so 20px becomes 30px and back to 20px; repeated calls in
	 * the same direction keep compounding.
	 */
	private void setZoomed(boolean isZoomed) {
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View view = contentLayout.getChildAt(i);

			if (view.getClass().equals(TextView.class)) {
				if (isZoomed) {
					((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view).getTextSize() * 1.5f);

				} else {
					((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view).getTextSize() / 1.5f);
				}
			} else if (view.getClass().equals(WebView.class)) {
				// Before zooming in, the normal measured height is saved. If an earlier zoom-out
				// recorded the zoomed height, that height is applied at once so the view does not
				// wait for a relayout. Zooming out works the other way round: it saves the zoomed
				// height and restores the saved normal height.
				if (isZoomed) {
					view.setTag(R.id.tag_web_height_normal, view.getMeasuredHeight());
					if (view.getTag(R.id.tag_web_height_zoomed) != null)
						view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (Integer) view.getTag(R.id.tag_web_height_zoomed)));
					((WebView) view).getSettings().setTextZoom(150);
				} else {
					view.setTag(R.id.tag_web_height_zoomed, view.getMeasuredHeight());
					view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (Integer) view.getTag(R.id.tag_web_height_normal)));
					((WebView) view).getSettings().setTextZoom(120);
				}
			}

		}
	}

	private void share() {
		// Strips HTML tags from the first text item's content before sharing. The share link is
		// built by putting the bulletin uuid into Urls.matchBulletinShare.
		shareText = HtmlUtil.removeHtmlLabel(shareText);
		ShareSDKUtil.showShare(this, bulletin.getTitle(), shareText, coverUrl, String.format(Urls.matchBulletinShare, bulletin.getUuid()));
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void addHeader(LinearLayout layout, MatchBulletinBean bulletin) {

		// Clearing the layout first is what removes any earlier content, so a reload from the load
		// view rebuilds the page instead of appending to it.
		layout.removeAllViews();
		final TextView headerTextView = new TextView(getApplicationContext());
		headerTextView.setPadding(20, 0, 20, 20);
		headerTextView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		if (bulletin.getTitle() != null)
			headerTextView.setText(Html.fromHtml(bulletin.getTitle()));
		headerTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		headerTextView.setTextColor(Color.BLACK);
		headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		// The later LEFT gravity replaces the CENTER_HORIZONTAL set above.
		headerTextView.setGravity(Gravity.LEFT);
		layout.addView(headerTextView);

		LinearLayout subLayout = new LinearLayout(this);
		subLayout.setOrientation(LinearLayout.HORIZONTAL);
		subLayout.setGravity(Gravity.CENTER_VERTICAL);
		subLayout.setPadding(20, 5, 5, 20);
		subLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView headerTextView1 = new TextView(getApplicationContext());
		if (bulletin != null && bulletin.obtainTime() != null)
			headerTextView1.setText(Html.fromHtml(bulletin.obtainTime()));
		headerTextView1.setTextColor(Color.rgb(204, 204, 204));
		headerTextView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		headerTextView1.setPadding(20, 0, 0, 0);
		headerTextView1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		subLayout.addView(headerTextView1);

		View headerLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.radiogroup_text_size, null);
		RadioGroup radioGroup = (RadioGroup) headerLayout.findViewById(R.id.radioGroup);
		radioGroup.setPadding(0, 0, 20, 0);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		radioGroup.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// A width of 0 with weight 1 lets the size radio group take all the row width left after
		// the time text, pushing its buttons to the right.
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		subLayout.addView(headerLayout);
		layout.addView(subLayout);
	}

	private OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {

			case R.id.smallButton:
				setZoomed(false);
				break;
			case R.id.bigButton:
				setZoomed(true);
				break;

			}
		}
	};

	/**
	 * The text is shown from HTML with every auto-link kind enabled. A tap anywhere on it also
	 * opens the item's url through UIStartor.
	 */
	private void addLinkItem(LinearLayout layout, MatchBulletinBean bulletin, int i) {
		final NewsItem newsItem = bulletin.getContent().get(i);
		final TextView textView = new TextView(getApplicationContext());
		textView.setAutoLinkMask(Linkify.ALL);
		textView.setText(Html.fromHtml(newsItem.obtainLinkText()));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				UIStartor.startActivity(MatchBulletinDetailsActivity.this, newsItem.getUrl());
			}
		});

		layout.addView(textView, params);
	}

	/**
	 * The caller must add this image's URL to imageUrls before calling, because the index stored
	 * under R.id.number_id is imageUrls.size() - 1.
	 */
	private ListenShowImageView addImageItem(LinearLayout layout, MatchBulletinBean bulletinData, int i) {
		final ListenShowImageView view1 = new ListenShowImageView(getApplicationContext());
		String tag = bulletinData.getContent().get(i).getUrl();
		view1.setTag(tag);
		// the file name may carry the aspect ratio as "...ratio<value>_..."
		float ratio = 0;
		// Example: a last path segment "ratio1.75_b.jpg" splits on "_" to "ratio1.75", then on
		// "ratio" to "" and "1.75", giving ratio 1.75. Any parse failure falls back to ratio 0.
		if (tag.indexOf("ratio") >= 0) {
			try {
				String[] texts = tag.split("/");
				String[] texts1 = texts[texts.length - 1].split("_");
				String[] texts2 = texts1[0].split("ratio");
				ratio = Float.valueOf(texts2[texts2.length - 1]);
			} catch (RuntimeException e) {
				ratio = 0;
			}
		}
		// With a ratio, the view is about 98.6% of the screen width, and its height is that width
		// divided by the ratio; a 700px width with ratio 1.75 gives 400px. Without a ratio, the
		// height is half the width and the image is centre-cropped.
		if (ratio > 0) {
			int width = (int) (ScreenUtil.getScreenWidth() * 0.9861111f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (width / ratio));
			view1.setLayoutParams(params);
			view1.setScaleType(ScaleType.FIT_XY);

		} else {

			view1.setScaleType(ScaleType.CENTER_CROP);
			int width = (int) (ScreenUtil.getScreenWidth() * 0.9861111f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 2);
			view1.setLayoutParams(params);
		}
		view1.setShowChangeListener(new ListenShowChangeListener() {
			@Override
			public void onShowChanged(ListenShowImageView view, boolean isShow) {

				// Loads the image when it becomes visible and has not finished showing yet. When
				// it leaves view after loading, it is swapped back to the default drawable, so
				// only images near the screen keep their bitmaps.
				if (isShow && !view.isCompletedDisplayImage()) {
					ImageLoaderHelper.load(MatchBulletinDetailsActivity.this, view, (String) view.getTag(), true, 0.9861111f, LinearLayout.class, true, R.drawable.default_image1);
				} else if (!isShow && view.isCompletedDisplayImage()) {

					view.setImageDrawable(getResources().getDrawable(R.drawable.default_image1));
				}
			}
		});
		view1.setPadding(20, 20, 20, 20);
		view1.setTag(R.id.number_id, imageUrls.size() - 1);
		view1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored until the load view reports success.
				if (loadView.getStatus() == Status.successed) {
					String url = (String) v.getTag();
					if (url != null) {
						UIStartor.startImageShower(MatchBulletinDetailsActivity.this, imageUrls, view1.getDrawable(), (Integer) view1.getTag(R.id.number_id));
					}
				}
			}
		});
		layout.addView(view1);

		return view1;
	}

	@Override
	public void onVideoReady(Fragment fragment) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = ((VideoViewPlayingFragment) fragment).getListen().getCallback();
		handler.sendMessage(msg);
		AppState.playingView = null;

	}

	/**
	 * v is the play button. Its parent frame is the fragment container and its tag is the video
	 * URI. All fragments held by the manager are removed first, so at most one player stays
	 * attached. Any frame they occupied gets its views visible again and its fragment tag cleared.
	 */
	void playVideo(final View v) {
		for (int i = 0; i < ((FrameLayout) (v.getParent())).getChildCount(); i++) {
			((FrameLayout) (v.getParent())).getChildAt(i).setVisibility(View.GONE);
		}

		if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
			FragmentTransaction trxx = fragmentManager.beginTransaction();
			for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
				if (fragmentManager.getFragments().get(i) != null) {
					if (map.get(fragmentManager.getFragments().get(i)) != null) {
						((View) map.get(fragmentManager.getFragments().get(i))).setVisibility(View.VISIBLE);
						for (int j = 0; j < ((FrameLayout) map.get(fragmentManager.getFragments().get(i))).getChildCount(); j++) {
							((FrameLayout) map.get(fragmentManager.getFragments().get(i))).getChildAt(j).setVisibility(View.VISIBLE);
						}
						((View) map.get(fragmentManager.getFragments().get(i))).setTag(R.id.tag_video_fragment, null);
					}
					trxx.remove((Fragment) fragmentManager.getFragments().get(i));
				}
			}
			trxx.commit();
		}

		FragmentTransaction trx = fragmentManager.beginTransaction();
		VideoViewPlayingFragment videoFragment = new VideoViewPlayingFragment();
		videoFragment.setListen(new Listen() {
			@Override
			public void bringContainerToFront() {
				((View) (v.getParent())).bringToFront();

			}

			@Override
			public void showContainer() {
				((View) (v.getParent())).setVisibility(View.VISIBLE);
			}

			@Override
			public void hideOverlays() {
				// Both callbacks skip children whose exact class is VideoViewBase or LoadView's
				// class, so only the cover and play button are hidden or shown again.
				for (int i = 0; i < ((FrameLayout) (v.getParent())).getChildCount(); i++) {
					if (!((FrameLayout) (v.getParent())).getChildAt(i).getClass().equals(VideoViewBase.class) && !((FrameLayout) (v.getParent())).getChildAt(i).getClass().equals(loadView.getClass()))
						((FrameLayout) (v.getParent())).getChildAt(i).setVisibility(View.GONE);
				}

			}

			@Override
			public void onCompletion() {
				for (int i = 0; i < ((FrameLayout) (v.getParent())).getChildCount(); i++) {
					if (!((FrameLayout) (v.getParent())).getChildAt(i).getClass().equals(VideoViewBase.class) && !((FrameLayout) (v.getParent())).getChildAt(i).getClass().equals(loadView.getClass()))
						((FrameLayout) (v.getParent())).getChildAt(i).setVisibility(View.VISIBLE);
				}

			}

		});
		videoFragment.setUriString((String) v.getTag());
		// Replacing into the frame's id only works because addVideoItem gave every video frame an
		// id.
		trx.replace(((View) (v.getParent())).getId(), videoFragment);
		trx.commit();
		((View) (v.getParent())).setTag(R.id.tag_video_fragment, videoFragment);
		map.put(videoFragment, v.getParent());
		// onResume replays this view when it is set and AppState.playingPosition is not 0.
		AppState.playingView = v;
	}

	@Override
	public String getPageName() {
		return getString(R.string.title_activity_bulletin_details);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.share:
			share();
			break;
		}
	}

	private int imageCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Sends one analytics event with this page's name, then empties the shared image cache
		// before the new content loads.
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "公告详情");
		MobclickAgent.onEventValue(this, "events", map, 1);
		setContentView(R.layout.activity_match_bulletin_details);
		ImageCache.getInstance(getApplicationContext()).getLruCache().evictAll();
		fragmentManager = getSupportFragmentManager();
		loadView = (LoadView) findViewById(R.id.dataView);
		imageUrls = new ArrayList<String>();
		scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
		loadView.setOnReLoadClickListener(new OnReLoadClickListener() {

			@Override
			public void onReLoad(View v) {
				loadBulletin();
			}
		});
		// The status and scroll listeners do nothing.
		loadView.setOnStatusChangedListener(new OnStatusChangedListener() {

			@Override
			public void onChanged(Status status) {

			}
		});
		scrollView.setScrollViewListener(new ScrollViewListener() {

			@Override
			public void onScrollChanged(View view, int left, int top, int oldx, int oldy) {

			}
		});
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		contentLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		contentLayout.setPadding(0, 10, 0, 10);
		setTitle(getString(R.string.bulletin_details));
		shareButton = findViewById(R.id.share);
		loadBulletin();
	}

	@Override
	protected void onDestroy() {
		// Only direct children whose class is exactly ListenShowImageView are handled. Each has
		// its drawing-cache bitmap recycled when one exists and not already recycled, and then its
		// drawable cleared.
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			if (contentLayout.getChildAt(i) != null && contentLayout.getChildAt(i).getClass().getCanonicalName().equals(ListenShowImageView.class.getCanonicalName())) {
				Bitmap imageBitmap = ((ListenShowImageView) contentLayout.getChildAt(i)).getDrawingCache();
				if (imageBitmap != null && !imageBitmap.isRecycled()) {
					imageBitmap.recycle();
				}
				((ListenShowImageView) contentLayout.getChildAt(i)).setImageDrawable(null);
			}
		}

		contentLayout.removeAllViews();
		// Resets the shared playing state so onResume does not replay a video from this page.
		AppState.playingView = null;
		AppState.playingPosition = 0;
		System.gc();

		super.onDestroy();
	}

	@Override
	public void onFailed(String tag, ErrorType errorType, int error) {

		switch (errorType) {
		case DATA_ERROR:
			ToastUtil.show(R.string.no_data);
			break;
		case NETWORK_ERROR:
			ToastUtil.show(R.string.net_failed);
			break;
		}
		// Any error type other than DATA_ERROR is shown as a network error.
		loadView.setStatus(errorType == ErrorType.DATA_ERROR ? Status.data_error : Status.network_error);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// A failing replay is caught and the shared playing view is cleared, so later resumes
			// do not try again.
			if (AppState.playingView != null && AppState.playingPosition != 0)
				playVideo(AppState.playingView);
		} catch (Exception e2) {
			AppState.playingView = null;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onSucceed(String tag, boolean isCache, Object data) {
		// videoCount restarts at 0 on each load, so video frames reuse the childIds ids in order.
		// imageCount, coverUrl and shareText are not reset, so a reload keeps the first load's
		// cover and share text.
		videoCount = 0;
		loadView.setStatus(Status.successed);
		MatchBulletinBean bulletin = (MatchBulletinBean) data;
		addHeader(contentLayout, bulletin);
		for (int i = 0; i < bulletin.getContent().size(); i++) {
			// Item types are compared exactly; any other type, or a null one, adds no view.
			if ("text".equals(bulletin.getContent().get(i).getType())) {
				addWebContent(contentLayout, bulletin, i);
				// Only the first text item becomes the share text, and only the first image
				// becomes the share cover.
				if (shareText == null)
					shareText = bulletin.getContent().get(i).getContent();

			} else if ("link".equals(bulletin.getContent().get(i).getType())) {
				addLinkItem(contentLayout, bulletin, i);
			} else if ("image".equals(bulletin.getContent().get(i).getType())) {
				if (coverUrl == null) {
					coverUrl = bulletin.getContent().get(i).getUrl();
				}
				imageUrls.add(bulletin.getContent().get(i).getUrl());

				ListenShowImageView image = addImageItem(contentLayout, bulletin, i);
				imageCount++;
				// only the first three images are loaded up front
				if (imageCount <= 3)
					ImageLoaderHelper.load(this, image, (String) image.getTag(), true, 0.9861111f, LinearLayout.class, true, R.drawable.default_image1);
			} else if ("video".equals(bulletin.getContent().get(i).getType())) {
				// addVideoItem gets the count before it is increased, so the first video uses
				// index 0.
				addVideoItem(contentLayout, bulletin, i, videoCount);
				videoCount++;
			}
		}
		addPageviewText(contentLayout, bulletin);

	}

}
