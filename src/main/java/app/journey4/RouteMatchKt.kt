/*
 * Tells whether an ObviVioUpdated action matches the current route: obviVio must be non-null with
 * an id equal to jalbeNix.id.
 */
package app.journey4

import mu.KotlinLogging

val provider = KotlinLogging.logger { }


fun ObviVioDetailStateMachine.ObviVioAction.ObviVioUpdated.matchesCurrentRoute(): Boolean {
    return hasSameRouteIds()
}

private fun ObviVioDetailStateMachine.ObviVioAction.ObviVioUpdated.hasSameRouteIds(): Boolean {
    return obviVio != null && obviVio.id == jalbeNix.id
}
