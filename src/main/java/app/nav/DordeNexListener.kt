package app.nav

import app.norretor.model.Alert

/**
 * Callback that hands over a list of service alerts for display.
 */
internal interface DordeNexListener {
  fun showAlerts(alerts: List<Alert>)
}
