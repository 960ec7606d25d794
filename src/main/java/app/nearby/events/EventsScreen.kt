/*
 * Renders nearby events in a two-column grid. The constructor builds a paged adapter from the
 * screen width and spacing, and then wires insets, the layout manager and item decoration. The
 * UiBinder reaction from getDisposer feeds each State's event list into the adapter and toggles
 * the empty-content views. Taps go through openEvent to the NearbyEventsListener, while
 * actionStream emits nothing.
 */
package app.nearby.events

import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.GridLayoutManager
import app.binding2.ListItemBinding
import dk.velrilia.projects.dart.R
import app.mvi.UiBinder
import app.nearby.events.NearbyEventsContract.Action
import app.nearby.events.NearbyEventsContract.State
import app.ui.adapter.RecyclerAdapterFactory
import app.ui.applyInsets
import app.ui3.SpaceItemDecoration2
import event.model.Event
import io.reactivex.Observable

class EventsScreen(
    private val binding: ListItemBinding,
    private val navigation: NearbyEventsListener,
    eventItemViewFactory: RecyclerAdapterFactory
) : NearbyEventsContract {

    /**
     * This screen sends no user actions upstream; taps bypass the action stream.
     */
    override fun actionStream(): Observable<Action> = Observable.empty()

    private val root = binding.root
    private val resources = root.resources

    /**
     * The column count 2 here must match the GridLayoutManager span and the decoration's column
     * count below, or the item sizing and the spacing will disagree.
     */
    private val adapter =
        eventItemViewFactory.createPagedAdapter(resources.displayMetrics.widthPixels, 2, resources.getDimensionPixelSize(R.dimen.item_spacing) * 3) {
            this.openEvent(it)
        }

    init {
        binding.root.applyInsets {
            binding.root.updatePadding(bottom = it.accumulatedPaddingBottom)
        }

        // Turning clipToPadding off lets rows scroll into the bottom inset padding instead of
        // being cut off at it.
        binding.rvEvents.applyInsets {
            updatePadding(bottom = it.accumulatedPaddingBottom)
            binding.rvEvents.clipToPadding = false
        }

        binding.rvEvents.apply {
            setHasFixedSize(true)
            adapter = this@EventsScreen.adapter
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(
                SpaceItemDecoration2(
                    resources.getDimensionPixelSize(R.dimen.edge_spacing),
                    resources.getDimensionPixelSize(R.dimen.item_spacing),
                    2,
                    this@EventsScreen.adapter
                )
            )
        }
    }

    override fun getDisposer() = UiBinder.uiReaction<State> {
        logger.debug { "state: $it" }

        with(binding) {
            // Hide the list only when loading finished with an empty result
            rvEvents.isVisible = !(it.events?.isEmpty() == true && !it.loading)
            ivNoContent.isVisible = !rvEvents.isVisible
            tvNoContent.isVisible = !rvEvents.isVisible
        }

        adapter.submitList(it.events)
    }

    /**
     * Forwards the tapped event to the listener; the adapter's click lambda calls this.
     */
    private fun openEvent(event: Event) {
        navigation.onEvent(event)
    }
}
