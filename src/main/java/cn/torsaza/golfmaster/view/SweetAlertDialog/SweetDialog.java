/*
 * Narrows the return type of the chained setters to SweetDialog, and adapts its own listener
 * interface onto SweetAlertDialog's by wrapping it.
 */
package cn.torsaza.golfmaster.view.SweetAlertDialog;

import android.content.Context;

/**
 * SweetAlertDialog under its older name, whose listeners receive a SweetDialog.
 */
public class SweetDialog extends SweetAlertDialog {

    /**
     * A separate interface from SweetAlertDialog.OnSweetClickListener, which is why the two
     * listener setters below overload rather than override.
     */
    public interface OnSweetClickListener {
        void onClick(SweetDialog sDialog);
    }

    public SweetDialog(Context context) {
        super(context);
    }

    /**
     * Setters not redeclared here, such as setConfirmTextColor, still return SweetAlertDialog, so
     * put them last in a SweetDialog chain.
     */
    @Override
    public SweetDialog setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }

    @Override
    public SweetDialog setContentText(String text) {
        super.setContentText(text);
        return this;
    }

    @Override
    public SweetDialog setContentTextColor(int color) {
        super.setContentTextColor(color);
        return this;
    }

    @Override
    public SweetDialog setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    @Override
    public SweetDialog setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }

    @Override
    public SweetDialog showCancelButton(boolean isShow) {
        super.showCancelButton(isShow);
        return this;
    }

    public SweetDialog setConfirmClickListener(final OnSweetClickListener listener) {
        // The wrapper ignores its argument and hands this SweetDialog to the listener. Null clears
        // the listener, so the button just closes the dialog.
        super.setConfirmClickListener(listener == null ? null : new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                listener.onClick(SweetDialog.this);
            }
        });
        return this;
    }

    public SweetDialog setCancelClickListener(final OnSweetClickListener listener) {
        super.setCancelClickListener(listener == null ? null : new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                listener.onClick(SweetDialog.this);
            }
        });
        return this;
    }
}
