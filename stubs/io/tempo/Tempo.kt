// Stand-in for the Tempo time-sync library (io.tempo, AllanHasegawa/Tempo), which Maven Central does
// not serve: only the members the app calls (app/time/ServerTimeSync.kt and its time sources), doing
// the real work. Tempo asks each TimeSource for the time, keeps the answers as caches paired with the
// device uptime at that moment, answers now() from the best cache (highest priority), re-syncs at the
// configured interval and reports each step as a TempoEvent to the listeners. resetProcess() gives a new process's
// Tempo (standin.host.FreshProcess calls it at each app start).
package io.tempo

import android.app.Application
import android.os.SystemClock
import io.tempo.timeSources.SlackSntpTimeSource
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** id: a unique id of the source; priority: sources with a higher priority win. */
data class TimeSourceConfig(val id: String, val priority: Int)

/** A source of the current epoch time in milliseconds. */
interface TimeSource {
    val config: TimeSourceConfig
    suspend fun currentTime(): Long
}

/** One answer of a time source: [requestTime] (epoch ms) was true at [requestDeviceUptime] (elapsedRealtime ms). */
data class TimeSourceCache(
    val timeSourceId: String,
    val timeSourcePriority: Int,
    val requestDeviceUptime: Long,
    val requestTime: Long,
)

/** How often Tempo syncs again on its own. */
sealed class AutoSyncConfig {
    data class ConstantInterval(val intervalDurationMs: Long = 10L * 60L * 1000L) : AutoSyncConfig()
    object None : AutoSyncConfig()
}

sealed class TempoEvent(val systemTime: Long = System.currentTimeMillis()) {
    class SyncStart : TempoEvent()
    class SyncSuccess : TempoEvent()
    class SyncFail : TempoEvent()

    data class TimeSourceSyncRequest(val timeSource: TimeSource) : TempoEvent()
    data class TimeSourceSyncSuccess(val timeSourceId: String) : TempoEvent()
    data class TimeSourceSyncFailure(val timeSource: TimeSource, val error: Throwable) : TempoEvent()

    class Initializing : TempoEvent()
    class Initialized : TempoEvent()

    data class CacheSaved(val cache: TimeSourceCache) : TempoEvent()
    data class CacheRestored(val cache: TimeSourceCache) : TempoEvent()

    class SchedulerSetupSkip : TempoEvent()
    class SchedulerSetupStart : TempoEvent()
    class SchedulerSetupComplete : TempoEvent()
    data class SchedulerSetupFailure(val error: Throwable) : TempoEvent()
}

fun interface TempoEventsListener {
    fun onEvent(event: TempoEvent)
}

object Tempo {
    private val lock = Any()
    private val listeners = CopyOnWriteArrayList<TempoEventsListener>()
    private val caches = LinkedHashMap<String, TimeSourceCache>()
    private var sources: List<TimeSource> = emptyList()
    @Volatile private var initialized = false
    private var generation = 0
    private var autoSync: Job? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    @JvmOverloads
    fun initialize(
        application: Application,
        timeSources: List<TimeSource> = listOf(SlackSntpTimeSource()),
        autoSyncConfig: AutoSyncConfig = AutoSyncConfig.ConstantInterval(),
    ) {
        synchronized(lock) {
            require(!initialized) { "Don't call Tempo::initialize more than once per process." }
            require(timeSources.isNotEmpty()) { "'timeSources' must not be empty." }
            require(timeSources.map { it.config.id }.distinct().size == timeSources.size) {
                "Duplicate ids in 'timeSources' aren't allowed."
            }
            emit(TempoEvent.Initializing())
            emit(TempoEvent.SchedulerSetupSkip())
            sources = timeSources
            initialized = true
        }
        emit(TempoEvent.Initialized())
        autoSync = scope.launch {
            do {
                syncNow()
                val interval = (autoSyncConfig as? AutoSyncConfig.ConstantInterval)?.intervalDurationMs ?: break
                delay(interval)
            } while (isActive)
        }
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    /** A new process starts with Tempo unset: no sources, caches or listeners; a sync of the old one still running is dropped. */
    internal fun resetProcess() = synchronized(lock) {
        generation++
        autoSync?.cancel()
        caches.clear()
        listeners.clear()
        sources = emptyList()
        initialized = false
    }

    /** The current epoch time from the best cache, or null before any source has answered. */
    @JvmStatic
    fun nowOrNull(): Long? {
        val best = bestCache() ?: return null
        return best.requestTime + (SystemClock.elapsedRealtime() - best.requestDeviceUptime)
    }

    /** The id of the time source that [nowOrNull] answers from. */
    @JvmStatic
    fun activeTimeSourceId(): String? = bestCache()?.timeSourceId

    @JvmStatic
    fun addEventsListener(listener: TempoEventsListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeEventsListener(listener: TempoEventsListener) {
        listeners.remove(listener)
    }

    /** Asks every source once; a source's answer replaces its previous cache. */
    @JvmStatic
    fun triggerManualSyncNow() {
        scope.launch { syncNow() }
    }

    private suspend fun syncNow() {
        val generation = synchronized(lock) { generation }
        emit(TempoEvent.SyncStart())
        var anySuccess = false
        for (source in sources.sortedByDescending { it.config.priority }) {
            emit(TempoEvent.TimeSourceSyncRequest(source))
            try {
                val time = source.currentTime()
                val cache = TimeSourceCache(
                    timeSourceId = source.config.id,
                    timeSourcePriority = source.config.priority,
                    requestDeviceUptime = SystemClock.elapsedRealtime(),
                    requestTime = time,
                )
                synchronized(lock) { if (generation == this.generation) caches[cache.timeSourceId] = cache else return }
                anySuccess = true
                emit(TempoEvent.TimeSourceSyncSuccess(source.config.id))
                emit(TempoEvent.CacheSaved(cache))
            } catch (t: Throwable) {
                emit(TempoEvent.TimeSourceSyncFailure(source, t))
            }
        }
        emit(if (anySuccess) TempoEvent.SyncSuccess() else TempoEvent.SyncFail())
    }

    private fun bestCache(): TimeSourceCache? = synchronized(lock) { caches.values.maxByOrNull { it.timeSourcePriority } }

    private fun emit(event: TempoEvent) {
        for (listener in listeners) listener.onEvent(event)
    }
}
