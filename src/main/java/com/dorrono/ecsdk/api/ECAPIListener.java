package com.dorrono.ecsdk.api;

import com.dorrono.ecsdk.api.model.ECError;

/**
 * Callback of every SDK backend call: the parsed result, an error, or upload/download progress.
 *
 * @param <T> type of the result.
 */
public interface ECAPIListener<T> {

    void onAPICompleted(T result);

    void onAPIError(ECError error);

    void onAPIProgress(long progress, long total);
}
