/*
 * Callback contract with one method that takes a list of Alert values to show and one that signals
 * an expand.
 */
package app.nav

import app.norretor.model.Alert

interface DordeNexListener {
  fun showAlerts(alerts: List<Alert>)
  fun onExpand()
}
