package app.time.sync

import android.os.SystemClock
import io.tempo.TimeSource
import io.tempo.TimeSourceConfig

/**
 * TimeSource implementation based on the SystemClock.currentGnssTimeClock()
 * call that returns the current GNSS (GPS) time that is atomic time aligned time.
 */
class GnssTimeSource(id: String = "tempo-android-gnss", priority: Int = 5) : TimeSource {
    override val config = TimeSourceConfig(id, priority)

    override suspend fun currentTime(): Long {
        // Throws DateTimeException when GNSS time is unavailable, e.g. before any location fix.
        // Needs API 29.
        return SystemClock.currentGnssTimeClock().millis()
    }
}
