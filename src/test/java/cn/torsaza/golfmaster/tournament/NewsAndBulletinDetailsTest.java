/*
 * Covers the news-report and bulletin detail screens, which fetch their item by uuid and render
 * the returned text, link and image blocks into content_layout under the title. The uuid comes
 * either from a bean extra keyed by the bean's canonical class name, or from an app link whose
 * uuid query value is URL-safe Base64 and must be decoded before the request. The share row is
 * enabled only when the reply carries share data. A failed load shows the reply's message and a
 * network-error load view.
 */
package cn.torsaza.golfmaster.tournament;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import cn.mastergolf.okgotool.utils.GsonUtil;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.headlines.beans.NewsBean;
import cn.torsaza.golfmaster.newmatch.bean.MatchBulletinBean;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.tournament.activity.MatchBulletinDetailsActivity;
import cn.torsaza.golfmaster.tournament.activity.MatchNewsDetailsActivity;
import cn.torsaza.golfmaster.utils.ActivityUtil;
import cn.torsaza.golfmaster.view.LoadView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tournament's news report and bulletin, opened from their lists or by an app link. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndBulletinDetailsTest {

    private static final String NEWS = "/v10/tournament/news_reports/show";
    private static final String BULLETIN = "/v10/tournament/announcements/show";

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Body fields without the outer braces, so each test can wrap them with or without a share
     * object. The image URL is built on api.url(), so any image fetch is aimed at the test's own
     * server.
     */
    private String content() {
        return "\"title\":\"第一轮战报\",\"published_at\":1500000000,\"pageview\":12,"
                + "\"content\":[{\"type\":\"text\",\"content\":\"<p>张三领先</p>\"},{\"type\":\"link\",\"content\":\"成绩表\",\"url\":\"http://h5/score\"},"
                + "{\"type\":\"image\",\"url\":\"" + api.url() + "/img/a_600x400.jpg\"}]";
    }

    /**
     * Same build-then-await pattern as the other screen tests, made generic so one helper serves
     * both detail screens.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        api.await();
        return activity;
    }

    /**
     * Screens.text flattens the whole content layout, so the start and end checks depend on the
     * title coming first and the view count last.
     */
    private static String contentText(Activity activity) {
        return Screens.text(activity.findViewById(R.id.content_layout));
    }

    @Test
    public void aNewsReportFromTheListShowsItsBlocksAndCanBeShared() {
        api.ok("GET", NEWS, "{" + content() + ",\"share\":{\"title\":\"战报\",\"url\":\"http://h5/news\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchNewsDetailsActivity.class);
        // The bean is keyed by its canonical class name, and its uuid "n-1" is what the screen
        // sends as the uuid parameter.
        intent.putExtra(NewsBean.class.getCanonicalName(), GsonUtil.fromJson("{\"uuid\":\"n-1\",\"title\":\"第一轮战报\"}", NewsBean.class));
        MatchNewsDetailsActivity activity = open(MatchNewsDetailsActivity.class, intent);

        assertEquals("n-1", api.last("GET", NEWS).param("uuid"));
        String shown = contentText(activity);
        assertTrue(shown, shown.startsWith("第一轮战报"));
        assertTrue(shown, shown.contains("成绩表"));
        // Spaces are stripped because only order matters here: pageview 12 must end the text as
        // "阅读12".
        assertTrue(shown, shown.replace(" ", "").endsWith("阅读12"));
        assertTrue(activity.findViewById(R.id.llyt_share).isEnabled());
    }

    @Test
    public void aBulletinLinkOpensTheBulletinItNames() {
        api.ok("GET", BULLETIN, "{" + content() + "}");
        // "b-7" is encoded URL-safe and without line wrapping, as the link carries it; the uuid
        // check below proves the screen decodes it.
        String uuid = Base64.encodeToString("b-7".getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        // A plain activity serves as the context for startViewIntent, and its shadow then gives
        // back the intent the link produced.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.startViewIntent(from, "mastergolf://mastergolf.cn/match_bulletin?uuid=" + uuid);
        Intent link = shadowOf(from).getNextStartedActivity();
        // The link's host and path must resolve to the bulletin screen's component.
        assertEquals(MatchBulletinDetailsActivity.class.getName(), link.getComponent().getClassName());

        MatchBulletinDetailsActivity activity = open(MatchBulletinDetailsActivity.class, link);
        assertEquals("b-7", api.last("GET", BULLETIN).param("uuid"));
        assertTrue(contentText(activity).startsWith("第一轮战报"));
        // no share data: nothing to share
        assertFalse(activity.findViewById(R.id.llyt_share).isEnabled());
    }

    @Test
    public void aBulletinThatFailsToLoadSaysWhyAndOffersAReload() {
        // The bulletin is opened from a bean with uuid "b-8", and the reply is a 422 whose message
        // must reach the toast.
        api.failed("GET", BULLETIN, 422, "公告已删除", "gone");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchBulletinDetailsActivity.class);
        intent.putExtra(MatchBulletinBean.class.getCanonicalName(), GsonUtil.fromJson("{\"uuid\":\"b-8\"}", MatchBulletinBean.class));
        MatchBulletinDetailsActivity activity = open(MatchBulletinDetailsActivity.class, intent);

        assertEquals("公告已删除", ShadowToast.getTextOfLatestToast());
        LoadView load = activity.findViewById(R.id.lv_loadview);
        // After the failure the load view stays visible in its network_error state, which is where
        // a reload is offered.
        assertEquals(LoadView.Status.network_error, load.getStatus());
        assertEquals(View.VISIBLE, load.getVisibility());
    }
}
