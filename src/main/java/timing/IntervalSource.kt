/*
 * Declares an asynchronous source that yields a Flow of Float values for a millisecond interval,
 * plus a readiness check.
 */
package timing

import kotlinx.coroutines.flow.Flow

interface IntervalSource {

    suspend fun awaitValue(intervalInMillis: Long): Flow<Float>

    fun isReady(): Boolean
}
