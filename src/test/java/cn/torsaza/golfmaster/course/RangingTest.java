/*
 * Robolectric tests of the GPS course flow. RangingActivity lists courses from /v1/course/courses,
 * a province picker narrows the list, and opening a course fetches its sub-courses and then a zip
 * of aerial photos before StartGameActivity starts. The zip is written to a temporary folder
 * served by the ApiServer, sent by a local HttpServer with no length, or pointed at a socket that
 * never answers, so the download is checked in each case. waitForStartedActivity polls the main
 * looper until the game screen's intent appears, and that intent is then used to build the game
 * screen and check hole labels and the tee-to-green distance.
 */
package cn.torsaza.golfmaster.course;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpServer;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.constants.Contexts;
import cn.torsaza.golfmaster.course.activity.ProvinceListActivity;
import cn.torsaza.golfmaster.course.activity.RangingActivity;
import cn.torsaza.golfmaster.course.activity.StartGameActivity;
import cn.torsaza.golfmaster.course.beans.CoursesObject;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.utils.FileUtil;
import cn.torsaza.golfmaster.view.AssistView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home page's GPS tile: nearby courses, a province, the aerial photos' download and the game screen. */
@RunWith(RobolectricTestRunner.class)
public class RangingTest {

    @Rule
    public final ApiServer api = new ApiServer();
    /**
     * TemporaryFolder gives each test an empty directory for the served zip and deletes it
     * afterwards.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * The %s placeholder takes the photo host each test chooses; only c1 has a photo zip, and it
     * is listed first, which openCourseWithPhotosAt checks before clicking row 0.
     */
    private static final String COURSES = "[{\"uuid\":\"c1\",\"course_name\":\"观澜湖球场\",\"province\":\"广东\",\"latitude\":22.7,\"longitude\":114.0,"
            + "\"aerial_photo_path\":\"%s/aerial/c1.zip\",\"updated_at\":1},"
            + "{\"uuid\":\"c2\",\"course_name\":\"佘山球场\",\"province\":\"上海\",\"latitude\":31.1,\"longitude\":121.2,\"updated_at\":1}]";
    /** one sub-course, two holes; the photo spans about 0.004 degrees, the green is north of the tee */
    private static final String SUB_COURSES = "[{\"uuid\":\"s1\",\"name\":\"A场\",\"holes\":["
            + hole(1, "1.jpg") + "," + hole(2, "2.jpg") + "]}]";

    /**
     * Both holes share one photo frame and one layout: the tee at latitude 22.7005 and the green
     * at 22.7035 on the same longitude, 0.003 degrees apart, about 333 m or 364 yards.
     */
    private static String hole(int number, String image) {
        return "{\"number\":" + number + ",\"par\":4,\"image\":\"" + image + "\","
                + "\"top_left\":{\"latitude\":22.704,\"longitude\":113.998},\"bottom_right\":{\"latitude\":22.700,\"longitude\":114.002},"
                + "\"tee\":{\"latitude\":22.7005,\"longitude\":114.0},\"greens\":[{\"latitude\":22.7035,\"longitude\":114.0}]}";
    }

    /** The zip of a course's aerial photos, served by the server stand-in. */
    private void serveAerialPhotos() throws Exception {
        // The file is named after the GET method and the URL path /aerial/c1.zip that COURSES
        // points to, under the folder later handed to api.serveFolder.
        File zip = new File(folder.getRoot(), "GET/aerial/c1.zip.json");
        zip.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (String name : new String[]{"1.jpg", "2.jpg"}) {
            // The entry names match the image fields of the two holes.
            out.putNextEntry(new ZipEntry(name));
            out.write(new byte[20000]);
            out.closeEntry();
        }
        // Closing writes the zip's central directory; without it the file would not open as a zip.
        out.close();
        api.serveFolder(folder.getRoot());
    }

