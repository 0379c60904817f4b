/*
 * A dialog showing one Player's name, optional nickname, circular avatar and remark, with a single
 * confirm button, at 80% of the screen width. It plays modal_in on start. Closing, whether through
 * cancel or dismissWithAnimation, runs the out animation on the content view and a 120 ms window
 * fade together. Only when the out animation ends does it call the real Dialog cancel or dismiss,
 * chosen by mCloseFromCancel. The views are bound in onCreate, so the closing methods and onStart
 * rely on the dialog having been created.
 */
package cn.torsaza.golfmaster.member_event.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.member_event.bean.Player;
import cn.torsaza.golfmaster.view.SweetAlertDialog.OptAnimationLoader;
import cn.master.util.utils.ScreenUtil;

import com.sunfusheng.glideimageview.GlideImageLoader;

public class PlayerDialog extends Dialog implements View.OnClickListener {
    private OnSweetClickListener mConfirmClickListener;
    private TextView mContentTextView;
    private TextView name;
    private TextView nickname;
    private ImageView logo;
    private Player mPlayer;
    private Button mConfirmButton;

    private View mDialogView;
    /**
     * The entry and exit animations come from modal_in and modal_out; the exit animation's end
     * listener performs the actual close.
     */
    private final AnimationSet mModalInAnim;
    private final AnimationSet mModalOutAnim;
    private final Animation mOverlayOutAnim;

    /**
     * Set by dismissWithAnimation and read when the exit animation ends, to choose between the
     * real cancel and the real dismiss.
     */
    private boolean mCloseFromCancel;
    private int confirmTextColor;

    public PlayerDialog(Context context, Player player) {
        super(context, R.style.alert_dialog);
        this.mPlayer = player;
        setCancelable(true);
        // The back key cancels, which goes through the overridden cancel and so animates; touching
        // outside the dialog does nothing.
        setCanceledOnTouchOutside(false);

        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The content stays hidden from the end of the animation until the posted close
                // runs.
                mDialogView.setVisibility(View.GONE);
                // The real close runs on a later pass of the message loop, outside the animation
                // callback.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            // Calling the superclass directly skips the overridden cancel, which
                            // would otherwise start the exit animation again instead of closing.
                            PlayerDialog.super.cancel();
                        } else {
                            PlayerDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // This animation changes nothing on the view it runs on; starting it on the confirm button
        // only drives applyTransformation each frame, and each frame writes the window alpha.
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Alpha falls from 1 to 0 over the duration; at interpolatedTime 0.5 the window is
                // half transparent.
                params.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(params);
            }
        };
        mOverlayOutAnim.setDuration(120);

        if (confirmTextColor == 0) confirmTextColor = context.getResources().getColor(R.color.C52);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_player);
        // The system content container holds the inflated layout, so the entry and exit animations
        // move the whole dialog body.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // For example, a 1080 px screen gives a dialog 864 px wide.
        layoutParams.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8d);
        getWindow().setAttributes(layoutParams);

        name = (TextView) findViewById(R.id.tv_name);
        nickname = (TextView) findViewById(R.id.tv_nickname);
        mContentTextView = (TextView) findViewById(R.id.content_text);
        logo = (ImageView) findViewById(R.id.image);
        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mConfirmButton.setOnClickListener(this);

        name.setText(mPlayer.getName());
        // A null or empty nickname hides the field, so no blank line is left.
        if (TextUtils.isEmpty(mPlayer.getNickname())) {
            nickname.setVisibility(View.GONE);
        } else {
            nickname.setVisibility(View.VISIBLE);
            nickname.setText(mPlayer.getNickname());
        }
        // The default circle drawable is the placeholder for the avatar.
        GlideImageLoader.create(logo).loadCircleImage(mPlayer.getImage(), R.drawable.image_default_user_circle);
        mContentTextView.setText(mPlayer.getRemark());
    }

    public PlayerDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        // This runs each time the dialog starts, so every showing replays the entry animation.
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void cancel() {
        // Back presses and outside cancels also animate and end in the real cancel through
        // mCloseFromCancel.
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        this.mCloseFromCancel = fromCancel;
        mConfirmButton.startAnimation(mOverlayOutAnim);
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_button) {
            // When a listener is set, it takes over and the dialog stays open until the listener
            // closes it; without one, confirm closes the dialog with the animation.
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        }
    }

    public interface OnSweetClickListener {
        public void onClick(PlayerDialog sDialog);
    }
}
