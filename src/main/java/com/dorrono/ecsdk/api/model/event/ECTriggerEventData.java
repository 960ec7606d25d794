package com.dorrono.ecsdk.api.model.event;

import com.google.gson.annotations.Expose;

/**
 * A trigger event (for example a found item) with its trigger type.
 */
public class ECTriggerEventData extends ECEventData {

    @Expose
    public int typeId;

    @Expose
    public String typeName;

    public ECTriggerEventData() {
        super("trigger");
    }
}
