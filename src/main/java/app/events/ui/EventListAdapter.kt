/*
 * Paged adapter that binds Events into EventViewHolder cards, all sized from the width, count and
 * spacing given at construction. Clicks reach onClick through dispatchItemClick.
 */
package app.events.ui

import androidx.paging.PagedListAdapter
import android.view.View
import android.view.ViewGroup
import event.model.Event

internal class EventListAdapter(
    val recyclerWidthPx: Int,
    val visibleItemCount: Int,
    val horizontalSpacing: Int,
    onClick: (Event) -> Unit
) : PagedListAdapter<Event, EventViewHolder>(EventItemDiff.ITEM_CALLBACK) {
    private val onItemClick = onClick

    /**
     * Its (Event, View) shape lets it be handed to bindTo as a method reference; only the item is
     * forwarded.
     */
    private fun dispatchItemClick(item: Event, v: View) {
        onItemClick(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        return EventViewHolder.create(parent, recyclerWidthPx, visibleItemCount, horizontalSpacing)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.bindTo(getItem(position), this::dispatchItemClick)
    }
}
