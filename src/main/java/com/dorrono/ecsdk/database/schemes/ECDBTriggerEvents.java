/*
 * Binds ECTriggerEventData to "trigger_events"; all key, extra-column and row-reading rules are
 * those of ECDBEvents, and only the name and model class differ.
 */
package com.dorrono.ecsdk.database.schemes;

import com.dorrono.ecsdk.api.model.event.ECTriggerEventData;

/**
 * Table "trigger_events": the stored trigger events.
 */
public class ECDBTriggerEvents extends ECDBEvents {

    @Override
    public String getTableName() {
        return "trigger_events";
    }

    @Override
    public Class<?> getModelClass() {
        return ECTriggerEventData.class;
    }
}
