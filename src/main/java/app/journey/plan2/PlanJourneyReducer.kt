/*
 * Turns each journey-planning action into the next screen state, and hands the initial-state
 * supplier and the side-effect functions to ReducerStore. Every state carries the transit-filter
 * flag and the journey details. Nearly every branch builds its result from those two values in the
 * old state, so they survive moves between loading, content, empty and error states. Planning
 * results choose the state type: Cleared leads to Loading, a plan result to Content or an error,
 * and a location failure to a matching error state. Origin, destination and date-time changes and
 * location results return the state as is, leaving their work to the side effects.
 */
package app.journey.plan2

import app.journey.plan2.PlanJourneyViewModel.PlanJourneyAction.*
import app.journey.plan2.PlanJourneyViewModel.InternalAction.LocationAction
import app.journey.plan2.PlanJourneyViewModel.InternalAction.OriginDestinationResult
import app.journey.plan2.PlanJourneyViewModel.InternalAction.PlanTimeValidated
import app.journey.plan2.PlanJourneyState.*
import app.journey.plan2.PlanJourneyState.ErrorState.*
import app.journey.plan2.NorreTorAction.*
import app.location.LocationSettingsChecker.LocationState
import app.store.ReducerStore
import io.reactivex.Observable
import java.io.IOException

/**
 * Store whose reducer maps each NorreTorAction to a new PlanJourneyState; the side-effect
 * functions are handed to ReducerStore unchanged.
 */
