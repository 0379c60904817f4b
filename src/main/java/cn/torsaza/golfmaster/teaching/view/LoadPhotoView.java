/*
 * A centered overlay with a progress bar and a tip text that tracks a PhotoLoadStatus. setStatus
 * hides the whole view on success, shows the spinner only while loading, picks the tip text and
 * notifies the status listener. A tap reloads through OnReLoadClickListener, but only in the
 * failed state. load instead fetches the url given to setImage with OkGo and sets the status from
 * the result.
 */
package cn.torsaza.golfmaster.teaching.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;

import cn.torsaza.golfmaster.R;

/**
 * 网络图片的加载页：加载中显示进度，失败时点击重新加载，成功后隐藏。
 * 重新加载交给 OnReLoadClickListener；startLoading 以同样的方式开始第一次加载。
 * 给了图片地址和显示它的 ImageView（setImage）时，load 自己下载并显示。
 */
public class LoadPhotoView extends LinearLayout implements View.OnClickListener {

    public interface OnReLoadClickListener {
        void onClick(View v);
    }

    public interface OnStatusChangedListener {
        void onChange(PhotoLoadStatus status);
    }

    private final ProgressBar progressBar;
    private final TextView tipView;
    /**
     * Starts as loading; the constructor also calls setStatus so the child views match.
     */
    private PhotoLoadStatus status = PhotoLoadStatus.loading;
    private OnReLoadClickListener reLoadClickListener;
    private OnStatusChangedListener statusChangedListener;
    private String url;
    private ImageView target;

    public LoadPhotoView(Context context) {
        this(context, null);
    }

    public LoadPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar);
        tipView = new TextView(context);
        // White tip text.
        tipView.setTextColor(0xFFFFFFFF);
        addView(tipView);
        // The whole overlay is the tap target for retries.
        setOnClickListener(this);
        // Runs before any listener can be set, so it only sets up the child views.
        setStatus(PhotoLoadStatus.loading);
    }

    public void setOnReLoadClickListener(OnReLoadClickListener listener) {
        reLoadClickListener = listener;
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        statusChangedListener = listener;
    }

    public PhotoLoadStatus getStatus() {
        return status;
    }

    public void setStatus(PhotoLoadStatus status) {
        this.status = status;
        setVisibility(status == PhotoLoadStatus.success ? GONE : VISIBLE);
        progressBar.setVisibility(status == PhotoLoadStatus.loading ? VISIBLE : GONE);
        // Loading and success both show the loading text; on success the view is hidden anyway.
        tipView.setText(status == PhotoLoadStatus.failed ? R.string.photo_load_failed : R.string.photo_loading);
        if (statusChangedListener != null) {
            statusChangedListener.onChange(status);
        }
    }

    /**
     * 显示加载中，并开始加载（同重新加载）
     */
    public void startLoading() {
        // Without a reload listener this only shows the spinner and nothing is fetched.
        setStatus(PhotoLoadStatus.loading);
        if (reLoadClickListener != null) {
            reLoadClickListener.onClick(this);
        }
    }

    /**
     * load reads both fields, so setImage must come before it.
     */
    public void setImage(String url, ImageView target) {
        this.url = url;
        this.target = target;
    }

    /**
     * 下载 setImage 给的图片，显示在它的 ImageView 里
     */
    public void load() {
        // The request is tagged with this view, so OkGo can cancel it by that tag. load does not
        // set loading itself; call setStatus or startLoading first to show the spinner.
        OkGo.<Bitmap>get(url).tag(this).execute(new BitmapCallback() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                // The image goes into the target before the overlay is hidden.
                target.setImageBitmap(response.body());
                setStatus(PhotoLoadStatus.success);
            }

            @Override
            public void onError(Response<Bitmap> response) {
                // Failed makes taps on the overlay call the reload listener.
                setStatus(PhotoLoadStatus.failed);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 只有加载失败时点击才重新加载
        if (status == PhotoLoadStatus.failed && reLoadClickListener != null) {
            reLoadClickListener.onClick(this);
        }
    }
}
