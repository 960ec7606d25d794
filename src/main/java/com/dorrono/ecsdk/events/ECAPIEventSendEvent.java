package com.dorrono.ecsdk.events;

import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.ECError;
import java.util.List;

/**
 * Posted with the result of "/event.send": the sent events, or the error.
 */
public class ECAPIEventSendEvent {
    public final List<ECEventBaseData> events;
    public final ECError error;

    public ECAPIEventSendEvent(List<ECEventBaseData> events, ECError error) {
        this.events = events;
        this.error = error;
    }
}
