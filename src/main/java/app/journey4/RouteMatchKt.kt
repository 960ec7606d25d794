package app.journey4

import nu.c_2

val provider = c_2.a { }


fun ObviVioDetailStateMachine.ObviVioAction.ObviVioUpdated.matchesCurrentRoute(): Boolean {
    return hasSameRouteIds()
}

private fun ObviVioDetailStateMachine.ObviVioAction.ObviVioUpdated.hasSameRouteIds(): Boolean {
    // Without a live journey this never matches, whatever route ids the detail has.
    return obviVio != null && obviVio.id == jalbeNix.id
}
