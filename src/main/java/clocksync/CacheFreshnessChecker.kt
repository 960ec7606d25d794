package clocksync

import clockcache.Cache
import deviceclock.DeviceClocks
import kotlin.math.abs

class CacheFreshnessChecker(
    private val deviceClocks: DeviceClocks
) {

    /**
     * With a device id, only exact id equality counts; the 5-second tolerance applies only without
     * an id.
     */
    fun isFresh(cache: Cache): Boolean {
        val deviceId = deviceClocks.deviceId()
        return if (deviceId == null) {
            // no device id available => accept if the wall clocks differ by at most 5 seconds
            abs(cache.wallClockMillis - deviceClocks.currentWallClockMillis()) <= 5000L
        } else {
            // check comparing device ids
            deviceId == cache.deviceId
        }
    }
}
