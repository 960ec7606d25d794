/*
 * Defines the map screen's contract on the Screen base, typed by its state, actions and events.
 * MapState carries permission and map type, MapAction reports idle or ready status, and MapEvent
 * delivers a chosen location. Two listener interfaces report dismissal, selected coordinates and
 * permission results.
 */
package app.di.screens

import app.map4.LatLng2
import app.map5.MapType
import app.mvi.Screen

public interface MapContract :
    Screen<MapContract.MapState, MapContract.MapAction, MapContract.MapEvent> {
  public sealed class MapEvent {
    public data class LocationProvided(
      public val location: LatLng2,
    ) : MapEvent()
  }

  public sealed interface MapAction {
    public object MapIdle : MapAction

    public data class MapReady(
      public val ready: Boolean,
    ) : MapAction
  }

  /**
   * Holds no selected location, which arrives only through the LocationProvided event.
   */
  public data class MapState(
    public val locationPermissionGranted: Boolean,
    public val mapType: MapType,
  )

  public interface DismissListener {
    public fun onDismiss()
  }

  public interface MapListener {
    public fun onLatLngSelected(latLng: LatLng2)

    public fun onPermissionResult(granted: Boolean)
  }
}
