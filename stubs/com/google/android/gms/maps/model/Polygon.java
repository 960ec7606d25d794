// Stand-in for play-services-maps' Polygon (see stubs/com/google/android/gms/maps/GoogleMap.java): kept in memory
// by the stand-in GoogleMap; every change redraws the plain map view.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polygon {
    private static int nextId;

    private final String id = "pg" + (nextId++);
    private final Collection<Polygon> owner;
    private final Runnable changed;
    private List<LatLng> points;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private float zIndex;
    private boolean visible;
    private boolean clickable;
    private List<PatternItem> strokePattern;
    private Object tag;

    /** Made by the stand-in GoogleMap.addPolygon. */
    public Polygon(PolygonOptions o, Collection<Polygon> owner, Runnable changed) {
        this.owner = owner;
        this.changed = changed;
        points = new ArrayList<>(o.getPoints());
        strokeWidth = o.getStrokeWidth();
        strokeColor = o.getStrokeColor();
        fillColor = o.getFillColor();
        zIndex = o.getZIndex();
        visible = o.isVisible();
        clickable = o.isClickable();
        strokePattern = o.getStrokePattern();
    }

    public String getId() { return id; }

    public void remove() { owner.remove(this); changed.run(); }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); changed.run(); }

    public float getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(float width) { strokeWidth = width; changed.run(); }

    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int color) { strokeColor = color; changed.run(); }

    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; changed.run(); }

    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; changed.run(); }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; changed.run(); }

    public boolean isClickable() { return clickable; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }

    public List<PatternItem> getStrokePattern() { return strokePattern; }
    public void setStrokePattern(List<PatternItem> pattern) { strokePattern = pattern; }

    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    @Override public String toString() { return "Polygon{" + id + " " + points.size() + " points}"; }
}
