package zendano

/**
 * Stop events from push messages (app/stop/push/StopPushObserver.kt): a favourite stop that the
 * backend removed, with the stop's name from the push payload.
 */
sealed class StopPushEvent {
    data class FavoriteStopRemoved(val stopName: String) : StopPushEvent()
}
