package trip

import app.taltabex.domain.VehicleRepository
import app.mvi.StateMachineViewModel
import app.rider.alerts.AlertRepository
import app.store.ReducerStore
import app.timetable.TripTimetableService
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.trip.model.Trip
import app.trip.timetable.TripTimetable
import app.norretor.model.FavoriteState
import app.norretor.model.Vehicle
import app.transit5.Stop
import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import retry2.Result

/**
 * Turns trip detail actions into a ViewState. Four side-effect functions react to actions and emit
 * TripDetailEvent values, which are also TripActions, and the reducer in TripDetailStore handles
 * them.
 */
class TripDetailViewModel(private val input: TripRequest,
                          private val tripService: TripDataSource,
                          private val routeService: AlertRepository,
                          private val tripTimetableService: TripTimetableService,
                          private val pelvoDexService: VehicleRepository,
                          private val analyticsTracker: Tracker
) : StateMachineViewModel<ViewState, TripAction, TripEffect>() {

    /**
     * LoadTrip is given as the first action. The reducer maps it to Loading, and loadTrip starts
     * the fetch for it.
     */
    override fun initialAction(): TripAction = TripAction.LoadTrip

    /**
     * switchMap disposes the fetch started for an earlier LoadTrip, so only the latest request can
     * emit. A static trip is fetched once; the trip of a tracked vehicle is fetched again on every
     * vehicle update.
     */
    private val loadTrip: (Observable<TripAction>, () -> ViewState) -> Observable<out TripAction> =
        { actions, _ ->
            actions.ofType<TripAction.LoadTrip>()
                    .switchMap {
                        when (input) {
                            is TripRequest.StaticTrip -> rxObservable<TripDetailEvent>(Dispatchers.IO) {
                                // A failed fetch becomes TripLoadFailed instead of an error, so
                                // the actions stream keeps running. A static trip never carries a
                                // vehicle.
                                when (val result = tripService.getTrip(input.tripId)) {
                                    is Result.Failure -> send(TripDetailEvent.TripLoadFailed(result.exception))
                                    is Result.Success -> send(TripDetailEvent.TripLoaded(result.value, null))
                                }
                            }
                            is TripRequest.TrackedVehicleTrip -> observeVehicle(input.vehicle)
                                    .startWith(input.vehicle.toOptional())
                                    .switchMap { optionalVehicle ->
                                        rxObservable<TripDetailEvent>(Dispatchers.IO) {
                                            // startWith puts the vehicle from the request first,
                                            // so the trip is fetched at once without waiting for
                                            // an update. An empty Optional, which observeVehicle
                                            // emits on a repository failure, yields a TripLoaded
                                            // with a null vehicle.
                                            val vehicle = optionalVehicle.toNullable()
                                            // The trip id always comes from the request's vehicle,
                                            // not from the update, so every update refetches the
                                            // same trip. The inner switchMap drops a fetch that is
                                            // still running when a newer update arrives.
                                            when (val result = tripService.getTrip(input.vehicle.tripId)) {
                                                is Result.Failure -> send(TripDetailEvent.TripLoadFailed(result.exception))
                                                is Result.Success -> send(TripDetailEvent.TripLoaded(result.value, vehicle))
                                            }
                                        }
                                    }
                                    .onErrorReturn {
                                        // Any error raised upstream, such as from the vehicle
                                        // observable, is replaced by this one event. The tracked
                                        // stream then completes, and no further updates are
                                        // observed until the next LoadTrip.
                                        TripDetailEvent.TripLoadFailed(
                                                IllegalArgumentException("Failed to resolve unique trip Id from vehicle")
                                        )
                                    }
                        }
                    }
        }

    /**
     * Runs on every TripLoaded, so for a tracked vehicle each update triggers a new timetable
     * fetch. switchMap drops the previous fetch if it has not finished.
     */
    private val loadTripTimeTable: (Observable<TripAction>, () -> ViewState) -> Observable<out TripAction> =
        { actions, _ ->
            actions.ofType<TripDetailEvent.TripLoaded>()
                    .switchMap { action ->
                        rxObservable<TripAction>(Dispatchers.IO) {
                            val result = tripTimetableService.getTimetable(action.trip.uniqueId.uniqueId.value)
                            if (result is Result.Failure) {
                                // The reducer turns this into TimeTableState.Error only while the
                                // state is Content.
                                send(TripDetailEvent.TimeTableLoadFailed)
                            }
                            if (result is Result.Success) {
                                val tripTimeTable = result.value
                                // index of the timetable entry at the focused stop, or at the vehicle's current stop
                                val vehicleAtTimetableIndex = when (input) {
                                    is TripRequest.StaticTrip ->
                                        if (input.focusedStopId != null) {
                                            // indexOfFirst returns -1 when no entry's stop
                                            // matches, and takeIf turns that into null. Example:
                                            // entries at stops A, B and C with focused stop B give
                                            // 1, while a focused stop D gives null.
                                            tripTimeTable.entries.indexOfFirst { entry ->
                                                entry.stop.id == input.focusedStopId.toIdString()
                                            }.takeIf { it >= 0 }
                                        } else {
                                            // A static trip without a focused stop has no entry to
                                            // point at.
                                            null
                                        }
                                    is TripRequest.TrackedVehicleTrip ->
                                        action.vehicle?.stopId?.let { stopId ->
                                            tripTimeTable.entries.indexOfFirst { entry ->
                                                entry.stop.id == stopId.toIdString()
                                            }.takeIf { it >= 0 }
                                        }
                                }
                                // For a tracked trip the index follows the vehicle's stopId. It is
                                // null when the vehicle, its stopId or a matching entry is
                                // missing.
                                send(TripDetailEvent.TimeTableLoaded(tripTimeTable, vehicleAtTimetableIndex))
                            }
                        }
                    }
        }

    /**
     * The trip is read from the state when the action arrives, before the IO work starts. A newer
     * UpdateFavoriteState disposes the pending one, so the older result event is not emitted.
     */
    private val updateFavorite: (Observable<TripAction>, () -> ViewState) -> Observable<out TripAction> =
        { actions, state ->
            actions.ofType<TripAction.UpdateFavoriteState>()
                    .switchMap { action ->
                        val trip = (state() as? ViewState.Content)?.trip
                        // An exception thrown inside this coroutine becomes FavoriteNotChanged
                        // through the onErrorReturn below, and no error effect is sent for it.
                        rxSingle<TripDetailEvent.FavoriteUpdated>(Dispatchers.IO) {
                            // Outside Content there is no route to change, so no service is called
                            // and the state stays as it is.
                            if (trip == null) {
                                return@rxSingle TripDetailEvent.FavoriteUpdated.FavoriteNotChanged
                            }
                            // Null options remove the favorite; any non-null options subscribe the
                            // route with them.
                            val result = if (action.favoriteOptions == null) {
                                routeService.unsubscribe(trip.route.uniqueId.uniqueId.value)
                            } else {
                                routeService.subscribe(trip.route.uniqueId.uniqueId.value, action.favoriteOptions)
                            }
                            // The error effect is sent before the event is returned, so the screen
                            // is told of the failure even though the state stays unchanged.
                            when (result) {
                                is Result.Failure -> effects.accept(TripEffect.ErrorChangingFavoriteState(trip.route))
                                is Result.Success -> Unit
                            }
                            when (result) {
                                is Result.Failure -> TripDetailEvent.FavoriteUpdated.FavoriteNotChanged
                                is Result.Success -> {
                                    // Only adding or changing a favorite requests an in-app review
                                    // and is tracked. A successful removal sends neither.
                                    if (action.favoriteOptions != null) {
                                        effects.accept(TripEffect.RequestLaunchInAppReview)
                                        // The event name depends on whether alerts were asked for;
                                        // the source parameter is always "tripDetails".
                                        val eventName = if (action.favoriteOptions.subscribeForAlerts) {
                                            "SubscribeForRouteAlert"
                                        } else {
                                            "AddFavoriteRoute"
                                        }
                                        analyticsTracker.trackEventWithParameters(
                                                eventName,
                                                listOf(TrackingParameter.createTextParameter("source", "tripDetails"))
                                        )
                                    }
                                    // For a removal this carries null, which the reducer writes
                                    // into the route's appliedFavoriteOptions.
                                    TripDetailEvent.FavoriteUpdated.Success(action.favoriteOptions)
                                }
                            }
                        }
                                .onErrorReturn { TripDetailEvent.FavoriteUpdated.FavoriteNotChanged }
                                .toObservable()
                    }
        }

    /**
     * Acts only on the first TripLoaded, so later vehicle updates do not repeat the call. Errors
     * are dropped, and ignoreElements means this function never feeds an action back.
     */
    private val markRouteAsRecent: (Observable<TripAction>, () -> ViewState) -> Observable<out TripAction> =
        { actions, state ->
            actions.ofType<TripDetailEvent.TripLoaded>()
                    .take(1)
                    .switchMapSingle { action ->
                        rxSingle(Dispatchers.IO) {
                            // The result of dismiss is discarded; only the call made with the
                            // route id matters here.
                            routeService.dismiss(action.trip.route.uniqueId.uniqueId.value)
                        }
                    }
                    .onErrorResumeNext(Observable.empty())
                    .ignoreElements()
                    .toObservable<TripAction>()
        }

    override fun stateFlow(): ReducerStore<ViewState, TripAction> = store

    /**
     * Properties are initialized in declaration order, so the side-effect lambdas above are
     * already set when this runs. Moving store above them would pass nulls.
     */
    private val store = TripDetailStore(
            { ViewState.Loading },
            loadTrip,
            loadTripTimeTable,
            updateFavorite,
            markRouteAsRecent
    )

    /**
     * Repository failures are mapped to an empty Optional instead of an error. The tracked-trip
     * stream therefore keeps going and refetches the trip without a vehicle.
     */
    fun observeVehicle(vehicle: Vehicle): Observable<Optional<Vehicle>> {
        return pelvoDexService.observeTrip(vehicle.tripId.uniqueId.value)
                .asObservable()
                .map { result ->
                    when (result) {
                        is VehicleRepository.VehicleResult.Success -> result.vehicle.toOptional()
                        is VehicleRepository.VehicleResult.VehicleFailure -> Optional.toOptional<Vehicle>(null)
                    }
                }
    }

    /**
     * Because these events are TripActions, the side effects above can pick TripLoaded out of the
     * actions stream with ofType, and the reducer handles them next to user actions.
     */
    sealed class TripDetailEvent : TripAction() {
        object MissingTrip : TripDetailEvent()

        object TimeTableLoadFailed : TripDetailEvent()

        /**
         * vehicleAtTimetableIndex is a position in tripTimeTable.entries, or null when no entry
         * matched.
         */
        data class TimeTableLoaded(
            val tripTimeTable: TripTimetable,
            val vehicleAtTimetableIndex: Int?
        ) : TripDetailEvent()

        data class TripLoadFailed(val reason: Throwable) : TripDetailEvent()

        data class TripLoaded(
            val trip: Trip,
            val vehicle: Vehicle?) : TripDetailEvent()

        sealed class FavoriteUpdated : TripDetailEvent() {
            object FavoriteNotChanged : FavoriteUpdated()

            /**
             * A null appliedOptions means the favorite was removed.
             */
            data class Success(val appliedOptions: FavoriteState.FavoriteOptions?) : FavoriteUpdated()
        }
    }

    /**
     * Passes the side-effect functions through to ReducerStore and adds only the reducer.
     */
    private class TripDetailStore(initialState: () -> ViewState, vararg sideEffects: (Observable<TripAction>, () -> ViewState) -> Observable<out TripAction>)
        : ReducerStore<ViewState, TripAction>(initialState, *sideEffects) {

        override fun reducer(state: ViewState, action: TripAction): ViewState {
            return when (action) {
                is TripDetailEvent.TripLoaded -> {
                    // An existing Content keeps its timetable and focused index. A vehicle update
                    // then replaces only trip and vehicle, and the timetable stays visible until
                    // the next TimeTableLoaded.
                    when (state) {
                        is ViewState.Content ->
                            state.copy(
                                    trip = action.trip,
                                    vehicle = action.vehicle
                            )
                        // From Loading or an error, a fresh Content starts with no timetable.
                        // These states are listed one by one, so a new ViewState type must be
                        // added here. TripLoadFailed, just below, replaces any state, Content
                        // included, with Generic.
                        ViewState.ErrorType.Generic,
                        ViewState.ErrorType.Network,
                        ViewState.Loading -> ViewState.Content(
                                trip = action.trip,
                                vehicle = action.vehicle,
                                timeTable = null,
                                focusedIndexInTripTimeTableEntries = null
                        )
                    }
                }
                is TripDetailEvent.TripLoadFailed -> ViewState.ErrorType.Generic
                // MissingTrip only marks the timetable as loading inside Content and leaves other
                // states alone.
                TripDetailEvent.MissingTrip -> {
                    when (state) {
                        is ViewState.Content -> state.copy(timeTable = TimeTableState.Loading)
                        else -> state
                    }
                }
                is TripDetailEvent.TimeTableLoaded -> {
                    // Timetable results that arrive after the state has left Content are ignored.
                    // refreshing is reset to false.
                    when (state) {
                        is ViewState.Content -> state.copy(
                                timeTable = TimeTableState.Content(
                                        action.tripTimeTable,
                                        refreshing = false
                                ),
                            focusedIndexInTripTimeTableEntries = action.vehicleAtTimetableIndex)
                        else -> state
                    }
                }
                // As with a loaded timetable, a failure is recorded only inside Content.
                TripDetailEvent.TimeTableLoadFailed -> {
                    when (state) {
                        is ViewState.Content -> state.copy(timeTable = TimeTableState.Error)
                        else -> state
                    }
                }
                is TripAction.UpdateFavoriteState,
                TripDetailEvent.FavoriteUpdated.FavoriteNotChanged -> {
                    // The favorite request and an unchanged result leave the state as it is;
                    // updateFavorite does the work and emits Success when the route changes.
                    state
                }
                is TripDetailEvent.FavoriteUpdated.Success -> {
                    (state as? ViewState.Content)?.run {
                        // Only the route's applied favorite options change. Success is emitted
                        // only after the trip was read from a Content state; if a reload or a
                        // failed fetch has left Content meanwhile, the state is kept.
                        copy(
                                trip = trip.copy(
                                        route = trip.route.copy(
                                                appliedFavoriteOptions = action.appliedOptions
                                        )
                                )
                        )
                    } ?: state
                }
                // A new load drops any shown content at once, including the timetable and the
                // favorite options.
                TripAction.LoadTrip -> ViewState.Loading
            }
        }
    }
}
