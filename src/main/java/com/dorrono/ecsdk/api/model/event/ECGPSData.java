/*
 * Holds one location fix and copies it into and out of a Parcel field by field. Fields are written
 * and read in the same order, so a field added on one side must be added at the same place on the
 * other.
 */
package com.dorrono.ecsdk.api.model.event;

import com.google.gson.annotations.Expose;

import android.location.Address;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A GPS fix attached to an event or a media item; stored in the "gps" table. Travels inside a
 * parcelled escort (ECEscortData).
 */
public class ECGPSData implements Parcelable {

    @Expose
    public double lat;

    @Expose
    public double lon;

    @Expose
    public float accuracy;

    @Expose
    public double altitude;

    @Expose
    public float speed;

    @Expose
    public float bearing;

    @Expose
    public Date timestamp;

    @Expose
    public Address locationDetails;

    public ECGPSData() {
    }

    /**
     * A null Location leaves every field at its default, zero or null.
     */
    public ECGPSData(Location location) {
        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
            accuracy = location.getAccuracy();
            altitude = location.getAltitude();
            speed = location.getSpeed();
            bearing = location.getBearing();
            // Location.getTime is in milliseconds since the epoch, the unit Date expects.
            timestamp = new Date(location.getTime());
        }
    }

    protected ECGPSData(Parcel in) {
        lat = in.readDouble();
        lon = in.readDouble();
        accuracy = in.readFloat();
        altitude = in.readDouble();
        speed = in.readFloat();
        bearing = in.readFloat();
        long time = in.readLong();
        // -1 stands for a null timestamp; any negative value read here becomes null, matching
        // writeToParcel.
        timestamp = time >= 0 ? new Date(time) : null;
        // Address's class loader is passed so the platform can recreate the Address; a null
        // written by writeParcelable reads back as null.
        locationDetails = in.readParcelable(Address.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeFloat(accuracy);
        dest.writeDouble(altitude);
        dest.writeFloat(speed);
        dest.writeFloat(bearing);
        // -1 marks a null timestamp for the constructor that reads the Parcel back.
        dest.writeLong(timestamp != null ? timestamp.getTime() : -1);
        dest.writeParcelable(locationDetails, flags);
    }

    public static final Creator<ECGPSData> CREATOR = new Creator<ECGPSData>() {
        @Override
        public ECGPSData createFromParcel(Parcel in) {
            return new ECGPSData(in);
        }

        @Override
        public ECGPSData[] newArray(int size) {
            return new ECGPSData[size];
        }
    };
}
