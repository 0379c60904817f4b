/*
 * Robolectric tests cover personal tournaments: creating one with its players, the player list,
 * the lists of tournaments, one tournament's details and renaming it. Screens are opened against
 * the ApiServer rule, and each answer is set up before the action that sends the request. The
 * tests step from one activity to the next with follow. They peek a started intent when its result
 * must later be handed back with receiveResult, because Robolectric does not deliver results
 * itself. The tournament answer is borrowed from GamesTest.TOURNAMENT, so uuid "t1" and its
 * players recur here.
 */
package cn.torsaza.golfmaster.gambling;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.activity.AllPlayerActivity;
import cn.torsaza.golfmaster.gambling.activity.CreatePlayerActivity;
import cn.torsaza.golfmaster.gambling.activity.EditMatchNameActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingActivity;
import cn.torsaza.golfmaster.gambling.activity.GamblingIndividualDetailsAcitvity;
import cn.torsaza.golfmaster.gambling.activity.IndividualEventsActivity;
import cn.torsaza.golfmaster.gambling.activity.NewEventsActivity;
import cn.torsaza.golfmaster.gambling.bean.GamblingIndividualBean;
import cn.torsaza.golfmaster.gambling.bean.PersonalBean;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.gambling.Gambling.follow;
import static cn.torsaza.golfmaster.gambling.Gambling.open;
import static cn.torsaza.golfmaster.gambling.Gambling.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal tournaments: creating one with its players, the lists of them, one tournament's details and its name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EventsTest {

    /**
     * A new ApiServer for each test keeps answers and recorded requests apart.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Two players, "s1" and "me". The events page adds only "me" at once, which is why the picked
     * player is "s1".
     */
    private static final String PLAYERS = "[{\"uuid\":\"s1\",\"name\":\"张三\"},{\"uuid\":\"me\",\"name\":\"老王\"}]";

    @Before
    public void signIn() {
        Gambling.login();
    }

    @Test
    public void aTournamentIsCreatedWithThePlayersPicked() throws JSONException {
        // Empty lists, so the home page shows nothing that could be tapped by mistake.
        api.ok("GET", "/v10/betting/tournaments/home.json", "{\"halls\":[],\"personal_tournaments\":[],\"my_tournaments\":[]}");
        GamblingActivity home = open(api, GamblingActivity.class, null);
        // Takes away any activity the home page started while opening, so the next follow reaches
        // the page started by the add button.
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.btn_addRoom).performClick();
        // Set up before follow, because the new-events page loads the player list.
        api.ok("GET", "/v10/betting/players/index.json", PLAYERS);
        NewEventsActivity events = follow(api, home, NewEventsActivity.class);
        LinearLayout players = events.findViewById(R.id.content);
        // the user's own player is put in at once
        assertEquals(1, players.getChildCount());
        assertNotNull(withText(players, "老王"));
        // Creating needs more than the user's own player; it becomes enabled once a second one is
        // added.
        assertFalse(events.findViewById(R.id.btn_complaint).isEnabled());

        events.findViewById(R.id.continus).performClick();
        // Peeked so follow can still open the list page, and kept to hand its result back.
        Intent asked = shadowOf(events).peekNextStartedActivity();
        AllPlayerActivity all = follow(api, events, AllPlayerActivity.class);
        ((View) withText(all.findViewById(R.id.list_view), "张三").getParent()).performClick();
        all.findViewById(R.id.btn_complaint).performClick();
        // The list page's own result intent is passed on, carrying the picked player.
        shadowOf(events).receiveResult(asked, Activity.RESULT_OK, shadowOf(all).getResultIntent());
        assertEquals(2, players.getChildCount());
        assertTrue(events.findViewById(R.id.btn_complaint).isEnabled());

        ((EditText) events.findViewById(R.id.match_name)).setText("周末赛");
        // The answer's tournament uuid "t1" is the one checked on the details page below.
        api.ok("POST", "/v10/betting/tournaments.json", GamesTest.TOURNAMENT);
        events.findViewById(R.id.btn_complaint).performClick();
        api.await();
        ApiServer.Request created = api.last("POST", "/v10/betting/tournaments.json");
        assertEquals("周末赛", created.param("name"));
        // Players are sent as a JSON array of uuids. The user's own comes first, then the picked
        // one: ["me","s1"].
        JSONArray sent = new JSONArray(created.param("players"));
        assertEquals("me", sent.getString(0));
        assertEquals("s1", sent.getString(1));
        Intent details = shadowOf(events).getNextStartedActivity();
        assertEquals(GamblingIndividualDetailsAcitvity.class.getName(), details.getComponent().getClassName());
        assertEquals("t1", ((GamblingIndividualBean) details.getSerializableExtra(GamblingIndividualDetailsAcitvity.INTENT_BEAN)).getTournament().getUuid());
        // The new-events page finishes once the details page starts.
        assertTrue(events.isFinishing());
    }

    @Test
    public void aPlayerIsDeletedFromTheListAfterAsking() {
        api.ok("GET", "/v10/betting/players/index.json", PLAYERS);
        Intent extras = new Intent();
        // An empty array of already-picked players.
        extras.putExtra(AllPlayerActivity.INTENT_PLAYER_ARRAY, new java.util.ArrayList<>());
        AllPlayerActivity all = open(api, AllPlayerActivity.class, extras);
        ListView list = all.findViewById(R.id.list_view);
        ((View) withText(list, "张三").getParent()).performLongClick();
        // The delete answer is given with an explicit status of 200, not through ok.
        api.answer("DELETE", "/v10/betting/players.json", 200, "{\"code\":200}");
        // The long click only asks first; the delete request goes out when the dialog's confirm
        // button, found by its string, is tapped.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), all.getString(R.string.sure)).performClick();
        api.await();
        assertEquals("s1", api.last("DELETE", "/v10/betting/players.json").param("uuid"));
        // Two players were listed, so one remains after deleting "s1".
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aPlayerMadeWhenTheListCameBackEmptyIsListed() {
        // A "null" body stands for an empty player list.
        api.ok("GET", "/v10/betting/players/index.json", "null");
        Intent extras = new Intent();
        extras.putExtra(AllPlayerActivity.INTENT_PLAYER_ARRAY, new java.util.ArrayList<>());
        AllPlayerActivity all = open(api, AllPlayerActivity.class, extras);
        all.findViewById(R.id.add_player).performClick();
        // Peeked so follow can still open the create page, and kept to return its result.
        Intent asked = shadowOf(all).peekNextStartedActivity();
        api.ok("POST", "/v10/betting/players.json", "{\"uuid\":\"pl-9\",\"name\":\"赵六\"}");
        CreatePlayerActivity made = follow(api, all, CreatePlayerActivity.class);
        ((EditText) made.findViewById(R.id.et_name)).setText("赵六");
        made.findViewById(R.id.btn_next).performClick();
        api.await();
        // The create page's result carries the new player, which is then added to the list that
        // came back empty.
        shadowOf(all).receiveResult(asked, Activity.RESULT_OK, shadowOf(made).getResultIntent());
        assertNotNull(withText(all.findViewById(R.id.list_view), "赵六"));
    }

    @Test
    public void myTournamentsListAndOpenOne() {
        // A closed tournament ("open": false) is shown with the "私密" label.
        api.ok("GET", "/v10/betting/tournaments/index.json", "[{\"uuid\":\"t2\",\"name\":\"我的友谊赛\",\"at\":\"05-02\",\"open\":false}]");
        Intent extras = new Intent();
        extras.putExtra(IndividualEventsActivity.INTENT_TITLE, "我的赛事");
        // With INTENT_IS_PERSON false, the page lists the user's own tournaments.
        extras.putExtra(IndividualEventsActivity.INTENT_IS_PERSON, false);
        IndividualEventsActivity events = open(api, IndividualEventsActivity.class, extras);
        // my own tournaments are asked for with the user
        assertEquals(Gambling.USER, api.last("GET", "/v10/betting/tournaments/index.json").param("user_uuid"));
        assertEquals("我的赛事", Gambling.text(events, R.id.title));
        ListView list = events.findViewById(R.id.listview);
        assertNotNull(withText(list, "私密"));
        ((View) withText(list, "我的友谊赛").getParent()).performClick();
        Intent details = shadowOf(events).getNextStartedActivity();
        assertEquals("t2", details.getStringExtra(GamblingIndividualDetailsAcitvity.INTENT_UUID));
    }

    @Test
    public void aTournamentWithAPasswordAsksForItThenShowsTheScores() {
        // A failure with the code "lack_of_password" makes the details page ask for a password
        // instead of showing scores.
        api.failed("GET", "/v10/betting/tournaments.json", 400, "请输入赛事密码", "lack_of_password");
        Intent extras = new Intent();
        extras.putExtra(GamblingIndividualDetailsAcitvity.INTENT_UUID, "t1");
        GamblingIndividualDetailsAcitvity details = open(api, GamblingIndividualDetailsAcitvity.class, extras);
        // Set up after opening, so the first request fails and the retry with the password gets
        // the tournament.
        api.ok("GET", "/v10/betting/tournaments.json", GamesTest.TOURNAMENT);
        Gambling.typePassword("1234");
        api.await();
        ApiServer.Request sent = api.last("GET", "/v10/betting/tournaments.json");
        assertEquals("t1", sent.param("uuid"));
        // The password typed is sent as the "password" parameter with the same uuid.
        assertEquals("1234", sent.param("password"));
        ListView list = details.findViewById(R.id.lv_body);
        assertNotNull(withText(list, "周末赛"));
        assertNotNull(withText(list, "老王"));
        assertNotNull(withText(list, "张三"));
        // the owner can start a game and rename the tournament
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_addRoom).getVisibility());
        // The rename entry is a row of the list itself, and tapping it starts the name page with
        // the tournament uuid.
        withText(list, "修改名称").performClick();
        Intent asked = shadowOf(details).getNextStartedActivity();
        assertEquals("t1", asked.getStringExtra(EditMatchNameActivity.INTENT_UUID));
        shadowOf(details).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(EditMatchNameActivity.NAME, "秋季赛"));
        // The NAME extra from the result replaces the shown name without a new request.
        assertNotNull(withText(list, "秋季赛"));
    }

    @Test
    public void theOwnerRenamesTheTournament() {
        api.ok("PUT", "/v10/betting/tournaments/change_name.json", "{}");
        Intent extras = new Intent();
        extras.putExtra(EditMatchNameActivity.INTENT_UUID, "t1");
        // Only the uuid is passed; the new name is typed on the page.
        EditMatchNameActivity activity = open(api, EditMatchNameActivity.class, extras);
        ((EditText) activity.findViewById(R.id.et_room_name)).setText("秋季赛");
        activity.findViewById(R.id.btn_ok).performClick();
        api.await();
        ApiServer.Request sent = api.last("PUT", "/v10/betting/tournaments/change_name.json");
        assertEquals("t1", sent.param("uuid"));
        assertEquals("秋季赛", sent.param("name"));
        // The page returns the new name after the PUT succeeds, for the details page to show.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("秋季赛", shadowOf(activity).getResultIntent().getStringExtra(EditMatchNameActivity.NAME));
    }
}
