package com.dorrono.ecsdk.database.events;

import com.dorrono.ecsdk.api.model.event.ECEventBaseData;

/**
 * Posted when one event was saved; changeType 1 new or updated, 2 sent, 3 removed.
 */
public class ECDBEventChangeEvent {
    public final int changeType;
    public final ECEventBaseData event;

    public ECDBEventChangeEvent(int changeType, ECEventBaseData event) {
        this.changeType = changeType;
        this.event = event;
    }
}
