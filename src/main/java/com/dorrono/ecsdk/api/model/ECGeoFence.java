/*
 * Holds a latitude, longitude and integer radius, and supports Gson, Java serialization and Parcel
 * transfer.
 */
package com.dorrono.ecsdk.api.model;

import com.google.gson.annotations.Expose;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ECGeoFence implements Parcelable, Serializable {

    @Expose
    public double lat;

    @Expose
    public double lon;

    @Expose
    public int radius;

    /**
     * Ecgeo fence.
     */
    public ECGeoFence() {
        // A new fence starts at 0, 0 with radius 0 until its fields are set.
        lat = 0;
        lon = 0;
        radius = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeInt(radius);
    }

    public static final Parcelable.Creator<ECGeoFence> CREATOR = new Parcelable.Creator<ECGeoFence>() {
        public ECGeoFence createFromParcel(Parcel in) {
            return new ECGeoFence(in);
        }

        public ECGeoFence[] newArray(int size) {
            return new ECGeoFence[size];
        }
    };

    public ECGeoFence(Parcel in) {
        // The read order matches writeToParcel: lat, then lon, then radius.
        lat = in.readDouble();
        lon = in.readDouble();
        radius = in.readInt();
    }

}
