/*
 * Columns are the stored fields of ECReportEventData; the echoId key, gpsKey column and cursor
 * conversion are inherited from ECDBEvents without change.
 */
package com.dorrono.ecsdk.database.schemes;

import com.dorrono.ecsdk.api.model.event.ECReportEventData;

/**
 * Table "report_events": the stored report events.
 */
public class ECDBReportEvents extends ECDBEvents {

    @Override
    public String getTableName() {
        return "report_events";
    }

    @Override
    public Class<?> getModelClass() {
        return ECReportEventData.class;
    }
}
