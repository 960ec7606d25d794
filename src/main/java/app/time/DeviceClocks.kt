package app.time

/**
 * DeviceClocks exposes the device's wall clock and uptime clock to [ServerTime].
 *
 */
interface DeviceClocks {
    /**
     * @return "Non-monotonic time in Epoch."
     */
    fun wallClockMillis(): Long

    /**
     * @return "Monotonic time since some arbitrary point in the past."
     */
    fun uptimeMillis(): Long
}
