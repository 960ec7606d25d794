/*
 * Turns a stream of mobility push messages into a Flow of RouteEvent. getAgreementApi converts the
 * reactive message stream to a Flow and wraps it in MessagesFlow, which collects upstream through
 * MessageCollector. A message of type "FavoriteRouteRemoved" whose body parses into
 * FavoriteRouteRemovedPayload becomes one FavoriteRouteRemoved event carrying the route name.
 * Every other message, and every body that is null or fails to parse, is dropped.
 */
package app.route.push

import agreement.di.AgreementApiProvider
import agreement.di.RouteEvent
import app.coroutines.DispatcherSet
import kotlinx.coroutines.reactive.asFlow as toFlow
import push.MobilityPushMessage
import push.PushMessageSource
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.velrilia.mobility.app.norretor.route.data.push.dto.FavoriteRouteRemovedPayload
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn

class RoutePushObserver(
    private val mobilityPush: PushMessageSource,
    private val moshi: Moshi,
    private val dispatcherProvider: DispatcherSet
) : AgreementApiProvider {

    /**
     * Built on first use; with PUBLICATION mode, concurrent first callers may each build an
     * adapter, but all of them then use the single stored instance.
     */
    private val removedPayloadAdapter: JsonAdapter<FavoriteRouteRemovedPayload> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        moshi.adapter(FavoriteRouteRemovedPayload::class.java)
    }

    override fun getAgreementApi(): Flow<RouteEvent> {
        val flow = MessagesFlow(mobilityPush.messageStream().toFlow(), this)
        // flowOn runs the upstream collection and the message mapping on the default dispatcher,
        // while the caller keeps collecting in its own context.
        return flow.flowOn(dispatcherProvider.default)
    }

    // Maps push messages to route events, skipping other message types and unparsable payloads.
    private class MessagesFlow(
        private val upstream: Flow<MobilityPushMessage>,
        private val observer: RoutePushObserver
    ) : Flow<RouteEvent> {

        override suspend fun collect(collector: FlowCollector<RouteEvent>) {
            upstream.collect(MessageCollector(collector, observer))
        }

        private class MessageCollector(
            private val collector: FlowCollector<RouteEvent>,
            private val observer: RoutePushObserver
        ) : FlowCollector<MobilityPushMessage> {

            /**
             * For example, a "FavoriteRouteRemoved" message whose body parses to route name "A"
             * emits FavoriteRouteRemoved(routeName = "A"). Any other type, or a payload that comes
             * back null, emits nothing.
             */
            override suspend fun emit(value: MobilityPushMessage) {
                val typeName = value.typeName
                var event: RouteEvent? = null

                if (typeName == "FavoriteRouteRemoved") {
                    val payload = observer.parsePayload(observer.removedPayloadAdapter, value.payloadBody)
                    payload?.let {
                        event = RouteEvent.FavoriteRouteRemoved(routeName = it.routeName)
                    }
                }

                event?.let { collector.emit(it) }
            }
        }
    }

    /**
     * A null body returns null without calling the adapter. Only JsonDataException is caught; any
     * other exception from the adapter propagates to the collector.
     */
    private fun <T> parsePayload(adapter: JsonAdapter<T>, body: String?): T? {
        return try {
            body?.let { adapter.fromJson(it) }
        } catch (exception: JsonDataException) {
            // The message is passed as a function reference, so the logger builds the text only
            // when it writes the entry.
            getLogger().error(exception, ::getParseErrorMessage)
            null
        }
    }

    companion object {
        private fun getParseErrorMessage(): String = "Failed to parse push payload"
    }
}
