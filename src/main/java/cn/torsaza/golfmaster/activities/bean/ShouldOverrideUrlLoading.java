/*
 * Intercepts URLs from the app's WebViews and turns custom schemes into app actions: course pages,
 * phone dialogs, sharing, and deep links. Both methods choose a branch by URI scheme. A true
 * return means the app has handled the URL, so the WebView should not load it itself.
 * shouldOverrideUrlLoading also opens ordinary web URLs, either in a given Activity class or in
 * the passed WebView. onPageStarted handles fewer schemes and leaves other pages to load.
 */
package cn.torsaza.golfmaster.activities.bean;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.activities.activity.ActivitiesActivity;
import cn.torsaza.golfmaster.booking.activity.CourseInfoActivity;
import cn.torsaza.golfmaster.booking.bean.CourseBean;
import cn.torsaza.golfmaster.utils.DialogUtil;
import cn.torsaza.golfmaster.utils.ShareSDKUtil;
import cn.master.util.utils.RequestCodeUtil;
import cn.master.util.utils.StringUtil;
import cn.master.volley.commons.JacksonJsonUtil;

import java.io.IOException;

/**
 * 处理webview的url
 */
public class ShouldOverrideUrlLoading {
    /**
     * Extra key under which the URL is passed to the Activity given as targetClass.
     */
    public static final String INTENT_WEB_URL = "web_url";

    private static final String TAG = "ShouldOverrideUrlLoading";

    /**
     * 处理URL
     *
     * @param context
     * @param view
     * @param URLstr
     * @param targetClass 目标Activity 已此Activity加载，this 可以为空。传空需传view
     * @return
     */
    public static boolean shouldOverrideUrlLoading(Context context, WebView view, String URLstr, Class<?> targetClass) {
        // The scheme decides the branch; scheme comparisons are case-sensitive string matches.
        Uri uri = Uri.parse(URLstr);
        if (uri.getScheme().equals("course")) {
            Intent intent = new Intent(context, CourseInfoActivity.class);
            CourseBean courseBean = null;
            try {
                courseBean = JacksonJsonUtil.getObjectMapper().readValue(uri.getAuthority(), CourseBean.class);
            } catch (IOException e) {
                courseBean = new CourseBean();
                courseBean.setUuid(uri.getAuthority());
            }
            // Returns false without opening anything when no uuid was found, so the WebView
            // handles the URL.
            if (courseBean != null && courseBean.getUuid() != null) {
                intent.putExtra("uuid", courseBean.getUuid());
                context.startActivity(intent);
                return true;
            }
            return false;
        } else if (uri.getScheme().equals("tel")) {
            // The authority is passed to the call dialog as the phone number.
            DialogUtil.callPhoneDialog(context, context.getString(R.string.customer_service), uri.getAuthority(), uri);
            return true;
        } else if (uri.getScheme().equals("tmall") || uri.getScheme().equals("taobao")) {
            // These schemes are consumed without any action, which stops the WebView from loading
            // them.
            return true;
        } else if (uri.getScheme().equals("mastergolf")) {
            try {
                if (uri.getPath().equals("/share")) {
                    if (context instanceof ActivitiesActivity) {
                        ActivitiesActivity activitity = (ActivitiesActivity) context;
                        activitity.setPageName("CLPGA_列表项_share");
                    }
                    // Each share field comes from a query parameter and is decoded by StringUtil
                    // before being passed to ShareSDKUtil.
                    String title = StringUtil.decode(uri.getQueryParameter("title"), 8);
                    String summary = StringUtil.decode(uri.getQueryParameter("summary"), 8);
                    String image = StringUtil.decode(uri.getQueryParameter("image"), 8);
                    String url = StringUtil.decode(uri.getQueryParameter("url"), 8);
                    ShareSDKUtil.showShare(context, title, summary, image, url);

                } else {
                    // The static flag is set before the deep link starts, so ActivitiesActivity
                    // can read it when control returns.
                    if (uri.getPath().equals("/travelpay")) {
                        ActivitiesActivity.needClearHistory = true;
                    }

                    Intent _intent = new Intent(Intent.ACTION_VIEW);
                    _intent.setData(uri);
                    // From an Activity, the link is started for a result, with a request code
                    // obtained for ACTION_VIEW.
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(_intent, RequestCodeUtil.getInstance().obtainRequestCode(Intent.ACTION_VIEW));
                    } else {
                        context.startActivity(_intent);
                    }
                }
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Any other scheme opens targetClass with the URL when a class is given. Otherwise it
            // loads in the passed WebView, after cookies are synced when the context is
            // ActivitiesActivity. The method returns true even if both targetClass and the view
            // are null.
            if (targetClass != null) {
                Intent intent = new Intent(context, targetClass);
                intent.putExtra(INTENT_WEB_URL, URLstr);
                context.startActivity(intent);
            } else if (view != null) {
                if (context instanceof ActivitiesActivity) {
                    ActivitiesActivity activitity = (ActivitiesActivity) context;
                    activitity.synCookies(activitity, URLstr);
                }
                view.loadUrl(URLstr);
            }
        }
        return true;
    }

    /**
     * Same course, tel and tmall/taobao handling as above, but the deep-link scheme comes from a
     * string resource, has no share or result handling, and returns false for other schemes so the
     * page keeps loading.
     */
    public static boolean onPageStarted(Context context, String URLstr) {
        Uri uri = Uri.parse(URLstr);
        if (uri.getScheme().equals("course")) {
            Intent intent = new Intent(context, CourseInfoActivity.class);
            CourseBean courseBean = null;
            try {
                courseBean = JacksonJsonUtil.getObjectMapper().readValue(uri.getAuthority(), CourseBean.class);
            } catch (IOException e) {
                courseBean = new CourseBean();
                courseBean.setUuid(uri.getAuthority());
            }
            if (courseBean != null && courseBean.getUuid() != null) {
                intent.putExtra("uuid", courseBean.getUuid());
                context.startActivity(intent);
                return true;
            } else {
                return false;
            }
        } else if (uri.getScheme().equals("tel")) {
            DialogUtil.callPhoneDialog(context, context.getString(R.string.customer_service), uri.getAuthority(), uri);
            return true;
        } else if (uri.getScheme().equals("tmall") || uri.getScheme().equals("taobao")) {
            return true;
        } else if (uri.getScheme().equals(context.getString(R.string.scheme))) {
            try {
                Intent _intent = new Intent(Intent.ACTION_VIEW);
                _intent.setData(uri);
                context.startActivity(_intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return false;
            }

        }
        return false;
    }


}
