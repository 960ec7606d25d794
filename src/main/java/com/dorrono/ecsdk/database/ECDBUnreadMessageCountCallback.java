package com.dorrono.ecsdk.database;

/**
 * Called on the main thread with the result of an ECDBLoader query.
 */
public interface ECDBUnreadMessageCountCallback {
    void loadedCount(int count);
}
