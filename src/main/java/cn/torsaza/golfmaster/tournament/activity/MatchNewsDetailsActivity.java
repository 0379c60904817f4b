/*
 * Shows one tournament news report. It takes the uuid from the launching URI's query or from a
 * serialized NewsBean extra, fetches the report with OkGo, and in onSucceed rebuilds the content
 * layout. The rebuilt layout has a title block, one view per content item chosen by its type
 * string, and a page-view footer. Image URLs collect in imageList in display order, so a tapped
 * image opens the full-screen viewer at its own index. A radio group in the title row switches
 * between two text sizes by scaling TextViews and changing WebView text zoom. The load view's
 * status and the presence of share data decide whether the share control is enabled; videos are
 * released on pause and pending requests are cancelled on stop.
 */
package cn.torsaza.golfmaster.tournament.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.beans.Share;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.headlines.beans.NewsBean;
import cn.torsaza.golfmaster.headlines.beans.NewsInfoBean;
import cn.torsaza.golfmaster.headlines.beans.NewsItem;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.PHOTOUTIL;
import cn.torsaza.golfmaster.utils.PhotographUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.NewsImageView;
import cn.torsaza.golfmaster.view.ObservableScrollView;
import cn.torsaza.golfmaster.view.WebView.IWebChromeClient;
import cn.torsaza.golfmaster.view.WebView.IWebViewClient;
import cn.torsaza.golfmaster.view.WebView.WebViewUtil;
import cn.master.util.utils.StringUtil;
import cn.mastergolf.okgotool.callback.JsonCallback;
import cn.mastergolf.okgotool.model.BaseResponse;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sunfusheng.glideimageview.GlideImageLoader;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.CustomView.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * onCreate and onSucceed fill the fields; content holds every generated view, and changeTextSize
 * walks only its direct children.
 */
