/*
 * Builds a load-more footer in code: a padded, centred row with a progress spinner and a hint
 * text, nested inside this layout so that its margin and height can be changed from outside.
 * setState swaps the hint and the spinner, setBottomMargin stretches the row, and hide and show
 * collapse or restore it. Once a listener is set, a tap shows loading and asks the listener for
 * more.
 */
package cn.torsaza.golfmaster.booking.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The load-more footer of {@link BannerListView}: state 0 asks to pull up, 1 to let go, 2 shows
 * it loading. Its bottom margin grows while the list is pulled past its end; a tap loads more.
 */
public class BannerListViewFooter extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    /**
     * Inner row that carries the padding, margin and height changes. Its params are this
     * LinearLayout's own, which is what the casts below rely on.
     */
    private final LinearLayout content;
    private final ProgressBar progressBar;
    private final TextView hint;
    private BannerListView.IXListViewListener listener;

    public BannerListViewFooter(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        // Ten density-independent pixels on each side, e.g. 20 px at density 2.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        hint = new TextView(context);
        content.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        content.addView(hint);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing and the state stays as it was; with one,
                // loading is shown before onLoadMore runs.
                if (listener != null) {
                    setState(STATE_LOADING, true);
                    listener.onLoadMore();
                }
            }
        });
        // Starts in the normal state with its hint visible.
        setState(STATE_NORMAL, true);
    }

    public void setListener(BannerListView.IXListViewListener listener) {
        this.listener = listener;
    }

    /** Shows the state's hint; with showText false only the progress changes. */
    public void setState(int state, boolean showText) {
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        hint.setVisibility(showText ? VISIBLE : GONE);
        if (state == STATE_READY) {
            hint.setText("松开载入更多");
        } else if (state == STATE_LOADING) {
            hint.setText("正在加载…");
        } else {
            hint.setText("查看更多");
        }
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored, so the margin keeps its last value rather than going below
        // zero.
        if (height < 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.bottomMargin = height;
        content.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    /**
     * Collapses the row to zero height while it stays in the layout; show restores its wrapped
     * height.
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = 0;
        content.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(lp);
    }
}
