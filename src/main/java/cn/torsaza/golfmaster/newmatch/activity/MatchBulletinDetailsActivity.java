/*
 * Shows the detail page of one match bulletin. loadData takes a uuid from the launching intent and
 * requests the detail, and onSucceed or onFailed receives the outcome. On success, onSucceed
 * rebuilds contentLayout from scratch: a title header with a font-size switch, then one view per
 * content item chosen by its type, then a reading count. Video covers play inline: showVideo hides
 * a cover, puts a VideoViewPlayingFragment into the cover's FrameLayout and records it in
 * fragmentViewMap, and clearFragment undoes this for earlier players. The static
 * AppState.playingView lets onResume restart playback, and onVideoListened and onDestroy clear it.
 */
package cn.torsaza.golfmaster.newmatch.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.AppState;
import cn.torsaza.golfmaster.utils.ImageHelper;
import cn.torsaza.golfmaster.utils.ImageSizeHelper;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.ImageCacheHolder;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.headlines.beans.NewsItem;
import cn.torsaza.golfmaster.headlines.fragment.VideoViewPlayingFragment;
import cn.torsaza.golfmaster.newmatch.bean.MatchBulletinBean;
import cn.torsaza.golfmaster.newmatch.api.MatchBulletinApi;
import cn.torsaza.golfmaster.view.ListenShowImageView;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.ObservableScrollView;
import cn.torsaza.golfmaster.view.callback.ActivityCallback;
import cn.master.util.common.ShortCodeUtil;
import cn.master.volley.image.ImageLoaderHelper;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.pojo.Wrapper;

import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Passes itself as both failure listeners on its request, and also receives the font-size, link,
 * image, play and reload events through the small listener classes that are given this activity.
 */
