/*
 * Shows one match news article. It reads the article id from a deep link or a NewsBean extra,
 * requests the details through MatchNewsApi and, on success, rebuilds a vertical layout from the
 * returned blocks. onSucceed adds a header, then one view per text, link, image or video block in
 * order, then a read-count bar; onFailed shows a toast and switches the LoadView to an error
 * state. Video blocks start playback by swapping a VideoViewPlayingFragment into their frame, with
 * fragmentViewMap and the static AppState fields tracking which frame holds it so onResume can
 * attach it again. The text-size radio group rescales the text views and web views already in the
 * layout.
 */
package cn.torsaza.golfmaster.newmatch.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.base.BaseFragmentActivity;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.AppState;
import cn.torsaza.golfmaster.headlines.beans.NewsBean;
import cn.torsaza.golfmaster.headlines.beans.NewsInfoBean;
import cn.torsaza.golfmaster.headlines.beans.NewsItem;
import cn.torsaza.golfmaster.headlines.fragment.VideoViewPlayingFragment;
import cn.torsaza.golfmaster.newmatch.api.MatchNewsApi;
import cn.torsaza.golfmaster.utils.ImageCacheHolder;
import cn.torsaza.golfmaster.utils.ImageHelper;
import cn.torsaza.golfmaster.utils.ImageSizeHelper;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.view.ListenShowImageView;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.LoadView.OnStatusChangedListener;
import cn.torsaza.golfmaster.view.ObservableScrollView;
import cn.torsaza.golfmaster.view.callback.ActivityCallback;
import cn.master.util.common.ShortCodeUtil;
import cn.master.volley.image.ImageLoaderHelper;
import cn.master.volley.models.http.listener.FailedListener;
import cn.master.volley.models.http.listener.OnFailedListener;
import cn.master.volley.models.http.request.VolleyRequest;
import cn.master.volley.models.pojo.Wrapper;

import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 赛事新闻详情页
 */
