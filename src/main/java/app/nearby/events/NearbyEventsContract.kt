/*
 * Defines the nearby events screen contract: a state holding a nullable paged event list plus a
 * loading flag, and a sealed Action base.
 */
package app.nearby.events

import androidx.paging.PagedList
import app.mvi.Screen
import event.model.Event

interface NearbyEventsContract : Screen<NearbyEventsContract.State, NearbyEventsContract.Action, Any> {

    data class State(
        val events: PagedList<Event>?,
        val loading: Boolean,
    )

    sealed class Action
}
