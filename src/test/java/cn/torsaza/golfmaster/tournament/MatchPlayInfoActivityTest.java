/*
 * Checks the match-play pairing screen, opened with a tee uuid and a title extra. Its default tab
 * loads the overview endpoint and fills in the format, the two sides' names, the result and the
 * share button. Checking the second radio button loads the scorecard endpoint and adds one row per
 * hole to content_score. A failed overview shows the reply's message in a toast and a refresh
 * button that reloads it, and a share click made before any share data has arrived starts nothing.
 */
package cn.torsaza.golfmaster.tournament;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.tournament.activity.MatchPlayInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A match-play pairing, as the match-play ranking opens it: the tee's uuid and its order number. */
@RunWith(RobolectricTestRunner.class)
public class MatchPlayInfoActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Shared overview reply used by two tests; round_format "1" is expected to show as "单人比洞赛",
     * and result "2&1" is shown as sent.
     */
    private static final String OVERVIEW = "{\"round_format\":\"1\",\"result\":\"2&1\",\"result_tag\":-1,"
            + "\"home_team\":[{\"name\":\"张三\"}],\"guest_team\":[{\"name\":\"李四\"}],"
            + "\"share\":{\"title\":\"对阵\",\"url\":\"http://h5/mp\"}}";

    /**
     * "title" is shown as the screen title exactly as given, and "uuid" is sent as tee_uuid to
     * both the overview and the scorecard endpoints.
     */
    private MatchPlayInfoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchPlayInfoActivity.class);
        intent.putExtra("uuid", "tee-7");
        intent.putExtra("title", "第3组");
        MatchPlayInfoActivity activity = Robolectric.buildActivity(MatchPlayInfoActivity.class, intent).setup().get();
        api.await();
        return activity;
    }

    private static String text(MatchPlayInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOverviewThenTheHoleByHoleCard() {
        api.ok("GET", "/v10/tournament/tee_times/overview.json", OVERVIEW);
        // Queued before opening but only requested once the second tab is checked; par has three
        // entries, so three hole rows are expected.
        api.ok("GET", "/v10/tournament/scorecards/mp_scorecards.json", "{\"round_format\":\"1\",\"par\":[4,3,5],"
                + "\"color_display\":[1,0,-1],\"home_team\":[{\"name\":\"张三\",\"stroke\":[4,-2,6]}],"
                + "\"guest_team\":[{\"name\":\"李四\",\"stroke\":[5,3,5]}],"
                + "\"progress\":[{\"result\":\"1UP\"},{\"result\":\"1UP\"},{\"result\":\"AS\"}]}");

        MatchPlayInfoActivity activity = open();
        assertEquals("tee-7", api.last("GET", "/v10/tournament/tee_times/overview.json").param("tee_uuid"));
        assertEquals("第3组", text(activity, R.id.tv_title));
        assertEquals("单人比洞赛", text(activity, R.id.tv_round_format));
        assertEquals("张三", text(activity, R.id.tv_home_p1_name));
        assertEquals("李四", text(activity, R.id.tv_guest_p1_name));
        assertEquals("2&1", text(activity, R.id.tv_result));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibtn_share).getVisibility());

        ((RadioButton) activity.findViewById(R.id.radioButton2)).setChecked(true);
        // Checking the tab starts the scorecard request, so the test waits again before reading
        // the rows.
        api.await();
        assertEquals("tee-7", api.last("GET", "/v10/tournament/scorecards/mp_scorecards.json").param("tee_uuid"));
        LinearLayout holes = activity.findViewById(R.id.content_score);
        assertEquals(3, holes.getChildCount());
        View second = holes.getChildAt(1);
        // Row index 1 is hole 2, whose par comes from the second par entry, 3.
        assertEquals("2", ((TextView) second.findViewById(R.id.tv_hole)).getText().toString());
        assertEquals("3", ((TextView) second.findViewById(R.id.tv_par)).getText().toString());
        // -2 on the card is a conceded hole
        assertEquals("C", ((TextView) second.findViewById(R.id.tv_player_1_score)).getText().toString());
        // The third row's status comes from the third progress entry, "AS".
        assertEquals("AS", ((TextView) holes.getChildAt(2).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aFailedLoadSaysWhyAndOffersTheRefreshButton() {
        // A 422 reply carrying a message; the toast is expected to show that message text.
        api.failed("GET", "/v10/tournament/tee_times/overview.json", 422, "赛事数据暂不可用", "unprocessable");
        MatchPlayInfoActivity activity = open();
        assertEquals("赛事数据暂不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_refresh).getVisibility());
        // After the failure the progress view is gone and only the refresh button remains visible.
        assertEquals(View.GONE, activity.findViewById(R.id.pro_refresh).getVisibility());

        // Reply for the reload: clicking refresh must request the overview again and fill the
        // names this time.
        api.ok("GET", "/v10/tournament/tee_times/overview.json", OVERVIEW);
        activity.findViewById(R.id.btn_refresh).performClick();
        api.await();
        assertEquals("张三", text(activity, R.id.tv_home_p1_name));
    }

    @Test
    public void theShareButtonDoesNothingUntilTheOverviewBringsAShare() {
        api.failed("GET", "/v10/tournament/tee_times/overview.json", 422, "赛事数据暂不可用", "unprocessable");
        MatchPlayInfoActivity activity = open();
        // The share button is shown even though the load failed; the click below must start no
        // activity, because no share data has arrived.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibtn_share).getVisibility());

        activity.findViewById(R.id.ibtn_share).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
