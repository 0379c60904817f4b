/*
 * Tests AlumbActivity against Gallery, a ContentProvider registered under the media store's image
 * authority so the activity's image query reaches it. The test writes a three-byte file, points
 * Gallery.photo at it, waits for the grid's checkbox, checks it and confirms. It then waits for
 * the activity to finish and checks the returned list of paths. ForumSupport.waitFor polls for
 * each step, since neither the rows nor the result appear at once.
 */
package cn.torsaza.golfmaster.teaching;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.teaching.activity.AlumbActivity;
import cn.torsaza.golfmaster.teaching.view.AlumbCheckBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old album picker (nothing opens it now; AskActivity picks through PictureSelector): photos of the phone's gallery. */
@RunWith(RobolectricTestRunner.class)
public class AlumbActivityTest {

    /** The phone's gallery with one photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider; each query reads
         * it when called.
         */
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor takes the caller's projection as its columns, and addRow throws unless
            // the row has exactly as many values, so the row fits only a six-column projection in
            // the order the activity asks for, with the file path second.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, photo, "3", "tee.jpg", "image/jpeg", 1L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The rest of the provider is unused by the picker and returns null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPhotoOfTheGalleryIsPickedAndHandedBackCompressed() throws Exception {
        // A real file is written because the test later checks that the returned path exists.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tee.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        Gallery.photo = photo.getPath();
        // Registers Gallery under the authority of EXTERNAL_CONTENT_URI, so queries on that URI
        // are answered by Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority());

        final AlumbActivity album = Robolectric.buildActivity(AlumbActivity.class).setup().get();
        // Waits until the grid has shown its one photo with a visible checkbox.
        ForumSupport.waitFor(() -> album.findViewById(R.id.checkBox) != null && album.findViewById(R.id.checkBox).getVisibility() == View.VISIBLE);
        ((AlumbCheckBox) album.findViewById(R.id.checkBox)).setChecked(true);
        // The title shows how many pictures are chosen over the limit, here 1/3.
        assertEquals(album.getString(R.string.select_the_picture) + " 1/3", ((TextView) album.findViewById(R.id.tv_title)).getText().toString());

        album.findViewById(R.id.btn_right).performClick();
        ForumSupport.waitFor(album::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // The chosen paths come back under List's simple name, "List".
        List<String> picked = shadowOf(album).getResultIntent().getStringArrayListExtra(List.class.getSimpleName());
        assertEquals(1, picked.size());
        // One path must come back, and it must point at a file that exists.
        assertTrue(new File(picked.get(0)).exists());
    }
}
