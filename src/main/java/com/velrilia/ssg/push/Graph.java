/*
 * Holds one process-wide object graph for the push library and builds its services lazily on first
 * request. create stores the first Graph in a static field, and later getters reuse cached
 * instances. Asking for the push object pulls in the whole chain: the TaskFactory needs the
 * message id provider, FirebaseMessaging and the SsgPushService, and that service needs Retrofit,
 * which is built from the shared OkHttpClient and base URL. Each cached field is filled on its
 * first getter call and kept after that.
 */
package com.velrilia.ssg.push;

import android.app.Application;

import com.google.firebase.messaging.FirebaseMessaging;
import com.velrilia.ssg.push.internal.MessageIdProvider;
import com.velrilia.ssg.push.internal.PushImpl;
import com.velrilia.ssg.push.internal.PushInternal;
import com.velrilia.ssg.push.internal.TaskFactory;
import com.velrilia.ssg.push.internal.api.SsgPushService;

import retrofit2.Retrofit;

import retrofit2.converter.moshi.MoshiConverterFactory;

import okhttp3.OkHttpClient;

final class Graph {
    /**
     * Stays null until create runs, and is never reset once set.
     */
    private static Graph graph;
    private final Application context;

    private final Logger logger;
    private final String gcmSenderId;
    private final String baseUrl;
    private final OkHttpClient okHttpClient;
    private MessageIdProvider msgIdProvider;
    private PushImpl push;
    private TaskFactory taskFactory;
    private Retrofit retrofit;
    private SsgPushService ssgPushService;

    public static Graph create(Logger logger, String gcmSenderId, String baseUrl, OkHttpClient okHttpClient, Application context) {
        // Only the first call builds a Graph. Later calls return that same instance and ignore
        // their arguments, so a second call with a different base URL still gets the original one.
        return (graph == null) ? graph = new Graph(logger, gcmSenderId, baseUrl, okHttpClient, context) : graph;
    }

    public static Graph getInstance() {
        // Returns null if create has not been called yet.
        return graph;
    }

    private Graph(Logger logger, String gcmSenderId, String baseUrl, OkHttpClient okHttpClient, Application context) {
        this.logger = logger;
         this.gcmSenderId = gcmSenderId;
         this.baseUrl = baseUrl;
         this.okHttpClient = okHttpClient;
        this.context = context;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Application getContext() {
        return context;
    }

    public FirebaseMessaging getFcm() {
        // This and getFirebaseInstanceId both return FirebaseMessaging.getInstance(), so
        // TaskFactory receives the same object twice.
        return FirebaseMessaging.getInstance();
    }

    public FirebaseMessaging getFirebaseInstanceId() {
        return FirebaseMessaging.getInstance();
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    public Logger getLogger() {
        return logger;
    }

    public MessageIdProvider getMsgIdProvider() {
        if (msgIdProvider == null) {
            msgIdProvider = new MessageIdProvider();
        }
        return msgIdProvider;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Push getPush() {
        if (push == null) {
            // getPush and getPushInternal share the push field, so whichever runs first creates
            // the PushImpl and both return that one object.
            push = new PushImpl(getLogger(), getTaskFactory());
        }
        return push;
    }

    public PushInternal getPushInternal() {
        if (push == null) {
            push = new PushImpl(getLogger(), getTaskFactory());
        }
        return push;
    }

    public Retrofit getRetrofit() {
        if (retrofit == null) {
            // Moshi handles JSON conversion of request and response bodies. Retrofit rejects a
            // base URL whose path does not end in '/', and the exception surfaces on the first
            // call that reaches here.
            retrofit = new Retrofit.Builder()
                    .client(getOkHttpClient())
                    .addConverterFactory(MoshiConverterFactory.create())
                    .baseUrl(getBaseUrl())
                    .build();
        }
        return retrofit;
    }

    public SsgPushService getSsgPushService() {
        if (ssgPushService == null) {
            // Retrofit generates the implementation from the interface's annotations. Building
            // this also builds Retrofit if it has not been built yet.
            ssgPushService = getRetrofit().create(SsgPushService.class);
        }
        return ssgPushService;
    }

    public TaskFactory getTaskFactory() {
        if (taskFactory == null) {
            // Building the factory here forces creation of the message id provider, the
            // SsgPushService and Retrofit, so the first getPush call triggers the entire chain.
            taskFactory = new TaskFactory(getFcm(), getMsgIdProvider(), getFirebaseInstanceId(), getSsgPushService(), getGcmSenderId());
        }
        return taskFactory;
    }
}
