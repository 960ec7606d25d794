package com.dorrono.ecsdk.database;

import com.dorrono.ecsdk.api.model.event.ECEventBaseData;

import java.util.List;

/**
 * Called on the main thread with the result of an ECDBLoader query.
 */
public interface ECDBDataLoaderListener {
    void messagesLoaded(List<ECEventBaseData> messages);
}
