/*
 * Shows the load-more row under the list: setState picks whether the spinner or the hint shows and
 * which text the hint has, and setBottomMargin stretches the row during a pull-up and its scroll
 * back. hide and show collapse or restore the content's height without removing the row, and
 * getState lets the caller check for the no-more state before loading.
 */
package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;

/**
 * The load-more footer of XListViewBase. Its bottom margin is the pull-up distance.
 */
class XListViewFooter extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;
    /** YListView: the last page has come; the footer no longer loads. */
    static final int STATE_NO_MORE = 3;
    /** YListView: the last load failed; a tap tries again. */
    static final int STATE_NETWORK_ERROR = 4;

    private final View mContentView;
    private final View mProgressBar;
    private final TextView mHintView;
    /**
     * Starts as normal without calling setState, so until the first setState the hint shows
     * whatever text the layout gives it.
     */
    private int mState = STATE_NORMAL;

    XListViewFooter(Context context) {
        super(context);
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(moreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    void setState(int state) {
        // While loading, the spinner shows and the hint turns INVISIBLE rather than GONE, so it
        // keeps its space and the row height does not jump.
        mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        mHintView.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
        switch (state) {
            case STATE_READY:
                mHintView.setText(R.string.xlistview_footer_hint_ready);
                break;
            case STATE_NO_MORE:
                mHintView.setText(R.string.no_more);
                break;
            case STATE_NETWORK_ERROR:
                mHintView.setText(R.string.network_suck_please_try_again);
                break;
            case STATE_LOADING:
            case STATE_NORMAL:
            default:
                mHintView.setText(R.string.xlistview_footer_hint_normal);
                break;
        }
        mState = state;
    }

    int getState() {
        return mState;
    }

    void setBottomMargin(int height) {
        // A negative height is ignored, not clamped: the margin keeps its last value, while a
        // scroll back that ends at 0 still sets it.
        if (height < 0) return;
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    int getBottomMargin() {
        return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
    }

    /**
     * A hidden footer keeps its row but takes no height.
     */
    void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }
}
