/*
 * Binds paged past bookings to a RecyclerView and, while a page load runs or has failed, shows a
 * loading or retry row in the last position. The networkState field decides the view type of that
 * final position, and setNetworkState redraws it when the state changes. itemCount is not
 * enlarged, so the loading row takes the slot the last booking would use. Booking rows share one
 * date formatter and the plan-again callback. Taps on a row's details view and its plan-again
 * accessibility action both reach that callback, while the loading row's retry goes to
 * onRetryAfterErrorClicked.
 */
package app.history.screen

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.booking.history.HistoricalBookingDetail
import app.datetime.formatDateTime
import app.loading.BindingViewHolder
import app.loading.LoadingItemModel
import app.loading.LoadingItemViewHolder
import app.loading.LoadingViewTypes
import app.loading.binding.LoadingItemBinding
import app.ondemand.binding.HistoryItemBinding
import app.ondemand.ids.ColorIds
import app.ondemand.ids.LayoutIds
import app.ondemand.ids.StringIds
import app.resources.ResourceIds
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

@SuppressLint("DiffUtilEquals")
internal class OnDemandHistoryAdapter(
    private val onItemClicked: (HistoricalBookingDetail, view: View) -> Unit,
    private val onPlainAgainClicked: (HistoricalBookingDetail) -> Unit,
    private val onRetryAfterErrorClicked: () -> Unit
) : PagedListAdapter<HistoricalBookingDetail, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        /**
         * Two rows are the same booking when their ids match; the contents check then decides
         * whether a matched row is rebound.
         */
        val diffCallback = object : DiffUtil.ItemCallback<HistoricalBookingDetail>() {
            // Compares with equals, so a row is redrawn only when equals reports a difference.
            override fun areContentsTheSame(oldItem: HistoricalBookingDetail, newItem: HistoricalBookingDetail): Boolean = oldItem == newItem

            override fun areItemsTheSame(oldItem: HistoricalBookingDetail, newItem: HistoricalBookingDetail): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

    /**
     * IDLE shows bookings only; LOADING and ERROR both turn the last position into the loading
     * row.
     */
    enum class NetworkState {
        IDLE,
        LOADING,
        ERROR
    }

    /**
     * Starts IDLE, so a fresh list shows only bookings.
     */
    private var networkState = NetworkState.IDLE

    /**
     * Formats as full month name, two-digit day and four-digit year in the device locale; the
     * system zone turns timestamps into local calendar dates.
     */
    private val dateFormatter = DateTimeFormatter
        .ofPattern("MMMM dd, yyyy")
        .withLocale(Locale.getDefault())
        .withZone(ZoneId.systemDefault())

    /**
     * Example: with 20 items and state LOADING, position 19 gets the loading type and positions 0
     * to 18 are bookings; when IDLE, all 20 are bookings.
     */
    override fun getItemViewType(position: Int): Int = if (isNetworkActive() && position == itemCount - 1) {
        LoadingViewTypes.LOADING
    } else {
        LayoutIds.historyItemViewType
    }

    /**
     * Uses the same rule as getItemViewType, so each cast matches the holder onCreateViewHolder
     * built for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (val itemViewType = getItemViewType(position)) {
        LayoutIds.historyItemViewType -> (holder as ItemViewHolder).bindTo(
            getItem(position),
            onItemClicked
        )
        // The model is true only in ERROR, and clicks on this row are routed through
        // onRetryClicked.
        LoadingViewTypes.LOADING -> (holder as LoadingItemViewHolder).bindTo(
            LoadingItemModel(networkState == NetworkState.ERROR),
            ::onRetryClicked
        )
        else -> throw IllegalStateException("$itemViewType not supported.")
    }

    /**
     * Both layouts are inflated without attaching to the parent, since RecyclerView attaches the
     * holder's view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        LayoutIds.historyItemViewType -> ItemViewHolder(
            HistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onPlainAgainClicked,
            dateFormatter
        )
        LoadingViewTypes.LOADING -> LoadingItemViewHolder(
            LoadingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
        else -> throw IllegalStateException("$viewType not supported.")
    }

    /**
     * Ignores the model and the view and only forwards to the adapter's retry callback.
     */
    private fun onRetryClicked(itemModel: LoadingItemModel, view: View) {
        onRetryAfterErrorClicked()
    }

    /**
     * ERROR counts as active, so the retry row stays visible after a failure until the state
     * returns to IDLE.
     */
    fun isNetworkActive() = networkState != NetworkState.IDLE

    /**
     * Any change of state redraws the last row, so it shows the loading or retry row or the
     * booking again. Setting the same state again does nothing.
     */
    fun setNetworkState(newNetworkState: NetworkState) {
        val previousState = this.networkState
        val wasLoadingActive = isNetworkActive()
        this.networkState = newNetworkState
        val hasActiveState = isNetworkActive()
        // Traces: IDLE to LOADING changes activity and passes; LOADING to ERROR stays active and
        // passes; ERROR to IDLE changes activity and passes; IDLE to IDLE passes neither test.
        if (wasLoadingActive != hasActiveState || hasActiveState) {
            if (previousState != newNetworkState) {
                // Rebinding the last index makes getItemViewType choose a type from the new state
                // for that slot.
                notifyItemChanged(itemCount - 1)
            }
        }
    }

    /**
     * Holds one booking row; bindItem fills its texts, status colour and accessibility actions,
     * using the formatter and plan-again callback the adapter supplies.
     */
    internal class ItemViewHolder(
        viewBinding: HistoryItemBinding,
        private val onPlainAgainClicked: (HistoricalBookingDetail) -> Unit,
        private val formatter: DateTimeFormatter
    ) : BindingViewHolder<HistoricalBookingDetail, HistoryItemBinding>(viewBinding) {

        /**
         * Remembers the id of the last custom action added, so a rebind of a recycled row removes
         * it before adding a new one and no duplicates pile up.
         */
        var accessibilityActionId: Int? = null
        private val context: Context = viewBinding.root.context

        override fun bindItem(item: HistoricalBookingDetail, binding: HistoryItemBinding) {
            val resources = binding.root.resources

            // Relabels the root's click action with the open-details text for accessibility
            // services.
            ViewCompat.replaceAccessibilityAction(
                binding.root,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                resources.getString(ResourceIds.openDetailsLabel),
                null
            )
            // Hides the details view from accessibility, so screen reader users reach its
            // behaviour only through the plan-again action on the root.
            binding.detailsView.setOnClickListener { onItemClick(item, it) }
            ViewCompat.setImportantForAccessibility(binding.detailsView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO)

            // Must run before the add below; otherwise each rebind would leave another plan-again
            // action on the row.
            accessibilityActionId?.let { ViewCompat.removeAccessibilityAction(binding.root, it) }
            accessibilityActionId = ViewCompat.addAccessibilityAction(
                binding.root,
                resources.getString(ResourceIds.planAgainLabel)
            ) { view, arguments ->
                performAccessibilityClick(binding, view, arguments)
            }

            binding.originText.text = item.originName
            binding.destinationText.text = item.destinationName

            // The origin date uses the adapter's formatter, while the destination line combines
            // both instants through tripDates and becomes null when there is no destination
            // instant.
            binding.originDateText.text = formatter.format(item.originInstant)
            binding.destinationDateText.text = item.destinationInstant?.let { instant ->
                resources.getString(StringIds.tripDates, item.originInstant.formatDateTime(context), instant.formatDateTime(context))
            }

            // Built from the texts just set above, so it must come after them to describe the
            // current booking and not the previous one.
            binding.root.contentDescription = resources.getString(
                ResourceIds.itemDescription,
                binding.originText.text,
                binding.originDateText.text,
                binding.destinationText.text,
                binding.destinationDateText.text
            )

            // Each branch sets the status text and colour and yields the spoken summary; the
            // no-show summary joins the cancelled summary and the no-show label with a space.
            val summary = when (item.status) {
                HistoricalBookingDetail.BookingStatus.COMPLETED -> {
                    binding.statusText.text = resources.getString(ResourceIds.completedStatus)
                    binding.statusText.setTextColor(ContextCompat.getColor(binding.statusText.context, ColorIds.statusCompleted))
                    resources.getString(ResourceIds.completedSummary)
                }
                HistoricalBookingDetail.BookingStatus.NO_SHOW -> {
                    binding.statusText.text = resources.getString(ResourceIds.noShowStatus)
                    binding.statusText.setTextColor(ContextCompat.getColor(binding.statusText.context, ColorIds.statusNoShow))
                    "${resources.getString(ResourceIds.cancelledSummary)} ${resources.getString(ResourceIds.noShowStatus)}"
                }
                HistoricalBookingDetail.BookingStatus.CANCELLED -> {
                    binding.statusText.text = resources.getString(ResourceIds.cancelledStatus)
                    binding.statusText.setTextColor(ContextCompat.getColor(binding.statusText.context, ColorIds.statusCancelled))
                    resources.getString(ResourceIds.cancelledSummary)
                }
            }

            // Gives accessibility services the status summary computed above as the root's state.
            ViewCompat.setStateDescription(binding.root, summary)
        }

        /**
         * Ignores the view and passes only the booking to the plan-again callback.
         */
        private fun onItemClick(item: HistoricalBookingDetail, view: View) {
            onPlainAgainClicked(item)
        }

        // The plan-again accessibility action forwards to the details button.
        private fun performAccessibilityClick(
            binding: HistoryItemBinding,
            view: View,
            args: AccessibilityViewCommand.CommandArguments?
        ) = binding.detailsView.performClick()
    }
}
