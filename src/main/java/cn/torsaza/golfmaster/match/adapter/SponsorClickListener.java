/*
 * Opens the link of the sponsor on the tapped page, reading the sponsor list and the current page
 * from the shared fragment.
 */
package cn.torsaza.golfmaster.match.adapter;

import android.view.View;

import cn.torsaza.golfmaster.match.beans.SponsorBean;
import cn.torsaza.golfmaster.utils.ActivityUtil;

/**
 * 点击赞助商标志：打开赞助商的链接（没有链接时不处理）
 */
class SponsorClickListener implements View.OnClickListener {

    private final SponsorsAdapter.SponsoresFragment fragment;

    SponsorClickListener(SponsorsAdapter.SponsoresFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no sponsors there is nothing to open, and this check keeps the modulo below from
        // dividing by zero.
        if (fragment.getData() == null || fragment.getData().isEmpty()) {
            return;
        }
        // The position wraps over the list size. For example, position 5 with 2 sponsors opens
        // sponsor 1.
        SponsorBean sponsor = fragment.getData().get(fragment.getPosition() % fragment.getData().size());
        ActivityUtil.startViewIntent(v.getContext(), sponsor.getUrl());
    }
}