public class MatchBulletinDetailsActivity extends StatActivity implements View.OnClickListener,
		ActivityCallback, FailedListener, OnFailedListener {

	/**
	 * Maps each VideoViewPlayingFragment added by showVideo to the FrameLayout hosting it.
	 * clearFragment uses it to make that frame's cover visible again before removing the fragment.
	 */
	private final HashMap<Object, Object> fragmentViewMap = new HashMap<Object, Object>();
	/**
	 * Each video cover gets one of these ids so a fragment can be placed into it; covers beyond
	 * the 20th get a generated id instead.
	 */
	private final int[] videoViewIds = new int[] { R.id.v1, R.id.v2, R.id.v3,
			R.id.v4, R.id.v5, R.id.v6, R.id.v7, R.id.v8, R.id.v9, R.id.v10,
			R.id.v11, R.id.v12, R.id.v13, R.id.v14, R.id.v15, R.id.v16,
			R.id.v17, R.id.v18, R.id.v19, R.id.v20 };


	private LinearLayout contentLayout;

	private LoadView loadView;

	FragmentManager fragmentManager;
	LinearLayout partLayout;
	/**
	 * Reset to 0 in onSucceed and raised once per video item, so each cover frame takes the next
	 * id from videoViewIds.
	 */
	private int videoIndex;
	private ObservableScrollView scrollView;

	/**
	 * Set only when the activity was opened with a serialized bean extra; it stays null when
	 * opened from intent data.
	 */
	MatchBulletinBean bulletin;
	/**
	 * onSucceed appends an image's URL just before building its view, so each image's imageindex
	 * tag equals its position in this list.
	 */
	ArrayList<String> imageUrls;
	boolean isVisible = true;
	boolean isLoading = false;
	/**
	 * share() reads this without a null check, so onSucceed enables the share button only when the
	 * response carries share data.
	 */
	private Share shareData = null;
	private View shareButton;

	

	private final int baseOffset = 0;

	/**
	 * Puts the load view into its loading state and picks the uuid from intent data first, then
	 * from the bean extra keyed by the bean's canonical class name.
	 */
	final void loadData() {
		loadView.setStatus(LoadView.Status.loading);
		String uuid = null;
		VolleyRequest v = new VolleyRequest();
		v.setFailedListener((FailedListener) this);
		v.setOnFailedListener((OnFailedListener) this);
		if (getIntent().getData() != null) {
			// 从外部链接打开的
			uuid = getIntent().getData().getQueryParameter("uuid");
			uuid = ShortCodeUtil.decode(uuid, 8);

		} else if (getIntent().getSerializableExtra(
				MatchBulletinBean.class.getCanonicalName()) != null) {
			// 内部链接打开的
			bulletin = (MatchBulletinBean) getIntent().getSerializableExtra(MatchBulletinBean.class.getCanonicalName());
			uuid = bulletin.getUuid();
		}
		// If the intent has neither data nor the extra, uuid is still null here and the request
		// goes out anyway. The language code of the application locale is sent with it.
		MatchBulletinApi.requestDetail(v, uuid, getApplicationContext().getResources()
				.getConfiguration().locale.getLanguage());
		
	}

	/**
	 * Appended as the last child by onSucceed; it shows the reading label followed directly by the
	 * page view count. The margins are raw pixels.
	 */
	private void addReadingCount(LinearLayout parentLayout,
			MatchBulletinBean mediaInformationDetail) {
		LinearLayout readerLayout = new LinearLayout(getApplicationContext());
		TextView readingCount = new TextView(getApplicationContext());
		
		readingCount.setText(getString(R.string.reading_label)+  mediaInformationDetail.getPageview());
		
		readerLayout.setGravity(Gravity.LEFT);
		readerLayout.addView(readingCount);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = 30;
		lp.leftMargin = 10;
		parentLayout.addView(readerLayout, lp);
	}

	/**
	 * Each text item gets its own WebView. The item's HTML is wrapped in a body, followed by a
	 * script that sets the line height, and that script runs only because JavaScript is enabled.
	 */
	private void addWebContent(LinearLayout contentLayout,
			MatchBulletinBean mediaInformationDetail,
			final int index) {
		WebView wb = new WebView(this);
		wb.setFocusable(false);
		wb.setFocusableInTouchMode(false);
		wb.setBackgroundColor(getResources().getColor(
				R.color.activity_background));
		 wb.getSettings().setDefaultTextEncodingName("UTF -8");  
		 wb.getSettings().setJavaScriptEnabled(true);
		 wb.setWebViewClient(new BulletinWebViewClient(this));
		// 120 is the base zoom that setTextZoom2 returns to when zooming out; zooming in raises it
		// to 150.
		wb.getSettings().setTextZoom(120);
		wb.loadDataWithBaseURL(null, "<body >"+mediaInformationDetail.getContent().get(index).getContent()+"</body> <script> document.body.style.lineHeight = 1.8 </script> ", "text/html", "UTF-8", null);
		contentLayout.addView(wb);
	}

	/**
	 * Builds a cover frame for one video item. The cover image URL is the image view's tag, and
	 * the video URL is the play button's tag.
	 */
	private void addVideoItem(LinearLayout contentLayout,
			MatchBulletinBean mediaInformationDetail, final int index, int videoIndex) {
		FrameLayout flImage = (FrameLayout) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.view_image_play,
				null);
		NetworkImageView imageView = (NetworkImageView) flImage
				.findViewById(R.id.iv_conver);
		ImageView ibPlay = (ImageView) flImage.findViewById(R.id.ib_play);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setTag(mediaInformationDetail.getContent().get(index)
				.getCoverurl());
		ScreenUtil.setScaledSize(flImage, 0.9861111f, 0.5625f, null, LinearLayout.class);
		imageView.setImageUrl(mediaInformationDetail.getContent().get(index)
				.getCoverurl(), ImageLoaderHelper.getImageLoader());
		ibPlay.setTag(mediaInformationDetail.getContent().get(index).getUrl());
		ibPlay.setOnClickListener(new PlayClickListener(this));
		// The frame needs an id because showVideo replaces a fragment into the parent view's id.
		// The first 20 videos get fixed resource ids, and later ones get a generated id.
		flImage.setId(videoIndex < videoViewIds.length ? videoViewIds[videoIndex] : View.generateViewId());
		flImage.setTag("video");
		contentLayout.addView(flImage);
		flImage.setPadding(20, 20, 20, 20);
		ImageHelper.loadImage(this, imageView, (String) imageView.getTag(), true, 0.9861111f,FrameLayout.class, true,-1);
		
	}

	
	
	private final RadioGroup.OnCheckedChangeListener textZoomListener = new TextZoomChangeListener(this);

	/**
	 * Walks only the direct children of contentLayout, matching exact classes, so subclasses of
	 * TextView or WebView are skipped. TextView sizes are scaled relative to their current size,
	 * so two zoom-ins in a row compound to 2.25x; the method relies on calls alternating between
	 * zoom-in and zoom-out.
	 */
	private void setTextZoom2(boolean isZoom) {
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View view = contentLayout.getChildAt(i);
			if (view.getClass().equals(TextView.class)) {
				TextView txt = (TextView) view;
				if (isZoom)
					txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							txt.getTextSize() * 1.5f);
				else
					txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							txt.getTextSize() / 1.5f);
			} else if (view.getClass().equals(WebView.class)) {
				WebView txt = (WebView) view;
				// On zoom-in, the current height is saved as the default height. A height recorded
				// by an earlier zoom-out is applied at once. Example: a 800px page saved here, and
				// 1000px measured later when zooming out, will be set back to 1000px on the next
				// zoom-in.
				if (isZoom) {
					view.setTag(R.id.newmedia_defaulttextsize, view.getMeasuredHeight());
					if (view.getTag(R.id.newmedia_zoomtextsize) != null)
						view.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT, (Integer) (view.getTag(R.id.newmedia_zoomtextsize))));
					txt.getSettings().setTextZoom(150);
				} else {
					view.setTag(R.id.newmedia_zoomtextsize, view.getMeasuredHeight());
					view.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, (Integer) (view.getTag(R.id.newmedia_defaulttextsize))));
					txt.getSettings().setTextZoom(120);
				}
			}
		}
	}

	// 供字号切换监听器调用
	static void applyTextZoom(MatchBulletinDetailsActivity activity, boolean isZoom) {
		activity.setTextZoom2(isZoom);
	}

	// 分享
	private void share() {
		ShareSDKUtil.showShare(this, shareData.getTitle(),
				shareData.getSummary(), shareData.getImage(), shareData.getUrl());

	}

	/**
	 * Clears every child first, so a repeated onSucceed builds on an empty layout; the header is
	 * always the first child. The later LEFT gravity replaces the earlier CENTER_HORIZONTAL.
	 */
	private void addTitleHeader(LinearLayout contentLayout, MatchBulletinBean msg) {
		contentLayout.removeAllViews();
		TextView txtTitle = new TextView(getApplicationContext());
		txtTitle.setPadding(20, 0, 20, 20);
		txtTitle.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		if (msg.getTitle() != null)
			txtTitle.setText(Html.fromHtml(msg.getTitle()));
		txtTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		txtTitle.setTextColor(Color.BLACK);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		txtTitle.setGravity(Gravity.LEFT);
		contentLayout.addView(txtTitle);
		LinearLayout creatorlayout = new LinearLayout(this);
		creatorlayout.setOrientation(LinearLayout.HORIZONTAL);
		creatorlayout.setGravity(Gravity.CENTER_VERTICAL);

		creatorlayout.setPadding(20, 5, 5, 20);
		creatorlayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView txt = new TextView(getApplicationContext());
		if (msg != null && msg.obtainTime() != null)
			txt.setText(Html.fromHtml(msg.obtainTime()));

		txt.setTextColor(Color.rgb(0xCC, 0xCC, 0xCC));
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		txt.setPadding(20, 0, 0, 0);
		txt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		creatorlayout.addView(txt);

		View textconfig = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.layout_textfont_switch, null);
		RadioGroup rgTextFontZoom = (RadioGroup) textconfig
				.findViewById(R.id.rg_text_zoom);
		rgTextFontZoom.setPadding(0, 0, 20, 0);
		rgTextFontZoom.setOnCheckedChangeListener(textZoomListener);
		rgTextFontZoom.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// Zero width with weight 1 lets the font-size switch fill the row space left after the
		// time text, and its right gravity pushes the radio buttons to the far edge.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1);
		textconfig.setLayoutParams(layoutParams);
		creatorlayout.addView(textconfig);

		contentLayout.addView(creatorlayout);
	}

	/**
	 * Renders the item's link text as HTML and lets Linkify turn every recognizable link form
	 * clickable. The click listener also receives the item.
	 */
	private void addLinkItem(LinearLayout contentLayout,
			MatchBulletinBean msg, int index) {

		final NewsItem item = msg.getContent().get(index);
		TextView txtLink = new TextView(getApplicationContext());
		txtLink.setAutoLinkMask(Linkify.ALL);
		txtLink.setText(Html.fromHtml(item.obtainLinkText()));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		txtLink.setOnClickListener(new LinkClickListener(this, item));
		contentLayout.addView(txtLink, lp);
	}

	/**
	 * Sizes an image view at 0.9861111 of the screen width. When ImageSizeHelper gives a
	 * non-positive width or height, the view falls back to half that width as its height with
	 * center crop.
	 */
	private ListenShowImageView addImageItem(LinearLayout contentLayout,
			MatchBulletinBean mediaInformationDetail, final int index) {
		final ListenShowImageView img = new ListenShowImageView(
				getApplicationContext());
		String url = mediaInformationDetail.getContent().get(index).getUrl();
		img.setTag(url);
		int[] imagesize = ImageSizeHelper.getImageSize(url);
		if (imagesize[0] <= 0 || imagesize[1] <= 0) {
			// 图片尺寸有误
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int width = (int) (ScreenUtil.getScreenWidth() * 0.9861111f),
					height = width / 2;
			img.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		} else {
			// Keeps the image's aspect ratio. Example: a 720px screen gives a width of 710.0; a
			// 1200x800 image then gets a height of 710*800/1200 = 473 after truncation, so FIT_XY
			// does not distort it.
			float imageWidth = ScreenUtil.getScreenWidth() * 0.9861111f;
			int imageHeight = (int) (imageWidth * imagesize[1] / imagesize[0]);
			img.setLayoutParams(new LinearLayout.LayoutParams(
					(int) imageWidth, imageHeight));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		img.setImageUrl(url, ImageLoaderHelper.getImageLoader());
		img.setPadding(20, 20, 20, 20);
		// Relies on the caller having appended this URL to imageUrls just before this call;
		// otherwise the index would be off by one.
		img.setTag(R.id.imageindex, imageUrls.size() - 1);
		img.setOnClickListener(new ImageClickListener(this, img));
		contentLayout.addView(img);
		return img;
	}

	/**
	 * Counts images for the eager-load limit in onSucceed. Unlike videoIndex, it is not reset
	 * there, so the count carries over if the detail is delivered again.
	 */
	private int imageIndex = 0;
	Handler handler = new BulletinHandler(MatchBulletinDetailsActivity.this);
	

	/**
	 * Forwards the player's target view to the handler as message 0. It clears
	 * AppState.playingView so onResume will not restart this video.
	 */
	@Override
	public void onVideoListened(Fragment fragment) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = ((VideoViewPlayingFragment) fragment).getListen()
				.getTargetView();
		handler.sendMessage(msg);

		AppState.playingView = null;
	}

	@Override
	public String getPageName() {
		// Used as the page value of the analytics event sent in onCreate.
		return "赛事_公告详情";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		// 分享
		case R.id.llyt_share:
			share();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<String, String> events = new HashMap<String, String>();
		events.put("page", getPageName());
		MobclickAgent.onEventValue(this, "events", events, 1);
		setContentView(R.layout.activity_match_bulletin_detailed);
		// Empties the whole shared image cache before this page loads its images.
		ImageCacheHolder.getInstance(getApplicationContext()).getCache().evictAll();

		fragmentManager = getSupportFragmentManager();
		loadView = (LoadView) findViewById(R.id.lv_loadview);
		imageUrls = new ArrayList<String>();
		scrollView = (ObservableScrollView) findViewById(R.id.scrollView1);

		loadView.setOnReLoadClickListener(new ReloadClickListener(this));
		scrollView.setScrollViewListener(new ScrollChangeListener(this));

		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		contentLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		contentLayout.setPadding(0, 10, 0, 10);
		setTitle(getString(R.string.activity_title_bulletindetail));
		shareButton = findViewById(R.id.llyt_share);
		// Called last because loadData needs loadView, and the response handlers need
		// contentLayout and shareButton, all found above.
		loadData();
		
	}

	/**
	 * Removes every non-null fragment in the manager, not only video players, in a single
	 * transaction. For frames tracked in fragmentViewMap, it first re-shows the frame and its
	 * children that showVideo hid, and it clears the v10 tag that showVideo set.
	 */
	private void clearFragment() {
		if (fragmentManager.getFragments() != null
				&& fragmentManager.getFragments().size() > 0) {
			FragmentTransaction trans = fragmentManager.beginTransaction();
			for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
				if (fragmentManager.getFragments().get(i) != null) {
					if (fragmentViewMap.get(fragmentManager.getFragments().get(i)) != null) {
						((View) fragmentViewMap.get(fragmentManager.getFragments()
								.get(i))).setVisibility(View.VISIBLE);
						for (int j = 0; j < ((FrameLayout) fragmentViewMap
								.get(fragmentManager.getFragments().get(i)))
								.getChildCount(); j++) {
							((FrameLayout) fragmentViewMap.get(fragmentManager
									.getFragments().get(i))).getChildAt(j)
									.setVisibility(View.VISIBLE);
						}
						((View) fragmentViewMap.get(fragmentManager.getFragments()
								.get(i))).setTag(R.id.v10, null);
					}
					trans.remove((Fragment) fragmentManager.getFragments().get(
							i));
				}
			}

			trans.commit();
		}
	}

	/**
	 * Expects a view whose parent is a FrameLayout and whose tag is the video URI. It hides every
	 * child of that frame, removes earlier players so only one plays, then puts a new player
	 * fragment in the frame by the frame's id.
	 */
	void showVideo(View view) {
		for (int i = 0; i < ((FrameLayout) view.getParent()).getChildCount(); i++) {
			((FrameLayout) view.getParent()).getChildAt(i).setVisibility(
					View.GONE);
		}
		clearFragment();
		FragmentTransaction trans = fragmentManager.beginTransaction();
		VideoViewPlayingFragment f = new VideoViewPlayingFragment();
		f.setListen(new VideoListenCallback(this, view));
		f.setUriString((String) view.getTag());
		trans.replace(((View) view.getParent()).getId(), f);
		trans.commit();
		((View) view.getParent()).setTag(R.id.v10, f);
		fragmentViewMap.put(f, view.getParent());
		AppState.playingView = view;
	}

	/**
	 * Before the views are removed, recycles the drawing-cache bitmaps of the image views and
	 * drops their drawables. The static AppState playback fields are reset because they outlive
	 * this activity.
	 */
	@Override
	protected void onDestroy() {
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			if (contentLayout.getChildAt(i) != null) {
				if (contentLayout.getChildAt(i).getClass().getCanonicalName()
						.equals(ListenShowImageView.class.getCanonicalName())) {

					Bitmap bmp = contentLayout.getChildAt(i).getDrawingCache();

					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();

					}
					((ListenShowImageView) contentLayout.getChildAt(i))
							.setImageDrawable(null);
				}
			}

		}
		contentLayout.removeAllViews();
		AppState.playingView = null;
		AppState.playingIndex = 0;

		System.gc();
		super.onDestroy();
	}

	/**
	 * Shows the server's tip when the response is a Wrapper, otherwise a generic server-error
	 * text. A nonzero failure type shows the data-error state and zero shows the network-error
	 * state.
	 */
	@Override
	public void onFailed(String tag, int onFailedType, Object response) {

		if (response != null && response instanceof Wrapper) {
			Wrapper result = (Wrapper) response;
			// 服务器错误提示
			ToastUtil.show(result.getTips());

		} else {

			ToastUtil.show(getString(R.string.servererrortips));

		}
		loadView.setStatus(onFailedType != 0 ? LoadView.Status.data_error
				: LoadView.Status.network_error);

	}

	/**
	 * Restarts the remembered video only when both AppState fields are set. If showVideo throws,
	 * for instance when the saved view no longer has a FrameLayout parent, the saved view is
	 * dropped instead of crashing.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (AppState.playingView != null && AppState.playingIndex != 0) {
				showVideo(AppState.playingView);
			}
		} catch (Exception ex) {
			AppState.playingView = null;
		}

	}

	/**
	 * Builds the page in content order: header first (which clears old views), then each item by
	 * its type, skipping unknown types, then the reading count.
	 */
	@Override
	public void onSucceed(String tag, boolean isCached, Object response) {
		videoIndex = 0;
		loadView.setStatus(LoadView.Status.successed);
		final MatchBulletinBean msg = (MatchBulletinBean) response;
		addTitleHeader(contentLayout, msg);
		shareData = msg.getShare();
		if (shareData == null) {
			shareButton.setEnabled(false);
		} else {
			shareButton.setEnabled(true);
		}
		for (int i = 0; i < msg.getContent().size(); i++) {

			// 文字
			if ("text".equals(msg.getContent().get(i).getType())) {
				addWebContent(contentLayout, msg, i);
			} else if ("link".equals(msg.getContent().get(i).getType())) {
				addLinkItem(contentLayout, msg, i);
			} else if ("image".equals(msg.getContent().get(i).getType())) {
				// The URL must be added before addImageItem, which derives the view's index tag
				// from the list size.
				imageUrls.add(msg.getContent().get(i).getUrl());
				ListenShowImageView img = addImageItem(contentLayout, msg, i);
				imageIndex++;
				// Only the first three images are loaded here at once with the default headline
				// placeholder; later images get only the setImageUrl call made in addImageItem.
				if (imageIndex <= 3) {
					ImageHelper.loadImage(this, img, (String) img.getTag(), true, 0.9861111f, LinearLayout.class, true,R.drawable.bg_default_headlines);
				}
			} else if ("video".equals(msg.getContent().get(i).getType())) {
				addVideoItem(contentLayout, msg, i, videoIndex);
				videoIndex++;
			}
		}
		addReadingCount(contentLayout, msg);

	}

}
