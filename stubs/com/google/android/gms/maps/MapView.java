// Stand-in for play-services-maps' MapView (see GoogleMap.java in this folder): a plain FrameLayout that owns one
// stand-in GoogleMap, hands it to getMapAsync callbacks on the main looper, and draws a plain background with the
// map's polygons, polylines and markers as flat shapes (no tiles, no labels). The lifecycle calls are accepted; after
// onDestroy the map calls no listener any more, as the real one.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import java.util.List;

public class MapView extends FrameLayout {
    private static final int GROUND = 0xFFE8E6DF;

    private final GoogleMap map = new GoogleMap(this);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) { this(context, null, 0); }

    public MapView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setBackgroundColor(GROUND);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("getMapAsync() must be called on the main thread");
        main.post(() -> callback.onMapReady(map));
    }

    public void onCreate(Bundle savedInstanceState) {}
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroy() { map.destroy(); }
    public void onLowMemory() {}
    /**
     * Nothing is saved here, and onCreate ignores its bundle, so the camera is not restored after
     * recreation as the real view restores it.
     */
    public void onSaveInstanceState(Bundle outState) {}

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // Polygons always paint below polylines here, each kind in the order added, where the real
        // map orders these shapes by z-index.
        for (Polygon polygon : map.getPolygons()) {
            if (!polygon.isVisible() || polygon.getPoints().isEmpty()) continue;
            Path path = path(polygon.getPoints(), true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polygon.getStrokeWidth());
            paint.setColor(polygon.getStrokeColor());
            canvas.drawPath(path, paint);
        }
        for (Polyline polyline : map.getPolylines()) {
            if (!polyline.isVisible() || polyline.getPoints().isEmpty()) continue;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polyline.getWidth());
            paint.setColor(polyline.getColor());
            canvas.drawPath(path(polyline.getPoints(), false), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.getMarkers()) {
            if (!marker.isVisible()) continue;
            Point p = map.toScreen(marker.getPosition());
            if (marker.getIcon() != null && marker.getIcon().bitmap != null) {
                android.graphics.Bitmap b = marker.getIcon().bitmap;
                canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight(), null);
            } else {
                paint.setColor(0xFFD32F2F);
                canvas.drawCircle(p.x, p.y, 6 * density, paint);
            }
        }
    }

    private Path path(List<LatLng> points, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = map.toScreen(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
        }
        if (close) path.close();
        return path;
    }
}
