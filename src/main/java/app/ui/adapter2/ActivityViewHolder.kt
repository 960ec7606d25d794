/*
 * View holders for the transactions list, one per row layout. The sealed parent fixes the item
 * type to TransactionItem, and each subclass chooses its own ViewBinding. Both subclasses convert
 * the item's activity to its UI model before binding.
 */
package app.ui.adapter2

import app.datetime.formatMonthDay
import app.datetime.isDateToday
import app.ext.getString3 as getString
import app.loading.BindingViewHolder
import app.resources.ResourceIds
import app.ui.binding5.WalletActivityBinding
import app.ui.binding5.WalletHeaderBinding
import app.wallet5.toWalletActivityUI
import androidx.viewbinding.ViewBinding

sealed class ActivityViewHolder<T : ViewBinding>(
    binding: T
) : BindingViewHolder<TransactionItem, T>(binding) {

    class ActivityItemViewHolder(binding : WalletActivityBinding) :
        ActivityViewHolder<WalletActivityBinding>(binding) {
        override fun bindItem(item: TransactionItem, binding: WalletActivityBinding) {
            val activity = item.activity.toWalletActivityUI()

            binding.root.bindItem(activity)
        }
    }

    class DateHeaderViewHolder(binding : WalletHeaderBinding) :
        ActivityViewHolder<WalletHeaderBinding>(binding) {
        override fun bindItem(item: TransactionItem, binding: WalletHeaderBinding) {
            val activity = item.activity.toWalletActivityUI()

            // The title is the ResourceIds.today string when the activity was created today.
            // Otherwise it is the activity's month and day, formatted with the view's context. The
            // header row also binds the activity below the title.
            binding.titleView.text = if (activity.createdAt.isDateToday()) {
                binding.getString(ResourceIds.today)
            } else {
                activity.createdAt.formatMonthDay(binding.root.context)
            }
            binding.walletView.bindItem(activity)
        }
    }
}
