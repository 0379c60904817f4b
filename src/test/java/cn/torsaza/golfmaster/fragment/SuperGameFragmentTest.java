/*
 * Hosts SuperGameFragment in a bare FragmentActivity and steps its WebView through a page change.
 * The fragment is committed before the activity starts, so its view exists when it resumes. The
 * first load is checked against MODULE_SUPER_GAME_URL. A later page's finish callback is fired by
 * hand to bring out the back and close buttons, and close is checked to reload the first page.
 */
package cn.torsaza.golfmaster.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import cn.torsaza.golfmaster.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuperGameFragmentTest {

    /** The tab loads the super game's page; on another page its back and close buttons show, and close goes back to the first page. */
    @Test
    public void loadsTheGamePageAndClosesBackToIt() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        SuperGameFragment fragment = new SuperGameFragment();
        // commitNow adds the fragment at once, so its view is in place before start and resume
        // run.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        controller.start().resume().visible();
        View page = fragment.getView();
        WebView webView = (WebView) page.findViewById(R.id.content);
        ShadowWebView web = shadowOf(webView);
        assertEquals(SuperGameFragment.MODULE_SUPER_GAME_URL, web.getLastLoadedUrl());

        webView.loadUrl("http://home.example/super_game/match/1");
        // The shadow WebView records loaded URLs but runs no page callbacks, so the page finish is
        // reported by hand.
        web.getWebViewClient().onPageFinished(webView, "http://home.example/super_game/match/1");
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_close).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_back).getVisibility());
        page.findViewById(R.id.btn_close).performClick();
        assertEquals(SuperGameFragment.MODULE_SUPER_GAME_URL, web.getLastLoadedUrl());
    }
}
