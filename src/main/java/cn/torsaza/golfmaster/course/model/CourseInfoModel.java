/*
 * Fetches course data from the server and answers queries against the course list stored in shared
 * preferences. startSyncCourseList and obtainSubCourseInfo send GET requests whose JSON is turned
 * into bean lists for the handler. The search methods and getProvinces re-read and re-parse the
 * stored JSON on every call and filter it, and sortByDistance orders matches by distance from the
 * given point. Nothing here writes the stored list, so the queries give results only once a list
 * has been saved under that key.
 */
package cn.torsaza.golfmaster.course.model;

import android.location.Location;
import android.text.TextUtils;

import cn.torsaza.golfmaster.GolfMasterApplication;
import cn.torsaza.golfmaster.constants.NetworkConstant;
import cn.torsaza.golfmaster.course.beans.CoursesObject;
import cn.torsaza.golfmaster.course.beans.SubCoursesObject;
import cn.torsaza.golfmaster.course.beans.pojo.CoursePojo;
import cn.torsaza.golfmaster.course.beans.pojo.SubCoursesPojo;
import cn.torsaza.golfmaster.utils.JsonProcessUtil;
import cn.torsaza.golfmaster.utils.SharedPreferencesUtils;
import cn.master.volley.commons.VolleyHelper;
import cn.master.volley.models.response.handler.ResponseHandler;
import cn.master.volley.models.response.listener.ResolveJsonHelper;
import cn.master.volley.models.response.listener.ResponseListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 测距的球场数据：球场列表从服务器同步后存在本地（AroundFragment 保存），按省份或名称在本地查找，
 * 按离当前位置的远近排序；子球场与球洞在下载航拍图前获取
 */
public class CourseInfoModel {

    private static final String API_COURSES = NetworkConstant.API_URL + "/v1/course/courses";
    /**
     * %1$s takes the course uuid, filled in by obtainSubCourseInfo.
     */
    private static final String API_SUB_COURSES = NetworkConstant.API_URL + "/v1/course/sub_courses?uuid=%1$s";
    /**
     * 与 AroundFragment 保存球场列表时所用的一致
     */
    private static final String PREFERENCE_NAME = "sharedPreference_name";
    private static final String KEY_COURSE_LIST = "CourseListJson+v1";

    /**
     * 同步球场列表，结果为 ArrayList&lt;CoursesObject&gt;
     */
    public static void startSyncCourseList(ResponseHandler handler) {
        ResponseListener<ArrayList<CoursesObject>> listener = new ResponseListener<>(handler,
                ResolveJsonHelper.resolveJson2POJO(CoursePojo.class));
        // The same listener receives both the response and the error callbacks.
        VolleyHelper.get(API_COURSES, false, listener, listener);
    }

    /**
     * 球场的子球场与球洞，结果为 ArrayList&lt;SubCoursesObject&gt;
     */
    public static void obtainSubCourseInfo(ResponseHandler handler, String uuid) {
        ResponseListener<ArrayList<SubCoursesObject>> listener = new ResponseListener<>(handler,
                ResolveJsonHelper.resolveJson2POJO(SubCoursesPojo.class));
        VolleyHelper.get(String.format(API_SUB_COURSES, uuid), false, listener, listener);
    }

    /**
     * 本地保存的球场列表，没有时为 null；type 为列表名，目前只有球场列表 "course"
     */
    public static List<CoursesObject> getCourseList(String type) {
        String json = new SharedPreferencesUtils(GolfMasterApplication.getContext(), PREFERENCE_NAME).getString(KEY_COURSE_LIST, null);
        // No saved list, or an empty one, gives null rather than an empty list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonProcessUtil.arrayListFromJSON(json, CoursesObject.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 本地已有球场列表
     */
    public static boolean checkData() {
        List<CoursesObject> list = getCourseList("course");
        // False for both a missing and an empty list.
        return list != null && list.size() > 0;
    }

    /**
     * 省份中的球场（省份为空时为全部），近的在前；没有本地列表时为 null
     */
    public static List<CoursesObject> searchCoursesByProvinces(double longitude, double latitude, String province) {
        List<CoursesObject> list = getCourseList("course");
        if (list == null) {
            return null;
        }
        List<CoursesObject> result = new ArrayList<>();
        for (CoursesObject course : list) {
            // An empty or null province keeps every course; otherwise names match by containment
            // either way, see sameProvince.
            if (TextUtils.isEmpty(province) || sameProvince(province, course.getProvince())) {
                result.add(course);
            }
        }
        sortByDistance(result, longitude, latitude);
        return result;
    }

    /**
     * 名称中含有 keywords 的球场，近的在前
     */
    public static List<CoursesObject> searchAroundCourseList(double longitude, double latitude, String keywords, String type) {
        List<CoursesObject> result = new ArrayList<>();
        List<CoursesObject> list = getCourseList(type);
        if (list == null) {
            // Unlike searchCoursesByProvinces, this gives an empty list, not null, when nothing is
            // stored.
            return result;
        }
        for (CoursesObject course : list) {
            // keywords must not be null; a blank keyword trims to an empty string, which every
            // name contains, so all named courses match.
            if (course.getCourse_name() != null && course.getCourse_name().contains(keywords.trim())) {
                result.add(course);
            }
        }
        sortByDistance(result, longitude, latitude);
        return result;
    }

    /**
     * 本地列表中的省份，按列表中出现的先后
     */
    public static ArrayList<String> getProvinces() {
        ArrayList<String> provinces = new ArrayList<>();
        List<CoursesObject> list = getCourseList("course");
        if (list != null) {
            for (CoursesObject course : list) {
                // Keeps each province once, at its first appearance; each contains check scans the
                // provinces found so far.
                if (!TextUtils.isEmpty(course.getProvince()) && !provinces.contains(course.getProvince())) {
                    provinces.add(course.getProvince());
                }
            }
        }
        return provinces;
    }

    /**
     * 两点间的距离（米）
     */
    public static float distance(double longitude, double latitude, double toLongitude, double toLatitude) {
        float[] results = new float[1];
        // Location.distanceBetween takes latitude before longitude, the reverse of this method's
        // parameters; the meters land in results[0].
        Location.distanceBetween(latitude, longitude, toLatitude, toLongitude, results);
        return results[0];
    }

    /**
     * 定位给出的省名带“省”“市”等字，列表中的可能不带
     */
    private static boolean sameProvince(String a, String b) {
        // Example: 广东省 and 广东 match because the first contains the second. a must be non-null; the
        // only caller passes it after an emptiness check.
        return b != null && (a.contains(b) || b.contains(a));
    }

    private static void sortByDistance(List<CoursesObject> list, final double longitude, final double latitude) {
        // 还没有定位时不排序
        if (longitude == 0 && latitude == 0) {
            return;
        }
        Collections.sort(list, new Comparator<CoursesObject>() {
            @Override
            public int compare(CoursesObject a, CoursesObject b) {
                // Distances are recomputed on each comparison; Collections.sort is stable, so
                // courses at equal distance keep their stored order.
                return Float.compare(distance(longitude, latitude, a.getLongitude(), a.getLatitude()),
                        distance(longitude, latitude, b.getLongitude(), b.getLatitude()));
            }
        });
    }
}
