/*
 * Describes the search screen as loading, failed with a throwable, or showing routes, with flags
 * for an ongoing search and for whether the list is the initial suggestion.
 */
package app.search3

import route2.Route

//=====================================================================================================================
// VIEWSTATE
sealed class SearchViewState {
    object Loading : SearchViewState()

    data class Error(val throwable: Throwable) : SearchViewState()

    data class Content(
        val searching: Boolean,
        val routes: List<Route>,
        val isInitialSuggestion: Boolean
    ) : SearchViewState()
}
