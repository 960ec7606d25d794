package plan

import accessibility.ViewAccessibility
import android.view.View
import androidx.core.view.isVisible
import app.binding4.HeaderBinding
import divider.DividerStyle
import journeydetails.bindJourneyRow
import journeydetails.describeJourney
import app.journey.model.Journey
import journeys.mostSignificantBits
import nodeinfo.NodeInfo.AccessibilityAction
import pricing.formatPrice
import ui.recycler.binding.ViewBindingItem
import relay.Relay2
import app.resources.ResourceIds

/**
 * The id passed to the base comes from the journey's most significant bits. Equality compares the
 * whole journey.
 */
class PlanJourneyItem(
        private val journey: Journey,
        private val itemClickRelay: Relay2<Journey>
) : ViewBindingItem<HeaderBinding>(journey.mostSignificantBits()) {

    override fun createBinding(view: View): HeaderBinding {
        return HeaderBinding.bind(view)
    }

    override fun getDividerDecorationViewType(): Int {
        return DividerStyle.planJourney
    }

    override fun bindBinding(binding: HeaderBinding, position: Int, payloads: List<Any>) {
        val context = binding.container.context
        val resources = context.resources

        // With no fare the text is set to null and the price view is hidden.
        binding.price.text = journey.fare?.formatPrice()
        binding.price.isVisible = journey.fare != null

        // The listener is set on every bind, so a reused view reports this item's journey.
        binding.root.setOnClickListener { onItemClick(it) }

        bindJourneyRow(journey, binding)

        val accessibilityDescription = resources.getString(ResourceIds.journeyClickActionLabel)

        // Gives the click action a spoken label from journeyClickActionLabel.
        ViewAccessibility.replaceAccessibilityAction(binding.root, AccessibilityAction.ACTION_CLICK, accessibilityDescription, null)

        binding.root.contentDescription = describeJourney(journey, context, false)
    }

    private fun onItemClick(view: View) {
        itemClickRelay.accept(journey)
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> {
                return true
            }
            // Comparing javaClass makes a subclass instance never equal to this one.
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
