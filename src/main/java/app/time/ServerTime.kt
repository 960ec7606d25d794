package app.time

import java.time.Instant

/**
 * ServerTime represents server time from the stand point of the device. Once synchronized, it advances with the
 * device's monotonic uptime clock, so it only returns higher and higher values.
 */
class ServerTime(
    val deviceClocks: DeviceClocks,
    val syncedEpoch: Long? = null,
    private val deviceUptimeAtSyncedEpoch: Long? = null,
) {
    /**
     * Both values are needed; with either one null, the wall clock is used.
     */
    val isSynchronized = syncedEpoch != null && deviceUptimeAtSyncedEpoch != null

    /**
     * currentTime returns the current server time in epoch milliseconds, or the device wall clock while not
     * synchronized.
     */
    val currentTime: Long
        get() = if (isSynchronized) {
            // For example, synced at 1,000,000 with uptime 5,000, an uptime of 8,000 gives
            // 1,003,000.
            syncedEpoch!! + (deviceClocks.uptimeMillis() - deviceUptimeAtSyncedEpoch!!)
        } else {
            // The wall clock is not monotonic, so values can go backwards until synchronized.
            deviceClocks.wallClockMillis()
        }

    /**
     * Instances are equal only when the clocks, epoch and uptime all match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ServerTime) {
            return false
        }

        if (deviceClocks != other.deviceClocks) {
            return false
        }
        if (syncedEpoch != other.syncedEpoch) {
            return false
        }
        if (deviceUptimeAtSyncedEpoch != other.deviceUptimeAtSyncedEpoch) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = deviceClocks.hashCode()
        // A null field hashes as 0, consistent with equals treating two nulls as equal.
        result = 31 * result + (syncedEpoch?.hashCode() ?: 0)
        result = 31 * result + (deviceUptimeAtSyncedEpoch?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        fun syncedEpochReadableString() = syncedEpoch?.let { " (${Instant.ofEpochMilli(syncedEpoch)})" }.orEmpty()
        return "ServerTime(deviceClocks=$deviceClocks" +
            ", syncedEpoch=$syncedEpoch ${syncedEpochReadableString()}" +
            ", deviceUptimeAtSyncedEpoch=$deviceUptimeAtSyncedEpoch" +
            ", isSynchronized=$isSynchronized)"
    }
}
