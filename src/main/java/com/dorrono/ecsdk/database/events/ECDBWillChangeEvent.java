package com.dorrono.ecsdk.database.events;

/**
 * Posted before the local database changes.
 */
public class ECDBWillChangeEvent {

    public ECDBWillChangeEvent() {
    }
}
