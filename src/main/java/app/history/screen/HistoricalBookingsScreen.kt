/*
 * Shows past bookings in a swipe-to-refresh list and turns user gestures into HistoryAction values
 * on a relay exposed by actionStream, while item taps go straight to navigation. Each view state
 * reaches render through the reaction from getDisposer, and each PlanEvent.ShowPlan effect reaches
 * navigation through effectReaction. render updates the list, then the refresh indicator, then the
 * adapter footer and messageView.
 */
package app.history.screen

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.booking.history.HistoricalBookingDetail
import app.history.screen.OnDemandHistoryAdapter.NetworkState
import app.mvi.Screen
import app.mvi.UiBinder
import app.ondemand.binding.HistoricalBookingsBinding
import app.paging3.LoadState
import app.resources.R
import com.jakewharton.rxrelay2.PublishRelay as Relay
import app.ui.InsetsAccumulator
import app.ui.applyInsets
import app.ui.setColorSchemeThemeColors
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

class HistoricalBookingsScreen(
    private val binding: HistoricalBookingsBinding,
    private val navigation: OnDemandHistoryListener,
) : Screen<HistoryViewState, HistoryAction, PlanEvent> {

    /**
     * A publish relay does not buffer, so actions accepted before actionStream is subscribed are
     * lost.
     */
    private val intents: Relay<HistoryAction> = Relay.create()
    override fun actionStream(): Observable<HistoryAction> = intents

    /**
     * Property initializers and init run in declaration order, so adapter must stay above init or
     * the assignment in init would see it unset.
     */
    private val adapter = OnDemandHistoryAdapter(
        onItemClicked = { clickedTicket, transitionView ->
            navigation.onItemClicked(clickedTicket, transitionView)
        },
        onPlainAgainClicked = { onBookingClicked(it) },
        onRetryAfterErrorClicked = { onRetryClicked() },
    )

    init {
        binding.recyclerView.apply {
            // Bottom padding follows the window insets, and with clipToPadding off, rows scroll
            // through that padded area instead of being cut off above it.
            applyInsets { insets -> applyBottomInset(insets) }
            clipToPadding = false
        }
        binding.swipeRefresh.apply {
            setColorSchemeThemeColors()
            setOnRefreshListener { onRefreshRequested() }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.adapter = adapter
    }

    private val effectDisposer: Function<Observable<PlanEvent>, Disposable> =
        UiBinder.uiReaction {
            when(it) {
                is PlanEvent.ShowPlan -> navigation.onPlanAgain(it.planJourneyDetails)
            }
        }

    private fun onBookingClicked(data: HistoricalBookingDetail) {
        intents.accept(HistoryAction.PlanAgain(data.id))
    }

    private fun onRetryClicked() {
        intents.accept(HistoryAction.Close)
    }

    private fun View.applyBottomInset(insetsAccumulator: InsetsAccumulator) {
        // Keeps start, top and end padding and replaces only the bottom.
        setPaddingRelative(paddingStart, paddingTop, paddingEnd, insetsAccumulator.accumulatedPaddingBottom)
    }

    private fun onRefreshRequested() {
        intents.accept(HistoryAction.Dismiss)
    }

    override fun effectReaction(): Function<Observable<PlanEvent>, Disposable> = effectDisposer

    private fun render(state: HistoryViewState) {
        val content = state.historyContent
        if (content is HistoryState.Content) {
            adapter.submitList(content.historyList)
        }

        // Only clears the indicator; it is turned on by the swipe gesture, not here.
        if (!state.loadingList) {
            binding.swipeRefresh.isRefreshing = false
        }

        // Refreshing and Loading leave the footer state as it was.
        when(state.pagingStatus) {
            LoadState.Active.Refreshing -> {}
            LoadState.Active.Appending -> adapter.setNetworkState(NetworkState.LOADING)
            is LoadState.Error ->
                if (adapter.itemCount == 0) {
                    binding.messageView.visibility = View.VISIBLE
                    binding.messageView.setText(R.string.alert_title_data_download_error)
                } else {
                    binding.messageView.visibility = View.GONE
                    adapter.setNetworkState(NetworkState.ERROR)
                }
            is LoadState.Idle -> adapter.setNetworkState(NetworkState.IDLE)
            LoadState.Active.Loading -> {}
        }

        // Runs after the paging branch; unless paging failed, it sets messageView last: the
        // placeholder when loading has finished with no items, hidden otherwise.
        if (state.pagingStatus is LoadState.Error) {
            // The paging branch has already set messageView for the error.
        } else if (!state.loadingList && adapter.itemCount == 0) {
            binding.messageView.visibility = View.VISIBLE
            binding.messageView.setText(R.string.trip_history_placeholder)
        } else {
            binding.messageView.visibility = View.GONE
        }

    }
    /**
     * Each emitted state is passed to render.
     */
    override fun getDisposer(): Function<Observable<HistoryViewState>, Disposable> = UiBinder.uiReaction {
        render(it)
    }
}
