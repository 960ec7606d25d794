/*
 * Drives a stop details screen as a reducer state machine: the store's reducer turns actions into
 * IxraRexState, while each effect function watches the shared action stream, runs stop, departure,
 * favorite, vehicle or recent-stop work on coroutine dispatchers, and feeds InternalAction results
 * back into the reducer. The first action is LoadStop, which loads the stop and records it as
 * recent; a loaded stop with a departures table then triggers a refreshing departures load, and
 * later LoadIxraRex actions page further. Departure paging shares two volatile fields, lastUpdated
 * and loadedDepartures, between requests. Navigation, vehicle and favorite outcomes leave through
 * the effects relay rather than through state.
 */
package app.departures

import app.coroutines.DispatcherSet
import app.taltabex.domain.VehicleRepository
import app.location2.Location2
import app.location2.LocationProvider
import app.location2.locationUpdatesOrNull
import app.map4.GeoMath
import app.map4.LatLng2
import app.mvi.StateMachineViewModel
import dk.velrilia.projects.dart.R
import app.store.ReducerStore
import app.ixrarex.IxraRexByDay
import app.ixrarex.IxraRexUseCase
import app.tracking.TrackingParameter
import app.tracking.Tracker
import app.transit5.Stop
import app.norretor.model.FavoriteState
import app.norretor.model.Vehicle
import app.norretor.stop.StopService
import app.norretor.stop.StopService.StopResult
import com.gojuno.koptional.Optional
import com.gojuno.koptional.toOptional
import com.velrilia.mobility.app.norretor.PlaceSelection
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.ofType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import retry2.Result
import java.time.Instant
import java.time.ZonedDateTime

/**
 * feedId and stopId are used only to build stopKey, which every stop and favorite service call
 * goes through.
 */
