/*
 * Supplies a view pager with one evaluation slider page per entry. Each page is a
 * CommitEvaluationSeekBarFragment built from the matching Evb, the canScroll flag and its
 * position, and it is handed the current listener. The page count comes from the static label
 * array, which the constructor loads from resources. Because getItem reads canScroll and the
 * listener only when it creates a page, setCanScroll and setListener must run before pages are
 * created.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.bean.Evb;
import cn.torsaza.golfmaster.booking.fragment.CommitEvaluationSeekBarFragment;
import cn.torsaza.golfmaster.booking.listener.ChangeEvaluationListener;

import java.util.ArrayList;

public class CommitEvaluationSeekBarAdapter extends FragmentPagerAdapter {
    /**
     * Static and public, so every instance and any other reader share the arrays the latest
     * constructor loaded; until then each array holds eight empty strings.
     */
    public static String[] LABEL = {"", "", "", "", "", "", "", ""};
    public static String[] DESCRIBE = {"", "", "", "", "", "", "", ""};

    private final ArrayList<Evb> list;
    private boolean canScroll;
    private ChangeEvaluationListener listener;

    public CommitEvaluationSeekBarAdapter(FragmentManager fm, ArrayList<Evb> list) {
        super(fm);
        this.list = list;
        LABEL = GolfMasterApplication.getContext().getResources().getStringArray(R.array.evaluation_title);
        DESCRIBE = GolfMasterApplication.getContext().getResources().getStringArray(R.array.evaluation_describe);
    }

    @Override
    public Fragment getItem(int position) {
        CommitEvaluationSeekBarFragment CommitEvaluationSeekBarFragment = new CommitEvaluationSeekBarFragment();
        Bundle bundle = new Bundle();
        // list must hold at least as many entries as LABEL, or list.get throws for the last pages.
        bundle.putSerializable("Evb", list.get(position));
        bundle.putBoolean("canScroll", isCanScroll());
        bundle.putInt("position", position);
        CommitEvaluationSeekBarFragment.setArguments(bundle);
        // FragmentPagerAdapter calls getItem only for pages not yet in the FragmentManager, so a
        // later setListener or setCanScroll reaches only pages created afterwards.
        CommitEvaluationSeekBarFragment.setChangeEvaluationListener(getListener());
        return CommitEvaluationSeekBarFragment;
    }

    @Override
    public int getCount() {
        // Counts pages from the resource labels, not from list.
        return LABEL.length;
    }


    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public ChangeEvaluationListener getListener() {
        return listener;
    }

    public void setListener(ChangeEvaluationListener listener) {
        this.listener = listener;
    }
}
