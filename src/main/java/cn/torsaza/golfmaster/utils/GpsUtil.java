/*
 * Tracks the device position from the platform GPS provider. It keeps the latest latitude and
 * longitude in public fields and signals a registered Handler with a caller-chosen message code on
 * each fix. The shared instance comes from getInstance. setHandlerInfo registers the Handler and
 * starts updates, resetHandlerInfo swaps the Handler without re-registering, and clearHandlerInfo
 * or destroy stop updates. Until a fix arrives, the coordinates hold the last known GPS fix read
 * at construction, or 0.0 if there was none or no permission.
 */
package cn.torsaza.golfmaster.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

public class GpsUtil {
    private static final String TAG = GpsUtil.class.getSimpleName();
    public double latitude = 0.0;
    public double longitude = 0.0;
    private Handler locationHandler;
    private int locationSignal;
    private Context context;
    private LocationManager locationManager;
    private static GpsUtil mGpsUtil;
    //Gps刷新的最小时间间隔
    private static final long GPS_REFRESH_TIME = 1500;
    //Gps刷新的最小移动距离
    private static final float GPS_REFRESH_DISTANCE = 0.3F;

    /**
     * Coordinates are updated only while a Handler is registered, so fixes arriving after
     * clearHandlerInfo are dropped. The Handler gets an empty message whose what is
     * locationSignal.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(TAG, "get location = " + location);
            if (location != null && locationHandler != null) {
                latitude=location.getLatitude();
                longitude=location.getLongitude();
                locationHandler.sendEmptyMessage(locationSignal);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public GpsUtil(Context context) {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);//设置为最大精度
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM);//设置为中等功耗
        criteria.setAltitudeRequired(false);//不需要获取海拔信息
        criteria.setSpeedRequired(false);//不需要获取速度信息
        criteria.setCostAllowed(true);//允许付费
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either fine or coarse permission is enough to read the last known fix. Without either,
        // the coordinates start at 0.0.
        if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                latitude=location.getLatitude();
                longitude=location.getLongitude();
            }
        }

    }

    /**
     * Without location permission this does nothing and reports nothing.
     */
    public void stopGps() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.removeUpdates(locationListener);
        }
    }

    public void startGps() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Asks for fixes at least 1500 ms and 0.3 m apart. With no Looper argument, callbacks
            // run on the calling thread's Looper, so this must be called from a thread that has
            // one.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, GPS_REFRESH_TIME, GPS_REFRESH_DISTANCE, locationListener);
        }
    }

    public static GpsUtil getInstance(Context context) {
        if (mGpsUtil == null) {
            // Wrapping the application context keeps the shared instance from holding on to an
            // Activity.
            mGpsUtil = new GpsUtil(context.getApplicationContext());
        }
        return mGpsUtil;
    }

    public void setHandlerInfo(Handler locationHandler, int locationSignal) {
        this.locationHandler = locationHandler;
        this.locationSignal = locationSignal;
        // Registering a Handler is what turns GPS on.
        startGps();
    }

    /**
     * Redirects signals to another Handler while updates keep running. It does not start GPS if
     * GPS was stopped.
     */
    public void resetHandlerInfo(Handler locationHandler, int locationSignal) {
        this.locationHandler = locationHandler;
        this.locationSignal = locationSignal;
    }

    /**
     * Unregisters the listener but keeps the instance and its last coordinates for later reuse.
     */
    public void clearHandlerInfo() {
        locationHandler = null;
        stopGps();
    }

    /**
     * Afterwards this object has no LocationManager, so startGps or stopGps on it would throw.
     * Callers must call getInstance again, which builds a new instance.
     */
    public void destroy() {
        locationHandler = null;
        stopGps();
        locationManager = null;
        mGpsUtil = null;
    }
}
