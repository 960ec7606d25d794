/*
 * Exposes the location permission and settings status as an Observable of State values and offers
 * a retry that tries to resolve the current status. The settings and Play services managers exist
 * only while the observed lifecycle is at least CREATED: they are fetched from their Providers on
 * such lifecycle events and set to null otherwise. observeState registers this object as an
 * observer first, then runs the initial check and streams every status held in the relay. retry
 * picks a resolution from the current status and pushes the statuses it produces into the same
 * relay, so subscribers to observeState see the outcome.
 */
package com.velrilia.locationpermissionandmanager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread

import javax.inject.Provider
import location.LocationProvider

import locationsettings.LocationAndSettingsState
import locationsettings.LocationAndSettingsState.LOCATION_NOT_ENABLED
import locationsettings.LocationAndSettingsState.LOCATION_PERMISSION_DENIED
import locationsettings.LocationAndSettingsState.LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN
import locationsettings.LocationAndSettingsState.LOCATION_PERMISSION_NEVER_REQUESTED
import locationsettings.LocationAndSettingsState.PLAY_SERVICES_OUTDATED
import locationsettings.LocationAndSettingsState.SUCCESS
import locationsettings.LocationSettingsManager
import locationsettings.PlayServiceManager

class LocationSettingsManagerUseCaseImpl(
    private val lifecycle: Lifecycle,
    private val locationProvider: LocationProvider,
    private val locationSettingsManagerProvider: Provider<LocationSettingsManager>,
    private val playServiceManagerProvider: Provider<PlayServiceManager>
) : LocationSettingsManagerUseCase, LifecycleEventObserver {

    /**
     * Fed by the initial check and by every retry flow; observeState maps each status to a State.
     */
    private val statusSubject: BehaviorRelay<LocationAndSettingsState> = BehaviorRelay.e()
    private var locationSettingsManager: LocationSettingsManager? = null
    private var playServiceManager: PlayServiceManager? = null

    private fun addLifecycleObserver() = lifecycle.addObserver(this)
    private fun removeLifecycleObserver() = lifecycle.removeObserver(this)

    /**
     * Removal is posted to the main thread because doFinally runs on whichever thread ends or
     * disposes the stream, while lifecycle observers are changed on the main thread.
     */
    private fun scheduleCleanup() {
        mainThread().scheduleDirect {
            removeLifecycleObserver()
        }
    }

    /**
     * Needs the managers set by onStateChanged; the !! throws if the lifecycle is below CREATED.
     */
    private fun fetchSettingsStatus() = locationSettingsManager!!.checkLocationSettings(false)

    /**
     * concat makes registration finish before the check starts, and addObserver delivers catch-up
     * events at once, so the managers already exist when the lifecycle is at least CREATED. The
     * relay never completes, so the stream ends only on disposal or on an error from the check.
     */
    override fun observeState(): Observable<LocationSettingsManagerUseCase.State> =
        // The sequence starts by registering this object as a lifecycle observer, so that it receives
        // the lifecycle events until it is removed again. The removal is done when the returned
        // Observable terminates.
        Observable.concat(
            // Register the observer on the main thread; this part completes without emitting
            Observable.fromCallable { addLifecycleObserver() }
                .subscribeOn(mainThread())
                .ignoreElements()
                .toObservable<LocationSettingsManagerUseCase.State>(),

            // Run the initial settings check, storing its results in the relay, and emit the mapped
            // state for every status the relay holds
            Observable.merge(
                Observable.defer { fetchSettingsStatus() }
                    .doOnNext { statusSubject.accept(it) }
                    .ignoreElements()
                    .toObservable<LocationSettingsManagerUseCase.State>(),
                statusSubject.map { toState(it, locationProvider) }
            )
        )
            .doFinally { scheduleCleanup() }

    @Suppress("UNUSED_PARAMETER")
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // ON_CREATE, ON_START, ON_RESUME, ON_PAUSE and ON_STOP all target CREATED or higher and
        // fetch managers again; only ON_DESTROY, targeting DESTROYED, clears them.
        if (event.targetState.isAtLeast(Lifecycle.State.CREATED)) {
            locationSettingsManager = locationSettingsManagerProvider.get()
            playServiceManager = playServiceManagerProvider.get()
        } else {
            locationSettingsManager = null
            playServiceManager = null
        }

        if (event == Lifecycle.Event.ON_DESTROY) lifecycle.removeObserver(this)
    }

    override fun retry(): Completable {
        // Each branch returns a Completable that finishes when its resolution flow does; statuses
        // not listed here reach the else branch.
        return when (statusSubject.g()) {
            SUCCESS -> Completable.complete()
            // requireNotNull throws at once, before any Completable is returned, when the
            // lifecycle is below CREATED.
            PLAY_SERVICES_OUTDATED -> requireNotNull(playServiceManager).updatePlayServices(false)
                .doOnNext(statusSubject::accept)
                .ignoreElements()
            // A plain denial and a permission never asked for are both handled by a new permission
            // request.
            LOCATION_PERMISSION_DENIED,
            LOCATION_PERMISSION_NEVER_REQUESTED -> requireNotNull(locationSettingsManager).requestLocationPermission(false)
                .doOnNext(statusSubject::accept)
                .ignoreElements()
            LOCATION_PERMISSION_DENIED_WITH_NEVER_ASK_AGAIN -> requireNotNull(locationSettingsManager).openAppSettings(false)
                .doOnNext(statusSubject::accept)
                .ignoreElements()
            LOCATION_NOT_ENABLED -> requireNotNull(locationSettingsManager).requestLocationEnabled(false)
                .doOnNext(statusSubject::accept)
                .ignoreElements()
            else -> ("Unexpected LocationAndSettingsState encountered=${statusSubject.g()}").let {
                // The exception is thrown directly instead of being returned as a failed
                // Completable, and it is passed to logger before that.
                throw IllegalStateException(it).apply {
                    logger.n(this) { it }
                }
            }
        }
    }
}
