package com.velrilia.ssg.signer.core;

/**
 * One step of request signing: rewrites a request builder (usually by adding a header).
 */
public interface Transformer {
    Request.Builder transform(Request.Builder builder);
}
