/*
 * Shows one article as a RecyclerView list: a web page first, then related-article rows and a
 * final read/collect counts row. The single dataList holds mixed objects, a URL String at position
 * 0, Related_articleBean items after the title row, and an ArrayList<String> of two counts last,
 * and onBindViewHolder casts each by its position's view type. The web row's holder loads the page
 * and, on the first finished load, sets webLoadingSuccessed and refreshes the whole list.
 * addDataList reads that flag, so rows appended before the page finishes only appear once that
 * refresh runs.
 */
package cn.torsaza.golfmaster.headlines.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.activity.HeadlinesNewsActivity;
import cn.torsaza.golfmaster.headlines.activity.HeadlinesWebActivity;
import cn.torsaza.golfmaster.headlines.beans.Content_type;
import cn.torsaza.golfmaster.headlines.beans.Related_articleBean;
import cn.torsaza.golfmaster.view.LoadView;

import java.util.ArrayList;

public class HeadlinesWebAdapter extends Adapter<ViewHolder> {
    private static final int TYPE_WEB = 0;
    private static final int TYPE_RELATED_TITLE = 1;
    private static final int TYPE_RELATED_ITEM = 2;
    private static final int TYPE_READ_NUM = 3;
    private final Context context;
    /**
     * Held by reference: setDataList keeps the caller's list, and later adds change it for both
     * sides.
     */
    private ArrayList<Object> dataList;
    /**
     * Set by each WebViewHolder as it is built, so it points at the most recently created web
     * row's WebView.
     */
    private WebView webView;
    /**
     * Stays false until the first onPageFinished; nothing in this class resets it.
     */
    private boolean webLoadingSuccessed;

    public HeadlinesWebAdapter(Context context) {
        this.context = context;
        setDataList(new ArrayList<Object>());
    }

    @Override
    public int getItemCount() {
        // The list is only null if a caller passes null to setDataList.
        return getDataList() == null ? 0 : getDataList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the web page. After it, with more than two items, position 1 is the
        // related-articles title, the last position is the read/collect counts row and everything
        // between is a related article. With exactly two items, the second is the counts row. For
        // example, 5 items map to web, title, item, item, counts.
        return position == 0 ? TYPE_WEB : (getItemCount() > 2 && position == 1 ? TYPE_RELATED_TITLE
                : (position == getItemCount() - 1 ? TYPE_READ_NUM : TYPE_RELATED_ITEM));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof WebViewHolder) {
            final WebView webView = ((WebViewHolder) holder).webView;
            // Position 0 must hold a String URL, or this cast throws ClassCastException.
            final String url = (String) getDataList().get(position);
            // Runs on every bind, so each notifyDataSetChanged that rebinds this row requests the
            // page again.
            webView.loadUrl(url);
        } else if (holder instanceof ReadItemViewHolder) {
            // Every middle position must hold a Related_articleBean; the title row at position 1
            // binds nothing, so the object stored there is never read.
            final Related_articleBean bean = (Related_articleBean) getDataList().get(position);
            ((ReadItemViewHolder) holder).tv_title.setText(bean.getTitle());
            ((ReadItemViewHolder) holder).tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Calling equals on the constant's name means a null content type is not a
                    // crash; it falls to the else branch, as does any value other than "Link".
                    if (Content_type.Link.name().equals(bean.getContent_type())) {
                        intent.setClass(context, HeadlinesWebActivity.class);
                        intent.putExtra("uuid", bean.getRelated_article_uuid());
                        intent.putExtra("web_url", bean.getWeb_url());
                        intent.putExtra("image", bean.getImage());
                        intent.putExtra("title", bean.getTitle());
                    } else {
                        intent.setClass(context, HeadlinesNewsActivity.class);
                        intent.putExtra("uuid", bean.getRelated_article_uuid());
                        // The news screen gets the image under "share_image", not "image" as the
                        // web screen does.
                        intent.putExtra("share_image", bean.getImage());
                    }
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof ReadNumViewHolder) {
            // The last item must be a list of at least two strings: index 0 goes to the read count
            // and index 1 to the collect count.
            final ArrayList<String> num = (ArrayList<String>) getDataList().get(position);
            ((ReadNumViewHolder) holder).tv_read_num.setText(num.get(0));
            ((ReadNumViewHolder) holder).tv_collect_num.setText(num.get(1));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == TYPE_WEB) {
            // Inflating without a parent drops the layout's root params, so full-width params are
            // set by hand.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_headlines_webview, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new WebViewHolder(view);
        } else if (viewType == TYPE_RELATED_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_headlines_web_related_title, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ReadTitleViewHolder(view);
        } else if (viewType == TYPE_RELATED_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_headlines_web_related_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ReadItemViewHolder(view);
        } else if (viewType == TYPE_READ_NUM) {
            // No params are set here, so the layout manager's defaults apply to the counts row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_headlines_web_end, null);
            holder = new ReadNumViewHolder(view);
        }
        // getItemViewType only returns the four types above, so null is not expected to reach
        // RecyclerView.
        return holder;
    }


    class WebViewHolder extends ViewHolder {
        public WebView webView;

        public WebViewHolder(View view) {
            super(view);
            final LoadView loadView = (LoadView) view.findViewById(R.id.loadView);
            // The spinner state is set once when the holder is created, not on each bind.
            loadView.setStatus(LoadView.Status.loading);
            webView = (WebView) view.findViewById(R.id.webView);
            setWebView(webView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links followed inside the page load in this same WebView; returning true
                    // tells the WebView the load was handled.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Because each bind reloads the URL, every refresh triggers onPageFinished
                    // again; this check lets only the first finish set the flag and refresh, so it
                    // does not loop.
                    if (loadView.getStatus() != LoadView.Status.successed) {
                        loadView.setStatus(LoadView.Status.successed);
                        setWebLoadingSuccessed(true);
                        // Rebinds all rows, which shows any related items and counts added by
                        // addDataList while the page was loading.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    class ScrollViewHolder extends ViewHolder {
        public ScrollViewHolder(View view) {
            super(view);
        }
    }

    class ReadTitleViewHolder extends ViewHolder {
        public ReadTitleViewHolder(View view) {
            super(view);
        }
    }

    class ReadItemViewHolder extends ViewHolder {
        TextView tv_title;

        public ReadItemViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    class ReadNumViewHolder extends ViewHolder {
        TextView tv_read_num;
        TextView tv_collect_num;

        public ReadNumViewHolder(View view) {
            super(view);
            tv_read_num = (TextView) view.findViewById(R.id.tv_read_num);
            tv_collect_num = (TextView) view.findViewById(R.id.tv_collect_num);
        }
    }

    public ArrayList<Object> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<Object> dataList) {
        // Replaces the list without notifying; callers must refresh the view themselves.
        this.dataList = dataList;
    }

    public void addDataList(ArrayList<Object> dataList) {
        // Before the page has loaded, items are only stored; the refresh in onPageFinished
        // displays them later.
        this.dataList.addAll(dataList);
        if (isWebLoadingSuccessed()) {
            notifyDataSetChanged();
        }
    }

    public void addData(Object object) {
        this.dataList.add(object);
        // Unlike addDataList, this refreshes at once whatever the page's load state.
        notifyDataSetChanged();
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public boolean isWebLoadingSuccessed() {
        return webLoadingSuccessed;
    }

    public void setWebLoadingSuccessed(boolean webLoadingSuccessed) {
        this.webLoadingSuccessed = webLoadingSuccessed;
    }
}
