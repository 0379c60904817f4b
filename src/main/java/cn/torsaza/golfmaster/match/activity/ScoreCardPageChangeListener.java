/*
 * Keeps the two buttons above the score card in step with the pager's current page.
 */
package cn.torsaza.golfmaster.match.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import cn.torsaza.golfmaster.R;

/**
 * 成绩卡翻到前九洞或后九洞时，顶部的两个按钮跟着切换
 */
class ScoreCardPageChangeListener implements ViewPager.OnPageChangeListener {

    private final SingleScoreCardActivity activity;

    ScoreCardPageChangeListener(SingleScoreCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Page 0 checks btn_first and any other page checks btn_second; firstPageButton's parent must
     * be the RadioGroup holding both buttons, or the cast fails.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioGroup) activity.firstPageButton.getParent()).check(position == 0 ? R.id.btn_first : R.id.btn_second);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
