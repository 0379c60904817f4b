package cn.torsaza.golfmaster.gambling;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.gambling.activity.EditNameActivity;
import cn.torsaza.golfmaster.gambling.activity.RoomTypeDescriptionActivity;
import cn.torsaza.golfmaster.testing.ApiServer;

import static cn.torsaza.golfmaster.gambling.Gambling.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a room: its category, its rules and their pages, its name and password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CreateRoomTest {

    @Rule
    public final ApiServer api = new ApiServer();

    @Test
    public void theRoomNameIsTypedAndHandedBack() {
        EditNameActivity activity = open(api, EditNameActivity.class, null);
        assertFalse(activity.findViewById(R.id.btn_ok).isEnabled());
        EditText name = activity.findViewById(R.id.et_room_name);
        // a pasted name of more than ten characters is cut to nine
        name.setText("一二三四五六七八九十十一");
        assertEquals("一二三四五六七八九", name.getText().toString());
        name.setText("周末约球");
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("周末约球", shadowOf(activity).getResultIntent().getStringExtra(EditNameActivity.NAME));
    }

    @Test
    public void theRoomTypesPageClosesOnAnyTap() {
        RoomTypeDescriptionActivity activity = open(api, RoomTypeDescriptionActivity.class, null);
        assertTrue(Gambling.withText(activity.getWindow().getDecorView(), "房间类型说明") != null);
        ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
