/*
 * Tests the profile page and the edits it starts: the nickname editor and the avatar picker.
 * nickNameFrom walks from the profile's nickname row to the editor, enters a new name and submits
 * it. The two nickname tests share that walk and differ only in how the update endpoint is
 * stubbed: success or needLogin. The avatar test goes from the profile row to a choice dialog,
 * then its gallery button, then the picture selector. It then hands a result back to the profile
 * as the selector would, and checks the upload. After each flow the user's stored details are read
 * back from MyInfoModel.
 */
package cn.torsaza.golfmaster.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.EditNickNameActivity;
import cn.torsaza.golfmaster.user.activity.EditUserInfoActivity;
import cn.torsaza.golfmaster.user.model.MyInfoModel;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile page as the "my" tab opens it, and the edits it leads to. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();

    private EditUserInfoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class);
        return Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
    }

    /**
     * Searches depth first in child order for a Button whose text equals the given text exactly.
     * It returns the first match, or null when no button in the tree has that text.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Before editing, the profile must show the nickname 张三 set by SignedIn.as.
     */
    private EditNickNameActivity nickNameFrom(EditUserInfoActivity profile) {
        assertEquals("张三", ((TextView) profile.findViewById(R.id.tv_nick_name)).getText().toString());
        profile.findViewById(R.id.rlyt_nick_name).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(EditNickNameActivity.class.getName(), next.getComponent().getClassName());
        // The editor is built from the intent the profile actually started, so it gets whatever
        // extras the profile put on it.
        EditNickNameActivity edit = Robolectric.buildActivity(EditNickNameActivity.class, next).setup().get();
        ((EditText) edit.findViewById(R.id.et_content)).setText("李四");
        edit.findViewById(R.id.ibtn_commit).performClick();
        // The wait lets the stubbed update answer before each caller checks the model, the dialog
        // or whether the editor finished.
        api.await();
        return edit;
    }

    @Test
    public void aNewNicknameIsSentAndKept() {
        SignedIn.as("u-1", "t-1", "张三");
        api.ok("PUT", "/v1/user/users/update_nickname", "\"ok\"");
        EditNickNameActivity edit = nickNameFrom(open());

        ApiServer.Request sent = api.last("PUT", "/v1/user/users/update_nickname");
        assertEquals("李四", sent.param("nickname"));
        assertEquals("u-1", sent.param("user_uuid"));
        assertEquals("t-1", sent.param("token"));
        // The model takes the new name only after the update succeeds; the expired-session test
        // shows it unchanged.
        assertEquals("李四", MyInfoModel.getInstance().getAll().getNickname());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void anExpiredSignInAsksToSignInAgainAndKeepsTheOldName() {
        SignedIn.as("u-1", "t-1", "张三");
        // needLogin makes the update answer as if the session had expired.
        api.needLogin("PUT", "/v1/user/users/update_nickname");
        EditNickNameActivity edit = nickNameFrom(open());

        // The sign-in prompt is a SweetAlertDialog, the model keeps 张三 and the editor stays open.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("张三", MyInfoModel.getInstance().getAll().getNickname());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsUploaded() throws Exception {
        SignedIn.as("u-1", "t-1", "张三");
        // The storage permission is granted before the avatar row is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        api.ok("PUT", "/v1/user/users/update_image", "{\"image\":\"http://img.example/u-1.png\"}");
        EditUserInfoActivity profile = open();

        profile.findViewById(R.id.rlyt_head_portrait).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // The gallery choice is found by its label text inside the dialog's decor view.
        button(choose.getWindow().getDecorView(), profile.getString(R.string.gralley)).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());

        // A real temporary file with three bytes gives the picked media a path that exists. The
        // same path serves as both the original and the compressed path.
        File photo = File.createTempFile("head", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCompressPath(photo.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The picked list is delivered under extra_result_media against the same intent that
        // started the selector.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", picked));
        api.await();

        assertEquals("u-1", api.last("PUT", "/v1/user/users/update_image").param("user_uuid"));
        // The image URL from the upload response becomes the user's stored image.
        assertEquals("http://img.example/u-1.png", MyInfoModel.getInstance().getAll().getImage());
    }
}
