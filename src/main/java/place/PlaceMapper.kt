/*
 * Maps an Event to an EventSelection, using 0.0 for each coordinate when the location is missing.
 */
package place

import event.model.Event

fun Event.toPlace() = EventSelection(
    id = this.id,
    lat = this.location?.latitude ?: 0.0,
    lng = this.location?.longitude ?: 0.0,
    title = this.title
)
