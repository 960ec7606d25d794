// Stand-in for play-services-maps' LatLngBounds (see stubs/com/google/android/gms/maps/GoogleMap.java): the
// same arithmetic as the real class (longitude ranges may cross the antimeridian).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LatLngBounds implements Parcelable {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (northeast.latitude < southwest.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
                    + southwest.latitude + " > " + northeast.latitude + ")");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() { return new Builder(); }

    public boolean contains(LatLng point) {
        return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
                && containsLongitude(point.longitude);
    }

    private boolean containsLongitude(double lng) {
        double w = southwest.longitude, e = northeast.longitude;
        return w <= e ? (w <= lng && lng <= e) : (w <= lng || lng <= e);
    }

    public LatLngBounds including(LatLng point) {
        double south = Math.min(southwest.latitude, point.latitude);
        double north = Math.max(northeast.latitude, point.latitude);
        double west = southwest.longitude, east = northeast.longitude;
        double lng = point.longitude;
        if (!containsLongitude(lng)) {
            if (((west - lng + 360.0) % 360.0) < ((lng - east + 360.0) % 360.0)) west = lng; else east = lng;
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    public LatLng getCenter() {
        double lat = (southwest.latitude + northeast.latitude) / 2.0;
        double w = southwest.longitude, e = northeast.longitude;
        double lng = w <= e ? (e + w) / 2.0 : (e + 360.0 + w) / 2.0;
        return new LatLng(lat, lng);
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLngBounds)) return false;
        LatLngBounds b = (LatLngBounds) o;
        return southwest.equals(b.southwest) && northeast.equals(b.northeast);
    }

    @Override public int hashCode() { return 31 * southwest.hashCode() + northeast.hashCode(); }

    @Override public String toString() { return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}"; }

    @Override public int describeContents() { return 0; }

    /**
     * Writes the two corners as plain nested parcelables, southwest first; the real class wraps
     * them in a SafeParcelable header, so its parcels cannot be read by this CREATOR.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(southwest, flags);
        dest.writeParcelable(northeast, flags);
    }

    public static final Creator<LatLngBounds> CREATOR = new Creator<LatLngBounds>() {
        @Override public LatLngBounds createFromParcel(Parcel in) {
            LatLng sw = in.readParcelable(LatLng.class.getClassLoader());
            LatLng ne = in.readParcelable(LatLng.class.getClassLoader());
            return new LatLngBounds(sw, ne);
        }
        @Override public LatLngBounds[] newArray(int size) { return new LatLngBounds[size]; }
    };

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN;
        private double east = Double.NaN;

        public Builder() {}

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            double lng = point.longitude;
            if (Double.isNaN(west)) {
                west = lng;
                east = lng;
            } else if (!(west <= east ? (west <= lng && lng <= east) : (west <= lng || lng <= east))) {
                if (((west - lng + 360.0) % 360.0) < ((lng - east + 360.0) % 360.0)) west = lng; else east = lng;
            }
            return this;
        }

        public LatLngBounds build() {
            if (Double.isNaN(west)) throw new IllegalStateException("no included points");
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
