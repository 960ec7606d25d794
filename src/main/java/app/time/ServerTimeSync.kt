package app.time

import android.app.Application
import androidx.lifecycle.LifecycleObserver
import app.time.TimeModule.module
import app.time.sync.GnssTimeSource
import app.time.sync.SyncEventLogger
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.tempo.TimeSource
import io.tempo.timeSources.SlackSntpTimeSource
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import io.tempo.AutoSyncConfig
import io.tempo.Tempo
import io.tempo.TempoEvent
import io.tempo.TempoEventsListener
import org.reactivestreams.Publisher

/**
 * ServerTimeSync is responsible for providing a stream of server time. It initializes Tempo with its time sources
 * and starts with the time Tempo already has, if any.
 *
 * Accepted Tempo cache events update the stream, which keeps the synchronized and the latest synced value.
 */
internal class ServerTimeSync(
    application: Application,
    private val deviceClocks: DeviceClocks = SystemDeviceClocks(),
    private val syncIntervalDuration: Duration = 2.minutes,
) : ServerTimeProvider, LifecycleObserver {

    private val tempo = Tempo

    /**
     * SNTP is listed first and GNSS second, and this order is passed to Tempo.
     */
    private val timeSources = mutableListOf<TimeSource>(SlackSntpTimeSource()).apply { add(GnssTimeSource()) }

    init {
        // The listener is added on every construction, even when Tempo is already initialized.
        Tempo.addEventsListener(SyncEventLogger())
        // Tempo is initialized only once, so later instances reuse its existing sources and
        // interval.
        if (Tempo.isInitialized().not()) {
            module.debug { "Initializing Tempo..." }
            Tempo.initialize(
                application,
                timeSources,
                io.tempo.AutoSyncConfig.ConstantInterval().copy(syncIntervalDuration.inWholeMilliseconds),
            )
            module.debug { "Initializing Tempo... DONE!" }
        }
    }

    /**
     * This runs on subscription, not construction; with no time from Tempo yet, it starts
     * unsynchronized on the wall clock.
     */
    private val initialServerTime = Single.fromCallable {
        val now = tempo.nowOrNull()
        if (now != null) {
            // Tempo's time is paired with the uptime read at this moment, so currentTime advances
            // from here.
            ServerTime(deviceClocks, now.toLong(), deviceClocks.uptimeMillis())
        } else {
            ServerTime(deviceClocks)
        }
    }

    /**
     * LATEST keeps only the newest event if the consumer lags behind.
     */
    private val eventStream = Flowable
        .create<TempoEvent>({ emitter ->
            val tempoListener = TempoEventsListener { emitter.onNext(it) }
            tempo.addEventsListener(tempoListener)
            // Removing the listener on cancel stops Tempo from holding the emitter after
            // unsubscription.
            emitter.setCancellable {
                tempo.removeEventsListener(tempoListener)
            }
        }, BackpressureStrategy.LATEST)
        .observeOn(AndroidSchedulers.mainThread())

    private val serverTimeStream = initialServerTime.toFlowable()
        .mergeWith(eventStream.ofType(io.tempo.TempoEvent.CacheSaved::class.java)
            // Cache events count only when Tempo reports no id or the same id as the event
            .filter { cacheEvent ->
                val activeId = tempo.activeTimeSourceId()
                if (activeId != null) activeId == cacheEvent.cache.timeSourceId else true
            }
            .map {
                module.debug { "Evaluate if needing to update ServerTime based on ${it.cache}" }
                ServerTime(
                    deviceClocks,
                    syncedEpoch = it.cache.requestTime,
                    deviceUptimeAtSyncedEpoch = it.cache.requestDeviceUptime,
                )
            })
        // Keeps a newly synchronized value, else the one with the later synced epoch
        .scan { old, candidate -> if (candidate.isSynchronized && old.isSynchronized.not()) candidate else if ((candidate.syncedEpoch ?: 0L) > (old.syncedEpoch ?: 0L)) candidate else old }
        .distinctUntilChanged()
        .doOnNext { module.debug { "timeStream emits $it" } }
        .publishServerTime()
        .replay(1)
        .refCount()
        .toObservable()
        .doOnError { module.error(it) { "TimeStream error" } }

    /**
     * @return An [io.reactivex.Observable] that provides current [ServerTime]
     */
    override fun getServerTimes() = serverTimeStream

    /**
     * [publishServerTime] reports an error when [ServerTime] is unsynchronized and stays that way for 10 seconds.
     */
    private fun Flowable<ServerTime>.publishServerTime(): Flowable<ServerTime> {
        // publish gives the timeout branch and the main stream one shared upstream subscription.
        return publish(::withSyncTimeout)
    }

    private fun withSyncTimeout(source: Flowable<ServerTime>): Publisher<ServerTime> {
        // An unsynchronized value must persist for 10 seconds before it is reported.
        val synchronizationTimeout = 10L
        val synchronizationTimeUnit = TimeUnit.SECONDS
        val timeout = source
            .debounce(synchronizationTimeout, synchronizationTimeUnit)
            .doOnNext {
                // The error is only logged, never emitted, so the stream keeps running.
                if (it.isSynchronized.not()) {
                    val error = IllegalStateException(
                        "TimeStream emits a unsynchronized ServerTime " +
                            "and it stayed that way for $synchronizationTimeout seconds: $it",
                    )
                    module.error(error) { "ServerTime not synchronized" }
                }
            }
            .ignoreElements()
            .toFlowable<ServerTime>()

        return source.mergeWith(timeout)
    }
}
