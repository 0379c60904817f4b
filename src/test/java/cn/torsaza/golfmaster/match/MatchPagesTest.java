/*
 * Covers two plain match screens built directly from extras. MatchDetailedActivity fetches the
 * detail by its match_uuid and shows the name, the course and the description with its HTML tags
 * removed. A 500 reply puts its data view in data_error. MatchWebActivity loads its web_url extra
 * into its WebView.
 */
package cn.torsaza.golfmaster.match;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.match.activity.MatchDetailedActivity;
import cn.torsaza.golfmaster.match.activity.MatchWebActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.LoadView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A match not yet running shows its details; a match web page loads its address. */
@RunWith(RobolectricTestRunner.class)
public class MatchPagesTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Reads the current text of a TextView by id.
     */
    private static String shown(MatchDetailedActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheMatchAndAFailureShowsTheErrorPage() {
        // The description arrives as HTML; only its text is expected on screen.
        api.ok("GET", MatchHubTest.DETAIL, "{\"uuid\":\"m-1\",\"name\":\"秋季邀请赛\",\"course\":\"观澜湖\",\"description\":\"<p>36洞比杆赛</p>\"}");
        MatchDetailedActivity activity = Robolectric.buildActivity(MatchDetailedActivity.class,
                new Intent().putExtra("match_uuid", "m-1")).setup().get();
        api.await();
        assertEquals("m-1", api.last("GET", MatchHubTest.DETAIL).param("uuid"));
        // Trimmed because the rendered description may carry whitespace around the text.
        assertEquals("秋季邀请赛|观澜湖|36洞比杆赛", shown(activity, R.id.name) + "|" + shown(activity, R.id.course) + "|"
                + shown(activity, R.id.description).trim());

        // A bare 500 with an empty body is enough to fail the second screen's detail request.
        api.answer("GET", MatchHubTest.DETAIL, 500, "");
        MatchDetailedActivity failed = Robolectric.buildActivity(MatchDetailedActivity.class,
                new Intent().putExtra("match_uuid", "m-9")).setup().get();
        api.await();
        assertEquals(LoadView.Status.data_error, ((LoadView) failed.findViewById(R.id.dataView)).getStatus());
    }

    @Test
    public void webPageLoadsItsAddress() {
        MatchWebActivity activity = Robolectric.buildActivity(MatchWebActivity.class,
                new Intent().putExtra("web_url", "https://h5.example.cn/live")).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("https://h5.example.cn/live", shadowOf(web).getLastLoadedUrl());
    }
}
