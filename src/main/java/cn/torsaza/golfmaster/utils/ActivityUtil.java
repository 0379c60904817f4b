/*
 * Turns push actions and links into Intents. SCREENS is filled once in the static block and maps
 * each path or action string to a fully qualified activity class name. initViewIntent picks a
 * target by scheme: http and https go to WEB_ACTIVITY, and the app's own scheme from
 * R.string.scheme is looked up in SCREENS, falling back to this package's manifest intent-filters.
 * Any other scheme gets a plain ACTION_VIEW for the system to resolve. initActivityIntent and
 * startViewIntent both build on it, and startViewIntent either starts the result or shows the
 * client-version dialog.
 */
package cn.torsaza.golfmaster.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.beans.PayLoad;

/**
 * 应用内链接的跳转。
 * 应用内链接形如 mastergolf://mastergolf.cn/show_order?uuid=...，路径即页面：推送的 action 和代码里读到的路径
 * 见 SCREENS，其他路径由 AndroidManifest.xml 中各页面的 intent-filter 决定（与网页里的链接相同）。
 * 链接作为 Intent 的 data 交给页面，页面从中读取参数；http(s) 链接在网页页面中打开；其他链接交给系统。
 * 推送消息（PayLoad）按 action 打开页面，params.url 作为 data。
 * 页面以类名指定，不依赖各页面是否已编译。
 */
public class ActivityUtil {

    /**
     * Prefix for the class names below: PACKAGE + "shop.activity.ShopActivity" gives
     * cn.torsaza.golfmaster.shop.activity.ShopActivity. A misspelt name only fails when the Intent
     * is started.
     */
    private static final String PACKAGE = "cn.torsaza.golfmaster.";

    /**
     * 网页页面，data 为网页地址，或带 url 参数的应用内链接
     */
    private static final String WEB_ACTIVITY = PACKAGE + "activities.activity.ActivitiesActivity";

    /**
     * 链接路径（推送的 action 与之相同）对应的页面
     */
    private static final Map<String, String> SCREENS = new HashMap<>();

    static {
        // Keys must equal the link path without its leading slash, because initViewIntent removes
        // one slash before the lookup. A later put with the same key replaces the earlier class.
        SCREENS.put(PayLoad.ACTION.SHOW_ORDER.getValue(), PACKAGE + "booking.activity.OrderDetailsActivity");
        SCREENS.put(PayLoad.ACTION.SHOW_COURSE.getValue(), PACKAGE + "booking.activity.CourseInfoActivity");
        SCREENS.put(PayLoad.ACTION.SHOW_NEWS.getValue(), PACKAGE + "headlines.activity.HeadlinesNewsActivity");
        SCREENS.put(PayLoad.ACTION.SHOW_MATCH.getValue(), PACKAGE + "tournament.activity.TournamentInfoActivity");
        SCREENS.put(PayLoad.ACTION.SHOW_FORUM.getValue(), PACKAGE + "teaching.activity.QuestionInfoActivity");
        // The web action shares the web activity, whose data is the page address.
        SCREENS.put(PayLoad.ACTION.SHOW_WEBURL.getValue(), WEB_ACTIVITY);
        SCREENS.put(PayLoad.ACTION.SHOW_VOTE.getValue(), PACKAGE + "golfvote.activity.VoteActivity");
        SCREENS.put(PayLoad.ACTION.SHOW_BOOKING.getValue(), PACKAGE + "booking.activity.BookingActivity");
        SCREENS.put(PayLoad.ACTION.SHOW_BEAUTIE.getValue(), PACKAGE + "golfbelle.activity.BelleBodyAct");
        SCREENS.put(PayLoad.ACTION.SHOW_COUPONS.getValue(), PACKAGE + "user.activity.ShopAndCourseCouponsActivity");
        SCREENS.put(PayLoad.ACTION.SHOP_PRODUCTS_BY_CLASSES.getValue(), PACKAGE + "shop.activity.SubCategoryActivity");
        SCREENS.put(PayLoad.ACTION.SHOP_PRODUCT.getValue(), PACKAGE + "shop.activity.ProductDetailsActivity");
        SCREENS.put(PayLoad.ACTION.SHOP_PRODUCTS_BY_PLACE.getValue(), PACKAGE + "shop.activity.PreferentialListActivity");
        SCREENS.put(PayLoad.ACTION.SHOP_PRODUCTS_BY_BRAND.getValue(), PACKAGE + "shop.activity.BrandListActivity");
        SCREENS.put(PayLoad.ACTION.SHOP_INDEX.getValue(), PACKAGE + "shop.activity.ShopActivity");
        SCREENS.put(PayLoad.ACTION.SHOW_SHOP_ORDER.getValue(), PACKAGE + "shop.activity.ShopOrderDetailsActivity");
        // 网页里的应用内链接
        SCREENS.put("travelpay", PACKAGE + "tourism.activity.TourismPayActivity");
        // 读取链接参数、manifest 里还没有声明链接的其他页面，路径为页面名
        SCREENS.put("login", PACKAGE + "user.activity.LoginPassActivity");
        SCREENS.put("account", PACKAGE + "user.activity.AccountActivity");
        SCREENS.put("luck_draw", PACKAGE + "user.activity.LuckDrawActivity");
        SCREENS.put("single_score_card", PACKAGE + "tournament.activity.SingleScoreCardActivity");
        SCREENS.put("tourism_order", PACKAGE + "tourism.activity.TourismOrderDetailsActivity");
        SCREENS.put("pay", PACKAGE + "pay.activity.PayActivity");
        SCREENS.put("score_card", PACKAGE + "scoring.activity.ScoreCardActivity");
        SCREENS.put("grand", PACKAGE + "scoring.activity.GrandActivity");
        SCREENS.put("upload_grand", PACKAGE + "scoring.activity.UploadGrandActivity");
        SCREENS.put("headlines_column", PACKAGE + "headlines.activity.HeadlinesColumnActivity");
        SCREENS.put("headlines_web", PACKAGE + "headlines.activity.HeadlinesWebActivity");
        SCREENS.put("gambling_hall", PACKAGE + "gambling.activity.GamblingHallActivity");
        SCREENS.put("enter_room", PACKAGE + "gambling.activity.EnterRoomActivity");
        SCREENS.put("room_rules", PACKAGE + "gambling.activity.RoomRulesActivity");
        SCREENS.put("ambry", PACKAGE + "shop.activity.AmbryActivity");
        SCREENS.put("old_product", PACKAGE + "shop.activity.OldProductDetailsActivity");
    }

