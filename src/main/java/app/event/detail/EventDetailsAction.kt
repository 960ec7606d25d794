package app.event.detail

import event.model.Event

/**
 * Sealed, so a when over actions must cover every case.
 */
sealed interface EventDetailsAction {
    object RefreshAction : EventDetailsAction
    object RetryAction : EventDetailsAction
    object BackAction : EventDetailsAction
    object CloseAction : EventDetailsAction
    object ShareAction : EventDetailsAction
}

/** The loaded event (EventDetailViewModel's fetch result; the reducer shows it). */
data class EventLoaded(val event: Event) : EventDetailsAction
