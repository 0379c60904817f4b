/*
 * Follows the show_vote link into VoteActivity and checks what the page does once loaded. The link
 * goes through ActivityUtil, and the recorded intent builds the activity. Its share request asks
 * for the "index" share info, and the back button stays hidden. Because the share answer has
 * already arrived, a tap on share goes straight to a chooser, and a tap on a category opens the
 * web screen at that category's ranking address.
 */
package cn.torsaza.golfmaster.golfvote;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.golfvote.activity.VoteActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.utils.ActivityUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The top-100 vote page of a push or link (show_vote): banners, share, and the category pages. */
@RunWith(RobolectricTestRunner.class)
public class VoteActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Test
    public void showsTheBannersSharesAndOpensACategory() {
        // A single banner is enough for the banner request to succeed.
        api.ok("GET", "/v10/home/vote_banners", "[{\"uuid\":\"b1\",\"title\":\"百佳评选\",\"image\":\"\"}]");
        api.ok("GET", "/v1/booking/courses/top_100_share", "{\"title\":\"百佳球场评选\",\"summary\":\"快来投票\",\"url\":\"http://home.vote.example/s\"}");

        // Starts from the link as a push would, so the routing itself is under test and not only
        // the screen.
        ActivityUtil.startViewIntent(RuntimeEnvironment.getApplication(), "mastergolf://mastergolf.cn/show_vote");
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoteActivity.class.getName(), routed.getComponent().getClassName());
        VoteActivity activity = Robolectric.buildActivity(VoteActivity.class, routed).setup().get();
        api.await();
        // pokka_type "index" marks the share info as that of the main vote page.
        assertEquals("index", api.last("GET", "/v1/booking/courses/top_100_share").param("pokka_type"));
        // The back button is hidden on the screen opened from this link.
        assertEquals(View.GONE, activity.findViewById(R.id.image_back).getVisibility());

        // the share info came with the page, so share opens at once
        activity.findViewById(R.id.ibtn_share).performClick();
        // A share with data in hand starts an ACTION_CHOOSER intent at once, with no loading step
        // in between.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // The category button opens the web screen, with the ranking address's category query set
        // to top_ten_club as its web_url extra.
        activity.findViewById(R.id.vote_club).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.activities.activity.ActivitiesActivity", web.getComponent().getClassName());
        assertEquals("http://home.votehub.example/judge/2014_2015/rankings_top_100?category=top_ten_club", web.getStringExtra("web_url"));
    }
}
