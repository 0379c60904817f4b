/*
 * Renders one headline article as a vertical stack of row views inside a LinearLayout supplied by
 * the caller, in the style of a list adapter. setInfoBean must run first: it records the article
 * bean and builds an ordered list of row kinds. The list runs prize, title, one row per content
 * item, an optional related-article label and rows, then a closing statistics row.
 * notifyDataSetChanged then clears the container and calls getView for every index, and each kind
 * is built by its own init method. A small/big font toggle in the title row changes the shared
 * fontType field and rebuilds every row, so each builder reads that field to pick its text size.
 */
package cn.torsaza.golfmaster.headlines.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.activity.HeadlinesNewsActivity;
import cn.torsaza.golfmaster.headlines.beans.HeadlinesInfoBean;
import cn.torsaza.golfmaster.headlines.beans.NewsItem;
import cn.torsaza.golfmaster.headlines.beans.Related_articleBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.utils.PHOTOUTIL;
import cn.torsaza.golfmaster.utils.PhotographUtil;
import cn.torsaza.golfmaster.utils.ScreenUtil;
import cn.torsaza.golfmaster.view.LoadView;
import cn.torsaza.golfmaster.view.NewsImageView;
import cn.torsaza.golfmaster.view.WebView.IWebChromeClient;
import cn.torsaza.golfmaster.view.WebView.IWebViewClient;
import cn.torsaza.golfmaster.view.WebView.WebViewUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

import fm.jiecao.jcvideoplayer_lib.CustomView.JCVideoPlayerStandard;

import java.util.ArrayList;

/**
 * Holds per-article state between setInfoBean and the rebuilds triggered by notifyDataSetChanged,
 * so one instance can be reused for another article by calling setInfoBean again.
 */
public class HeadlinesNewsAdapter {

    /**
     * Container that receives every built row; notifyDataSetChanged empties and refills it.
     */
    private LinearLayout layout;
    /**
     * titleCount is the number of rows before the first content row (2: prize and title), and
     * contentCount is the size of the content list. getView subtracts these to turn a row index
     * into an index into the content or related-article list.
     */
    private int count, titleCount, contentCount;

    /**
     * Kinds of row, one entry per row in itemTypes; web is used both as a placeholder and for
     * content items whose type string is not recognised.
     */
    private enum ItemType {
        prize, title, web, link, image, text, video, gif,relatedLabel,related,end
    }

    ;
    /**
     * Text-size mode chosen with the radio buttons; big multiplies text dimensions by 1.5 and sets
     * WebView text zoom to 150.
     */
    private enum FontType {
        small, big
    }

    ;

    /**
     * Row kind for each position, in display order; its size is the number of rows
     * notifyDataSetChanged adds.
     */
    private ArrayList<ItemType> itemTypes;
    /**
     * URLs of image rows, in build order, handed to the full-screen viewer so a tapped image can
     * open at its own position.
     */
    private ArrayList<String> imageList;
    private HeadlinesInfoBean infoBean;
    /**
     * Set by setInfoBean when any content item has type "video".
     */
    private boolean hasVideo;

    private boolean isFromTeaching;

    /**
     * Reflects only the most recent setInfoBean call; it stays false for articles shown through a
     * web URL, because that path returns before scanning content.
     */
    public boolean isHasVideo() {
        return hasVideo;
    }

    /**
     * Starts small, so the first build uses unscaled text sizes.
     */
    private FontType fontType = FontType.small;

    public HeadlinesNewsAdapter(LinearLayout layout) {
        this.layout = layout;
    }

