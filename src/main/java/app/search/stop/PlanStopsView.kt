/*
 * Screen operations for confirming a stop removal and opening a stop's plan.
 */
package app.search.stop

import app.transit5.Stop

interface PlanStopsView {

  fun showRemoveStopPrompt(stopUniqueId: Stop.UniqueStopId)

  fun openPlanForStop(stop: Stop)
}
