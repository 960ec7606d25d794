/*
 * Converts requests in both directions between OkHttp's Request and the signer's core Request. The
 * two map overloads copy headers pair by pair, the URL is carried over, and the body moves with
 * its media type. Toward OkHttp it is wrapped in a RequestBody; toward the core type it is read
 * out into a byte array.
 */
package com.velrilia.ssg.signer.converter.okhttp;

import okio.Buffer;

import com.velrilia.ssg.signer.core.Headers;
import com.velrilia.ssg.signer.core.Request;
import com.velrilia.ssg.signer.core.RequestConverter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class OkHttpRequestConverter implements RequestConverter<okhttp3.Request> {

    @Override
    public okhttp3.Request fromNative(Request request) {

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .headers(map(request.headers()))
                .url(request.url());

        if (request.body() != null) {
            // A null media type string leaves this null, so the OkHttp body is created without a
            // content type.
            MediaType mediaType = null;
            if (request.mediaType() != null) {
                mediaType = MediaType.parse(request.mediaType());
            }
            RequestBody body = RequestBody.create(mediaType, request.body());
            builder.method(request.method(), body);
        } else {
            // OkHttp's builder rejects a null body for methods that require one, such as POST, so
            // such a request cannot be converted without a body.
            builder.method(request.method(), null);
        }

        return builder.build();
    }

    @Override
    public Request toNative(okhttp3.Request request) {
        Request.Builder builder = new Request.Builder()
                .headers(map(request.headers()))
                .url(request.url().url());

        if (request.body() != null) {
            String mediaType = null;
            byte[] bytes;

            try {
                Buffer bodyBuffer = new Buffer();
                if (request.body().contentType() != null) {
                    mediaType = request.body().contentType().toString();
                }
                // Writing into an okio Buffer reads the whole body into memory, so its bytes can
                // be handed to the core builder.
                request.body().writeTo(bodyBuffer);
                bytes = bodyBuffer.readByteArray();
                builder.method(request.method(), bytes, mediaType);

            } catch (IOException e) {
                // The IOException is wrapped because toNative declares no checked exception;
                // callers see a RuntimeException carrying it as the cause.
                throw new RuntimeException(e);
            }
        } else {
            builder.method(request.method(), null, null);
        }

        return builder.build();
    }

    private static Headers map(okhttp3.Headers source) {
        Headers.Builder builder = new Headers.Builder();

        // Headers are copied by index, so repeated header names keep every value in their original
        // order.
        for (int i = 0; i < source.size(); i++) {
            builder.add(source.name(i), source.value(i));
        }

        return builder.build();
    }

    private static okhttp3.Headers map(Headers source) {
        okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();

        for (int i = 0; i < source.size(); i++) {
            builder.add(source.name(i), source.value(i));
        }

        return builder.build();
    }
}
