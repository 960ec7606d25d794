// Stand-in for play-services-maps' CameraUpdateFactory (see GoogleMap.java in this folder): the camera updates the
// app makes, computed as the real map does (bounds fitted into the padded view, Web Mercator zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Needs no initialization here; the real factory throws NullPointerException when used before the
 * maps SDK is initialized.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newCameraPosition(CameraPosition position) { return new CameraUpdate(map -> position); }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(latLng, c.zoom, c.tilt, c.bearing);
        });
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(latLng, zoom, c.tilt, c.bearing);
        });
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition c = map.getCameraPosition();
            return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
        });
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Before layout the view's zero size is replaced by the display's size
        // (GoogleMap.viewWidth), where the real update throws IllegalStateException until the map
        // has a size.
        return new CameraUpdate(map -> fit(map, bounds, map.viewWidth(), map.viewHeight(), padding));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(map -> fit(map, bounds, width, height, padding));
    }

    private static CameraPosition fit(GoogleMap map, LatLngBounds bounds, int width, int height, int padding) {
        int[] pad = map.getPadding();
        double w = Math.max(1, width - pad[0] - pad[2] - 2.0 * padding);
        double h = Math.max(1, height - pad[1] - pad[3] - 2.0 * padding);
        double dx = GoogleMap.mercatorX(bounds.northeast.longitude) - GoogleMap.mercatorX(bounds.southwest.longitude);
        if (dx < 0) dx += 1.0;
        double dy = GoogleMap.mercatorY(bounds.southwest.latitude) - GoogleMap.mercatorY(bounds.northeast.latitude);
        double tile = 256.0 * map.density();
        double zx = dx > 0 ? Math.log(w / (tile * dx)) / Math.log(2) : GoogleMap.MAX_ZOOM;
        double zy = dy > 0 ? Math.log(h / (tile * dy)) / Math.log(2) : GoogleMap.MAX_ZOOM;
        float zoom = (float) Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, Math.min(zx, zy)));
        double cy = (GoogleMap.mercatorY(bounds.southwest.latitude) + GoogleMap.mercatorY(bounds.northeast.latitude)) / 2.0;
        LatLng center = new LatLng(GoogleMap.latitudeOf(cy), bounds.getCenter().longitude);
        return new CameraPosition(center, zoom, 0f, 0f);
    }
}
