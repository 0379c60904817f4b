/*
 * Drives the four profile rows of EditUserInfoActivity through their editor screens. For each row
 * it checks the PUT sent to the server and that the saved value shows on the profile. It also
 * checks how the signature editor cuts a stored text that is too long. One profile activity stays
 * alive through the whole loop, and its pause and resume stand in for returning from an editor.
 */
package cn.torsaza.golfmaster.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.EditEmailActivity;
import cn.torsaza.golfmaster.user.activity.EditHandicapActivity;
import cn.torsaza.golfmaster.user.activity.EditPersonSignatureActivity;
import cn.torsaza.golfmaster.user.activity.EditPoleNumberActivity;
import cn.torsaza.golfmaster.user.activity.EditUserInfoActivity;
import cn.torsaza.golfmaster.user.beans.UserInfoBean;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile page's email, best score, handicap and signature rows and the editors they open. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditorsTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Test
    public void eachRowOpensItsEditorWhoseValueIsSentAndShownOnReturn() {
        SignedIn.as("u-1", "t-1", "张三");
        // Each row holds the endpoint suffix, the name of the parameter the value is sent under,
        // and the value typed.
        String[][] rows = {
                {"update_email", "email", "a@b.cn"},
                {"update_best_score", "best_score", "78"},
                {"update_handicap", "handicap", "12"},
                {"update_description", "description", "一杆进洞"},
        };
        // clicks, shows and editors line up with rows by index. Reordering one without the others
        // pairs a row with the wrong editor or view.
        int[] clicks = {R.id.rlyt_email, R.id.rlyt_pole_number, R.id.rlyt_handicap, R.id.rlyt_signature};
        int[] shows = {R.id.tv_email, R.id.tv_pole_number, R.id.tv_handicap, R.id.tv_signature};
        List<Class<? extends Activity>> editors = Arrays.asList(EditEmailActivity.class, EditPoleNumberActivity.class,
                EditHandicapActivity.class, EditPersonSignatureActivity.class);
        ActivityController<EditUserInfoActivity> profile = Robolectric.buildActivity(EditUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class)).setup();

        for (int i = 0; i < rows.length; i++) {
            // Stubbed for each row before the click, since the editor sends its request as soon as
            // commit is pressed.
            api.ok("PUT", "/v1/user/users/" + rows[i][0], "\"ok\"");
            profile.get().findViewById(clicks[i]).performClick();
            Intent next = shadowOf(profile.get()).getNextStartedActivity();
            assertEquals(editors.get(i).getName(), next.getComponent().getClassName());
            // The editor is built from the intent that was started, so it receives whatever extras
            // the profile passed.
            Activity edit = Robolectric.buildActivity(editors.get(i), next).setup().get();
            ((EditText) edit.findViewById(R.id.et_content)).setText(rows[i][2]);
            edit.findViewById(R.id.ibtn_commit).performClick();
            api.await();

            ApiServer.Request sent = api.last("PUT", "/v1/user/users/" + rows[i][0]);
            assertEquals(rows[i][2], sent.param(rows[i][1]));
            assertEquals("t-1", sent.param("token"));
            // A successful save closes the editor.
            assertTrue(edit.isFinishing());
            // The new value shows only after pause then resume.
            profile.pause().resume();
            assertEquals(rows[i][2], ((TextView) profile.get().findViewById(shows[i])).getText().toString());
        }
    }

    @Test
    public void aStoredSignatureOverTheLimitIsCutWhenEditedAtItsStart() {
        UserInfoBean user = SignedIn.as("u-1", "t-1", "张三");
        // Ten copies of a four-character phrase, 40 characters in all.
        user.setDescription("一杆进洞一杆进洞一杆进洞一杆进洞一杆进洞一杆进洞一杆进洞一杆进洞一杆进洞一杆进洞");
        // Saved again so that MyInfoModel holds the long description the editor reads.
        MyInfoModel.getInstance().saveAfterTheLoginInfo(user);
        Activity edit = Robolectric.buildActivity(EditPersonSignatureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditPersonSignatureActivity.class)).setup().get();
        EditText content = edit.findViewById(R.id.et_content);
        // The stored 40 characters are shown whole when the editor opens.
        assertEquals(40, content.getText().length());

        content.setSelection(1);
        // Inserting one character at position 1 would make 41. The field then holds 35, so the
        // edit cuts the text rather than just refusing the keystroke.
        content.getText().insert(1, "好");
        assertEquals(35, content.getText().length());
    }
}
