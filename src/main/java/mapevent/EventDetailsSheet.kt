/*
 * Wraps an event-details controller as a minimized, expandable peek panel keyed by the event id,
 * and calls the dismiss callback once the panel reaches GONE. Each content request builds a new
 * controller from a bundle that carries the id under "eventID" and asks for a handle-style top
 * bar.
 */
package mapevent

import android.os.Bundle
import app.event.detail.EventDetailsController
import com.velrilia.mobility.app.event.api.nav.EventDetailsNavDirections
import ui.peek.PeekContent
import ui.peek.PeekState

/**
 * A [PeekContent] showing the details of a single event.
 */
internal class EventDetailsSheet(
    private val eventId: Long,
    private val onDismiss: () -> Unit
) :
    PeekContent<EventDetailsController>() {

    override val viewTag = eventId.toString()

    override val state: PeekState = PeekState.MINIMIZED

    /**
     * This initializer runs during construction and calls createContent once, only to read the
     * instance id. The call works because eventId is assigned from the constructor before the
     * body's initializers run.
     */
    override val peekTitle: String = createContent().instanceId

    override val isExpandable: Boolean = true

    override fun createContent(): EventDetailsController {
        val data = Bundle().apply {
            putLong("eventID", eventId)
            EventDetailsNavDirections.putTopBar(EventDetailsNavDirections.TopBar.HANDLE, this)
        }
        return EventDetailsController(data)
    }

    override fun onStateChanged(from: PeekState, to: PeekState) {
        if (to == PeekState.GONE) {
            onDismiss()
        }
    }
}
