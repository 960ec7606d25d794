/*
 * Rewrites every outgoing OkHttp request through a Transformer. The request is converted to the
 * library's own Request type, and its builder is passed through transform and rebuilt. The result
 * is converted back to OkHttp and sent on down the chain, and the response is returned unchanged.
 */
package com.velrilia.ssg.signer.provider;

import com.velrilia.ssg.signer.converter.okhttp.OkHttpRequestConverter;
import com.velrilia.ssg.signer.core.Request;
import com.velrilia.ssg.signer.core.Transformer;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class TransformerInterceptor implements Interceptor {

    private final Transformer transformer;
    private final OkHttpRequestConverter converter;

    public TransformerInterceptor(Transformer transformer) {
        this.transformer = transformer;
        this.converter = new OkHttpRequestConverter();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = transformer.transform(converter.toNative(chain.request()).newBuilder()).build();

        return chain.proceed(converter.fromNative(request));
    }
}
