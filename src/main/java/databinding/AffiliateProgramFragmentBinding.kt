/*
 * Binds the participated-programmes layout: bind resolves the toolbar, progress bar, loading
 * announcement, empty description, programme list, and action button with its label under a root
 * of any view type.
 */
package databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of layout affiliate_programs: app/affiliate/AffiliateProgramsFragment, ParticipatedProgramsScreen. */
class AffiliateProgramFragmentBinding private constructor(
    private val rootView: View,
    @JvmField val toolbar: Toolbar,
    @JvmField val progressBar: ProgressBar,
    @JvmField val loadingAnnouncement: TextView,
    @JvmField val tvParticipatedProgramsEmptyDescription: TextView,
    @JvmField val rvParticipatedProgramList: RecyclerView,
    @JvmField val actionButton: View,
    @JvmField val actionButtonLabel: TextView,
) : ViewBinding {
    /**
     * The root is kept as a plain View and never cast, so this binding accepts whatever view type
     * the layout's root is.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): AffiliateProgramFragmentBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // actionButton only has to be a View, while its label must be a TextView; the first
            // missing id in argument order is the one reported.
            return AffiliateProgramFragmentBinding(rootView, find(R.id.toolbar), find(R.id.progressBar), find(R.id.loadingAnnouncement),
                find(R.id.tvParticipatedProgramsEmptyDescription), find(R.id.rvParticipatedProgramList), find(R.id.actionButton),
                find(R.id.actionButtonLabel))
        }
    }
}
