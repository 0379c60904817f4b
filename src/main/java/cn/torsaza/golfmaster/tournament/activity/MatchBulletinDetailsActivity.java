/*
 * Shows one tournament announcement: it fetches the item by uuid over HTTP and builds the page at
 * run time inside a vertical layout. The response goes to onSucceed, which adds a title bar with a
 * font-size switch, then one view per content entry (HTML text, link, image or video), then a
 * read-count footer. The image URL list, the loaded bean and the share data are fields shared
 * between the builders, the click handlers and the scroll listener. The font switch only works
 * once a bean is set, and changeTextSize relies on heights that it tags onto each WebView.
 */
package cn.torsaza.golfmaster.tournament.activity;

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
import cn.torsaza.golfmaster.headlines.beans.NewsItem;
import cn.torsaza.golfmaster.newmatch.bean.MatchBulletinBean;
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

public class MatchBulletinDetailsActivity extends StatActivity implements View.OnClickListener{



    private LoadView loadView;
    private ObservableScrollView scrollView;
    private LinearLayout content;
    private View share;
    /**
     * Image URLs in the order they were added, so a tapped image can open the full gallery at its
     * own index.
     */
    private ArrayList<String> imageList ;
    /**
     * Stays null until a response arrives or when the response has no share block; the share view
     * is disabled in that case.
     */
    private Share shareInfo = null;
    /**
     * Found lazily on the first scroll event as the scroll view's only child, then reused.
     */
    private LinearLayout linearview;
    /**
     * Set either from the intent extra in loadDate or from the response in onSucceed; the
     * font-switch listener treats null as "nothing to resize yet".
     */
    private MatchBulletinBean matchBulletinBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());
        MobclickAgent.onEventValue(this, "events", map, 1);
        setContentView(R.layout.activity_match_bulletin_detailed);
        loadView = (LoadView) findViewById(R.id.lv_loadview);
        imageList = new ArrayList<>();
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView1);
        // The retry button on the loading view repeats the same request with the same intent data.
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDate();
            }
        });
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            private int[] location = new int[2];

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (linearview == null) {

                    linearview = (LinearLayout) scrollView.getChildAt(0);
                }
                // Each scroll event checks every direct child, so images in the article body are
                // toggled as they enter or leave the viewport.
                for (int j = 0; j < linearview.getChildCount(); j++) {
                    linearview.getChildAt(j).getLocationOnScreen(location);

                    // This is an exact class match, so NewsImageView subclasses are ignored. An
                    // image counts as off-screen when no part of it is in the visible area.
                    if (linearview.getChildAt(j).getClass().equals(NewsImageView.class)) {
                        Rect rect = new Rect();

                        if (!linearview.getChildAt(j).getLocalVisibleRect(rect)) {
                            ((NewsImageView) linearview.getChildAt(j)).setShowOnScreen(false);
                        } else {
                            ((NewsImageView) linearview.getChildAt(j)).setShowOnScreen(true);
                        }
                    }

                }


            }
        });


        content = (LinearLayout) findViewById(R.id.content_layout);
        // All generated views are stacked in this container, which keeps them horizontally
        // centred.
        content.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        content.setPadding(0, 10, 0, 10);
        setTitle(getString(R.string.activity_title_bulletindetail));
        share = findViewById(R.id.llyt_share);
        loadDate();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Adds a left-aligned footer with the read-count label followed by the bean's page view value,
     * with a 30 px bottom margin.
     */
    private void initNewsEnd(LinearLayout layout, MatchBulletinBean newsdetail) {
        LinearLayout pageview = new LinearLayout(getApplicationContext());
        TextView textview = new TextView(getApplicationContext());
        textview.setText(getString(R.string.reading_label) + newsdetail.getPageview());
        pageview.setGravity(Gravity.LEFT);
        pageview.addView(textview);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 30;
        layoutParams.leftMargin = 10;
        layout.addView(pageview, layoutParams);

    }

    @Override
    protected void onDestroy() {
        content.removeAllViews();
        System.gc();
        super.onDestroy();


    }




    /**
     * Clears the container before adding the header, so a later successful load starts from an
     * empty layout rather than appending to the old one.
     */
    private void initNewsTitle(LinearLayout layout, MatchBulletinBean newsdetail) {
        layout.removeAllViews();

        TextView title = new TextView(getApplicationContext());
        title.setPadding(20, 0, 20, 20);
        title.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        if (newsdetail.getTitle() != null) {
            title.setText(Html.fromHtml(newsdetail.getTitle()));
        }

        title.setGravity(Gravity.CENTER_HORIZONTAL);

        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        title.setGravity(Gravity.LEFT);
        layout.addView(title);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setPadding(20, 5, 5, 20);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView description = new TextView(getApplicationContext());
        if (newsdetail.obtainTime() != null) {
            description.setText(Html.fromHtml(newsdetail.obtainTime()));
        }
        description.setTextColor(Color.rgb(204, 204, 204));
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        description.setPadding(20, 0, 0, 0);
        description.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        linearLayout.addView(description);

        // The inflated switch gets weight 1 and width 0, so it takes whatever width the time text
        // leaves in the row.
        View font_switch = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_textfont_switch, null);
        RadioGroup fontsizeGroup = (RadioGroup) font_switch.findViewById(R.id.rg_text_zoom);
        fontsizeGroup.setPadding(0, 0, 20, 0);
        fontsizeGroup.setOnCheckedChangeListener(checkedChangeListener);
        fontsizeGroup.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        font_switch.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        linearLayout.addView(font_switch);


        layout.addView(linearLayout);
    }

    /**
     * Each text entry gets its own WebView; its text zoom of 120 is the same value that the
     * smaller font setting in changeTextSize restores.
     */
    private void initTextNewsItem(LinearLayout layout, MatchBulletinBean newsdetail, int position) {
        WebView webView = new WebView(this);
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.getSettings().setDefaultTextEncodingName("UTF -8");
        WebViewUtil.webSettings(webView);
        webView.setBackgroundColor(getResources().getColor(R.color.activity_background));
        webView.setWebViewClient(new IWebViewClient(this, webView));
        webView.setWebChromeClient(new IWebChromeClient(this));
        webView.getSettings().setTextZoom(120);

        // The entry's HTML is wrapped in a body and a script sets line height 1.8; the base URL is
        // null, so relative links in the HTML have no base.
        webView.loadDataWithBaseURL(null, "<body >" + newsdetail.getContent().get(position).getContent() + "</body> <script> document.body.style.lineHeight = 1.8 </script> ", "text/html", "UTF-8", null);
        layout.addView(webView);


    }


    /**
     * Links become clickable through Linkify, and a tap anywhere on the text opens the entry's URL
     * through ActivityUtil.
     */
    private void initLinkNewsItem(LinearLayout layout, MatchBulletinBean newsdetail, int position) {
        final NewsItem item = newsdetail.getContent().get(position);
        TextView view = new TextView(getApplicationContext());
        view.setAutoLinkMask(Linkify.ALL);
        view.setText(Html.fromHtml(item.obtainLinkText()));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startViewIntent(MatchBulletinDetailsActivity.this, item.getUrl());
            }
        });

        layout.addView(view, layoutParams);

    }


    /**
     * Image width is 0.9861111 of the screen width and height follows the image's own ratio: on a
     * 1080 px screen with an 800x600 image the width is about 1065 and the height about 798.
     */
    private NewsImageView initImageNewsItem(LinearLayout layout, MatchBulletinBean newsdetail, final int position) {
        final NewsImageView imageView = new NewsImageView(getApplicationContext());
        String url = newsdetail.getContent().get(position).getUrl();
        int wh[] = PhotographUtil.getImageWH(url);
        if (wh[0] > 0 && wh[1] > 0) {
            float newWidth = ScreenUtil.getScreenWidth() * 0.9861111f;
            int newHeight = (int) (newWidth * wh[1] / wh[0]);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) newWidth, newHeight);

            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int width = (int) (ScreenUtil.getScreenWidth() * 0.9861111f);
            int height = width / 2;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

            imageView.setLayoutParams(layoutParams);


        }

        imageView.setImageUrl(url);

        imageView.setPadding(20, 20, 20, 20);
        // onSucceed adds the URL to imageList just before calling this method, so size() - 1 is
        // this image's index; with two earlier images the tag is 2.
        imageView.setTag(R.id.imageindex, imageList.size() - 1);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                PHOTOUTIL.showBigImage(getApplicationContext(), imageList, (Integer) imageView.getTag(R.id.imageindex));
            }
        });


        layout.addView(imageView);
        return imageView;
    }


    /**
     * The player box is 0.9444444 of the screen width with a 0.5625 height ratio, i.e. 16:9: about
     * 1020 by 573 on a 1080 px screen.
     */
    private void initVedioNewsItem(LinearLayout layout, MatchBulletinBean newsdetail, int position) {

        View v = LayoutInflater.from(this).inflate(R.layout.view_image_play, null);
        JCVideoPlayerStandard videoplayer = (JCVideoPlayerStandard) v.findViewById(R.id.videoplayer);

        v.setLayoutParams(new LinearLayout.LayoutParams((int) (ScreenUtil.getScreenWidth() * 0.9444444f), (int) (ScreenUtil.getScreenWidth() * 0.9444444f * 0.5625f)));

        videoplayer.setUp(newsdetail.getContent().get(position).getUrl(), 0, "");
        // The cover URL is loaded into the player's thumbnail, with the default headline drawable
        // used while it loads or if it fails.
        GlideImageLoader.create(videoplayer.thumbImageView).loadImage(newsdetail.getContent().get(position).getCoverurl(), R.drawable.bg_default_headlines);

        layout.addView(v);

    }


    /**
     * Shared by every title bar; the first radio button means normal size and any other checked
     * button means large.
     */
    private final RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Before any bean exists there is nothing to resize, so the switch is forced back to
            // the first button.
            if (matchBulletinBean == null) {
                RadioButton smallbtn = (RadioButton) group.getChildAt(0);
                RadioButton bigbtn = (RadioButton) group.getChildAt(1);
                smallbtn.setChecked(true);
                bigbtn.setChecked(false);
                return;
            }
            if (group.getChildAt(0).getId() == checkedId) {

                changeTextSize(false);
            } else {

                changeTextSize(true);
            }

        }
    };

    /**
     * Takes the uuid from a deep link's query parameter first, otherwise from a serialized bean
     * extra; with neither, the request is sent with a null uuid.
     */
    private void loadDate() {
        String uuid = null;
        loadView.setStatus(LoadView.Status.loading);
        if (getIntent().getData() != null) {

            uuid = StringUtil.decode(getIntent().getData().getQueryParameter("uuid"), 8);
        } else if (getIntent().getSerializableExtra(MatchBulletinBean.class.getCanonicalName()) != null) {

            matchBulletinBean = (MatchBulletinBean) getIntent().getSerializableExtra(MatchBulletinBean.class.getCanonicalName());
            uuid = matchBulletinBean.getUuid();
        }



        // The request is tagged with this activity so onStop can cancel it, and the device
        // locale's language code is sent with it.
        OkGo.<BaseResponse<MatchBulletinBean>>get(NetworkConstant.API_URL+"/v10/tournament/announcements/show")
                .tag(this)
                .params("uuid", uuid)
                .params("language",  getApplicationContext().getResources().getConfiguration().locale.getLanguage())
                .execute(new JsonCallback<BaseResponse<MatchBulletinBean>>() {
                    @Override
                    public void onNeedLogin() {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<MatchBulletinBean>> response) {
                        // Passes the response's data straight to onSucceed, which builds the page
                        // from it.
                        onSucceed("",false,response.body().data );
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.show(R.string.servererrortips);
                        } else {
                            ToastUtil.show(msg);
                        }
                        // A failure after the page has loaded leaves the content visible and only
                        // shows the toast.
                        if (LoadView.Status.successed != loadView.getStatus()) {
                            loadView.setStatus(LoadView.Status.network_error);
                        }
                    }
                });



    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.llyt_share) {
            initShareData();
        }

    }


    /**
     * Counts the image entries added in onSucceed; nothing in this class reads it.
     */
    private int count = 0;

    /**
     * Only direct children of the container whose class is exactly TextView or WebView are
     * resized, so the time text and footer, which sit inside nested layouts, keep their size.
     */
    private void changeTextSize(boolean isBig) {

        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);

            // getTextSize returns pixels, so the new size is set in pixels too: a 40 px title
            // becomes 60 px when enlarged and returns to 40 px when shrunk.
            if (v.getClass().equals(TextView.class)) {

                if (isBig) {
                    ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) v).getTextSize() * 1.5f);

                } else {

                    ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) v).getTextSize() / 1.5f);

                }
            } else if (v.getClass().equals(WebView.class)) {

                if (isBig) {

                    // Before zooming in, the current height is saved as the default height, and a
                    // large-text height saved by an earlier shrink is reapplied at once.
                    v.setTag(R.id.newmedia_defaulttextsize, v.getMeasuredHeight());
                    if (v.getTag(R.id.newmedia_zoomtextsize) != null) {
                        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) v.getTag(R.id.newmedia_zoomtextsize)));

                    }

                    ((WebView) v).getSettings().setTextZoom(150);

                } else {
                    // Shrinking saves the large-text height and restores the default height tag,
                    // which only the enlarge branch sets, so the switch must have been enlarged
                    // once before.
                    v.setTag(R.id.newmedia_zoomtextsize, v.getMeasuredHeight());
                    v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) v.getTag(R.id.newmedia_defaulttextsize)));

                    ((WebView) v).getSettings().setTextZoom(120);
                }


            }


        }


    }

    /**
     * Reads every field from shareInfo, which is only non-null once a response with share data has
     * enabled the share view.
     */
    private void initShareData() {

        ShareSDKUtil.showShare(this, shareInfo.getTitle(), shareInfo.getSummary(),
                shareInfo.getImage(), shareInfo.getUrl());
    }

    



    /**
     * The bean is stored before the header is built so the font-switch listener accepts changes as
     * soon as it is attached.
     */
    public void onSucceed(String message, boolean isloadmore, Object object) {


        loadView.setStatus(LoadView.Status.successed);
        MatchBulletinBean newsdetail = (MatchBulletinBean) object;
        matchBulletinBean = newsdetail;
        initNewsTitle(content, newsdetail);

        shareInfo = newsdetail.getShare();

        if (shareInfo == null) {
            share.setEnabled(false);
        } else {
            share.setEnabled(true);
        }







        // Entries are rendered in list order; any entry whose type is not text, link, image or
        // video adds no view.
        for (int i = 0; i < newsdetail.getContent().size(); i++) {
            if ("text".equals(newsdetail.getContent().get(i).getType())) {
                initTextNewsItem(content, newsdetail, i);
            } else if ("link".equals(newsdetail.getContent().get(i).getType())) {

                initLinkNewsItem(content, newsdetail, i);

            } else if ("image".equals(newsdetail.getContent().get(i).getType())) {


                // The URL has to be added before initImageNewsItem runs, because that method reads
                // imageList.size() for the image's index tag.
                imageList.add(newsdetail.getContent().get(i).getUrl());
                initImageNewsItem(content, newsdetail, i);


                count++;


            } else if ("video".equals(newsdetail.getContent().get(i).getType())) {

                initVedioNewsItem(content, newsdetail, i);

            }
        }

        // The footer is added last, so it always follows every content view.
        initNewsEnd(content, newsdetail);

    }

    @Override
    public void onStop() {
        // Cancels any request still in flight for this activity so its callbacks do not update
        // views after the activity stops.
        OkGo.getInstance().cancelTag(this);
        super.onStop();
    }

    @Override
    public String getPageName() {
        return "赛事_公告详情";
    }



}
