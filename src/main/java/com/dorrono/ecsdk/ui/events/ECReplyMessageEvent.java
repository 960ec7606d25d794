package com.dorrono.ecsdk.ui.events;

import com.dorrono.ecsdk.api.model.event.ECEventData;

/**
 * Posted when the user chose to reply to a message.
 */
public class ECReplyMessageEvent {
    public final ECEventData message;

    public ECReplyMessageEvent(ECEventData message) {
        this.message = message;
    }
}
