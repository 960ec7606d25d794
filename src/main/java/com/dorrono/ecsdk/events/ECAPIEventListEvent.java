package com.dorrono.ecsdk.events;

import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.ECError;
import java.util.List;

/**
 * Posted with the result of "/event.list": the events, or the error.
 */
public class ECAPIEventListEvent {
    public final List<ECEventBaseData> messages;
    public final String after;
    public final ECError error;

    public ECAPIEventListEvent(List<ECEventBaseData> messages, String after, ECError error) {
        this.messages = messages;
        this.after = after;
        this.error = error;
    }
}
