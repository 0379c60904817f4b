/*
 * Converts between JSON text and Java objects through one shared Jackson ObjectMapper, configured
 * once when the class loads. Every method reads or writes through that mapper. Any setting changed
 * on the instance returned by getMapperInstance therefore affects all callers.
 */
package cn.torsaza.golfmaster.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * JSON 与对象互转（Jackson），未知字段忽略
 */
public class JsonProcessUtil {

    /**
     * With unknown properties ignored, responses that carry extra fields still deserialize instead
     * of throwing.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static ObjectMapper getMapperInstance() {
        return MAPPER;
    }

    public static <T> T fromJSON(String json, Class<T> clazz) throws IOException {
        return MAPPER.readValue(json, clazz);
    }

    public static String toJSON(Object object) throws IOException {
        return MAPPER.writeValueAsString(object);
    }

    public static <T> ArrayList<T> arrayListFromJSON(String json, Class<T> clazz) throws IOException {
        // Builds the ArrayList<T> type at runtime, because Class<T> alone loses the element type
        // to erasure. Without it, Jackson would fill the list with maps instead of T objects.
        JavaType type = MAPPER.getTypeFactory().constructCollectionType(ArrayList.class, clazz);
        return MAPPER.readValue(json, type);
    }

    public static String arrayListToJSON(Object list) throws IOException {
        return MAPPER.writeValueAsString(list);
    }
}
