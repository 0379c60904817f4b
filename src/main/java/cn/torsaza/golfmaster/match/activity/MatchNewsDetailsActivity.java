/*
 * Builds a news article screen from a server response. loadData asks MatchNewsApi for the article
 * by the uuid of the NewsBean in the intent, and onSucceed walks the returned content list,
 * appending one view per section (text as a WebView, links, images and videos) under a title row
 * and ending with a view count. Images after the third wait for the scroll listener to mark them
 * on screen. A video section shows a cover and a play button; showVideoInFrame swaps a
 * VideoViewPlayingFragment into the tapped frame after removing the fragments the manager already
 * holds, and records the button in AppState so onResume can show it again. The first text section
 * and first image feed the share sheet.
 */
package cn.torsaza.golfmaster.match.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.constants.Urls;
import cn.torsaza.golfmaster.constants.AppState;
import cn.torsaza.golfmaster.match.api.MatchNewsApi;
import cn.torsaza.golfmaster.models.net.request.DataRequest;
import cn.torsaza.golfmaster.models.net.request.ErrorType;
import cn.torsaza.golfmaster.models.net.request.FailedListener;
import cn.torsaza.golfmaster.models.net.request.SucceedListener;
import cn.torsaza.golfmaster.utils.HtmlUtil;
import cn.torsaza.golfmaster.utils.ImageCache;
import cn.master.volley.image.ImageLoaderHelper;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.headlines.beans.NewsBean;
import cn.torsaza.golfmaster.headlines.beans.NewsInfoBean;
import cn.torsaza.golfmaster.headlines.beans.NewsItem;
import cn.torsaza.golfmaster.headlines.fragment.VideoViewPlayingFragment;
import cn.torsaza.golfmaster.view.ListenShowImageView;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.LoadView.Status;
import cn.torsaza.golfmaster.view.ObservableScrollView;
import cn.torsaza.golfmaster.view.listener.ScrollViewListener;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 赛事资讯详情
 */
public class MatchNewsDetailsActivity extends StatActivity implements View.OnClickListener, SucceedListener, FailedListener, ScrollViewListener {

    /**
     * Switches between loading, error and success states; its status listener shows contentLayout
     * only on success.
     */
    private LoadView loadView;
    /**
     * Holds every rendered section in order; the scroll listener and onDestroy walk its children.
     */
    private LinearLayout contentLayout;
    /**
     * Read from the intent in onCreate; loadData needs only its uuid, while share also reads its
     * title.
     */
    NewsBean newsBean;


    /**
     * URLs of the image sections in page order; an image click sends its own index in this list
     * together with the whole list to ShowImageActivity.
     */
    ArrayList<String> imageUrls;
    private ObservableScrollView scrollView;
    /**
     * Counts video sections during one onSucceed pass and serves as the index into layoutIds;
     * reset to 0 at the start of each pass.
     */
    private int videoIndex;

    /**
     * 分享按钮
     */
    View shareButton;
    /**
     * Assigned in onCreate; showVideoInFrame uses it to remove old player fragments and add the
     * new one.
     */
    FragmentManager fragmentManager;
    LinearLayout footerLayout;
    /**
     * Maps each player fragment to the FrameLayout it replaced, so a later showVideoInFrame can
     * make that frame and its cover and button visible again when the fragment is removed.
     */
    private HashMap<Object, Object> fragmentViewMap = new HashMap<>();

    /**
     * One container id per video section, indexed by the video's position among videos. Videos
     * beyond the 20th get a generated id instead.
     */
    private int[] layoutIds = {R.id.video_1, R.id.video_2, R.id.video_3, R.id.video_4, R.id.video_5,
            R.id.video_6, R.id.video_7, R.id.video_8, R.id.video_9,
            R.id.video_10, R.id.video_11, R.id.video_12, R.id.video_13, R.id.video_14,
            R.id.video_15, R.id.video_16, R.id.video_17, R.id.video_18, R.id.video_19,
            R.id.video_20};

