package com.dorrono.ecsdk.database.events;

import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import java.util.List;

/**
 * Posted with the created messages not sent yet.
 */
public class ECDBCreatedUnsentMessagesLoadEvent {
    public final List<ECEventBaseData> messages;

    public ECDBCreatedUnsentMessagesLoadEvent(List<ECEventBaseData> messages) {
        this.messages = messages;
    }
}