    /**
     * Dispatches on the stored row kind and returns the built view; content rows use position -
     * titleCount, so with titleCount 2 the row at position 2 shows content item 0. When called
     * from notifyDataSetChanged, convertView is always null, so every row is built fresh.
     */
    public View getView(int position, View convertView, LinearLayout parent) {
        ItemType type = itemTypes.get(position);
        switch (type) {
            case prize://知新答对奖励弹框
                // The prize panel appears only when the bean's prize flag equals 1; any other
                // value yields a 1-pixel placeholder, so the row still occupies index 0 and the
                // later offsets stay correct.
                convertView = infoBean.getPrize() == 1 ? initPrizeView(parent.getContext()) : getHoldView(parent.getContext());
                break;

            case title:
                convertView = initNewsTitle(parent.getContext(), convertView,infoBean);
                break;
            case web:
                convertView =  getHoldView(parent.getContext());
                break;
            case text:
                convertView = initTextNewsItem(parent.getContext(), convertView, infoBean.getContent().get(position - titleCount));
                break;
            case link:
                convertView = initLinkNewsItem(parent.getContext(), infoBean.getContent().get(position - titleCount));
                break;
            case image:
                convertView = initImageNewsItem(parent.getContext(), convertView, infoBean.getContent().get(position - titleCount));
                break;
            case gif:
                convertView = initGifItem(parent.getContext(), convertView, infoBean.getContent().get(position - titleCount));
                break;
            case video:
                convertView = initVideoNewsItem(parent.getContext(), convertView, infoBean.getContent().get(position - titleCount));
                break;
            case relatedLabel:
                convertView = initRelatedLabel(parent.getContext());
                break;
            case related:
                // Related rows come after the prize, title, content rows and the one label row.
                // With 3 content items, the first related row is at position 6, and 6 - 2 - 3 - 1
                // = 0 selects related article 0.
                convertView = initRelated(parent.getContext(), convertView, infoBean.getRelated_article().get(position - titleCount - contentCount -1));
                break;
            case end:
                convertView = initNewsEnd(parent.getContext(),infoBean);
                break;
            default:
                return null;
        }
        return convertView;
    }

    /**
     * Placeholder row used for a hidden prize panel and for web-kind content items.
     */
    private View getHoldView(Context context){
        View view = new TextView(context);
        // The height of 1 px makes the row practically invisible while it still occupies its
        // index.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,1);
        view.setLayoutParams(params);
        return view;
    }


