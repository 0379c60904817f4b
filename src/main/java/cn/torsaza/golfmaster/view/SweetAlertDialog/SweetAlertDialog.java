/*
 * Shows a message dialog built from the dialog_sweet_alert layout. Setters called before show()
 * only store their values in fields. onCreate finds the views and passes the stored values back
 * through the same setters, and from then on each setter also updates its view directly. Button
 * taps come to onClick, which hands the dialog to the matching listener or closes it. The progress
 * ring's state goes through ProgressHelper, which keeps it until onCreate attaches the ring.
 */
package cn.torsaza.golfmaster.view.SweetAlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;

/**
 * The app's tip and confirm dialog: a title, a message and one or two buttons. A button with a
 * listener leaves closing the dialog to that listener; without one it just closes the dialog.
 * The cancel button shows once a cancel text is set, or through showCancelButton. The progress
 * type shows a progress ring above the title (getProgressHelper) until changeAlertType(NORMAL_TYPE).
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int NORMAL_TYPE = 0;
    /**
     * Only PROGRESS_TYPE changes the layout; any other value hides the ring.
     */
    public static final int PROGRESS_TYPE = 5;

    private int mAlertType;
    /**
     * Lives as long as the dialog, so progress set before onCreate waits here for the ring.
     */
    private final ProgressHelper mProgressHelper = new ProgressHelper();
    private ProgressWheel mProgressWheel;
    /**
     * The android.R.id.content frame that holds the layout, so the in-animation moves the whole
     * card.
     */
    private View mDialogView;
    private final Animation mModalInAnim;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    private Button mConfirmButton;
    private Button mCancelButton;

    private CharSequence mTitleText;
    private String mContentText;
    private String mConfirmText;
    /**
     * Null means no color was set, and the layout's color stays.
     */
    private Integer mConfirmTextColor;
    private String mCancelText;
    private boolean mShowCancel;
    private int mContentTextGravity = Gravity.CENTER;
    /**
     * For these two colors 0 means unset, so a color value of 0 is not replayed in onCreate.
     */
    private int mContentTextColor;
    private int mCancelTextColor;

    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    /**
     * The in-animation is loaded once here and restarted in each onStart.
     */
    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.alert_dialog);
        mAlertType = alertType;
        // Taps outside do not close the dialog; Back still cancels it while it is cancelable.
        setCanceledOnTouchOutside(false);
        mModalInAnim = OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sweet_alert);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        // On a screen 1080 px wide the window is 864 px wide.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // 80% of the screen width.
        layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8d);
        getWindow().setAttributes(layoutParams);

        mTitleTextView = (TextView) findViewById(R.id.title_text);
        mContentTextView = (TextView) findViewById(R.id.content_text);
        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mProgressWheel = (ProgressWheel) findViewById(R.id.progressWheel);
        // Attaching the ring replays the helper's state. changeAlertType then shows the ring only
        // for PROGRESS_TYPE.
        mProgressHelper.setProgressWheel(mProgressWheel);
        changeAlertType(mAlertType);

        // The views now exist, so the same setters write the values stored before show() into
        // them.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setConfirmText(mConfirmText);
        if (mConfirmTextColor != null) {
            setConfirmTextColor(mConfirmTextColor);
        }
        // A stored cancel text sets mShowCancel again, and the next line then applies the final
        // visibility.
        setCancelText(mCancelText);
        showCancelButton(mShowCancel);
        setContentTextGravity(mContentTextGravity);
        if (mContentTextColor != 0) setContentTextColor(mContentTextColor);
        if (mCancelTextColor != 0) setCancelTextColor(mCancelTextColor);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on each show, so the card animates in every time, also after a dismiss.
        mDialogView.startAnimation(mModalInAnim);
    }

    /**
     * Before onCreate the ring is null, and only the type is stored.
     */
    public void changeAlertType(int alertType) {
        mAlertType = alertType;
        if (mProgressWheel != null) {
            mProgressWheel.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        }
    }

    public ProgressHelper getProgressHelper() {
        return mProgressHelper;
    }

    /**
     * An empty title hides the title line.
     */
    public SweetAlertDialog setTitleText(String text) {
        // The String overload forwards to the CharSequence one, which stores and applies the text.
        return setTitleText((CharSequence) text);
    }

    /**
     * A styled title (spans) keeps its styles.
     */
    public SweetAlertDialog setTitleText(CharSequence text) {
        mTitleText = text;
        if (mTitleTextView != null) {
            // TextUtils.isEmpty is true for null and for an empty text.
            mTitleTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            mTitleTextView.setText(text);
        }
        return this;
    }

    /**
     * The dialog has no window title, so this sets the title line.
     */
    @Override
    public void setTitle(CharSequence title) {
        // A null title stays null and so hides the title line.
        setTitleText(title == null ? null : title.toString());
    }

    /**
     * An empty message hides the message line.
     */
    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null) {
            mContentTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            mContentTextView.setText(text);
        }
        return this;
    }

    public SweetAlertDialog setContentTextGravity(int gravity) {
        mContentTextGravity = gravity;
        if (mContentTextView != null) {
            mContentTextView.setGravity(gravity);
        }
        return this;
    }

    public SweetAlertDialog setContentTextColor(int color) {
        mContentTextColor = color;
        if (mContentTextView != null) {
            mContentTextView.setTextColor(color);
        }
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        // A null text leaves the button's current text, for example the layout's.
        if (mConfirmButton != null && mConfirmText != null) {
            mConfirmButton.setText(mConfirmText);
        }
        return this;
    }

    public SweetAlertDialog setConfirmTextColor(int color) {
        mConfirmTextColor = color;
        if (mConfirmButton != null) {
            mConfirmButton.setTextColor(color);
        }
        return this;
    }

    /**
     * A cancel text also shows the cancel button.
     */
    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        // A null text leaves the button as it is; only showCancelButton(false) hides it.
        if (mCancelText != null) {
            showCancelButton(true);
            if (mCancelButton != null) {
                mCancelButton.setText(mCancelText);
            }
        }
        return this;
    }

    public SweetAlertDialog setCancelTextColor(int color) {
        mCancelTextColor = color;
        if (mCancelButton != null) {
            mCancelButton.setTextColor(color);
        }
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        mShowCancel = isShow;
        if (mCancelButton != null) {
            mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // cancel() runs any OnCancelListener before dismissing, while the confirm button uses
        // plain dismiss().
        if (v.getId() == R.id.cancel_button) {
            if (mCancelClickListener != null) {
                // The dialog itself is passed, so the listener can dismiss it or change it, for
                // example switch it to PROGRESS_TYPE.
                mCancelClickListener.onClick(this);
            } else {
                cancel();
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Collects the texts and listeners; show() makes and shows the dialog.
     */
    public static class Builder {
        private final Context context;
        private String titleText;
        private String contentText;
        private String confirmText;
        private String cancelText;
        private OnSweetClickListener confirmClickListener;
        private OnSweetClickListener cancelClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmClickListener(OnSweetClickListener confirmClickListener) {
            this.confirmClickListener = confirmClickListener;
            return this;
        }

        public Builder setCancelClickListener(OnSweetClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        /**
         * Makes a NORMAL_TYPE dialog. Fields left unset stay null, which gives no title line, the
         * layout's confirm text, no cancel button, and buttons that just close the dialog.
         */
        public SweetAlertDialog show() {
            SweetAlertDialog dialog = new SweetAlertDialog(context).setTitleText(titleText)
                    .setContentText(contentText).setConfirmText(confirmText).setCancelText(cancelText)
                    .setConfirmClickListener(confirmClickListener).setCancelClickListener(cancelClickListener);
            dialog.show();
            return dialog;
        }
    }
}
