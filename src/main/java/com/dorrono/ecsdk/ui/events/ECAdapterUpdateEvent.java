package com.dorrono.ecsdk.ui.events;

/**
 * Posted when a media adapter changed its items.
 */
public class ECAdapterUpdateEvent {

    public ECAdapterUpdateEvent() {
    }
}
