/*
 * Runs AlbumFragment against a fake media store. The Photos provider is registered under the
 * MediaStore authority and answers image queries with three rows. The fragment is added to a bare
 * FragmentActivity, and the tests poll the main looper until its grid fills. One test checks a
 * photo and reads the selection back from the host's result intent; the other detaches and
 * reattaches the fragment and checks that no photo is listed twice.
 */
package cn.torsaza.golfmaster.album;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.album.bean.AlbumImage;
import cn.torsaza.golfmaster.album.fragment.AlbumFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker: the device's photos in a grid; the checked ones are handed back. */
@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {

    /** The device's photo store with three photos. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready for queries.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any other URI gets null, so only the external images table has rows.
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return null;
            }
            // The cursor takes the caller's projection as its columns. Each row's five values must
            // match the columns the fragment asks for, or MatrixCursor.addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 1; i <= 3; i++) {
                // For i = 1..3 this gives ids "1" to "3", paths 1.jpg to 3.jpg, one bucket, and
                // values 1001 to 1003.
                cursor.addRow(new Object[]{String.valueOf(i), "/sdcard/DCIM/" + i + ".jpg", "b1", "Camera", 1000L + i});
            }
            return cursor;
        }

        /**
         * getType, insert, delete and update are required by ContentProvider and do nothing here.
         */
        @Override
        public String getType(Uri uri) {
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
    @SuppressWarnings("unchecked")
    public void returnsTheCheckedPhotos() throws InterruptedException {
        // The provider is registered before the fragment is added, so the fragment's query reaches
        // Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        AlbumFragment album = new AlbumFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, album).commitNow();
        // The title starts at 0 of 6 before any photo is checked.
        assertEquals("0/6", ((TextView) album.getView().findViewById(R.id.tv_title)).getText().toString());

        RecyclerView grid = (RecyclerView) album.getView().findViewById(R.id.recyclerView);
        // Photos load off the main thread. The loop sleeps and idles the main looper until three
        // items arrive, for at most 1000 × 10 ms, about ten seconds.
        for (int i = 0; i < 1000 && grid.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        // Measuring and laying out the grid creates its view holders; without them
        // findViewHolderForAdapterPosition returns null.
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkBox).performClick();

        // The right button sets RESULT_OK with the checked photos as a serializable list.
        album.getView().findViewById(R.id.btn_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        ArrayList<AlbumImage> picked = (ArrayList<AlbumImage>) shadowOf(host).getResultIntent().getSerializableExtra(AlbumFragment.INTENT_SELECTED_IMAGE_ARRAY);
        assertNotNull(picked);
        assertEquals(1, picked.size());
    }

    /** The grid made again (the fragment detached and attached) lists each photo once. */
    @Test
    public void aGridMadeAgainListsEachPhotoOnce() throws InterruptedException {
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlbumFragment album = new AlbumFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, album).commitNow();
        RecyclerView grid = (RecyclerView) album.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < 1000 && grid.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        // Detaching destroys the fragment's view and attaching makes it again, so there is a new
        // RecyclerView and the photos load a second time.
        host.getSupportFragmentManager().beginTransaction().detach(album).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(album).commitNow();
        grid = (RecyclerView) album.getView().findViewById(R.id.recyclerView);
        // This wait goes on while the count is at most three. A duplicated list would end it early
        // with more than three; otherwise it runs all 100 rounds, about one second.
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() <= 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, grid.getAdapter().getItemCount());
    }
}
