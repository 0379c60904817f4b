/*
 * Parses the nested province, city and district JSON resource into ordered maps once and keeps the
 * result in a static field for the life of the process. getCitys is synchronized, so a preload on
 * a worker thread and a later UI-thread call share one parse instead of racing. read copies the
 * raw resource into memory, decodes it as UTF-8 and walks the three array levels in file order.
 */
package cn.torsaza.golfmaster.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import cn.torsaza.golfmaster.R;

/**
 * 全国省、市、区县（raw/china_area.json，[[省,[[市,[区县…]]…]]…]），第一次读取后保存在内存中。
 * 读取文件较慢，页面可以先在子线程中调用 getCitys 预先读取。
 */
public class CityUtil {

    /**
     * Null until the first successful read.
     */
    private static LinkedHashMap<String, LinkedHashMap<String, List<String>>> citys;

    /**
     * 省 → 市 → 区县，按文件中的顺序
     */
    public static synchronized LinkedHashMap<String, LinkedHashMap<String, List<String>>> getCitys(Context context) {
        if (citys == null) {
            try {
                citys = read(context);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                // The field stays null on failure, so each later call retries the read and gets an
                // empty map until one succeeds.
                return new LinkedHashMap<>();
            }
        }
        return citys;
    }

    private static LinkedHashMap<String, LinkedHashMap<String, List<String>>> read(Context context) throws IOException, JSONException {
        InputStream in = context.getResources().openRawResource(R.raw.china_area);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Reads to end of stream in 8 KB chunks; the finally block closes the stream even when
            // reading throws.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // Decoding the whole buffer at once keeps multibyte characters split across chunk
        // boundaries intact.
        JSONArray provinces = new JSONArray(out.toString("UTF-8"));
        LinkedHashMap<String, LinkedHashMap<String, List<String>>> result = new LinkedHashMap<>();
        for (int i = 0; i < provinces.length(); i++) {
            JSONArray province = provinces.getJSONArray(i);
            // Element 0 is the name and element 1 the child array; a missing element throws
            // JSONException and abandons the whole parse.
            JSONArray cities = province.getJSONArray(1);
            LinkedHashMap<String, List<String>> cityMap = new LinkedHashMap<>();
            for (int j = 0; j < cities.length(); j++) {
                JSONArray city = cities.getJSONArray(j);
                JSONArray districts = city.getJSONArray(1);
                List<String> districtList = new ArrayList<>();
                for (int k = 0; k < districts.length(); k++) {
                    districtList.add(districts.getString(k));
                }
                // A repeated city name within a province replaces the earlier district list but
                // keeps its original position.
                cityMap.put(city.getString(0), districtList);
            }
            result.put(province.getString(0), cityMap);
        }
        return result;
    }
}
