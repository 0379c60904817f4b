/*
 * Response wrapper that treats code 200 as success and recognises an invalid user by the reply's
 * error text rather than by its code.
 */
package cn.torsaza.golfmaster.pojo;

import cn.master.volley.models.pojo.Wrapper;

/**
 * WrapperV10
 *
 */
public class WrapperV10<T> extends Wrapper<T> {

    @Override
    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public boolean isInvalidUser() {
        // The match is exact and case-sensitive against three messages, and a null error never
        // counts as an invalid user.
        return null != error && ("invalid token".equals(error) || "failed to find the user".equals(error) || "invalid user uuid".equals(error));
    }
}
