/*
 * Robolectric tests for a round's scorecard screen, driven by the details answer that Scoring.card
 * builds from a state string, a boolean and an optional highlights link. Each test signs in, stubs
 * the details GET and opens the screen for tournament t1. It opens either through openCard or
 * through a score_card link whose tournament_uuid is Base64-encoded. It then checks the card
 * shown, the controls offered, or the screen each button opens. Ending the round, uploading a
 * camera photo and an expired login each stub one more request or answer before the step that
 * sends it. DETAILS, openCard and latestPopup are package-visible, and HighlightsTest reuses
 * latestPopup.
 */
package cn.torsaza.golfmaster.scoring;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.scoring.activity.CaddiesActivity;
import cn.torsaza.golfmaster.scoring.activity.CreateScoreCardActivity;
import cn.torsaza.golfmaster.scoring.activity.CrowdsActivity;
import cn.torsaza.golfmaster.scoring.activity.GrandActivity;
import cn.torsaza.golfmaster.scoring.activity.ScoreCardActivity;
import cn.torsaza.golfmaster.scoring.activity.ScoreCardListActivity;
import cn.torsaza.golfmaster.scoring.activity.ScoringEntryActivity;
import cn.torsaza.golfmaster.scoring.bean.ScoreCard;
import cn.torsaza.golfmaster.scoring.view.ShareDialog;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.SweetAlertDialog.SweetAlertDialog;

