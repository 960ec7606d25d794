package app.ui.adapter

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import event.model.Event

/**
 * Both methods take the same sizing inputs and click callback. One returns PagedListAdapter, the other a
 * ListAdapter.
 */
interface RecyclerAdapterFactory {
    fun createPagedAdapter(
        rvWidthPx: Int,
        itemsHorizontallyDisplayedCount: Int,
        horizontalSpacing: Int,
        onClick: (Event) -> Unit
    ): PagedListAdapter<Event, out RecyclerView.ViewHolder>

    fun createListAdapter(
        rvWidthPx: Int,
        itemsHorizontallyDisplayedCount: Int,
        horizontalSpacing: Int,
        onClick: (Event) -> Unit
    ): ListAdapter<Event, out RecyclerView.ViewHolder>
}
