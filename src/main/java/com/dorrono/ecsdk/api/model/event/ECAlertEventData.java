package com.dorrono.ecsdk.api.model.event;

import com.google.gson.annotations.Expose;

import java.util.Date;

/**
 * An alert broadcast by an organisation; it is removed locally after expiresTimestamp.
 */
public class ECAlertEventData extends ECEventData {

    @Expose
    public String title;

    @Expose
    public Date expiresTimestamp;

    @Expose
    public boolean anonymous;

    public ECAlertEventData() {
        super("alert");
    }
}
