/*
 * Tests match sign-up from the rules screen to the sent entry form. form() signs a user in, opens
 * the rules for match m-2, presses its button and builds the form from the intent that started;
 * the rules screen finishes then. The form is prefilled from the saved profile. fill() sets the
 * name and picks the first country. Sending checks the name, the country and the handicap before
 * posting to entry_forms. A successful post closes the form, and a failed one leaves it open.
 */
package cn.torsaza.golfmaster.match;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.match.activity.MatchSignUpRulesActivity;
import cn.torsaza.golfmaster.match.activity.SignUpInfoActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up: the rules lead to the form, prefilled from the profile; the form checks its fields, then sends the entry. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Path that receives the entry by POST.
     */
    static final String ENTRY = "/v10/tournament/entry_forms";

    @Rule
    public final ApiServer api = new ApiServer();

    /** The form as the rules screen opens it. */
    private static SignUpInfoActivity form() {
        // Must come before the form is built, since the form's gender, phone and later the sent
        // token come from the saved profile.
        MatchTexts.login();
        MatchSignUpRulesActivity rules = Robolectric.buildActivity(MatchSignUpRulesActivity.class,
                new Intent().putExtra("match_uuid", "m-2")).setup().get();
        // The rules button hands over to the form and closes the rules screen.
        rules.findViewById(R.id.match_signuprules_btn).performClick();
        Intent next = shadowOf(rules).getNextStartedActivity();
        assertEquals(SignUpInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(rules.isFinishing());
        return Robolectric.buildActivity(SignUpInfoActivity.class, next).setup().get();
    }

    private static void fill(SignUpInfoActivity form, String name) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        form.findViewById(R.id.tv_country).performClick();
        // Picks item 0 of the country dialog, which the tests expect to show 中国 and send
        // country_uuid CN.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
    }

    @Test
    public void formSendsTheEntryAndCloses() {
        SignUpInfoActivity form = form();
        // Gender 1 in the saved profile shows as 男.
        assertEquals("男", ((TextView) form.findViewById(R.id.tv_gender)).getText().toString());
        assertEquals("13800138000", ((TextView) form.findViewById(R.id.et_phone)).getText().toString());
        fill(form, "张三丰");
        assertEquals("中国", ((TextView) form.findViewById(R.id.tv_country)).getText().toString());

        api.ok("POST", ENTRY, "{}");
        // The title's right button sends the form.
        form.findViewById(R.id.bt_title_right).performClick();
        api.await();
        ApiServer.Request sent = api.last("POST", ENTRY);
        assertEquals("m-2", sent.param("tournament_uuid"));
        assertEquals("token-1", sent.param("token"));
        // Gender, birthday, email and handicap are sent as saved at login; the name is the one
        // typed and the country is the one picked.
        assertEquals("张三丰|1|1985-7-20|a@b.cn|CN|12", sent.param("name") + "|" + sent.param("gender") + "|" + sent.param("birthday")
                + "|" + sent.param("email") + "|" + sent.param("country_uuid") + "|" + sent.param("handicap"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void formChecksItsFieldsAndStaysOpenOnAFailedEntry() {
        SignUpInfoActivity form = form();
        ((EditText) form.findViewById(R.id.et_name)).setText("张");
        // A one-character name is rejected with the input_your_username toast.
        form.findViewById(R.id.bt_title_right).performClick();
        assertEquals(form.getString(R.string.input_your_username), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("张三丰");
        form.findViewById(R.id.bt_title_right).performClick();
        // With a valid name, a missing country is the next check to fail.
        assertEquals(form.getString(R.string.input_country), ShadowToast.getTextOfLatestToast());
        fill(form, "张三丰");
        ((EditText) form.findViewById(R.id.et_handicap)).setText("60");
        form.findViewById(R.id.bt_title_right).performClick();
        // A handicap of 60 is rejected even with the name and country set.
        assertEquals(form.getString(R.string.input_valid_handicap), ShadowToast.getTextOfLatestToast());
        // None of the three rejected attempts sent anything; no request of any kind has been
        // recorded.
        assertTrue(api.requests().isEmpty());

        ((EditText) form.findViewById(R.id.et_handicap)).setText("12");
        // A 422 reply makes the post itself fail after all checks pass.
        api.failed("POST", ENTRY, 422, "报名已截止", "closed");
        form.findViewById(R.id.bt_title_right).performClick();
        api.await();
        assertEquals("m-2", api.last("POST", ENTRY).param("tournament_uuid"));
        // After the failed post the form stays open, so the user can send again.
        assertFalse(form.isFinishing());
    }
}
