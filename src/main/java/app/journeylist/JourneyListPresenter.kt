/*
 * Drives the past-journeys view. It owns the recycler adapter and the swipe-to-refresh control,
 * and it turns each pull-to-refresh into a Sync action. Actions leave through the relay exposed by
 * actionStream. States come back through the reaction returned by getDisposer, which calls render.
 * Render rebuilds the list items, chooses the message text and stops the refresh spinner once
 * loading ends. Journey taps are forwarded to JourneyListNavigation.
 */
package app.journeylist

import com.jakewharton.rxrelay2.PublishRelay
import android.view.View.GONE
import android.view.View.VISIBLE
import app.journey.model.Journey
import app.journey.ui.InactiveJourneyItem
import app.journeylist.JourneyListContract.JourneyListAction
import app.journeylist.JourneyListContract.State
import app.mvi.UiBinder
import app.ondemand.binding.HistoricalBookingsBinding
import app.resources.ResourceIds
import app.ui.setColorSchemeThemeColors
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

class JourneyListPresenter(
  val binding: HistoricalBookingsBinding,
  val navigation: JourneyListNavigation
) : JourneyListContract {

  // region  External fields

  override fun getDisposer(): Function<Observable<State>, Disposable> =
    UiBinder.uiReaction<State>(::render)

  override fun actionStream(): Observable<JourneyListAction> =
    events

  // endregion

  // region Internal fields

  private val actionRelay =
    PublishRelay.create<JourneyListAction>()

  /**
   * The relay is exposed only as an Observable, so consumers of actionStream can subscribe but
   * cannot push actions.
   */
  private val events: Observable<JourneyListAction> =
    actionRelay

  /**
   * This Section is the only group in groupAdapter; calling update on it replaces its items, and
   * groupie diffs the old list against the new one.
   */
  private val adapter = Section()

  private val groupAdapter = GroupAdapter<GroupieViewHolder>().apply {
    add(adapter)
  }

  // endregion

  // region Initialization

  init {

    binding.recyclerView.adapter = groupAdapter

    binding.swipeRefresh.setColorSchemeThemeColors()

    // Each pull emits one Sync; the reducer then sets loading to true and the sync effect in the
    // view model runs the refresh.
    binding.swipeRefresh.setOnRefreshListener {
      dispatchRefresh()
    }
  }

  private fun dispatchRefresh() {
    actionRelay.accept(JourneyListAction.Sync)
  }

  // endregion

  // region Rendering

  @Suppress("MagicNumber")
  private fun render(state: State) {
    val items = state.journeys
      .map { journey ->
        InactiveJourneyItem.Factory.create(journey, ::onJourneyClicked)
      }

    adapter.update(items)

    val empty = items.isEmpty()
    val infoView = binding.messageView
    // An empty list after a failed sync shows the sync error text, and an empty list otherwise
    // shows the empty text. Any journeys at all hide the message, even when the last sync failed.
    when {
      empty && state.lastSyncWithErrors -> {
        infoView.setText(ResourceIds.journey_list_sync_error)
        infoView.visibility = VISIBLE
      }
      else -> {
        infoView.visibility = if (empty) VISIBLE else GONE
        if (empty) {
          infoView.setText(ResourceIds.journey_list_empty)
        }
      }
    }

    // Render only ever turns the spinner off, never on, so while loading stays true the spinner is
    // left as it is.
    if (!state.loading) {
      binding.swipeRefresh.isRefreshing = false
    }
  }

  private fun onJourneyClicked(journey: Journey) {
    navigation.onInactiveJourneySelected(journey)
  }

  // endregion
}
