/*
 * Shows paged wallet transactions as a list, with a date header row wherever an item is marked
 * first of its day and an activity row otherwise. The item's flag picks the view type, the view
 * type picks which binding is inflated, and the holder is then bound with the item at that
 * position. Items count as the same when their activities share an id, and as unchanged when they
 * are equal.
 */
package app.ui.adapter2

import androidx.paging.PagedListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding5.WalletActivityBinding
import app.ui.binding5.WalletHeaderBinding
import app.ui.wallet.LayoutResources

class ListItemAdapter :
    PagedListAdapter<TransactionItem, ActivityViewHolder<*>>(DIFF_CALLBACK) {

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)?.firstActivityOfTheListByDay) {
            // A null item, such as a paging placeholder not yet loaded, gets type 0, which
            // onCreateViewHolder treats like an activity row.
            null -> 0
            true -> LayoutResources.wallet_header
            else -> LayoutResources.wallet_activity
        }
    }

    override fun onBindViewHolder(holder: ActivityViewHolder<*>, position: Int) {
        holder.bindTo(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            LayoutResources.wallet_header ->
                ActivityViewHolder.DateHeaderViewHolder(
                    WalletHeaderBinding.inflate(inflater, parent, false)
                )

            else ->
                ActivityViewHolder.ActivityItemViewHolder(
                    WalletActivityBinding.inflate(
                        inflater, parent, false
                    )
                )
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TransactionItem>() {
            override fun areContentsTheSame(
                oldItem: TransactionItem,
                newItem: TransactionItem
            ): Boolean = oldItem == newItem

            override fun areItemsTheSame(
                oldItem: TransactionItem,
                newItem: TransactionItem
            ): Boolean = oldItem.activity.id == newItem.activity.id
        }
    }
}
