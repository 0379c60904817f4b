/*
 * Feeds a ViewPager one EvaluationSeekBarFragment per LABEL entry, giving each fragment that
 * entry's label and the score at the same index as arguments. setScores stores the list and calls
 * notifyDataSetChanged, so scores must be set before the pager asks for pages.
 */
package cn.torsaza.golfmaster.booking.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.torsaza.golfmaster.booking.fragment.EvaluationSeekBarFragment;

import java.util.List;

public class EvaluationSeekBarAdapter extends FragmentPagerAdapter {

    public static String[] LABEL = new String[]{"", "", "", "", "",
            "", "", ""};
    public static String[] DESCRIBE = new String[]{"", "", "", "", "",
            "", "", ""};

    private List<Double> scores;

    public EvaluationSeekBarAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new EvaluationSeekBarFragment();
        Bundle args = new Bundle();
        args.putString("label", LABEL[i]);
        // Needs scores set and holding at least as many values as LABEL has entries; an unset list
        // or a shorter one throws here.
        args.putDouble("score", getScores().get(i));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return LABEL.length;
    }

    public List<Double> getScores() {
        return scores;
    }

    public void setScores(List<Double> scores) {
        this.scores = scores;
        notifyDataSetChanged();
    }
}
