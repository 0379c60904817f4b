/*
 * Static wrappers around a single shared Gson instance, so every caller parses and writes JSON
 * with the same default settings.
 */
package cn.mastergolf.okgotool.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON与对象互转，全局共用一个Gson
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * JSON数组转成元素类型为clazz的列表
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // Builds the List<clazz> type at runtime because erasure drops the element type; with a
        // raw List, Gson would fill the list with generic maps instead of clazz objects.
        Type type = TypeToken.getParameterized(List.class, clazz).getType();
        return gson.fromJson(json, type);
    }
}
