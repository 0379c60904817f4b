/*
 * Shows a driving route from a start point to a destination in a WebView, using a map route-plan
 * web URL built from five string extras. onCreate also lists which of three map apps are
 * installed. The navigation button offers that list in a bottom dialog. The Tencent app gets the
 * web URL's query string under its own scheme. The Baidu app gets both points after gaoDeToBaidu.
 * The GaoDe app gets only the destination, unconverted. The close button shows once the WebView
 * leaves the first page, and back walks WebView history before finishing.
 */
package cn.torsaza.golfmaster.booking.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import cn.torsaza.golfmaster.R;
import cn.torsaza.golfmaster.utils.ToastUtil;
import cn.torsaza.golfmaster.view.BottomDialog.BottomDialog;
import cn.torsaza.golfmaster.view.BottomDialog.OnDialogItemClickListener;
import cn.torsaza.golfmaster.view.WebView.IWebChromeClient;
import cn.torsaza.golfmaster.view.WebView.IWebViewClient;
import cn.torsaza.golfmaster.view.WebView.WebViewUtil;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class NavigationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * All five extras are read as strings. The four coordinates are later parsed with
     * Double.valueOf, so they must be decimal text.
     */
    public static final String INTENT_FROM_LON = "from_lon";
    public static final String INTENT_FROM_LA = "from_la";
    public static final String INTENT_TO_LON = "to_lon";
    public static final String INTENT_TO_LA = "to_la";
    public static final String INTENT_TO_LOCATION = "to_location";
    private WebView pushWebView;
    private Button btn_close;
    /**
     * The route URL is used for the first load, for the close-button check in onPageFinished, and
     * as the query source for the Tencent app.
     */
    private String firstUrl;
    private String toLocation;
    //高德经度
    private String fromLon;
    //高德纬度
    private String fromLa;
    //目的地经度
    private String toLon;
    //目的地纬度
    private String toLa;
    /**
     * Display names in the order Tencent, Baidu, GaoDe, as each is found installed. A dialog
     * position indexes this list, and the click handler switches on the name.
     */
    private ArrayList<String> navigationApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        fromLon = getIntent().getStringExtra(INTENT_FROM_LON);
        fromLa = getIntent().getStringExtra(INTENT_FROM_LA);
        toLon = getIntent().getStringExtra(INTENT_TO_LON);
        toLa = getIntent().getStringExtra(INTENT_TO_LA);
        toLocation = getIntent().getStringExtra(INTENT_TO_LOCATION);
        // init must run before loadUrl, because it assigns pushWebView.
        init(this);
        firstUrl = "http://apis.map.qq.com/uri/v1/routeplan?type=drive" +
                "&from=我的位置&fromcoord=%1$s,%2$s&to=%3$s&tocoord=%4$s,%5$s&policy=0&referer=" + getPackageName();
        // Latitude comes before longitude in both coordinate pairs. For example, fromLa "31.2" and
        // fromLon "121.4" give fromcoord=31.2,121.4. A missing extra is formatted as the text
        // "null".
        firstUrl = String.format(firstUrl, fromLa, fromLon, toLocation, toLa, toLon);
        Log.e("telecom", firstUrl);
        pushWebView.loadUrl(firstUrl);
        initData();
    }

    private void init(Context context) {
        btn_close = (Button) findViewById(R.id.btn_close);
        pushWebView = (WebView) findViewById(R.id.pushWebView);
        pushWebView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        WebViewUtil.webSettings(pushWebView);
        pushWebView.setWebViewClient(new IWebViewClient(this, pushWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView; returning true stops the default
                // handling.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // firstUrl is read when each page finishes, not when the client is made, so it is
                // already formatted by then. Any page whose URL differs from it, including a
                // redirect of the first page, shows the close button.
                if (!url.equals(firstUrl)) {
                    btn_close.setVisibility(View.VISIBLE);
                } else {
                    btn_close.setVisibility(View.GONE);
                }
            }
        });
        pushWebView.setWebChromeClient(new IWebChromeClient(this));
    }

    private void initData() {
        // Checked once in onCreate, so an app installed while this screen is open is not offered
        // until the activity is recreated.
        if (isInstallPackage("com.tencent.map")) {
            navigationApps.add("腾讯地图");
        }
        if (isInstallPackage("com.baidu.BaiduMap")) {
            navigationApps.add("百度地图");
        }
        if (isInstallPackage("com.autonavi.minimap")) {
            navigationApps.add("高德地图");
        }
    }

    /**
     * 打开百度地图
     *
     * @param loctionLon
     * @param locationLa
     * @param locationName
     */
    private void openBaiduMap(final double loctionLon, final double locationLa,
                              final double lon, final double la,
                              String locationName) {
        try {
            // 高德转百度
            final double[] lonAndLa = gaoDeToBaidu(loctionLon, locationLa);
            final double[] toLonAndLa = gaoDeToBaidu(lon, la);
            // Builds an intent: URI with the bdapp scheme and Baidu's package; a parse failure is
            // caught below.
            final Intent intent = Intent.getIntent("intent://map/direction?" +
                    // 起点
                    "origin=latlng:" + lonAndLa[1] + "," + lonAndLa[0] + "|name:" + "我的位置" +
                    "&destination=latlng:" + toLonAndLa[1] + "," + toLonAndLa[0]
                    //终点
                    + "|name:" + locationName
                    // 导航路线方式
                    + "&mode=driving&"
                    + "referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            // When the app is missing, the only effect is a log line; a failure to start the
            // activity is also caught below.
            if (isInstallPackage("com.baidu.BaiduMap")) {
                startActivity(intent);
                Log.e("GasStation", "百度地图客户端已经安装");
            } else {
                Log.e("GasStation", "没有安装百度地图客户端");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开高德地图应用
     *
     * @param lon
     * @param lat
     * @param poiname
     */
    private void openGaoDeMap(double lon, double lat, String poiname) {
        try {
            // GaoDe receives the destination coordinates as given, with the place name inserted
            // into the URI text as is.
            Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=XX"
                    + "&poiname=" + poiname + "&lat=" + lat
                    + "&lon="
                    + lon + "&dev=0");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param packageName
     * @return true 该包名的程序存在; false 该包名的程序不存在
     */
    private boolean isInstallPackage(String packageName) {
        // An app counts as installed when the package manager knows the package.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 百度地图转高德地图
     *
     * @param bd_lat
     * @param bd_lon
     */
    private double[] bdToGaoDe(double bd_lat, double bd_lon) {
        double[] gd_lat_lon = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        gd_lat_lon[0] = z * Math.cos(theta);
        gd_lat_lon[1] = z * Math.sin(theta);
        return gd_lat_lon;
    }

    /**
     * 高德转百度
     *
     * @param gd_lon
     * @param gd_lat
     */
    private double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
        double[] bd_lat_lon = new double[2];
        // PI is π scaled by 3000/180, used only inside the small sine and cosine terms. Example:
        // input (0, 0) gives z = 0 and theta = 0.000003, so the result is [0.0065, 0.006].
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double z = Math.sqrt(gd_lon * gd_lon + gd_lat * gd_lat) + 0.00002 * Math.sin(gd_lat * PI);
        double theta = Math.atan2(gd_lat, gd_lon) + 0.000003 * Math.cos(gd_lon * PI);
        // Index 0 comes out as longitude plus 0.0065 and index 1 as latitude plus 0.006.
        // openBaiduMap puts index 1 first, as Baidu's latlng takes latitude first.
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigation:
                // With no map app detected, a toast replaces the dialog.
                if (navigationApps.size() == 0) {
                    ToastUtil.show("未检测到导航应用");
                } else {
                    BottomDialog.showBottomDialog(this, navigationApps,
                            new OnDialogItemClickListener() {
                                @Override
                                public void onDialogItemClick(int position, View view, Dialog
                                        dialog) {
                                    dialog.dismiss();
                                    // These names must match the strings added in initData
                                    // exactly, or the default branch does nothing.
                                    switch (navigationApps.get(position)) {
                                        case "腾讯地图": {
                                            // split takes a regex, so "?" is escaped. firstUrl has
                                            // one "?", so split[1] is the whole query, including
                                            // names, coordinates and referer.
                                            String[] split = firstUrl.split("\\?");
                                            String str = split[1];
                                            Intent intent;
                                            try {
                                                intent = Intent.getIntent("qqmap://map/routeplan?" + str);
                                                startActivity(intent);
                                            } catch (URISyntaxException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        }
                                        case "百度地图":
                                            // All four coordinate extras must parse as doubles.
                                            // Parsing happens here, before openBaiduMap's try
                                            // block.
                                            openBaiduMap(Double.valueOf(fromLon), Double.valueOf(fromLa),
                                                    Double.valueOf(toLon), Double.valueOf(toLa), toLocation);
                                            break;
                                        case "高德地图":
                                            openGaoDeMap(Double.valueOf(toLon), Double.valueOf(toLa), toLocation);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_close:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // canGoBack gives -1 when the WebView has history and 0 otherwise. So back steps one page
        // back in the WebView, or finishes the activity when there is none.
        if (canGoBack() == -1) {
            pushWebView.goBack();
        } else if (canGoBack() != 0) {
            pushWebView.goBackOrForward(canGoBack());
        } else {
            finish();
        }
    }

    /**
     * Turns WebView history into -1 (one step back is possible) or 0 (no history), the values
     * onBackPressed checks.
     */
    public int canGoBack() {
        if (pushWebView.canGoBack()) {
            return -1;
        } else {
            return 0;
        }
    }
}
