/*
 * Exception with fixed message text, attached to responses carrying cached data after a network
 * failure.
 */
package com.lzy.okgo.exception;

public class MasterException extends Exception {
    private static final long serialVersionUID = -8641198158155821498L;

    public MasterException(String str) {
        super(str);
    }

    public static MasterException NETWORK_ERROR() {
        return new MasterException("由于网络问题返回的错误，后续可以处理缓存的数据!");
    }
}
