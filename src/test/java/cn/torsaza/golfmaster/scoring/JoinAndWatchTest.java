/*
 * Robolectric tests for joining a round by its four-digit room number, choosing which friends may
 * score a group as caddies, and listing a round's onlookers. Each test signs in, stubs the
 * endpoint its action sends, and then checks the request's parameters and the screen or intent
 * that follows. The room screen is driven through its own onKeyValue and deleteValue methods via
 * type, which also moves the main looper's clock so that work the screen posts with a delay gets
 * to run.
 */
package cn.torsaza.golfmaster.scoring;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.scoring.activity.CaddiesActivity;
import cn.torsaza.golfmaster.scoring.activity.CrowdsActivity;
import cn.torsaza.golfmaster.scoring.activity.RoomInputActivity;
import cn.torsaza.golfmaster.scoring.activity.ScoreCardActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.scoring.Scoring.next;
import static cn.torsaza.golfmaster.scoring.Scoring.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Joining a round by its room number, inviting a caddie to score, and the round's onlookers. */
@RunWith(RobolectricTestRunner.class)
public class JoinAndWatchTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * PUT endpoint that receives the typed digits as number.
     */
    private static final String JOIN = "/v10/scoring/players/add_player_by_number.json";

    @Before
    public void signIn() {
        Scoring.login();
    }

    /**
     * Digits go in one call each, then the main looper runs 200 ms ahead; delayed work posted by
     * the screen runs only once the looper clock moves.
     */
    private static void type(RoomInputActivity activity, int... digits) {
        for (int digit : digits) activity.onKeyValue(digit);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theFourDigitsOfARoomOpenItsScorecard() {
        RoomInputActivity activity = open(api, RoomInputActivity.class, null);
        api.ok("PUT", JOIN, "{\"tournament_uuid\":\"t1\",\"group_uuid\":\"g1\"}");
        // 8, 8, 6 and a delete leave 8, 8; two more 6s make the four digits 8866, the number that
        // is sent.
        type(activity, 8, 8, 6);
        activity.deleteValue();
        type(activity, 6, 6);
        api.await();
        assertEquals("8866", api.last("PUT", JOIN).param("number"));
        // The join answer's tournament and group uuids reach the scorecard as extras, and the room
        // screen finishes.
        Intent card = next(activity, ScoreCardActivity.class);
        assertEquals("t1", card.getStringExtra("tournament_uuid"));
        assertEquals("g1", card.getStringExtra("group_uuid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongRoomIsToldAndRetyped() {
        RoomInputActivity activity = open(api, RoomInputActivity.class, null);
        // A 400 with a message must show an error dialog instead of leaving the screen.
        api.failed("PUT", JOIN, 400, "房间号不存在", "not found");
        type(activity, 1, 2, 3, 4);
        api.await();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dismissing the dialog keeps the room screen open with cleared digits; the first digit
        // box is the first child of the first row of layout_password.
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(activity.isFinishing());
        TextView first = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.layout_password)).getChildAt(0)).getChildAt(0);
        assertEquals("", first.getText().toString());
    }

    @Test
    public void aFriendIsInvitedToScoreAsCaddie() {
        // As the scorecard's menu opens it.
        Intent intent = new Intent().putExtra(CaddiesActivity.INTENT_GROUP_UUID, "g1").putExtra(CaddiesActivity.INTENT_COURSE_NAME, "观澜湖球会");
        String caddies = "/v10/scoring/recorders/caddies.json";
        // Two friends; only u-3 comes marked selected, which the second child's checkbox reflects.
        api.ok("GET", caddies, "{\"friends\":[{\"uuid\":\"u-2\",\"nickname\":\"老李\"},{\"uuid\":\"u-3\",\"nickname\":\"阿强\",\"selected\":true}]}");
        CaddiesActivity activity = open(api, CaddiesActivity.class, intent);
        assertEquals("g1", api.last("GET", caddies).param("group_uuid"));
        ExpandableListView list = activity.findViewById(R.id.listView);
        // With the group expanded, child rows follow the header views and the group row: the first
        // friend is at headers + 1, the second at headers + 2.
        int first = list.getHeaderViewsCount() + 1;
        // Group 0 is labelled with the course name from the intent.
        assertEquals("观澜湖球会", ((TextView) list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.tv_label)).getText().toString());
        assertTrue(list.getExpandableListAdapter().getChildView(0, 1, false, null, list).findViewById(R.id.checkbox).isSelected());

        api.ok("PUT", "/v10/scoring/recorders/add_caddie.json", "\"\"");
        // Clicking works as a toggle: the unselected u-2 is added as caddie, and the selected u-3
        // is cancelled through a different endpoint.
        list.performItemClick(null, first, 0);
        api.await();
        assertEquals("u-2", api.last("PUT", "/v10/scoring/recorders/add_caddie.json").param("caddie_user_uuid"));
        api.ok("PUT", "/v10/scoring/recorders/cancel.json", "\"\"");
        list.performItemClick(null, first + 1, 0);
        api.await();
        assertEquals("u-3", api.last("PUT", "/v10/scoring/recorders/cancel.json").param("caddie_user_uuid"));

        // Submitting returns RESULT_OK to the scorecard and closes.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOnlookersOfARoundAreListed() {
        String onlookers = "/v10/scoring/tournaments/onlookers.json";
        // Two onlookers; row 1 shows the second nickname, so rows keep the server's order.
        api.ok("GET", onlookers, "[{\"nickname\":\"小张\"},{\"nickname\":\"小赵\"}]");
        CrowdsActivity activity = open(api, CrowdsActivity.class, new Intent().putExtra("tournament_uuid", "t1"));
        // The tournament_uuid extra is sent as uuid.
        assertEquals("t1", api.last("GET", onlookers).param("uuid"));
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("小赵", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());

        // An empty list hides the ListView instead of showing zero rows.
        api.ok("GET", onlookers, "[]");
        CrowdsActivity none = open(api, CrowdsActivity.class, new Intent().putExtra("tournament_uuid", "t2"));
        assertEquals(View.GONE, none.findViewById(R.id.listView).getVisibility());
    }
}
