package com.dorrono.ecsdk.database.events;

import com.dorrono.ecsdk.api.model.event.ECEventBaseData;

/**
 * Posted with one message loaded from the database (null when not found).
 */
public class ECDBMessageLoadEvent {
    public final ECEventBaseData message;

    public ECDBMessageLoadEvent(ECEventBaseData message) {
        this.message = message;
    }
}
