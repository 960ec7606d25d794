/*
 * Holds one transit mode's display settings (name, colors, line style, icon) and its optional
 * specs for stops, routes, on-demand zones and booking. The mode kind is worked out once at
 * construction, from which of action and bookingOptions are set, and is never updated after that.
 * Booking options group cancel reasons, feedback choices, passenger and property specs, the
 * booking type and a support phone number.
 */
package app.transit4

data class EnrichedTransitMode(
    val type: String,
    val name: String,
    val color: Int,
    val textColor: Int,
    val lineStyle: LineStyle,
    val iconUrl: String,
    val action: String?,
    val bookingOptions: BookingOptions?,
    val stopSpecs: StopSpecs?,
    val routeSpecs: RouteSpecs?,
    val onDemandZoneSpecs: OnDemandZoneSpecs?,
    val description: String?,
) {
    // An action means individual, booking options mean on-demand, otherwise collective.
    val mode = when {
        // The order of these checks matters: a mode with both an action and booking options
        // becomes INDIVIDUAL, because the action test runs first.
        action != null -> ModeKind.INDIVIDUAL
        bookingOptions != null -> ModeKind.ONDEMAND
        else -> ModeKind.COLLECTIVE
    }

    enum class ModeKind {
        INDIVIDUAL,
        COLLECTIVE,
        ONDEMAND,
    }

    enum class LineStyle {
        DOTTED,
        SOLID,
        SOLID_THICK,
    }

    data class StopSpecs(
        val iconUrl: String,
        val canFavorite: Boolean,
        val canSubscribeForAlerts: Boolean,
    )

    data class RouteSpecs(
        val canFavorite: Boolean,
        val canSubscribeForAlerts: Boolean,
    )

    data class OnDemandZoneSpecs(
        val polygonColor: Int,
    )

    /**
     * A non-null value here makes the mode ONDEMAND only when no action is set.
     */
    data class BookingOptions(
        val openTimeInSeconds: Long?,
        val cancelReasons: List<CancelReason>,
        val feedbackOptions: List<FeedbackOption>,
        val passengerTypes: List<PassengerSpec>,
        val properties: List<PropertySpec>,
        val type: BookingType,
        val support: Support,
        val preTerms: String?,
        val postTerms: String?,
        val activeBookingThresholdInSeconds: Long?,
        val hasNote: Boolean,
    ) {
        data class CancelReason(
            val type: String,
            val iconUrl: String,
            val name: String,
        )

        data class FeedbackOption(
            val id: Int,
            val iconUrl: String?,
            val name: String,
            val commentRequired: Boolean,
        )

        enum class BookingType {
            INTERNAL,
            EXTERNAL,
        }

        data class Support(
            val phone: String,
        )
    }
}
