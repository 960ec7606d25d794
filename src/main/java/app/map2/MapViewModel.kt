/*
 * Drives the map screen from reactive streams. bindView combines view event streams (location
 * prompts, permission, refresh and retry clicks) with repository streams (providers, mode toggles,
 * POI categories, report-problem config) into derived streams. It hands each one to applyUi
 * together with a view member and collects every resulting subscription in one
 * CompositeDisposable, which the caller must dispose. Location reads go through
 * takeFirstLocationUpdateObservable, which falls back to defaultLatLng. saveRecentPlace writes
 * place history on the IO scheduler and drops any error.
 */
package app.map2

import app.storage.DatabaseService
import app.location.LocationPrompt
import app.location2.LocationProvider
import app.location2.locationOrNull
import app.map4.LatLng2
import app.map4.MapVisualState
import app.mvp.ViewPresenter
import app.poi.PoiRepository
import provider.ProviderRepository
import provider.ProviderState
import provider.selectedProviderStream
import app.mvi.UiBinder.applyUi
import app.support.model.ReportProblemConfig
import app.transit.MapUiModel
import app.transit.ModeToggles
import app.transit2.HistoricalSuggestion
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import com.velrilia.mobility.app.norretor.PlaceSelection
import com.velrilia.mobility.app.norretor.withResolvedTitle
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle

/**
 * defaultLatLng serves both as the first pan target and as the fallback when no location is found.
 */
