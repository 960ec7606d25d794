/*
 * Renders one affiliate program as a recycler row. It fills in the name and type text, builds a
 * spoken description, and sends clicks back to the supplied listener with the program. Equality
 * and hashing cover both the program and the listener.
 */
package app.affiliate.ui

import affiliate.AffiliateProgram
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import app.resources.ResourceIds
import databinding.ListItemAffiliateProgramBinding
import ui.recycler.binding.ViewBindingItem
import viewtypes.ItemViewTypes

class AffiliateProgramListItem(
    val program: AffiliateProgram,
    var itemClickListener: (AffiliateProgram) -> Unit
) : ViewBindingItem<ListItemAffiliateProgramBinding>() {

    companion object {
        /**
         * The listener is read when the click happens, not when the row is bound, so reassigning
         * itemClickListener takes effect on the next click without a rebind.
         */
        private fun onItemClicked(it: AffiliateProgramListItem, view: View) {
            it.itemClickListener.invoke(it.program)
        }
    }

    override fun createBinding(view: View): ListItemAffiliateProgramBinding {
        return ListItemAffiliateProgramBinding.bind(view)
    }

    override fun ListItemAffiliateProgramBinding.bindBinding(position: Int, payloads: List<Any>) {
        programName.text = program.name
        // The when lists both enum values with no else branch, so a new program type will not
        // compile until it gets a string resource here.
        val productTypeText = root.context.getString(
            when (program.type) {
                AffiliateProgram.AffiliateProgramType.SELF_DISCOUNT -> ResourceIds.affiliateProgramTypeSelfDiscount
                AffiliateProgram.AffiliateProgramType.SELF_PASS -> ResourceIds.affiliateProgramTypeSelfPass
            }
        )
        programType.text = productTypeText
        // For example, the name "Alpha" and the type text "Pass" give the description
        // "Alpha\nPass".
        root.contentDescription = listOf(program.name, productTypeText).joinToString("\n")
        // Each bind replaces the click listener, so a recycled view never keeps the handler of the
        // item it showed before.
        root.setOnClickListener {
            onItemClicked(this@AffiliateProgramListItem, it)
        }
        // Gives the click action a spoken label for accessibility services
        ViewCompat.replaceAccessibilityAction(
            root,
            AccessibilityActionCompat.ACTION_CLICK,
            root.context.getString(ResourceIds.affiliateProgramClickActionLabel),
            null
        )
    }

    /**
     * The row id comes from the program id alone, while equals also compares the listener, so two
     * items can share an id yet compare unequal.
     */
    override fun getId() = program.id.toLong()

    override fun getLayout() = ItemViewTypes.affiliateProgram

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AffiliateProgramListItem) return false

        if (program != other.program) return false
        // Lambdas compare by reference, so an item rebuilt with a new lambda is unequal even when
        // the program is the same.
        if (itemClickListener != other.itemClickListener) return false

        return true
    }

    override fun hashCode(): Int {
        var result = program.hashCode()
        result = 31 * result + itemClickListener.hashCode()
        return result
    }

    override fun toString(): String {
        return "AffiliateProgramListItem(program=$program, itemClickListener=$itemClickListener)"
    }
}
