/*
 * Plain stand-in for the multipart upload library's UploadParams (com.ta.internal.multipart.upload,
 * served by no registry): one part of an upload, a name and a value (a text, or a file's path).
 */
package com.ta.internal.multipart.upload;

public class UploadParams {
    private String paramKey;
    private String paramValue;

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
