/*
 * Holds the parsed reply of an IP location lookup: a status code, and a result that carries the
 * coordinates and the province and city. The nested types only hold values with getters and
 * setters and do no checking.
 */
package cn.torsaza.golfmaster.utils.location;

/**
 * 腾讯地图 IP 定位的结果：status 为 0 时 result 有效
 */
public class TencentMapLocation {
    /**
     * An unset status reads 0, the value that marks a usable result, so a never-filled object also
     * looks successful; check result for null as well.
     */
    private int status;
    private Result result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The located answer: coordinates in location, administrative area in ad_info; either stays
     * null until set.
     */
    public static class Result {
        private Location location;
        private AdInfo ad_info;

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public AdInfo getAd_info() {
            return ad_info;
        }

        public void setAd_info(AdInfo ad_info) {
            this.ad_info = ad_info;
        }
    }

    /**
     * 经纬度
     */
    public static class Location {
        /**
         * Latitude and longitude as plain doubles, 0.0 until set.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }

    /**
     * 行政区划
     */
    public static class AdInfo {
        /**
         * Names of the province and city, null until set.
         */
        private String province;
        private String city;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
