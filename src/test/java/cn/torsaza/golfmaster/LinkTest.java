/*
 * Checks the deep-link path of a web page's "open in the app" link. link() wraps an inner app URL
 * in URL-safe Base64 as the action parameter of an outer view URL. The test resolves that intent
 * to WelcomeActivity, launches it, lets its wait pass, and hands the next started intent to
 * MainActivity, which must start the screen the inner URL names. A second link, delivered to the
 * running MainActivity through newIntent, must open its screen without going through the start.
 */
package cn.torsaza.golfmaster;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.torsaza.golfmaster.testing.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    @Rule
    public final ApiServer api = new ApiServer();

    private final Application app = RuntimeEnvironment.getApplication();

    private static Intent link(String inner) {
        // URL_SAFE swaps '+' and '/' for '-' and '_' so the value can sit in a query parameter
        // unescaped; NO_WRAP leaves out line breaks and the trailing newline.
        String action = Base64.encodeToString(inner.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        // The browsable category is what a link from a web page carries, so resolveActivity below
        // only matches a filter that accepts browser links.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("mastergolf://mastergolf.cn/?action=" + action))
                .addCategory(Intent.CATEGORY_BROWSABLE);
    }

    /** A web page's "open in the app" link starts the app, which opens the screen of the link it carries; so does one that comes while it runs. */
    @Test
    public void actionLinkOpensItsScreenThroughTheStart() throws Exception {
        Intent view = link("mastergolf://mastergolf.cn/shop_product?uuid=p1");
        assertEquals(WelcomeActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // Seeds the saved versionCode before the launch, whose next started intent is then fed
        // straight to MainActivity.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putInt("versionCode", 178).apply();

        WelcomeActivity welcome = WelcomeActivityTest.launch(view);
        api.await();
        // Advances the main looper's clock 1500 ms so the welcome screen's wait runs out and it
        // starts its next screen.
        WelcomeActivityTest.idle(1500);
        Intent mainIntent = shadowOf(welcome).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        Intent screen = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.shop.activity.ProductDetailsActivity", screen.getComponent().getClassName());
        assertEquals("p1", screen.getData().getQueryParameter("uuid"));

        // newIntent reaches the already running MainActivity, as a link that comes while the app
        // is open does.
        main.newIntent(link("mastergolf://mastergolf.cn/show_match?uuid=bTE="));
        assertEquals("cn.torsaza.golfmaster.tournament.activity.TournamentInfoActivity",
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