    /**
     * 推送消息要打开的页面；action 没有对应页面时返回 null。
     * app_inner_url 按 params.url 打开，其他 action 打开对应页面并以 params.url 为 data。
     */
    public static Intent initActivityIntent(PayLoad payLoad, Context context) {
        // A null payload or action yields null, so callers must check before starting anything.
        if (payLoad == null || payLoad.getAction() == null) {
            return null;
        }
        // Params may be absent; url then stays null and the screen opens without data.
        String url = payLoad.getParams() == null ? null : payLoad.getParams().getUrl();
        if (PayLoad.ACTION.APP_INNER_URL.getValue().equals(payLoad.getAction())) {
            // Inner-url pushes follow the link path: an empty url gives null, and so does an
            // in-app path with no known screen.
            return TextUtils.isEmpty(url) ? null : initViewIntent(context, Uri.parse(url));
        }
        // Any action not in SCREENS, including an empty string, returns null.
        String screen = SCREENS.get(payLoad.getAction());
        if (screen == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(context, screen);
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        return intent;
    }

    /**
     * 打开链接；空链接不处理。应用内链接没有对应页面时（链接比当前版本新）提示升级；
     * 其他 scheme 由系统打开，没有能打开的应用时抛出 ActivityNotFoundException。
     */
    public static void startViewIntent(Context context, String url) {
        // A null or empty url returns at once, without showing the version dialog.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = initViewIntent(context, Uri.parse(url));
        // The result is null only for an in-app link with no known screen, so the dialog tells the
        // user to upgrade the client.
        if (intent == null) {
            DialogUtil.clientVersionDialog(context, null);
            return;
        }
        // A non-activity context, such as the application, needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 服务器给出的链接（应用内链接或网页），同 startViewIntent
     */
    public static void startSchemeIntent(Context context, String url) {
        // A separate entry point with the same behaviour as startViewIntent.
        startViewIntent(context, url);
    }

    /**
     * 链接对应的 Intent；没有对应页面（SCREENS 和 manifest 里都没有）的应用内链接返回 null
     */
    private static Intent initViewIntent(Context context, Uri uri) {
        // The Uri is set as data up front, so every branch passes it to the target, other schemes
        // included.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        String scheme = uri.getScheme();
        // The check ignores case, so HTTPS links also open in the web activity.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            intent.setClassName(context, WEB_ACTIVITY);
        } else if (context.getString(R.string.scheme).equals(scheme)) {
            // Removes one leading slash, so "/pay" becomes "pay". A nested "/a/b" becomes "a/b"
            // and matches only a key written that way. A missing path becomes "", which no key
            // matches.
            String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
            String screen = SCREENS.get(path);
            if (screen != null) {
                intent.setClassName(context, screen);
            } else {
                // Resolution is limited to this app, so another installed app that filters the
                // same scheme cannot take the link.
                intent.setPackage(context.getPackageName());
                // Matches the manifest's intent-filters; null means nothing in this app declares
                // the link.
                ComponentName declared = intent.resolveActivity(context.getPackageManager());
                if (declared == null) {
                    return null;
                }
                // Pins the resolved component, so startActivity uses exactly this activity.
                intent.setComponent(declared);
            }
        }
        // Schemes other than http, https and the app scheme return the bare ACTION_VIEW intent for
        // the system to resolve.
        return intent;
    }
}
