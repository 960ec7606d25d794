/*
 * Drives a point-of-interest bottom sheet through a reducer store whose side effects feed events
 * back in. An Initialize event fetches the details. A loaded result then starts a high-accuracy
 * location lookup and a reverse geocode of the point's coordinate. A found location is turned into
 * a distance. The reducer builds Content2 from the loaded details and later patches distance and
 * title or subtitle onto it; any other state ignores those patches. A TakeMeThere event is paired
 * with the latest loaded details and sends a navigation event instead of changing state.
 */
package app.nearby

import app.coroutines.DispatcherSet
import app.location2.Location2
import app.location2.LocationProvider
import app.location2.locationOrNull
import app.map4.GeoMath
import app.map4.LatLng2
import app.mapmodels.PoiDetail
import app.mvi.StateMachineViewModel
import app.poi.PoiRepository
import app.store.ReducerStore
import com.velrilia.mobility.app.norretor.PlanJourneySelection
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import location.Address as Address2
import location.Geocoder2
import retry2.Result

/**
 * A function rather than a value, so each call returns the state at the moment it is invoked.
 */
private typealias StateAccessor<S> = () -> S
/**
 * Receives the stream of every dispatched event and returns events to dispatch back; the store
 * registers five of these.
 */
private typealias Effect<A, S> = (Observable<A>, StateAccessor<S>) -> Observable<out A>

