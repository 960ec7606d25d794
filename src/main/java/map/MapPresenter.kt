package map

import app.mvi.Screen

abstract class MapPresenter<State, Action, Effect>: Screen<State, Action, Effect> {

  /**
   * Null until attachMap is called; only attachMap can set it.
   */
  var map: MapController? = null
    private set

  fun attachMap(map: MapController) {
    this.map = map
  }
}
