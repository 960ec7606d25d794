package com.dorrono.ecsdk.api.model.event;

import com.google.gson.annotations.Expose;

import android.location.Address;
import android.location.Location;

import java.util.Date;

/**
 * A GPS fix attached to an event or a media item; stored in the "gps" table.
 */
public class ECGPSData {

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

    public ECGPSData(Location location) {
        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
            accuracy = location.getAccuracy();
            altitude = location.getAltitude();
            speed = location.getSpeed();
            bearing = location.getBearing();
            timestamp = new Date(location.getTime());
        }
    }
}
