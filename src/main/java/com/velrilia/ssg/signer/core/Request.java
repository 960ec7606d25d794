/*
 * A request value built through Builder. build turns the header builder into Headers and rejects a
 * missing URL. newBuilder copies every field back, so a transformer can add headers and build a
 * changed copy. The body array is passed by reference between a request and the builders made from
 * it, not copied.
 */
package com.velrilia.ssg.signer.core;

import java.net.URL;

/**
 * Library-neutral HTTP request that the transformers read and extend.
 */
public final class Request {
    private final Headers headers;
    private final URL url;
    private final String method;
    private final byte[] body;
    private final String mediaType;

    private Request(Builder builder) {
        this.headers = builder.headers.build();
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
        this.mediaType = builder.mediaType;
    }

    public Headers headers() {
        return headers;
    }

    public URL url() {
        return url;
    }

    public String method() {
        return method;
    }

    public byte[] body() {
        return body;
    }

    public String mediaType() {
        return mediaType;
    }

    public Builder newBuilder() {
        // Method, body and media type travel together in one call, so a builder made from a
        // request keeps all three.
        return new Builder()
                .headers(headers)
                .url(url)
                .method(method, body, mediaType);
    }

    public static final class Builder {
        private Headers.Builder headers = new Headers.Builder();
        private URL url;
        /**
         * A request is a GET with no body unless method is called.
         */
        private String method = "GET";
        private byte[] body;
        private String mediaType;

        public Builder headers(Headers headers) {
            // Replaces any headers added so far with a copy of the given ones. Later addHeader
            // calls extend that copy, not the source Headers.
            this.headers = headers.newBuilder();
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(name, value);
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        /**
         * Sets the method, body and media type together. A null body is accepted, which suits a
         * GET.
         */
        public Builder method(String method, byte[] body, String mediaType) {
            this.method = method;
            this.body = body;
            this.mediaType = mediaType;
            return this;
        }

        public Request build() {
            // The URL is the only field checked here. The method defaults to GET, and the body and
            // media type may stay null.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
