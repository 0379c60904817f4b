/*
 * Drives the review flow of a shop order under Robolectric against the ApiServer rule, which holds
 * the canned answers that each test queues before starting an activity. The first test runs from
 * the product list into the review form. It checks the order, item, stars and text that are sent,
 * that a two-character comment sends nothing, and that the form closes with RESULT_OK. The second
 * test checks that the load view's retry button asks again after a failed list.
 */
package cn.torsaza.golfmaster.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.shop.activity.EvaluationSingleActivity;
import cn.torsaza.golfmaster.shop.activity.SubmitEvaluationActivity;
import cn.torsaza.golfmaster.shop.view.spanny.JustifiedEditText;
import cn.torsaza.golfmaster.testing.ApiServer;
import cn.torsaza.golfmaster.view.LoadView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reviewing an order's products (评价晒单): the products still to review, and a review sent with
 * its stars and text.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    @Rule
    public final ApiServer api = new ApiServer();

    /**
     * One reviewable product whose order_item_uuid, oi1, is what the list must hand to the review
     * form.
     */
    private static final String PRODUCTS = "[{\"uuid\":\"p1\",\"title\":\"一号木\",\"order_item_uuid\":\"oi1\",\"can_evaluate\":true}]";

    @Test
    public void aProductOfTheOrderIsReviewed() {
        ShopTesting.signIn();
        api.ok("GET", "/v2/shop/orders/products", PRODUCTS);
        // An empty JSON string answers the review PUT; the test only needs the call to succeed.
        api.ok("PUT", "/v2/shop/orders/comment", "\"\"");
        EvaluationSingleActivity list = Robolectric.buildActivity(EvaluationSingleActivity.class, new Intent().putExtra("uuid", "o1")).setup().get();
        api.await();
        assertEquals("o1", api.last("GET", "/v2/shop/orders/products").param("uuid"));
        ListView rows = ShopTesting.laidOut((ListView) list.findViewById(R.id.listView));
        // Using getHeaderViewsCount() as the row index skips any header rows, so this clicks the
        // review button of the only product.
        rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.tv_repair_single).performClick();
        Intent review = shadowOf(list).getNextStartedActivity();
        assertEquals(SubmitEvaluationActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("oi1", review.getStringExtra("order_item_uuid"));

        SubmitEvaluationActivity activity = Robolectric.buildActivity(SubmitEvaluationActivity.class, review).setup().get();
        JustifiedEditText comment = activity.findViewById(R.id.edit_comment);
        comment.setText("很好");
        activity.findViewById(R.id.btn_commit).performClick();
        // "很好" is two characters; this comment is expected to be refused before any request, so no
        // comment path appears in the requests.
        assertTrue(api.requests().stream().noneMatch(r -> r.path.equals("/v2/shop/orders/comment")));

        comment.setText("手感很好，打得又远又直，推荐");
        activity.findViewById(R.id.btn_commit).performClick();
        api.await();
        ApiServer.Request sent = api.last("PUT", "/v2/shop/orders/comment");
        assertEquals("oi1", sent.param("order_item_uuid"));
        // No stars are touched, so level 5 is the form's starting rating.
        assertEquals("5", sent.param("level"));
        assertEquals("手感很好，打得又远又直，推荐", sent.param("comment"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theReloadButtonOfAFailedListShowsTheList() {
        ShopTesting.signIn();
        api.answer("GET", "/v2/shop/orders/products", 500, "");
        EvaluationSingleActivity list = Robolectric.buildActivity(EvaluationSingleActivity.class, new Intent().putExtra("uuid", "o1")).setup().get();
        api.await();
        LoadView loadView = list.findViewById(R.id.loadview);
        assertEquals(LoadView.Status.network_error, loadView.getStatus());

        // The list is answered again, this time with success, before the retry; the test relies on
        // the newer answer being the one used.
        api.ok("GET", "/v2/shop/orders/products", PRODUCTS);
        loadView.findViewById(R.id.btn_load_view_tips).performClick();
        api.await();
        assertEquals(LoadView.Status.successed, loadView.getStatus());
    }
}