class PlanJourneyReducer(
    initialState: () -> PlanJourneyState,
    sideEffects: Array<(Observable<NorreTorAction>, () -> PlanJourneyState) -> Observable<out NorreTorAction>>
) : ReducerStore<PlanJourneyState, NorreTorAction>(initialState, *sideEffects) {

    /**
     * Kotlin's when takes the first branch that matches. Object actions such as
     * OriginDestinationResult.Empty must therefore stay above the broader is-checks that would
     * also match them. Each branch builds its result from the old state and the action alone, so
     * the same pair always gives the same state. For example, Content with the flag true and
     * details d, given Cleared, becomes Loading(true, d). The TransitModeFiltersChanged,
     * PlanTimeValidated and OnPlan blocks call copy on each concrete state type, so a new state
     * type needs a branch in all three.
     */
    override fun reducer(state: PlanJourneyState, action: NorreTorAction): PlanJourneyState =
        when (action) {
            // Reset drops any plan or error and yields NoContent while keeping the flag and
            // details. For example, Network(true, d) given Reset becomes NoContent(true, d).
            Reset                             -> NoContent(state.areAnyTransitModeFiltersSet, state.planJourneyDetails)
            is TransitModeFiltersChanged      -> when (state) {
                is Loading                             -> state.copy(areAnyTransitModeFiltersSet = action.isAnySet)
                is NoContent                           -> state.copy(areAnyTransitModeFiltersSet = action.isAnySet)
                is Content                            -> state.copy(areAnyTransitModeFiltersSet = action.isAnySet)
                is ErrorState.LocationNotEnabled       -> state.copy(areAnyTransitModeFiltersSet = action.isAnySet)
                is ErrorState.LocationPermissionDenied -> state.copy(areAnyTransitModeFiltersSet = action.isAnySet)
                is ErrorState.LocationPermissionDeniedWithNeverAskAgain -> state.copy(areAnyTransitModeFiltersSet = action.isAnySet)
                is ErrorState.LocationPermissionNotGranted -> state.copy(areAnyTransitModeFiltersSet = action.isAnySet)
                is ErrorState.PlayServicesNotAvailable -> state.copy(areAnyTransitModeFiltersSet = action.isAnySet)
                is ErrorState.PlayServicesOutdated     -> state.copy(areAnyTransitModeFiltersSet = action.isAnySet)
                is ErrorState.CurrentLocationNotAvailable -> state.copy(areAnyTransitModeFiltersSet = action.isAnySet)
                is ErrorState.OriginDestinationEquals  -> state.copy(areAnyTransitModeFiltersSet = action.isAnySet)
                is ErrorState.Generic                  -> state.copy(areAnyTransitModeFiltersSet = action.isAnySet)
                is ErrorState.Network                 -> state.copy(areAnyTransitModeFiltersSet = action.isAnySet)
            }
            // Cleared moves to Loading from any state, Content included, so a plan on screen is
            // dropped while the flag and details carry over. A later PlanSuccess builds a new
            // Content from the action's plan, whatever the state was before.
            Cleared                           -> Loading(state.areAnyTransitModeFiltersSet, state.planJourneyDetails)

            // This object branch and the LocationError branch below must stay above the general is
            // OriginDestinationResult branch, which returns the state unchanged. Placed after it,
            // both would be swallowed and have no effect. An empty result becomes
            // CurrentLocationNotAvailable.
            OriginDestinationResult.Empty     -> CurrentLocationNotAvailable(state.areAnyTransitModeFiltersSet, state.planJourneyDetails)
            is OriginDestinationResult.LocationError -> {
                // Both fields are read once here, so every error state built below gets the same
                // two values from the old state.
                val filtersSet = state.areAnyTransitModeFiltersSet
                val details    = state.planJourneyDetails
                // Two failures share one error state, and any value not named here becomes
                // Generic. For example, PermissionNeverRequested with flag false and details d
                // gives LocationNotEnabled(false, d). No branch of this mapping produces
                // LocationPermissionNotGranted.
                when (action.error) {
                    LocationState.FailureState.LocationNotEnabled,
                    LocationState.FailureState.PermissionNeverRequested -> ErrorState.LocationNotEnabled(filtersSet, details)
                    // Each remaining named failure maps to the error state with the matching name,
                    // built from the same flag and details.
                    LocationState.FailureState.PermissionDenied -> LocationPermissionDenied(filtersSet, details)
                    LocationState.FailureState.PermissionDeniedNeverAskAgain -> LocationPermissionDeniedWithNeverAskAgain(filtersSet, details)
                    LocationState.FailureState.PlayServicesNotAvailable -> PlayServicesNotAvailable(filtersSet, details)
                    LocationState.FailureState.PlayServicesOutdated -> PlayServicesOutdated(filtersSet, details)
                    else -> Generic(filtersSet, details)
                }
            }

            PlanJourneyViewModel.PlanJourneyAction.Retry -> ErrorState.OriginDestinationEquals(state.areAnyTransitModeFiltersSet, state.planJourneyDetails)

            // These actions leave the state unchanged
            is OriginDestinationResult,
            is LocationAction.Success,
            LocationAction.NoLocation,
            is LocationAction.LocationError,
            is OnDateTimeChanged,
            is OnOriginChanged,
            is OnDestinationChanged  -> state
            is PlanTimeValidated     -> when (state) {
                is Loading                             -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is NoContent                           -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is Content                            -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.LocationNotEnabled       -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.LocationPermissionDenied -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.LocationPermissionDeniedWithNeverAskAgain -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.LocationPermissionNotGranted -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.PlayServicesNotAvailable -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.PlayServicesOutdated     -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.CurrentLocationNotAvailable -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.OriginDestinationEquals  -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.Generic                  -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.Network                 -> state.copy(planJourneyDetails = action.planJourneyDetails)
            }
            is PlanSuccess                    -> Content(isContentLoading = true, plan = action.plan, areAnyTransitModeFiltersSet = state.areAnyTransitModeFiltersSet, planJourneyDetails = state.planJourneyDetails)
            is PlanFailure                    -> when {
                // Content is checked first so a failed reload keeps the plan already on screen
                // and only stops the loading flag. PlanSuccess sets that flag to true, and only
                // this branch or Dismiss clears it.
                state is Content  -> state.copy(isContentLoading = false)
                // IOException and its subclasses become Network; any other failure becomes
                // Generic.
                action.failure is IOException -> Network(state.areAnyTransitModeFiltersSet, state.planJourneyDetails)
                else                          -> Generic(state.areAnyTransitModeFiltersSet, state.planJourneyDetails)
            }
            is OnPlan                         -> when (state) {
                is Loading                                      -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is NoContent                                    -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is Content                                     -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.LocationNotEnabled                -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.LocationPermissionDenied          -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.LocationPermissionDeniedWithNeverAskAgain -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.LocationPermissionNotGranted      -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.PlayServicesNotAvailable          -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.PlayServicesOutdated              -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.CurrentLocationNotAvailable       -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.OriginDestinationEquals           -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.Generic                           -> state.copy(planJourneyDetails = action.planJourneyDetails)
                is ErrorState.Network                          -> state.copy(planJourneyDetails = action.planJourneyDetails)
            }
            // Only Content has a loading flag to clear; every other state is returned as is.
            Dismiss                           -> when (state) {
                is Content -> state.copy(isContentLoading = false)
                else        -> state
            }
            else                              -> state
        }

}
