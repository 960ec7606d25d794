package com.dorrono.ecsdk.database.events;

import com.dorrono.ecsdk.api.model.event.ECMediaData;
import java.util.List;

/**
 * Posted with the media not sent yet.
 */
public class ECDBCreatedUnsentMediaLoadEvent {
    public final List<ECMediaData> media;

    public ECDBCreatedUnsentMediaLoadEvent(List<ECMediaData> media) {
        this.media = media;
    }
}
