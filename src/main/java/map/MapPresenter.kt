/*
 * Base for map screens that keeps the MapController passed to attachMap, which is null until then,
 * and offers empty view lifecycle hooks for subclasses.
 */
package map

import android.os.Bundle
import app.mvi.Screen

abstract class MapPresenter<State : Any, Action : Any, Effect : Any>: Screen<State, Action, Effect> {

  var map: MapController? = null
    private set

  fun attachMap(map: MapController) {
    this.map = map
  }

  open fun onDestroyView() {}

  open fun onSaveViewState(outState: Bundle) {}

  open fun onRestoreViewState(savedViewState: Bundle?) {}
}
