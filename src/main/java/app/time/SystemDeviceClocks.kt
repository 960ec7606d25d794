/*
 * Reads the real device clocks: wall clock time, which can jump when the user or network changes
 * it, and time since boot, which only grows.
 */
package app.time

import android.os.SystemClock

internal class SystemDeviceClocks : DeviceClocks, app.payment3.TimingConfig {

    /** app.payment3's names of the same two clocks (cash credits check, app/ui2/Intents.isWithinWindow). */
    override fun timeoutMillis() = wallClockMillis()
    override fun delayMillis() = uptimeMillis()

    override fun wallClockMillis(): Long {
        return System.currentTimeMillis()
    }

    override fun uptimeMillis(): Long {
        // elapsedRealtime keeps counting through deep sleep.
        return SystemClock.elapsedRealtime()
    }

    /**
     * Instances hold no state, so any two are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (SystemDeviceClocks::class.java != other?.javaClass) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return SystemDeviceClocks::class.java.hashCode()
    }
}