public class MatchNewsDetailsActivity extends StatActivity implements
        View.OnClickListener {
    private LinearLayout content;// 内容区域
    /**
     * URLs of image items in the order they were added; each image view's tag holds its index in
     * this list.
     */
    private ArrayList<String> imageList;
    private LoadView loadView;
    private View share;
    /**
     * Share data from the last response; while it is null the share control stays disabled.
     */
    private Share shareInfo = null;
    /**
     * Set from the NewsBean extra; besides supplying a uuid, a non-null value lets the size switch
     * work before any load has succeeded.
     */
    private NewsBean bean;// 用于对内容字体排版使用
    private ObservableScrollView scrollView;
    /**
     * The scroll view's first child, fetched lazily on the first scroll event.
     */
    private LinearLayout linearview;// 容纳滚动条中的所有view

    private LinearLayout.LayoutParams channelparams;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video item that is playing when the screen is left.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        // Drops the generated WebViews, images and players before the activity is torn down.
        content.removeAllViews();
        System.gc();
        super.onDestroy();

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String,String> map = new HashMap<String,String>();
        map.put("page",getPageName());
        // Counts one page view under the "events" key, labelled with getPageName().
        MobclickAgent.onEventValue(this, "events",map, 1);
        setContentView(R.layout.activity_match_news_detailed);
        loadView = (LoadView)findViewById(R.id.lv_loadview);
        imageList = new ArrayList<String>();
        scrollView = (ObservableScrollView)findViewById(R.id.scrollView1);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Retry repeats the whole request; a successful reply rebuilds content from
                // scratch because initNewsTitle clears it first.
                loadDate();
            }
        });
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override public void OnStatusChanged(LoadView.Status status) {
                switch (status) {
                    case loading:
                    case data_error:
                    case not_data:
                        // Share stays off while loading or with no data; after success, onSucceed
                        // may turn it off again when the response has no share info.
                        share.setEnabled(false);
                        break;
                    case successed:
                        share.setEnabled(true);
                        break;
                }
            }
        });

        // On every scroll, each NewsImageView is told whether it is on screen; one with no part in
        // the visible area is taken as off screen.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            // 声明一个临时变量，用来缓存子View的位置数据
            int[] location = new int[2];

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x,
                                        int y, int oldx, int oldy) {

                // Cached on the first scroll, by which time the layout has been inflated.
                if (linearview == null) {
                    linearview = (LinearLayout)scrollView.getChildAt(0);
                }

                for (int i = 0; i < linearview.getChildCount(); i++) {
                    linearview.getChildAt(i).getLocationOnScreen(location);
                    // Comparison is by exact class, so a subclass of NewsImageView would not be
                    // updated.
                    if (linearview.getChildAt(i).getClass()
                            .equals(NewsImageView.class)) {
                        Rect r = new Rect();
                        if (!linearview.getChildAt(i).getLocalVisibleRect(r)) {
                            ((NewsImageView)linearview.getChildAt(i))
                                    .setShowOnScreen(false);
                        } else {
                            ((NewsImageView)linearview.getChildAt(i))
                                    .setShowOnScreen(true);
                        }
                    }
                }

            }

        });

        content = (LinearLayout)findViewById(R.id.content_layout);
        content.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        content.setPadding(0, 10, 0, 10);
        setTitle(getString(R.string.news_detail));
        share = findViewById(R.id.llyt_share);

        //接收传递过来的新闻实体信息
        bean = (NewsBean)getIntent().getSerializableExtra(
                NewsBean.class.getCanonicalName());

        // Starts the first fetch; loadDate reads the same NewsBean extra again to pick the uuid.
        loadDate();
    }

    /**
     * 设置新闻标题title
     *
     * @param views
     * @param bean
     */
    private void initNewsTitle(LinearLayout views, NewsInfoBean bean) {
        // Clearing here resets content on every successful load, since onSucceed always builds the
        // title first.
        views.removeAllViews();
        TextView tv = new TextView(getApplicationContext());
        tv.setPadding(20, 0, 20, 20);
        tv.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);

        // Title and time are parsed as HTML, so tags and entities in them are rendered; a null
        // value leaves the TextView empty.
        if (bean.getTitle() != null)
            tv.setText(Html.fromHtml(bean.getTitle()));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);

        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // This LEFT gravity replaces the CENTER_HORIZONTAL set above.
        tv.setGravity(Gravity.LEFT);
        views.addView(tv);

        // Second row: publish time on the left, with the size switch taking the remaining width.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(20, 5, 5, 20);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView timetext = new TextView(getApplicationContext());
        if (bean.obtainTime() != null)
            timetext.setText(Html.fromHtml(bean.obtainTime()));
        timetext.setTextColor(Color.rgb(204, 204, 204));
        timetext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        timetext.setPadding(20, 0, 0, 0);
        timetext.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        layout.addView(timetext);

        //设置文字大小切换RadioButton
        View rg_text_zoom = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_textfont_switch, null);
        RadioGroup rg = (RadioGroup)rg_text_zoom
                .findViewById(R.id.rg_text_zoom);// 控制字体排版
        rg.setPadding(0, 0, 20, 0);
        // The switch uses the checkedChangeListener field, which is created with the activity and
        // so already exists here.
        rg.setOnCheckedChangeListener(checkedChangeListener);
        rg.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        // Width 0 with weight 1 makes the switch fill whatever width the time text leaves.
        rg_text_zoom.setLayoutParams(new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(rg_text_zoom);
        views.addView(layout);

    }

    private void initTextNewsItem(LinearLayout layout, NewsInfoBean bean, int i) {
        // Each text item gets its own WebView, so its HTML content renders as markup.
        WebView webview = new WebView(this);

        // Not focusable, so the WebView does not take focus inside the scroll view.
        webview.setFocusable(false);
        webview.setFocusableInTouchMode(false);
        webview.getSettings().setDefaultTextEncodingName("UTF -8");
        WebViewUtil.webSettings(webview);
        webview.setBackgroundColor(getResources().getColor(R
                .color.activity_background));
        webview.setWebViewClient(new IWebViewClient(this, webview));
        webview.setWebChromeClient(new IWebChromeClient(this));
        // 120 is the normal zoom; changeTextSize switches between this value and 150.
        webview.getSettings().setTextZoom(120);

        // 加载内容
        String html = "<body >" +
                bean.getContent().get(i).getContent() +
                "</body> " +
                "<script>" +
                " document.body.style.lineHeight = 1.8 " +
                "</script> ";
        // With a null base URL, relative links in the item resolve against about:blank; the
        // appended script sets the body's line height after the content.
        webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        layout.addView(webview);
    }

    /**
     * Link item: all detectable patterns in the link text are auto-linked, and a tap on the view
     * opens the item's URL through ActivityUtil.
     */
    private void initLinkNewsItem(LinearLayout layout, NewsInfoBean bean, int i) {
        final NewsItem item = bean.getContent().get(i);
        TextView linkText = new TextView(getApplicationContext());
        linkText.setAutoLinkMask(Linkify.ALL);
        linkText.setText(Html.fromHtml(item.obtainLinkText()));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ActivityUtil
                        .startViewIntent(MatchNewsDetailsActivity.this, item.getUrl());
            }
        });

        layout.addView(linkText, param);
    }

    /**
     * 设置新闻图片
     *
     * @param layout
     * @param bean
     * @param i      第i个图片
     * @return
     */
    private NewsImageView initImageNewsItem(LinearLayout layout, NewsInfoBean bean, int i) {
        final NewsImageView imageView = new NewsImageView(getApplicationContext());
        String dataUrl = bean.getContent().get(i).getUrl();
        // The result is read as width then height; both must be positive for the image's aspect
        // ratio to be kept.
        int[] widhei = PhotographUtil.getImageWH(dataUrl);

        if (widhei[0] > 0 && widhei[1] > 0) {
            // 宽度适配
            float temp_width = ScreenUtil.getScreenWidth() *
                    0.9861111f;

            // Height keeps the aspect ratio at about 98.6% of screen width: on a 720 px screen the
            // width is about 710, so an 800x600 image gets a height of about 532.
            int temp_height = (int)(widhei[1] * temp_width / widhei[0]);
            imageView.setLayoutParams(new LinearLayout.LayoutParams((int)(temp_width),
                    temp_height));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        } else {

            // Unknown size: a 2:1 box, about 710x355 on a 720 px screen, with the image cropped to
            // fill it.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            int temp_width = (int)((ScreenUtil.getScreenWidth()) * 0.9861111f);
            int temp_height = temp_width / 2;
            imageView.setLayoutParams(new LinearLayout.LayoutParams(temp_width,
                    temp_height));
        }

        imageView.setImageUrl(dataUrl);
        imageView.setPadding(20, 20, 20, 20);
        // onSucceed adds the URL to imageList before calling here, so size()-1 is this image's own
        // index; for example, the third image gets tag 2.
        imageView.setTag(R.id.imageindex, imageList.size() - 1);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //点击查看图片
                PHOTOUTIL.showBigImage(getApplicationContext(),
                        imageList, (Integer)imageView
                                .getTag(R.id.imageindex));

            }

        });

        layout.addView(imageView);
        return imageView;
    }

    /**
     * 视频加载
     *
     * @param layout
     * @param bean
     * @param i
     */
    private void initVedioNewsItem(LinearLayout layout, NewsInfoBean bean, int i) {
        //播放视频
        View item_image_play = LayoutInflater.from(this).inflate(R.layout.view_image_play, null);
        // The player comes from an inflated wrapper layout, and it is the wrapper that gets sized
        // and added to content.
        JCVideoPlayerStandard videoplayer = (JCVideoPlayerStandard)item_image_play.findViewById(R.id.videoplayer);

        // 16:9 box at about 94.4% of screen width: a 720 px screen gives roughly 680x382.
        item_image_play.setLayoutParams(new LinearLayout.LayoutParams((int)(ScreenUtil.getScreenWidth() * 0.9444444f), (int)(ScreenUtil.getScreenWidth() * 0.9444444f * 0.5625f)));

        videoplayer.setUp(bean.getContent().get(i).getUrl(), 0, "");
        // The item's cover URL loads into the player's thumbnail, with the default headline
        // drawable as placeholder.
        GlideImageLoader.create(videoplayer.thumbImageView).loadImage(bean.getContent().get(i).getCoverurl(), R.drawable.bg_default_headlines);

        layout.addView(item_image_play);
    }

    /**
     * 获取数据
     */
    private void loadDate() {
        // Intent data takes priority: a URI launch gives the uuid from its "uuid" query parameter,
        // passed through StringUtil.decode; otherwise the uuid comes from the NewsBean extra. With
        // neither, uuid stays null and the request is still sent.
        String uuid = null;
        	if (getIntent().getData() != null) {
            uuid = getIntent().getData().getQueryParameter("uuid");
            uuid = StringUtil.decode(uuid, 8);
		}else if (getIntent().getSerializableExtra(NewsBean.class.getCanonicalName()) != null) {
            bean = (NewsBean)getIntent().getSerializableExtra(NewsBean.class.getCanonicalName());
            uuid = bean.getUuid();
        }
        loadView.setStatus(LoadView.Status.loading);
        // Tagged with the activity so onStop can cancel it; language is the current locale's
        // language code, such as "en" or "zh".
        OkGo.<BaseResponse<NewsInfoBean>>get(NetworkConstant.API_URL + "/v10/tournament/news_reports/show")
                .tag(this)
                .params("uuid", uuid)
                .params("language", getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<NewsInfoBean>>() {
                    @Override public void onSuccess(Response<BaseResponse<NewsInfoBean>> response) {
                        // Only the data field of the response body is used.
                        MatchNewsDetailsActivity.this.onSucceed("", false, response.body().data);
                    }

                    @Override public void onNeedLogin() {

                    }

                    @Override public void onError(int code, String message) {
                        if (TextUtils.isEmpty(message))
                            ToastUtil.show(R.string.servererrortips);
                        else
                            ToastUtil.show(message);
                        // Once content has loaded, a later error leaves the page showing and only
                        // the toast appears.
                        if (loadView.getStatus() != LoadView.Status.successed)
                            loadView.setStatus(LoadView.Status.network_error);
                    }
                });
    }

    /**
     * The back button finishes the activity; the share row opens the share sheet with the stored
     * shareInfo.
     */
    @Override public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_left) {
            finish();

        } else if (i == R.id.llyt_share) {
            initShareData();

        }
    }

    /**
     * Initialised with the activity, so it exists before initNewsTitle attaches it to the size
     * switch.
     */
    private final RadioGroup.OnCheckedChangeListener checkedChangeListener = new
            RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Until a news item is held (the NewsBean extra or a loaded response), the
                    // first button is forced back to checked, so the size cannot change.
                    if (bean == null && loadView.getStatus() != LoadView.Status.successed) {
                        //数据异常！
                        RadioButton zoomSmall = (RadioButton)group
                                .getChildAt(0);
                        RadioButton zoomLarge = (RadioButton)group
                                .getChildAt(1);
                        zoomSmall.setChecked(true);
                        zoomLarge.setChecked(false);

                    } else {

                        // The first radio button selects normal size; any other button enlarges.
                        if (group.getChildAt(0).getId() == checkedId) {
                            changeTextSize(false);
                        } else {
                            changeTextSize(true);
                        }

                    }
                }
            };

    /**
     * bool true enlarges and false restores. Only direct children of content whose class is
     * exactly TextView or WebView change, so the time text nested in its row and the
     * NewsImageViews keep their size.
     */
    private void changeTextSize(boolean bool) {
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);

            if (view.getClass().equals(TextView.class)) {// 字体大小只针对TextView


                // Scaling up by 1.5 and back down by 1.5 returns to the start: 20 px becomes 30
                // px, then 20 px again.
                if (bool) {// 放大字体操作
                    ((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ((TextView)view).getTextSize() * 1.5f);
                } else {// 缩小字体操作
                    ((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ((TextView)view).getTextSize() / 1.5f);
                }
            } else if (view.getClass().equals(WebView.class)) {

                // Heights are kept in view tags: enlarging saves the current height as the default
                // and reapplies the last enlarged height if one exists; shrinking saves the
                // enlarged height and reapplies the default.
                if (bool) {// 放大字体操作

                    //先记录一下默认字体的高度，以便切换字体大小时使用
                    view.setTag(R.id.newmedia_defaulttextsize,
                            view.getMeasuredHeight());

                    // 把webview的高度恢复成上次放大后的高度
                    if (view.getTag(R.id.newmedia_zoomtextsize) != null) {
                        // On the first enlarge no height is stored yet, so the WebView keeps its
                        // current layout params.
                        view.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                (Integer)view
                                        .getTag(R.id.newmedia_zoomtextsize)));
                    }
                    ((WebView)view).getSettings().setTextZoom(150);

                } else {// 缩小字体操作
                    // 先记录一下放大后字体的高度，以便切换使用
                    view.setTag(R.id.newmedia_zoomtextsize,
                            view.getMeasuredHeight());
                    // 把webview的高度恢复成默认字体的高度
                    view.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            (Integer)view
                                    .getTag(R.id.newmedia_defaulttextsize)));
                    ((WebView)view).getSettings().setTextZoom(120);
                }
            }
        }
    }


    /**
     * 初始化要分享的数据
     */
    private void initShareData() {

        // Title, summary, image and URL from the last response's share data go to the share sheet.
        ShareSDKUtil.showShare(MatchNewsDetailsActivity.this,
                shareInfo.getTitle(), shareInfo.getSummary(), shareInfo
                        .getImage(), shareInfo.getUrl());
    }

    /**
     * 设置新闻结尾 (显示阅读数)
     * @param layout
     * @param bean
     */
    private void initNewsEnd(LinearLayout layout, NewsInfoBean bean) {
        // Footer row: the reading label followed by the page-view count, with a 30 px bottom
        // margin and a 10 px left margin.
        LinearLayout layout_pageView = new LinearLayout(
                getApplicationContext());
        TextView pageviewtext = new TextView(getApplicationContext());

        pageviewtext.setText(getString(R.string.reading_label) + bean.getPageview());

        layout_pageView.setGravity(Gravity.LEFT);
        layout_pageView.addView(pageviewtext);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.bottomMargin = 30;
        param.leftMargin = 10;
        layout.addView(layout_pageView, param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private int count = 0;

    /**
     * Sets the status to successed first, which enables share through the status listener. Share
     * is then set again from the response, before the item views are added in list order.
     */
    public void onSucceed(String message, boolean isSucceed, Object data) {
        loadView.setStatus(LoadView.Status.successed);
        // data is cast to NewsInfoBean; this local hides the NewsBean field of the same name.
        NewsInfoBean bean = (NewsInfoBean)data;
        initNewsTitle(content, bean);
        shareInfo = bean.getShare();
        if (shareInfo == null) {
            share.setEnabled(false);
        } else {
            share.setEnabled(true);
        }
        // Items are laid out in list order; any type other than text, link, image or video is
        // skipped.
        for (int i = 0; i < bean.getContent().size(); i++) {
            if ("text".equals(bean.getContent().get(i).getType())) {
                initTextNewsItem(content,bean,i);
            } else if ("link".equals(bean.getContent().get(i).getType())) {
                initLinkNewsItem(content,bean,i);
            } else if ("image".equals(bean.getContent().get(i).getType())) {
                // The URL must be added before initImageNewsItem runs, because that method derives
                // the tag index from the list size.
                imageList.add(bean.getContent().get(i).getUrl());
                initImageNewsItem(content,bean,i);
                count ++;
            } else if ("video".equals(bean.getContent().get(i).getType())) {
                initVedioNewsItem(content,bean,i);
            }
        }
        initNewsEnd(content,bean);
    }

    @Override
    public void onStop() {
        // Cancels the pending news request, so a reply arriving after the stop does not rebuild
        // views.
        OkGo.getInstance().cancelTag(this);
        super.onStop();

    }

    @Override
    public String getPageName() {
        // Page name used for the analytics event sent from onCreate.
        return "赛事_新闻详情";
    }



}
