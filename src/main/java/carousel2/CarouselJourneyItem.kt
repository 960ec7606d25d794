/*
 * Renders one journey card: binding takes the journey out of the carousel entry's type and shows
 * either its date, origin and destination or an empty-state view. It then labels the action button
 * by type and wires both the button and the card root to push the same `CarouselJourney` into the
 * shared relay. The category text and list id also come from the type. `equals` and `hashCode`
 * combine the journey with that resolved category. The factory builds one item per journey, all
 * sharing one relay and one `Resources`.
 */
package carousel2

import android.content.res.Resources
import android.view.View
import androidx.core.view.isVisible
import app.carousel.CarouselJourney
import app.datetime.formatDateTimeOrPlaceholder
import app.ext.currentLocale
import app.lifecycle.LayoutIds
import app.resources.ResourceIds
import app.ui.binding3.CyteRixItemBinding
import java.util.Date
import properties.Categorizable
import com.jakewharton.rxrelay2.Relay
import ui.recycler.binding.ViewBindingItem

class CarouselJourneyItem(
    val carouselJourney: CarouselJourney,
    private val journeyClickedRelay: Relay<CarouselJourney>,
    private val resources: Resources,
) : ViewBindingItem<CyteRixItemBinding>(), Categorizable {

    override fun createBinding(view: View): CyteRixItemBinding = CyteRixItemBinding.bind(view)

    override fun CyteRixItemBinding.bindBinding(position: Int, payloads: List<Any>) {
        val binding = this
        // `HistoryItem` never carries a journey. The other three types carry one, and a pinned
        // entry's journey can still be null (see the label choice below), so `journey` is null
        // both for history and for an empty pin.
        val journey = when (val type = carouselJourney.type) {
            CarouselJourney.CarouselItem.HistoryItem -> null
            is CarouselJourney.CarouselItem.RecentJourneyItem -> type.journey
            is CarouselJourney.CarouselItem.PinnedJourneyItem -> type.journey
            is CarouselJourney.CarouselItem.JourneyItem -> type.journey
        }

        // Each branch sets all four visibilities, because a reused view may still show the state
        // left by a previous item.
        if (journey != null) {
            binding.journeyDate.isVisible = true
            binding.journeyOrigin.isVisible = true
            binding.journeyDestination.isVisible = true
            binding.emptyState.isVisible = false

            // `Date.from` takes an `Instant`, so `startTime` is converted before being formatted
            // with the view context's current locale.
            binding.journeyDate.text = Date.from(journey.startTime)
                .formatDateTimeOrPlaceholder(context = binding.root.context, locale = binding.root.context.currentLocale())
            // The label is the resource prefix, one space, then the stop name. The destination
            // line below is built the same way.
            binding.journeyOrigin.text = "${resources.getString(ResourceIds.journeyOriginPrefix)} ${journey.origin.name}"
            binding.journeyDestination.text = "${resources.getString(ResourceIds.journeyDestinationPrefix)} ${journey.destination.name}"
        } else {
            binding.journeyDate.isVisible = false
            binding.journeyOrigin.isVisible = false
            binding.journeyDestination.isVisible = false
            binding.emptyState.isVisible = true
        }

        // Only a pinned entry whose journey is null gets the empty-pin label. History gets its own
        // label, and every other case shares the journey action label.
        val textRes = when (val type = carouselJourney.type) {
            is CarouselJourney.CarouselItem.HistoryItem -> ResourceIds.historyItemAction
            is CarouselJourney.CarouselItem.RecentJourneyItem -> ResourceIds.journeyItemAction
            is CarouselJourney.CarouselItem.PinnedJourneyItem -> {
                when (type.journey) {
                    null -> ResourceIds.emptyPinnedJourneyAction
                    else -> ResourceIds.journeyItemAction
                }
            }
            is CarouselJourney.CarouselItem.JourneyItem -> ResourceIds.journeyItemAction
        }
        binding.actionButton.setText(textRes)

        // Both listeners are set again on every bind, and both emit this item's `carouselJourney`,
        // so a tap on either the button or the card behaves the same.
        binding.actionButton.setOnClickListener(::onJourneyClick)
        binding.root.setOnClickListener(::onRootClick)
        // Clips the card's children to the root's outline, so content drawn inside follows the
        // background's shape.
        binding.root.clipToOutline = true
    }

    private fun onJourneyClick(view: View) {
        journeyClickedRelay.accept(carouselJourney)
    }

    private fun onRootClick(view: View) {
        journeyClickedRelay.accept(carouselJourney)
    }

    /**
     * Computed on each access, which reads string resources every time. Recent and plain journey
     * entries share one category.
     */
    override val category: String get() = when (val type = carouselJourney.type) {
        is CarouselJourney.CarouselItem.HistoryItem -> resources.getString(ResourceIds.historyCategory)
        is CarouselJourney.CarouselItem.RecentJourneyItem -> resources.getString(ResourceIds.journeyCategory)
        is CarouselJourney.CarouselItem.PinnedJourneyItem -> resources.getString(ResourceIds.pinnedJourneyCategory)
        is CarouselJourney.CarouselItem.JourneyItem -> resources.getString(ResourceIds.journeyCategory)
    }

    /**
     * The list id comes from the entry type's `uniqueListId`.
     */
    override fun getId(): Long = carouselJourney.type.uniqueListId

    override fun getLayout(): Int = LayoutIds.carouselJourneyItem

    /**
     * Category takes part in equality even though it is derived from the type, so two items are
     * equal only if both the journey and its resolved label match.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other != null && javaClass == other.javaClass
                && carouselJourney == (other as CarouselJourneyItem).carouselJourney
                && category == other.category
    }

    /**
     * Standard 31-multiplier combination, consistent with the two fields `equals` compares.
     */
    override fun hashCode(): Int = 31 * carouselJourney.hashCode() + category.hashCode()

    companion object Factory {
        fun createItems(
            carouselOffers: List<CarouselJourney>,
            journeyClickedRelay: Relay<CarouselJourney>,
            resources: Resources,
        ): List<CarouselJourneyItem> {
            // The list is presized to the input size and keeps input order; an empty input gives
            // an empty list.
            return carouselOffers.mapTo(ArrayList(carouselOffers.size)) {
                CarouselJourneyItem(
                    carouselJourney = it,
                    journeyClickedRelay = journeyClickedRelay,
                    resources = resources,
                )
            }
        }
    }
}
