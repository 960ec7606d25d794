/*
 * Defines the map view's contract with its presenter. Methods that return Observable are streams
 * of user input such as permission state, retry and refresh clicks, and location requests. Methods
 * that return Function<Observable<T>, Disposable> take a stream from the caller and give back a
 * Disposable for it.
 */
package app.map2

import app.location.LocationPrompt
import app.map4.LatLng2
import app.mvp.SingleBinder
import app.support.model.ReportProblemUrl
import app.transit.MapUiModel
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.Observable

interface MapEvents : SingleBinder<MapUiModel> {
  fun locationPermission(): Function<Observable<Boolean>, Disposable>

  fun hasLocationPermission(): Observable<Boolean>

  fun requestLocationPermission(): Function<Observable<Boolean>, Disposable>

  fun retryClicks(): Observable<Unit>

  fun refreshClicks(): Observable<Unit>

  fun selectedStopItems(): Function<Observable<LocationPrompt>, Disposable>

  fun locationRequests(shouldPromptForLocation: Boolean): Observable<LocationPrompt>

  fun routeSelections(): Function<Observable<ReportProblemUrl>, Disposable>

  fun cameraMoves(): Function<Observable<LatLng2>, Disposable>

  fun zoomChanges(): Function<Observable<LatLng2>, Disposable>
}
