/*
 * Drives a journey-planning screen as an Rx state machine: each reducer function below filters the
 * action stream for one action type and maps it to further actions or side effects, and stateFlow
 * hands them all to PlanJourneyReducer with a Loading state seeded from PlanJourneyDetailsStore.
 * Every edit to origin, destination, time or a swap becomes ValidatePlanTime, which becomes
 * PlanTimeValidated with any past time moved to now. PlanTimeValidated is then saved to the store
 * and used to resolve both ends, looking up the device position only for a MyLocation end, and to
 * stream a plan from ObviVioService2 with the modes of disabled filters excluded. Coroutine flows
 * and suspend calls are bridged into Rx with rxObservable and rxSingle.
 */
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
import app.location.LocationSettingsChecker
import app.planner2.ObviVioService2
import app.planner2.PlanSearchMode
import app.journey.model.Plan
import app.store.ReducerStore
import app.mvi.StateMachineViewModel
import app.location2.Location2
import app.location2.LocationProvider
import app.location2.locationOrNull
import app.planner2.Outcome
import location.Address
import retry2.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * Collaborators: the planner supplies plans and the filter lists read through getRecentSearches,
 * the location checker supplies settings state and resolve, the geocoder names the device
 * position, and the store holds the details that seed the initial state and resumeAction.
 */
