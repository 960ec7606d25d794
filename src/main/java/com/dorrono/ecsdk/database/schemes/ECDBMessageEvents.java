/*
 * Builds "message_events" from the stored fields of ECMessageEventData and takes the echoId
 * primary key and gpsKey column from ECDBEvents.
 */
package com.dorrono.ecsdk.database.schemes;

import com.dorrono.ecsdk.api.model.event.ECMessageEventData;

/**
 * Table "message_events": the stored message events.
 */
public class ECDBMessageEvents extends ECDBEvents {

    @Override
    public String getTableName() {
        return "message_events";
    }

    @Override
    public Class<?> getModelClass() {
        return ECMessageEventData.class;
    }
}
