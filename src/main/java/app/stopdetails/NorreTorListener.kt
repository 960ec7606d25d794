/*
 * Callbacks for choosing a place or a vehicle and for showing a list of alerts, where the trip and
 * stop ids may be null.
 */
package app.stopdetails

import app.norretor.model.Alert
import app.norretor.model.Vehicle
import com.velrilia.mobility.app.norretor.PlaceSelection

interface NorreTorListener {
  fun onPlaceSelected(selection: PlaceSelection)

  fun onVehicleSelected(tripId: String?, stopId: String?, vehicle: Vehicle)

  fun showAlerts(alerts: List<Alert>)
}
