package com.dorrono.ecsdk.api.model.event;

import com.google.gson.annotations.Expose;

import java.util.Date;

/**
 * A chat message ("/event.send" type "message"); replyId names the event it answers.
 */
public class ECMessageEventData extends ECEventData {

    @Expose
    public int replyId;

    @Expose
    public boolean anonymous;

    @Expose
    public Date sentTimestamp;

    public ECMessageEventData() {
        super("message");
    }

    protected ECMessageEventData(String eventType) {
        super(eventType);
    }
}
