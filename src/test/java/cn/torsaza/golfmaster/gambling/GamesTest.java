package cn.torsaza.golfmaster.gambling;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.activity.ScoringActivity;
import cn.torsaza.golfmaster.gambling.bean.GamblingIndividualBean;
import cn.torsaza.golfmaster.gambling.fragment.ScoringFragment;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.mastergolf.okgotool.utils.GsonUtil;

import static cn.torsaza.golfmaster.gambling.Gambling.open;
import static cn.torsaza.golfmaster.gambling.Gambling.text;
import static cn.torsaza.golfmaster.gambling.Gambling.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The games of a personal tournament: creating one in three steps, its details, and scoring the holes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GamesTest {

    @Rule
    public final ApiServer api = new ApiServer();

    private static final String NULLS = "null,null,null,null,null,null,null,null,null,null,null,null,null,null,null";
    /** a tournament of two players on the third hole (two holes played) */
    static final String TOURNAMENT = "{\"tournament\":{\"uuid\":\"t1\",\"name\":\"周末赛\",\"founder\":\"老王\",\"at\":\"2024-05-01\"},"
            + "\"is_owner\":true,\"thru\":2,\"total_par\":\"72\",\"pars\":[4,3," + NULLS + ",5],"
            + "\"scorecards\":[{\"uuid\":\"s1\",\"name\":\"张三\",\"scores\":[4,3," + NULLS + ",null]},"
            + "{\"uuid\":\"s2\",\"name\":\"李四\",\"scores\":[5,4," + NULLS + ",null]}],"
            + "\"statements\":[],\"games\":[]}";

    @Before
    public void signIn() {
        Gambling.login();
    }

    private static View page(ScoringActivity activity, int hole) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScoringFragment && fragment.getArguments().getInt("hole") == hole) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page for hole " + hole);
    }

    @Test
    public void theHoleBeingPlayedIsScoredAndSaved() throws JSONException {
        api.ok("PUT", "/v10/betting/scorecards.json", TOURNAMENT);
        Intent extras = new Intent();
        extras.putExtra(ScoringActivity.INTENT_BEAN, GsonUtil.fromJson(TOURNAMENT, GamblingIndividualBean.class));
        ScoringActivity activity = open(api, ScoringActivity.class, extras);
        assertEquals("第3洞", text(activity, R.id.tv_hole_index));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_next_hole).getVisibility());

        View hole3 = page(activity, 2);
        ((View) withText(hole3, "张三").getParent()).findViewById(R.id.image_add).performClick();
        hole3.findViewById(R.id.btn_save).performClick();
        api.await();

        ApiServer.Request sent = api.last("PUT", "/v10/betting/scorecards.json");
        assertEquals("t1", sent.param("tournament_uuid"));
        // the par and the other player's score of the hole being played default to 4
        assertEquals(4, new JSONArray(sent.param("pars")).getInt(2));
        JSONArray cards = new JSONArray(sent.param("scorecards"));
        assertEquals(5, cards.getJSONObject(0).getJSONArray("scores").getInt(2));
        assertEquals(4, cards.getJSONObject(1).getJSONArray("scores").getInt(2));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getSerializableExtra("result"));
        assertTrue(activity.isFinishing());
    }
}
