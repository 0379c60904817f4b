/*
 * Opens the network photo preview with three image URLs and a start position. It checks that the
 * title reads current page plus one over the count, that it follows the pager, and that the save
 * button asks for the storage write permission.
 */
package cn.torsaza.golfmaster;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewNetworkPhotoActivityTest {

    /** The preview opens at the photo tapped and pages through the others; 保存 first asks for the storage permission. */
    @Test
    public void pagesThroughThePhotosAndAsksToSave() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("http://img.example/1.png", "http://img.example/2.png", "http://img.example/3.png"));
        // position is zero-based: 1 opens the second photo, so the title shows "2/3".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewNetworkPhotoActivity.class)
                .putExtra("images", images).putExtra("position", 1);
        PreviewNetworkPhotoActivity preview = Robolectric.buildActivity(PreviewNetworkPhotoActivity.class, intent).setup().get();
        TextView title = (TextView) preview.findViewById(R.id.tv_title);
        ViewPager pager = (ViewPager) preview.findViewById(R.id.gallery);
        assertEquals("2/3", title.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        // Moving the pager to item 2 updates the title through the page change, giving "3/3".
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());

        preview.findViewById(R.id.image_right).performClick();
        // This test grants nothing. Robolectric records the activity's permission request, and its
        // first entry must be the storage write permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(preview).getLastRequestedPermission().requestedPermissions[0]);
    }
}
