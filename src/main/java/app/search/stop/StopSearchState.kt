/*
 * Models the three states the stop search renders: placeholder, stop list with flags, or failure.
 */
package app.search.stop

import app.transit5.Stop

sealed class StopSearchState {
    
    object LoadingState : StopSearchState()

    
    data class Content(
        val searching: Boolean, val stops: List<Stop>,
        val isInitialSuggestion: Boolean
    ) : StopSearchState()

    
    data class Error(val throwable: Throwable) : StopSearchState()
}