class PoiBottomSheetViewModel(
    private val locationProvider: LocationProvider,
    private val geoCoder: Geocoder2,
    private val poiService: PoiRepository,
    private val latLngCalculator: GeoMath,
    private val dispatchers: DispatcherSet
) : StateMachineViewModel<ContentState, PoiEvent, NavigationEvent>() {

    // switchMap disposes an in-flight fetch when a newer Initialize arrives, so only the latest
    // point's details come back.
    private val fetchPoiDetailsEffect: Effect<PoiEvent, ContentState> = { actions, stateAccessor: StateAccessor<ContentState> ->
        actions
            .ofType<PoiEvent.Initialize>()
            .switchMap { fetchPoiDetails(it) }
    }

    // Both a Result.Failure and a thrown error end as PoiDetailsFailed, so a failed fetch becomes
    // an event rather than an error that terminates the effect stream.
    private fun fetchPoiDetails(action: PoiEvent.Initialize): Observable<out PoiEvent> {
        return poiService.getPoiDetail(action.poi.id).toObservable()
            .map { toPoiDetailsAction(action, it) }
            .onErrorReturn { toErrorAction(it) }
    }

    private fun toPoiDetailsAction(action: PoiEvent.Initialize, result: Result<PoiDetail>): PoiEvent.PoiResult {
        logger.debug { "getPOIDetails called with id=${action.poi}, response out=$result" }
        return when (result) {
            is Result.Success -> PoiEvent.PoiResult.PoiDetailsLoaded(result.value)
            is Result.Failure -> PoiEvent.PoiResult.PoiDetailsFailed(result.exception)
        }
    }

    private fun toErrorAction(it: Throwable): PoiEvent.PoiResult.PoiDetailsFailed {
        return PoiEvent.PoiResult.PoiDetailsFailed(it)
    }

    // Runs only after details have loaded, and a newer load cancels the pending lookup through
    // switchMap.
    private val currentLocationEffect: Effect<PoiEvent, ContentState> = { actions, stateAccessor: StateAccessor<ContentState> ->
        actions
            .ofType<PoiEvent.PoiResult.PoiDetailsLoaded>()
            .switchMap { fetchCurrentLocation(it) }
    }

    private fun fetchCurrentLocation(action: PoiEvent.PoiResult.PoiDetailsLoaded): Observable<out PoiEvent> {
        // When the provider yields no location, nothing is sent and the stream just completes, so
        // no distance is computed and Content2 keeps its null distance.
        return rxObservable<Location2>(Dispatchers.Unconfined) {
            // Only a known location is emitted
            val location = locationProvider.currentLocation(
                LocationProvider.Priority.PRIORITY_HIGH_ACCURACY
            ).locationOrNull()
            if (location != null) {
                send(location)
            }
        }.map { toPoiDistanceAction(action, it) }

    }

    // Carries the loaded details forward with the user's position, so the distance step needs no
    // state lookup.
    private fun toPoiDistanceAction(action: PoiEvent.PoiResult.PoiDetailsLoaded, location: Location2) =
        PoiEvent.PoiResult.LocationFound(action.poiDetails, LatLng2(location.latitude, location.longitude))

    // Plain map because the distance is computed synchronously from the event alone.
    private val distanceEffect: Effect<PoiEvent, ContentState> = { actions, stateAccessor: StateAccessor<ContentState> ->
        actions
            .ofType<PoiEvent.PoiResult.LocationFound>()
            .map { calculateDistance(it) }
    }

    // Distance runs from the user's position to the point's coordinate, as computed by the
    // injected GeoMath.
    private fun calculateDistance(action: PoiEvent.PoiResult.LocationFound): PoiEvent {
        val coordinate = action.poiDetails.coordinate
        return PoiEvent.PoiResult.DistanceDetermined(
            distance = coordinate
                .let {
                    latLngCalculator.distanceBetween(action.latLng, LatLng2(it.latitude, it.longitude))
                })
    }

    // Shares its trigger with the location effect but runs independently, so the title and the
    // distance can reach the reducer in either order.
    private val titleEffect: Effect<PoiEvent, ContentState> = { actions, stateAccessor: StateAccessor<ContentState> ->
        actions
            .ofType<PoiEvent.PoiResult.PoiDetailsLoaded>()
            .switchMap { reverseGeocodeTitle(it) }
    }

    private fun reverseGeocodeTitle(action: PoiEvent.PoiResult.PoiDetailsLoaded) =
        rxSingle(dispatchers.default) { geoCoder.geocode(action.poiDetails.coordinate.latitude, action.poiDetails.coordinate.longitude) }
            .toObservable()
            .map { toAddressTitle(it) }

    // A failed geocode, or one without a summary, still emits GeoTitleDetermined with null.
    private fun toAddressTitle(address: Result<Address2>): PoiEvent {
        return PoiEvent.PoiResult.GeoTitleDetermined((address as? Result.Success)?.value?.summary)
    }

    // withLatestFrom drops a TakeMeThere that arrives before any details have loaded.
    // ignoreElements means nothing is fed back to the store; the output goes through the effects
    // relay.
    private val placeSelectionEffect: Effect<PoiEvent, ContentState> = { actions, stateAccessor: StateAccessor<ContentState> ->
        actions.ofType<PoiEvent.TakeMeThere>()
            .withLatestFrom(actions.ofType<PoiEvent.PoiResult.PoiDetailsLoaded>())
            { takeMeThere, poiDetails -> poiDetails }
            .doOnNext { navigateToPlace(stateAccessor, it) }
            .ignoreElements().toObservable()
    }

    // Navigates only while the state is Content2. The title comes from state, so a geocoded title
    // is used when the point had no name, while the coordinate comes from the event.
    private fun navigateToPlace(stateAccessor: StateAccessor<ContentState>, e: PoiEvent.PoiResult.PoiDetailsLoaded) {
        val currentViewState = stateAccessor() as? ContentState.Content2 ?: return
        val poiDetails = e.poiDetails
        effects.accept(
            NavigationEvent.GoTo(
                PlanJourneySelection.Place(
                    currentViewState.title,
                    poiDetails.coordinate.latitude,
                    poiDetails.coordinate.longitude,
                )
            )
        )
    }

    // Starts in Initialize; the spread passes all five effects as varargs.
    private val store = object : ReducerStore<ContentState, PoiEvent>(
        initialState = { ContentState.Initialize },
        sideEffects = *arrayOf(fetchPoiDetailsEffect, currentLocationEffect, distanceEffect, titleEffect, placeSelectionEffect),
    ) {
        override fun reducer(currentState: ContentState, action: PoiEvent): ContentState =
            when (action) {
                is PoiEvent.PoiResult.PoiDetailsLoaded -> {
                    action.poiDetails.let {
                        // subtitle1 and distance start empty and are filled only by the later
                        // geocode and distance events.
                        ContentState.Content2(
                            analyticsName = it.provider.name,
                            imageUrl = it.iconUrl ?: it.provider.iconUrl,
                            iconUrl = it.imageUrl ?: it.provider.imageUrl,
                            appUri = it.url,
                            fallbackUrl = it.urlShort,
                            items = it.items,
                            description = it.text,
                            analyticsId = it.provider.id.toString(),
                            title = it.name,
                            subtitle1 = null,
                            distance = null,
                            providerName = it.provider.name,
                        )
                    }
                }
                is PoiEvent.PoiResult.PoiDetailsFailed -> {
                    // An error replaces whatever state came before, including existing content.
                    ContentState.Error(action.throwable)
                }
                is PoiEvent.TakeMeThere, is PoiEvent.Initialize -> {
                    // These events matter only to the side effects, so the state is unchanged.
                    currentState
                }
                is PoiEvent.PoiResult.DistanceDetermined -> {
                    when(currentState) {
                        // Only Content2 holds a distance; in any other state the value is dropped.
                        ContentState.Initialize, ContentState.Loading -> currentState
                        is ContentState.Content2 -> currentState.copy(distance = action.distance)
                        is ContentState.Error -> currentState

                    }
                }
                is PoiEvent.PoiResult.GeoTitleDetermined -> {
                    when(currentState) {
                        ContentState.Initialize, ContentState.Loading -> currentState
                        is ContentState.Content2 -> currentState.run {
                            // The geocoded text fills whichever slot is free. For example, a point
                            // named "Cafe" gets subtitle1 "Main St 1", and an unnamed point gets
                            // title "Main St 1".
                            if(title != null) {
                                copy(subtitle1 = action.geoTitle)
                            } else {
                                copy(title = action.geoTitle)
                            }
                        }
                        is ContentState.Error -> currentState
                    }
                }
                else -> {
                    currentState
                }
            }
    }

    init {
        // Logs every state the store emits at debug level.
        store.stateListener = { logger.debug(it) }
    }

    // Hands the store to the base class, which drives state and events through it.
    override fun stateFlow(): ReducerStore<ContentState, PoiEvent> {
        return store
    }

}
