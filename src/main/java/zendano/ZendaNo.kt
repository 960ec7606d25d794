/*
 * Declares a type that exposes its fares as a Flow of StopPushEvent values.
 */
package zendano

import kotlinx.coroutines.flow.Flow

interface ZendaNo {
    val fares: Flow<StopPushEvent>
}
