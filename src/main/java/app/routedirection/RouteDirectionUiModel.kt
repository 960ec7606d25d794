/*
 * Wraps one screen state for a route direction: idle, loading, error, empty, offline, or success
 * carrying the loaded stops.
 */
package app.routedirection

import app.transit2.Stop

/**
 * Represents state for a route direction.
 */
data class RouteDirectionUiModel(val state: RouteDirectionState) {

    sealed class RouteDirectionState {

        class RouteDirectionIdle : RouteDirectionState()

        class RouteDirectionLoading : RouteDirectionState()

        class RouteDirectionError : RouteDirectionState()

        class RouteDirectionEmpty : RouteDirectionState()

        class RouteDirectionOffline : RouteDirectionState()

        /**
         * Only Success carries data. As a plain class it has no generated equals, so two Success
         * instances compare by identity even when their stops are equal.
         */
        class Success(val stops: List<Stop>) : RouteDirectionState() {
            override fun toString(): String {
                return "Success(stops=$stops)"
            }
        }

    }

}
