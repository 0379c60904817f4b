package cn.torsaza.golfmaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;

/**
 * The state page that a screen lays over its content while data loads: a spinner while loading,
 * a tip with a button when there is no data or an error, and nothing (gone) once loading
 * succeeded. The button calls the reload listener.
 */
public class LoadView extends FrameLayout {

    public enum Status {
        /** loading over a covered page */
        loading,
        /** loading while the page stays usable: the view shows nothing of its own */
        transparent_loading,
        successed,
        not_data,
        data_error,
        network_error
    }

    public interface OnStatusChangedListener {
        void OnStatusChanged(Status status);
    }

    /**
     * Starts as loading; the constructor shows this state before any setStatus call.
     */
    private Status status = Status.loading;
    private OnStatusChangedListener onStatusChangedListener;
    private OnClickListener onReLoadClickListener;

    /**
     * Read each time not_data is shown, so setNoDateErrStrId takes effect the next time that state
     * appears.
     */
    private int noDataTextId = R.string.load_view_not_data;
    private LinearLayout loadingLayout;
    private View loadingIcon;
    private RotateAnimation rotateAnimation;
    private LinearLayout tipsLayout;
    private TextView dataTipsView;
    private TextView buttonTipsView;

    public LoadView(Context context) {
        this(context, null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_load_view, this, true);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_load_view_loading);
        loadingIcon = loadingLayout.findViewById(R.id.icon_dialog);
        tipsLayout = (LinearLayout) findViewById(R.id.layout_load_view_tips);
        dataTipsView = (TextView) findViewById(R.id.tv_load_view_tips);
        buttonTipsView = (TextView) findViewById(R.id.btn_load_view_tips);
        buttonTipsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReLoadClickListener != null) {
                    onReLoadClickListener.onClick(v);
                }
            }
        });
        // Turns once a second around the icon's centre, and repeats without end while in loading.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // A covering state takes the touches meant for the page below.
        setClickable(true);
        show(status);
    }

    /**
     * Shows the page of the given status and then tells the status listener, which may change
     * the texts; successed hides this view.
     */
    public void setStatus(Status status) {
        this.status = status;
        show(status);
        // The listener runs after the page is set, so any texts it changes are not overwritten by
        // show.
        if (onStatusChangedListener != null) {
            onStatusChangedListener.OnStatusChanged(status);
        }
    }

    private void show(Status status) {
        // Gone on successed, so the content below gets both the space and the touches.
        setVisibility(status == Status.successed ? View.GONE : View.VISIBLE);
        // transparent_loading lets touches reach the page below; every other visible state
        // swallows them.
        setClickable(status != Status.transparent_loading);
        // Only the covering loading state spins. Leaving it stops the animation, and
        // transparent_loading shows neither the spinner nor the tip.
        if (status == Status.loading) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(rotateAnimation);
        } else {
            loadingIcon.clearAnimation();
            loadingLayout.setVisibility(View.GONE);
        }
        // The three problem states share the tip and the reload button, and each sets its own
        // text. Every other state hides them.
        switch (status) {
            case not_data:
                dataTipsView.setText(noDataTextId);
                buttonTipsView.setText(R.string.load_view_reload);
                tipsLayout.setVisibility(View.VISIBLE);
                break;
            case data_error:
                dataTipsView.setText(R.string.load_view_data_error);
                buttonTipsView.setText(R.string.load_view_reload);
                tipsLayout.setVisibility(View.VISIBLE);
                break;
            case network_error:
                dataTipsView.setText(R.string.load_view_network_error);
                buttonTipsView.setText(R.string.load_view_reload);
                tipsLayout.setVisibility(View.VISIBLE);
                break;
            default:
                tipsLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The text of the empty page, in place of the default one.
     */
    public void setNoDateErrStrId(int resId) {
        noDataTextId = resId;
    }

    /**
     * Where the spinner and the tip sit in this view (centred by default).
     */
    public void setGravity(int gravity) {
        loadingLayout.setGravity(gravity);
        tipsLayout.setGravity(gravity);
    }

    public Status getStatus() {
        return status;
    }

    public void setOnStatusChangedListener(OnStatusChangedListener onStatusChangedListener) {
        this.onStatusChangedListener = onStatusChangedListener;
    }

    /**
     * Runs when the button of the empty or error page is tapped.
     */
    public void setOnReLoadClickListener(OnClickListener onReLoadClickListener) {
        this.onReLoadClickListener = onReLoadClickListener;
    }

    /**
     * The tip text of the empty and error pages.
     */
    public TextView getDataTipsView() {
        return dataTipsView;
    }

    /**
     * The button under the tip; it reloads unless given another click listener.
     */
    public TextView getButtonTipsView() {
        return buttonTipsView;
    }
}
