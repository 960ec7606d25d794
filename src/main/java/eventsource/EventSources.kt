package eventsource

import eventstream.RealEventSource
import okhttp3.Call
import okhttp3.Request as HttpRequest

/** Creates new event-source connections. */
object EventSources {

  @JvmStatic
  fun factoryFor(callFactory: Call.Factory): EventSource.Factory {
    // Each create call opens a new connection through newCall.
    return EventSource.Factory { request, listener ->
      newCall(callFactory, request, listener)
    }
  }

  @JvmStatic
  fun newCall(
      callFactory: Call.Factory,
      request: HttpRequest,
      listener: EventSourceListener
  ): EventSource {
    // Ask for an event stream unless the request already sets an Accept header
    val realRequest = when (request.header("Accept")) {
      // A caller-supplied Accept header is kept as is, even when it names another media type.
      null -> {
        request
          .newBuilder()
          .addHeader("Accept", "text/event-stream")
          .build()
      }
      else -> request
    }

    return RealEventSource(realRequest, listener).apply {
      // Connects before returning, so the returned source has already started its request.
      connect(callFactory)
    }
  }
}
