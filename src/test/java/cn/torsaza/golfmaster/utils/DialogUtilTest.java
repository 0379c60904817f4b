/*
 * Exercises DialogUtil's bottom pickers and its need-login dialog. The region and time pickers are
 * PopupWindows whose PickerView wheels are moved with synthetic touch events. Both pickers report
 * through a listener with a cancel flag and the chosen values, which the tests copy into arrays.
 * The login dialog is tied to a fragment, so the login screen's result reaches that fragment.
 */
package cn.torsaza.golfmaster.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import cn.master.util.utils.RequestCodeUtil;
import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;
import cn.torsaza.golfmaster.view.PickerView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    /**
     * Filled by cityListener in this order: the cancel flag as text, then province, city and
     * district. Each callback overwrites the earlier values.
     */
    private final String[] result = new String[4];

    private final DialogUtil.OnCityPickerDialogSelected cityListener = new DialogUtil.OnCityPickerDialogSelected() {
        @Override
        public void onSelected(boolean cancel, String province, String city, String district) {
            result[0] = String.valueOf(cancel);
            result[1] = province;
            result[2] = city;
            result[3] = district;
        }
    };

    /**
     * Looks up a wheel by its id inside the popup's content view.
     */
    private static PickerView wheel(PopupWindow window, int id) {
        return (PickerView) window.getContentView().findViewById(id);
    }

    /** Drags a wheel up by one row, as a finger would. */
    private static void dragOneRowUp(PickerView wheel) {
        // One row's height is taken as 18 scaled pixels times 2.2. The drag covers 1.1 rows, a
        // little more than one.
        float row = 18 * wheel.getResources().getDisplayMetrics().scaledDensity * 2.2f;
        long now = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 100 - row * 1.1f, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 100 - row * 1.1f, 0));
    }

    /** The region picker opens on the address's region; another province starts its cities and districts from the first. */
    @Test
    public void cityPickerFollowsTheProvince() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The province, city and district passed in set where the wheels start.
        PopupWindow window = DialogUtil.showCityPakerDialog(activity, "广东省", "深圳市", "南山区", cityListener);
        assertEquals("深圳市", wheel(window, R.id.pickerView_city).getCurrentSelectedItem());
        assertEquals("南山区", wheel(window, R.id.pickerView_region).getCurrentSelectedItem());

        dragOneRowUp(wheel(window, R.id.pickerView_province));
        window.getContentView().findViewById(R.id.btn_enter).performClick();
        // Moving the province wheel one row on from 广东省 gives 广西壮族自治区. The city and district
        // wheels then restart at that province's first entries, 南宁市 and 兴宁区.
        assertArrayEquals(new String[]{"false", "广西壮族自治区", "南宁市", "兴宁区"}, result);
        // Enter closes the popup after it reports.
        assertFalse(window.isShowing());

        // a region not in the list (nothing saved yet) starts from the first one
        window = DialogUtil.showCityPakerDialog(activity, null, null, null, cityListener);
        window.getContentView().findViewById(R.id.btn_enter).performClick();
        assertArrayEquals(new String[]{"false", "北京市", "市辖区", "东城区"}, result);
    }

    /** Cancel, or a tap above the picker, closes it and reports a cancel with no region. */
    @Test
    public void cancelledPickersReportCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupWindow window = DialogUtil.showCityPakerDialog(activity, "广东省", "深圳市", "南山区", cityListener);
        // A click on layout_bg, the area around the picker, counts as a cancel.
        window.getContentView().findViewById(R.id.layout_bg).performClick();
        assertArrayEquals(new String[]{"true", null, null, null}, result);
        assertFalse(window.isShowing());

        final String[] time = new String[2];
        // A time picker over three slots that starts on 07:30.
        window = DialogUtil.showDatePakerDialog(activity, new ArrayList<>(Arrays.asList("07:00", "07:30", "08:00")), "07:30",
                new DialogUtil.OnPickerDialogSelected() {
                    @Override
                    public void onSelected(boolean cancel, String selected) {
                        time[0] = String.valueOf(cancel);
                        time[1] = selected;
                    }
                });
        View enter = window.getContentView().findViewById(R.id.btn_enter);
        // Dragging one row up from 07:30 selects 08:00.
        dragOneRowUp(wheel(window, R.id.pickerView_time));
        enter.performClick();
        assertArrayEquals(new String[]{"false", "08:00"}, time);

        window = DialogUtil.showDatePakerDialog(activity, new ArrayList<>(Arrays.asList("07:00", "07:30")), "07:00",
                new DialogUtil.OnPickerDialogSelected() {
                    @Override
                    public void onSelected(boolean cancel, String selected) {
                        time[0] = String.valueOf(cancel);
                        time[1] = selected;
                    }
                });
        window.getContentView().findViewById(R.id.btn_cancel).performClick();
        // Cancel reports true and no time.
        assertArrayEquals(new String[]{"true", null}, time);
    }

    /**
     * A fragment that records the request code its onActivityResult receives.
     */
    public static class AskingFragment extends Fragment {
        int requestCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }
    }

    /** A need-login answer in a fragment: 重新登录 opens the login screen, whose result comes back to that fragment; 取消 closes the screen when asked to. */
    @Test
    public void needLoginDialogOfAFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AskingFragment fragment = new AskingFragment();
        // commitNow attaches the fragment at once, so it already has an activity when the dialog
        // is built for it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "asking").commitNow();

        DialogUtil.resetLoginDialog(fragment, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // The login screen is started for a result through the fragment's activity.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginPassActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        // The result reaches the fragment with the request code that RequestCodeUtil assigns to
        // LoginPassActivity.
        assertEquals(RequestCodeUtil.getInstance().obtainRequestCode(LoginPassActivity.class), fragment.requestCode);
        // Choosing to sign in again leaves the activity open.
        assertFalse(activity.isFinishing());

        DialogUtil.resetLoginDialog(fragment, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        // With true passed, cancel finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
