/*
 * Shows a program the user takes part in, using the same row binding and view type as
 * AffiliateProgramListItem but a different click-action label. Instances come only from create,
 * which sets the private listener after construction. The listener is left out of equals, hashCode
 * and toString, so items wrapping equal participations compare equal whatever lambda they hold.
 */
package app.affiliate.ui

import affiliate.AffiliateProgram
import affiliate.AffiliateProgramParticipation
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import app.resources.ResourceIds
import databinding.ListItemAffiliateProgramBinding
import ui.recycler.binding.ViewBindingItem
import viewtypes.ItemViewTypes

/**
 * The private constructor makes create the only way to build an item, which ensures the listener
 * is assigned.
 */
class ParticipatedAffiliateProgramListItem private constructor(val programParticipation: AffiliateProgramParticipation): ViewBindingItem<ListItemAffiliateProgramBinding>() {
    companion object {
        fun create(
            program: AffiliateProgramParticipation,
            itemClickListener: (AffiliateProgramParticipation) -> Unit
        ): ParticipatedAffiliateProgramListItem {
            return ParticipatedAffiliateProgramListItem(program).also {
                it.itemClickListener = itemClickListener
            }
        }

        /**
         * The listener is copied to a local value before the safe call, so a click on an item
         * whose listener is still null does nothing.
         */
        private fun onItemClicked(it: ParticipatedAffiliateProgramListItem, view: View) {
            val localItemClickListener = it.itemClickListener
            localItemClickListener?.invoke(it.programParticipation)
        }
    }

    /**
     * This is null until create assigns it. Leaving it out of equality means a new lambda alone
     * does not make the item differ.
     */
    private var itemClickListener: ((AffiliateProgramParticipation) -> Unit)? = null

    override fun createBinding(view: View): ListItemAffiliateProgramBinding {
        return ListItemAffiliateProgramBinding.bind(view)
    }

    override fun ListItemAffiliateProgramBinding.bindBinding(position: Int, payloads: List<Any>) {
        programName.text = programParticipation.program.name
        val productTypeText = root.context.getString(
            when (programParticipation.program.type) {
                AffiliateProgram.AffiliateProgramType.SELF_DISCOUNT -> ResourceIds.affiliateProgramTypeSelfDiscount
                AffiliateProgram.AffiliateProgramType.SELF_PASS -> ResourceIds.affiliateProgramTypeSelfPass
            }
        )
        programType.text = productTypeText
        root.contentDescription = listOf(programParticipation.program.name, productTypeText).joinToString("\n")
        root.setOnClickListener {
            onItemClicked(this@ParticipatedAffiliateProgramListItem, it)
        }
        // Gives the click action a spoken label for accessibility services
        ViewCompat.replaceAccessibilityAction(
            root,
            AccessibilityActionCompat.ACTION_CLICK,
            root.context.getString(ResourceIds.participatedAffiliateProgramClickActionLabel),
            null
        )
    }

    /**
     * The id comes from the wrapped program's id, so participations in the same program share a
     * row id.
     */
    override fun getId() = programParticipation.program.id.toLong()

    /**
     * This reuses the affiliate program view type, which matches binding the same
     * ListItemAffiliateProgramBinding layout.
     */
    override fun getLayout() = ItemViewTypes.affiliateProgram

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParticipatedAffiliateProgramListItem) return false

        // Only the participation is compared; the click listener plays no part in equality.
        if (programParticipation != other.programParticipation) return false

        return true
    }

    override fun hashCode(): Int {
        return programParticipation.hashCode()
    }

    override fun toString(): String {
        return "ParticipatedAffiliateProgramListItem(programParticipation=$programParticipation)"
    }
}