    boolean initialized = true;
    boolean paused = false;
    /**
     * URL of the first image section, kept once set and sent as the share picture; stays null when
     * the article has no image.
     */
    private String coverUrl = null;
    /**
     * 分享内容，默认为文章的第一段字数
     */
    private String plainText = null;
    /**
     * Always 0; sent as the "pageIndex" extra when opening ShowImageActivity.
     */
    private final int pageIndex = 0;

    /**
     * 已动态加载的图片数量
     */
    private int imageCount = 0;


    /**
     * Requires newsBean to be set. The loading status keeps contentLayout hidden until onSucceed
     * sets success or onFailed sets an error status, since this activity is both result listener
     * of the request.
     */
    final void loadData() {
        loadView.setStatus(Status.loading);
        DataRequest request = new DataRequest();
        request.init();
        request.setFailedListener(this);
        request.setSucceedListener(this);
        MatchNewsApi.getNewsInfo(request, newsBean.getUuid());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.title_item_btn1://分享
                share();
                break;
            default:
                break;
        }
    }

    private void share() {
        // The share text is the first non-empty text section found by onSucceed, stripped of tags.
        // The share link comes from formatting NEWS_SHARE_URL with the article uuid.
        plainText = HtmlUtil.removeHtmlLabel(plainText);
        ShareSDKUtil.showShare(this, newsBean.getTitle(), plainText, coverUrl, String.format(Urls.NEWS_SHARE_URL, newsBean.getUuid()));
    }

    /**
     * 添加新闻标题
     *
     * @param linearLayout
     */
    private void addTitle(LinearLayout linearLayout, NewsInfoBean newsInfoBean) {
        // Clearing first means a repeated onSucceed rebuilds the page rather than appending a
        // second copy; every later section is added after this title.
        linearLayout.removeAllViews();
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
        linearLayout.addView(textView);
        // A horizontal row below the title holds the time text on the left and the inflated
        // emation_view, whose zero width and weight 1 make it fill the rest of the row so its
        // radio group sits at the right edge.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(20, 5, 5, 20);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView = new TextView(getApplicationContext());
        if (newsInfoBean != null && newsInfoBean.obtainTime() != null) {
            textView.setText(Html.fromHtml(newsInfoBean.obtainTime()));
        }
        textView.setTextColor(Color.rgb(204, 204, 204));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(20, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        layout.addView(textView);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.emation_view, null);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_emation);
        radioGroup.setPadding(0, 0, 20, 0);
        radioGroup.setOnCheckedChangeListener(checkedListener);
        radioGroup.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(view);
        linearLayout.addView(layout);
    }

    /**
     * Listener set on the title row's radio group; it only prints the checked id.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            System.out.println(checkedId);
        }
    };

    /**
     * 添加文本
     *
     * @param linearLayout
     * @param newsInfoBean
     * @param index
     */
    private void addTextSection(LinearLayout linearLayout, NewsInfoBean newsInfoBean, int index) {
        // Each text section gets its own WebView so its HTML renders as markup. JavaScript is
        // switched on because the appended script sets the body line height to 1.8.
        WebView webView = new WebView(this);
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        webView.getSettings().setDefaultTextEncodingName("UTF -8");
        webView.getSettings().setJavaScriptEnabled(true);
        // 120 percent is also the zoom setTextScale returns to when shrinking; enlarging sets 150.
        webView.getSettings().setTextZoom(120);
        webView.loadDataWithBaseURL(null, "<body >" + newsInfoBean.getContent().get(index).getContent() + "</body> <script> document.body.style.lineHeight = 1.8 </script> ", "text/html", "UTF-8", null);

        linearLayout.addView(webView);
    }

    /**
     * 添加视频
     *
     * @param linearLayout
     * @param newsInfoBean
     * @param index
     * @param id           该视频在已添加数组列表中的id值
     */
    private void addVideoSection(LinearLayout linearLayout, NewsInfoBean newsInfoBean, int index, int id) {
        // The inflated frame holds the cover image and a play button. The button's tag carries the
        // video URL that showVideoInFrame hands to the player, and the image's tag carries the
        // cover URL loaded at the end of this method.
        FrameLayout layout = (FrameLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.frame_fragment_layout, null);
        ListenShowImageView image = (ListenShowImageView) layout.findViewById(R.id.cover_image);
        ImageView button = (ImageView) layout.findViewById(R.id.button_move);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setTag(newsInfoBean.getContent().get(index).getCoverurl());
        ScreenUtil.setScaledSize(layout, 0.9861111f, 9 / 16f, null, LinearLayout.class);
        button.setTag(newsInfoBean.getContent().get(index).getUrl());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoInFrame(v);
            }
        });
        // The frame needs an id because showVideoInFrame replaces the player fragment into the
        // button's parent by that id.
        layout.setId(id < layoutIds.length ? layoutIds[id] : View.generateViewId());
        layout.setTag("video");
        linearLayout.addView(layout);
        layout.setPadding(20, 20, 20, 20);
        ImageLoaderHelper.load(this, image, (String) image.getTag(), true, 0.9861111f, FrameLayout.class, true, -1);
    }

    /**
     * 字体大小调整
     *
     * @param increase
     */
    private void setTextScale(boolean increase) {
        // Only children whose class is exactly TextView or WebView change, and subclasses are
        // skipped. TextView sizes scale by 1.5 in pixels, so 40 px becomes 60 px on enlarging and
        // returns to 40 px on shrinking.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View view = contentLayout.getChildAt(i);
            if (view.getClass().equals(TextView.class)) {
                if (increase) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view).getTextSize() * 1.5f);
                } else {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view).getTextSize() / 1.5f);
                }
            } else if (view.getClass().equals(WebView.class)) {
                if (increase) {
                    // Enlarging stores the current measured height under big_height and, if an
                    // earlier shrink stored small_height, applies that height before zooming to
                    // 150 percent.
                    view.setTag(R.id.big_height, view.getMeasuredHeight());
                    if (view.getTag(R.id.small_height) != null) {
                        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                (int) view.getTag(R.id.small_height)));
                    }
                    ((WebView) view).getSettings().setTextZoom(150);
                } else {
                    // Shrinking stores the current height as small_height, then applies the height
                    // under big_height, which only the enlarging branch writes, and zooms back to
                    // 120 percent.
                    view.setTag(R.id.small_height, view.getMeasuredHeight());
                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) view.getTag(R.id.big_height)));
                    ((WebView) view).getSettings().setTextZoom(120);
                }
            }
        }
    }

    @Override
    public void onFragmentFinished(Fragment fragment) {
        // Hands the finished player's button view to the handler, which calls showVideoInFrame
        // with it when the message is processed rather than inside this callback.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = ((VideoViewPlayingFragment) fragment).getListen().getVideoView();
        handler.sendMessage(msg);
        // Cleared now; showVideoInFrame sets it to the button again once the handler processes the
        // message.
        AppState.currentVideoView = null;
    }

    /**
     * Expects a play button whose parent is a video FrameLayout with an id and whose tag holds the
     * video URL.
     */
    void showVideoInFrame(final View view) {
        // Hiding every child of the frame removes the cover and the button so the player fragment
        // has the frame to itself.
        for (int i = 0; i < ((FrameLayout) view.getParent()).getChildCount(); i++) {
            ((FrameLayout) view.getParent()).getChildAt(i).setVisibility(View.GONE);
        }
        // Each non-null fragment the manager holds is removed. Any fragment recorded in
        // fragmentViewMap first has its frame and the frame's children made visible and its
        // fragment tag cleared, so the new player is left as the only fragment.
        if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
                if (fragmentManager.getFragments().get(i) != null) {
                    if (fragmentViewMap.get(fragmentManager.getFragments().get(i)) != null) {
                        ((View) fragmentViewMap.get(fragmentManager.getFragments().get(i))).setVisibility(View.VISIBLE);
                        for (int j = 0; j < ((FrameLayout) fragmentViewMap.get(fragmentManager.getFragments().get(i))).getChildCount(); j++) {
                            ((FrameLayout) fragmentViewMap.get(fragmentManager.getFragments().get(i))).getChildAt(j).setVisibility(View.VISIBLE);
                        }
                        ((View) fragmentViewMap.get(fragmentManager.getFragments().get(i))).setTag(R.id.video_10, null);
                    }
                    transaction.remove(fragmentManager.getFragments().get(i));
                }
            }
            transaction.commit();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        VideoViewPlayingFragment fragment = new VideoViewPlayingFragment();
        // The Listen callback returns this button, which onFragmentFinished sends back through the
        // handler to show a player in the same frame.
        fragment.setListen(new VideoViewPlayingFragment.Listen() {
            @Override
            public View getVideoView() {
                return view;
            }
        });
        fragment.setUriString((String) view.getTag());
        transaction.replace(((View) view.getParent()).getId(), fragment);
        transaction.commit();
        ((View) view.getParent()).setTag(R.id.video_10, fragment);
        // Together with the R.id.video_10 tag key set on the frame just above, this records the
        // frame the fragment replaced; AppState.currentVideoView is what onResume checks to show
        // the video again.
        fragmentViewMap.put(fragment, view.getParent());
        AppState.currentVideoView = view;
    }

    /**
     * Message 0 carries a play-button view and runs showVideoInFrame for it; other codes are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    showVideoInFrame((View) msg.obj);
                    break;
            }
            super.handleMessage(msg);

        }
    };

    @Override
    public String getPageName() {
        return getString(R.string.match_news_details);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println(requestCode + "    " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 添加周边链接
     *
     * @param linearLayout
     * @param newsInfoBean
     * @param index
     */
    private void addLinkSection(LinearLayout linearLayout, NewsInfoBean newsInfoBean, int index) {
        final NewsItem newsItem = newsInfoBean.getContent().get(index);
        TextView linkTextView = new TextView(getApplicationContext());
        // Linkify.ALL also makes any web address, email address or phone number in the link text
        // clickable.
        linkTextView.setAutoLinkMask(Linkify.ALL);
        linkTextView.setText(Html.fromHtml(newsItem.obtainLinkText()));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A link without a uuid only shows a toast. Otherwise a new instance of this
                // activity opens with a NewsBean holding just that uuid, which is what loadData
                // reads.
                if (newsItem.getUuid() == null || "".equals(newsItem.getUuid())) {
                    ToastUtil.show(R.string.link_null);
                    return;
                }
                NewsBean newsBean = new NewsBean();
                newsBean.setUuid(newsItem.getUuid());
                Intent intent = new Intent(MatchNewsDetailsActivity.this, MatchNewsDetailsActivity.class);
                intent.putExtra(NewsBean.class.getCanonicalName(), newsBean);
                startActivity(intent);
            }
        });
        linearLayout.addView(linkTextView, params);

    }

    /**
     * 添加图片
     *
     * @param linearLayout
     * @param newsInfoBean
     * @param index
     */
    private ListenShowImageView addImageSection(LinearLayout linearLayout, NewsInfoBean newsInfoBean, int index) {
        final ListenShowImageView image = new ListenShowImageView(getApplicationContext());
        String imageUrl = newsInfoBean.getContent().get(index).getUrl();
        image.setTag(imageUrl);
        // The ratio comes from the last path segment, before its first underscore, after the last
        // "ratio": ".../picratio1.5_a.jpg" gives "picratio1.5", then "1.5". A failed parse leaves
        // 0.
        float ratio = 0;
        if (imageUrl.indexOf("ratio") >= 0) {
            try {
                String[] urlString = imageUrl.split("/");
                String[] ratioText = urlString[urlString.length - 1].split("_")[0].split("ratio");
                ratio = Float.valueOf(ratioText[ratioText.length - 1]);
            } catch (RuntimeException e) {
                ratio = 0;
            }
        }
        // With ratio 1.5 on a 1000 px wide screen the view is 986 by 657 px and stretched to fit.
        // Without a ratio it is 986 by 493 px and center-cropped.
        if (ratio > 0) {
            int width = (int) (ScreenUtil.getScreenWidth() * 0.9861111f);
            int height = (int) (width / ratio);
            image.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            image.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int width = (int) (ScreenUtil.getScreenWidth() * 0.9861111f);
            int height = width / 2;
            image.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }
        // When the view reports a show change, which the scroll listener drives with the view's
        // on-screen state, the image at its tag URL is loaded.
        image.setShowChangeListener(new ListenShowImageView.ShowChangeListener() {
            @Override
            public void onShowChange(String imageUrl) {
                ImageLoaderHelper.load(MatchNewsDetailsActivity.this, image, (String) image.getTag(), true,
                        0.9861111f, LinearLayout.class, true, R.drawable.ic_launcher);
            }
        });
        image.setPadding(20, 20, 20, 20);
        // onSucceed adds this image's URL to imageUrls before calling here, so size minus 1 is
        // this image's own index: the third image gets 2.
        image.setTag(R.id.url_id, imageUrls.size() - 1);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked index goes under both ShowImageActivity.TAG and "url_id", along with
                // the full URL list.
                Intent intent = new Intent(MatchNewsDetailsActivity.this, ShowImageActivity.class);
                intent.putExtra(ShowImageActivity.TAG, (int) v.getTag(R.id.url_id));
                intent.putExtra("url_id", (int) v.getTag(R.id.url_id));
                intent.putExtra("url_ids", imageUrls);
                intent.putExtra("mStatusIsVisible", View.VISIBLE);
                intent.putExtra("pageIndex", pageIndex);
                startActivity(intent);
            }
        });
        linearLayout.addView(image);
        return image;
    }

    /**
     * 添加浏览次数
     *
     * @param linearLayout
     * @param newsInfoBean
     */
    private void addPageView(LinearLayout linearLayout, NewsInfoBean newsInfoBean) {
        LinearLayout pageViewText = new LinearLayout(getApplicationContext());
        TextView textView = new TextView(getApplicationContext());
        // The label string is followed directly by the view count with no separator.
        textView.setText(getString(R.string.page_view) + newsInfoBean.getPageview());
        pageViewText.setGravity(Gravity.LEFT);
        pageViewText.addView(textView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 30;
        params.leftMargin = 10;
        linearLayout.addView(pageViewText, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports an analytics event named "events" with this page name before the layout is
        // built.
        Map<String, String> map = new HashMap<>();
        map.put("page", "新闻详情");
        MobclickAgent.onEventValue(this, "events", map, 1);

        setContentView(R.layout.activity_news_details);
        // Evicts every entry in the app-wide image memory cache before this article loads.
        ImageCache.getInstance(getApplicationContext()).getMemoryCache().evictAll();
        fragmentManager = getSupportFragmentManager();
        loadView = (LoadView) findViewById(R.id.loadView);
        imageUrls = new ArrayList<>();
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        loadView.setOnReLoadClickListener(new LoadView.OnReLoadClickListener() {

            @Override
            public void onReLoad() {
                loadView.setStatus(Status.loading);
                loadData();
            }
        });
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {

            @Override
            public void onStatusChanged(Status status) {
                contentLayout.setVisibility(status == Status.successed ? View.VISIBLE : View.GONE);
            }
        });
        scrollView.setScrollViewListener(new ObservableScrollView.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY) {
                // Tells each picture whether it is on screen, so one not yet loaded is loaded when
                // it comes into view.
                for (int i = 0; i < contentLayout.getChildCount(); i++) {
                    View child = contentLayout.getChildAt(i);
                    if (child instanceof ListenShowImageView) {
                        ((ListenShowImageView) child).setShowOnScreen(child.getLocalVisibleRect(new Rect()));
                    }
                }
            }
        });
        // contentLayout is assigned after the listeners that touch it are registered.
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        contentLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        contentLayout.setPadding(0, 10, 0, 10);
        setTitle(getString(R.string.news));
        shareButton = findViewById(R.id.title_item_btn1);
        newsBean = (NewsBean) getIntent().getSerializableExtra(NewsBean.class.getCanonicalName());
        // loadData runs last, once contentLayout and newsBean are both set, since the request
        // reads newsBean and the status listener touches contentLayout.
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Only children whose class is exactly ListenShowImageView are cleaned. Each one's
        // drawing-cache bitmap is recycled if still live and its drawable is dropped before all
        // views are removed.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            if (contentLayout.getChildAt(i) != null && contentLayout.getChildAt(i).getClass().getCanonicalName().equals(ListenShowImageView.class.getCanonicalName())) {
                Bitmap bitmap = ((ListenShowImageView) contentLayout.getChildAt(i)).getDrawingCache();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                ((ListenShowImageView) contentLayout.getChildAt(i)).setImageDrawable(null);
            }
        }
        contentLayout.removeAllViews();
        // With these AppState fields reset, the onResume check finds no video to show again.
        AppState.currentVideoView = null;
        AppState.playPosition = 0;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onFailed(String requestTag, ErrorType error, int responseCode) {
        // Only the two listed error types show a toast. The status becomes data_error for
        // DATA_ERROR and network_error for every other type.
        switch (error) {
            case DATA_ERROR:
                ToastUtil.show(R.string.data_error);
                break;
            case NETWORK_ERROR:
                ToastUtil.show(R.string.network_error);
                break;
        }
        loadView.setStatus(error == ErrorType.DATA_ERROR ? Status.data_error :
                Status.network_error);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A video is shown again only when a button was recorded and playPosition is non-zero.
            // If showing it throws, the recorded view is dropped so the next resume does not retry
            // it.
            if (AppState.currentVideoView != null && AppState.playPosition != 0) {
                showVideoInFrame(AppState.currentVideoView);
            }
        } catch (Exception e) {
            AppState.currentVideoView = null;
        }
    }

    @Override
    public void onSucceed(String requestTag, boolean fromCache, Object obj) {
        // Sections are handled in server order by their type string, and unknown types are
        // skipped. plainText ends up as the first text section that is non-empty after tag
        // removal, and coverUrl as the first image URL.
        videoIndex = 0;
        loadView.setStatus(Status.successed);
        NewsInfoBean newsInfoBean = (NewsInfoBean) obj;
        addTitle(contentLayout, newsInfoBean);
        for (int i = 0; i < newsInfoBean.getContent().size(); i++) {
            if ("text".equals(newsInfoBean.getContent().get(i).getType())) {
                addTextSection(contentLayout, newsInfoBean, i);
                if (TextUtils.isEmpty(plainText)) {
                    plainText = HtmlUtil.removeHtmlLabel(newsInfoBean.getContent().get(i).getContent());
                }
            } else if ("link".equals(newsInfoBean.getContent().get(i).getType())) {
                addLinkSection(contentLayout, newsInfoBean, i);
            } else if ("image".equals(newsInfoBean.getContent().get(i).getType())) {
                if (coverUrl == null) {
                    coverUrl = newsInfoBean.getContent().get(i).getUrl();
                }
                imageUrls.add(newsInfoBean.getContent().get(i).getUrl());
                ListenShowImageView image = addImageSection(contentLayout, newsInfoBean, i);
                imageCount++;
                // Only the first three images are loaded right away. Later ones are loaded when
                // they are shown.
                if (imageCount <= 3) {
                    ImageLoaderHelper.load(this, image, (String) image.getTag(), true,
                            0.9861111f, LinearLayout.class, true, R.drawable.ic_launcher);
                }
            } else if ("video".equals(newsInfoBean.getContent().get(i).getType())) {
                // The video at position n among videos, counting from 0, takes layoutIds[n] as its
                // frame id.
                addVideoSection(contentLayout, newsInfoBean, i, videoIndex);
                videoIndex++;
            }
        }
        // The view count is always the last item, after every section.
        addPageView(contentLayout, newsInfoBean);
    }

}
