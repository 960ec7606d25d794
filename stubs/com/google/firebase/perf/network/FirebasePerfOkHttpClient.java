// Stand-in for Firebase Performance Monitoring's com.google.firebase.perf.network.FirebasePerfOkHttpClient
// (firebase-perf and its firebase-config dependency are not served by Maven Central). The real class
// times the OkHttp call for Firebase's network traces and hands it on; here the call is handed on
// to OkHttp directly, with no trace recorded.
package com.google.firebase.perf.network;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {}

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }

    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
