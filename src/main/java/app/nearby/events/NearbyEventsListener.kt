/*
 * Declares a callback that receives one Event per call.
 */
package app.nearby.events

import event.model.Event

interface NearbyEventsListener {
  fun onEvent(event: Event)
}
