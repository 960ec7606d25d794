// Stand-in for play-services-maps' PatternItem (see stubs/com/google/android/gms/maps/GoogleMap.java).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class PatternItem implements Parcelable {
    private final int type;
    private final Float length;

    /**
     * There is no argument check here, unlike the real PatternItem, which throws
     * IllegalArgumentException when a type other than 1 has a null or negative length.
     */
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

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeValue(length);
    }

    public static final Creator<PatternItem> CREATOR = new Creator<PatternItem>() {
        @Override public PatternItem createFromParcel(Parcel in) {
            return new PatternItem(in.readInt(), (Float) in.readValue(Float.class.getClassLoader()));
        }

        @Override public PatternItem[] newArray(int size) { return new PatternItem[size]; }
    };

    @Override public String toString() { return "[PatternItem: type=" + type + " length=" + length + "]"; }
}
