/*
 * ListAdapter twin of EventListAdapter, with the same diff callback, holder sizing and click path,
 * for lists submitted without paging.
 */
package app.events.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import event.model.Event

internal class PagedEventAdapter(
    val recyclerWidthPx: Int,
    val visibleItemCount: Int,
    val horizontalSpacing: Int,
    onClick: (Event) -> Unit
) : ListAdapter<Event, EventViewHolder>(EventItemDiff.ITEM_CALLBACK) {
    private val onItemClick = onClick

    /**
     * Drops the View and forwards only the Event to onClick.
     */
    private fun dispatchItemClick(item: Event, v: View) {
        onItemClick(item)
    }

    /**
     * Every holder gets the same width, computed in EventViewHolder.create from the values
     * captured at construction.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        return EventViewHolder.create(parent, recyclerWidthPx, visibleItemCount, horizontalSpacing)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.bindTo(getItem(position), this::dispatchItemClick)
    }
}
