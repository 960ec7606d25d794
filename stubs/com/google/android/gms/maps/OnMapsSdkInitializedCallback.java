// Stand-in for play-services-maps' OnMapsSdkInitializedCallback (see GoogleMap.java in this folder).
package com.google.android.gms.maps;

public interface OnMapsSdkInitializedCallback {
    void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}
