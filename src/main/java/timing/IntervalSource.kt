package timing

import Vt.e_2

interface IntervalSource {

    /**
     * Suspends the caller; the interval is given in milliseconds.
     */
    suspend fun awaitValue(intervalInMillis: Long): e_2<Float>

    fun isReady(): Boolean
}
