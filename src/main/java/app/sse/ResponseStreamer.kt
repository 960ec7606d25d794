/*
 * Turns an HTTP request into a cold Flow of ApiResult values fed by an OkHttp server-sent-events
 * connection. Each event's data is parsed with dtoAdapter and, when its shape does not match, with
 * ssgErrorAdapter. HTTP, network and other failures are mapped to the matching ApiResult failure
 * kinds before the flow closes. Open connections are kept in a shared list so that a later
 * streamResponse call can cancel them when sharedConnection is set. A mutex keeps concurrent calls
 * from interleaving that cancel-and-clear step.
 */
package app.sse

import com.slack.eithernet.ApiResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * T is the type of a successful event payload and E is the error body type used for API and HTTP
 * failures.
 */
internal class ResponseStreamer<T : Any, E : Any>(
    appOkHttpClient: OkHttpClient,
    private val dtoAdapter: JsonAdapter<T>,
    private val ssgErrorAdapter: JsonAdapter<E>,
    private val sharedConnection: Boolean = true,
) {
    private val eventSourceFactory = EventSources.createFactory(appOkHttpClient)

    /**
     * A copy-on-write list is used because sources are added by the collecting coroutine, removed
     * in awaitClose and iterated here, possibly on different threads.
     */
    private var eventSources: MutableList<EventSource> = CopyOnWriteArrayList()
    private val mutex = Mutex()

    /**
     * A null receiver compares null with a string, so it always yields false.
     */
    private fun Request?.hasSameUrl(other: Request) = this?.url?.toString() == other.url.toString()

    suspend fun streamResponse(
        httpRequest: Request,
    ) = mutex.withLock {
        // The cancel runs when streamResponse is called, not when the returned flow is collected.
        if (sharedConnection) {
            // If there is a SSE connection already going on then cancel it
            eventSources.forEach { it.cancel() }
            eventSources.clear()
        }

        // Nothing connects until the flow is collected, and each collection opens its own event
        // source.
        channelFlow {
            val eventSourceListener: EventSourceListener =
                object : EventSourceListener() {
                    override fun onClosed(
                        eventSource: EventSource,
                    ) {
                        super.onClosed(eventSource)
                        // Closing the channel without a cause completes the flow normally and runs
                        // the awaitClose block.
                        close()
                    }

                    override fun onEvent(
                        eventSource: EventSource,
                        id: String?,
                        type: String?,
                        data: String,
                    ) {
                        super.onEvent(eventSource, id, type, data)
                        try {
                            // A payload that parses to null, such as the literal null, sends
                            // nothing.
                            dtoAdapter.fromJson(data)?.let {
                                // trySend does not suspend the OkHttp callback thread, so a value
                                // is dropped if the channel is full or closed.
                                trySend(
                                    ApiResult.success(it)
                                )
                            }
                        } catch (exception: JsonDataException) {
                            // Fall back to reading the event as an SSG error
                            try {
                                // Only a JsonDataException, meaning well-formed JSON of the wrong
                                // shape, reaches this fallback.
                                ssgErrorAdapter.fromJson(data)?.let { ssgError ->
                                    trySend(
                                        ApiResult.apiFailure(
                                            error = ssgError
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                // Any failure while reading the error shape still yields an
                                // apiFailure, with a null error.
                                trySend(
                                    ApiResult.apiFailure(
                                        error = null
                                    )
                                )
                            }
                        }
                    }

                    override fun onFailure(
                        eventSource: EventSource,
                        t: Throwable?,
                        response: Response?,
                    ) {
                        super.onFailure(eventSource, t, response)
                        // A non-2xx reply such as 401 becomes an httpFailure with that code and
                        // the parsed body, or null when there is no body.
                        if (response != null && !response.isSuccessful) {
                            // SSG response error
                            try {
                                trySend(
                                    ApiResult.httpFailure(
                                        code = response.code,
                                        error = response.body?.source()?.let(ssgErrorAdapter::fromJson)
                                    )
                                )
                            } catch (e: JsonDataException) {
                                // A body that does not match E is reported as an apiFailure
                                // without a payload.
                                trySend(
                                    ApiResult.apiFailure()
                                )
                            }
                        } else if (!(t is IOException && t.message == "Canceled")) {
                            // A cancelled connection is not reported
                            trySend(
                                if (t is IOException) {
                                    // An IOException other than the cancel case, such as a
                                    // timeout, is reported as a network failure.
                                    ApiResult.networkFailure(t)
                                } else {
                                    /* Unexpected exception */
                                    ApiResult.unknownFailure(
                                        t ?: RuntimeException(
                                            "Unknown SSE failure cause"
                                        )
                                    )
                                }
                            )
                        }
                        // Every failure ends the flow, whether or not a result was sent.
                        close()
                    }
                }

            // The new source is tracked so that a later shared call can cancel it.
            val eventSource =
                eventSourceFactory.newEventSource(
                    request = httpRequest,
                    listener = eventSourceListener
                ).also { eventSources.add(it) }

            // Suspend until the flow is closed, then release the event source
            awaitClose {
                // This drops every tracked source whose request URL equals this one's, not only
                // this instance.
                eventSources.removeIf { existingEventSource ->
                    existingEventSource.request().hasSameUrl(eventSource.request())
                }
                // Cancel source if it has not already been cancelled
                eventSource.cancel()
            }
        }
    }
}
