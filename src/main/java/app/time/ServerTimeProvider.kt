package app.time

import io.reactivex.Observable

/**
 * ServerTimeProvider is responsible for providing a stream of ServerTime.
 */
interface ServerTimeProvider {

    /**
     * @return An [Observable] that provides current [ServerTime]
     */
    fun getServerTimes(): Observable<ServerTime>

    /** The same stream, for callers that read it as a property. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("serverTimes")
    val serverTimes: Observable<ServerTime> get() = getServerTimes()
}
