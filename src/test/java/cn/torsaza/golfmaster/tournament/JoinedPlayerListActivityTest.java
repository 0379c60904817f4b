/*
 * Drives the joined-player screen under Robolectric against the ApiServer rule, opening it each
 * time through open() with a room uuid extra. Each test queues a canned reply for the room-users
 * path, then opens the screen and checks two things: what the request carried and what the screen
 * drew. The screen should draw camp headings with their players and scores, and a share button. A
 * later refresh that returns "null" must still leave the earlier share usable, and a need-login
 * reply must end in a re-login dialog.
 */
package cn.torsaza.golfmaster.tournament;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.tournament.activity.JoinedPlayerListActivity;
import cn.torsaza.golfmaster.view.XListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The players who joined a big-table room, as the room screen opens it with the room's uuid. */
@RunWith(RobolectricTestRunner.class)
public class JoinedPlayerListActivityTest {

    /**
     * Every test both stubs and inspects this one endpoint, so the stubbed path and the path
     * looked up in api.last stay identical.
     */
    private static final String PATH = "/v11/tournament/mass_table_rooms_users";

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * The "uuid" extra is what the screen reads as the room. setup() runs create, start and
     * resume, and api.await() follows so the checks see the state after the first load.
     */
    private JoinedPlayerListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinedPlayerListActivity.class);
        intent.putExtra("uuid", "room-9");
        JoinedPlayerListActivity activity = Robolectric.buildActivity(JoinedPlayerListActivity.class, intent).setup().get();
        api.await();
        return activity;
    }

    @Test
    public void listsEachCampWithItsPlayers() {
        Screens.login();
        api.ok("GET", PATH, "{\"title\":\"冠军大盘\",\"share\":{\"title\":\"来猜冠军\",\"url\":\"http://h5/room\"},"
                + "\"camps\":[{\"name\":\"红方\",\"users\":[{\"nickname\":\"老王\",\"score\":300}]},"
                + "{\"name\":\"蓝方\",\"users\":[{\"nickname\":\"小李\",\"score\":100},{\"nickname\":\"阿强\",\"score\":50}]}]}");

        JoinedPlayerListActivity activity = open();
        ApiServer.Request sent = api.last("GET", PATH);
        // The intent's room uuid goes out as room_uuid, while user_uuid and token come from the
        // session set by Screens.login().
        assertEquals("room-9", sent.param("room_uuid"));
        assertEquals(Screens.USER, sent.param("user_uuid"));
        assertEquals(Screens.TOKEN, sent.param("token"));
        assertEquals("冠军大盘", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibtn_share).getVisibility());
        // Each camp yields a heading row followed by one row per player, whose text joins nickname
        // and score with "积分" appended, e.g. score 300 gives "老王|300积分".
        assertTrue(Screens.rows((ListView) activity.findViewById(R.id.list_view)).containsAll(java.util.Arrays.asList(
                "红方", "老王|300积分", "蓝方", "小李|100积分", "阿强|50积分")));

        ListView list = activity.findViewById(R.id.list_view);
        ((XListView) list).startRefresh();
        // Adapter position 0 is read here for the header's last-update time, which just after
        // startRefresh must read as recent.
        TextView time = list.getAdapter().getView(0, null, list).findViewById(R.id.xlistview_header_time);
        assertEquals("最后更新：刚刚", time.getText().toString());
    }

    @Test
    public void aRefreshWithNoDataStillLetsTheShownRoomBeShared() {
        Screens.login();
        api.ok("GET", PATH, "{\"title\":\"冠军大盘\",\"share\":{\"title\":\"来猜冠军\",\"url\":\"http://h5/room\"},\"camps\":[]}");
        JoinedPlayerListActivity activity = open();
        // This second reply is a JSON null body, so the refresh brings no room data; the share
        // button must still work from the title and share kept from the first load.
        api.ok("GET", PATH, "null");
        activity.onRefresh();
        api.await();
        activity.findViewById(R.id.ibtn_share).performClick();
        // A chooser action on the next started intent shows the click used the share data kept
        // from the first reply.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aSignedOutUserIsAskedToLogInAgain() {
        // There is no Screens.login() here, and the endpoint is stubbed with the need-login reply,
        // which the screen must turn into a visible dialog.
        api.needLogin("GET", PATH);
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.text(dialog.getWindow().getDecorView()).contains("重新登录"));
    }
}
