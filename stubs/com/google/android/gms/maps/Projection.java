// Stand-in for play-services-maps' Projection (see GoogleMap.java in this folder): screen <-> LatLng by Web
// Mercator from the stand-in map's camera, padding and view size.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) { this.map = map; }

    public LatLng fromScreenLocation(Point point) { return map.fromScreen(point.x, point.y); }

    public Point toScreenLocation(LatLng location) { return map.toScreen(location); }

    public VisibleRegion getVisibleRegion() {
        int w = map.viewWidth(), h = map.viewHeight();
        LatLng farLeft = map.fromScreen(0, 0);
        LatLng farRight = map.fromScreen(w, 0);
        LatLng nearLeft = map.fromScreen(0, h);
        LatLng nearRight = map.fromScreen(w, h);
        LatLngBounds bounds = new LatLngBounds(nearLeft, farRight);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
