package com.velrilia.ssg.push;

import android.app.Application;
import android.content.Context;

import com.velrilia.ssg.push.internal.util.Validation;
import com.velrilia.ssg.signer.okhttp.OkHttpSigner;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Builder class for Push.
 */
public class PushBuilder {
    private Application context;
    private Logger logger = Logger.DEFAULT;
    private String baseUrl;
    private String senderid;
    private boolean debug = false;
    private OkHttpClient okHttpClient;

    /**
     * Returns a {@link Push}.
     *
     * @return instance of Push
     */
    public Push build() {
        // These checks run before the signer scan, so a missing client fails with its own message
        // rather than a NullPointerException.
        Validation.checkNotNullOrEmpty("Must set GCM sender ID", senderid);
        Validation.checkNotNullOrEmpty("Must set a base url", baseUrl);
        Validation.checkNotNull("Must set a context", context);
        Validation.checkNotNull("Must set an OkHttpClient", okHttpClient);

        boolean hasSigner = false;
        // A signer in either the application or the network interceptor list satisfies the
        // requirement.
        for (Interceptor interceptor : okHttpClient.interceptors()) {
            if (interceptor instanceof OkHttpSigner) {
                hasSigner = true;
            }
        }

        if (!hasSigner) {
            for (Interceptor interceptor : okHttpClient.networkInterceptors()) {
                if (interceptor instanceof OkHttpSigner) {
                    hasSigner = true;
                }
            }
        }

        if (!hasSigner) {
            throw new IllegalArgumentException("The provided OkHttpClient does not have a SSG Signer set as interceptor");
        }

        // Without debug, any logger, including one passed to setLogger, is replaced by
        // Logger.NONE.
        if (!debug) {
            logger = Logger.NONE;
        }

        // Graph.create keeps the first graph. A second build therefore returns that graph's Push
        // and ignores these settings.
        return Graph
                .create(logger, senderid, baseUrl, okHttpClient, context)
                .getPush();
    }

    /**
     * Set a base url
     */
    public PushBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * Set the application context
     *
     * @param context a context
     */
    public PushBuilder setContext(Context context) {
        // Only the application context is kept, so an Activity passed here is not retained.
        this.context = (Application) context.getApplicationContext();
        return this;
    }

    /**
     * Set debug
     *
     * @param debug true to enable
     */
    public PushBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Set a logger
     *
     * @param logger A logger
     */
    public PushBuilder setLogger(Logger logger) {
        // Passing null keeps the current logger, which is Logger.DEFAULT unless one was set
        // earlier.
        if (logger != null) {
            this.logger = logger;
        }
        return this;
    }

    /**
     * Sets an OkHttpClient
     * @param okHttpClient The OkHttpClient to use for network requests. Note that this OkHttpClient must have a SSG Signer instance set as interceptor
     */
    public PushBuilder setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    /**
     * Sets a GCM Sender ID
     *
     * @param senderId GCM sender ID
     */
    public PushBuilder setSenderId(String senderId) {
        senderid = senderId;
        return this;
    }
}
