package com.dorrono.ecsdk.database.events;

import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import java.util.List;

/**
 * Posted with the thread list loaded from the database.
 */
public class ECDBThreadMessagesLoadEvent {
    public final List<ECEventBaseData> messages;

    public ECDBThreadMessagesLoadEvent(List<ECEventBaseData> messages) {
        this.messages = messages;
    }
}
