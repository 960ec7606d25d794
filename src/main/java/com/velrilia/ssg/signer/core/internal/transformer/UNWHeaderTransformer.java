package com.velrilia.ssg.signer.core.internal.transformer;

import com.velrilia.ssg.signer.core.Request;
import com.velrilia.ssg.signer.core.Transformer;

/**
 * Base of the transformers that add one signing header.
 */
public abstract class UNWHeaderTransformer implements Transformer {

    /**
     * The raw (still encoded) query string of the request url, or an empty string when it has
     * none.
     */
    protected String extractQueryParameters(Request request) {
        final String query = request.url().getQuery();
        return query == null ? "" : query;
    }
}
