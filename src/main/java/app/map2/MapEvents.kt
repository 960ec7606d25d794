package app.map2

import app.location.LocationPrompt
import app.map4.LatLng2
import app.mvp.SingleBinder
import app.support.model.ReportProblemUrl
import app.transit.MapUiModel
import io.reactivex.disposables.Disposable
import io.reactivex.functions.o_2
import io.reactivex.s_2

/**
 * These are the event sources of the map screen, alongside binding MapUiModel through
 * SingleBinder.
 */
interface MapEvents : SingleBinder<MapUiModel> {
  fun locationPermission(): o_2<s_2<Boolean>, Disposable>

  /**
   * This reports the current state only, whereas requestLocationPermission asks for it.
   */
  fun hasLocationPermission(): s_2<Boolean>

  fun requestLocationPermission(): o_2<s_2<Boolean>, Disposable>

  fun retryClicks(): s_2<Unit>

  fun refreshClicks(): s_2<Unit>

  fun selectedStopItems(): o_2<s_2<LocationPrompt>, Disposable>

  fun locationRequests(shouldPromptForLocation: Boolean): s_2<LocationPrompt>

  fun routeSelections(): o_2<s_2<ReportProblemUrl>, Disposable>

  fun cameraMoves(): o_2<s_2<LatLng2>, Disposable>

  fun zoomChanges(): o_2<s_2<LatLng2>, Disposable>
}
