package com.dorrono.ecsdk.database.events;

/**
 * Posted after the local database has changed.
 */
public class ECDBDidChangeEvent {

    public ECDBDidChangeEvent() {
    }
}
