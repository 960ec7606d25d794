// Stand-in for play-services-maps' BitmapDescriptor (see stubs/com/google/android/gms/maps/GoogleMap.java): what a
// marker's icon was made from (a bitmap, a drawable resource or a default-marker hue), readable by tests.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    /** The bitmap given to fromBitmap, else null. */
    public final Bitmap bitmap;
    /** The resource given to fromResource, else 0. */
    public final int resourceId;
    /** The hue of a default marker, else NaN. */
    public final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    @Override public String toString() {
        return bitmap != null ? "BitmapDescriptor{bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "}"
                : resourceId != 0 ? "BitmapDescriptor{resource " + resourceId + "}" : "BitmapDescriptor{hue " + hue + "}";
    }
}
