package com.dorrono.ecsdk.api.model.event;

import com.google.gson.annotations.Expose;

import com.dorrono.ecsdk.api.model.ECDBExpose;

/**
 * An event that can be shown and answered.
 */
public class ECEventData extends ECEventBaseData {

    @Expose
    public boolean allowReply;

    @Expose
    public boolean allowShare;

    public ECEventData() {
    }

    public ECEventData(String eventType) {
        super(eventType);
    }
}
