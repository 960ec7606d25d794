package app.location

import io.reactivex.Observable

/**
 * Location access for screens: checks the permission and the location settings and, when
 * [shouldPrompt] is set, asks the user (permission request, settings screen, Play services).
 * Implemented by [LocationAccessManager].
 */
interface AppUpdateFlow {
    fun openAppSettingsForPermission(shouldPrompt: Boolean): Observable<LocationPrompt>

    fun checkLocationAndSettings(): Observable<LocationPrompt>

    fun openLocationSettings(shouldPrompt: Boolean): Observable<LocationPrompt>

    fun observeLocationState(shouldPrompt: Boolean): Observable<LocationPrompt>

    fun replayPermissionState(shouldPrompt: Boolean): Observable<LocationPrompt>

    fun requestLocationPermission(shouldPrompt: Boolean): Observable<LocationPrompt>
}
