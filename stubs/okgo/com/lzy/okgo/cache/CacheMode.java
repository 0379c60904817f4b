/*
 * Part of the OkGo stand-in (com.lzy.okgo, which no registry serves).
 */
package com.lzy.okgo.cache;

/**
 * How a request uses the response cache. BITMAP_CACHE and MASTER_CACHE are this app's own
 * modes (policies in com.lzy.okgo.cache.policy).
 */
public enum CacheMode {
    /** Network only, nothing cached. */
    NO_CACHE,
    /** A cached entry is answered instead of the network; the network only when there is none. */
    IF_NONE_CACHE_REQUEST,
    /** Network first; when it fails, the cached entry is answered. */
    REQUEST_FAILED_READ_CACHE,
    /** The image bytes are cached; a cached entry is answered instead of the network. */
    BITMAP_CACHE,
    /** Network always; a 304 or a failed request answers the cached entry. */
    MASTER_CACHE
}
