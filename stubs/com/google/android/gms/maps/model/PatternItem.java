// Stand-in for play-services-maps' PatternItem (see stubs/com/google/android/gms/maps/GoogleMap.java).
package com.google.android.gms.maps.model;

import java.util.Objects;

public class PatternItem {
    private final int type;
    private final Float length;

    public PatternItem(int type, Float length) {
        this.type = type;
        this.length = length;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PatternItem)) return false;
        PatternItem p = (PatternItem) o;
        return type == p.type && Objects.equals(length, p.length);
    }

    @Override public int hashCode() { return Objects.hash(type, length); }

    @Override public String toString() { return "[PatternItem: type=" + type + " length=" + length + "]"; }
}
