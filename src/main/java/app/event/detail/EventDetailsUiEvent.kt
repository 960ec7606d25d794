/*
 * UI events: refresh requested, content loaded with its Event, or an error dismissed.
 */
package app.event.detail

import event.model.Event

sealed interface EventDetailsUiEvent {
    object RefreshRequested : EventDetailsUiEvent
    data class ContentLoad(val event: Event) : EventDetailsUiEvent
    object ErrorDismissed : EventDetailsUiEvent
}
