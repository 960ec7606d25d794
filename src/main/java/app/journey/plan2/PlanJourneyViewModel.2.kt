package app.journey.plan2

import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import com.gojuno.koptional.toOptional
import com.velrilia.mobility.app.norretor.PlanJourneyDetails
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import com.velrilia.mobility.app.norretor.TravelCriteria
import app.coroutines.DispatcherSet
import app.model.Coordinate
import location.Geocoder2
import io.reactivex.Observable
import io.reactivex.Single
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.ZonedDateTime
import app.journey.plan.JourneyInputType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import location.Location
import app.location.LocationSettingsChecker
import app.planner2.ObviVioService2
import app.planner2.PlanSearchMode
import app.journey.model.Plan
import result.Result
import app.store.ReducerStore
import app.mvi.StateMachineViewModel

@ExperimentalCoroutinesApi
class PlanJourneyViewModel(
    private val plannerService: ObviVioService2,
    private val locationSettingsManagerUseCase: LocationSettingsChecker,
    private val geoCoder: Geocoder2,
    private val planJourneyDetailsStore: PlanJourneyDetailsStore,
    private val dispatchers: DispatcherSet
) : StateMachineViewModel<PlanJourneyState, PlanJourneyAction, NorreTorResult>() {

    /**
     * name is null when the selection has none or reverse geocoding failed.
     */
    data class NamedPlace(val lat: Double, val lng: Double, val name: String?)

    private val clearedAction: PlanJourneyAction =
        PlanJourneyAction.Cleared

    // Reducers
    private val handleOriginChanges: (Observable<PlanJourneyAction>, () -> PlanJourneyState) -> Observable<out PlanJourneyAction> =
        { actions, stateAccessor ->
            actions.ofType(PlanJourneyAction.OnOriginChanged::class.java)
                .map {
                    // The state is read when the action arrives and only the origin is replaced.
                    // The result is revalidated before it is saved or planned.
                    val currentState = stateAccessor.invoke()
                    InternalAction.ValidatePlanTime(
                        planJourneyDetails = currentState.planJourneyDetails.copy(
                            origin = it.planJourneySelection
                        )
                    )
                }
        }

    private val handleDestinationChanges: (Observable<PlanJourneyAction>, () -> PlanJourneyState) -> Observable<out PlanJourneyAction> =
        { actions, stateAccessor ->
            actions.ofType(PlanJourneyAction.OnDestinationChanged::class.java)
                .map {
                    val currentState = stateAccessor.invoke()
                    InternalAction.ValidatePlanTime(
                        planJourneyDetails = currentState.planJourneyDetails.copy(
                            destination = it.planJourneySelection
                        )
                    )
                }
        }

    private val handleDateChanges: (Observable<PlanJourneyAction>, () -> PlanJourneyState) -> Observable<out PlanJourneyAction> =
        { actions, stateAccessor ->
            actions.ofType(PlanJourneyAction.OnDateTimeChanged::class.java)
                .map {
                    // Date and criteria are replaced together because the criteria decide whether
                    // the time is a departure or an arrival.
                    val currentState = stateAccessor.invoke()
                    InternalAction.ValidatePlanTime(
                        planJourneyDetails = currentState.planJourneyDetails.copy(
                            dateTime = it.dateTime,
                            travelCriteria = it.travelCriteria
                        )
                    )
                }
        }

    private val handleSwap: (Observable<PlanJourneyAction>, () -> PlanJourneyState) -> Observable<out PlanJourneyAction> =
        { actions, stateAccessor ->
            actions.ofType(PlanJourneyAction.OnSwapClicked::class.java)
                .map {
                    // The swapped details go through the same validation as any edit, so the
                    // search reruns with the ends exchanged.
                    val currentState = stateAccessor.invoke()
                    InternalAction.ValidatePlanTime(
                        planJourneyDetails = currentState.planJourneyDetails.swap()
                    )
                }
        }

    private val handleDestinationClicks: (Observable<PlanJourneyAction>, () -> PlanJourneyState) -> Observable<out PlanJourneyAction> =
        { actions, _ ->
            actions.ofType(PlanJourneyAction.OnDestinationClicked::class.java)
                .map {
                    // The click is forwarded through results() for navigation. ignoreElements
                    // keeps it from reaching the reducer as an action.
                    results().accept(NorreTorResult.OnChangeOriginDestinationClicked(JourneyInputType.JOURNEY_DESTINATION))
                }.ignoreElements().toObservable<PlanJourneyAction>()
        }

    private val handleOriginClicks: (Observable<PlanJourneyAction>, () -> PlanJourneyState) -> Observable<out PlanJourneyAction> =
        { actions, _ ->
            actions.ofType(PlanJourneyAction.OnOriginClicked::class.java)
                .map {
                    results().accept(NorreTorResult.OnChangeOriginDestinationClicked(JourneyInputType.JOURNEY_ORIGIN))
                }.ignoreElements().toObservable<PlanJourneyAction>()
        }

    private val handleTravelTimeClicks: (Observable<PlanJourneyAction>, () -> PlanJourneyState) -> Observable<out PlanJourneyAction> =
        { actions, stateAccessor ->
            actions.ofType(PlanJourneyAction.OnTravelTimeClicked::class.java)
                .map {
                    // The state is read when the click is handled, so the current date, time and
                    // criteria are what get forwarded.
                    val currentState = stateAccessor.invoke()
                    results().accept(
                        NorreTorResult.OnTravelTimeClicked(
                            currentState.planJourneyDetails.dateTime,
                            currentState.planJourneyDetails.travelCriteria
                        )
                    )
                }.ignoreElements().toObservable<PlanJourneyAction>()
        }

    private val handleLocationChecks: (Observable<PlanJourneyAction>, () -> PlanJourneyState) -> Observable<out PlanJourneyAction> =
        { actions, _ ->
            actions.ofType(PlanJourneyAction.Retry::class.java)
                .switchMapCompletable {
                    // switchMapCompletable cancels an unfinished resolve when Retry arrives again.
                    // The stream emits no actions. The outcome comes back through
                    // locationStates().
                    locationSettingsManagerUseCase.resolve()
                }.toObservable<PlanJourneyAction>()
        }

    private val handlePlanDetailsChanges: (Observable<PlanJourneyAction>, () -> PlanJourneyState) -> Observable<out PlanJourneyAction> =
        { actions, _ ->
            actions.ofType(PlanJourneyAction.OnPlanJourneyDetailsChanged::class.java)
                .map {
                    InternalAction.ValidatePlanTime(it.planJourneyDetails)
                }
        }

    private val handleValidatePlanTime: (Observable<PlanJourneyAction>, () -> PlanJourneyState) -> Observable<out PlanJourneyAction> =
        { actions, _ ->
            actions.ofType(InternalAction.ValidatePlanTime::class.java)
                .map {
                    // Every path to saving or planning passes through here, so a past time never
                    // reaches the store or the planner.
                    InternalAction.PlanTimeValidated(ensureFutureDeparture(it.planJourneyDetails))
                }
        }

    /**
     * distinctUntilChanged compares the data-class details, so the same details arriving twice in
     * a row are saved only once. A past time moved to the current instant differs on every
     * validation, so such repeats are still saved.
     */
    private val handleStoreJourney: (Observable<PlanJourneyAction>, () -> PlanJourneyState) -> Observable<out PlanJourneyAction> =
        { actions, _ ->
            actions.ofType(InternalAction.PlanTimeValidated::class.java)
                .distinctUntilChanged()
                .doOnNext {
                    planJourneyDetailsStore.savePlanDetails(it.planJourneyDetails)
                }
        }

    /**
     * switchMap drops the location lookup and plan stream of the previous details as soon as newer
     * validated details arrive, so only the latest request can emit results.
     */
    private val handlePlanRequests: (Observable<PlanJourneyAction>, () -> PlanJourneyState) -> Observable<out PlanJourneyAction> =
        { actions, _ ->
            actions.ofType(InternalAction.PlanTimeValidated::class.java)
                .switchMap { action ->
                    val details = action.planJourneyDetails
                    val origin = details.origin
                    val destination = details.destination

                    // The device location is only looked up when one of the ends is "my location"
                    val locationStream: Observable<Optional<InternalAction.LocationAction>> =
                        if (origin is PlanJourneySelection.MyLocation || destination is PlanJourneySelection.MyLocation)
                            getLocationStream().map { it.toOptional() }
                        else
                            Observable.just(None)

                    // With neither end set to "my location", the location is None and falls to the
                    // else branch, where the unused current place stays null and both ends come
                    // from the selections.
                    locationStream
                        .map { location ->
                            when (val myLocation = location.toNullable()) {
                                is InternalAction.LocationAction.LocationError ->
                                    InternalAction.OriginDestinationResult.LocationError(myLocation.error)
                                else -> {
                                    // currentPlace is null for NoLocation and for the None case,
                                    // when no end uses "my location".
                                    val currentPlace = (myLocation as? InternalAction.LocationAction.Success)?.myLocation
                                    val originPlace =
                                        if (origin is PlanJourneySelection.MyLocation) currentPlace
                                        else NamedPlace(origin.latitude, origin.longitude, origin.name)
                                    val destinationPlace =
                                        if (destination is PlanJourneySelection.MyLocation) currentPlace
                                        else NamedPlace(destination.latitude, destination.longitude, destination.name)
                                    // This is reached when an end is "my location" but no device
                                    // location was found (NoLocation). The search is then skipped
                                    // and Empty is emitted.
                                    if (originPlace == null || destinationPlace == null)
                                        InternalAction.OriginDestinationResult.Empty
                                    else
                                        InternalAction.OriginDestinationResult.Success(originPlace, destinationPlace)
                                }
                            }
                        }
                        .switchMap<InternalAction> { result ->
                            when (result) {
                                InternalAction.OriginDestinationResult.Empty,
                                is InternalAction.OriginDestinationResult.LocationError -> Observable.just(result)
                                is InternalAction.OriginDestinationResult.Success -> {
                                    val resolvedOrigin = result.origin
                                    val resolvedDestination = result.destination
                                    // An origin and destination that resolve to the same point
                                    // produce Dismiss and no planner request.
                                    if (isSameLocation(resolvedOrigin, resolvedDestination))
                                        Observable.just(InternalAction.Dismiss)
                                    else
                                        getJourneyFromOriginAndDestinationCoordinate(
                                            resolvedOrigin.lat,
                                            resolvedOrigin.lng,
                                            resolvedDestination.lat,
                                            resolvedDestination.lng,
                                            resolvedOrigin.name,
                                            resolvedDestination.name,
                                            details.dateTime,
                                            details.travelCriteria.toPlanSearchMode()
                                        ).takeUntil(actions.ofType(PlanJourneyAction.Cleared::class.java))
                                }
                            }
                        }
                }
        }

    /**
     * Both arguments are ignored. The stream runs once when the machine starts and emits the
     * recent searches as a PlanSuccess.
     */
    private val runLoadingStream: (Observable<PlanJourneyAction>, () -> PlanJourneyState) -> Observable<out PlanJourneyAction> =
        { _, _ ->
            rxObservable<InternalAction>(dispatchers.default) {
                send(
                    InternalAction.PlanSuccess(
                        plannerService.getRecentSearches()
                    )
                )
            }
        }

    /**
     * The initial state is Loading with the details last saved in the store.
     */
    override val machine: ReducerStore<PlanJourneyState, PlanJourneyAction> = PlanJourneyReducer(
        { PlanJourneyState.Loading(false, planJourneyDetailsStore.get()) },
        arrayOf(
            handleOriginChanges,
            handleDestinationChanges,
            handleDateChanges,
            handleSwap,
            handleLocationChecks,
            handleStoreJourney,
            handlePlanRequests,
            runLoadingStream,
            handleDestinationClicks,
            handleOriginClicks,
            handleTravelTimeClicks,
            handleValidatePlanTime,
            handlePlanDetailsChanges
        )
    )
        .apply {
            setStateListener(DebugLogAdapter(JourneyLogger.logger))
        }

    /**
     * On resume the stored details are validated again, which moves a stale time to now and
     * triggers a new search.
     */
    override fun resumeAction(): PlanJourneyAction =
        InternalAction.ValidatePlanTime(planJourneyDetailsStore.get())

    override fun fallbackAction(): PlanJourneyAction = clearedAction

    /**
     * switchMap cancels a pending last-location or reverse-geocode lookup when the location
     * settings state changes.
     */
    fun getLocationStream(): Observable<InternalAction.LocationAction> =
        locationSettingsManagerUseCase.locationStates()
            .switchMap<InternalAction.LocationAction> { locationState ->
                when (locationState) {
                    is LocationSettingsChecker.LocationState.Error ->
                        Observable.just(InternalAction.LocationAction.LocationError(locationState))
                    is LocationSettingsChecker.LocationState.Available ->
                        rxSingle(dispatchers.io) { locationState.lastLocation().toOptional() }
                            .flatMap<InternalAction.LocationAction> { optionalLocation: Optional<Location> ->
                                when (optionalLocation) {
                                    is Some -> {
                                        val location = optionalLocation.value
                                        val coordinate = Coordinate(location.latitude, location.longitude)
                                        // A failed reverse geocode keeps the coordinates and only
                                        // leaves the name null.
                                        rxSingle(dispatchers.default) { geoCoder.reverseGeocode(location) }
                                            .map { result ->
                                                val address = when (result) {
                                                    is Result.Success -> result.value
                                                    is Result.Failure -> null
                                                }
                                                InternalAction.LocationAction.Success(
                                                    NamedPlace(coordinate.latitude, coordinate.longitude, address?.name)
                                                )
                                            }
                                    }
                                    // With location available but no last known fix, NoLocation is
                                    // emitted and plan requests depending on "my location" end up
                                    // Empty.
                                    None -> Single.just(InternalAction.LocationAction.NoLocation)
                                }
                            }
                            .onErrorReturn { error ->
                                JourneyLogger.logger.error(error) { "getStatefulCoordinate" }
                                InternalAction.LocationAction.NoLocation
                            }
                            .toObservable()
                }
            }

    fun getJourneyFromOriginAndDestinationCoordinate(
        originLat: Double,
        originLng: Double,
        destinationLat: Double,
        destinationLng: Double,
        originName: String?,
        destinationName: String?,
        time: ZonedDateTime,
        mode: PlanSearchMode
    ): Observable<InternalAction> = rxObservable(Dispatchers.IO) {
        // If the filters cannot be loaded, planning still runs once with an empty filter list and
        // is never retried.
        val transitModeFilters = when (val result = plannerService.transitModeFilters()) {
            is Result.Failure -> flowOf(emptyList())
            is Result.Success -> result.value
        }
        // flatMapLatest restarts planning with the new filters whenever the filter flow emits,
        // cancelling the running plan request.
        transitModeFilters
            .flatMapLatest { filters ->
                plannerService.plan(
                    originLat,
                    originLng,
                    destinationLat,
                    destinationLng,
                    time,
                    mode,
                    originName,
                    destinationName,
                    filters
                ).map { planResult ->
                    when (planResult) {
                        is ObviVioService2.PlanResult.Success -> InternalAction.PlanSuccess(planResult.plan)
                        is ObviVioService2.PlanResult.Failure -> InternalAction.PlanError(planResult)
                    }
                }
            }
            .collectLatest { send(it) }
    }

    // Two places count as the same when their coordinates match to five decimal places
    fun isSameLocation(origin: NamedPlace, destination: NamedPlace): Boolean {
        // Five decimal places of a degree is about one metre, so nearby taps on the same point
        // compare equal.
        val originLat = roundCoordinate(origin.lat, 5)
        val originLng = roundCoordinate(origin.lng, 5)

        val destinationLat = roundCoordinate(destination.lat, 5)
        val destinationLng = roundCoordinate(destination.lng, 5)

        return originLat == destinationLat && originLng == destinationLng
    }

    /**
     * BigDecimal(Double) takes the exact binary value of the double before rounding, so HALF_EVEN
     * ties are rare. For example, 12.345678 at position 5 gives 12.34568.
     */
    fun roundCoordinate(coordinate: Double, position: Int): Double =
        BigDecimal(coordinate)
            .setScale(position, RoundingMode.HALF_EVEN)
            .toDouble()

    fun TravelCriteria.toPlanSearchMode(): PlanSearchMode {
        // Every criterion other than DEPART_AT, not only arrival, maps to LATEST_ARRIVAL.
        return if (this == TravelCriteria.DEPART_AT) PlanSearchMode.EARLIEST_DEPARTURE else PlanSearchMode.LATEST_ARRIVAL
    }

    // A departure time in the past is moved to now
    fun ensureFutureDeparture(planJourneyDetails: PlanJourneyDetails): PlanJourneyDetails =
        if (ZonedDateTime.now().isAfter(planJourneyDetails.dateTime))
            /**
             * A time equal to now is kept, since isAfter is false for equal instants.
             */
            planJourneyDetails.copy(dateTime = ZonedDateTime.now())
        else
            planJourneyDetails

    sealed class InternalAction : PlanJourneyAction() {

        object Reset : InternalAction()

        sealed class LocationAction : InternalAction() {
            object NoLocation :
                LocationAction()

            data class LocationError(val error: LocationSettingsChecker.LocationState.Error) : LocationAction()
            data class Success(val myLocation: NamedPlace) : LocationAction()
        }

        sealed class OriginDestinationResult : InternalAction() {
            object Empty : OriginDestinationResult()

            data class LocationError(val error: LocationSettingsChecker.LocationState.Error) :
                OriginDestinationResult()

            data class Success(val origin: NamedPlace, val destination: NamedPlace) :
                OriginDestinationResult()
        }

        object Searching : InternalAction()

        object NoResults : InternalAction()

        object Dismiss :
            InternalAction()

        /**
         * failure is nullable, though the plan stream always passes a Failure.
         */
        data class PlanError(val failure: ObviVioService2.PlanResult.Failure?) : InternalAction()

        data class PlanSuccess(val plan: Plan) : InternalAction()

        data class PlanTimeValidated(val planJourneyDetails: PlanJourneyDetails) :
            InternalAction()

        data class TransitModeFiltersChanged(val isAnySet: Boolean?) : InternalAction()

        data class ValidatePlanTime(val planJourneyDetails: PlanJourneyDetails) :
            InternalAction()
    }

    sealed class StreamingResult {
        object Idle : StreamingResult()

        data class OnErrorStreaming(val t: Throwable) : StreamingResult()

        object StreamingCompleted : StreamingResult()

        data class PlanJourneyContent(val planResult: ObviVioService2.PlanResult) : StreamingResult()
    }
}
