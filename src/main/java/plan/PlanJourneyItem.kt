/*
 * Shows one journey as a clickable row with its price, journey details and an accessibility
 * description, and reports taps by pushing the journey into a relay supplied by the owner. The id
 * passed to the base class is the journey's mostSignificantBits, while equality and hash defer to
 * the journey's own equals and hashCode. A row can therefore keep its id while comparing unequal
 * once the journey's content changes.
 */
package plan

import accessibility.ViewAccessibility
import android.view.View
import app.res.LayoutIds
import androidx.core.view.isVisible
import app.databinding.RowJourneyBinding
import divider.DividerStyle
import app.journey.details.bindJourneyRow
import app.journey.details.describeJourney
import app.journey.model.Journey
import app.journey.model.mostSignificantBits
import nodeinfo.NodeInfo.AccessibilityAction
import app.journey2.formatPrice
import ui.recycler.binding.ViewBindingItem
import com.jakewharton.rxrelay2.Relay
import app.resources.ResourceIds

class PlanJourneyItem(
        private val journey: Journey,
        private val itemClickRelay: Relay<Journey>
) : ViewBindingItem<RowJourneyBinding>(journey.mostSignificantBits) {

    override fun getLayout(): Int = LayoutIds.rowJourney

    override fun createBinding(view: View): RowJourneyBinding {
        return RowJourneyBinding.bind(view)
    }

    override fun getViewType(): Int {
        return DividerStyle.planJourney
    }

    override fun RowJourneyBinding.bindBinding(position: Int, payloads: List<Any>) {
        val binding = this
        val context = binding.container.context
        val resources = context.resources

        // Price text and visibility both follow the fare: with no fare the text is null and the
        // price view is hidden.
        binding.price.text = journey.fare?.formatPrice()
        binding.price.isVisible = journey.fare != null

        // The listener is set again on each bind, so a recycled view reports this item's journey
        // and not the one it showed before.
        binding.root.setOnClickListener { onItemClick(it) }

        journey.bindJourneyRow(binding)

        val accessibilityDescription = resources.getString(ResourceIds.journeyClickActionLabel)

        // Registers the root's click action with the journey click label for accessibility.
        ViewAccessibility.setAction(binding.root, AccessibilityAction.CLICK, accessibilityDescription, null)

        binding.root.contentDescription = journey.describeJourney(context, false)
    }

    private fun onItemClick(view: View) {
        itemClickRelay.accept(journey)
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> {
                return true
            }
            // Requires an exact class match, unlike the header's is-check, so a subclass instance
            // never equals this item.
            other?.javaClass != javaClass -> {
                return false
            }
        }

        other as PlanJourneyItem
        when {
            journey != other.journey -> {
                return false
            }
        }

        return true
    }

    override fun hashCode(): Int {
        return journey.hashCode()
    }
}
