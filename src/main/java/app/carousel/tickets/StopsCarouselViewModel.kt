/*
 * Builds the home carousel's stream of stop cards, with favourite stops from StopService followed
 * by nearby stops found from the device location. It also answers each card's departure request on
 * a side stream. bindCarouselStreams adds the departure stream and the location-prompt stream to
 * the caller's CompositeDisposable and returns the list stream. withNearbyStops joins that list
 * stream with a nearby list that LocationSettingsCoordinator state and retries drive. Each emitted
 * list is written to lastState through doOnNext.
 */
package app.carousel.tickets

import app.carousel.CarouselListState
import app.carousel.CarouselStop
import app.carousel.CarouselStopItemState
import app.carousel.IxraRexState
import app.carousel.ResultStatus
import app.carousel.StopType
import app.carousel.toCarouselStopDeparture
import app.carousel.toStop
import app.mvi.applyUi
import app.norretor.model.UniqueId
import app.norretor.stop.StopService
import app.norretor.stop.StopService.DepartureResult
import app.transit5.Stop
import dk.velrilia.projects.dart.R
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import retry2.Result
import androidx.lifecycle.Lifecycle
import app.location.LocationSettingsChecker.LocationState
import app.location.LocationSettingsCoordinator
import app.location2.LocationProvider
import app.location2.locationOrNull
import io.reactivex.Completable
import javax.inject.Provider

/**
 * The home screen's stops carousel (HomeScreenBase.bindStops): the user's favourite and nearest stops and the
 * departures their cards ask for. The last state is kept so a new view starts from it;
 * clearCarouselState drops it. Written from its caller (no class in the tree held it).
 */
