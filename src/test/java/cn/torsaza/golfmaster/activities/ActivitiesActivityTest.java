/*
 * Drives ActivitiesActivity, the in-app web page screen, under Robolectric shadows, so no page is
 * fetched and no script runs. One test starts it with a module URL and checks the loaded URL and
 * the title, then calls the JavaScript bridge with share data and expects a share chooser. The
 * other hands URLs straight to the page's WebViewClient and checks where each kind of link ends
 * up.
 */
package cn.torsaza.golfmaster.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.activities.bean.ShareInfoJavaScript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesActivityTest {

    /** The travel tile of the home page: the page loads, the title names the module, the page's share data is shared. */
    @Test
    public void loadsThePageAndSharesWhatThePageGives() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("cn.torsaza.golfmaster", ActivitiesActivity.class.getName());
        // The page address travels in the "web_url" extra, which the activity reads when it is
        // created.
        intent.putExtra("web_url", ActivitiesActivity.MODULE_TOURISM_URL);
        // setup() runs create, start and resume, so the page load and the title are in place
        // before the asserts.
        ActivitiesActivity activity = Robolectric.buildActivity(ActivitiesActivity.class, intent).setup().get();

        WebView webView = (WebView) activity.findViewById(R.id.content);
        ShadowWebView web = shadowOf(webView);
        // getLastLoadedUrl reports only the address the WebView was asked to load.
        assertEquals(ActivitiesActivity.MODULE_TOURISM_URL, web.getLastLoadedUrl());
        assertEquals("旅游", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // the page answers the share button through the JS bridge
        ShareInfoJavaScript bridge = (ShareInfoJavaScript) web.getJavascriptInterface("obtainShareData");
        // The bridge is looked up by the name it was registered under, and called directly as the
        // page's script would call it; the fourth argument is left null.
        bridge.getShareInfo("海南高尔夫之旅", "五天四晚", "http://home.appsite.example/t/1", null);
        // Idling the main looper runs any work the bridge posted there before the started activity
        // is read.
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT. The URL is checked with contains
        // because the shared text may hold more than the link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://home.appsite.example/t/1"));
    }

    /** The page's links: app share links, course links, phone links and other pages, each to its place. */
    @Test
    public void routesThePageLinks() {
        Intent intent = new Intent();
        intent.putExtra("web_url", "http://h5app.appsite.example/newclub/home/index.html#/index");
        ActivitiesActivity activity = Robolectric.buildActivity(ActivitiesActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.content);
        ShadowWebView web = shadowOf(webView);

        // The share link carries its title and target as URL-safe Base64 without line breaks, so
        // both are encoded before they go into the query.
        String title = Base64.encodeToString("俱乐部活动".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        String url = Base64.encodeToString("http://h5app.appsite.example/a".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        // A true result means the activity handled the link itself instead of letting the WebView
        // load it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "mastergolf://mastergolf.cn/share?title=" + title + "&url=" + url));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("俱乐部活动", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // The text after the course scheme arrives at CourseInfoActivity as its "uuid" extra, here
        // c42.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "course://c42"));
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.torsaza.golfmaster.booking.activity.CourseInfoActivity", course.getComponent().getClassName());
        assertEquals("c42", course.getStringExtra("uuid"));

        // A phone link opens a dialog rather than dialing at once.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:4005550100"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // taobao links stay out of the page; other pages open in place
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "taobao://item/1"));
        // getNextStartedActivity takes from a queue, so null means this link started nothing after
        // the course screen was taken.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "http://h5app.appsite.example/b"));
        assertEquals("http://h5app.appsite.example/b", web.getLastLoadedUrl());
        // None of the links above closes the screen.
        assertFalse(activity.isFinishing());
    }
}
