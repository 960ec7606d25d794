// Stand-in for play-services-maps' Marker (see stubs/com/google/android/gms/maps/GoogleMap.java): a marker kept in
// memory by the stand-in GoogleMap; every change redraws the plain map view.
package com.google.android.gms.maps.model;

import java.util.Collection;

public class Marker {
    private static int nextId;

    private final String id = "m" + (nextId++);
    private final Collection<Marker> owner;
    private final Runnable changed;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private boolean flat;
    private boolean visible;
    private float rotation;
    private float alpha;
    private float zIndex;
    private Object tag;
    private boolean infoWindowShown;

    /** Made by the stand-in GoogleMap.addMarker: owner is the map's marker list, changed redraws the map. */
    public Marker(MarkerOptions o, Collection<Marker> owner, Runnable changed) {
        this.owner = owner;
        this.changed = changed;
        position = o.getPosition();
        title = o.getTitle();
        snippet = o.getSnippet();
        icon = o.getIcon();
        anchorU = o.getAnchorU();
        anchorV = o.getAnchorV();
        flat = o.isFlat();
        visible = o.isVisible();
        rotation = o.getRotation();
        alpha = o.getAlpha();
        zIndex = o.getZIndex();
    }

    public String getId() { return id; }

    public void remove() {
        owner.remove(this);
        changed.run();
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng latlng) {
        if (latlng == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        position = latlng;
        changed.run();
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }

    /** The icon last set (for tests; the real class has no getter). */
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; changed.run(); }

    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; changed.run(); }

    public boolean isFlat() { return flat; }
    public void setFlat(boolean flat) { this.flat = flat; }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; changed.run(); }

    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; changed.run(); }

    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; changed.run(); }

    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; changed.run(); }

    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }

    /**
     * Only a flag is set or cleared here and no info window is drawn, unlike the real Marker,
     * which opens or closes its info window on the map.
     */
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public boolean isInfoWindowShown() { return infoWindowShown; }

    @Override public String toString() { return "Marker{" + id + " " + title + " at " + position + "}"; }
}
