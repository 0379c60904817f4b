/*
 * Follows an in-app luck_draw link from a plain activity to the lottery screen and checks which
 * tournament's prizes that screen asks the server for. The uuid travels base64-encoded, so the
 * final assertion also shows that the screen decodes it before querying.
 */
package cn.torsaza.golfmaster.user;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.LuckDrawActivity;
import cn.torsaza.golfmaster.utils.ActivityUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** "My lottery", opened by an in-app link (luck_draw?uuid=...) from an H5 page or a push. */
@RunWith(RobolectricTestRunner.class)
public class LuckDrawActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Test
    public void theLinkedTournamentsPrizesAreLoaded() {
        // URL_SAFE with NO_WRAP keeps the encoded value free of line breaks and of the + and /
        // characters, so it can sit in the query string as is.
        String uuid = Base64.encodeToString("m-1".getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.startViewIntent(from, "mastergolf://mastergolf.cn/luck_draw?uuid=" + uuid);
        // startViewIntent starts the screen itself rather than returning an intent, so the shadow
        // hands back what was started.
        Intent link = shadowOf(from).getNextStartedActivity();
        assertEquals(LuckDrawActivity.class.getName(), link.getComponent().getClassName());

        Robolectric.buildActivity(LuckDrawActivity.class, link).setup();
        api.await();
        // The encoded "m-1" must arrive decoded as tournament_uuid.
        assertEquals("m-1", api.last("GET", "/v10/tournament/tournaments/prize").param("tournament_uuid"));
    }
}
