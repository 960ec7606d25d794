/*
 * Passes an OkHttp response body through and reports download progress. source wraps the body's
 * source once in a counting source; each read adds the bytes read to a running total and hands
 * total, length and an end flag to the callback.
 */
package com.dorrono.ecsdk.api;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a response body and reports each read to a ProgressCallback.
 */
public class ECProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressCallback progressCallback;
    private BufferedSource bufferedSource;

    public ECProgressResponseBody(ResponseBody responseBody, ProgressCallback progressCallback) {
        this.responseBody = responseBody;
        this.progressCallback = progressCallback;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Created once and kept, so every caller reads one stream and one running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            // Running total of this source's reads, kept inside the wrapper.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // The end marker -1 adds nothing: reads of 8192, 100 and then -1 report 8192, 8292
                // and 8292, the last one with done true.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressCallback != null) {
                    // contentLength is -1 when the length is unknown and is passed on unchanged; a
                    // null callback means no reports.
                    progressCallback.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
