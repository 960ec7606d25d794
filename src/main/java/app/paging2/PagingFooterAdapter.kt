/*
 * Shows a paged list of ActivityModel rows in a RecyclerView and appends one extra footer row
 * while a load is running or has failed. The owner calls setNetworkState as loading progresses and
 * setRetryCallback to supply what the footer's click runs. Whether the footer is shown changes
 * getItemCount and getItemViewType, and onCreateViewHolder and onBindViewHolder follow that view
 * type to pick the row kind. DiffUtil compares paged rows by id for identity and by equals for
 * content.
 */
package app.paging2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.activity.model.ActivityModel
import app.loading.LoadingItemModel
import app.loading.LoadingViewTypes
import app.loading.LoadingItemViewHolder
import app.res.resources.ColorIds
import app.loading.binding.LoadingItemBinding
import playerbinding.TextListBinding

class PagingFooterAdapter : PagedListAdapter<ActivityModel, RecyclerView.ViewHolder>(diffCallback) {
    enum class NetworkState {
        IDLE,
        LOADING,
        ERROR
    }

    var clickListener: ((ActivityModel, View) -> Unit)? = null
    private var retryCallback: (() -> Unit)? = null
    /**
     * IDLE hides the footer; LOADING and ERROR both show it, and ERROR is also passed to the
     * footer's model as a flag.
     */
    private var networkState = NetworkState.IDLE

    private fun shouldShowFooter(): Boolean {
        return networkState != NetworkState.IDLE
    }

    /**
     * The footer is counted on top of the paged rows; for example, 20 items while LOADING gives
     * 21, with the footer at index 20.
     */
    override fun getItemCount(): Int = super.getItemCount() + if (shouldShowFooter()) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // Only the last position can be the footer, and only while it is shown; every other
        // position is a paged row.
        return if (shouldShowFooter() && position == itemCount - 1) {
            LoadingViewTypes.LOADING
        } else {
            // ColorIds.colorText serves as the view type id of a paged row; onCreateViewHolder and
            // onBindViewHolder match on the same value.
            ColorIds.colorText
        }
    }

    override fun submitList(pagedList: PagedList<ActivityModel>?) {
        // The message lambda runs only when debug logging is enabled, so the counts are not
        // computed otherwise.
        PagingLoggerHolder.logger.debug {
            val previousCount = currentList?.size
            val newCount = pagedList?.size
            "submitList. Previous list count: $previousCount, new list count: $newCount"
        }

        super.submitList(pagedList)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ColorIds.colorText -> (holder as ProductViewHolder).bindTo(getItem(position), clickListener)

            // The footer model's flag is true only in ERROR; the click lambda ignores its
            // arguments and runs whatever retry callback is set at click time, or nothing if none
            // is set.
            LoadingViewTypes.LOADING ->
                (holder as LoadingItemViewHolder).bindTo(LoadingItemModel(networkState == NetworkState.ERROR)) { _, _ -> retryCallback?.invoke() }
        }
    }

    /**
     * Any view type other than the two produced by getItemViewType throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ColorIds.colorText -> {
                val binding = TextListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ProductViewHolder(binding)
            }
            LoadingViewTypes.LOADING -> {
                val binding = LoadingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LoadingItemViewHolder(binding)
            }
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    fun setRetryCallback(callback: (() -> Unit)?) {
        retryCallback = callback
    }

    fun setNetworkState(newNetworkState: NetworkState) {
        // Captures the old state and footer visibility before the change so the matching notify
        // call can be chosen.
        val previousState = this.networkState
        val previousExtraRow = shouldShowFooter()

        this.networkState = newNetworkState
        val newExtraRow = shouldShowFooter()

        // Inserts or removes the footer when it is shown or hidden, and redraws it when it stays
        // visible but its state changes. For example, LOADING to ERROR redraws it.
        if (previousExtraRow == newExtraRow && newExtraRow && previousState != newNetworkState) {
            // If loading item is not hidden/shown but the network state has changed, notify the change in loading item
            notifyItemChanged(itemCount - 1)
        } else if (previousExtraRow != newExtraRow) {
            // super.getItemCount() is the paged row count, which is the footer's index both after
            // insertion and before removal; for example, 20 items gives position 20.
            if (newExtraRow) notifyItemInserted(super.getItemCount()) else notifyItemRemoved(super.getItemCount())
        }
    }

    companion object {
        /**
         * Rows are the same item when their ids match and unchanged when equals holds, which lets
         * submitList animate only real changes.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ActivityModel>() {
            override fun areItemsTheSame(oldItem: ActivityModel, newItem: ActivityModel): Boolean = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: ActivityModel, newItem: ActivityModel): Boolean = oldItem == newItem
        }
    }
}
