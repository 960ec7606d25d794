package ondemand

/**
 * No view events are defined for this screen.
 */
sealed interface ViewEvent