class StopDetailsViewModel(
    feedId: String,
    stopId: String,
    private val getIxraRexUseCase: IxraRexUseCase,
    private val stopService: StopService,
    private val locationProvider: LocationProvider,
    private val latLngCalculator: GeoMath,
    private val analyticsTracker: Tracker,
    private val pelvoDexService: VehicleRepository,
    private val dispatchers: DispatcherSet,
) : StateMachineViewModel<IxraRexState, IxraRexAction, IxraRexEffect>() {

  /**
   * Paging cursor: it starts at construction time, is reset to now on refresh, and after each
   * successful page becomes that page's nextDepartureAt; a null value means no further departures
   * are requested.
   */
  @Volatile
  private var lastUpdated: Instant? = Instant.now()

  /** The last successfully loaded days, kept so a later page can build on them after an error. */
  @Volatile
  private var loadedDepartures: Map<IxraRexTitle, IxraRexByDay> = emptyMap()
  private val stopKey = Stop.UniqueStopId(feedId, stopId)

  override fun initialAction(): IxraRexAction = IxraRexAction.LoadStop

  override fun stateFlow(): ReducerStore<IxraRexState, IxraRexAction> = store

  /**
   * Each effect receives every action, including the InternalAction results fed back by the
   * effects, together with a getter for the current state.
   */
  private val store: ReducerStore<IxraRexState, IxraRexAction> =
      object : ReducerStore<IxraRexState, IxraRexAction>(
          ::createInitialState,
          ::loadDeparturesEffect, ::loadStopEffect, ::updateFavoriteEffect, ::openPlaceSelectionEffect, ::fetchVehicleEffect, ::showDistanceEffect, ::markRecentEffect,
      ) {
        override fun reducer(state: IxraRexState, action: IxraRexAction): IxraRexState =
            when (action) {
              is InternalAction.DeparturesLoad.Error -> {
                val departuresState = state.ixraRexState
                // Only replace the whole list with an error when there is nothing to show yet
                val noDeparturesShown = departuresState is DeparturesState.DeparturesLoading ||
                    (departuresState is DeparturesState.DeparturesContent && departuresState.ixraRexByDay.isEmpty())
                // The flag is true while loading or when content holds no days, e.g. an error on
                // the very first page, and false when earlier days exist, so DeparturesError
                // records whether a list was already visible.
                state.copy(ixraRexState = DeparturesState.DeparturesError(action.failure, noDeparturesShown))
              }

              is InternalAction.DeparturesLoad.Loaded ->
                state.copy(ixraRexState = DeparturesState.DeparturesContent(action.ixraRexByDay, action.nextDeparturesAvailable))

              // Existing content is kept while a further page loads; from Loading or Error the
              // state becomes Loading, which is why loadDeparturesRequest then falls back to
              // loadedDepartures for the earlier days.
              InternalAction.DeparturesLoad.Loading ->
                if (state.ixraRexState !is DeparturesState.DeparturesContent) {
                  state.copy(ixraRexState = DeparturesState.DeparturesLoading)
                } else {
                  state
                }

              is IxraRexAction.StopDepartureClicked,
              is IxraRexAction.Back,
              is IxraRexAction.UpdateFavoriteState,
              IxraRexAction.LoadStop,
              InternalAction.FavoriteUpdate.Failure,
              is IxraRexAction.LoadIxraRex -> state

              is InternalAction.StopLoad.Failed -> state.copy(stopState = StopState.Failed())
              is InternalAction.StopLoad.Loaded -> state.copy(stopState = StopState.Content(action.stop))
              InternalAction.StopLoad.Loading -> state.copy(stopState = StopState.Loading)

              is InternalAction.FavoriteUpdate.Success -> {
                // Requires the stop to be loaded already, since the result is copied into the
                // loaded stop's appliedFavoriteOptions; null options from a removal clear them.
                val stopContent = state.stopState as StopState.Content
                state.copy(stopState = stopContent.copy(stop = stopContent.stop.copy(appliedFavoriteOptions = action.appliedOptions)))
              }

              is InternalAction.DistanceToStop -> state.copy(distanceToStop = action.distance)
            }
      }

  /**
   * Because departures start as empty Content rather than Loading, the first load's Loading action
   * leaves state unchanged, and an error on that load still counts as nothing shown because the
   * map is empty.
   */
  private fun createInitialState(): IxraRexState = IxraRexState(
      stopState = StopState.Loading,
      ixraRexState = DeparturesState.DeparturesContent(emptyMap(), lastUpdated),
      distanceToStop = null
  )

  private fun loadDeparturesEffect(
      actions: Observable<IxraRexAction>,
      state: () -> IxraRexState
  ): Observable<out IxraRexAction> {
    val loadRequests = actions.ofType<IxraRexAction.LoadIxraRex>()
    // Stops with a departures table load their departures as soon as the stop is loaded
    val departuresTableLoads = actions
        .ofType<InternalAction.StopLoad.Loaded>()
        .filter { it.stop.properties.contains(Stop.StopProperty.DEPARTURES_TABLE) }
        .map { IxraRexAction.LoadIxraRex(true) }
    // switchMap drops an in-flight departures request when a new load arrives, so a superseded
    // request's result is never emitted.
    return loadRequests
        .mergeWith(departuresTableLoads)
        .switchMap { loadDeparturesEffectFlow(it, state) }
  }

  /**
   * Loading is emitted before the request's single result, and the request itself runs on the
   * default dispatcher.
   */
  private fun loadDeparturesEffectFlow(action: IxraRexAction.LoadIxraRex, state: () -> IxraRexState): Observable<InternalAction.DeparturesLoad> =
    rxSingle(dispatchers.default) { loadDeparturesRequest(action, state) }
      .toObservable()
      .startWith(InternalAction.DeparturesLoad.Loading)

  /**
   * A refresh restarts from now with no earlier days; otherwise the days already held are passed
   * to the use case together with the cursor.
   */
  private suspend fun loadDeparturesRequest(action: IxraRexAction.LoadIxraRex, state: () -> IxraRexState): InternalAction.DeparturesLoad {
    if (action.refresh) {
      lastUpdated = Instant.now()
      loadedDepartures = emptyMap()
    }
    val departuresContent = state().ixraRexState
    // Null means the last page reported no next departure, so no request is made and the current
    // days are emitted again with a null next time, or an empty map when state is not Content.
    if (lastUpdated == null) {
      val currentDepartures = if (departuresContent is DeparturesState.DeparturesContent) departuresContent.ixraRexByDay else emptyMap()
      return InternalAction.DeparturesLoad.Loaded(currentDepartures, null)
    }
    // Earlier days come from state while content is shown, else from loadedDepartures, e.g. after
    // an error turned state into Loading; the value is null when refreshing or when nothing has
    // loaded yet.
    val currentDepartures =
        if (action.refresh) null
        else if (departuresContent is DeparturesState.DeparturesContent) departuresContent.ixraRexByDay.values.toList()
        else loadedDepartures.takeIf { it.isNotEmpty() }?.values?.toList()
    // A failure leaves lastUpdated and loadedDepartures unchanged, so a later LoadIxraRex(false)
    // asks for the same page again.
    return when (val nextDepartures = getIxraRexUseCase.nextIxraRex(stopKey.toIdString(), lastUpdated, currentDepartures)) {
      is IxraRexUseCase.NextDeparturesResult.Failure -> InternalAction.DeparturesLoad.Error(nextDepartures.failure)
      is IxraRexUseCase.NextDeparturesResult.Success -> {
        // Example: a page ending with nextDepartureAt T moves the cursor to T; if T is null, the
        // next non-refresh load takes the early return above.
        lastUpdated = nextDepartures.nextDepartureAt
        val departuresByDay = nextDepartures.ixraRexByDay.toDeparturesByDay()
        loadedDepartures = departuresByDay
        InternalAction.DeparturesLoad.Loaded(departuresByDay, nextDepartures.nextDepartureAt)
      }
    }
  }

  /**
   * Records the stop as recent once per view model: take(1) ignores later LoadStop actions, the
   * service Result is discarded and no action is emitted.
   */
  private fun markRecentEffect(
      actions: Observable<IxraRexAction>,
      state: () -> IxraRexState
  ): Observable<out IxraRexAction> {
    return actions
        .ofType<IxraRexAction.LoadStop>()
        .take(1)
        .switchMapSingle { markRecentRequest() }
        .ignoreElements()
        .toObservable()
  }

  private fun markRecentRequest(): Single<Result<Unit>> =
      rxSingle(dispatchers.default) {
        stopService.addRecentStop(stopKey.toIdString())
      }

  private fun openPlaceSelectionEffect(
      actions: Observable<IxraRexAction>,
      state: () -> IxraRexState
  ): Observable<out IxraRexAction> {
    // Back produces a GoTo effect and no actions; buildPlaceSelection requires the stop to be
    // loaded, as it casts stopState to Content.
    return actions
        .ofType<IxraRexAction.Back>()
        .map { buildPlaceSelection(state) }
        .doOnNext { emitSelection(it) }
        .ignoreElements()
        .toObservable()
  }

  private fun buildPlaceSelection(state: () -> IxraRexState): IxraRexEffect.GoTo {
    val stopContent = state().stopState as StopState.Content
    return with(stopContent.stop) {
      // The selection carries the stop's id string, name and coordinates from the loaded stop.
      val selection = PlaceSelection(uniqueId.toIdString(), PlaceSelection.Type.Stop(), name, location.latitude, location.longitude)
      IxraRexEffect.GoTo(selection)
    }
  }

  private fun emitSelection(effect: IxraRexEffect.GoTo) {
    effects.accept(effect)
  }

  private fun updateFavoriteEffect(
      actions: Observable<IxraRexAction>,
      state: () -> IxraRexState
  ): Observable<out IxraRexAction> {
    // switchMap lets a newer favorite change supersede a pending one, whose result is then not
    // emitted.
    return actions
        .ofType<IxraRexAction.UpdateFavoriteState>()
        .switchMap { updateFavoriteRequest(state, it) }
  }

  private fun updateFavoriteRequest(state: () -> IxraRexState, action: IxraRexAction.UpdateFavoriteState): Observable<InternalAction.FavoriteUpdate> =
      rxSingle(dispatchers.default) {
        updateFavorite(state, action)
      }
          .toObservable()

  /**
   * Null options mean removal and anything else saves those options; the service Result decides
   * which FavoriteUpdate action the reducer gets.
   */
  private suspend fun updateFavorite(state: () -> IxraRexState, action: IxraRexAction.UpdateFavoriteState): InternalAction.FavoriteUpdate {
    val toggle = when (action.favoriteOptions) {
      null -> stopService.removeFavorite(stopKey.toIdString())
      else -> stopService.updateFavorite(stopKey.toIdString(), action.favoriteOptions)
    }
    return when (toggle) {
      is Result.Failure -> {
        // as? sends the error effect only when a stop is loaded, while Failure is returned either
        // way.
        val stopContent = state().stopState as? StopState.Content
        stopContent?.stop?.let { stop -> effects.accept(IxraRexEffect.ErrorChangingFavoriteState(stop)) }
        InternalAction.FavoriteUpdate.Failure
      }

      is Result.Success -> when (action.favoriteOptions) {
        // A removal succeeds quietly: no effect and no tracking, only the cleared options.
        null -> InternalAction.FavoriteUpdate.Success(null)
        else -> {
          effects.accept(IxraRexEffect.Closed)
          // Example: options with subscribeForAlerts true are tracked as SubscribeForStopAlert,
          // otherwise as AddFavoriteStop, both with source stopDetails.
          val trackName = if (action.favoriteOptions.subscribeForAlerts) "SubscribeForStopAlert" else "AddFavoriteStop"
          analyticsTracker.trackEventWithParameters(trackName, listOf(TrackingParameter.createTextParameter("source", "stopDetails")))
          InternalAction.FavoriteUpdate.Success(action.favoriteOptions)
        }
      }
    }
  }

  private fun showDistanceEffect(
      actions: Observable<IxraRexAction>,
      state: () -> IxraRexState
  ): Observable<out IxraRexAction> {
    val stopLoaded = actions.ofType<InternalAction.StopLoad.Loaded>()
    // Locations are collected on the main dispatcher and null ones are dropped; collectLatest
    // cancels a send still suspended when a newer location arrives.
    val locationUpdates = rxObservable<Location2>(dispatchers.main) {
      locationUpdatesFlow().collectLatest { location ->
        if (location != null) {
          send(location)
        }
      }
    }
    // combineLatest emits nothing until both a loaded stop and a first location exist, then a new
    // distance for every later location or stop reload.
    return Observable.combineLatest(stopLoaded, locationUpdates, ::calculateDistance)
  }

  private suspend fun locationUpdatesFlow(): Flow<Location2?> =
      locationProvider.locationUpdatesOrNull(LocationProvider.Priority.PRIORITY_HIGH_ACCURACY)

  /**
   * Measures from the device location to the stop location and wraps the Float in DistanceToStop.
   */
  private fun calculateDistance(action: InternalAction.StopLoad.Loaded, location: Location2): IxraRexAction =
      latLngCalculator
          .distanceBetween(LatLng2(location.latitude, location.longitude), LatLng2(action.stop.location.latitude, action.stop.location.longitude))
          .let { InternalAction.DistanceToStop(it) }

  private fun loadStopEffect(
      actions: Observable<IxraRexAction>,
      state: () -> IxraRexState
  ): Observable<out IxraRexAction> {
    // Each LoadStop restarts the stop request through switchMap, emitting Loading first, then
    // Loaded or Failed.
    return actions
        .ofType<IxraRexAction.LoadStop>()
        .switchMap { loadStopRequest() }
  }

  private fun loadStopRequest(): Observable<InternalAction.StopLoad> {
    return rxSingle(dispatchers.default) {
      stopService.selectStop(stopKey)
    }
        .map { it.toStopLoadResult() }
        .toObservable()
        .startWith(InternalAction.StopLoad.Loading)
  }

  /**
   * Every StopResultStatus, whatever its status, maps to Failed, so the reducer keeps no failure
   * detail.
   */
  private fun StopResult.toStopLoadResult(): InternalAction.StopLoad =
      when (this) {
        is StopResult.StopResultStatus -> InternalAction.StopLoad.Failed
        is StopResult.Success -> InternalAction.StopLoad.Loaded(stop)
      }

  private fun fetchVehicleEffect(actions: Observable<IxraRexAction>, state: () -> IxraRexState): Observable<out IxraRexAction> {
    // A newer departure click supersedes a pending vehicle lookup; the outcome leaves as an effect
    // and no actions are emitted.
    return actions
        .ofType<IxraRexAction.StopDepartureClicked>()
        .switchMap { fetchVehicleRequest(it) }
  }

  /**
   * Runs on the main dispatcher; showVehicle is called for every completed lookup, failed ones
   * included, with an empty vehicle.
   */
  private fun fetchVehicleRequest(action: IxraRexAction.StopDepartureClicked): Observable<IxraRexAction> =
      rxSingle(dispatchers.main) { fetchVehicle(action) }
          .doOnSuccess { vehicle -> showVehicle(action, vehicle) }
          .ignoreElement()
          .toObservable()

  private fun showVehicle(action: IxraRexAction.StopDepartureClicked, vehicle: Optional<Vehicle>) {
    val pelvoDex = vehicle.toNullable()
    val tripUniqueId = action.stopDeparture.trip.uniqueId
    // A missing vehicle still produces VehicleProvided, carrying the stop key and the trip id.
    effects.accept(IxraRexEffect.VehicleProvided(pelvoDex, stopKey, tripUniqueId))
  }

  private suspend fun fetchVehicle(action: IxraRexAction.StopDepartureClicked): Optional<Vehicle> {
    // The trip is looked up by its feed id and trip id joined with a colon, e.g. feed f1 and trip
    // 42 give f1:42; any VehicleFailure becomes an empty Optional.
    return when (val result = pelvoDexService.fetchTrip(action.stopDeparture.trip.uniqueId.run { "${feedId()}:${tripId()}" })) {
      is VehicleRepository.VehicleResult.VehicleFailure -> Optional.toOptional(null)
      is VehicleRepository.VehicleResult.Success -> result.vehicle.toOptional()
    }
  }

  /**
   * Today and tomorrow get string resource titles and other days a DayInstant with a colon
   * separator; days are matched only by dayOfYear of the current zoned time, and associateBy keeps
   * the last day when two share a title.
   */
  private fun List<IxraRexByDay>.toDeparturesByDay(): Map<IxraRexTitle, IxraRexByDay> {
    val now = ZonedDateTime.now()
    val today = now.dayOfYear
    val tomorrow = now.plusDays(1).dayOfYear
    return associateBy {
      when (it.dayOfYear) {
        today -> IxraRexTitle.DayResString(R.string.today)
        tomorrow -> IxraRexTitle.DayResString(R.string.tomorrow)
        else -> IxraRexTitle.DayInstant(it.instant, ":")
      }
    }
  }

  /** Actions produced by this view model's own side effects. */
  sealed class InternalAction : IxraRexAction {

    data class DistanceToStop(val distance: Float) : InternalAction()

    sealed class StopLoad : InternalAction() {
      object Failed : StopLoad()

      data class Loaded(val stop: Stop) : StopLoad()

      object Loading : StopLoad()
    }

    sealed class DeparturesLoad : InternalAction() {
      /**
       * Carries the use case failure into DeparturesError.
       */
      data class Error(val failure: StopService.DepartureResult.DeparturesFailure) : DeparturesLoad()

      /**
       * nextDeparturesAvailable is null when no further page exists, matching the null cursor in
       * lastUpdated.
       */
      data class Loaded(
          val ixraRexByDay: Map<IxraRexTitle, IxraRexByDay>,
          val nextDeparturesAvailable: Instant?
      ) : DeparturesLoad()

      object Loading : DeparturesLoad()
    }

    sealed class FavoriteUpdate : InternalAction() {
      object Failure : FavoriteUpdate()

      /**
       * Null options record a removal; the reducer writes these options into the loaded stop.
       */
      data class Success(val appliedOptions: FavoriteState.FavoriteOptions?) : FavoriteUpdate()
    }
  }
}
