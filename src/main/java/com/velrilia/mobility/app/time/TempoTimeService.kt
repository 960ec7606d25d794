/*
 * Provides a stream of server times backed by the Tempo library and one SNTP time source. The
 * Tempo library is set up once in the constructor. Each subscription then reads an initial time,
 * followed by times taken from Tempo's cache-saved and cache-restored events. These values are
 * folded with newerTime, so a later value replaces the current one only when its timestamp is
 * larger. The result is shared through TimeoutRetryFunction, which also logs when a value stays
 * unsynchronized, and errors are logged before they reach subscribers.
 */
package com.velrilia.mobility.app.time

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import clock.DeviceClocks
import clock.ServerTime
import clock.TimeLogging
import clock.TimeService
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.tempo.timeSources.SlackSntpTimeSource
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import io.tempo.Tempo
import io.tempo.TempoEvent
import io.tempo.TempoEventsListener
import io.tempo.TimeSource
import org.reactivestreams.Publisher

/**
 * A [TimeService] implementation backed by Tempo and its SNTP time source.
 */
internal class TempoTimeService(application: Application, private val deviceClocks: DeviceClocks) : TimeService, DefaultLifecycleObserver {

    private val tempo: Tempo
    private val timeSources: List<TimeSource>
    private val initialized: AtomicBoolean = AtomicBoolean(false)
    private val initialTime: Single<ServerTime>
    private val events: Flowable<TempoEvent>

    private val syncEvents: Flowable<TempoEvent>
    private val synchronizedTime: Flowable<ServerTime>
    private val timeStream: Observable<ServerTime>

    override fun getTimeStream(): Observable<ServerTime> = timeStream

    init {
        tempo = Tempo
        timeSources = listOf(
            SlackSntpTimeSource()
        )
        if (!tempo.d()) {
            tempo.c(application, timeSources)
        }

        // fromCallable defers getInitialTime until subscription, so the value reflects Tempo's
        // state when a subscriber arrives, not when this service was constructed.
        initialTime = Single.fromCallable {
            getInitialTime()
        }

        // Forwards Tempo events while subscribed and removes the listener on cancellation
        events = Flowable.create<TempoEvent>({ emitter ->
            val listener = TempoEventsListener { event -> emitter.onNext(event) }
            tempo.a(listener)
            emitter.setCancellable { tempo.f(listener) }
        }, BackpressureStrategy.LATEST).observeOn(AndroidSchedulers.mainThread())

        // Only cache events carry a time; all other Tempo events are dropped here, before
        // mapToTime runs.
        syncEvents = events.filter(IsSyncEventFilter)
        // Mapped times that report isSynchronized false are discarded, so only synchronized cache
        // times reach the stream.
        synchronizedTime = syncEvents.map(::mapToTime).filter(IsSynchronizedFilter)

        // The scan starts from the first value and then keeps the newer of the current and
        // incoming values by timestamp; each kept value is logged at debug level.
        timeStream = shareStream(initialTime.R().n(synchronizedTime).t().scan(::newerTime).doOnNext(TimeStreamLogger))
            .r0(1)
            .U0()
            .P0().doOnError(TimeStreamErrorLogger)
    }

    /**
     * publish with a selector gives TimeoutRetryFunction one shared copy of the source, so its two
     * uses of flow read the same upstream subscription instead of subscribing twice.
     */
    private fun shareStream(source: Flowable<ServerTime>): Flowable<ServerTime> = source.publish(TimeoutRetryFunction)

    /**
     * Current Tempo time if available, otherwise a time without server values.
     */
    private fun getInitialTime(): ServerTime {
        val clientTimeMillis: Long? = tempo.e()
        // When Tempo supplies a value it is paired with the elapsed-realtime reading taken now;
        // otherwise both server fields are null.
        return if(clientTimeMillis != null) {
            ServerTime(deviceClocks, clientTimeMillis, deviceClocks.elapsedRealtime())
        } else {
            ServerTime(deviceClocks, null, null)
        }
    }

