/*
 * Implements RecyclerAdapterFactory for Event cards by passing the list width, visible item count,
 * spacing and click handler straight through to one of two adapters. Both adapters share
 * EventItemDiff and EventViewHolder, so cards look and diff the same either way.
 */
package app.events.ui

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.RecyclerAdapterFactory
import event.model.Event

class EventAdapterFactory : RecyclerAdapterFactory {
    /**
     * Returns EventListAdapter, the PagedListAdapter subclass, for callers that submit PagedLists.
     */
    override fun createPagedAdapter(
        rvWidthPx: Int,
        itemsHorizontallyDisplayedCount: Int,
        horizontalSpacing: Int,
        onClick: (Event) -> Unit
    ): PagedListAdapter<Event, out RecyclerView.ViewHolder> {
        return EventListAdapter(
            recyclerWidthPx = rvWidthPx,
            visibleItemCount = itemsHorizontallyDisplayedCount,
            horizontalSpacing = horizontalSpacing,
            onClick = onClick
        )
    }

    /**
     * Returns PagedEventAdapter, the plain ListAdapter subclass, for callers that submit ordinary
     * lists.
     */
    override fun createListAdapter(
        rvWidthPx: Int,
        itemsHorizontallyDisplayedCount: Int,
        horizontalSpacing: Int,
        onClick: (Event) -> Unit
    ): ListAdapter<Event, out RecyclerView.ViewHolder> {
        return PagedEventAdapter(
            recyclerWidthPx = rvWidthPx,
            visibleItemCount = itemsHorizontallyDisplayedCount,
            horizontalSpacing = horizontalSpacing,
            onClick = onClick
        )
    }
}
