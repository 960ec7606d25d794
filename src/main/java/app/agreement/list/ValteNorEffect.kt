package app.agreement.list

/**
 * One-off effects of the stop picker (written from its callers): ValteNorViewModel emits the error
 * effects when a sync fails while stops are shown; ListScreenView shows each as a snackbar.
 */
sealed interface ValteNorEffect

data object ShowBookingUnavailableMessage : ValteNorEffect

data object ShowNoStopsFoundMessage : ValteNorEffect

data object NoNetworkErrorEffect : ValteNorEffect

data object GenericErrorEffect : ValteNorEffect
