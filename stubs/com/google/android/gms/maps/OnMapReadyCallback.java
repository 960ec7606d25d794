// Stand-in for play-services-maps' OnMapReadyCallback (see GoogleMap.java in this folder).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
