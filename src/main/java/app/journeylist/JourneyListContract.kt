/*
 * Defines the screen contract: Sync is the only UI action, and State carries the journeys, whether
 * the last sync failed, and whether loading is under way.
 */
package app.journeylist

import app.journey.model.Journey
import app.mvi.Screen

interface JourneyListContract : Screen<JourneyListContract.State, JourneyListContract.JourneyListAction, Any> {

  sealed class JourneyListAction {

    data object Sync : JourneyListAction()
  }

  data class State(
    val journeys: List<Journey>,
    val lastSyncWithErrors: Boolean,
    val loading: Boolean
  )
}
