/*
 * Each call inflates a new Animation from an anim resource id, through AnimationUtils.
 */
package cn.torsaza.golfmaster.view.SweetAlertDialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads the dialogs' anim resources (modal_in, modal_out).
 */
public class OptAnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
