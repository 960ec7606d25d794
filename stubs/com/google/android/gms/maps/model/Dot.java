// Stand-in for play-services-maps' Dot (see stubs/com/google/android/gms/maps/GoogleMap.java).
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
    public Dot() { super(1, null); }
}
