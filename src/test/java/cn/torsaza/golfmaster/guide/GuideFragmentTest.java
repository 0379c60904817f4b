/*
 * Robolectric test of the first-run guide: it launches GuideActivity with a deep-link URI and a
 * "d" extra, clicks the button on the pager's first page, and checks two things: that MainActivity
 * is started carrying both the URI and the extra unchanged, and that the guide finishes.
 */
package cn.torsaza.golfmaster.guide;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first run's guide: its button (skip, or enter on the last page) goes home with what the launch brought. */
@RunWith(RobolectricTestRunner.class)
public class GuideFragmentTest {

    @Test
    public void theButtonGoesHomeWithTheLaunchLink() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)
                .setData(Uri.parse("mastergolf://mastergolf.cn/show_vote")).putExtra("d", "payload");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager_guide);
        // Page 0 is not the last page, so its ib_next acts as the skip button; the child exists
        // because setup() has already laid the pager out.
        pager.getChildAt(0).findViewById(R.id.ib_next).performClick();

        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.MainActivity", home.getComponent().getClassName());
        assertEquals("mastergolf://mastergolf.cn/show_vote", home.getDataString());
        assertEquals("payload", home.getStringExtra("d"));
        assertTrue(guide.isFinishing());
    }
}
