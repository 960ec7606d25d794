/*
 * Paged RecyclerView adapter for wallet items that adds an optional loading or error footer after
 * the paged rows. The item count, view type and binding all follow networkState: when it is not
 * IDLE the last position is the footer, and the paged items keep positions 0 to
 * super.getItemCount() - 1. Footer clicks call retryListener, item clicks go to itemClickListener,
 * and list diffs compare items by id and then by equality.
 */
package app.listing

import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import app.loading.LoadingItemModel
import app.loading.LoadingItemViewHolder
import app.loading.LoadingViewTypes
import app.loading.binding.LoadingItemBinding
import app.wallet.databinding.ProgressSectionBinding
import app.wallet.items.WalletItemModel
import app.wallet.types.PassViewTypes

class PassesAdapter : PagedListAdapter<WalletItemModel, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Invoked from the footer's click callback; when null, the callback does nothing.
     */
    var retryListener: (() -> Unit)? = null

    var itemClickListener: ((WalletItemModel, View) -> Unit)? = null

    /**
     * The footer is an extra last position whenever the state is not IDLE. This setter inserts or
     * removes that row when it is shown or hidden, and refreshes it when it stays shown and the
     * state changes, for example from LOADING to ERROR.
     */
    var networkState: NetworkState = NetworkState.IDLE
        set(newNetworkState) {
            val wasFooterVisible = hasLoadingFooter()
            val wasCurrentState = field
            field = newNetworkState

            val isFooterVisible = hasLoadingFooter()
            val isSameFooterVisibility = wasFooterVisible == isFooterVisible
            val isFooterVisibleAndNetworkStateChanged =
                isFooterVisible && wasCurrentState != newNetworkState

            // With 10 items: IDLE to LOADING inserts at 10, LOADING to ERROR changes position 10,
            // ERROR to IDLE removes position 10, and setting the same state again notifies
            // nothing.
            if (isSameFooterVisibility && isFooterVisibleAndNetworkStateChanged) {
                notifyItemChanged(itemCount - 1)
            } else if (!isSameFooterVisibility) {
                // Positions use super.getItemCount(), the paged item count, because the footer row
                // sits right after the last paged item.
                if (isFooterVisible) notifyItemInserted(super.getItemCount()) else notifyItemRemoved(super.getItemCount())
            }
        }

    override fun getItemCount(): Int = super.getItemCount() + if (hasLoadingFooter()) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // itemCount already includes the footer, so itemCount - 1 is the footer position only
        // while hasLoadingFooter() is true.
        return if (hasLoadingFooter() && position == itemCount - 1) {
            LoadingViewTypes.LOADING
        } else {
            PassViewTypes.PASS
        }
    }

    private fun hasLoadingFooter() = networkState != NetworkState.IDLE

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == PassViewTypes.PASS) {
            val passViewHolder = holder as PassViewHolder
            passViewHolder.bindTo(getItem(position), itemClickListener)
        } else if (viewType == LoadingViewTypes.LOADING) {
            val loadingItemViewHolder = holder as LoadingItemViewHolder
            // The model flag is true only in ERROR; LOADING binds the same holder type with false.
            loadingItemViewHolder.bindTo(LoadingItemModel(networkState == NetworkState.ERROR)) { _, _ ->
                retryListener?.invoke()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == PassViewTypes.PASS) {
            val binding = ProgressSectionBinding.inflate(layoutInflater, parent, false)
            PassViewHolder(binding)
        } else if (viewType == LoadingViewTypes.LOADING) {
            val binding = LoadingItemBinding.inflate(layoutInflater, parent, false)
            LoadingItemViewHolder(binding)
        } else {
            // Only the two view types returned by getItemViewType are expected here.
            throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    override fun submitList(pagedList: PagedList<WalletItemModel>?) {
        // The message is built inside the lambda, so the size lookup runs only when debug logging
        // is enabled.
        pagedListLogger.debug { describeSubmitList(this, pagedList) }
        super.submitList(pagedList)
    }

    private fun describeSubmitList(
        adapter: PassesAdapter,
        pagedList: PagedList<WalletItemModel>?
    ): String {
        // Either size is null when there is no list, and the message then prints null.
        val previousListSize = adapter.currentList?.size
        val newListSize = pagedList?.size
        return "submitList. Previous list count: $previousListSize, new list count: $newListSize"
    }

    companion object {

        val diffCallback = object : DiffUtil.ItemCallback<WalletItemModel>() {

            // Rows are matched by id; for a matched row, equals decides whether it must be
            // rebound.
            override fun areItemsTheSame(
                oldItem: WalletItemModel,
                newItem: WalletItemModel
            ): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: WalletItemModel,
                newItem: WalletItemModel
            ): Boolean = oldItem == newItem
        }
    }

    enum class NetworkState {
        IDLE,
        LOADING,
        ERROR
    }
}
