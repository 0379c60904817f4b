/*
 * Walks the round-creation screen, CreateScoreCardActivity, for tournament t9: setting a course
 * from the user's orders, picking two sub-courses, adding and removing players in the group,
 * changing the tee, and starting to score. Each test opens the screen through openRound with a
 * different details reply. NEW_ROUND has a group but no course, ROUND has the course and
 * sub-courses set, and a reply with no groups leaves the group controls inert. Child screens are
 * opened with the intent their parent started, and their results are fed back through
 * receiveResult. Each step therefore checks both the request sent and the hand-off between
 * screens.
 */
package cn.torsaza.golfmaster.scoring;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.scoring.activity.AroundCourseActivity;
import cn.torsaza.golfmaster.scoring.activity.CreatePlayerActivity;
import cn.torsaza.golfmaster.scoring.activity.CreateScoreCardActivity;
import cn.torsaza.golfmaster.scoring.activity.PlayerActivity;
import cn.torsaza.golfmaster.scoring.activity.RoomNumberActivity;
import cn.torsaza.golfmaster.scoring.activity.ScoreCardActivity;
import cn.torsaza.golfmaster.scoring.activity.SelectCourseActivity;
import cn.torsaza.golfmaster.scoring.activity.SubCourseActivity;
import cn.torsaza.golfmaster.scoring.activity.WechatScanActivity;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.PickerView;

import static cn.torsaza.golfmaster.scoring.Scoring.next;
import static cn.torsaza.golfmaster.scoring.Scoring.open;
import static cn.torsaza.golfmaster.scoring.Scoring.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a round: its course and sub-courses, the group's players and tee, then scoring starts. */
@RunWith(RobolectricTestRunner.class)
public class CreateRoundTest {

    @Rule
    public final ApiServer api = new ApiServer();

    private static final String DETAILS = "/v10/scoring/tournaments/details.json";
    /**
     * One group, g9, with a single player and two tees, Blue listed first; the tee test expects
     * Blue to be shown until another tee is chosen.
     */
    private static final String GROUP = "{\"uuid\":\"g9\",\"players\":[{\"uuid\":\"x1\",\"user_uuid\":\"u-1\",\"nickname\":\"老王\"}],"
            + "\"tees\":[{\"name\":\"Blue\",\"color\":\"#0066FE\"},{\"name\":\"White\",\"color\":\"#FFFFFF\"}]}";
    /**
     * A round that has its group but no course yet.
     */
    private static final String NEW_ROUND = "{\"playing_at\":\"2018-05-01 08:00\",\"groups\":[" + GROUP + "]}";
    /**
     * The same round once a course and two sub-courses are set. The screen joins the course and
     * sub-course names with a space.
     */
    private static final String ROUND = "{\"course_name\":\"观澜湖球会\",\"sub_course_names\":\"A场、B场\",\"playing_at\":\"2018-05-01 08:00\",\"groups\":[" + GROUP + "]}";

    @Before
    public void signIn() {
        Scoring.login();
    }

