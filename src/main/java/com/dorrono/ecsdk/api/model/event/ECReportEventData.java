package com.dorrono.ecsdk.api.model.event;

import com.google.gson.annotations.Expose;

/**
 * An incident report ("/event.send" type "report"); type is the report category id, -1 when none
 * was chosen.
 */
public class ECReportEventData extends ECMessageEventData {

    @Expose
    public int type = -1;

    @Expose
    public String typeName;

    public ECReportEventData() {
        super("report");
    }
}
