package com.dorrono.ecsdk.database.events;

import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import java.util.List;

/**
 * Posted when a batch of events was saved or deleted.
 */
public class ECDBEventsChangeEvent {
    public final List<ECEventBaseData> messages;

    public ECDBEventsChangeEvent(List<ECEventBaseData> messages) {
        this.messages = messages;
    }
}
