/*
 * Column set comes from the stored fields of ECAlertEventData, while the echoId key and the gpsKey
 * column are inherited unchanged from ECDBEvents.
 */
package com.dorrono.ecsdk.database.schemes;

import com.dorrono.ecsdk.api.model.event.ECAlertEventData;

/**
 * Table "alert_events": the stored alert events.
 */
public class ECDBAlertEvents extends ECDBEvents {

    @Override
    public String getTableName() {
        return "alert_events";
    }

    @Override
    public Class<?> getModelClass() {
        return ECAlertEventData.class;
    }
}
