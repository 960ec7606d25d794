/*
 * Binds the programme detail layout: bind resolves the toolbar, programme name, programme type and
 * join button under a ConstraintLayout root and returns them as one object.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of layout affiliate_program_detail: app/affiliate2/AffiliateProgramDetailController, a programme and its join button. */
class AffiliateProgramDetailBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val programName: TextView,
    @JvmField val programType: TextView,
    @JvmField val joinButton: Button,
) : ViewBinding {
    /**
     * Typed as ConstraintLayout so that callers get the root without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): AffiliateProgramDetailBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // The root is cast before the lookups run, so a layout with another root type fails
            // with ClassCastException even if every child exists.
            return AffiliateProgramDetailBinding(rootView as ConstraintLayout, find(R.id.toolbar), find(R.id.programName),
                find(R.id.programType), find(R.id.joinButton))
        }
    }
}
