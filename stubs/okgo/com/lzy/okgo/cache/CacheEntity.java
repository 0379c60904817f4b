/*
 * Part of the OkGo stand-in (com.lzy.okgo, which no registry serves).
 */
package com.lzy.okgo.cache;

import java.io.Serializable;

/**
 * One cached answer: the converted data under its cache key, with the validators (ETag,
 * Last-Modified) the server sent with it.
 */
public class CacheEntity<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String key;
    private final T data;
    private final String eTag;
    private final String lastModified;

    public CacheEntity(String key, T data, String eTag, String lastModified) {
        this.key = key;
        this.data = data;
        this.eTag = eTag;
        this.lastModified = lastModified;
    }

    public String getKey() {
        return key;
    }

    public T getData() {
        return data;
    }

    public String getETag() {
        return eTag;
    }

    public String getLastModified() {
        return lastModified;
    }
}