@ExperimentalCoroutinesApi
class PlanJourneyViewModel(
    private val plannerService: ObviVioService2,
    private val locationSettingsManagerUseCase: LocationSettingsChecker,
    private val geoCoder: Geocoder2,
    private val planJourneyDetailsStore: PlanJourneyDetailsStore,
    private val dispatchers: DispatcherSet
) : StateMachineViewModel<PlanJourneyState, NorreTorAction, NorreTorResult>() {

    /**
     * A resolved end of the journey; name comes from the selected Home, Work or Place, and for the
     * device position it is the geocoded summary, or null when geocoding fails.
     */
    data class NamedPlace(val lat: Double, val lng: Double, val name: String?)

    /**
     * Returned by fallbackAction; it has the PlanJourneyAction.Cleared type that
     * handlePlanRequests watches to stop a running plan stream.
     */
    private val clearedAction: PlanJourneyAction =
        PlanJourneyAction.Cleared

    // Reducers
    private val handleOriginChanges: (Observable<NorreTorAction>, () -> PlanJourneyState) -> Observable<out NorreTorAction> =
        { actions, stateAccessor ->
            actions.ofType(NorreTorAction.OnOriginChanged::class.java)
                .map {
                    // The state is read when each action arrives, not when the reducer is wired,
                    // so the new origin is merged into the latest details, keeping any earlier
                    // destination or time edits.
                    val currentState = stateAccessor.invoke()
                    InternalAction.ValidatePlanTime(
                        planJourneyDetails = currentState.planJourneyDetails.copy(
                            origin = it.planJourneySelection
                        )
                    )
                }
        }

    /**
     * Same pattern as origin changes: only the destination is replaced, and the result still has
     * to pass time validation before it is saved or planned.
     */
    private val handleDestinationChanges: (Observable<NorreTorAction>, () -> PlanJourneyState) -> Observable<out NorreTorAction> =
        { actions, stateAccessor ->
            actions.ofType(NorreTorAction.OnDestinationChanged::class.java)
                .map {
                    val currentState = stateAccessor.invoke()
                    InternalAction.ValidatePlanTime(
                        planJourneyDetails = currentState.planJourneyDetails.copy(
                            destination = it.planJourneySelection
                        )
                    )
                }
        }

    private val handleDateChanges: (Observable<NorreTorAction>, () -> PlanJourneyState) -> Observable<out NorreTorAction> =
        { actions, stateAccessor ->
            actions.ofType(NorreTorAction.OnDateTimeChanged::class.java)
                .map {
                    // A date change carries both the time and the travel criterion, so both are
                    // replaced together; a time already in the past is corrected later in
                    // validation, not here.
                    val currentState = stateAccessor.invoke()
                    InternalAction.ValidatePlanTime(
                        planJourneyDetails = currentState.planJourneyDetails.copy(
                            dateTime = it.dateTime,
                            travelCriteria = it.travelCriteria
                        )
                    )
                }
        }

    /**
     * Swapping reuses the validation path, so the reversed details are saved and planned again
     * like any other edit.
     */
    private val handleSwap: (Observable<NorreTorAction>, () -> PlanJourneyState) -> Observable<out NorreTorAction> =
        { actions, stateAccessor ->
            actions.ofType(NorreTorAction.OnSwapClicked::class.java)
                .map {
                    val currentState = stateAccessor.invoke()
                    InternalAction.ValidatePlanTime(
                        planJourneyDetails = currentState.planJourneyDetails.reversed()
                    )
                }
        }

    /**
     * Click reducers only pass a one-off result to emitEffect; ignoreElements drops the mapped
     * values, so this stream never emits an action and just completes with the action stream.
     */
    private val handleDestinationClicks: (Observable<NorreTorAction>, () -> PlanJourneyState) -> Observable<out NorreTorAction> =
        { actions, _ ->
            actions.ofType(NorreTorAction.OnChangeDestinationClicked::class.java)
                .map {
                    emitEffect(NorreTorResult.OnChangeOriginDestinationClicked(JourneyInputType.JOURNEY_DESTINATION))
                }.ignoreElements().toObservable<NorreTorAction>()
        }

    /**
     * Same as destination clicks, but the effect names the origin input.
     */
    private val handleOriginClicks: (Observable<NorreTorAction>, () -> PlanJourneyState) -> Observable<out NorreTorAction> =
        { actions, _ ->
            actions.ofType(NorreTorAction.OnChangeOriginClicked::class.java)
                .map {
                    emitEffect(NorreTorResult.OnChangeOriginDestinationClicked(JourneyInputType.JOURNEY_ORIGIN))
                }.ignoreElements().toObservable<NorreTorAction>()
        }

    private val handleTravelTimeClicks: (Observable<NorreTorAction>, () -> PlanJourneyState) -> Observable<out NorreTorAction> =
        { actions, stateAccessor ->
            actions.ofType(NorreTorAction.OnTravelTimeClicked::class.java)
                .map {
                    // The effect carries the time and criterion read from the state at click time.
                    val currentState = stateAccessor.invoke()
                    emitEffect(
                        NorreTorResult.OnTravelTimeClicked(
                            currentState.planJourneyDetails.dateTime,
                            currentState.planJourneyDetails.travelCriteria
                        )
                    )
                }.ignoreElements().toObservable<NorreTorAction>()
        }

    /**
     * Each Retry runs the checker's resolve; switchMapCompletable disposes a resolve still running
     * when a newer Retry arrives, and the completable emits nothing, so this reducer adds no
     * actions.
     */
    private val handleLocationChecks: (Observable<NorreTorAction>, () -> PlanJourneyState) -> Observable<out NorreTorAction> =
        { actions, _ ->
            actions.ofType(NorreTorAction.Retry::class.java)
                .switchMapCompletable {
                    locationSettingsManagerUseCase.resolve()
                }.toObservable<NorreTorAction>()
        }

    /**
     * Details supplied whole by OnPlan skip the per-field merge but still go through time
     * validation.
     */
    private val handlePlanDetailsChanges: (Observable<NorreTorAction>, () -> PlanJourneyState) -> Observable<out NorreTorAction> =
        { actions, _ ->
            actions.ofType(NorreTorAction.OnPlan::class.java)
                .map {
                    InternalAction.ValidatePlanTime(it.planJourneyDetails)
                }
        }

    /**
     * Every edit path above ends here, so a PlanTimeValidated never carries a time earlier than
     * the moment it was validated, whatever the travel criterion.
     */
    private val handleValidatePlanTime: (Observable<NorreTorAction>, () -> PlanJourneyState) -> Observable<out NorreTorAction> =
        { actions, _ ->
            actions.ofType(InternalAction.ValidatePlanTime::class.java)
                .map {
                    InternalAction.PlanTimeValidated(ensureFutureDeparture(it.planJourneyDetails))
                }
        }

    /**
     * distinctUntilChanged compares the data class by value, so a PlanTimeValidated equal to the
     * one before is not saved again; each action is passed on unchanged after saving.
     */
    private val handleStoreJourney: (Observable<NorreTorAction>, () -> PlanJourneyState) -> Observable<out NorreTorAction> =
        { actions, _ ->
            actions.ofType(InternalAction.PlanTimeValidated::class.java)
                .distinctUntilChanged()
                .doOnNext {
                    planJourneyDetailsStore.savePlanDetails(it.planJourneyDetails)
                }
        }

    /**
     * switchMap drops the pipeline of the previous PlanTimeValidated, cancelling its location
     * lookup and plan stream, so only the latest details are planned.
     */
    private val handlePlanRequests: (Observable<NorreTorAction>, () -> PlanJourneyState) -> Observable<out NorreTorAction> =
        { actions, _ ->
            actions.ofType(InternalAction.PlanTimeValidated::class.java)
                .switchMap { action ->
                    val details = action.planJourneyDetails
                    val origin = details.origin
                    val destination = details.destination

                    // The device location is only looked up when one of the ends is "my location"
                    val locationStream: Observable<Optional<InternalAction.LocationAction>> =
                        if (origin is PlanJourneySelection.MyLocation || destination is PlanJourneySelection.MyLocation)
                            // Wrapping in Optional gives the fixed-location case the same stream
                            // type, with a single None meaning no lookup was made.
                            getLocationStream().map { it.toOptional() }
                        else
                            Observable.just(None)

                    // With no MyLocation end, None becomes null here and both ends come from
                    // toNamedPlace; with a MyLocation end, NoLocation gives a null current place,
                    // while a settings failure is passed on as LocationError.
                    locationStream
                        .map { location ->
                            when (val myLocation = location.toNullable()) {
                                is InternalAction.LocationAction.LocationError ->
                                    InternalAction.OriginDestinationResult.LocationError(myLocation.error)
                                else -> {
                                    val currentPlace = (myLocation as? InternalAction.LocationAction.Success)?.myLocation
                                    val originPlace =
                                        if (origin is PlanJourneySelection.MyLocation) currentPlace
                                        else origin.toNamedPlace()
                                    val destinationPlace =
                                        if (destination is PlanJourneySelection.MyLocation) currentPlace
                                        else destination.toNamedPlace()
                                    // Example: origin MyLocation with the device lookup giving
                                    // NoLocation leaves originPlace null, so Empty is emitted and
                                    // no plan is requested.
                                    if (originPlace == null || destinationPlace == null)
                                        InternalAction.OriginDestinationResult.Empty
                                    else
                                        InternalAction.OriginDestinationResult.Success(originPlace, destinationPlace)
                                }
                            }
                        }
                        .switchMap<NorreTorAction> { result ->
                            when (result) {
                                // Empty and LocationError are emitted as actions for the reducer;
                                // each further location emission yields a new result, and this
                                // inner switchMap replaces whatever the previous one started.
                                InternalAction.OriginDestinationResult.Empty,
                                is InternalAction.OriginDestinationResult.LocationError -> Observable.just(result)
                                is InternalAction.OriginDestinationResult.Success -> {
                                    val resolvedOrigin = result.origin
                                    val resolvedDestination = result.destination
                                    // Ends that match to five decimals are not sent to the planner
                                    // and Dismiss is emitted instead; otherwise the plan stream
                                    // runs until a PlanJourneyAction.Cleared appears on the action
                                    // stream.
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

    private val runLoadingStream: (Observable<NorreTorAction>, () -> PlanJourneyState) -> Observable<out NorreTorAction> =
        { _, _ ->
            rxObservable<NorreTorAction>(dispatchers.default) {
                // Ignores actions and state; on the default dispatcher it forwards every
                // TransitModeFiltersChanged from the collector, so the state learns whether any
                // mode filter is switched off.
                TransitFilterStateCollector().areAnyTransitModeFiltersSet().collect { send(it) }
            }
        }

    /**
     * The initial Loading state reads the store when the lambda runs, so the screen starts from
     * the last saved details.
     */
    override fun stateFlow(): ReducerStore<PlanJourneyState, NorreTorAction> = PlanJourneyReducer(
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
            stateListener = DebugLogAdapter(logger)
        }

    /**
     * On resume the stored details are validated again, so a time that has slipped into the past
     * is moved to now and, through PlanTimeValidated, a fresh plan is requested.
     */
    override fun resumeAction(): NorreTorAction =
        InternalAction.ValidatePlanTime(planJourneyDetailsStore.get())

    override fun fallbackAction(): NorreTorAction = clearedAction

    /**
     * Turns each location settings state into one LocationAction: a failure state becomes
     * LocationError, and a success runs a high-accuracy position lookup then reverse geocoding,
     * both on the default dispatcher; switchMap abandons a lookup still running when the settings
     * state changes.
     */
    fun getLocationStream(): Observable<InternalAction.LocationAction> =
        locationSettingsManagerUseCase.observeState()
            .switchMap<InternalAction.LocationAction> { locationState ->
                when (locationState) {
                    is LocationSettingsChecker.LocationState.FailureState ->
                        Observable.just(InternalAction.LocationAction.LocationError(locationState))
                    is LocationSettingsChecker.LocationState.Success ->
                        rxSingle(dispatchers.default) { MyLocationResolver(locationState)() }
                            .flatMap<InternalAction.LocationAction> { optionalLocation: Optional<Location2> ->
                                when (optionalLocation) {
                                    is Some -> {
                                        val location = optionalLocation.value
                                        val coordinate = Coordinate(location.latitude, location.longitude)
                                        // A geocoding Failure does not fail the lookup: the place
                                        // is still returned with a null name, so planning can go
                                        // ahead on coordinates alone.
                                        rxSingle(dispatchers.default) { MyLocationNameFetcher(location)() }
                                            .map { result ->
                                                val address = when (result) {
                                                    is Result.Success -> result.value
                                                    is Result.Failure -> null
                                                }
                                                InternalAction.LocationAction.Success(
                                                    NamedPlace(coordinate.latitude, coordinate.longitude, address?.summary)
                                                )
                                            }
                                    }
                                    // No position from the provider is not an error; NoLocation
                                    // leads handlePlanRequests to emit Empty.
                                    None -> Single.just(InternalAction.LocationAction.NoLocation)
                                }
                            }
                            .onErrorReturn { error ->
                                logger.error(error) { "getStatefulCoordinate" }
                                // An exception from the position or name lookup is logged and
                                // turned into NoLocation, so it does not terminate the outer
                                // switchMap.
                                InternalAction.LocationAction.NoLocation
                            }
                            .toObservable()
                }
            }

    /**
     * Rx entry to the suspend planner below: it runs on Dispatchers.IO and forwards each action,
     * and with collectLatest a send still suspended when the next action arrives is cancelled in
     * favour of the newer one. The two name arguments fill the last two parameters of the suspend
     * overload.
     */
    fun getJourneyFromOriginAndDestinationCoordinate(
        originLat: Double,
        originLng: Double,
        destinationLat: Double,
        destinationLng: Double,
        originName: String?,
        destinationName: String?,
        time: ZonedDateTime,
        mode: PlanSearchMode
    ): Observable<NorreTorAction> = rxObservable(Dispatchers.IO) {
        getJourneyFromOriginAndDestinationCoordinate(originLat, originLng, destinationLat, destinationLng, time, mode, originName, destinationName)
            .collectLatest { send(it) }
    }

    /**
     * Source of the filter lists for excluded modes: a failed read becomes a flow of one empty
     * list, so planning goes ahead with nothing excluded rather than failing.
     */
    private suspend fun applicationFilters() = when (val result = plannerService.getRecentSearches()) {
        is Result.Failure -> flowOf(emptyList())
        is Result.Success -> result.value
    }

    /**
     * MyLocation has no fixed coordinates, so it maps to null and handlePlanRequests substitutes
     * the device position.
     */
    private fun PlanJourneySelection.toNamedPlace(): NamedPlace? = when (this) {
        is PlanJourneySelection.Home -> NamedPlace(lat, lng, name)
        is PlanJourneySelection.Work -> NamedPlace(lat, lng, name)
        is PlanJourneySelection.Place -> NamedPlace(lat, lng, name)
        is PlanJourneySelection.MyLocation -> null
    }

    // Two places count as the same when their coordinates match to five decimal places
    fun isSameLocation(origin: NamedPlace, destination: NamedPlace): Boolean {
        // Example: origin 59.329321, 18.068581 and destination 59.329324, 18.068579 both round to
        // 59.32932, 18.06858, so they count as the same location.
        val originLat = roundCoordinate(origin.lat, 5)
        val originLng = roundCoordinate(origin.lng, 5)

        val destinationLat = roundCoordinate(destination.lat, 5)
        val destinationLng = roundCoordinate(destination.lng, 5)

        return originLat == destinationLat && originLng == destinationLng
    }

    /**
     * BigDecimal(Double) keeps the exact binary value before rounding half-even to position
     * decimals; with position 5, 59.329321 gives 59.32932 while 59.329329 gives 59.32933.
     */
    fun roundCoordinate(coordinate: Double, position: Int): Double =
        BigDecimal(coordinate)
            .setScale(position, RoundingMode.HALF_EVEN)
            .toDouble()

    fun TravelCriteria.toPlanSearchMode(): PlanSearchMode {
        // Only DEPART_AT maps to EARLIEST_DEPARTURE; every other criterion maps to LATEST_ARRIVAL.
        return if (this == TravelCriteria.DEPART_AT) PlanSearchMode.EARLIEST_DEPARTURE else PlanSearchMode.LATEST_ARRIVAL
    }

    // A departure time in the past is moved to now
    fun ensureFutureDeparture(planJourneyDetails: PlanJourneyDetails): PlanJourneyDetails =
        if (ZonedDateTime.now().isAfter(planJourneyDetails.dateTime))
            /**
             * Example: details at 08:00 validated at 08:05 get the time of this second now() call,
             * while details at 08:30 are returned as the same instance.
             */
            planJourneyDetails.copy(dateTime = ZonedDateTime.now())
        else
            planJourneyDetails

    /**
     * Actions produced inside the view model rather than by the screen; as PlanJourneyAction
     * subtypes they travel on the same NorreTorAction stream and are matched by type in the
     * reducers above.
     */
    sealed class InternalAction : PlanJourneyAction() {

        object Reset : InternalAction()

        /**
         * Result of one device-location lookup from getLocationStream.
         */
        sealed class LocationAction : InternalAction() {
            object NoLocation :
                LocationAction()

            data class LocationError(val error: LocationSettingsChecker.LocationState.FailureState) : LocationAction()
            data class Success(val myLocation: NamedPlace) : LocationAction()
        }

        /**
         * Both ends resolved, or why not: Empty when an end has no coordinates, LocationError when
         * the location settings failed.
         */
        sealed class OriginDestinationResult : InternalAction() {
            object Empty : OriginDestinationResult()

            data class LocationError(val error: LocationSettingsChecker.LocationState.FailureState) :
                OriginDestinationResult()

            data class Success(val origin: NamedPlace, val destination: NamedPlace) :
                OriginDestinationResult()
        }

        object Searching : InternalAction()

        object NoResults : InternalAction()

        object Dismiss :
            InternalAction()

        data class PlanError(val failure: ObviVioService2.JourneyPlanResult?) : InternalAction()

        data class PlanSuccess(val plan: Plan) : InternalAction()

        /**
         * Carries details that have passed ensureFutureDeparture; both saving and planning listen
         * for this type.
         */
        data class PlanTimeValidated(val planJourneyDetails: PlanJourneyDetails) :
            InternalAction()

        data class TransitModeFiltersChanged(val isAnySet: Boolean?) : InternalAction()

        /**
         * Request to validate details before they are saved or planned; every edit reducer emits
         * this.
         */
        data class ValidatePlanTime(val planJourneyDetails: PlanJourneyDetails) :
            InternalAction()
    }

    /**
     * For each filter list, maps one planner run into PlanJourneyAction values and sends them out
     * of the channel flow; a new filter list cancels the run in progress.
     */
    private suspend fun getJourneyFromOriginAndDestinationCoordinate(
        originLatitude: Double,
        originLongitude: Double,
        destinationLatitude: Double,
        destinationLongitude: Double,
        journeyTime: ZonedDateTime,
        preference: PlanSearchMode,
        originSiteId: String?,
        destinationSiteId: String?,
    ): Flow<PlanJourneyAction> {
        return channelFlow {
            // Each new filter emission cancels the plan still streaming for the previous filters
            // and starts planning again, so Reset is sent once per filter change. The modes of the
            // filters turned off are excluded from the plan.
            applicationFilters()
                .flatMapLatest { filters ->
                    val excludedModes = filters
                        .asSequence()
                        .filter { !it.enabled }
                        .map { it.id }
                        .toList()

                    // Example: two filters, one enabled and one with enabled false, give a
                    // one-element list holding the disabled filter's id.
                    plannerService
                        .planJourneyStreaming(
                            Coordinate(originLatitude, originLongitude),
                            Coordinate(destinationLatitude, destinationLongitude),
                            journeyTime,
                            preference,
                            excludedModes,
                            originSiteId,
                            destinationSiteId,
                        )
                        .map<ObviVioService2.JourneyPlanResult, StreamingResult> {
                            // Operator order sets the sequence of one run: onStart wraps
                            // everything, so StreamingDone, sent on as Reset, comes first; each
                            // planner result follows as content; onCompletion adds
                            // StreamingCompleted, sent on as Dismiss, after the results; catch
                            // sits below onCompletion and turns an upstream exception into
                            // OnErrorStreaming.
                            StreamingResult.PlanJourneyContent(it)
                        }
                        .onCompletion { emit(StreamingResult.StreamingCompleted) }
                        .catch { emit(StreamingResult.OnErrorStreaming(it)) }
                        .onStart { emit(StreamingResult.StreamingDone) }
                        .map { streamingResult ->
                            when (streamingResult) {
                                StreamingResult.StreamingCompleted -> PlanJourneyAction.Dismiss

                                StreamingResult.StreamingDone -> PlanJourneyAction.Reset

                                is StreamingResult.PlanJourneyContent -> {
                                    when (val planResult = streamingResult.planResult) {
                                        is ObviVioService2.JourneyPlanResult.Success -> {
                                            // A plan counts only when some group has at least one
                                            // journey; a plan with no groups or only empty ones is
                                            // reported as Cleared.
                                            val hasPlanJourneys = planResult
                                                .plan
                                                .groups
                                                .any { it.journeys.isNotEmpty() }

                                            if (hasPlanJourneys) {
                                                PlanJourneyAction.PlanSuccess(planResult.plan)
                                            } else {
                                                PlanJourneyAction.Cleared
                                            }
                                        }

                                        is ObviVioService2.JourneyPlanResult.InvalidJourneyResult -> {
                                            // Origin and destination resolving to the same point is planned again.
                                            if (planResult == ObviVioService2.JourneyPlanResult.InvalidJourneyResult.OriginAndDestinationEqual) {
                                                PlanJourneyAction.Retry
                                            } else {
                                                // The invalid result itself becomes the failure
                                                // value of PlanFailure.
                                                PlanJourneyAction.PlanFailure(planResult)
                                            }
                                        }
                                    }
                                }

                                is StreamingResult.OnErrorStreaming ->
                                    PlanJourneyAction.PlanFailure(Outcome.OtherError(streamingResult.throwable))
                            }
                        }
                }
                .collectLatest { send(it) }
        }
    }

    /**
     * Asks the provider held by a successful settings state for a high-accuracy current position
     * and reduces the result to Some position or None; it needs nothing from the view model, so it
     * is not inner.
     */
    private class MyLocationResolver(
        private val state: LocationSettingsChecker.LocationState.Success,
    ) {

        suspend operator fun invoke(): Optional<Location2> {
            val locationResult = state
                .locationProvider
                .currentLocation(priority = LocationProvider.Priority.PRIORITY_HIGH_ACCURACY)
            return locationResult.locationOrNull().toOptional()
        }
    }

    /**
     * Inner so it can reach the view model's geocoder; returns the geocoder's Result unchanged,
     * leaving failure handling to getLocationStream.
     */
    private inner class MyLocationNameFetcher(
        private val location: Location2,
    ) {

        suspend operator fun invoke(): Result<Address> {
            return geoCoder.geocode(location.latitude, location.longitude)
        }
    }

    inner class TransitFilterStateCollector() {

        /**
         * isAnySet is true when at least one filter has enabled false, the same filters planning
         * excludes, false when none do, and null when the filters could not be read; each new
         * filter list yields a new emission.
         */
        fun areAnyTransitModeFiltersSet(): Flow<PlanJourneyAction.TransitModeFiltersChanged> {
            return channelFlow {
                when(val recentSearchData = plannerService.getRecentSearches()) {
                    is Result.Failure -> {
                        send(PlanJourneyAction.TransitModeFiltersChanged(isAnySet = null))
                    }
                    is Result.Success -> {
                        recentSearchData.value
                            .map {
                                PlanJourneyAction.TransitModeFiltersChanged(isAnySet = it.firstOrNull { !it.enabled } != null)
                            }.collectLatest {
                                send(it)
                            }
                    }
                }
            }
        }
    }

    /**
     * Actions emitted by the plan stream and the filter collector toward the reducer.
     */
    sealed class PlanJourneyAction : NorreTorAction() {
        data class PlanSuccess(
            val plan: Plan,
        ) : PlanJourneyAction()

        /**
         * failure holds either an InvalidJourneyResult or an Outcome.OtherError wrapping a
         * streaming exception, so it is typed Any.
         */
        data class PlanFailure(
            val failure: Any,
        ) : PlanJourneyAction()

        data object Cleared : PlanJourneyAction()

        data object Reset : PlanJourneyAction()

        data object Dismiss : PlanJourneyAction()

        data object Retry : PlanJourneyAction()

        data class TransitModeFiltersChanged(
            val isAnySet: Boolean?,
        ): PlanJourneyAction()
    }

    /**
     * Intermediate events of one planning run, turned into PlanJourneyAction values before leaving
     * the channel flow; StreamingDone marks the start and StreamingCompleted the normal end.
     */
    private sealed class StreamingResult {
        data class PlanJourneyContent(
            val planResult: ObviVioService2.JourneyPlanResult,
        ) : StreamingResult()

        data class OnErrorStreaming(
            val throwable: Throwable,
        ) : StreamingResult()

        data object StreamingCompleted : StreamingResult()

        data object StreamingDone : StreamingResult()
    }
}
