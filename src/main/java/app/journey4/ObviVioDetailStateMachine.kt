/*
 * Drives the live-journey mode of the journey-detail screen as an MVI store. Events go through a
 * reducer that builds JourneyState. When the live feature toggle is on, they also go through eight
 * epics that call ObviVioService and feed new events back in. A JourneyFound event starts a stream
 * of ObviVioUpdated events, each pairing the shown journey with the service's current live
 * journey. Each update rebuilds the button and announcement; when it matches the current route,
 * location fixes and server-time ticks become per-leg marker states and a marker orientation.
 * Start, confirm and end events mark or unmark the journey through the service, and one-off UI
 * reactions are sent as effects rather than state.
 */
package app.journey4

import android.location.Location
import app.coroutines.DispatcherSet
import app.di.modules.ObviVioConfigurationToggle
import app.journey.JourneyLeg
import app.journey.model.Journey
import app.journey4.LegState.ObviVioMarkerPresence
import app.mvi.BaseStateMachine
import app.planner2.ObviVioService
import app.planner2.JourneyNotFound
import app.planner2.Outcome.NetworkError as NetworkFailure
import app.planner2.Outcome as ServiceFailure
import app.planner2.obviVioFlow
import app.store.ReducerStore
import app.time.ServerTime
import app.time.ServerTimeProvider
import app.ui6.ApplicationWrapper
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.ofType
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.Timed
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import java.time.Instant
import java.util.concurrent.TimeUnit

/**
 * Every epic takes the shared event stream plus a state accessor and returns events that go back
 * into the same store, so one epic's output can be another epic's input. For example,
 * ObviVioUpdated feeds the reducer, obviVioUpdatedEpic and markerOrientationEpic.
 */
