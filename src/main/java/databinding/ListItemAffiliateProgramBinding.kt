/*
 * Binds a list row to its program name and program type text views.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of layout list_item_affiliate_program: app/affiliate/ui/ParticipatedAffiliateProgramListItem, AffiliateProgramListItem. */
class ListItemAffiliateProgramBinding private constructor(
    private val rootView: View,
    @JvmField val programName: TextView,
    @JvmField val programType: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * A missing child fails through the not-null assertion, so the NullPointerException
         * carries no resource name. The root keeps its plain View type and is not cast.
         */
        @JvmStatic
        fun bind(rootView: View) = ListItemAffiliateProgramBinding(rootView,
            ViewBindings.findChildViewById(rootView, R.id.programName)!!, ViewBindings.findChildViewById(rootView, R.id.programType)!!)
    }
}
