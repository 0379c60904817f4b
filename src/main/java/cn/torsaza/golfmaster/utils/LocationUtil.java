/*
 * Obtains one position fix at a time from the AMap location client and caches it for half an hour.
 * startLocation registers a RefreshLocationListener and starts the client. Every callback is
 * forwarded to that listener, and the first non-null one is also logged and cached with a
 * timestamp. That same callback then stops the client and drops the listener, so each start yields
 * a single result. getAMapLocation returns the cached fix while it is fresh, and destroyLocation
 * tears down the client and the shared instance.
 */
package cn.torsaza.golfmaster.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LocationUtil {
    public static String TAG = LocationUtil.class.getName();

    private AMapLocationClient locationClient = null;

    private RefreshLocationListener listener;

    private long lastLocationtime;

    /**
     * Thirty minutes in milliseconds (1,800,000); getAMapLocation treats any older fix as stale.
     */
    private static final long VALID_TIME = 30 * 60 * 1000;

    private static final int TIME_PEROID = 1000;

    private static LocationUtil gLocationUtil = null;

    /**
     * locationListener is a field initialiser, which runs before this body, so the listener passed
     * at the end is already built. The option object here is a local variable, not the
     * locationOption field.
     */
    private LocationUtil(Context context) {
        locationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationOption.setGpsFirst(false);
        locationOption.setHttpTimeOut(10000);
        locationOption.setInterval(2000);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);
        locationOption.setOnceLocationLatest(true);
        // setLocationProtocol is static, so the HTTP setting applies to every client in the
        // process, not just this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        locationOption.setSensorEnable(false);
        locationOption.setWifiScan(true);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    private AMapLocationClientOption locationOption = new AMapLocationClientOption();

    /**
     * Synchronized on the class, which is the same lock destroyLocation takes when clearing the
     * instance, so creation and teardown do not interleave.
     */
    public static synchronized LocationUtil getInstance(Context context) {
        if (gLocationUtil == null) {
            gLocationUtil = new LocationUtil(context.getApplicationContext());
        }
        return gLocationUtil;
    }

    /**
     * Replaces any earlier listener. If a previous start has not yet produced a fix, only the
     * newest listener hears it.
     */
    public void startLocation(RefreshLocationListener listener) {
        this.listener = listener;
        locationClient.startLocation();
    }

    /**
     * The callback also calls this after each non-null fix, which makes each registered listener
     * one-shot.
     */
    public void stopLocation() {
        listener = null;
        locationClient.stopLocation();
    }

    public AMapLocation getAMapLocation() {
        // Before any fix, lastLocationtime is 0, so the difference exceeds 30 minutes and null is
        // returned. A fix cached 10 minutes ago is returned. A cached failure result with a
        // non-zero error code is returned too, so callers check getErrorCode.
        if (System.currentTimeMillis() - lastLocationtime  > VALID_TIME) {
            return null;
        }
        return bdLocation;
    }


    /**
     * 销毁定位
     */
    public void destroyLocation() {
        // A second call finds locationClient null and does nothing. After this, startLocation on
        // the same object would throw, so a new instance must come from getInstance.
        if (null != locationClient) {
            stopLocation();
            locationClient.onDestroy();
            // 销毁资源
            locationClient = null;
            locationOption = null;
            synchronized (LocationUtil.class) {
                // Clears the static field only if it still points at this object, so destroying a
                // stale instance cannot drop a newer one.
                if (gLocationUtil == this) {
                    gLocationUtil = null;
                }
            }
        }
    }

    public interface RefreshLocationListener {
        void refreshLocation(AMapLocation bdLocation);
    }

    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // The listener also receives null results, because this runs before the null check
            // below.
            if (listener != null) {
                listener.refreshLocation(aMapLocation);
            }
            if (null != aMapLocation) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if(aMapLocation.getErrorCode() == 0){
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + aMapLocation.getLocationType() + "\n");
                    sb.append("经    度    : " + aMapLocation.getLongitude() + "\n");
                    sb.append("纬    度    : " + aMapLocation.getLatitude() + "\n");
                    sb.append("精    度    : " + aMapLocation.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + aMapLocation.getProvider() + "\n");

                    // GPS定位结果
                    if (aMapLocation.getProvider().equalsIgnoreCase("gps")) {
                        sb.append("速    度    : " + aMapLocation.getSpeed() + "米/秒" + "\n");
                        sb.append("角    度    : " + aMapLocation.getBearing() + "\n");
                        sb.append("星    数    : "
                                + aMapLocation.getSatellites() + "\n");
                    } else {
                        // 网络定位结果
                        sb.append("国    家    : " + aMapLocation.getCountry() + "\n");
                        sb.append("省            : " + aMapLocation.getProvince() + "\n");
                        sb.append("市            : " + aMapLocation.getCity() + "\n");
                        sb.append("城市编码 : " + aMapLocation.getCityCode() + "\n");
                        sb.append("区            : " + aMapLocation.getDistrict() + "\n");
                        sb.append("区域 码   : " + aMapLocation.getAdCode() + "\n");
                        sb.append("地    址    : " + aMapLocation.getAddress() + "\n");
                        sb.append("兴趣点    : " + aMapLocation.getPoiName() + "\n");
                    }
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + aMapLocation.getErrorCode() + "\n");
                    sb.append("错误信息:" + aMapLocation.getErrorInfo() + "\n");
                    sb.append("错误描述:" + aMapLocation.getLocationDetail() + "\n");
                }
                sb.append("定位时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(aMapLocation.getTime()) + "\n");
                // Cached whether or not the error code is 0. The timestamp is the local time of
                // receipt, not aMapLocation.getTime().
                bdLocation = aMapLocation;
                lastLocationtime = System.currentTimeMillis();
                Log.e(TAG, sb.toString());
                // Stopping after the first non-null result makes each startLocation a single
                // request, despite the 2000 ms interval set in the constructor.
                stopLocation();
            }
        }

    };

    public AMapLocation bdLocation;

}
