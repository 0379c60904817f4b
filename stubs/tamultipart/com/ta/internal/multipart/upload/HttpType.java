/*
 * Plain stand-in for the multipart upload library's HttpType (com.ta.internal.multipart.upload, served
 * by no registry): the method an upload is sent with.
 */
package com.ta.internal.multipart.upload;

public enum HttpType {
    HttpPost, HttpPut
}
