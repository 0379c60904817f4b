package cn.torsaza.golfmaster;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import cn.torsaza.golfmaster.testing.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewNetworkPhotoActivityTest {

    @Rule
    public final ApiServer api = new ApiServer();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * The preview opens at the photo tapped and pages through the others; 保存 fetches the one shown
     * to put it in the gallery (the host has no media store to keep it).
     */
    @Test
    public void pagesThroughThePhotosAndSavesTheShownOne() throws Exception {
        File photo = new File(folder.getRoot(), "GET/photos/2.png.json");
        photo.getParentFile().mkdirs();
        Files.copy(new File("src/main/res/drawable/logo.png").toPath(), photo.toPath());
        api.serveFolder(folder.getRoot());
        ArrayList<String> images = new ArrayList<>(Arrays.asList(api.url() + "/photos/1.png", api.url() + "/photos/2.png", api.url() + "/photos/3.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewNetworkPhotoActivity.class)
                .putExtra("images", images).putExtra("position", 1);
        PreviewNetworkPhotoActivity preview = Robolectric.buildActivity(PreviewNetworkPhotoActivity.class, intent).setup().get();
        api.await();
        TextView title = (TextView) preview.findViewById(R.id.tv_title);
        ViewPager pager = (ViewPager) preview.findViewById(R.id.gallery);
        assertEquals("2/3", title.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
        pager.setCurrentItem(1);
        api.await();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int before = api.requests().size();
        preview.findViewById(R.id.image_right).performClick();
        api.await();
        assertEquals("/photos/2.png", api.requests().get(before).path);
    }
}
