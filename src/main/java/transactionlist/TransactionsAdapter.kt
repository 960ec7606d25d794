/*
 * Adapts a list of wallet activity items to RecyclerView rows. setItems replaces the whole list
 * and redraws. Each row inflates a WalletActivityBinding, and the root view of that binding binds
 * the item at the row's position.
 */
package transactionlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding5.WalletActivityBinding
import app.wallet5.WalletActivityUI
import walletui.LayoutResources

/**
 * Rows of the Scan&Go wallet's transactions section (app/wallet/transactions/TransactionsViewHolder.kt),
 * written from that caller: one wallet activity row per item, of view type LayoutResources.transactionRow.
 */
class TransactionsAdapter : RecyclerView.Adapter<TransactionsAdapter.RowViewHolder>() {

    private var items: List<WalletActivityUI> = emptyList()

    fun setItems(items: List<WalletActivityUI>) {
        this.items = items
        // No diff between the old and new lists is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Every position reports the same type, the transaction row layout id, so onCreateViewHolder
     * can ignore viewType and one kind of holder serves all rows.
     */
    override fun getItemViewType(position: Int): Int = LayoutResources.transactionRow

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder =
        RowViewHolder(WalletActivityBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        holder.binding.root.bindItem(items[position])
    }

    class RowViewHolder(val binding: WalletActivityBinding) : RecyclerView.ViewHolder(binding.root)
}
