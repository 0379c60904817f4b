package cn.torsaza.golfmaster.gambling;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.activity.ChoosePlayersActivity;
import cn.torsaza.golfmaster.gambling.activity.SearchPlayerActivity;
import cn.torsaza.golfmaster.gambling.bean.ChoosePlayerBean;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.gambling.Gambling.open;
import static cn.torsaza.golfmaster.gambling.Gambling.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entering and playing a room: the room screens, their rules, and choosing the player to bet on. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    @Rule
    public final ApiServer api = new ApiServer();

    private static final String CARDS = "{\"game_type\":\"single\","
            + "\"choosed_scorecards\":[{\"uuid\":\"c0\",\"user_nickname\":\"小李\",\"player_nickname\":\"张三\"}],"
            + "\"scorecards\":[{\"started_at\":\"08:00\",\"started_hole\":1,\"scorecards\":["
            + "{\"uuid\":\"p1\",\"player_nickname\":\"张三\",\"choose_count\":1,\"visible\":true},"
            + "{\"uuid\":\"p2\",\"player_nickname\":\"李四\",\"choose_count\":0,\"visible\":true},"
            + "{\"uuid\":\"p3\",\"player_nickname\":\"王五\",\"choose_count\":0,\"visible\":false}]}]}";

    @Before
    public void signIn() {
        Gambling.login();
        api.ok("GET", "/v11/tournament/scorecards/index", CARDS);
    }

    private ChoosePlayersActivity openForCamp(int camp) {
        Intent extras = new Intent();
        extras.putExtra("uuid", "r1");
        extras.putExtra("camp", camp);
        return open(api, ChoosePlayersActivity.class, extras);
    }

    private static void tapPlayer(Activity activity, String name) {
        ((View) withText(activity.findViewById(R.id.lv_body), name).getParent()).performClick();
    }

    @Test
    public void picksAPlayerForTheCampAndSendsTheChoice() {
        api.ok("POST", "/v11/tournament/participate_users/create", "{\"room_uuid\":\"r1\"}");
        ChoosePlayersActivity activity = openForCamp(1);
        assertEquals("r1", api.last("GET", "/v11/tournament/scorecards/index").param("room_uuid"));
        Button enter = activity.findViewById(R.id.btn_enter);
        assertFalse(enter.isEnabled());

        tapPlayer(activity, "李四");
        assertTrue(enter.isEnabled());
        assertTrue(enter.getText().toString().endsWith("已选择：李四"));
        enter.performClick();
        api.await();

        ApiServer.Request sent = api.last("POST", "/v11/tournament/participate_users/create");
        assertEquals("r1", sent.param("room_uuid"));
        assertEquals("p2", sent.param("scorecard_uuid"));
        assertEquals("1", sent.param("camp"));
        assertEquals(Gambling.USER, sent.param("user_uuid"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPlayerTakenByAnotherOrNotInPlayCannotBePicked() {
        ChoosePlayersActivity activity = openForCamp(2);
        tapPlayer(activity, "张三");
        assertEquals("该球员已被选择", ShadowToast.getTextOfLatestToast());
        tapPlayer(activity, "王五");
        assertEquals("不能选择该球员", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.btn_enter).isEnabled());
    }

    @Test
    public void aPlayerFoundBySearchComesBackPicked() {
        ChoosePlayersActivity activity = openForCamp(1);
        activity.findViewById(R.id.btn_search).performClick();
        Intent asked = shadowOf(activity).peekNextStartedActivity();
        api.ok("GET", "/v11/tournament/scorecards/search.json", "[{\"uuid\":\"p2\",\"player_nickname\":\"李四\",\"visible\":true}]");
        SearchPlayerActivity search = Gambling.follow(api, activity, SearchPlayerActivity.class);

        ((EditText) search.findViewById(R.id.edit_search)).setText("李");
        api.await();
        assertEquals("李", api.last("GET", "/v11/tournament/scorecards/search.json").param("key"));
        assertEquals("r1", api.last("GET", "/v11/tournament/scorecards/search.json").param("room_uuid"));
        ListView found = search.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, found.getVisibility());
        Gambling.tapRow(found, item -> "p2".equals(((ChoosePlayerBean.PlayersBean.PlayerBean) item).getUuid()));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        api.await();
        assertTrue(((Button) activity.findViewById(R.id.btn_enter)).getText().toString().endsWith("已选择：李四"));
    }
}