    private static Intent waitForStartedActivity(android.app.Activity activity) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds, so
        // callbacks posted from the download get a chance to run; returns null if nothing starts
        // by then.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(10);
        }
        return null;
    }

    /** Opens course c1, none of its photos on disk, with its photo zip at this local port. */
    private RangingActivity openCourseWithPhotosAt(int port) {
        // Deleting c1's photo folder first means every call starts with no photos on disk, so the
        // download has to happen.
        FileUtil.deleteFile(Contexts.AERIALPHOTO_PATH + "c1/");
        // Only the photo URL varies, pointing at the local port given.
        api.ok("GET", "/v1/course/courses", String.format(COURSES, "http://127.0.0.1:" + port));
        api.ok("GET", "/v1/course/sub_courses", SUB_COURSES);
        RangingActivity ranging = Robolectric.buildActivity(RangingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RangingActivity.class)).setup().get();
        api.await();
        ListView list = (ListView) ranging.findViewById(R.id.lv_course);
        assertEquals("c1", ((CoursesObject) list.getAdapter().getItem(0)).getUuid());
        shadowOf(list).performItemClick(0);
        api.await();
        return ranging;
    }

    @Test
    public void listsCoursesPicksAProvinceAndOpensTheGame() throws Exception {
        // Here the photos come from the same ApiServer, at its own URL.
        api.ok("GET", "/v1/course/courses", String.format(COURSES, api.url()));
        api.ok("GET", "/v1/course/sub_courses", SUB_COURSES);
        serveAerialPhotos();

        RangingActivity ranging = Robolectric.buildActivity(RangingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RangingActivity.class)).setup().get();
        api.await();
        ListView list = (ListView) ranging.findViewById(R.id.lv_course);
        // Both courses show before any province is picked.
        assertEquals(2, list.getAdapter().getCount());

        // the province picker lists the provinces of the courses; picking one narrows the list
        ranging.findViewById(R.id.btn_city).performClick();
        Intent pick = shadowOf(ranging).getNextStartedActivity();
        ProvinceListActivity provinces = Robolectric.buildActivity(ProvinceListActivity.class, pick).setup().get();
        ListView provinceList = (ListView) provinces.findViewById(R.id.listView);
        assertEquals("上海", provinceList.getAdapter().getItem(1));
        shadowOf(provinceList).performItemClick(1);
        // The picker's result is not delivered on its own in this setup, so the result code and
        // intent that ProvinceListActivity set are passed to RangingActivity through
        // receiveResult.
        shadowOf(ranging).receiveResult(pick, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        assertEquals("上海", ((TextView) ranging.findViewById(R.id.tv_current_city)).getText().toString());
        // Picking the second province leaves one course in the list.
        assertEquals(1, list.getAdapter().getCount());

        // back to Guangdong, open the course: its holes, then its photos are fetched
        ranging.findViewById(R.id.btn_city).performClick();
        pick = shadowOf(ranging).getNextStartedActivity();
        provinces = Robolectric.buildActivity(ProvinceListActivity.class, pick).setup().get();
        // Position 0 goes back to the first province, which restores c1 at row 0.
        shadowOf((ListView) provinces.findViewById(R.id.listView)).performItemClick(0);
        shadowOf(ranging).receiveResult(pick, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        shadowOf(list).performItemClick(0);
        api.await();
        assertEquals("c1", api.last("GET", "/v1/course/sub_courses").param("uuid"));
        // The game screen starts only after the photo download, so the test waits for it instead
        // of reading the next intent at once.
        Intent game = waitForStartedActivity(ranging);
        assertNotNull(game);
        assertEquals(StartGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("观澜湖球场", ((CoursesObject) game.getSerializableExtra("CoursesObject")).getCourse_name());

        // the game screen: hole by hole, the distance from the tee to the green (about 333 m, 364 yards)
        StartGameActivity play = Robolectric.buildActivity(StartGameActivity.class, game).setup().get();
        // Idling the main looper runs the game screen's posted work before the hole label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A场 第1洞 标准杆4", ((TextView) play.findViewById(R.id.tv_hole)).getText().toString());
        AssistView assist = (AssistView) play.findViewById(R.id.assistView);
        int yards = assist.getNavigationMapModel().getDistanceToGreen(assist.getNavigationMapModel().getGreenPointArray().get(0), 0);
        // The 2-yard delta allows for rounding in the distance formula.
        assertEquals(364, yards, 2);
        // The next button moves to hole 2 of the same sub-course.
        play.findViewById(R.id.btn_next).performClick();
        assertEquals("A场 第2洞 标准杆4", ((TextView) play.findViewById(R.id.tv_hole)).getText().toString());
    }

    /** Photos sent with no length (chunked) still open the game. */
    @Test
    public void photosSentWithNoLengthOpenTheGame() throws Exception {
        serveAerialPhotos();
        // The same zip bytes written for the ApiServer are reused for the chunked server.
        byte[] zip = Files.readAllBytes(new File(folder.getRoot(), "GET/aerial/c1.zip.json").toPath());
        // Port 0 lets the system pick a free port, read back through getAddress.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            // A length of 0 makes HttpServer send the body chunked, so the client gets no
            // Content-Length.
            exchange.sendResponseHeaders(200, 0);
            // Closing the body ends the chunked stream, which lets the client finish reading.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        chunked.start();
        try {
            assertNotNull(waitForStartedActivity(openCourseWithPhotosAt(chunked.getAddress().getPort())));
        } finally {
            // The server is stopped in finally so a failed assertion does not leave its port open.
            chunked.stop(0);
        }
    }

    /** A photo server that never answers: the download gives up and its dialog closes. */
    @Test
    public void aStalledPhotoServerClosesTheDialog() throws Exception {
        // connections wait in the backlog, never accepted, never answered
        try (ServerSocket stalled = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            openCourseWithPhotosAt(stalled.getLocalPort());
            // Passes once the latest dialog is no longer showing, which happens only after the
            // download gives up.
            api.awaitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** A failed course list shows the error page. */
    @Test
    public void aFailedListShowsTheError() {
        // An error status with an empty body.
        api.answer("GET", "/v1/course/courses", 500, "");
        RangingActivity ranging = Robolectric.buildActivity(RangingActivity.class).setup().get();
        api.await();
        // The load view must end in network_error rather than stay loading.
        assertEquals(cn.torsaza.golfmaster.view.LoadView.Status.network_error,
                ((cn.torsaza.golfmaster.view.LoadView) ranging.findViewById(R.id.load_view)).getStatus());
    }
}
