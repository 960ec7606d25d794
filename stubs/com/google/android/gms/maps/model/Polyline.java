// Stand-in for play-services-maps' Polyline (see stubs/com/google/android/gms/maps/GoogleMap.java): kept in memory
// by the stand-in GoogleMap; every change redraws the plain map view.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private static int nextId;

    private final String id = "pl" + (nextId++);
    private final Collection<Polyline> owner;
    private final Runnable changed;
    private List<LatLng> points;
    private float width;
    private int color;
    private float zIndex;
    private boolean visible;
    private boolean clickable;
    private List<PatternItem> pattern;
    private Object tag;

    /** Made by the stand-in GoogleMap.addPolyline. */
    public Polyline(PolylineOptions o, Collection<Polyline> owner, Runnable changed) {
        this.owner = owner;
        this.changed = changed;
        points = new ArrayList<>(o.getPoints());
        width = o.getWidth();
        color = o.getColor();
        zIndex = o.getZIndex();
        visible = o.isVisible();
        clickable = o.isClickable();
        // Geodesic, joint type and caps from the options are not copied, unlike the library's
        // Polyline, which keeps them.
        pattern = o.getPattern();
    }

    public String getId() { return id; }

    public void remove() { owner.remove(this); changed.run(); }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); changed.run(); }

    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; changed.run(); }

    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; changed.run(); }

    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; changed.run(); }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; changed.run(); }

    public boolean isClickable() { return clickable; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }

    public List<PatternItem> getPattern() { return pattern; }
    /**
     * Unlike the library's Polyline, where a new pattern shows on the map, this setter does not
     * run the changed callback.
     */
    public void setPattern(List<PatternItem> pattern) { this.pattern = pattern; }

    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    @Override public String toString() { return "Polyline{" + id + " " + points.size() + " points}"; }
}
