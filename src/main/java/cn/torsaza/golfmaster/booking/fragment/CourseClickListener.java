/*
 * Reads the fragment's bean at click time and, when both the bean and the activity exist, starts
 * CourseInfoActivity with the bean's uuid under the "uuid" extra.
 */
package cn.torsaza.golfmaster.booking.fragment;

import android.content.Intent;
import android.view.View;

import cn.torsaza.golfmaster.booking.activity.CourseInfoActivity;

/**
 * Opens the booking page of the course a poster shows.
 */
class CourseClickListener implements View.OnClickListener {

    private final JudgePosterFragment fragment;

    CourseClickListener(JudgePosterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() returns null once the fragment is detached, and the Intent needs an
        // activity as its context.
        if (fragment.bean == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), CourseInfoActivity.class);
        intent.putExtra("uuid", fragment.bean.getUuid());
        fragment.startActivity(intent);
    }
}