    /** As the list opens it for the round it just created. */
    private ActivityController<CreateScoreCardActivity> openRound(String round) {
        // The details reply is set first because setup makes the screen request it, and await lets
        // that request finish before the screen is inspected.
        api.ok("GET", DETAILS, round);
        Intent intent = new Intent().putExtra(CreateScoreCardActivity.INTENT_TOURNAMENT_UUID, "t9");
        // The intent is built without a target, so setClass is needed before Robolectric builds
        // the activity from it.
        ActivityController<CreateScoreCardActivity> controller = Robolectric.buildActivity(CreateScoreCardActivity.class,
                intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), CreateScoreCardActivity.class)).setup();
        api.await();
        return controller;
    }

    @Test
    public void aCourseFromMyOrdersIsSetAndItsSubCoursesChosen() {
        ActivityController<CreateScoreCardActivity> controller = openRound(NEW_ROUND);
        CreateScoreCardActivity activity = controller.get();
        assertEquals("t9", api.last("GET", DETAILS).param("uuid"));
        // With no course, the field shows the prompt and submitting toasts the same text.
        assertEquals("请选择球场", text(activity, R.id.tv_course));
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择球场", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.layout_around).performClick();
        // The nearby picker also gets the tournament uuid; this test goes on with the order-based
        // picker.
        assertEquals("t9", next(activity, AroundCourseActivity.class).getStringExtra(AroundCourseActivity.INTENT_TOURNAMENT_UUID));
        activity.findViewById(R.id.layout_course).performClick();
        Intent pick = next(activity, SelectCourseActivity.class);
        api.ok("GET", "/v1/user/orders", "[{\"uuid\":\"o1\",\"course\":{\"uuid\":\"c1\",\"name\":\"观澜湖球会\"}}]");
        SelectCourseActivity select = open(api, SelectCourseActivity.class, pick);
        ListView orders = select.findViewById(R.id.listView);
        // The first order row after the headers is picked, and the picker finishes with its
        // course.
        orders.performItemClick(null, orders.getHeaderViewsCount(), 0);
        assertTrue(select.isFinishing());

        // need_select_sub_course true makes the round screen go on to SubCourseActivity once the
        // course is set.
        api.ok("POST", "/v10/scoring/tournaments/set_course.json", "{\"need_select_sub_course\":true}");
        // set_course is sent by the round screen when it receives the picker's result, not by the
        // picker, so the reply is set before the result is delivered.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        api.await();
        ApiServer.Request set = api.last("POST", "/v10/scoring/tournaments/set_course.json");
        assertEquals("t9", set.param("uuid"));
        assertEquals("c1", set.param("course_uuid"));
        Intent subPick = next(activity, SubCourseActivity.class);

        api.ok("GET", "/v10/scoring/sub_courses.json", "{\"title\":\"观澜湖球会\",\"sub_courses\":[{\"uuid\":\"a\",\"name\":\"A场\",\"hole_number\":9},"
                + "{\"uuid\":\"b\",\"name\":\"B场\",\"hole_number\":9},{\"uuid\":\"c\",\"name\":\"C场\",\"hole_number\":9}]}");
        SubCourseActivity sub = open(api, SubCourseActivity.class, subPick);
        assertEquals("t9", api.last("GET", "/v10/scoring/sub_courses.json").param("tournament_uuid"));
        // Submitting with nothing ticked is refused with a toast.
        sub.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择子场", ShadowToast.getTextOfLatestToast());
        ListView subs = sub.findViewById(R.id.listView);
        // Ticking A and B fills the name line as A场、B场； and disables the third, nine-hole row.
        subs.performItemClick(null, 0, 0);
        subs.performItemClick(null, 1, 1);
        assertEquals("A场、B场；", ((android.widget.TextView) sub.findViewById(R.id.layout_name).findViewById(R.id.tv_name)).getText().toString());
        assertFalse(subs.getAdapter().getView(2, null, subs).findViewById(R.id.tv_name).isEnabled());
        api.ok("POST", "/v10/scoring/tournaments/set_sub_course.json", "{}");
        sub.findViewById(R.id.btn_submit).performClick();
        api.await();
        // The chosen uuids are sent comma-joined, as a,b.
        assertEquals("a,b", api.last("POST", "/v10/scoring/tournaments/set_sub_course.json").param("sub_course_uuids"));
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        assertTrue(sub.isFinishing());

        // Back on the new round, it is read again and scoring starts on its scorecard.
        api.ok("GET", DETAILS, ROUND);
        // pause then resume makes the screen read the details again, and this time ROUND answers.
        shadowOf(activity).receiveResult(subPick, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
        controller.pause().resume();
        api.await();
        assertEquals("观澜湖球会 A场、B场", text(activity, R.id.tv_course));
        activity.findViewById(R.id.btn_submit).performClick();
        // With a course set, submit opens the scorecard for the round and its group, g9, and
        // closes the round screen.
        Intent card = next(activity, ScoreCardActivity.class);
        assertEquals("t9", card.getStringExtra(ScoreCardActivity.INTENT_TOURNAMENT_UUID));
        assertEquals("g9", card.getStringExtra(ScoreCardActivity.INTENT_GROUP_UUID));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playersJoinTheGroupByFriendPhoneRoomNumberOrWechat() {
        CreateScoreCardActivity activity = openRound(ROUND).get();
        ViewGroup slots = activity.findViewById(R.id.layout_grouping);
        // Slot 0 holds the group's one player. Slot 1 is empty, and tapping its head opens the
        // player picker for the group.
        assertEquals("老王", ((android.widget.TextView) slots.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        slots.getChildAt(1).findViewById(R.id.image_head).performClick();
        Intent players = next(activity, PlayerActivity.class);
        assertEquals("g9", players.getStringExtra(PlayerActivity.INTENT_GROUP_UUID));

        String friends = "/v10/scoring/players/friends.json";
        api.ok("GET", friends, "{\"friends\":[{\"uuid\":\"u-2\",\"nickname\":\"老李\"},{\"uuid\":\"u-3\",\"nickname\":\"老张\",\"selected\":true}]}");
        PlayerActivity player = open(api, PlayerActivity.class, players);
        assertEquals("g9", api.last("GET", friends).param("group_uuid"));
        ExpandableListView list = player.findViewById(R.id.listView);
        // The first friend sits one row past the header views, since the first position after them
        // is not a friend row.
        int first = list.getHeaderViewsCount() + 1;
        api.ok("PUT", "/v10/scoring/players/add_player.json", "\"\"");
        // Tapping an unselected friend adds them with a PUT; the next tap, on the friend marked
        // selected, removes them with a DELETE.
        list.performItemClick(null, first, 0);
        api.await();
        assertEquals("u-2", api.last("PUT", "/v10/scoring/players/add_player.json").param("friend_user_uuid"));
        api.ok("DELETE", "/v10/scoring/players.json", "\"\"");
        list.performItemClick(null, first + 1, 0);
        api.await();
        assertEquals("u-3", api.last("DELETE", "/v10/scoring/players.json").param("friend_user_uuid"));

        player.findViewById(R.id.layout_input).performClick();
        CreatePlayerActivity byPhone = open(api, CreatePlayerActivity.class, next(player, CreatePlayerActivity.class));
        EditText phone = byPhone.findViewById(R.id.et_phone);
        // A seven-digit number leaves submit disabled, and a full eleven-digit number enables it.
        phone.setText("1391234");
        assertFalse(byPhone.findViewById(R.id.btn_submit).isEnabled());
        phone.setText("13912345678");
        api.ok("PUT", "/v10/scoring/players/add_player_by_phone.json", "\"\"");
        byPhone.findViewById(R.id.btn_submit).performClick();
        api.await();
        ApiServer.Request added = api.last("PUT", "/v10/scoring/players/add_player_by_phone.json");
        // The number is added to group g9, and the screen returns RESULT_OK.
        assertEquals("13912345678", added.param("phone"));
        assertEquals("g9", added.param("group_uuid"));
        assertEquals(Activity.RESULT_OK, shadowOf(byPhone).getResultCode());

        player.findViewById(R.id.layout_room).performClick();
        api.ok("GET", "/v10/scoring/tournaments/num.json", "{\"lable\":\"房间号\",\"num\":\"8866\",\"invitation\":\"请球友输入房间号加入\"}");
        RoomNumberActivity room = open(api, RoomNumberActivity.class, next(player, RoomNumberActivity.class));
        // The room number is fetched for the tournament, t9, not for the group, and is shown as
        // the reply gives it.
        assertEquals("t9", api.last("GET", "/v10/scoring/tournaments/num.json").param("uuid"));
        assertEquals("8866", text(room, R.id.tv_number));

        player.findViewById(R.id.layout_wechat_scan).performClick();
        api.ok("GET", "/v10/scoring/groups/qr_code.json", "\"http://127.0.0.1/qr.png\"");
        WechatScanActivity scan = open(api, WechatScanActivity.class, next(player, WechatScanActivity.class));
        // The QR code is fetched for the group, and once it has arrived the content layout is
        // visible.
        assertEquals("g9", api.last("GET", "/v10/scoring/groups/qr_code.json").param("group_uuid"));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.layout_content).getVisibility());
    }

    @Test
    public void beforeItsGroupArrivesTheSlotsAndTeeIgnoreTaps() {
        // A details reply without groups, so the player slots and the tee row start nothing when
        // tapped.
        CreateScoreCardActivity activity = openRound("{\"playing_at\":\"2018-05-01 08:00\"}").get();
        ViewGroup slots = activity.findViewById(R.id.layout_grouping);
        slots.getChildAt(0).findViewById(R.id.image_head).performClick();
        activity.findViewById(R.id.layout_tee).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPlayerLeavesTheGroupAndTheTeeIsChanged() {
        CreateScoreCardActivity activity = openRound(ROUND).get();
        ViewGroup slots = activity.findViewById(R.id.layout_grouping);
        assertEquals("Blue", text(activity, R.id.tv_tee));
        // A refused delete leaves the player in slot 0.
        api.failed("DELETE", "/v10/scoring/players.json", 400, "不能删除", "refused");
        slots.getChildAt(0).findViewById(R.id.image_delete).performClick();
        api.await();
        assertEquals("u-1", api.last("DELETE", "/v10/scoring/players.json").param("friend_user_uuid"));
        assertEquals("老王", ((android.widget.TextView) slots.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        api.ok("DELETE", "/v10/scoring/players.json", "\"\"");
        slots.getChildAt(0).findViewById(R.id.image_delete).performClick();
        api.await();
        // After a delete succeeds, slot 0 is empty and its delete icon is INVISIBLE.
        assertEquals(View.INVISIBLE, slots.getChildAt(0).findViewById(R.id.image_delete).getVisibility());

        activity.findViewById(R.id.layout_tee).performClick();
        PopupWindow picker = ScoreCardTest.latestPopup();
        ((PickerView) picker.getContentView().findViewById(R.id.pickerView_tee)).setSelected("White");
        api.ok("PUT", "/v10/scoring/groups/set_tee.json", "\"\"");
        picker.getContentView().findViewById(R.id.btn_enter).performClick();
        api.await();
        // The tee is set on group g9 by its name. The tee row then shows White, and the popup
        // closes.
        ApiServer.Request tee = api.last("PUT", "/v10/scoring/groups/set_tee.json");
        assertEquals("g9", tee.param("uuid"));
        assertEquals("White", tee.param("tee"));
        assertEquals("White", text(activity, R.id.tv_tee));
        assertFalse(picker.isShowing());
    }
}
