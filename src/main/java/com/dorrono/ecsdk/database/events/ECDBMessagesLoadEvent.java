package com.dorrono.ecsdk.database.events;

import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import java.util.List;

/**
 * Posted with the messages loaded from the database.
 */
public class ECDBMessagesLoadEvent {
    public final List<ECEventBaseData> messages;

    public ECDBMessagesLoadEvent(List<ECEventBaseData> messages) {
        this.messages = messages;
    }
}
