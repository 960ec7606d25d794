package com.dorrono.ecsdk.ui.events;

import android.location.Location;

/**
 * Posted with each new location fix.
 */
public class ECLocationUpdateEvent {
    public final Location location;

    public ECLocationUpdateEvent(Location location) {
        this.location = location;
    }
}
