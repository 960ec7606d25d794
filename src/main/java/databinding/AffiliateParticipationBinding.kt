/*
 * Binds the programme participation layout: bind resolves the toolbar, the programme name and
 * type, the enrollment date and e-mail with their labels, and the leave button under a FrameLayout
 * root.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of layout affiliate_participation: affiliate2/AffiliateParticipationController, ParticipationScreen. */
class AffiliateParticipationBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val tvProgramName: TextView,
    @JvmField val tvProgramType: TextView,
    @JvmField val tvEnrollmentDateLabel: TextView,
    @JvmField val tvEnrollmentDate: TextView,
    @JvmField val tvEmailLabel: TextView,
    @JvmField val tvEmail: TextView,
    @JvmField val btLeaveProgram: Button,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): AffiliateParticipationBinding {
            // ViewBindings.findChildViewById returns null when the root is not a ViewGroup or no
            // view below it carries the id; either case turns into the NullPointerException naming
            // the id.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // All eight lookups must succeed; a wrong root type fails first, at the cast.
            return AffiliateParticipationBinding(rootView as FrameLayout, find(R.id.toolbar), find(R.id.tvProgramName), find(R.id.tvProgramType),
                find(R.id.tvEnrollmentDateLabel), find(R.id.tvEnrollmentDate), find(R.id.tvEmailLabel), find(R.id.tvEmail), find(R.id.btLeaveProgram))
        }
    }
}
