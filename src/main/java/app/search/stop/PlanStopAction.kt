/*
 * Defines the user actions on the stop search screen: selecting a stop, removing one from
 * suggestions, searching by text, and changing a stop's favorite options.
 */
package app.search.stop

import app.transit5.Stop
import app.norretor.model.FavoriteState

sealed interface PlanStopAction {

  data class SelectStop(
    val stopUniqueId: Stop.UniqueStopId
  ) : PlanStopAction

  data class RemoveStopFromSuggestion(
    val stopUniqueId: Stop.UniqueStopId
  ) : PlanStopAction

  data class Search(
    val query: String
  ): PlanStopAction

  data class UpdateFavoriteState(
    val stopUniqueId: Stop.UniqueStopId,
    val favoriteOptions: FavoriteState.FavoriteOptions?
  ) : PlanStopAction
}