public class MatchNewsDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, ActivityCallback,
        OnFailedListener, FailedListener {
    // 视图
    private LoadView loadView;/* 加载视图 */
    /**
     * Holds every generated block; addHeader clears it at the start of each successful load.
     */
    private LinearLayout contentLayout;/* 内容布局 */
    /**
     * URLs of image blocks in the order they were added; an image view's R.id.imageindex tag is
     * its position in this list.
     */
    ArrayList<String> imageUrls;
    NewsBean newsBean;
    FragmentManager fragmentManager;
    LinearLayout linearLayout;
    private ObservableScrollView scrollView;
    /**
     * Maps each video fragment added by attachVideo to the frame it was placed in, so a later
     * attachVideo can restore that frame's cover and play button before removing the fragment.
     */
    private final HashMap<Object, Object> fragmentViewMap = new HashMap<Object, Object>();
    /**
     * Counts video blocks added during the current onSucceed; it picks each block's id from
     * videoViewIds and is reset to 0 at the start of onSucceed.
     */
    private int videoIndex;
    /**
     * One id per video block, in document order; blocks beyond the 20th get a generated id
     * instead.
     */
    private final int[] videoViewIds = {R.id.v1, R.id.v2, R.id.v3, R.id.v4, R.id.v5, R.id.v6, R.id.v7, R.id.v8,
            R.id.v9, R.id.v10, R.id.v11, R.id.v12, R.id.v13, R.id.v14, R.id.v15, R.id.v16, R.id.v17, R.id.v18,
            R.id.v19, R.id.v20};

    View shareButton;
    boolean isFirstLoad = true;
    boolean isBusy = false;
    /**
     * Share data from the last successful load; null before that or when the response has none.
     */
    private Share share = null;
    private final int index = 0;
    /**
     * Resolves the article id, then fires the request; the result comes back through onSucceed or
     * one of the failure callbacks registered on the request. A deep-link Intent data URI takes
     * priority over the NewsBean extra; with neither, uuid stays null and is still sent.
     */
    final void loadNews() {
        String uuid = null;

        if (getIntent().getData() != null) {
            uuid = ShortCodeUtil.decode(getIntent().getData().getQueryParameter("uuid"), 8);
        } else if (getIntent().getSerializableExtra(NewsBean.class.getCanonicalName()) != null) {
            newsBean = (NewsBean) getIntent().getSerializableExtra(NewsBean.class.getCanonicalName());
            uuid = newsBean.getUuid();
        }
        loadView.setStatus(Status.loading);
        VolleyRequest volleyRequest = new VolleyRequest();
        volleyRequest.setFailedListener((FailedListener) this);
        volleyRequest.setOnFailedListener((OnFailedListener) this);

        // The device locale's language code, such as "en", goes with the request.
        MatchNewsApi.getNewsDetails(volleyRequest, uuid, getApplicationContext().getResources().getConfiguration().locale
                .getLanguage());
    }

    /**
     * Clears the layout, then adds the bold title and a row holding the time text and the
     * text-size switch; running first in onSucceed keeps a reload from stacking content on top of
     * the previous article.
     */
    private void addHeader(LinearLayout contentLayout, NewsInfoBean newsInfoBean) {
        contentLayout.removeAllViews();

        TextView textView = new TextView(getApplicationContext());
        textView.setPadding(20, 0, 20, 20);
        textView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        if (newsInfoBean.getTitle() != null) {
            textView.setText(Html.fromHtml(newsInfoBean.getTitle()));
        }
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setGravity(Gravity.LEFT);
        contentLayout.addView(textView);

        LinearLayout textView_1 = new LinearLayout(this);
        textView_1.setOrientation(LinearLayout.HORIZONTAL);
        textView_1.setGravity(Gravity.CENTER_VERTICAL);
        textView_1.setPadding(20, 5, 5, 20);
        textView_1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView headerView2 = new TextView(getApplicationContext());

        if (newsInfoBean != null && newsInfoBean.obtainTime() != null) {
            headerView2.setText(Html.fromHtml(newsInfoBean.obtainTime()));
        }
        headerView2.setTextColor(Color.rgb(204, 204, 204));
        headerView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        headerView2.setPadding(20, 0, 0, 0);
        headerView2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView_1.addView(headerView2);

        // The switch layout gets zero width with a weight of 1, so it fills the row width left
        // after the time text, and its group aligns right.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_textfont_switch, null);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_text_zoom);
        radioGroup.setPadding(0, 0, 20, 0);
        radioGroup.setOnCheckedChangeListener(zoomListener);
        radioGroup.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        textView_1.addView(view);

        contentLayout.addView(textView_1);
    }

    /**
     * Renders one text block's HTML in its own WebView. The HTML is wrapped in a body followed by
     * a script that sets the line height to 1.8, which needs JavaScript enabled; the starting text
     * zoom of 120 is the same value applyTextZoom restores when zooming out.
     */
    private void addTextBlock(LinearLayout contentLayout, NewsInfoBean newsInfoBean, int index) {

        WebView textView = new WebView(this);
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);
        textView.setBackgroundColor(getResources().getColor(R.color.activity_background));
        textView.getSettings().setDefaultTextEncodingName("UTF -8");
        textView.getSettings().setJavaScriptEnabled(true);
        textView.getSettings().setTextZoom(120);
        textView.setWebViewClient(new NewsWebViewClient(this));
        textView.loadDataWithBaseURL(null,
                "<body >" + newsInfoBean.getContent().get(index).getContent()
                        + "</body> <script> document.body.style.lineHeight = 1.8 </script> ", "text/html", "UTF-8",
                null);
        contentLayout.addView(textView);

    }

    /**
     * Adds a cover image with a play button for one video block; the play button's tag carries the
     * video URL and its click listener receives this activity. positon is the block's order among
     * videos, not its index in the content list.
     */
    private void addVideoBlock(LinearLayout contentLayout, NewsInfoBean newsInfoBean, int index, int positon) {
        FrameLayout videoView = (FrameLayout) LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.view_image_play, null);
        NetworkImageView test_conver = (NetworkImageView) videoView.findViewById(R.id.iv_conver);
        ImageView but_play = (ImageView) videoView.findViewById(R.id.ib_play);
        test_conver.setScaleType(ScaleType.CENTER_CROP);
        test_conver.setTag(newsInfoBean.getContent().get(index).getCoverurl());
        ScreenUtil.setScaledSize(videoView, 0.9861111F, 0.5625F, null, LinearLayout.class);
        test_conver.setImageUrl(newsInfoBean.getContent().get(index).getCoverurl(), ImageLoaderHelper.getImageLoader());

        but_play.setTag(newsInfoBean.getContent().get(index).getUrl());
        but_play.setOnClickListener(new VideoPlayClickListener(this));
        // attachVideo replaces the fragment into this frame by id, so each video frame needs its
        // own id: positions 0 to 19 take the fixed ids, while the 21st video (positon 20) gets a
        // generated one.
        videoView.setId(positon < videoViewIds.length ? videoViewIds[positon] : View.generateViewId());
        videoView.setTag("video");
        contentLayout.addView(videoView);
        videoView.setPadding(20, 20, 20, 20);
        ImageHelper.loadImage(this, test_conver, (String) test_conver.getTag(), true, 0.9861111F, FrameLayout.class,
                true, -1);
    }

    /**
     * 文字字体大小切换
     * 
     * @param zoomIn
     */
    private void applyTextZoom(boolean zoomIn) {
        // Walks only the direct children of contentLayout. The exact-class checks match plain
        // TextViews (the title and link blocks) and WebViews; the time text sits inside a
        // LinearLayout row and is not rescaled.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View view = contentLayout.getChildAt(i);
            if (view.getClass().equals(TextView.class)) {
                // For example, a 20sp title at density 3 is 60px; zooming in sets 90px and zooming
                // out divides back to 60px.
                if (zoomIn) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view).getTextSize() * 1.5f);
                } else {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view).getTextSize() / 1.5f);
                }
            } else if (view.getClass().equals(WebView.class)) {
                // Zooming in stores the current measured height as the default height and, if an
                // earlier zoom-out recorded a zoomed height, pins the view to that height before
                // switching to 150.
                if (zoomIn) {
                    view.setTag(R.id.newmedia_defaulttextsize, view.getMeasuredHeight());
                    if (view.getTag(R.id.newmedia_zoomtextsize) != null) {
                        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (Integer) view
                                .getTag(R.id.newmedia_zoomtextsize)));
                    }
                    ((WebView) view).getSettings().setTextZoom(150);
                } else {
                    // Zooming out records the zoomed height, then pins the view back to the
                    // default height saved by the last zoom-in, so it relies on a zoom-in having
                    // run first.
                    view.setTag(R.id.newmedia_zoomtextsize, view.getMeasuredHeight());
                    view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (Integer) view
                            .getTag(R.id.newmedia_defaulttextsize)));
                    ((WebView) view).getSettings().setTextZoom(120);
                }
            }
        }
    }

    private final RadioGroup.OnCheckedChangeListener zoomListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Checking rb_zoom enlarges the text; checking any other button in the group shrinks
            // it.
            applyTextZoom(checkedId == R.id.rb_zoom);
        }
    };

    /**
     * Reads share without a null check; onSucceed disables the share button whenever the response
     * has no share data.
     */
    private void shareNews() {
        ShareSDKUtil.showShare(this, share.getTitle(), share.getSummary(), share.getImage(), share.getUrl());
    }

    /**
     * Adds the closing read-count line, the reading label followed by the page view count, with
     * 30px of margin below and 10px on the left.
     */
    private void addInfoBar(LinearLayout contentLayout, NewsInfoBean newsInfoBean) {

        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
        TextView showread = new TextView(getApplicationContext());
        showread.setText(getString(R.string.reading_label) + newsInfoBean.getPageview());

        linearLayout.setGravity(Gravity.LEFT);
        linearLayout.addView(showread);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 30;
        layoutParams.leftMargin = 10;

        contentLayout.addView(linearLayout, layoutParams);

    }

    /**
     * Shows a link block's text with every link pattern auto-linked; tapping the view records an
     * analytics event and opens the share dialog with the item's own link text, summary, image and
     * URL rather than the article's share data.
     */
    private void addLinkBlock(LinearLayout contentLayout, NewsInfoBean newsInfoBean, int index) {

        final NewsItem newsItem = newsInfoBean.getContent().get(index);

        TextView linkTextView = new TextView(getApplicationContext());
        linkTextView.setAutoLinkMask(Linkify.ALL);
        linkTextView.setText(Html.fromHtml(newsItem.obtainLinkText()));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linkTextView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEventValue(MatchNewsDetailsActivity.this, "matchnews", new HashMap<String, String>() {
                    // The double-brace map is an anonymous subclass of HashMap, which is
                    // serializable, so it declares its own serialVersionUID.
                    private static final long serialVersionUID = -662963762345397127L;

                    {
                        put("name", "活动页");
                    }
                }, 1);
                ShareSDKUtil.showShare(MatchNewsDetailsActivity.this, newsItem.obtainLinkText(), newsItem.obtainLinkSummary(),
                        newsItem.obtainLinkImage(), newsItem.obtainLinkUrl());
            }
        });

        contentLayout.addView(linkTextView, layoutParams);

    }

    /**
     * Adds one image block sized from the dimensions ImageSizeHelper reports for its URL and
     * returns it so onSucceed can load it. The caller must add the URL to imageUrls first, because
     * the view's index tag is imageUrls.size() - 1.
     */
    private ListenShowImageView addImageBlock(LinearLayout contentLayout, NewsInfoBean newsInfoBean, int index) {
        final ListenShowImageView newsImageView = new ListenShowImageView(getApplicationContext());
        String imageUrl = newsInfoBean.getContent().get(index).getUrl();
        newsImageView.setTag(imageUrl);
        int[] imageSize = ImageSizeHelper.getImageSize(imageUrl);
        if (imageSize[0] > 0 && imageSize[1] > 0) {
            float width = ScreenUtil.getScreenWidth() * 0.9861111F;
            // 根据图片宽度等比例缩放
            int height = (int) (width * imageSize[1] / imageSize[0]);
            newsImageView.setLayoutParams(new LayoutParams((int) width, height));
            newsImageView.setScaleType(ScaleType.FIT_XY);
        } else {
            // 默认宽高2比1
            newsImageView.setScaleType(ScaleType.CENTER_CROP);
            // Without usable dimensions the view takes a 2:1 box, for example about 1065 by 532 on
            // a 1080px-wide screen.
            int size = (int) (ScreenUtil.getScreenWidth() * 0.9861111F);
            newsImageView.setLayoutParams(new LayoutParams(size, size / 2));
        }
        newsImageView.setImageUrl(imageUrl, ImageLoaderHelper.getImageLoader());
        newsImageView.setPadding(20, 20, 20, 20);
        newsImageView.setTag(R.id.imageindex, imageUrls.size() - 1);
        newsImageView.setOnClickListener(new ImageClickListener(this, newsImageView));
        contentLayout.addView(newsImageView);
        return newsImageView;
    }

    /**
     * Runs once a video fragment is ready: the thumbnail from its listener goes to the handler as
     * message 0, and the static current video view is cleared, so onResume will not attach it
     * again.
     */
    @Override
    public void onVideoFragmentReady(Fragment fragment) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = ((VideoViewPlayingFragment) fragment).getListen().getThumbnail();
        handler.sendMessage(msg);
        AppState.currentVideoView = null;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new ControlShowTask(this);

    /**
     * Starts a video in the frame that holds view, whose tag must be the video URI. It first hides
     * view and its siblings, then removes every existing fragment, making any frame recorded in
     * fragmentViewMap visible again with its children and clearing its R.id.v10 tag, so at most
     * one video plays at a time.
     */
    void attachVideo(final View view) {
        for (int i = 0; i < ((FrameLayout) view.getParent()).getChildCount(); i++) {
            ((FrameLayout) view.getParent()).getChildAt(i).setVisibility(View.GONE);
        }

        if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
                if (fragmentManager.getFragments().get(i) != null) {
                    if (fragmentViewMap.get(fragmentManager.getFragments().get(i)) != null) {
                        ((View) fragmentViewMap.get(fragmentManager.getFragments().get(i))).setVisibility(View.VISIBLE);
                        for (int j = 0; j < ((FrameLayout) fragmentViewMap.get(fragmentManager.getFragments().get(i)))
                                .getChildCount(); j++) {

                            ((FrameLayout) fragmentViewMap.get(fragmentManager.getFragments().get(i))).getChildAt(j)
                                    .setVisibility(View.VISIBLE);
                        }
                        ((View) fragmentViewMap.get(fragmentManager.getFragments().get(i))).setTag(R.id.v10, null);
                    }
                    transaction.remove(fragmentManager.getFragments().get(i));
                }

            }
            // Removals are committed in their own transaction before the new fragment is added in
            // a second one.
            transaction.commit();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        VideoViewPlayingFragment fragment = new VideoViewPlayingFragment();
        fragment.setListen(new VideoThumbnailListener(this, view));
        fragment.setUriString((String) view.getTag());
        // replace targets the parent frame's id, which addVideoBlock set from videoViewIds or a
        // generated id.
        transaction.replace(((View) view.getParent()).getId(), fragment);
        transaction.commit();
        ((View) view.getParent()).setTag(R.id.v10, fragment);
        fragmentViewMap.put(fragment, view.getParent());
        AppState.currentVideoView = view;

    }

    @Override
    public String getPageName() {
        // Also sent as the page label of the analytics event in onCreate.
        return "赛事_新闻详情";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Prints both codes to standard output before the default handling.
        System.out.println(requestCode + "    " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // btn_left closes the page; llyt_share opens the share dialog for the article.
        switch (v.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.llyt_share:
                shareNews();
                break;
            default:
                break;
        }
    }

    /**
     * Counts image blocks added; onSucceed loads images through ImageHelper only while this count
     * is at most 3.
     */
    private int imageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());

        // 统计事件－页面标识(英文标识-中文标识)
        MobclickAgent.onEventValue(this, "events", map, 1);

        setContentView(R.layout.activity_match_news_detailed);

        // Empties the shared image cache before this page loads its images.
        ImageCacheHolder.getInstance(getApplicationContext()).getCache().evictAll();
        fragmentManager = getSupportFragmentManager();
        // 添加视图
        loadView = (LoadView) findViewById(R.id.lv_loadview);
        // imageUrls and the views below must exist before loadNews, since its callbacks fill
        // contentLayout and imageUrls.
        imageUrls = new ArrayList<String>();
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView1);
        // 重新加载
        loadView.setOnReLoadClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry sets the loading state and requests the article again.
                loadView.setStatus(Status.loading);
                loadNews();
            }
        });
        // 状态改变监听
        loadView.setOnStatusChangedListener(new OnStatusChangedListener() {

            @Override
            public void onStatusChanged(Status state) {
                if (state == Status.loading) {
                    loadNews();
                }
            }
        });
        // 监听scrollview滚动
        scrollView.setScrollViewListener(new ContentScrollListener(this));
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        contentLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        contentLayout.setPadding(0, 10, 0, 10);
        // 设置标题
        setTitle(getString(R.string.news_detail));

        // 分享按钮
        shareButton = findViewById(R.id.llyt_share);

        // Reads the NewsBean extra here as well; loadNews reads it again when the Intent has no
        // data URI.
        newsBean = (NewsBean) getIntent().getSerializableExtra(NewsBean.class.getCanonicalName());

        loadNews();
    }

    @Override
    protected void onDestroy() {
        // Releases image memory first: for each ListenShowImageView child, its drawing-cache
        // bitmap is recycled if still live and its drawable dropped; then all views are removed
        // and the static video state reset, so no video is left to attach again.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            if (contentLayout.getChildAt(i) != null
                    && contentLayout.getChildAt(i).getClass().getCanonicalName()
                    .equals(ListenShowImageView.class.getCanonicalName())) {
                Bitmap bitmap = contentLayout.getChildAt(i).getDrawingCache();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                ((ListenShowImageView) contentLayout.getChildAt(i)).setImageDrawable(null);
            }
        }
        contentLayout.removeAllViews();
        AppState.currentVideoView = null;
        AppState.videoPlayState = 0;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onFailed(String uuid, int what, Object object) {
        // A Wrapper payload supplies the server's tip text; any other payload shows the generic
        // server error text.
        if (object != null && (object instanceof Wrapper)) {
            ToastUtil.show(((Wrapper) object).getTips());
        } else {
            ToastUtil.show(getString(R.string.servererrortips));
        }
        // A nonzero what shows the data error state; a what of 0 shows the network error state.
        loadView.setStatus(what != 0 ? Status.data_error : Status.network_error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Attaches the last video again only when a video view is recorded and its play state
            // is nonzero; if attaching throws, the recorded view is dropped.
            if (AppState.currentVideoView != null && AppState.videoPlayState != 0) {
                attachVideo(AppState.currentVideoView);
            }
        } catch (Exception e) {
            AppState.currentVideoView = null;
        }
    }

    @Override
    public void onSucceed(String uuid, boolean useCache, Object object) {
        videoIndex = 0;
        loadView.setStatus(Status.successed);
        NewsInfoBean baseData = (NewsInfoBean) object;
        addHeader(contentLayout, baseData);
        share = baseData.getShare();
        // The share button is enabled only when the response carries share data, which shareNews
        // depends on.
        if (share == null) {
            shareButton.setEnabled(false);
        } else {
            shareButton.setEnabled(true);
        }
        for (int i = 0; i < baseData.getContent().size(); i++) {

            if ("text".equals(baseData.getContent().get(i).getType())) {
                // 插入文字
                addTextBlock(contentLayout, baseData, i);
            } else if ("link".equals(baseData.getContent().get(i).getType())) {
                // 插入外链图文混排
                addLinkBlock(contentLayout, baseData, i);
            } else if ("image".equals(baseData.getContent().get(i).getType())) {
                // The URL goes into imageUrls before the view is built so addImageBlock can tag it
                // with its index, for example 0 for the first image.
                imageUrls.add(baseData.getContent().get(i).getUrl());
                // 插入图片
                ListenShowImageView listenShowImageView = addImageBlock(contentLayout, baseData, i);
                imageCount++;
                // Only while imageCount is at most 3 does this call load the image here, with the
                // default headline background.
                if (imageCount <= 3) {
                    ImageHelper.loadImage(this, listenShowImageView, (String) listenShowImageView.getTag(), true,
                            0.9861111F, LinearLayout.class, true, R.drawable.bg_default_headlines);
                }
            } else if ("video".equals(baseData.getContent().get(i).getType())) {

                addVideoBlock(contentLayout, baseData, i, videoIndex);
                videoIndex++;
            }
        }
        addInfoBar(contentLayout, baseData);
    }
}
