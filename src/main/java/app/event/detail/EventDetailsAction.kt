package app.event.detail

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
