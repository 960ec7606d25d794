// Stand-in for play-services-maps' AdvancedMarkerOptions (see stubs/com/google/android/gms/maps/GoogleMap.java):
// MarkerOptions with a collision behaviour (kept, not acted on).
package com.google.android.gms.maps.model;

public class AdvancedMarkerOptions extends MarkerOptions {
    private int collisionBehavior;

    public AdvancedMarkerOptions() {}

    public AdvancedMarkerOptions collisionBehavior(int collisionBehavior) { this.collisionBehavior = collisionBehavior; return this; }
    public int getCollisionBehavior() { return collisionBehavior; }

    @Override public AdvancedMarkerOptions position(LatLng latlng) { super.position(latlng); return this; }
    @Override public AdvancedMarkerOptions title(String title) { super.title(title); return this; }
    @Override public AdvancedMarkerOptions snippet(String snippet) { super.snippet(snippet); return this; }
    @Override public AdvancedMarkerOptions icon(BitmapDescriptor icon) { super.icon(icon); return this; }
    @Override public AdvancedMarkerOptions anchor(float u, float v) { super.anchor(u, v); return this; }
    @Override public AdvancedMarkerOptions flat(boolean flat) { super.flat(flat); return this; }
    @Override public AdvancedMarkerOptions visible(boolean visible) { super.visible(visible); return this; }
    @Override public AdvancedMarkerOptions rotation(float rotation) { super.rotation(rotation); return this; }
    @Override public AdvancedMarkerOptions alpha(float alpha) { super.alpha(alpha); return this; }
    @Override public AdvancedMarkerOptions zIndex(float zIndex) { super.zIndex(zIndex); return this; }
}
