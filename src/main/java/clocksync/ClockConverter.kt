package clocksync

import clockcache.Cache
import deviceclock.CacheWrapper
import deviceclock.DeviceClocks

class ClockConverter(private val deviceClocks: DeviceClocks) {

    fun toWallClockTime(wrapper: CacheWrapper): Long =
        uptimeToWallClock(wrapper.cache, deviceClocks.currentUptimeMillis())

    // shifts the cached wall-clock base by the uptime elapsed since the cached uptime base
    fun uptimeToWallClock(cache: Cache, deviceUptime: Long): Long {
        // Example: uptime base 1000, wall-clock base 50000, current uptime 4000 gives 53000.
        val diffFromBase = deviceUptime - cache.uptimeBaseMillis
        return cache.wallClockBaseMillis + diffFromBase
    }
}
