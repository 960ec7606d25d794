/*
 * Renders one past journey as a recycler row through HistoryItemBinding, showing origin and
 * destination names, the start date and a start-to-end date range. Factory.create is the path that
 * sets the click callback; an item built with the bare constructor has none, so taps on it do
 * nothing. Equality, hash code and item id all come from the journey alone, so the callback never
 * affects list diffing.
 */
package app.journey.ui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.isVisible
import app.datetime.formatDateTime
import app.journey.model.Journey
import app.ondemand.binding.HistoryItemBinding
import app.resources.R
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import journey.LayoutIds
import journey.StringIds
import ui.recycler.binding.ViewBindingItem

class InactiveJourneyItem(val journey: Journey) :
    ViewBindingItem<HistoryItemBinding>() {

    /**
     * Gives the month name, a two-digit day and a four-digit year in the device locale; the system
     * zone lets it format time values that carry no zone of their own.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy")
        .withLocale(Locale.getDefault())
        .withZone(ZoneId.systemDefault())
    private var onItemClicked: ((Journey) -> Unit)? = null

    override fun createBinding(view: View): HistoryItemBinding {
        return HistoryItemBinding.bind(view)
    }

    override fun HistoryItemBinding.bindBinding(
        position: Int,
        payloads: List<Any>
    ) {
        val binding = this

        binding.root.let { view ->
            val context = view.context
            val resources = view.resources
            // Gives the row's click action a custom spoken label for accessibility services.
            ViewCompat.replaceAccessibilityAction(
                view,
                AccessibilityActionCompat.ACTION_CLICK,
                resources.getString(R.string.journey_end_accessibility_tag),
                null
            )
            // Both are hidden on every bind so that a reused view never keeps them shown.
            binding.detailsView.isVisible = false
            binding.statusText.isVisible = false

            binding.originText.text = journey.origin.name
            binding.destinationText.text = journey.destination.name

            binding.originDateText.text = dateFormatter.format(journey.startTime)
            binding.destinationDateText.text = resources.getString(
                StringIds.journeyDates,
                journey.startTime.formatDateTime(context),
                journey.endTime.formatDateTime(context)
            )

            // The listener is reattached on each bind and reads onItemClicked only when tapped, so
            // it sees the callback set by Factory.create.
            view.setOnClickListener { it.notifyClick() }
        }
    }

    private fun View.notifyClick() {
        onItemClicked?.invoke(this@InactiveJourneyItem.journey)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InactiveJourneyItem) return false

        if (journey != other.journey) return false

        return true
    }

    override fun hashCode(): Int {
        return journey.hashCode()
    }

    override fun getId(): Long = journey.id.hashCode().toLong()

    override fun getLayout(): Int = LayoutIds.historyItem

    override fun toString(): String {
        return "InactiveJourneyItem(journey=$journey)"
    }

    companion object Factory {
        fun create(
            journey: Journey,
            onItemClicked: (journey: Journey) -> Unit
        ) = InactiveJourneyItem(journey).apply {
            this.onItemClicked = onItemClicked
        }
    }
}
