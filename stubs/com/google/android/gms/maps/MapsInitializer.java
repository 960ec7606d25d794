// Stand-in for play-services-maps' MapsInitializer (see GoogleMap.java in this folder): nothing to load; reports
// success (ConnectionResult.SUCCESS = 0) and the requested renderer on the main looper.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MapsInitializer {
    public enum Renderer { LEGACY, LATEST }

    private MapsInitializer() {}

    public static synchronized int initialize(Context context) { return initialize(context, null, null); }

    public static synchronized int initialize(Context context, Renderer preferredRenderer, OnMapsSdkInitializedCallback callback) {
        if (callback != null) {
            Renderer renderer = preferredRenderer != null ? preferredRenderer : Renderer.LATEST;
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapsSdkInitialized(renderer));
        }
        return 0;
    }
}
