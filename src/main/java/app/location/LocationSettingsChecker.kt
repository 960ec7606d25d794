/*
 * Declares the contract for watching and fixing location readiness. observeState reports a
 * LocationState, and resolve tries to move out of the current failure; Success carries the
 * provider to use.
 */
package app.location

import io.reactivex.Completable
import io.reactivex.Observable
import app.location2.LocationProvider

interface LocationSettingsChecker {
  fun observeState(): Observable<LocationState>
  fun resolve(): Completable
  /**
   * FailureState groups every non-success outcome, so callers can check one type before telling
   * the cases apart.
   */
  sealed class LocationState {
    data class Success(@Suppress("unused") val locationProvider: LocationProvider) : LocationState()
    sealed class FailureState : LocationState() {
      object PlayServicesOutdated : FailureState()
      object PlayServicesNotAvailable : FailureState()
      object PermissionNeverRequested : FailureState()
      object PermissionDenied : FailureState()
      object PermissionDeniedNeverAskAgain : FailureState()
      object LocationNotEnabled : FailureState()
      object UnknownState : FailureState()
    }
  }
}
