package com.dorrono.ecsdk.api;

/**
 * Told how far the body of an HTTP response has been read; contentLength is -1 when unknown.
 */
public interface ProgressCallback {
    void update(long bytesRead, long contentLength, boolean done);
}
