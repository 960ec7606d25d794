/*
 * Writes each event from the tempo time sync library as one info log line, with describe turning
 * the event into text. describe puts the event's type name first, then any fields that type
 * carries, such as its time source, error or cache, and always ends with its system time. The when
 * has no else branch and is used as an expression, so it compiles only while it covers every
 * subtype of the event type.
 */
package app.time.sync

import logging.LoggerFactory
import io.tempo.TempoEvent as SyncEvent
import io.tempo.TempoEventsListener

class SyncEventLogger : TempoEventsListener {
    private val logger = LoggerFactory.create("Tempo")

    override fun onEvent(event: SyncEvent) {
        // Each line has a fixed prefix before the description.
        logger.info { ".-. ${describe(event)}" }
    }

    /**
     * Example: a SyncFail whose systemTime is 1000 gives "SyncFail (systemTime:1000)". The method
     * is public, so it can be used without logging.
     */
    fun describe(event: SyncEvent): String {
        return when(event) {

            is SyncEvent.SyncStart -> "SyncStart (systemTime:${event.systemTime})"
            is SyncEvent.SyncSuccess -> "SyncSuccess (systemTime:${event.systemTime})"
            is SyncEvent.SyncFail -> "SyncFail (systemTime:${event.systemTime})"

            is SyncEvent.TimeSourceSyncRequest -> "TSSyncRequest timeSource: ${event.timeSource} (systemTime:${event.systemTime})"
            is SyncEvent.TimeSourceSyncSuccess -> "TSSyncSuccess timeSourceId: ${event.timeSourceId} (systemTime:${event.systemTime})"
            is SyncEvent.TimeSourceSyncFailure -> "TSSyncFailure timeSource: ${event.timeSource} error: ${event.error} (systemTime:${event.systemTime})"


            is SyncEvent.Initializing -> "Initializing (systemTime:${event.systemTime})"
            is SyncEvent.Initialized -> "Initialized (systemTime:${event.systemTime})"

            is SyncEvent.CacheSaved -> "CacheSaved cache: ${event.cache} (systemTime:${event.systemTime})"
            is SyncEvent.CacheRestored -> "CacheRestored cache: ${event.cache} (systemTime:${event.systemTime})"

            is SyncEvent.SchedulerSetupSkip -> "SchedulerSetupSkip (systemTime:${event.systemTime})"
            is SyncEvent.SchedulerSetupStart -> "SchedulerSetupStart (systemTime:${event.systemTime})"
            is SyncEvent.SchedulerSetupComplete -> "SchedulerSetupComplete (systemTime:${event.systemTime})"
            is SyncEvent.SchedulerSetupFailure -> "SchedulerSetupFailure error: ${event.error} (systemTime:${event.systemTime})"
        }
    }
}