class StopsCarouselViewModel(
    private val stopService: StopService,
    private val locationProvider: LocationProvider,
    private val lifecycle: Lifecycle,
    private val nearbyRadiusMeters: Double,
) {

    /**
     * Written by the returned stream's doOnNext, so after a first bind it holds the newest
     * combined list, including the start value.
     */
    private var lastState: CarouselListState<CarouselStop>? = null

    /**
     * Call once per view. The departure subscription lives in disposables, and the returned list
     * stream must be subscribed by the caller.
     */
    fun bindCarouselStreams(view: HomeEventStreams, disposables: CompositeDisposable): Observable<CarouselListState<CarouselStop>> {
        // Each stop card asks for its departures by stop id; the answers go back to every card.
        view.departureRequests().flatMapSingle { id -> rxSingle { departures(id) } }
            .applyUi(view.ixraRexRenderer())
            .addTo(disposables)
        // The favourites flow is collected inside rxObservable, so each new favourites list
        // becomes one state. A Failure sends a single ERROR_GENERIC state and completes.
        return rxObservable<CarouselListState<CarouselStop>> {
            // getFavoriteStops is called once per subscription. An empty favourites list maps to
            // an EMPTY state in toState.
            when (val favorites = stopService.getFavoriteStops()) {
                is Result.Success -> favorites.value.collect { stops -> send(toState(stops.map { it.toStop() })) }
                is Result.Failure -> send(CarouselListState(ResultStatus.ERROR_GENERIC))
            }
        }.withNearbyStops(view, disposables).startWith(lastState ?: CarouselListState(ResultStatus.INDICATE_LOADING))
            .doOnNext { lastState = it }
    }

    /**
     * Each result keeps the stop id so the renderer can tell which card it answers. A successful
     * call with an empty list and NoDepartures both give Empty.
     */
    private suspend fun departures(id: String): IxraRexState =
        when (val result = stopService.ixraRex(Stop.UniqueStopId(UniqueId(id)))) {
            is DepartureResult.Success ->
                if (result.departures.isEmpty()) IxraRexState.Empty(id)
                else IxraRexState.Success(result.departures.map { it.toCarouselStopDeparture() }, id)
            DepartureResult.DeparturesFailure.NoDepartures -> IxraRexState.Empty(id)
            // Any other error or failure falls through to ErrorGeneric.
            StopService.StopError.NetworkError -> IxraRexState.ErrorNetwork(id)
            else -> IxraRexState.ErrorGeneric(id)
        }

    /**
     * The next bindCarouselStreams then starts from INDICATE_LOADING again.
     */
    fun clearCarouselState() {
        lastState = null
    }

    /**
     * Favourite items take their list index as id, so three favourites get ids 0, 1 and 2. An
     * empty list gives an EMPTY state with no items.
     */
    private fun toState(stops: List<CarouselStop.Stop>): CarouselListState<CarouselStop> =
        if (stops.isEmpty()) CarouselListState(ResultStatus.EMPTY)
        else CarouselListState(ResultStatus.SUCCESS, stops.mapIndexed { index, stop ->
            CarouselStop(index.toLong(), stop, CarouselStopItemState.SUCCESS, R.string.home_favorite_stops, StopType.STOPS_FAVORITE)
        })

    /**
     * Adds the nearest stops (STOPS_NEARBY) after the favourites: the stops within the radius of the device's
     * location, or, while there is no location, one card telling why. Its button sends a location prompt, which the
     * location settings coordinator resolves (permission request, location or app settings, Play store); a retry
     * (stopTypes) looks again.
     */
    private fun Observable<CarouselListState<CarouselStop>>.withNearbyStops(
        view: HomeEventStreams,
        disposables: CompositeDisposable,
    ): Observable<CarouselListState<CarouselStop>> {
        // A new coordinator is made on every bind, and both of its providers read from the current
        // view.
        val location = LocationSettingsCoordinator(lifecycle, locationProvider, Provider { view.appUpdateFlow() }, Provider { view.playServicesResolver() })
        // onErrorComplete sits inside each deferred resolve, so a failed resolve ends only that
        // prompt and later prompts are still handled.
        disposables.add(view.locationPrompts().flatMapCompletable { Completable.defer { location.resolve() }.onErrorComplete() }.subscribe())
        // startWith runs the first lookup at once, without waiting for a retry. Each switchMap
        // drops the previous location watch or lookup when a newer retry or state arrives.
        val nearby = view.stopTypes().filter { it == StopType.STOPS_NEARBY }.startWith(StopType.STOPS_NEARBY)
            .switchMap { location.observeState() }
            .switchMap { state ->
                if (state is LocationState.Success) rxObservable { send(nearbyStops()) }
                else Observable.just(listOf(nearbyCard(state.toItemState())))
            }
        // The empty start lets favourites show before any nearby result. When nearby items exist,
        // the status becomes SUCCESS whatever the favourites' status was. An empty nearby list
        // leaves the favourites state as it is.
        return Observable.combineLatest(this, nearby.startWith(emptyList<CarouselStop>())) { favorites, stops ->
            if (stops.isEmpty()) favorites else CarouselListState(ResultStatus.SUCCESS, favorites.itemModels + stops)
        }
    }

    private suspend fun nearbyStops(): List<CarouselStop> {
        // With no current location, the result is a single status card in place of stops.
        val location = locationProvider.currentLocation(LocationProvider.Priority.PRIORITY_BALANCED_POWER_ACCURACY).locationOrNull()
            ?: return listOf(nearbyCard(CarouselStopItemState.CURRENT_LOCATION_NOT_AVAILABLE))
        // Nearby ids are uniqueId+1+index, so with uniqueId u the stops get u+1, u+2, and so on,
        // and they never take u, the status card's id. A successful empty result yields no cards.
        return when (val stops = stopService.stopsByLocation(location.coordinate, nearbyRadiusMeters)) {
            is Result.Success -> stops.value.mapIndexed { index, stop ->
                CarouselStop(StopType.STOPS_NEARBY.uniqueId + 1 + index, stop.toStop(), CarouselStopItemState.SUCCESS, R.string.home_nearby_stops, StopType.STOPS_NEARBY)
            }
            is Result.Failure -> listOf(nearbyCard(CarouselStopItemState.ERROR_GENERIC))
        }
    }

    /**
     * The status card has no stop. Its item state tells the card what to show.
     */
    private fun nearbyCard(state: CarouselStopItemState) =
        CarouselStop(StopType.STOPS_NEARBY.uniqueId, null, state, R.string.home_nearby_stops, StopType.STOPS_NEARBY)

    /**
     * Only the listed failures have their own card state. Any other non-success state shows
     * ERROR_GENERIC.
     */
    private fun LocationState.toItemState(): CarouselStopItemState = when (this) {
        LocationState.FailureState.PlayServicesOutdated -> CarouselStopItemState.PLAY_SERVICES_OUTDATED
        LocationState.FailureState.PlayServicesNotAvailable -> CarouselStopItemState.PLAY_SERVICES_NOT_AVAILABLE
        LocationState.FailureState.PermissionNeverRequested -> CarouselStopItemState.LOCATION_PERMISSION_NOT_GRANTED
        LocationState.FailureState.PermissionDenied -> CarouselStopItemState.LOCATION_PERMISSION_DENIED
        LocationState.FailureState.PermissionDeniedNeverAskAgain -> CarouselStopItemState.LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN
        LocationState.FailureState.LocationNotEnabled -> CarouselStopItemState.LOCATION_NOT_ENABLED
        else -> CarouselStopItemState.ERROR_GENERIC
    }
}
