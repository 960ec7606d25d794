/*
 * Lists the three search actions, the first type the search store is created with: a text query, a
 * route chosen by its unique id, and a favorite change whose options may be null.
 */
package app.search3

import app.norretor.model.FavoriteState
import route2.Route

//=====================================================================================================================
// ACTION
sealed interface SearchAction {
    data class Search(val query: String) :
        SearchAction

    data class SelectRoute(val id: Route.UniqueRouteId) :
        SearchAction

    data class UpdateFavoriteState(
        val uniqueRouteId: Route.UniqueRouteId,
        val favoriteOptions: FavoriteState.FavoriteOptions?
    ) : SearchAction
}
