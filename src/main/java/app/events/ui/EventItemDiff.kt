/*
 * Shared DiffUtil callback for both event adapters. Rows match by id, and a matched row is rebound
 * only when Event's equals reports a change.
 */
package app.events.ui

import androidx.recyclerview.widget.DiffUtil
import event.model.Event

internal class EventItemDiff {
    companion object {
        val ITEM_CALLBACK = object : DiffUtil.ItemCallback<Event>() {
            override fun areContentsTheSame(oldItem: Event, newItem: Event): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: Event, newItem: Event): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }
}
