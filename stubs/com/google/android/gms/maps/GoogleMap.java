// Stand-in for play-services-maps' GoogleMap (com.google.android.gms:play-services-maps is not in the build: its
// renderer is Google Play services, an outside service that never calls back in Robolectric). This map keeps its
// markers, polylines, polygons, camera, padding and listeners in memory so the app's code runs and tests can read
// what the map shows; its view (MapView) draws a plain background with the shapes as dots and lines.
// Camera maths: Web Mercator with 256 dp tiles, the camera target in the middle of the padded view.
// Besides the real members the app calls, it has test hooks (marked "stand-in") to report taps and gestures.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable redraw;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private final int[] padding = new int[4];
    private int mapType = MAP_TYPE_NORMAL;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;
    private MapStyleOptions mapStyle;
    private String contentDescription;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;

    /** Stand-in: made by MapView for the view that shows it. */
    public GoogleMap(View view) {
        this.view = view;
        this.redraw = view::invalidate;
    }

    // ---- shapes ----

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, redraw);
        polylines.add(polyline);
        redraw.run();
        return polyline;
    }

    public final Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons, redraw);
        polygons.add(polygon);
        redraw.run();
        return polygon;
    }

    public final void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        redraw.run();
    }

    /** Stand-in: the markers on the map now, in the order they were added. */
    public List<Marker> getMarkers() { return new ArrayList<>(markers); }

    /** Stand-in: the polylines on the map now. */
    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }

    /** Stand-in: the polygons on the map now. */
    public List<Polygon> getPolygons() { return new ArrayList<>(polygons); }

    // ---- camera ----

    public final CameraPosition getCameraPosition() { return camera; }

    public final void moveCamera(CameraUpdate update) {
        moveTo(update.apply(this), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public final void animateCamera(CameraUpdate update) { animateCamera(update, null); }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) main.post(callback::onFinish);
    }

    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    private void moveTo(CameraPosition position, int reason) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        if (onCameraMoveStartedListener != null) onCameraMoveStartedListener.onCameraMoveStarted(reason);
        redraw.run();
        main.post(() -> {
            if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
        });
    }

    public final Projection getProjection() { return new Projection(this); }

    public final void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        redraw.run();
    }

    /** Stand-in: left, top, right, bottom padding last set. */
    public int[] getPadding() { return padding.clone(); }

    float density() { return view.getResources().getDisplayMetrics().density; }

    int viewWidth() {
        int w = view.getWidth();
        return w > 0 ? w : view.getResources().getDisplayMetrics().widthPixels;
    }

    int viewHeight() {
        int h = view.getHeight();
        return h > 0 ? h : view.getResources().getDisplayMetrics().heightPixels;
    }

    /** World width in pixels at the camera's zoom. */
    double worldSize(float zoom) { return 256.0 * density() * Math.pow(2.0, zoom); }

    /** The pixel the camera target sits on: the middle of the padded area. */
    double centerX() { return padding[0] + (viewWidth() - padding[0] - padding[2]) / 2.0; }

    double centerY() { return padding[1] + (viewHeight() - padding[1] - padding[3]) / 2.0; }

    static double mercatorX(double lng) { return (lng + 180.0) / 360.0; }

    static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double latitudeOf(double y) { return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))); }

    Point toScreen(LatLng point) {
        double world = worldSize(camera.zoom);
        double dx = (mercatorX(point.longitude) - mercatorX(camera.target.longitude)) * world;
        double dy = (mercatorY(point.latitude) - mercatorY(camera.target.latitude)) * world;
        return new Point((int) Math.round(centerX() + dx), (int) Math.round(centerY() + dy));
    }

    LatLng fromScreen(double x, double y) {
        double world = worldSize(camera.zoom);
        double mx = mercatorX(camera.target.longitude) + (x - centerX()) / world;
        double my = mercatorY(camera.target.latitude) + (y - centerY()) / world;
        return new LatLng(latitudeOf(Math.max(0, Math.min(1, my))), mx * 360.0 - 180.0);
    }

    // ---- settings ----

    public final UiSettings getUiSettings() { return uiSettings; }

    public final int getMapType() { return mapType; }

    public final void setMapType(int type) { mapType = type; redraw.run(); }

    public final boolean isBuildingsEnabled() { return buildingsEnabled; }

    public final void setBuildingsEnabled(boolean enabled) { buildingsEnabled = enabled; }

    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        return true;
    }

    /** Stand-in: the style last set, or null. */
    public MapStyleOptions getMapStyle() { return mapStyle; }

    public final boolean isMyLocationEnabled() { return myLocationEnabled; }

    /** As the real map: needs a location permission, else SecurityException. */
    public final void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public final void setContentDescription(String description) {
        contentDescription = description;
        view.setContentDescription(description);
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    public final void snapshot(SnapshotReadyCallback callback) { snapshot(callback, null); }

    public final void snapshot(SnapshotReadyCallback callback, Bitmap bitmap) {
        Bitmap out = bitmap != null ? bitmap : Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        main.post(() -> callback.onSnapshotReady(out));
    }

    // ---- listeners ----

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) { onCameraIdleListener = listener; }

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) { onCameraMoveStartedListener = listener; }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) { onMarkerClickListener = listener; }

    public final void setOnMapClickListener(OnMapClickListener listener) { onMapClickListener = listener; }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) { onMapLongClickListener = listener; }

    /** Stand-in: MapView.onDestroy(); the map calls no listener any more. */
    void destroy() {
        onCameraIdleListener = null;
        onCameraMoveStartedListener = null;
        onMarkerClickListener = null;
        onMapClickListener = null;
        onMapLongClickListener = null;
    }

    /**
     * Stand-in: a user taps the marker. As the real map: the listener decides; when it returns false (or there
     * is none) the camera centres on the marker and its info window shows.
     */
    public boolean clickMarker(Marker marker) {
        if (!markers.contains(marker)) throw new IllegalArgumentException(marker + " is not on this map");
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) return true;
        moveTo(new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing),
                OnCameraMoveStartedListener.REASON_API_ANIMATION);
        if (marker.getTitle() != null) {
            if (infoWindowAdapter != null) infoWindowAdapter.getInfoWindow(marker);
            marker.showInfoWindow();
        }
        return false;
    }

    /** Stand-in: a user taps the map (not on a marker) at point. */
    public void clickMap(LatLng point) {
        if (onMapClickListener != null) onMapClickListener.onMapClick(point);
    }

    /** Stand-in: a user long-presses the map at point. */
    public void longClickMap(LatLng point) {
        if (onMapLongClickListener != null) onMapLongClickListener.onMapLongClick(point);
    }

    /** Stand-in: a user drags or pinches the map to position (REASON_GESTURE, then idle). */
    public void gestureTo(CameraPosition position) {
        moveTo(position, OnCameraMoveStartedListener.REASON_GESTURE);
    }

    // ---- nested types ----

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }
}
