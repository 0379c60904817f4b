package cn.torsaza.golfmaster.utils;

import java.io.IOException;

/**
 * 对象转 JSON 文字（JsonProcessUtil 的 Jackson）
 */
public class JsonUtil {

    public static String toJson(Object object) throws IOException {
        return JsonProcessUtil.toJSON(object);
    }
}
