/*
 * Checks how ActivityUtil turns push payloads and links into screens. initActivityIntent maps a
 * payload's action and params.url to an intent, or to null. startViewIntent and startSchemeIntent
 * start the screen themselves, so their results are read back from the shadow. Target screens are
 * compared by their class name as a string.
 */
package cn.torsaza.golfmaster.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.torsaza.golfmaster.beans.Params;
import cn.torsaza.golfmaster.beans.PayLoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilTest {

    /**
     * Builds a push payload that sets only an action and params.url.
     */
    private static PayLoad payLoad(String action, String url) {
        PayLoad payLoad = new PayLoad();
        payLoad.setAction(action);
        Params params = new Params();
        params.setUrl(url);
        payLoad.setParams(params);
        return payLoad;
    }

    /** A push opens the screen of its action with params.url as data; an unknown action opens nothing. */
    @Test
    public void pushPayloadOpensTheScreenOfItsAction() {
        // create alone is enough here, since the activity serves only as the context for building
        // intents and starting screens.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Intent order = ActivityUtil.initActivityIntent(payLoad("show_order", "mastergolf://mastergolf.cn/show_order?uuid=abc"), activity);
        // show_order maps to the order details screen.
        assertEquals("cn.torsaza.golfmaster.booking.activity.OrderDetailsActivity", order.getComponent().getClassName());
        // The link's query can still be read from the intent's data.
        assertEquals("abc", order.getData().getQueryParameter("uuid"));

        // app_inner_url opens the screen named by the link's own path, here shop_product.
        Intent inner = ActivityUtil.initActivityIntent(payLoad("app_inner_url", "mastergolf://mastergolf.cn/shop_product?uuid=p1"), activity);
        assertEquals("cn.torsaza.golfmaster.shop.activity.ProductDetailsActivity", inner.getComponent().getClassName());

        // a brand's products: the list that reads the brand from the link
        Intent brand = ActivityUtil.initActivityIntent(payLoad("shop_products_by_brand", "mastergolf://mastergolf.cn/shop_products_by_brand?uuid=b1"), activity);
        assertEquals("cn.torsaza.golfmaster.shop.activity.BrandListActivity", brand.getComponent().getClassName());

        // An action with no mapping returns null instead of an intent, even when the url is null.
        assertNull(ActivityUtil.initActivityIntent(payLoad("show_unknown_thing", null), activity));
    }

    /** Links: web pages open in the web screen, app links in their screen (named here or declared in the manifest), an app link this version lacks asks to upgrade. */
    @Test
    public void linksOpenTheirScreenOrAskToUpgrade() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // An https link opens the in-app web screen, with the link as its data.
        ActivityUtil.startViewIntent(activity, "https://h5.example/page");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.activities.activity.ActivitiesActivity", web.getComponent().getClassName());
        assertEquals("https://h5.example/page", web.getDataString());

        // startSchemeIntent resolves show_match to the tournament info screen.
        ActivityUtil.startSchemeIntent(activity, "mastergolf://mastergolf.cn/show_match?uuid=m1");
        assertEquals("cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a path the manifest declares opens the screen that declares it
        ActivityUtil.startViewIntent(activity, "mastergolf://mastergolf.cn/popwebview?url=aHR0cDovL2g1LmV4YW1wbGUv");
        Intent declared = shadowOf(activity).getNextStartedActivity();
        // The started intent is resolved through the package manager, so this check follows the
        // manifest's filter for the popwebview path.
        assertEquals("cn.torsaza.golfmaster.base.PushWebDialogActivity", activity.getPackageManager().resolveActivity(declared, 0).activityInfo.name);

        ActivityUtil.startViewIntent(activity, "mastergolf://mastergolf.cn/some_new_screen?uuid=1");
        // A path with no screen starts nothing and shows a dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.dismiss();
    }
}
