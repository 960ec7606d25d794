// Stand-in for play-services-maps' Cap (see stubs/com/google/android/gms/maps/GoogleMap.java).
package com.google.android.gms.maps.model;

public class Cap {
    Cap() {}
}