    /**
     * Both panels are hidden first and exactly one is then shown: the clickable panel when the
     * stored reward count is 0, otherwise the panel showing that count.
     */
    private View initPrizeView(Context context){
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_headlines_news_info_prize, null);
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        RelativeLayout clickLayout  = (RelativeLayout)convertView.findViewById(R.id.rlyt_prize_click);
        RelativeLayout numberLayout  = (RelativeLayout)convertView.findViewById(R.id.rlyt_prize_number);
        TextView tv_number  = (TextView)convertView.findViewById(R.id.tv_number);
        int number = getPrizeNumber(context);
        clickLayout.setVisibility(View.GONE);
        numberLayout.setVisibility(View.GONE);
        if (number == 0){
            clickLayout.setVisibility(View.VISIBLE);
        }else {
            numberLayout.setVisibility(View.VISIBLE);
            tv_number.setText(String.valueOf(number));

        }
        return convertView;
    }

    /**
     * Reads the per-user, per-article count from the private "prize_number" preferences. The key
     * is the user id, an underscore and the article uuid, for example user 42 and uuid "abc" give
     * "42_abc", and a missing key reads as 0.
     */
    private int getPrizeNumber(Context context){
        SharedPreferences sp = context.getSharedPreferences("prize_number", Context.MODE_PRIVATE);
        return sp.getInt(MyInfoModel.getInstance().getMyId() + "_" +infoBean.getUuid() ,0);

    }


    /**
     * Builds the header with the HTML-rendered title, channel name with the font toggle, and time;
     * the title uses dimension T0 and the channel and time use T2, each times 1.5 in big mode.
     */
    private View initNewsTitle(Context context, View convertView, HeadlinesInfoBean bean) {
        ViewHolder holder;
        // The holder is stored under the layout id as a tag key, so other row kinds can keep their
        // own tags on the same view.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_headlines_news_title, null);

            holder = new ViewHolder();
            holder.tv_channel = (TextView) convertView.findViewById(R.id.tv_channel);
            holder.radioGroup = (RadioGroup) convertView.findViewById(R.id.rg_text_zoom);
            holder.radio_small = (RadioButton) convertView.findViewById(R.id.radio_small);
            holder.radio_big = (RadioButton) convertView.findViewById(R.id.radio_big);
            holder.tv_newsTitle = (TextView) convertView.findViewById(R.id.tv_newsTitle);
            holder.tv_newsTime = (TextView) convertView.findViewById(R.id.tv_newsTime);
            convertView.setTag(R.layout.layout_headlines_news_title, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.layout_headlines_news_title);
        }
        if (!TextUtils.isEmpty(bean.getTitle())) {
            holder.tv_newsTitle.setText(Html.fromHtml(bean.getTitle()));
            if (FontType.big == fontType)
                holder.tv_newsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T0) * 1.5f);
            else
                holder.tv_newsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T0));
        }
        // The font toggle is wired only when the article has a channel name; without one, the
        // channel's parent view is hidden.
        if (bean.getChannel() != null && !TextUtils.isEmpty(bean.getChannel().getName())) {
            if (FontType.big == fontType) {
                holder.radio_big.setChecked(true);
                holder.tv_channel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T2) * 1.5f);
            } else {
                holder.radio_small.setChecked(true);
                holder.tv_channel.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T2));
            }
            // The radio button is checked before this listener is attached, so setting the initial
            // state does not fire a rebuild.
            holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The first child of the group is treated as the small option; any other
                    // checked id selects big.
                    if (group.getChildAt(0).getId() == checkedId) {
                        fontType = FontType.small;
                    } else {
                        fontType = FontType.big;
                    }
                    // The list is cleared before the rebuild, because every image row appends its
                    // URL again; otherwise each toggle would duplicate entries and shift the
                    // viewer indices.
                    imageList.clear();
                    notifyDataSetChanged();
                }
            });
            holder.tv_channel.setText(bean.getChannel().getName());
        } else
            ((View) holder.tv_channel.getParent()).setVisibility(View.GONE);

        // A null time hides the time view; an empty string still shows it, empty.
        if (bean.obtainTime() != null) {
            holder.tv_newsTime.setText(Html.fromHtml(bean.obtainTime()));
            if (FontType.big == fontType)
                holder.tv_newsTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T2) * 1.5f);
            else
                holder.tv_newsTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T2));
        } else
            holder.tv_newsTime.setVisibility(View.GONE);
        return convertView;
    }


    /**
     * Shows a text item as HTML in a WebView that does not take focus. The returned view is the
     * WebView itself, and the plain View created here only carries it as a tag.
     */
    private View initTextNewsItem(Context context, View convertView, final NewsItem item) {
        WebView webView;
        if (convertView == null || convertView.getTag(R.layout.activity_webview) == null) {
            convertView = new View(context);

            webView = new WebView(context);
            webView.setFocusable(false);
            webView.setFocusableInTouchMode(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("UTF -8");
            webView.setWebViewClient(new IWebViewClient(context, webView));
            convertView.setTag(R.layout.activity_webview, webView);
        } else {
            webView = (WebView) convertView.getTag(R.layout.activity_webview);
        }
        // Text zoom is reapplied on every bind, so a reused WebView follows the current font mode.
        if (FontType.big == fontType)
            webView.getSettings().setTextZoom(150);
        else
            webView.getSettings().setTextZoom(100);

        // The item's HTML is wrapped in a body, and an inline script sets the body line height to
        // 1.5 after the content loads.
        webView.loadDataWithBaseURL(null, "<body >" + item.getContent() + "</body> <script> document.body.style.lineHeight" +
                " = 1.5 </script> ", "text/html", "UTF-8", null);

        return webView;
    }

    /**
     * GIF images are shown through a WebView instead of NewsImageView, so the image is rendered by
     * the browser engine.
     */
    private View initGifItem(Context context, View convertView, final NewsItem item) {
        WebView webView;
        if (convertView == null || convertView.getTag(R.layout.activity_webview) == null) {
            convertView = new View(context);
            webView = new WebView(context);
            webView.setFocusable(false);
            webView.setFocusableInTouchMode(false);
            webView.getSettings().setDefaultTextEncodingName("UTF -8");
            webView.getSettings().setJavaScriptEnabled(true);
            convertView.setTag(R.layout.activity_webview, webView);
        } else {
            webView = (WebView) convertView.getTag(R.layout.activity_webview);
        }
        // The image is sized to 100% of the WebView width; no font mode applies to this row.
        webView.loadData("<body ><img src=\"" + item.getUrl() + "\" border=\"0px\" width=\"100%\"/></body>", "text/html; charset=UTF-8", null);
        return webView;
    }


    /**
     * Builds a plain TextView from the item's link text, which is rendered as HTML; tapping
     * anywhere on the view opens the item's URL through ActivityUtil.startViewIntent.
     */
    private View initLinkNewsItem(final Context context, final NewsItem item) {
        TextView textView = new TextView(context);
        textView.setAutoLinkMask(15);
        textView.setText(Html.fromHtml(item.obtainLinkText()));
        if (FontType.big == fontType)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T2) * 1.5f);
        else
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T2));
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ActivityUtil.startViewIntent(context, item.getUrl());
            }
        });
        return textView;
    }

    /**
     * Sizes the image to about the screen width and keeps the image's aspect ratio when its
     * dimensions can be obtained from the URL.
     */
    private NewsImageView initImageNewsItem(final Context context, View convertView, final NewsItem item) {
        NewsImageView imageview;
        if (convertView == null || convertView.getTag(R.id.image) == null) {
            convertView = new View(context);
            imageview = new NewsImageView(context);
            imageview.setPadding(20, 20, 20, 20);
            convertView.setTag(R.id.image, imageview);
        } else {
            imageview = (NewsImageView) convertView.getTag(R.id.image);

        }
        final String url = item.getUrl();
        // PhotographUtil.getImageWH supplies the width and height from the URL; the branch below
        // treats a zero or negative value in either slot as unknown.
        int wh[] = PhotographUtil.getImageWH(url);
        float w = (float) ScreenUtil.getScreenWidth() * 0.9861111f;

        // Known size: height = w * imageHeight / imageWidth. For example, a 1080 px screen gives w
        // = 1065.0, and an 800x600 image gives 1065 * 600 / 800 = 798.75, truncated to 798.
        if (wh[0] > 0 && wh[1] > 0) {
            int h = (int) (w * wh[1] / wh[0]);
            imageview.setLayoutParams(new LinearLayout.LayoutParams((int) w, h));
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            int h = (int) w;
            imageview.setLayoutParams(new LinearLayout.LayoutParams((int) w, h / 2));
        }

        imageview.setImageUrl(url);
        // This call replaces the 20 px padding set at creation, so the final padding is only 10 px
        // at the top.
        imageview.setPadding(0, 10, 0, 0);

        // The image's index in imageList is stored on the view itself, so the click handler opens
        // the viewer at this image, not at the last one added.
        imageList.add(url);
        imageview.setTag(R.id.imageindex, imageList.size() - 1);
        imageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PHOTOUTIL.showBigImage(context, imageList, (Integer) v.getTag(R.id.imageindex));
            }
        });
        return imageview;
    }

    /**
     * Builds an embedded video player row sized from the screen width, with a cover image and no
     * playback started here.
     */
    private View initVideoNewsItem(final Context context, View convertView, final NewsItem item) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag(R.layout.view_image_play) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_image_play, null);

            holder = new ViewHolder();
            // Width is 0.9444444 of the screen and height is that width times 0.5625 (9/16). For
            // example, 1080 px gives 1019 by 573 after truncation.
            convertView.setLayoutParams(new AbsListView.LayoutParams((int) (ScreenUtil.getScreenWidth() * 0.9444444f), (int) (ScreenUtil.getScreenWidth() * 0.9444444f * 0.5625f)));
            holder.videoPlayer = (JCVideoPlayerStandard) convertView.findViewById(R.id.videoplayer);
            convertView.setTag(R.layout.view_image_play, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.view_image_play);
        }
        // The player's back button, title and tiny-window back image are hidden so the row shows
        // only the video area.
        holder.videoPlayer.backButton.setVisibility(View.GONE);
        holder.videoPlayer.titleTextView.setVisibility(View.GONE);
        holder.videoPlayer.tinyBackImageView.setVisibility(View.GONE);

        // The cover loads into the thumbnail with bg_default_headlines as the fallback image, and
        // the player is given the video URL with an empty title.
        GlideImageLoader.create(holder.videoPlayer.thumbImageView).loadImage(item.getCoverurl(), R.drawable.bg_default_headlines);
        holder.videoPlayer.setUp(item.getUrl(), 0, "");
        return convertView;
    }

    /**
     * Used instead of native rows when the article has a web URL: it shows the WebView inside the
     * supplied content view and loads that URL there.
     */
    private View initWeb(View convertView, HeadlinesInfoBean bean) {
        WebView webView = (WebView) convertView.findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);
        WebViewUtil.webSettings(webView);
        // After each page load finishes, a script is run that passes the innerHTML of the element
        // with id share to local_js.showSource.
        webView.setWebViewClient(new IWebViewClient(convertView.getContext(), webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script's own URL is excluded, so a finish event reported for the injected
                // script does not inject it again.
                if (!url.equals("javascript:local_js.showSource(document.getElementById('share').innerHTML);")) {
                    view.loadUrl("javascript:local_js.showSource(document.getElementById('share').innerHTML);");
                }
            }
        });
        webView.setWebChromeClient(new IWebChromeClient(convertView.getContext()));
        // Cookie syncing runs before loadUrl, so whatever it sets for the URL is in place when the
        // first request is made.
        WebViewUtil.synCookies(convertView.getContext(), bean.getWeb_url());
        webView.loadUrl(bean.getWeb_url());
        return convertView;

    }

    /**
     * Static heading row placed once before the related-article rows.
     */
    private View initRelatedLabel(final Context context) {
        View conView = LayoutInflater.from(context).inflate(R.layout.adapter_headlines_web_related_title, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        conView.setLayoutParams(params);
        return conView;
    }
    /**
     * Builds one related-article row; tapping its title opens another HeadlinesNewsActivity with
     * that article's uuid as the "uuid" extra.
     */
    private View initRelated(final Context context,View convertView,final Related_articleBean bean){
        ViewHolder holder;
        if(convertView == null || convertView.getTag(R.layout.adapter_headlines_web_related_item) == null){
            convertView = LayoutInflater.
                    from(context).
                    inflate(R.layout.adapter_headlines_web_related_item, null);
            holder = new ViewHolder();
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(params);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            // The click listener is attached only when the view is first inflated, and it captures
            // the bean passed in at that time.
            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, HeadlinesNewsActivity.class);
                    intent.putExtra("uuid", bean.getRelated_article_uuid());
                    context.startActivity(intent);
                }
            });
            convertView.setTag(R.layout.adapter_headlines_web_related_item, holder);
        }else{
            holder = (ViewHolder) convertView.getTag(R.layout.adapter_headlines_web_related_item);
        }
        // The raw title is set first, then replaced with its HTML-rendered form when it is not
        // null; a null title leaves the text view showing whatever setText(null) gives.
        holder.tv_title.setText(bean.getTitle());
        if (bean.getTitle() != null) {
            holder.tv_title.setText(Html.fromHtml(bean.getTitle()));
            if (FontType.big == fontType)
                holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T2) * 1.5f);
            else
                holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T2));
        }

        return convertView;
    }

    /**
     * Closing row with reading and collection counts in black text, laid out left to right.
     */
    private View initNewsEnd(Context context,HeadlinesInfoBean bean){
        LinearLayout linearLayout = new LinearLayout(context);
        TextView tvReading = new TextView(context);
        TextView tvCollection = new TextView(context);
        // A non-empty read_info string replaces both counters; otherwise the reading label is
        // followed by the page-view count and the collection counter is shown.
        if(!TextUtils.isEmpty(bean.getRead_info())){
            tvReading.setText(bean.getRead_info());
            tvCollection.setVisibility(View.GONE);
        }else{
            tvReading.setText(context.getString(R.string.reading_label)+bean.getPageview());
            tvCollection.setVisibility(View.VISIBLE);
        }
        // The collection text is always filled in, even when the view stays hidden.
        tvCollection.setText(context.getString(R.string.collection_label)+bean.getCollect_count());
        if (FontType.big == fontType) {
            tvReading.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T2) * 1.5f);
            tvCollection.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T2) * 1.5f);
        } else {
            tvReading.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T2));
            tvCollection.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.T2));
        }
        linearLayout.setGravity(Gravity.LEFT);
        int color = Color.BLACK;
        tvReading.setTextColor(color);
        tvCollection.setTextColor(color);
        linearLayout.addView(tvReading);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // 34 px gap between the reading and collection texts.
        params.leftMargin  =34;
        linearLayout.addView(tvCollection,params);
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    /**
     * Must be called before notifyDataSetChanged, because itemTypes and imageList are created only
     * here; it resets the counters and row list for the new article.
     */
    public void setInfoBean(HeadlinesInfoBean infoBean, View h5ContentView, boolean isFromTeaching) {
        this.infoBean = infoBean;
        this.isFromTeaching = isFromTeaching;
        imageList = new ArrayList<>();
        itemTypes = new ArrayList<ItemType>();
        count = 0;
        titleCount = 0;
        hasVideo = false;
        // A web article only loads its URL into h5ContentView and leaves itemTypes empty, so a
        // later notifyDataSetChanged adds no rows.
        if (!TextUtils.isEmpty(infoBean.getWeb_url())) {
            initWeb(h5ContentView, infoBean);
            return;
        }
        //知新
        count = 1;
        // The prize and title rows are always the first two, which is why titleCount ends at 2.
        itemTypes.add(ItemType.prize);
        titleCount++;
        count++;
        itemTypes.add(ItemType.title);
        titleCount++;
        if (infoBean.getContent() != null) {
            for (NewsItem item : infoBean.getContent()) {//body
                count++;
                if ("text".equals(item.getType())) {//text 文本
                    itemTypes.add(ItemType.text);
                } else if ("link".equals(item.getType())) {//link
                    itemTypes.add(ItemType.link);
                } else if ("image".equals(item.getType())) {//image
                    // An image item whose URL ends in .gif, in any letter case, becomes a
                    // WebView-backed gif row; other images become NewsImageView rows.
                    if (item.getUrl().toLowerCase().endsWith(".gif")) {
                        itemTypes.add(ItemType.gif);
                    } else {
                        itemTypes.add(ItemType.image);
                    }
                }else if ("video".equals(item.getType())) {
                    itemTypes.add(ItemType.video);// video
                    hasVideo = true;
                } else {
                    // Any unrecognised item type still gets a row, a placeholder, so content
                    // positions stay aligned with content list indices.
                    itemTypes.add(ItemType.web);
                }
            }
            // contentCount is updated only when the content list is present.
            contentCount = infoBean.getContent().size();
        }
        // The label row is added only when there is at least one related article, so getView's
        // related offset always counts one label row.
        if (infoBean.getRelated_article() != null && infoBean.getRelated_article().size() > 0){
            count ++;
            itemTypes.add(ItemType.relatedLabel);
            for (int i= 0;i<infoBean.getRelated_article().size();i++){
                count ++;
                itemTypes.add(ItemType.related);
            }
        }
        // The closing row is always last, so count ends equal to the number of entries in
        // itemTypes.
        count++;
        itemTypes.add(ItemType.end);
    }

    /**
     * Rebuilds every row from scratch in index order, throwing away the previous views; this runs
     * both for the first display and after each font toggle.
     */
    public void notifyDataSetChanged() {
        layout.removeAllViews();
        for (int i = 0; i < itemTypes.size(); i++) {
            layout.addView(getView(i, null, layout));
        }
    }

    /**
     * Shared holder for all row kinds; each builder fills only the fields its own layout needs.
     */
    class ViewHolder {
        public TextView tv_title,tv_channel, tv_newsTitle, tv_newsTime;
        public RadioButton radio_big, radio_small;
        public LoadView loadView;
        public WebView webView;
        public RadioGroup radioGroup;
        public JCVideoPlayerStandard videoPlayer;
    }


}
