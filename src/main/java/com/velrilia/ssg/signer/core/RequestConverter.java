package com.velrilia.ssg.signer.core;

/**
 * Converts between a client library's request type and the signer's {@link Request}.
 */
public interface RequestConverter<T> {
    T fromNative(Request request);

    Request toNative(T request);
}
