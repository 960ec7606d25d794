/*
 * Turns an origin and a destination selection, plus an optional current-location result, into
 * either coordinates for both ends or a failure. Home, Work and Place selections build a
 * NamedPlace from their own lat, lng and name. A MyLocation selection takes the place from a
 * LocationSuccess and resolves to null otherwise. Only when both ends resolve is
 * ResolvedCoordinates returned; otherwise the location result picks the failure.
 */
package app.journey.plan2

import app.journey.plan2.PlanJourneyViewModel.NamedPlace
import app.journey.plan2.PlanJourneyViewModel.PlanJourneyAction.LocationAction
import app.journey.plan2.PlanJourneyViewModel.PlanJourneyAction.OriginDestinationResult
import app.optional.OptionalValue
import com.velrilia.mobility.app.norretor.PlanJourneySelection

internal class JourneySelectionResolver(
    private val origin: PlanJourneySelection,
    private val destination: PlanJourneySelection
) : (OptionalValue<out LocationAction>) -> OriginDestinationResult {
    override fun invoke(myLocation: OptionalValue<out LocationAction>): OriginDestinationResult {
        val originResolved: NamedPlace? = when (origin) {
            is PlanJourneySelection.Home -> NamedPlace(origin.lat, origin.lng, origin.name)
            is PlanJourneySelection.MyLocation -> when (val location = myLocation.valueOrNull()) {
                LocationAction.NoLocation -> null
                is LocationAction.LocationError -> null
                is LocationAction.LocationSuccess -> location.myLocation
                null -> null
            }

            is PlanJourneySelection.Place -> NamedPlace(origin.lat, origin.lng, origin.name)
            is PlanJourneySelection.Work -> NamedPlace(origin.lat, origin.lng, origin.name)
        }
        // Resolved by the same rules as the origin and from the same location value, so both ends
        // can be MyLocation.
        val destinationResolved: NamedPlace? = when (destination) {
            is PlanJourneySelection.Home -> NamedPlace(destination.lat, destination.lng, destination.name)
            is PlanJourneySelection.MyLocation -> when (val location = myLocation.valueOrNull()) {
                LocationAction.NoLocation -> null
                is LocationAction.LocationError -> null
                is LocationAction.LocationSuccess -> location.myLocation
                null -> null
            }

            is PlanJourneySelection.Place -> NamedPlace(destination.lat, destination.lng, destination.name)
            is PlanJourneySelection.Work -> NamedPlace(destination.lat, destination.lng, destination.name)
        }
        // A null end can only come from a MyLocation selection, because the fixed selections
        // always build a place.
        return if (originResolved == null || destinationResolved == null) {
            // An empty location here throws IllegalArgumentException. For example, origin Home,
            // destination MyLocation and no location value reach this line and throw instead of
            // returning a result.
            when (val data = requireNotNull(myLocation.valueOrNull())) {
                LocationAction.NoLocation -> OriginDestinationResult.NoLocation
                is LocationAction.LocationError -> OriginDestinationResult.ResolveError(data.error)
                is LocationAction.LocationSuccess -> {
                    // A success at this point still left an end null, so it is logged and reported
                    // as NoLocation rather than as coordinates.
                    logger.warn { "Unexpected Internal.MyLocation.Success state." }
                    OriginDestinationResult.NoLocation
                }
            }
        } else {
            OriginDestinationResult.ResolvedCoordinates(originResolved, destinationResolved)
        }
    }
}
