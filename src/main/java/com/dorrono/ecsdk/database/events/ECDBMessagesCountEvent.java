package com.dorrono.ecsdk.database.events;

/**
 * Posted with the unread message count; updateUi asks listeners to refresh.
 */
public class ECDBMessagesCountEvent {
    public final int count;
    public final boolean updateUi;

    public ECDBMessagesCountEvent(int count, boolean updateUi) {
        this.count = count;
        this.updateUi = updateUi;
    }
}
