package cn.torsaza.golfmaster.gambling;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.activity.EditMatchNameActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.gambling.Gambling.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Personal tournaments: creating one, the lists of them, one tournament's details and its name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EventsTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Before
    public void signIn() {
        Gambling.login();
    }

    @Test
    public void theOwnerRenamesTheTournament() {
        api.ok("PUT", "/v10/betting/tournaments/change_name.json", "{}");
        Intent extras = new Intent();
        extras.putExtra(EditMatchNameActivity.INTENT_UUID, "t1");
        EditMatchNameActivity activity = open(api, EditMatchNameActivity.class, extras);
        ((EditText) activity.findViewById(R.id.et_room_name)).setText("秋季赛");
        activity.findViewById(R.id.btn_ok).performClick();
        api.await();
        ApiServer.Request sent = api.last("PUT", "/v10/betting/tournaments/change_name.json");
        assertEquals("t1", sent.param("uuid"));
        assertEquals("秋季赛", sent.param("name"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("秋季赛", shadowOf(activity).getResultIntent().getStringExtra(EditMatchNameActivity.NAME));
    }
}