import static cn.torsaza.golfmaster.scoring.Scoring.card;
import static cn.torsaza.golfmaster.scoring.Scoring.next;
import static cn.torsaza.golfmaster.scoring.Scoring.open;
import static cn.torsaza.golfmaster.scoring.Scoring.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A round's scorecard: what it shows and to whom, scoring, the creator's menu, ending the round and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class ScoreCardTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Package-visible, so other tests in this package can stub the same details endpoint.
     */
    static final String DETAILS = "/v10/scoring/groups/details.json";
    /**
     * The same highlights link as in HighlightsTest, used here as the round's record-card link.
     */
    private static final String GRAND = "mastergolf://mastergolf.cn/grand?url=aHR0cDovLzEyNy4wLjAuMS9n&player_uuid=cDE";

    @Before
    public void signIn() {
        Scoring.login();
    }

    /** As the list opens it. */
    static ScoreCardActivity openCard(ApiServer api) {
        // Only the tournament_uuid extra is set, and the details request must carry it under the
        // same name.
        Intent intent = new Intent();
        intent.putExtra("tournament_uuid", "t1");
        return open(api, ScoreCardActivity.class, intent);
    }

    @Test
    public void theCreatorSeesTheCardAndScoresIt() {
        api.ok("GET", DETAILS, card("started", true, null));
        ScoreCardActivity activity = openCard(api);
        assertEquals("t1", api.last("GET", DETAILS).param("tournament_uuid"));
        assertEquals("观澜湖球会", text(activity, R.id.tv_courseName));
        assertEquals("创建人：老王", text(activity, R.id.tv_createPerson));
        ViewGroup wang = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.layout_front_players)).getChildAt(0);
        // Cell 0 of a player row holds the nickname; cells 1 and 11 must both read 5 for this
        // card.
        assertEquals("老王", cell(wang, 0));
        assertEquals("5", cell(wang, 1));
        assertEquals("5", cell(wang, 11));
        // For this card the third front-nine player row must be hidden and the back-nine section
        // absent.
        assertEquals(View.GONE, ((ViewGroup) activity.findViewById(R.id.layout_front_players)).getChildAt(2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_back_hole).getVisibility());
        // The count text and the logo views are checked separately: 4人 against 3 logos.
        assertEquals("4人", text(activity, R.id.tv_general));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.layout_general_logos)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_finish).getVisibility());

        activity.findViewById(R.id.btn_scoring).performClick();
        // The whole ScoreCard goes to the entry screen as a Serializable extra named scorecard,
        // and its group uuid is g1.
        ScoreCard sent = (ScoreCard) next(activity, ScoringEntryActivity.class).getSerializableExtra("scorecard");
        assertEquals("g1", sent.getGroup_uuid());

        activity.findViewById(R.id.layout_general).performClick();
        // Tapping the onlooker area opens CrowdsActivity for t1.
        assertEquals("t1", next(activity, CrowdsActivity.class).getStringExtra("tournament_uuid"));
    }

    @Test
    public void aCardOfFewerThanNineHolesLeavesTheMissingHolesBlank() {
        // With the extra argument 5 the card has fewer than nine holes.
        api.ok("GET", DETAILS, Scoring.card("started", true, null, 5));
        ScoreCardActivity activity = openCard(api);
        ViewGroup par = (ViewGroup) activity.findViewById(R.id.layout_front_par);
        // Par child 5 shows 4 and child 6 is blank, as is the player's cell 6 while cell 1 has a
        // score: cells past the last hole stay in place but show nothing.
        assertEquals("4", ((TextView) par.getChildAt(5)).getText().toString());
        assertEquals("", ((TextView) par.getChildAt(6)).getText().toString());
        ViewGroup wang = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.layout_front_players)).getChildAt(0);
        assertEquals("5", cell(wang, 1));
        assertEquals("", cell(wang, 6));
    }

    @Test
    public void theCreatorsMenuEditsTheRoundAndInvitesACaddie() {
        api.ok("GET", DETAILS, card("started", true, null));
        ScoreCardActivity activity = openCard(api);
        activity.findViewById(R.id.image_setting).performClick();
        ListView menu = latestPopup().getContentView().findViewById(R.id.listView);
        // The settings popup offers 3 items; item 0 opens CreateScoreCardActivity in modify mode
        // for t1.
        assertEquals(3, menu.getAdapter().getCount());
        menu.performItemClick(null, 0, 0);
        Intent modify = next(activity, CreateScoreCardActivity.class);
        assertEquals("t1", modify.getStringExtra(CreateScoreCardActivity.INTENT_TOURNAMENT_UUID));
        assertTrue(modify.getBooleanExtra(CreateScoreCardActivity.INTENT_IS_MODIFY, false));

        // The popup is opened again and read again through latestPopup; item 1 opens caddie choice
        // with the group uuid and course name.
        activity.findViewById(R.id.image_setting).performClick();
        ((ListView) latestPopup().getContentView().findViewById(R.id.listView)).performItemClick(null, 1, 1);
        Intent caddies = next(activity, CaddiesActivity.class);
        assertEquals("g1", caddies.getStringExtra(CaddiesActivity.INTENT_GROUP_UUID));
        assertEquals("观澜湖球会", caddies.getStringExtra(CaddiesActivity.INTENT_COURSE_NAME));
    }

    @Test
    public void endingTheRoundOffersToShareItsRecordCard() {
        // This card carries the highlights link, which the share dialog opens later.
        api.ok("GET", DETAILS, card("started", true, GRAND));
        ScoreCardActivity activity = openCard(api);
        api.ok("PATCH", "/v10/scoring/tournaments/end.json", "\"\"");
        // Finish asks for confirmation; only the confirm button sends the PATCH with uuid t1.
        activity.findViewById(R.id.btn_finish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        api.await();
        assertEquals("t1", api.last("PATCH", "/v10/scoring/tournaments/end.json").param("uuid"));

        // After the end succeeds a ShareDialog appears; confirming opens GrandActivity with the
        // card's link, then the scorecard list, in that order, and the scorecard finishes.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        share.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Uri.parse(GRAND), next(activity, GrandActivity.class).getData());
        next(activity, ScoreCardListActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFinishedRoundShowsOnlyItsRecordCardAndALinkOpensTheRound() {
        api.ok("GET", DETAILS, card("ended", false, GRAND));
        // The link's tournament_uuid is the URL-safe, unwrapped Base64 of t1, and the details
        // request must carry it decoded.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mastergolf://mastergolf.cn/score_card?tournament_uuid="
                + Base64.encodeToString("t1".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP)));
        ScoreCardActivity activity = open(api, ScoreCardActivity.class, link);
        assertEquals("t1", api.last("GET", DETAILS).param("tournament_uuid"));
        // An ended round hides finish and settings, and the scoring button becomes the record card
        // (战绩卡), which opens GrandActivity.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_finish).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_setting).getVisibility());
        assertEquals("战绩卡", text(activity, R.id.btn_scoring));
        activity.findViewById(R.id.btn_scoring).performClick();
        next(activity, GrandActivity.class);
    }

    @Test
    public void aPhotoTakenDuringTheRoundIsUploadedToItsGroup() throws Exception {
        api.ok("GET", DETAILS, card("started", true, null));
        ScoreCardActivity activity = openCard(api);
        // Camera permission is granted only in this test; the camera button must open the picture
        // selector.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        activity.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.luck.picture.lib.PictureSelectorActivity.class.getName(), camera.getComponent().getClassName());
        // One temp file holding the bytes of "jpeg" is returned as the selector result under
        // extra_result_media.
        java.io.File photo = java.io.File.createTempFile("moment", ".jpg");
        java.nio.file.Files.write(photo.toPath(), "jpeg".getBytes());
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> picked = new java.util.ArrayList<>();
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(photo.getPath());
        media.setCompressPath(photo.getPath());
        picked.add(media);
        Intent result = new Intent().putExtra("extra_result_media", picked);
        // This upload path ends in .json, unlike MOMENTS in HighlightsTest; it is stubbed before
        // the result arrives because the result itself sends the POST.
        api.ok("POST", "/v10/scoring/wonderful_moments.json", "\"\"");
        shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, result);
        api.await();
        ApiServer.Request sent = api.last("POST", "/v10/scoring/wonderful_moments.json");
        assertEquals("g1", sent.param("group_uuid"));
        // The photo goes to the round's group g1, and its file content arrives as image.
        assertEquals("jpeg", sent.param("image"));
    }

    @Test
    public void anExpiredLoginAsksToSignInAgain() {
        // needLogin makes the details request answer as an expired session, and a showing
        // SweetAlertDialog must then ask to sign in again.
        api.needLogin("GET", DETAILS);
        openCard(api);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SweetAlertDialog && dialog.isShowing());
    }

    static PopupWindow latestPopup() {
        // Robolectric records the most recently shown PopupWindow on the application's shadow;
        // HighlightsTest uses this too.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String cell(ViewGroup row, int index) {
        // A player cell is a ViewGroup whose first child is the TextView; index 0 is the name
        // cell.
        return ((TextView) ((ViewGroup) row.getChildAt(index)).getChildAt(0)).getText().toString();
    }
}
