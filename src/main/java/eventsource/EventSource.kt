/*
 * A cancellable connection for one OkHttp request, plus a factory that creates one with a
 * listener.
 */
package eventsource

import okhttp3.Request as HttpRequest

interface EventSource {
  fun request(): HttpRequest

  fun cancel()

  fun interface Factory {
    fun create(
        request: HttpRequest,
        listener: EventSourceListener,
    ): EventSource
  }
}
