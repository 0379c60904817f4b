/*
 * Handles a tap on a booking banner by reading the fragment's current banner at click time and
 * choosing by its banner type, compared case-insensitively. A web-url type passes the web url to
 * ActivityUtil.startSchemeIntent. A course type that has a course starts CourseInfoActivity with
 * that course's uuid under the "uuid" extra. Any other type does nothing.
 */
package cn.torsaza.golfmaster.booking.fragment;

import android.content.Intent;
import android.view.View;

import cn.torsaza.golfmaster.booking.activity.CourseInfoActivity;
import cn.torsaza.golfmaster.booking.bean.BannerBean;
import cn.torsaza.golfmaster.booking.bean.BannerBean$BannerType;
import cn.torsaza.golfmaster.utils.ActivityUtil;

/**
 * Opens what a booking banner points at: its web page, or the course's booking page; a
 * "Falseclick" banner does nothing.
 */
class BannerClickListener implements View.OnClickListener {

    private final BookPosterFragment fragment;

    BannerClickListener(BookPosterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BannerBean banner = fragment.getBannerBean();
        // Returns early when there is no banner or type, or when the fragment has no activity,
        // since both branches need one.
        if (banner == null || banner.getBanner_type() == null || fragment.getActivity() == null) {
            return;
        }
        if (BannerBean$BannerType.Weburl.name().equalsIgnoreCase(banner.getBanner_type())) {
            ActivityUtil.startSchemeIntent(fragment.getActivity(), banner.getWeb_url());
        } else if (BannerBean$BannerType.Course.name().equalsIgnoreCase(banner.getBanner_type()) && banner.getCourse() != null) {
            Intent intent = new Intent(fragment.getActivity(), CourseInfoActivity.class);
            intent.putExtra("uuid", banner.getCourse().getUuid());
            fragment.startActivity(intent);
        }
    }
}
