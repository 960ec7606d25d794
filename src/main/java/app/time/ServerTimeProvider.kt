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
}
