/*
 * Bridges the prompts from AppUpdateFlow and PlayServicesResolver into LocationSettingsChecker.
 * Every LocationPrompt a manager produces is pushed into one BehaviorRelay. observeState maps the
 * relay to LocationState, and resolve reads its latest value to pick the next action. The managers
 * are taken from their providers only while the lifecycle is at least CREATED, so observeState
 * registers the lifecycle observer before any manager is used.
 */
package app.location

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.location.LocationPrompt.LOCATION_NOT_ENABLED
import app.location.LocationPrompt.LOCATION_PERMISSION_DENIED
import app.location.LocationPrompt.LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN
import app.location.LocationPrompt.LOCATION_PERMISSION_NEVER_REQUESTED
import app.location.LocationPrompt.PLAY_SERVICES_OUTDATED
import app.location.LocationPrompt.SUCCESS
import app.location.LocationSettingsChecker.LocationState
import app.location2.LocationProvider
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Provider

internal class LocationSettingsCoordinator(
  private val lifecycle: Lifecycle,
  private val locationProvider: LocationProvider,
  private val locationSettingsManagerProvider: Provider<AppUpdateFlow>,
  private val playServiceManagerProvider: Provider<PlayServicesResolver>,
) : LocationSettingsChecker, LifecycleEventObserver {

  /**
   * Holds the latest prompt. It starts empty, so calling resolve before any emission falls into
   * the error branch.
   */
  private val stateRelay = BehaviorRelay.create<LocationPrompt>()

  private var locationSettingsManager: AppUpdateFlow? = null
  private var playServiceManager: PlayServicesResolver? = null

  /**
   * Each branch runs one manager action, feeds its prompts into the relay and completes when that
   * action completes. requireNotNull throws if the lifecycle is below CREATED. For example, a
   * stored LOCATION_NOT_ENABLED opens location settings without prompting.
   */
  override fun resolve(): Completable = when (stateRelay.value) {
    LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN -> requireNotNull(locationSettingsManager)
      .openAppSettingsForPermission(false)
      .doOnNext(stateRelay)
      .ignoreElements()
    LOCATION_PERMISSION_NEVER_REQUESTED,
    LOCATION_PERMISSION_DENIED -> requireNotNull(locationSettingsManager)
      .requestLocationPermission(false)
      .doOnNext(stateRelay)
      .ignoreElements()
    LOCATION_NOT_ENABLED -> requireNotNull(locationSettingsManager)
      .openLocationSettings(false)
      .doOnNext(stateRelay)
      .ignoreElements()
    PLAY_SERVICES_OUTDATED -> requireNotNull(playServiceManager)
      .openPlayStore(false)
      .doOnNext(stateRelay)
      .ignoreElements()
    SUCCESS -> Completable.complete()
    else -> {
      // Reached for PLAY_SERVICES_NOT_AVAILABLE, UNKNOWN_STATE or an empty relay; the error is
      // logged and then thrown to the caller of resolve.
      val message = "Unexpected LocationAndSettingsState encountered=${stateRelay.value}"
      IllegalStateException(message).apply {
        logger.error(this) { message }
      }.run { throw this }
    }
  }

  /**
   * Registering the observer first makes the lifecycle send its catch-up events at once, which
   * fills the manager fields before the deferred call reads them with !!. If those events leave
   * the fields null, that read throws.
   */
  override fun observeState(): Observable<LocationState> = Observable.concat(
    Observable
      .fromCallable { lifecycle.addObserver(this) }
      .subscribeOn(AndroidSchedulers.mainThread())
      .ignoreElements()
      .toObservable<LocationState>(),
    Observable.merge(
      Observable.defer { locationSettingsManager!!.observeLocationState(false) }
        .doOnNext(stateRelay)
        .ignoreElements()
        .toObservable<LocationState>(),
      stateRelay.map { it.toLocationState(locationProvider) }
    )
  ).doFinally {
    // the observer has to be removed on the main thread
    AndroidSchedulers.mainThread().scheduleDirect {
      lifecycle.removeObserver(this)
    }
  }

  /**
   * Every event except ON_DESTROY targets CREATED or above, so each of them fetches the managers
   * again from the providers. Only ON_DESTROY clears them.
   */
  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    // managers are only held while the lifecycle is at least created
    if (event.targetState.isAtLeast(Lifecycle.State.CREATED)) {
      locationSettingsManager = locationSettingsManagerProvider.get()
      playServiceManager = playServiceManagerProvider.get()
    } else {
      locationSettingsManager = null
      playServiceManager = null
    }
    // Unregisters on destroy as well as in observeState's doFinally, so the observer is dropped
    // even while a subscription is still open.
    if (event == Lifecycle.Event.ON_DESTROY) {
      lifecycle.removeObserver(this)
    }
  }
}
