package com.velrilia.ssg.signer.okhttp;

import okio.Buffer;

import com.velrilia.ssg.signer.common.ErrorResponse;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * Interceptor that checks the response and calls {@link #onAuthError(String)} if the response
 * indicates that credentials are invalid or other similar errors.
 */
public abstract class AuthErrorInterceptor implements Interceptor {
    /**
     * Only parsed error bodies whose error domain equals this value trigger onAuthError; other 401
     * or 403 replies pass through without a callback.
     */
    static final String SSG_ERROR_DOMAIN = "SecureServiceGateway";
    static final int STATUS_ACCESS_FORBIDDEN_ERROR = 12011;
    static final int STATUS_AUTHENTICATION_ERROR = 12005;

    private final Moshi moshi = new Moshi.Builder().build();

    private static boolean isForbidden(int statusCode) {
        return statusCode == HttpURLConnection.HTTP_FORBIDDEN;
    }

    private static boolean isUnauthorized(int statusCode) {
        return statusCode == HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    /**
     * Returns null when the bytes are not a parsable ErrorResponse, so non-JSON error pages skip
     * the callback instead of failing the call.
     */
    private ErrorResponse resolveErrorResponse(byte[] data) {
        final JsonAdapter<ErrorResponse> adapter = moshi.adapter(ErrorResponse.class);
        try {
            return adapter.fromJson(new Buffer().write(data));
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
            // Ignore error, response might have valid payload
        }
        return null;
    }

    /**
     * Callback that is triggered when error is detected. This is a good place to invalidate
     * credentials of the user.
     *
     * @param message Auth error message from backend
     */
    public abstract void onAuthError(String message);

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Response response = chain.proceed(chain.request());
        final int statusCode = response.code();
        // Only 403 and 401 statuses are inspected; every other response is returned untouched.
        if (isForbidden(statusCode) || isUnauthorized(statusCode)) {
            final MediaType mediaType = response.body().contentType();
            // The body is read into memory here so it can be parsed and then handed on.
            final byte[] responseBytes = response.body().bytes();
            final ErrorResponse errorResponse = resolveErrorResponse(responseBytes);

            if (errorResponse != null && SSG_ERROR_DOMAIN.equals(errorResponse.errorDomain())) {
                onAuthError(errorResponse.message());
            }
            // The returned response carries a new body built from the bytes already read, so
            // callers still receive the full error payload after parsing.
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, responseBytes))
                    .build();
        }

        return response;
    }
}
