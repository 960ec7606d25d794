package com.dorrono.ecsdk.api.model.event;

import com.google.gson.annotations.Expose;

import com.dorrono.ecsdk.api.model.ECDBExpose;

import java.io.Serializable;
import java.util.UUID;

/**
 * A photo, video or audio file of an event ("/event.media.send"); type is "photo", "video" or
 * "audio". localUrl is the file on the device, url the uploaded copy.
 */
public class ECMediaData implements Serializable {

    @Expose
    public int id;

    @Expose
    public int eventId;

    @Expose
    public String type;

    @Expose
    public String url;

    @Expose
    public String thumbnailUrl;

    @ECDBExpose
    public String uuid;

    @ECDBExpose
    public String localUrl;

    @ECDBExpose
    public String eventEchoId;

    /**
     * 0 not sent, 1 waiting, 2 sent, 3 sending, 4 failed for good.
     */
    @ECDBExpose
    public int sendingStatus;

    @ECDBExpose
    public int retryCount;

    /**
     * The file was picked from the library rather than captured.
     */
    @ECDBExpose
    public boolean library;

    @Expose
    public transient ECGPSData gps;

    public ECMediaData() {
    }

    /**
     * @param newMedia true for media created on this device: it gets its own uuid at once.
     */
    public ECMediaData(boolean newMedia) {
        if (newMedia) {
            uuid = UUID.randomUUID().toString();
        }
    }
}
