/*
 * Holds one ObjectMapper that ignores unknown JSON properties, so answers with extra fields still
 * map onto the Wrapper subclasses.
 */
package cn.master.volley.commons;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 全局共用的Jackson ObjectMapper；应答里多出的字段忽略
 */
public class JacksonJsonUtil {

    private static final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }
}
