/*
 * Shows one vote item's detail page. onCreate wires the loading view and scroll listener, then
 * loadDate requests the item by the uuid extra. onSucceed turns the reply into a vertical stack of
 * views inside the content layout: title, text and GIF web views, links, images and video players.
 * When the item has a lottery, a prize panel is added whose state comes from a stored per-user,
 * per-item count. Tapping the panel either sends the lottery request or, when logged out, opens
 * login first. Both replies arrive in the same onSucceed and are told apart by request tag.
 */
package cn.torsaza.golfmaster.golfvote.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.StatActivity;
import cn.torsaza.golfmaster.golfvote.bean.PokkaBanner;
import cn.torsaza.golfmaster.golfvote.model.GolfVoteModel;
import cn.torsaza.golfmaster.headlines.beans.LotteryDrawsBean;
import cn.torsaza.golfmaster.headlines.beans.NewsItem;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.CacheUtil;
import cn.torsaza.golfmaster.utils.MyVolley;
import cn.torsaza.golfmaster.utils.PHOTOUTIL;
import cn.torsaza.golfmaster.utils.PhotographUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.view.ListenShowImageView;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.ObservableScrollView;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.OnFailedListener;
import cn.master.volley.models.response.listener.OnNeedLoginListener;
import cn.master.volley.models.response.listener.OnSucceedListener;

import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 投票->扑卡栏目底下的分页
 */
