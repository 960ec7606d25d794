package app.journey4

/**
 * Represents the state of a journey that is possibly started and being tracked.
 */
sealed class JourneyState {
    enum class Announcement {
        INVALID_JOURNEY,
        LOCATION_SERVICE_OFF,
        LOCATION_PERMISSIONS_NOT_GRANTED,
        NOTIFICATION_PERMISSIONS_NOT_GRANTED,
        EXACT_ALARM_PERMISSION_NOT_GRANTED;
    }

    sealed interface Button {
        /**
         * A null flag counts the same as false: isObviVioValid only returns true for an
         * explicit true.
         */
        data class Start(val isAValidObviVioInProgress: Boolean?) : Button
        data object End : Button
    }

    sealed class MarkerOrientation {
        data class CalculatedOrientation(val orientation: Double) : MarkerOrientation()
        data object DeviceOrientation : MarkerOrientation()
    }

    data class Content(
        val journeyId: String,
        val isLoading: Boolean,
        val button: Button?,
        val announcement: Announcement?,
        val legs: List<LegState>,
        val markerOrientation: MarkerOrientation?
    ): JourneyState()
    /**
     * Carries no legs or buttons, so getLegsOrEmpty gives an empty list and hasEndButton gives
     * false for it.
     */
    data class NoContent(val isLoading: Boolean): JourneyState()
}
