/*
 * Covers the review form opened for a played order and the course score screen. The form reads
 * eight rating bars, refuses to send while any is at zero, and sends a signed-out user to login.
 * Otherwise it posts the scores with the order uuid and the token. The score screen fetches a
 * course by uuid and fills its chart and labels, or hides them on a failed fetch.
 */
package cn.torsaza.golfmaster.booking;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.booking.activity.CommitEvaluationActivity;
import cn.torsaza.golfmaster.booking.activity.EvaluationActivity;
import cn.torsaza.golfmaster.booking.bean.EvaluateBean;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.user.activity.LoginPassActivity;

import static cn.torsaza.golfmaster.booking.Booking.next;
import static cn.torsaza.golfmaster.booking.Booking.open;
import static cn.torsaza.golfmaster.booking.Booking.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviewing a played course: the eight ratings sent with the order, and the course's score chart. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * Rating bar ids, one per score item; rate sets each of them to the same number of stars.
     */
    private static final int[] RATINGS = {R.id.ratingbar_green, R.id.ratingbar_fairway, R.id.ratingbar_environment,
            R.id.ratingbar_caddie, R.id.ratingbar_view, R.id.ratingbar_price, R.id.ratingbar_club, R.id.ratingbar_catering};

    /** As OrderDetailsActivity opens it for a played order. */
    private CommitEvaluationActivity openReview() {
        EvaluateBean course = new EvaluateBean();
        course.setName("观澜湖球会");
        Intent extras = new Intent();
        extras.putExtra(CommitEvaluationActivity.INTENT_EVALUATEBEAN, course);
        extras.putExtra(CommitEvaluationActivity.INTENT_ORDER_UUID, "o1");
        return open(api, CommitEvaluationActivity.class, extras);
    }

    private static void rate(Activity activity, int stars) {
        for (int id : RATINGS) ((RatingBar) activity.findViewById(id)).setRating(stars);
    }

    @Test
    public void allEightRatingsAreSentDoubledWithTheOrder() {
        // Signed in first; the other test shows a signed-out commit going to login instead.
        Booking.login();
        CommitEvaluationActivity activity = openReview();
        assertEquals("观澜湖球会", text(activity, R.id.tv_club));

        // Seven bars at four stars and catering at zero: one unset item is enough to show the tip
        // in tv_tip and send nothing.
        rate(activity, 4);
        ((RatingBar) activity.findViewById(R.id.ratingbar_catering)).setRating(0);
        activity.findViewById(R.id.btn_commit).performClick();
        assertEquals(activity.getString(R.string.You_have_not_evaluate_options_please_complete_the_evaluation), text(activity, R.id.tv_tip));
        assertTrue(api.requests().isEmpty());

        api.ok("POST", "/v1/booking/scores", "{}");
        ((RatingBar) activity.findViewById(R.id.ratingbar_catering)).setRating(5);
        activity.findViewById(R.id.btn_commit).performClick();
        api.await();
        ApiServer.Request sent = api.last("POST", "/v1/booking/scores");
        assertEquals("o1", sent.param("order_uuid"));
        // Each score is the stars doubled, as a decimal string: four stars give 8.0, five give
        // 10.0; the price bar is sent as cost.
        assertEquals("8.0", sent.param("green"));
        assertEquals("8.0", sent.param("cost"));
        assertEquals("10.0", sent.param("catering"));
        assertEquals(Booking.TOKEN, sent.param("token"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aSignedOutUserIsSentToLoginAndAFailedSaveStays() {
        // No login in this test, so the commit goes to LoginPassActivity before any request.
        CommitEvaluationActivity activity = openReview();
        rate(activity, 3);
        activity.findViewById(R.id.btn_commit).performClick();
        next(activity, LoginPassActivity.class);
        assertTrue(api.requests().isEmpty());

        Booking.login();
        // A 500 shows the generic server-error text, not the server's message, and the result
        // stays RESULT_CANCELED.
        api.failed("POST", "/v1/booking/scores", 500, "忙", "busy");
        activity.findViewById(R.id.btn_commit).performClick();
        api.await();
        assertEquals(activity.getString(R.string.servererrortips), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void theCourseScoreIsDrawnAndItsFirstItemDescribed() {
        // Overall score 8.6 and eight item scores for course c1.
        api.ok("GET", "/v11/booking/courses/score", "{\"name\":\"观澜湖球会\",\"foreign_name\":\"Mission Hills\",\"score\":8.6,"
                + "\"scores\":{\"green\":9.0,\"fairway\":8.0,\"environment\":8.5,\"caddie\":7.0,\"view\":9.5,\"cost\":6.0,\"club\":8.0,\"catering\":7.5}}");
        Intent extras = new Intent();
        extras.putExtra(EvaluationActivity.INTENT_UUID, "c1");
        EvaluationActivity activity = open(api, EvaluationActivity.class, extras);
        assertEquals("c1", api.last("GET", "/v11/booking/courses/score").param("uuid"));
        assertEquals("Mission Hills", text(activity, R.id.tv_courseName_english));
        // The overall score is shown as sent, 8.6.
        assertEquals("8.6", text(activity, R.id.tv_evaluation));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView).getVisibility());
        LinearLayout describe = activity.findViewById(R.id.layout_describe);
        // The first child of the description layout is the label of the first score item.
        assertEquals("果岭", ((TextView) describe.getChildAt(0)).getText().toString());

        // Opening again against a failing fetch shows the server-error toast and hides the score
        // view.
        api.failed("GET", "/v11/booking/courses/score", 500, "", "busy");
        activity = open(api, EvaluationActivity.class, extras);
        assertEquals(activity.getString(R.string.servererrortips), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView).getVisibility());
    }
}
