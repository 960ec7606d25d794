/*
 * Lifecycle callbacks for an event source, all empty by default. onEvent may throw IOException,
 * and onFailure's throwable and response may both be null.
 */
package eventsource

import http.HttpResponse
import java.io.IOException

abstract class EventSourceListener {
  open fun onOpen(eventSource: EventSource) {
  }

  @Throws( IOException::class,)
  open fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
  }

  open fun onClosed(eventSource: EventSource, response:HttpResponse,) {
  }

  open fun onFailure(eventSource: EventSource, t: Throwable?, response: HttpResponse?) {
  }
}
