/*
 * Checks that the ShareSDK phone page enables complete only once a code and a long enough phone
 * are filled in. It also checks that asking for a voice code shows its calling notice.
 */
package cn.torsaza.golfmaster.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.user.shareSDKlogin.RegisterPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ShareSDK sign-in's phone page: complete is offered only for a valid phone and code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPageTest {

    @Test
    public void completeNeedsAPhoneAndACode() {
        RegisterPage page = Robolectric.buildActivity(RegisterPage.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterPage.class)).setup().get();
        View complete = page.findViewById(R.id.btn_complete);
        // Disabled on open, while both fields are empty.
        assertFalse(complete.isEnabled());
        ((EditText) page.findViewById(R.id.ed_code)).setText("1234");
        ((EditText) page.findViewById(R.id.et_phone)).setText("1380013");
        // A 7-digit phone with a code still leaves complete disabled.
        assertFalse(complete.isEnabled());
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800138000");
        // An 11-digit phone enables it.
        assertTrue(complete.isEnabled());

        page.findViewById(R.id.voice_code).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.voice_code_calling).getVisibility());
    }
}
