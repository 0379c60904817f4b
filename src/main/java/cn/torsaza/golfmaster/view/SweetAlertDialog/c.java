package cn.torsaza.golfmaster.view.SweetAlertDialog;

import android.content.Context;

/**
 * SweetAlertDialog under the short name that some screens call it by, with its members under
 * their short names; {@link a} is its click listener.
 */
public class c extends SweetAlertDialog {

    /**
     * Plays the part of OnSweetClickListener but receives the c itself.
     */
    public interface a {
        void a(c sweetAlertDialog);
    }

    public c(Context context) {
        super(context);
    }

    /** the title */
    public c b(String text) {
        setTitleText(text);
        return this;
    }

    /** the message */
    public c c(String text) {
        setContentText(text);
        return this;
    }

    /** the cancel button's text */
    public c d(String text) {
        // A non-null text also shows the cancel button.
        setCancelText(text);
        return this;
    }

    /** the confirm button's text */
    public c e(String text) {
        setConfirmText(text);
        return this;
    }

    /** the cancel button's listener */
    public c a(final a listener) {
        // a(listener) sets the cancel button and b(listener) the confirm button. Null clears the
        // listener, so that button just closes the dialog.
        setCancelClickListener(listener == null ? null : new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                listener.a(c.this);
            }
        });
        return this;
    }

    /** the confirm button's listener */
    public c b(final a listener) {
        setConfirmClickListener(listener == null ? null : new OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                listener.a(c.this);
            }
        });
        return this;
    }

    /** shows or hides the cancel button */
    public c a(boolean isShow) {
        // Overloads a(a) by parameter type only.
        showCancelButton(isShow);
        return this;
    }
}
