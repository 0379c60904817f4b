/*
 * Gender dialog choice that sets the sign-up form's gender text to the female string; dialog and
 * which are ignored, so it must be bound to the female item.
 */
package cn.torsaza.golfmaster.match.activity;

import android.content.DialogInterface;

import cn.torsaza.golfmaster.R;

/**
 * 报名表选择性别：女
 */
class FemaleClickListener implements DialogInterface.OnClickListener {

    private final SignUpInfoActivity activity;

    FemaleClickListener(SignUpInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.genderText.setText(R.string.gender_female);
    }
}
