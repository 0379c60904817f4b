/*
 * Part of the OkGo stand-in (com.lzy.okgo, which no registry serves).
 */
package com.lzy.okgo.exception;

/**
 * A cache failure.
 */
public class CacheException extends Exception {
    private static final long serialVersionUID = 1L;

    public CacheException(String message) {
        super(message);
    }

    /** The server answered 304 but nothing is cached under the key. */
    public static CacheException NON_AND_304(String cacheKey) {
        return new CacheException("the http response code is 304, but the cache with cacheKey = " + cacheKey + " is null or expired!");
    }
}