    private object IsSyncEventFilter : (TempoEvent) -> Boolean {
        override fun invoke(event: TempoEvent): Boolean {
            return event is io.tempo.TempoEvent.CacheRestored || event is io.tempo.TempoEvent.CacheSaved
        }
    }

    private fun mapToTime(event: TempoEvent): ServerTime {
        // Both cache branches build the time the same way; the else branch only covers other
        // events, which the sync filter removes before this function is called.
        return when (event) {
            is io.tempo.TempoEvent.CacheSaved -> {
                val time = event.a()
                ServerTime(deviceClocks, time.j(), time.i())
            }
            is io.tempo.TempoEvent.CacheRestored -> {
                val time = event.a()
                ServerTime(deviceClocks, time.j(), time.i())
            }
            else -> {
                ServerTime(deviceClocks, null, null)
            }
        }
    }

    private object IsSynchronizedFilter : (ServerTime) -> Boolean {
        override fun invoke(time: ServerTime): Boolean {
            return time.isSynchronized()
        }
    }

    companion object {
        private val maxStaleMillis: Long = TimeUnit.DAYS.toMillis(3)
    }

}

/**
 * @see [TempoTimeService]
 */
private object TimeoutRetryFunction : (Flowable<ServerTime>) -> Publisher<ServerTime> {
    override fun invoke(flow: Flowable<ServerTime>): Publisher<ServerTime> {
        // The 10 passed to UnsyncedTimeLogger should match the 10 given here, since it is the
        // number of seconds quoted in the logged message.
        val timeoutFlowable = flow.q(10, TimeUnit.SECONDS)
        return flow.a0(timeoutFlowable.doOnNext(UnsyncedTimeLogger(10L))
            .V().r())
    }

    private class UnsyncedTimeLogger(private val timeoutSeconds: Long) : (ServerTime) -> Unit {
        override fun invoke(time: ServerTime) {
            logUnsynced(time)
        }

        private fun logUnsynced(time: ServerTime) {
            // Synchronized values pass without logging; only an unsynchronized value produces an
            // error entry.
            if (!time.isSynchronized()) {
                TimeLogging.logger().error(IllegalStateException("TimeStream emits a unsynchronized ServerTime and it stayed that way for $timeoutSeconds seconds: $time"), UnsyncedMessageSupplier)
            }
        }


        private object UnsyncedMessageSupplier : () -> Any {
            override fun invoke(): Any {
                return "ServerTime not synchronized"
            }
        }
    }
}


/**
 * @see [TempoTimeService]
 */
private object TimeStreamLogger : (ServerTime) -> Unit {
    override fun invoke(time: ServerTime) {
        logTimeStream(time)
    }

    private fun logTimeStream(time: ServerTime) {
        TimeLogging.logger().debug(TimeStreamMessageSupplier(time))
    }

    private class TimeStreamMessageSupplier(private val value: ServerTime) : () -> Any {
        override fun invoke(): Any {
            return "timeStream emits $value"
        }
    }

}

private object TimeStreamErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // doOnError only observes the failure, so the same error still reaches subscribers after
        // it is logged.
        TimeLogging.logger().error(error, ErrorMessageSupplier)
    }

    object ErrorMessageSupplier : () -> Any {
        override fun invoke(): Any {
            return "TimeStream error"
        }
    }
}

/**
 * A null timestamp counts as 0, and ties keep old. For example, old 1000 and candidate 1000
 * returns old, while old null and candidate 5 returns candidate.
 */
private fun newerTime(old: ServerTime, candidate: ServerTime): ServerTime {
    val candidateTimestamp: Long = candidate.timestamp() ?: 0
    val oldTimestamp: Long = old.timestamp() ?: 0
    return if (candidateTimestamp > oldTimestamp) {
        candidate
    } else {
        old
    }
}