class ObviVioDetailStateMachine(
    private val obviVioService: ObviVioService,
    private val dispatchers: DispatcherSet,
    private val applicationWrapper: ApplicationWrapper,
    private val timeService: ServerTimeProvider,
    private val obviVioConfigurationToggle: ObviVioConfigurationToggle
) : BaseStateMachine<JourneyState, JourneyEvent, JourneyEffect>() {

    companion object

    /**
     * Ignores the state accessor: a SyncObviVio only triggers a service refresh. Any state change
     * must arrive through the flow that journeyFoundEpic collects.
     */
    private val markJourneyAsLiveEpic: (Observable<JourneyEvent>, () -> JourneyState) -> Observable<out JourneyEvent> =
        { actions, _ ->
            actions.ofType<JourneyEvent.SyncObviVio>()
                .switchMapSingle {
                    // switchMapSingle cancels a sync still running when another SyncObviVio
                    // arrives. Results are discarded and this epic emits no events.
                    rxSingle(dispatchers.default) {
                        obviVioService.refresh()
                    }
                }
                .ignoreElements()
                .toObservable<JourneyEvent>()
        }

    /**
     * Each JourneyFound cancels the previous pipeline. Inside it, three things trigger a fresh
     * collection of the service's live-journey flow: an immediate start, every
     * CheckAndroidPermissions, and every location-services change. Each trigger cancels the
     * previous collection and pairs the found journey with each live-journey value as an
     * ObviVioUpdated.
     */
    private val journeyFoundEpic: (Observable<JourneyEvent>, () -> JourneyState) -> Observable<out JourneyEvent> =
        { actions, _ ->
            actions.ofType<JourneyEvent.JourneyFound>()
                .switchMap { journeyFound ->
                    Observable.merge(
                        actions.ofType<JourneyEvent.CheckAndroidPermissions>().map { Unit },
                        rxObservable<Unit>(dispatchers.main) {
                            // Forwards location-services changes only as a restart signal; the
                            // emitted value is discarded.
                            applicationWrapper.observeLocationServicesEnabled().collectLatest { send(Unit) }
                        }
                    )
                        .startWith(Unit)
                        .map { journeyFound }
                        .switchMap { action ->
                            rxObservable<JourneyEvent>(dispatchers.default) {
                                // collectLatest turns every live-journey value into one
                                // ObviVioUpdated for the journey that was found, including null
                                // values of the live journey.
                                obviVioService.obviVioFlow().collectLatest { obviVio ->
                                    send(ObviVioAction.ObviVioUpdated(action.journey, obviVio))
                                }
                            }
                        }
                }
        }

    /**
     * The state is read synchronously when StartObviVio is handled and cast to Content, so this
     * event expects a loaded journey. The reducer also sets loading on for it.
     */
    private val startObviVioEpic: (Observable<JourneyEvent>, () -> JourneyState) -> Observable<out JourneyEvent> =
        { actions, stateAccessor ->
            actions.ofType<JourneyEvent.StartObviVio>()
                .switchMap {
                    val state: JourneyState.Content = stateAccessor() as JourneyState.Content

                    rxObservable<JourneyEvent>(dispatchers.default) {
                        // If the journey needs confirmation, an error effect is shown instead of
                        // marking it. ConfirmStartingObviVio later marks it without this
                        // check.
                        if (state.isObviVioValid())
                            emitEffect(JourneyEffect.ShowStartJourneyError)
                        else
                            markJourneyAsLive(state.journeyId)
                    }
                }
        }

    /**
     * Reads the current Content state and marks its journey without the validity check that
     * StartObviVio applies.
     */
    private val confirmStartObviVioEpic: (Observable<JourneyEvent>, () -> JourneyState) -> Observable<out JourneyEvent> =
        { actions, stateAccessor ->
            actions.ofType<JourneyEvent.ConfirmStartingObviVio>()
                .switchMap {
                    val state: JourneyState.Content = stateAccessor() as JourneyState.Content

                    rxObservable<JourneyEvent>(dispatchers.default) {
                        markJourneyAsLive(state.journeyId)
                    }
                }
        }

    /**
     * The state is read inside the coroutine, before the service call. Once unmarking returns,
     * every leg loses its marker and its auto-open flag. The null auto-open flag lets
     * calculateLegStates treat the next match as a first match again.
     */
    private val onObviVioEndedEpic: (Observable<JourneyEvent>, () -> JourneyState) -> Observable<out JourneyEvent> =
        { actions, stateAccessor ->
            actions.ofType<JourneyEvent.EndObviVio>()
                .switchMap {
                    rxObservable<JourneyEvent>(dispatchers.default) {
                        val state: JourneyState.Content = stateAccessor() as JourneyState.Content

                        provider.debug { "Ending live journey with id ${state.journeyId}" }
                        obviVioService.unmarkObviVio()
                        provider.debug { "Ended live journey with id ${state.journeyId}" }

                        val newLegStates: List<LegState> = state.legs.map { legState ->
                            legState.copy(
                                obviVioMarkerPresence = null,
                                shouldOpenAutomaticallyIntermediateStopsSection = null
                            )
                        }

                        send(ObviVioAction.OnJourneyDetailsModelsUpdated(newLegStates))
                    }
                }
        }

    /**
     * Each ObviVioUpdated replaces the previous pipeline. A matching route starts location-driven
     * leg-state calculation; a non-matching route emits one update that clears all markers. If the
     * state is not Content yet, nothing is emitted.
     */
    private val obviVioUpdatedEpic: (Observable<JourneyEvent>, () -> JourneyState) -> Observable<out JourneyEvent> =
        { actions, stateAccessor ->
            actions.ofType<ObviVioAction.ObviVioUpdated>()
                .switchMap { action: ObviVioAction.ObviVioUpdated ->
                    val legStatesUpdates: Observable<ObviVioAction.OnJourneyDetailsModelsUpdated> =
                        if (action.matchesCurrentRoute()) {
                            // The pipeline restarts on each ObviVioUpdated, so scan starts
                            // over and only sees updates after that point. combineLatest waits for
                            // both a location and a server time. After that it recalculates on
                            // every server time tick with the latest location too.
                            actions.ofType<JourneyEvent.OnLocationUpdate>()
                                .scan { prevCoordinate, currentCoordinate ->
                                    mergeLocationUpdates(prevCoordinate, currentCoordinate)
                                }
                                .distinctUntilChanged()
                                .doOnNext { provider.debug { "Location update received: $it" } }
                                .filter { (stateAccessor() as? JourneyState.Content).hasEndButton() }
                                .let { Observables.combineLatest(it, timeService.serverTimes) }
                                .observeOn(Schedulers.computation())
                                .map { (locationUpdate, serverTime) ->
                                    calculateLegStates(stateAccessor, locationUpdate, serverTime)
                                }
                        } else {
                            // Safe cast here, unlike the start and end epics: an update can arrive
                            // while the state is still NoContent.
                            val state = stateAccessor() as? JourneyState.Content
                            if (state != null) {
                                Observable.just(
                                    ObviVioAction.OnJourneyDetailsModelsUpdated(
                                        state.legs.map { legState ->
                                            legState.copy(
                                                obviVioMarkerPresence = null,
                                                shouldOpenAutomaticallyIntermediateStopsSection = null
                                            )
                                        }
                                    )
                                )
                            } else {
                                Observable.empty()
                            }
                        }
                    legStatesUpdates
                }
        }

    /**
     * combineLatest emits nothing until both a leg-state update and a location update have
     * arrived; after that, either one triggers a new orientation calculation. switchMap drops a
     * calculation still running when the next pair comes.
     */
    private val fetchLegStatesEpic: (Observable<JourneyEvent>, () -> JourneyState) -> Observable<out JourneyEvent> =
        { actions, stateAccessor ->
            val legStateActionWithState = actions.ofType<ObviVioAction.OnJourneyDetailsModelsUpdated>()
            val onLocationUpdateWithState = actions.ofType<JourneyEvent.OnLocationUpdate>()
            Observables.combineLatest(legStateActionWithState, onLocationUpdateWithState)
                .switchMap { actionPair: Pair<ObviVioAction.OnJourneyDetailsModelsUpdated, JourneyEvent.OnLocationUpdate> ->
                    val stateAction: ObviVioAction.OnJourneyDetailsModelsUpdated = actionPair.first
                    val locationUpdate: JourneyEvent.OnLocationUpdate = actionPair.second

                    rxObservable<JourneyEvent>(dispatchers.unconfined) {
                        val coordinate = locationUpdate.coordinate
                        // Emits nothing when there is no end button or no fix, so the last
                        // orientation in state stays as it is.
                        if (stateAccessor().hasEndButton() && coordinate != null) {
                            // The first leg the user has reached, unless it is a walking leg
                            val activeLegState = stateAction.legStates.firstOrNull { legState ->
                                legState.obviVioMarkerPresence?.enabled == true &&
                                        !legState.leg.individual
                            }
                            // A null bearing, either from no active leg or from the leg's own
                            // calculation, falls back to the device's own orientation.
                            val orientation: Double? = activeLegState?.let {
                                it.leg.calculateBearing(coordinate, provider)
                            }
                            if (orientation != null) {
                                provider.debug { "Setting marker with calculated orientation $orientation" }
                                send(
                                    ObviVioAction.ObviVioMarkerOrientationUpdated(
                                        JourneyState.MarkerOrientation.CalculatedOrientation(orientation)
                                    )
                                )
                            } else {
                                provider.debug { "Setting marker with device orientation" }
                                send(
                                    ObviVioAction.ObviVioMarkerOrientationUpdated(
                                        JourneyState.MarkerOrientation.DeviceOrientation
                                    )
                                )
                            }
                        }
                    }
                }
        }

    /**
     * Only ObviVioUpdated events whose live-journey id differs from the previous one get through.
     * Each OnLocationUpdatesFinished re-emits the latest of them, which restarts the switchMap and
     * so starts the gap measurement over.
     */
    private val markerOrientationEpic: (Observable<JourneyEvent>, () -> JourneyState) -> Observable<out JourneyEvent> =
        { actions, _ ->
            val actionWithState = actions.ofType<ObviVioAction.ObviVioUpdated>()
                .distinctUntilChanged { action: ObviVioAction.ObviVioUpdated ->
                    action.obviVio?.id.orEmpty()
                }
            // Seeded so that the combination emits before any OnLocationUpdatesFinished arrives
            val terminationSignal = actions.ofType<JourneyEvent.OnLocationUpdatesFinished>()
                .startWith(JourneyEvent.OnLocationUpdatesFinished)
            Observable.combineLatest(
                actionWithState,
                terminationSignal,
                BiFunction { action: ObviVioAction.ObviVioUpdated, _: JourneyEvent.OnLocationUpdatesFinished ->
                    action
                }
            ).switchMap { action: ObviVioAction.ObviVioUpdated ->
                if (action.matchesCurrentRoute()) {
                    // Null fixes are filtered out, so the first non-null fix after a restart
                    // becomes the scan seed and is never compared. Each later fix is compared with
                    // the one before it; the stream only produces effects and emits no events.
                    actions.ofType<JourneyEvent.OnLocationUpdate>()
                        .filter { it.coordinate != null }
                        .timestamp(TimeUnit.MILLISECONDS)
                        .scan { prevUpdate: Timed<JourneyEvent.OnLocationUpdate>, currentUpdate: Timed<JourneyEvent.OnLocationUpdate> ->
                            if (currentUpdate.value().coordinate != null) {
                                // Both timestamps are in milliseconds. For example, fixes stamped
                                // 1000 and 17500 give 16500, which is above 15000, so
                                // GPSUpdatesTooSpread(16500) is emitted.
                                val timeDifference = currentUpdate.time() - prevUpdate.time()
                                provider.debug { "time difference between gps updates: $timeDifference" }
                                if (timeDifference > 15000L)
                                    emitEffect(JourneyEffect.GPSUpdatesTooSpread(timeDifference))
                            }
                            if (currentUpdate.value().coordinate != null)
                                currentUpdate
                            else
                                prevUpdate
                        }
                        .ignoreElements()
                        .toObservable<JourneyEvent>()
                } else {
                    Observable.empty<JourneyEvent>()
                }
            }
        }

    /**
     * Returns the store below; the override gives BaseStateMachine access to it.
     */
    override fun stateFlow() = stateFlow

    /**
     * The epic properties are declared above this one because Kotlin runs property initializers in
     * declaration order. Referencing them here before their initializers ran would pass nulls.
     * With the toggle off, the store only reduces and starts no service calls.
     */
    private val stateFlow = object : ReducerStore<JourneyState, JourneyEvent>(
        { JourneyState.NoContent(false) },
        *(if (obviVioConfigurationToggle.isObviVioEnabled) {
            arrayOf(
                journeyFoundEpic,
                startObviVioEpic,
                onObviVioEndedEpic,
                confirmStartObviVioEpic,
                markJourneyAsLiveEpic,
                obviVioUpdatedEpic,
                fetchLegStatesEpic,
                markerOrientationEpic
            )
        } else {
            emptyArray()
        })
    ) {

        override fun reducer(
            state: JourneyState,
            action: JourneyEvent,
        ): JourneyState =
            when (action) {
                // These events only drive epics and leave the state as it is.
                JourneyEvent.OnLocationUpdatesFinished,
                is JourneyEvent.OnLocationUpdate,
                is JourneyEvent.JourneyFound,
                JourneyEvent.ConfirmStartingObviVio,
                JourneyEvent.SyncObviVio,
                JourneyEvent.CheckAndroidPermissions,
                -> state
                is ObviVioAction.ObviVioUpdated ->
                    when (state) {
                        is JourneyState.Content -> state.copy(
                            isLoading = false,
                            button = action.jalbeNix.resolveObviVioState(
                                action.obviVio,
                                obviVioConfigurationToggle
                            ),
                            announcement = action.jalbeNix.validateObviVio(
                                action.obviVio,
                                applicationWrapper,
                                obviVioConfigurationToggle
                            )
                        )
                        is JourneyState.NoContent -> JourneyState.Content(
                            journeyId = action.jalbeNix.id,
                            isLoading = false,
                            button = action.jalbeNix.resolveObviVioState(
                                action.obviVio,
                                obviVioConfigurationToggle
                            ),
                            announcement = action.jalbeNix.validateObviVio(
                                action.obviVio,
                                applicationWrapper,
                                obviVioConfigurationToggle
                            ),
                            legs = action.jalbeNix.legs.map { leg: JourneyLeg ->
                                LegState(leg, null, null)
                            },
                            markerOrientation = null
                        )
                    }

                // These casts require Content. A loading toggle or leg update arriving while the
                // state is NoContent throws a ClassCastException.
                JourneyEvent.CancelStartingObviVio,
                ObviVioAction.ObviVioUpdateFailed,
                ->
                    (state as JourneyState.Content).copy(isLoading = false)

                // Loading stays on until ObviVioUpdated, ObviVioUpdateFailed or
                // CancelStartingObviVio clears it.
                JourneyEvent.EndObviVio,
                JourneyEvent.StartObviVio,
                ->
                    (state as JourneyState.Content).copy(isLoading = true)

                is ObviVioAction.OnJourneyDetailsModelsUpdated ->
                    (state as JourneyState.Content)
                        .copy(legs = action.legStates)
                is ObviVioAction.ObviVioMarkerOrientationUpdated ->
                    (state as JourneyState.Content)
                        .copy(markerOrientation = action.orientation)
            }
    }

    // Keeps the previous update unless both have coordinates and they are more than 5 meters apart
    private fun mergeLocationUpdates(
        prevCoordinate: JourneyEvent.OnLocationUpdate,
        currentCoordinate: JourneyEvent.OnLocationUpdate,
    ): JourneyEvent.OnLocationUpdate {
        // Feeds the scan in obviVioUpdatedEpic. Returning the previous instance makes
        // distinctUntilChanged drop the emission, so small movements cause no recalculation.
        return when {
            // A lost fix always replaces the previous update, so calculateLegStates sees it and
            // disables the markers.
            currentCoordinate.coordinate == null -> currentCoordinate

            // The first fix after a lost one is taken as is, without any distance check.
            prevCoordinate.coordinate == null -> currentCoordinate

            else -> {
                // Location objects are built only to use Android's distanceTo between the two
                // coordinates.
                val prevLocation = Location("").apply {
                    latitude = prevCoordinate.coordinate.latitude
                    longitude = prevCoordinate.coordinate.longitude
                }
                val currentLocation = Location("").apply {
                    latitude = currentCoordinate.coordinate.latitude
                    longitude = currentCoordinate.coordinate.longitude
                }

                // For example, a 3 m move keeps the previous update and a 7 m move takes the new
                // one.
                if (prevLocation.distanceTo(currentLocation) > 5.0f) {
                    currentCoordinate
                } else {
                    prevCoordinate
                }
            }
        }
    }

    /**
     * Reads the legs from the current state at computation time, not from the event. The result
     * becomes the new leg list when the reducer applies it.
     */
    private fun calculateLegStates(
        stateAccessor: () -> JourneyState,
        locationUpdate: JourneyEvent.OnLocationUpdate,
        serverTime: ServerTime,
    ): ObviVioAction.OnJourneyDetailsModelsUpdated {
        // With no Content state this yields no legs, and every branch then maps an empty list.
        val legs: List<LegState> = stateAccessor().getLegsOrEmpty()

        return if (locationUpdate.coordinate != null) {
            val planLegs: List<JourneyLeg> = legs.map { it.leg }
            val currentTime: Instant = Instant.ofEpochMilli(serverTime.currentTime)
            val nearestLeg: JourneyLeg? = planLegs.findLegForLocation(
                locationUpdate.coordinate,
                60,
                currentTime,
                provider
            )
            // When no leg is near the fix, only legs whose id equals the last leg's id get a
            // disabled LegOrigin marker carrying the fix; all other legs lose their markers.
            if (nearestLeg == null) {
                provider.debug { "No leg close enough to coordinates ${locationUpdate.coordinate} found" }
                val legStates = legs.map { state ->
                    if (state.leg.id == legs.last().leg.id)
                        state.copy(
                            obviVioMarkerPresence = ObviVioMarkerPresence.LegOrigin(
                                enabled = false,
                                distanceInMeters = null,
                                userLocation = locationUpdate.coordinate
                            )
                        )
                    else
                        state.copy(obviVioMarkerPresence = null)
                }

                // Scans the legs from before this update. The out-of-bound effect therefore fires
                // only while an enabled marker still exists. Once these leg states are reduced,
                // none is enabled, so later out-of-bound fixes send no repeat effect. The effect
                // uses the last in-bound user location and that leg's geometry.
                legs.firstOrNull { it.obviVioMarkerPresence?.enabled == true }
                    ?.let { lastInsideLeg ->
                        lastInsideLeg.obviVioMarkerPresence?.let { marker ->
                            emitEffect(
                                JourneyEffect.UserLocationOutOfBound(
                                    gpsAccuracy = locationUpdate.accuracy,
                                    gpsCoordinate = locationUpdate.coordinate,
                                    lastKnownInsideOfBoundsLocation = JourneyEffect.LastKnownInsideOfBoundsLocation(
                                        marker.userLocation,
                                        lastInsideLeg.leg.encodedGeometry
                                    )
                                )
                            )
                        }
                    }
                ObviVioAction.OnJourneyDetailsModelsUpdated(legStates)
            } else {
                provider.debug { "user found in leg with departure time: ${nearestLeg.departureTime}" }
                // Maps the closest point to a marker. If it is a leg end, the marker is LegOrigin
                // or LegDestination with its distance. If it is an intermediate stop, the marker
                // is IntermediateStop with the stop id. When nothing was found, the marker is null
                // and the leg is shown without one.
                val legMarker: ObviVioMarkerPresence? = when (val result =
                    nearestLeg.findClosestLegEndpoint(locationUpdate.coordinate, kLogger = provider)) {
                    is ClosestExtremeResult -> if (result.isOrigin)
                        ObviVioMarkerPresence.LegOrigin(
                            enabled = true,
                            distanceInMeters = result.distanceInMeters,
                            userLocation = locationUpdate.coordinate,
                        )
                    else
                        ObviVioMarkerPresence.LegDestination(
                            enabled = true,
                            distanceInMeters = result.distanceInMeters,
                            userLocation = locationUpdate.coordinate
                        )

                    is ClosestStopResult -> ObviVioMarkerPresence.IntermediateStop(
                        stopId = result.stop.id,
                        enabled = true,
                        userLocation = locationUpdate.coordinate
                    )

                    NoElementFoundResult -> {
                        provider.error { "Unexpected result: $result" }
                        null
                    }
                }
                provider.debug { "Setting leg with marker: ${legMarker}" }

                // The matched leg gets the marker and every other leg loses its own, so at most
                // one leg id carries an enabled marker per update.
                val legStates: List<LegState> = legs.map { state ->
                    when {
                        state.leg.id == nearestLeg.id -> {
                            // Null means the leg has not been matched since the flags were last
                            // cleared. Here it becomes true only if a marker was found. On every
                            // later match it is set to false, so the intermediate-stops section
                            // opens automatically at most once.
                            if (state.shouldOpenAutomaticallyIntermediateStopsSection == null) {
                                state.copy(
                                    shouldOpenAutomaticallyIntermediateStopsSection = legMarker != null,
                                    obviVioMarkerPresence = legMarker
                                )
                            } else {
                                state.copy(
                                    obviVioMarkerPresence = legMarker,
                                    shouldOpenAutomaticallyIntermediateStopsSection = false
                                )
                            }
                        }
                        else -> {
                            // Every other leg is also set to false here, not null. After the first
                            // match, no leg can be auto-opened again until the end epic or a
                            // non-matching update resets the flags to null.
                            state.copy(
                                obviVioMarkerPresence = null,
                                shouldOpenAutomaticallyIntermediateStopsSection = false
                            )
                        }
                    }
                }
                ObviVioAction.OnJourneyDetailsModelsUpdated(legStates)
            }
        } else {
            // A lost fix keeps every marker in place but disables it. Legs without a marker are
            // left unchanged.
            provider.debug { "Null coordinates received" }
            val legStates = legs.map { legState: LegState ->
                when (val marker = legState.obviVioMarkerPresence) {
                    is ObviVioMarkerPresence.IntermediateStop -> {
                        legState.copy(
                            obviVioMarkerPresence = marker.copy(
                                enabled = false
                            )
                        )
                    }
                    is ObviVioMarkerPresence.LegDestination -> {
                        legState.copy(
                            obviVioMarkerPresence = marker.copy(
                                enabled = false
                            )
                        )
                    }
                    is ObviVioMarkerPresence.LegOrigin -> {
                        legState.copy(
                            obviVioMarkerPresence = marker.copy(
                                enabled = false
                            )
                        )
                    }
                    null -> {
                        legState
                    }
                }
            }
            ObviVioAction.OnJourneyDetailsModelsUpdated(legStates)
        }
    }

    /**
     * On success only ObviVioStarted is emitted. Any failure first clears loading through
     * ObviVioUpdateFailed, then asks the user to confirm.
     */
    private suspend fun ProducerScope<in JourneyEvent>.markJourneyAsLive(
        journeyId: String,
    ) {
        // Called from the start and confirm epics inside their producer scope, so failure events
        // go into the same event stream.
        provider.debug { "Marking journey $journeyId as live" }
        when (obviVioService.markObviVio(journeyId)) {
            ObviVioService.MarkOutcome.MarkSuccess -> {
                emitEffect(JourneyEffect.ObviVioStarted)
                provider.debug { "Journey $journeyId marked as live" }
                // The return skips the confirmation effect and the error log below, which run only
                // after a failure arm.
                return
            }
            // The failure outcomes from the service send ObviVioUpdateFailed, which the reducer
            // uses to clear loading.
            JourneyNotFound,
            NetworkFailure,
            is ServiceFailure,
            ->
                send(ObviVioAction.ObviVioUpdateFailed)
        }
        emitEffect(JourneyEffect.ConfirmMarkingJourneyAsLive)
        provider.error { "An error occurred while marking the journey as live" }
    }

    /**
     * Events used only inside this state machine. They extend JourneyEvent so that the epics and
     * the reducer handle them on the same stream as external events.
     */
    sealed class ObviVioAction : JourneyEvent() {

        data class ObviVioMarkerOrientationUpdated(
            val orientation: JourneyState.MarkerOrientation,
        ) : ObviVioAction()

        data object ObviVioUpdateFailed : ObviVioAction()

        /**
         * Pairs the shown journey with the service's current live journey, which can be null. The
         * reducer resolves the button and announcement from both.
         */
        data class ObviVioUpdated(
            val jalbeNix: Journey,
            val obviVio: Journey?,
        ) : ObviVioAction()

        /**
         * Holds a full replacement leg list; the reducer copies it into Content as is.
         */
        data class OnJourneyDetailsModelsUpdated(
            val legStates: List<LegState>,
        ) : ObviVioAction()
    }
}
