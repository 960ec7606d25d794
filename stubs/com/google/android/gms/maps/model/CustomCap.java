// Stand-in for play-services-maps' CustomCap (see stubs/com/google/android/gms/maps/GoogleMap.java).
package com.google.android.gms.maps.model;

public final class CustomCap extends Cap {
    public final BitmapDescriptor bitmapDescriptor;
    public final float refWidth;

    public CustomCap(BitmapDescriptor bitmapDescriptor, float refWidth) {
        if (bitmapDescriptor == null) throw new NullPointerException("bitmapDescriptor must not be null");
        if (refWidth <= 0f) throw new IllegalArgumentException("refWidth must be positive");
        this.bitmapDescriptor = bitmapDescriptor;
        this.refWidth = refWidth;
    }

    public CustomCap(BitmapDescriptor bitmapDescriptor) {
        this(bitmapDescriptor, 10f);
    }
}
