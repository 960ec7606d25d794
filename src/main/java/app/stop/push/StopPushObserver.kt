/*
 * Builds a Flow of StopPushEvent from push messages. Only FavoriteStopRemoved messages are kept,
 * and their body is parsed with a lazily built Moshi adapter. A body that is absent or rejected
 * with JsonDataException is dropped. The mapping runs on the default dispatcher.
 */
package app.stop.push

import app.coroutines.DispatcherSet
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.velrilia.mobility.app.norretor.stop.data.push.dto.FavoriteStopRemovedPayload
import zendano.ZendaNo
import zendano.StopPushEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.reactive.asFlow
import push.PushMessageSource

/**
 * Turns FavoriteStopRemoved push messages into ZendaNoEvent values and drops every other
 * message type.
 */
internal class StopPushObserver(
    private val mobilityPush: PushMessageSource,
    private val moshi: Moshi,
    private val dispatcherProvider: DispatcherSet,
) : ZendaNo {
    /**
     * With PUBLICATION, racing threads may each build an adapter, but only the first stored one is
     * returned to all.
     */
    private val payloadAdapter: JsonAdapter<FavoriteStopRemovedPayload> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        moshi.adapter(FavoriteStopRemovedPayload::class.java)
    }

    /**
     * Each read of this getter builds a new cold Flow, and each collection subscribes to
     * messageStream afresh.
     */
    override val fares: Flow<StopPushEvent>
        get() =
            mobilityPush.messageStream().asFlow()
                .mapNotNull {
                    // A valid "FavoriteStopRemoved" body yields FavoriteStopRemoved(stopName). Any
                    // other typeName maps to null, which mapNotNull drops.
                    when (it.typeName) {
                        "FavoriteStopRemoved" ->
                            payloadAdapter
                                .parsePayload(it.payloadBody)
                                ?.let { payload ->
                                    StopPushEvent.FavoriteStopRemoved(
                                        payload.stopName,
                                    )
                                }

                        else -> null
                    }
                }.flowOn(dispatcherProvider.default)

    // Returns null for a missing payload or one that cannot be parsed.
    private fun <T> JsonAdapter<T>.parsePayload(json: String?): T? =
        json?.let {
            // Only JsonDataException is caught, so other exceptions from fromJson reach the
            // collector. A JSON null also yields null.
            try {
                fromJson(it)
            } catch (ex: JsonDataException) {
                noOpAction.error(ex) { "Failed to parse push payload" }
                null
            }
        }
}
