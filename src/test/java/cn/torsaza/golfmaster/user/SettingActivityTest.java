/*
 * Opens settings the way the "my" page does, with isPass true, and checks clearing the cache,
 * signing out and the about screen. Clearing the cache and signing out both ask for confirmation
 * in a dialog. Each test therefore clicks the row, then the dialog's confirm button. Sign-out also
 * needs the ApiServer rule to answer the session destroy call.
 */
package cn.torsaza.golfmaster.user;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.AboutUsActivity;
import cn.torsaza.golfmaster.user.activity.SettingActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, as the "my" page's settings icon opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    private SettingActivity open() {
        // This is the same extra that MyTabTest sees the "my" page pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("isPass", true);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Takes the most recent dialog, which is the confirmation opened by the last click.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
        SignedIn.as("u-1", "t-1", "张三");
        // A 4096-byte file in the app's cache directory gives the cache a size above zero before
        // settings opens.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity activity = open();
        // textView9 shows the cache size as computed when the page opened.
        String before = ((TextView) activity.findViewById(R.id.textView9)).getText().toString();

        activity.findViewById(R.id.ly_clear_cache).performClick();
        confirm();
        // Confirming deletes the file itself, not only the size shown.
        assertFalse(cached.exists());
        // The size label is computed again after clearing.
        assertNotEquals(before, ((TextView) activity.findViewById(R.id.textView9)).getText().toString());
    }

    @Test
    public void signingOutTellsTheServerForgetsTheUserAndGoesHome() {
        SignedIn.as("u-1", "t-1", "张三");
        api.ok("POST", "/v10/user/sessions/destroy", "\"ok\"");
        SettingActivity activity = open();
        activity.findViewById(R.id.btn_signout).performClick();
        confirm();
        // The destroy request goes out after confirm; await lets it arrive before the checks run.
        api.await();

        assertEquals("t-1", api.last("POST", "/v10/user/sessions/destroy").param("token"));
        // Signing out clears the stored user.
        assertFalse(MyInfoModel.getInstance().isLogin());
        assertEquals("cn.torsaza.golfmaster.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsTheVersion() {
        SettingActivity activity = open();
        activity.findViewById(R.id.rlyt_about).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
        // Only the prefix is compared, so the check does not depend on the build's version number.
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith(about.getString(R.string.version)));
    }
}
