package com.dorrono.ecsdk.database.events;

/**
 * Posted when the database loader has finished a job.
 */
public class ECDBLoaderServiceEvent {
    public final boolean loaded;

    public ECDBLoaderServiceEvent(boolean loaded) {
        this.loaded = loaded;
    }
}