public class PokkaActivity extends StatActivity implements OnSucceedListener, OnFailedListener, View.OnClickListener, OnNeedLoginListener {
    protected Bitmap bitmap;
    /**
     * Counts the non-GIF images built so far. onSucceed loads only the first three at once, and
     * the count is never reset.
     */
    private int count;
    private LinearLayout content;
    /**
     * Holds the non-GIF image addresses in page order. The full-screen viewer gets this whole list
     * plus the tapped image's index.
     */
    private ArrayList<String> imageList;
    private LoadView loadView;
    private ObservableScrollView scrollView;
    /**
     * Set to the scroll view's first child on the first scroll event and reused after that.
     */
    private LinearLayout linearview;
    private final String TAG_INFO = "info";
    private PokkaBanner infoBean;
    /**
     * Item id from the launch extras. It is sent with both requests and is part of the stored
     * prize-count key. It stays null when the intent has no extras.
     */
    private String uuid = null;
    private boolean showwifidialog = true;
    private boolean playviewinnotwifi = false;
    private final int action_restore_video=0;
    public static final String CALL_PARAM_UUID = "uuid";// 请求文章id的键
    //抽奖
    private static final String REQUEST_TAG_LOTTERY_DRAWS = "lottery_draws";
    private RelativeLayout rlytPrizeClick;
    private RelativeLayout rlytPrizeNumber = null;
    private TextView tvNumber = null;
    private static final String FILE_NAME_PRIZE_NUMBER = "prize_number";
    /**
     * Extra key that carries the triggering request tag to the login screen, and under which
     * onActivityResult reads it back.
     */
    private static final String LOGIN_EXTRA_KEY = "login_extra_key";

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video players on this page once it leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        // Detaches every view built from the reply before the activity is torn down.
        content.removeAllViews();
        System.gc();
        super.onDestroy();
    }
    @Override
    public String getPageName() {
        return "佰佳投票_抽奖";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pokka_banners);
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", getPageName());
        // Logs a "courses" analytics event that carries this page's name.
        MobclickAgent.onEventValue(this, "courses", map, 1);
        // Empties the bitmap LRU cache held by CacheUtil before this page starts loading its own
        // images.
        CacheUtil.getInstance(getApplicationContext()).getBitmapLruCache().evictAll();
        loadView = (LoadView) findViewById(R.id.lv_loadview);
        imageList = new ArrayList<String>();
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView1);
        loadView.setOnReLoadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button repeats the full info request.
                loadDate();
            }
        });
        loadView.setOnStatusChangedListener(new LoadView.OnStatusChangedListener() {
            @Override
            public void OnStatusChanged(LoadView.Status status) {
                // Only the success status hides the loading view. Error and loading statuses leave
                // it on screen.
                switch (status) {
                    case successed: // 正确，隐藏loading视图
                        loadView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            // Allocated once for the listener and refilled for each child on every scroll event.
            private final int[] location = new int[2];

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (linearview == null) {
                    linearview = (LinearLayout) scrollView.getChildAt(0);
                }
                for (int i = 0; i < linearview.getChildCount(); i++) {
                    linearview.getChildAt(i).getLocationOnScreen(location);
                    //判断当前View中滚出屏幕外的图片，停止加载，不显示。
                    if (linearview.getChildAt(i).getClass().equals(ListenShowImageView.class)) {
                        Rect viewRect = new Rect();
                        boolean visible = linearview.getChildAt(i).getLocalVisibleRect(viewRect);
                        // An image with no part inside the visible area is what this code treats
                        // as "scrolled off screen". Any other result marks the image as shown.
                        if (!visible) {
                            ((ListenShowImageView) linearview.getChildAt(i)).setShowOnScreen(false);
                        } else {
                            ((ListenShowImageView) linearview.getChildAt(i)).setShowOnScreen(true);
                        }
                    }

                }
            }
        });
        content = (LinearLayout) findViewById(R.id.content_layout);
        content.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        content.setPadding(0, 10, 0, 10);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // An empty string is used when extras exist but lack the uuid key.
            uuid = extras.getString(PokkaActivity.CALL_PARAM_UUID, "");
        }
        loadDate();
    }

    /**
     * Inflates the prize panel and appends it at the current end of the content layout. onSucceed
     * calls this before the title, so the panel sits above the title. It must run before
     * refreshPrizeData, which uses the three fields set here.
     */
    private void initPrizeView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_headlines_news_info_prize, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        content.addView(view);
        rlytPrizeClick = (RelativeLayout) view.findViewById(R.id.rlyt_prize_click);
        rlytPrizeNumber = (RelativeLayout) view.findViewById(R.id.rlyt_prize_number);
        tvNumber = (TextView) view.findViewById(R.id.tv_number);
    }

    /**
     * Hides both parts, then shows exactly one based on the stored count. A stored 0 shows the
     * tappable draw area. A stored 3 shows the number panel with "3".
     */
    private void refreshPrizeData() {
        int prizeNumber = getPrizeNumber();
        rlytPrizeClick.setVisibility(View.GONE);
        rlytPrizeNumber.setVisibility(View.GONE);
        if (prizeNumber == 0) {
            rlytPrizeClick.setVisibility(View.VISIBLE);
            // The click listener is attached only in the not-drawn case, so the number panel does
            // nothing when tapped.
            rlytPrizeClick.setOnClickListener(this);
        } else {
            rlytPrizeNumber.setVisibility(View.VISIBLE);
            tvNumber.setText(prizeNumber + "");
        }
    }

    /**
     * The reply returns through onSucceed under the lottery tag. If the server needs a login, the
     * call goes to onNeedLogin instead.
     */
    private void requestPrize() {
        ResponseHandler handler = new ResponseHandler(REQUEST_TAG_LOTTERY_DRAWS);
        handler.setOnNeedLoginListener(this);
        handler.setOnSucceedListener(this);
        GolfVoteModel.lotteryDraws(handler, uuid);
    }

    private void savePrizeNumber(int number) {
        SharedPreferences sharedPreferences = getSharedPreferences(FILE_NAME_PRIZE_NUMBER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key joins the user id and item id. For example, user 42 and item "abc" give
        // "42_abc", so counts are kept apart per user and per item.
        editor.putInt(MyInfoModel.getInstance().getMyId() + "_" + uuid, number);
        editor.apply();
    }

    private int getPrizeNumber() {
        SharedPreferences sPreferences = getSharedPreferences(FILE_NAME_PRIZE_NUMBER, Context.MODE_PRIVATE);
        // Falls back to 0 when nothing is stored, and refreshPrizeData treats 0 as not yet drawn.
        return sPreferences.getInt(MyInfoModel.getInstance().getMyId() + "_" + uuid, 0);
    }

    /**
     * Adds an empty horizontal row as top spacing, then the bold title text view. The same text
     * also becomes the activity title.
     */
    private void initNewsTitle(LinearLayout content, PokkaBanner infoBean) {
        LinearLayout c_view = new LinearLayout(this);
        c_view.setOrientation(LinearLayout.HORIZONTAL);
        c_view.setGravity(Gravity.TOP);
        c_view.setPadding(0, 20, 0, 0);
        c_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(c_view);
        TextView title = new TextView(getApplicationContext());
        title.setPadding(20, 0, 20, 10);
        Typeface tf = Typeface.DEFAULT_BOLD;
        // setGravity(Gravity.CENTER_HORIZONTAL) and setGravity(Gravity.LEFT) are called one after the
        // other, so only LEFT takes effect. The bold typeface is also applied twice.
        title.setTypeface(tf, Typeface.BOLD);
        if (infoBean.getTitle() != null) {
            title.setText(Html.fromHtml(infoBean.getTitle()));
        }
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTextColor(getResources().getColor(R.color.C1));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.T1));
        title.setGravity(Gravity.LEFT);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // When the bean has no title, the text view holds no text and the activity title is set
        // from that.
        setTitle(title.getText());
        content.addView(title);
    }

    /**
     * Each text item is an HTML fragment wrapped in a body tag. A trailing script sets line height
     * to 1.5, which is why JavaScript is enabled. Text zoom is fixed at 100 so the font size does
     * not follow the system text-size setting.
     */
    private void initTextNewsItem(LinearLayout content, PokkaBanner infoBean, int i) {
        WebView view = new WebView(this);
        // The web view is made non-focusable so it does not take focus from the surrounding scroll
        // view.
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        view.setBackgroundColor(getResources().getColor(R.color.activity_background));
        view.getSettings().setDefaultTextEncodingName("UTF -8");
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setTextZoom(100);
        view.loadDataWithBaseURL(null, "<body >" + infoBean.getContent().get(i).getContent() + "</body> <script> document.body.style.lineHeight = 1.5 </script> ", "text/html", "UTF-8", null);
        content.addView(view);
    }

    /**
     * GIF images are drawn by a WebView through an img tag at 100% of the view width, instead of
     * going through the image view path.
     */
    private void initGifItem(LinearLayout content, String url) {
        WebView view = new WebView(this);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        view.setBackgroundColor(getResources().getColor(R.color.activity_background));
        view.loadData("<body ><img src=\"" + url + "\" border=\"0px\" width=\"100%\"/></body>", "text/html; charset=UTF-8", null);
        content.addView(view);
    }

    /**
     * Shows a link item as a TextView with every link type auto-linked. A tap anywhere on the view
     * opens the item's URL with an ACTION_VIEW intent in a new task.
     */
    private void initLinkNewsItem(LinearLayout content, PokkaBanner infoBean, int i) {
        final NewsItem item = infoBean.getContent().get(i);
        TextView view = new TextView(getApplicationContext());
        view.setAutoLinkMask(Linkify.ALL);
        view.setText(Html.fromHtml(item.obtainLinkText()));
        LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转网页
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(item.getUrl());
                intent.setData(content_url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        content.addView(view, viewparams);
    }

    /**
     * Sizes the image view before loading it. The width is 0.9861111 of the screen, and the height
     * follows the image's width-to-height ratio. For example, a width of about 1065 and an 800x600
     * image give a height of (int)(1065 * 600 / 800) = 798. If the size cannot be read as two
     * positive numbers, the view falls back to half its width in height with center crop.
     */
    private ListenShowImageView initImageNewsItem(LinearLayout content, PokkaBanner infoBean, int i) {
        ListenShowImageView view = new ListenShowImageView(getApplicationContext());
        final String imageUrl = infoBean.getContent().get(i).getUrl();
        // The URL stored in the tag is read back in onSucceed when the first images are loaded.
        view.setTag(imageUrl);
        //根据图片地址，获取图片的结果宽高
        int[] size = PhotographUtil.getImageWH(imageUrl);
        if (size[0] > 0 && size[1] > 0) {
            //设置图片大小
            float viewWidth = ScreenUtil.getScreenWidth() * 0.9861111F;
            int viewHeight = (int) (viewWidth * size[1] / size[0]);
            view.setLayoutParams(new LinearLayout.LayoutParams((int) viewWidth, viewHeight));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        } else
        {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int viewWidth = (int) (ScreenUtil.getScreenWidth() * 0.9861111F);
            view.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, viewWidth/2));
        }

        view.setImageUrl(imageUrl, VolleyHelper.getImageLoader());
        view.setPadding(20, 20, 20, 20);
        //给图片设置点击事件
        view.setTag(R.id.imageindex,(imageList.size()-1)); //第几个图片。
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里list是头条新闻里面所有图片的地址集合。
                PHOTOUTIL.showBigImage(getApplicationContext(),imageList,(Integer)view.getTag(R.id.imageindex));
            }
        }
        );
        content.addView(view);
        return view;
    }

    /**
     * Inflates a video player for the item's URL and cover image. It is sized to 0.9444444 of the
     * screen width, with height at 0.5625 (16:9) of that width. On a 1080-pixel screen that is
     * about 1020 by 573.
     */
    private void initVedioNewsItem(LinearLayout content, PokkaBanner infoBean, int i) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_image_play, null);
        JCVideoPlayer jcVideoPlayer = (JCVideoPlayer) view.findViewById(R.id.videoplayer);
        jcVideoPlayer.setUp(infoBean.getContent().get(i).getUrl(), infoBean.getContent().get(i).getCoverurl(), "", false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (ScreenUtil.getScreenWidth() * 0.9444444F), (int) (ScreenUtil.getScreenWidth() * 0.9444444F * 0.5625f));
        view.setLayoutParams(params);
        content.addView(view);
    }

    /**
     * Puts the loading view in its loading state, then requests the item under the info tag with
     * both success and failure listeners.
     */
    private void loadDate() {
        loadView.setStatus(LoadView.Status.loading);
        ResponseHandler handler = new ResponseHandler(TAG_INFO);
        handler.setOnFailedListener(this);
        handler.setOnSucceedListener(this);
        GolfVoteModel.obtainPokkaBanner(handler, uuid);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.rlyt_prize_click:
                // A logged-out user is sent to login with the lottery tag. Otherwise the draw
                // request goes out right away.
                if (!MyInfoModel.getInstance().isLogin()) {
                    onNeedLogin(REQUEST_TAG_LOTTERY_DRAWS);
                } else {
                    requestPrize();
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This request code must match the one onNeedLogin used to start the login screen.
        if (requestCode == RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class)) {
            if (resultCode == RESULT_OK) {
                String tag = data.getStringExtra(LOGIN_EXTRA_KEY);
                if(tag!=null) {
                    if (REQUEST_TAG_LOTTERY_DRAWS.equals(tag)) {
                        // After login, the panel is only redrawn from the stored count. No draw
                        // request is sent here.
                        refreshPrizeData();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFailed(String tag, int resultCode, Object msg) {
        // A result code of 0 is shown as a network error, and any other code as a data error.
        loadView.setStatus((resultCode != 0) ? LoadView.Status.data_error : LoadView.Status.network_error);
    }

    @Override
    public void onSucceed(String tag, boolean isCache, Object data) {
        if (TAG_INFO.equals(tag)) {
            loadView.setStatus(LoadView.Status.successed);
            infoBean = (PokkaBanner) data;
            // The prize panel is added before the title, so it appears above the title.
            if(infoBean.isHas_lottery()) {
                initPrizeView();
                refreshPrizeData();
            }
            initNewsTitle(content, infoBean);
            // A null or empty content list puts a blank 200-pixel-high view in place of the items.
            // Null items, and items of any type other than the four handled, are skipped.
            if (infoBean.getContent() != null && infoBean.getContent().size() != 0) {
                for (int i = 0; i < infoBean.getContent().size(); i++) {
                    if (infoBean.getContent() != null) {
                        if (infoBean.getContent().get(i) != null) {
                            if ("text".equals(infoBean.getContent().get(i).getType())) {
                                initTextNewsItem(content, infoBean, i);
                            } else if ("link".equals(infoBean.getContent().get(i).getType())) {
                                initLinkNewsItem(content, infoBean, i);
                            } else if ("image".equals(infoBean.getContent().get(i).getType())) {
                                // The extension check ignores case, so "photo.GIF" also goes to
                                // the web view path.
                                if (infoBean.getContent().get(i).getUrl().toLowerCase().endsWith(".gif")) {
                                    initGifItem(content, infoBean.getContent().get(i).getUrl());
                                } else {
                                    // The URL is added before the view is built, which gives
                                    // initImageNewsItem the right index.
                                    imageList.add(infoBean.getContent().get(i).getUrl());
                                    ListenShowImageView view = initImageNewsItem(content, infoBean, i);
                                    //头三张图片，显示出来。
                                    count = count + 1;
                                    // Only the first three non-GIF images are loaded here. Later
                                    // images are left to the view's own URL loading.
                                    if (count <= 3) {
                                        MyVolley.setBitmap(this, view, (String) view.getTag(), true, 0.9861111f, LinearLayout.class, true, R.drawable.bg_default_headlines);
                                    }
                                }
                            } else if ("video".equals(infoBean.getContent().get(i).getType())) {
                                initVedioNewsItem(content, infoBean, i);
                            }
                        }
                    }
                }
            } else {
                TextView notContent = new TextView(getApplicationContext());
                notContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                content.addView(notContent);
            }
        } else if (REQUEST_TAG_LOTTERY_DRAWS.equals(tag)) {
            LotteryDrawsBean bean = (LotteryDrawsBean) data;
            // A reply without a number changes nothing. Otherwise the count is stored first and
            // then the panel is redrawn from storage.
            if (bean != null && bean.getNumber() != null) {
                savePrizeNumber(bean.getNumber());
                refreshPrizeData();
            }
        }
    }
    @Override
    public void onNeedLogin(String tag) {
        Intent intent = new Intent(this, LoginPassActivity.class);
        intent.putExtra(LOGIN_EXTRA_KEY, tag);
        startActivityForResult(intent, RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class));
    }

}