class MapViewModel(
  private val locationProvider: LocationProvider,
  private val rxSharedPreferences: RxSharedPreferences,
  private val visualStateStream: Observable<MapVisualState>,
  private val defaultLatLng: LatLng2,
  private val reportProblemUseCase: ReportProblemConfig,
  private val garviVioService: ProviderRepository,
  private val welriRoDBService: DatabaseService,
  private val poiService: PoiRepository,
) : ViewPresenter<MapUiModel, MapEvents>() {

  /**
   * Emits true when any found provider has a non-empty systemMaps list. A null norreTor or
   * systemMaps counts as none, and Empty gives false.
   */
  fun observeAnyRegionHasProviders(): Observable<Boolean> =
    garviVioService.selectedProviderStream()
      .map { regionProvidersMatch ->
        when (regionProvidersMatch) {
          is ProviderState.Found -> regionProvidersMatch.providers.any { it.norreTor?.systemMaps?.isNotEmpty() == true }
          ProviderState.Empty -> false
        }
      }

  /**
   * Reads one high-accuracy location on the IO dispatcher, emits it as a LatLng2 and completes.
   * rxSingle runs its block again for each subscriber, so each subscription triggers a new read.
   */
  fun takeFirstLocationUpdateObservable(): Observable<LatLng2> {
    val singleLocation = rxSingle(Dispatchers.IO) {
      val location = locationProvider.currentLocation(LocationProvider.Priority.PRIORITY_HIGH_ACCURACY).locationOrNull()
      // The Optional wrapper lets a missing location travel through the Single, because RxJava 2
      // streams cannot carry null.
      Optional.toOptional(location)
    }

    return singleLocation
      .map { optionalLocation ->
        when (optionalLocation) {
          is Some -> LatLng2(optionalLocation.value.latitude, optionalLocation.value.longitude)
          None -> defaultLatLng
        }
      }
      .toObservable()
  }

  /**
   * The subscription is not retained, so the write runs on its own and onErrorComplete drops any
   * failure.
   */
  fun saveRecentPlace(placeSelection: PlaceSelection) {
    Completable.fromAction {
      // Empty or whitespace-only titles skip both writes.
      if (!placeSelection.title.isBlank()) {
        val withResolvedTitle = placeSelection.withResolvedTitle(PlaceSelection.Type.RecentSelection())
        // The suggestion stores the trimmed title, so "  Park St " becomes "Park St". The place
        // record is built by withResolvedTitle from the untrimmed selection.
        val historicalSuggestion = HistoricalSuggestion(
          placeSelection.title.trim(),
          HistoricalSuggestion.SuggestionType.JourneyDestination,
        )

        // The place is written before the suggestion, so if upsertPlace throws, the suggestion is
        // never written and the error is swallowed.
        welriRoDBService.upsertPlace(withResolvedTitle)
        welriRoDBService.upsertHistoricalSuggestion(historicalSuggestion)
      }
    }.subscribeOn(Schedulers.io())
      .onErrorComplete()
      .subscribe()
  }

  override fun bindView(uiView: MapEvents): Disposable {
    val disposable = CompositeDisposable()

    val autoTriggerLocationPermissionPromptPrefKey =
      "map_auto_trigger_location_permission_prompt"
    // The preference defaults to true. Its value is read once, when locationRequests is called
    // below, so later changes do not alter that argument.
    val autoTriggerLocationPermissionPrompt =
      rxSharedPreferences.getBoolean(autoTriggerLocationPermissionPromptPrefKey, true)

    // Keeps the auto-trigger preference in sync with the latest location prompt result
    val locationStream =
      uiView.locationRequests(autoTriggerLocationPermissionPrompt.get())
        .publish {
          // publish shares one upstream subscription between two branches. ignoreElements stops
          // the side-effect branch from emitting, so downstream sees each prompt result only once,
          // while the preference updates still run.
          it.mergeWith(
            it.doOnNext { locationPromptResult ->
              when (locationPromptResult) {
                LocationPrompt.SUCCESS -> {
                  // The get() check skips the write when the stored value is already true.
                  if (!autoTriggerLocationPermissionPrompt.get()) {
                    autoTriggerLocationPermissionPrompt.set(true)
                  }
                }

                // Any non-success result turns auto-triggering off. For example, a denial while
                // the flag is true stores false.
                LocationPrompt.LOCATION_NOT_ENABLED,
                LocationPrompt.PLAY_SERVICES_OUTDATED,
                LocationPrompt.PLAY_SERVICES_NOT_AVAILABLE,
                LocationPrompt.LOCATION_PERMISSION_DENIED,
                LocationPrompt.LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN,
                LocationPrompt.LOCATION_PERMISSION_NEVER_REQUESTED,
                LocationPrompt.UNKNOWN_STATE ->
                  if (autoTriggerLocationPermissionPrompt.get()) {
                    autoTriggerLocationPermissionPrompt.set(false)
                  }
              }
            }.ignoreElements(),
          )
        }

    // Only true values pass, so the combineLatest below emits nothing until permission has been
    // granted at least once.
    val shouldDisplayLocationRequestResult = uiView.hasLocationPermission()
      .filter { hasPermission -> hasPermission }

    // replay(1).refCount() hands late subscribers the latest result over one shared upstream
    // subscription, which ends when the last subscriber leaves.
    val locationResults = Observable.combineLatest(
      locationStream,
      shouldDisplayLocationRequestResult,
      // That should always be true based on "shouldDisplayLocationRequestResult" flag value.
    ) { prompt, _ -> prompt }.replay(1).refCount()

    val shouldDisplayLocationRequestResultUpdates =
      uiView.hasLocationPermission().filter { hasPermission -> hasPermission }

    // Each true permission value restarts this stream, and switchMap cancels any read still
    // running. Each run emits defaultLatLng first and then the read result, so without a fix the
    // view receives defaultLatLng twice.
    val shouldPanToFirstLocation =
      shouldDisplayLocationRequestResultUpdates
        .switchMap { _ ->
          takeFirstLocationUpdateObservable().startWith(defaultLatLng)
        }
        .doOnNext { firstLocationUpdate ->
          unitLazy.debug { "panFirstLocationUpdate emits: $firstLocationUpdate" }
        }

    // Adding each applyUi result to the composite means that disposing bindView's return value
    // ends all of them together.
    disposable.add(applyUi(shouldPanToFirstLocation, uiView.cameraMoves()))

    // Each refresh click requests the location again and pans once the prompt succeeds
    val shouldPanToRefreshedLocation = uiView.refreshClicks()
      .switchMap {
        // This call passes true whatever the stored preference holds. Results other than SUCCESS
        // are dropped, so a failed prompt never pans.
        uiView.locationRequests(true)
          .filter { it == LocationPrompt.SUCCESS }
          .flatMap { takeFirstLocationUpdateObservable() }
      }

    val visualStateFlagsStream: Observable<MapUiModel> = observeAnyRegionHasProviders()
      .map { MapUiModel(it) }
    // Each toggle is observed on the IO scheduler. combineLatest, with a buffer size of 1, emits
    // once every toggle has a value, and emits true if any of them is false; toggles true, false,
    // true give true. An empty toggle list completes without emitting.
    val isAnyToggleDisabledByUserStream = ModeToggles.toggles
      .map { toggle -> toggle.observe(rxSharedPreferences).asObservable().subscribeOn(Schedulers.io()) }
      .let {
        // The combiner receives an Array<Any>, hence the cast to Boolean.
        Observable.combineLatest(
          it,
          { it.any { isEnabled -> !(isEnabled as Boolean) } },
          1,
        )
      }
    // Emits true when any POI category is disabled; an empty category list gives false.
    val anyPoiFilterDisabled = poiService.observeCategories().asObservable()
      .map { poiFilters ->
        poiFilters.any {
          !it.isEnabled
        }
      }
    // Emits only after both sources have produced a value, then ORs them. No toggle off but one
    // POI filter off gives true.
    val shouldMarkTabAsDisabled = Observable
      .combineLatest(
        isAnyToggleDisabledByUserStream,
        anyPoiFilterDisabled,
      ) { isAnyToggleDisabledByUser, anyPoiFilterDisabled ->
        isAnyToggleDisabledByUser || anyPoiFilterDisabled
      }

    // Keeps observeUrl subscribed for as long as the binding lives and ignores its values.
    disposable.add(reportProblemUseCase.observeUrl().subscribe())

    // Each retry click takes only the first URL from a fresh subscription, and a newer click
    // cancels one still pending.
    val showReportProblem = uiView.retryClicks().switchMap {
      reportProblemUseCase.observeUrl().take(1)
    }

    disposable.add(applyUi(reportProblemUseCase.observeEnabled(), uiView.requestLocationPermission()))
    // Only SUCCESS prompt results that follow a granted permission pass this filter.
    val firstLocationResolved = locationResults.filter { it == LocationPrompt.SUCCESS }
    disposable.add(applyUi(firstLocationResolved, uiView.selectedStopItems()))
    disposable.add(applyUi(shouldMarkTabAsDisabled, uiView.locationPermission()))
    disposable.add(applyUi(showReportProblem, uiView.routeSelections()))

    disposable.add(applyUi(visualStateFlagsStream, uiView.disposer))
    disposable.add(applyUi(shouldPanToRefreshedLocation, uiView.zoomChanges()))

    return disposable
  }

  override fun onCleared() {
    // Currently nothing to do
  }
}
