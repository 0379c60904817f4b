/*
 * Robolectric tests for two screens: one shows a player of a room with the users who chose him,
 * the other creates a player by name. PlayerActivity is opened with a room uuid and a player uuid.
 * The tests check the request it sends, the labels it builds from the reply, and how the page
 * looks after a failed load. CreatePlayerActivity is driven by typing and its next button, and the
 * tests check the posted name and whether the screen hands a result back or stays open. Every test
 * runs signed in through the @Before method.
 */
package cn.torsaza.golfmaster.gambling;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.activity.CreatePlayerActivity;
import cn.torsaza.golfmaster.gambling.activity.PlayerActivity;
import cn.torsaza.golfmaster.gambling.bean.AllPlayerBean;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.gambling.Gambling.open;
import static cn.torsaza.golfmaster.gambling.Gambling.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The players of a personal tournament, and the players of a room with the users behind them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PlayersTest {

    /**
     * A new server for each test, through the JUnit rule.
     */
    @Rule
    public final ApiServer api = new ApiServer();

    @Before
    public void signIn() {
        Gambling.login();
    }

    /**
     * Room r9 and player pl-1 go out as room_uuid and uuid in the player request.
     */
    private PlayerActivity openPlayer() {
        Intent extras = new Intent();
        extras.putExtra(PlayerActivity.INTENT_ROOM_UUID, "r9");
        extras.putExtra(PlayerActivity.INTENT_UUID, "pl-1");
        return open(api, PlayerActivity.class, extras);
    }

    @Test
    public void aPlayerOfTheRoomShowsHisRoundAndWhoChoseHim() {
        api.ok("GET", "/v10/tournament/participate_users/choose_participate_users", "{\"participate_user\":{\"name\":\"张三\","
                + "\"current_point\":3,\"current_hole\":\"7\",\"current_topar\":\"-2\"},"
                + "\"users\":[{\"nickname\":\"甲\",\"gender\":1},{\"nickname\":\"乙\"}]}");
        PlayerActivity activity = openPlayer();
        ApiServer.Request sent = api.last("GET", "/v10/tournament/participate_users/choose_participate_users");
        assertEquals("r9", sent.param("room_uuid"));
        assertEquals("pl-1", sent.param("uuid"));
        assertEquals(Gambling.TOKEN, sent.param("token"));
        assertEquals("张三", text(activity, R.id.tv_playerName));
        // current_topar "-2" is shown as sent.
        assertEquals("本轮成绩：-2", text(activity, R.id.tv_toPar));
        // The numeric current_point 3 gains a plus sign and shows as "+3".
        assertEquals("当前点数：+3", text(activity, R.id.tv_point));
        assertEquals("当前洞：7", text(activity, R.id.tv_hole));
        // The two users give both the count in this label and the two grid cells.
        assertEquals("共2人选择了此球员", text(activity, R.id.tv_userCount));
        assertEquals(2, ((GridView) activity.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void aPlayerWithoutScoresShowsDashesAndAFailedLoadHidesThePage() {
        api.ok("GET", "/v10/tournament/participate_users/choose_participate_users",
                "{\"participate_user\":{\"name\":\"李四\"},\"users\":[]}");
        PlayerActivity activity = openPlayer();
        // Missing current_topar, current_point and current_hole each leave a dash after the label.
        assertEquals("本轮成绩：-", text(activity, R.id.tv_toPar));
        assertEquals("当前点数：-", text(activity, R.id.tv_point));
        assertEquals("当前洞：-", text(activity, R.id.tv_hole));

        // On a 500 failure the toast shows the app's own servererrortips string, not the reply's
        // message. The content layout hides and the load view shows.
        api.failed("GET", "/v10/tournament/participate_users/choose_participate_users", 500, "服务器忙", "busy");
        activity = openPlayer();
        assertEquals(activity.getString(R.string.servererrortips), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadview).getVisibility());
    }

    @Test
    public void aNewPlayerIsCreatedByNameAndHandedBack() {
        api.ok("POST", "/v10/betting/players.json", "{\"uuid\":\"pl-9\",\"name\":\"赵六\"}");
        CreatePlayerActivity activity = open(api, CreatePlayerActivity.class, null);
        // Next stays disabled until a name is typed.
        assertFalse(activity.findViewById(R.id.btn_next).isEnabled());
        ((EditText) activity.findViewById(R.id.et_name)).setText("赵六");
        activity.findViewById(R.id.btn_next).performClick();
        api.await();
        assertEquals("赵六", api.last("POST", "/v10/betting/players.json").param("name"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The created player comes back under "result" as an AllPlayerBean, and its uuid pl-9 is
        // taken from the reply.
        assertEquals("pl-9", ((AllPlayerBean) shadowOf(activity).getResultIntent().getSerializableExtra("result")).getUuid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedNewPlayerKeepsTheScreenOpen() {
        // A 422 refusal: unlike the 500 case on the player page, its own message becomes the
        // toast.
        api.failed("POST", "/v10/betting/players.json", 422, "球员已存在", "exists");
        CreatePlayerActivity activity = open(api, CreatePlayerActivity.class, null);
        ((EditText) activity.findViewById(R.id.et_name)).setText("赵六");
        activity.findViewById(R.id.btn_next).performClick();
        api.await();
        assertEquals("球员已存在", ShadowToast.getTextOfLatestToast());
        // The screen stays open so the name can be changed and sent again.
        assertFalse(activity.isFinishing());
    }
}
