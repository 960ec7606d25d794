package com.dorrono.ecsdk.database.events;

import com.dorrono.ecsdk.api.model.event.ECMediaData;

/**
 * Posted when a media item was saved.
 */
public class ECDBMediaChangeEvent {
    public final ECMediaData media;

    public ECDBMediaChangeEvent(ECMediaData media) {
        this.media = media;
    }
}
