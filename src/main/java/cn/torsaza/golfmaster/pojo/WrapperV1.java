/*
 * Response wrapper that judges a reply by its numeric code: success only when the code is 10000.
 */
package cn.torsaza.golfmaster.pojo;

import cn.master.volley.models.pojo.Wrapper;

/**
 * WrapperV1
 *
 */
public class WrapperV1<T> extends Wrapper<T> {

    @Override
    public boolean isSuccess() {
        return code == 10000;
    }

    @Override
    public boolean isInvalidUser() {
        // Either of these two codes marks the user session as invalid.
        return code == 20002 || code == 40401;
    }
}
