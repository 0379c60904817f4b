/*
 * Part of the OkGo stand-in (com.lzy.okgo, which no registry serves).
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

import okhttp3.RequestBody;

/**
 * A PATCH request; the parameters go in the body.
 */
public class PatchRequest<T> extends BodyRequest<T, PatchRequest<T>> {

    public PatchRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest(RequestBody body) {
        return new okhttp3.Request.Builder().patch(body).url(url);
    }
}
