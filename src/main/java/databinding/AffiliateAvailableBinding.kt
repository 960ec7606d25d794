/*
 * Binds the available-programmes layout: bind resolves the toolbar, the programme list, the
 * empty-list container with its message and the change-email button under a FrameLayout root,
 * failing fast on any missing view.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of layout affiliate_available: affiliate/available/ProgramEnrollmentController, the programmes open to an e-mail. */
class AffiliateAvailableBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val rvAvailableProgramList: RecyclerView,
    @JvmField val layoutEmptyList: LinearLayout,
    @JvmField val tvEmptyMessage: TextView,
    @JvmField val btnChangeEmail: Button,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * JvmStatic lets Java callers call AffiliateAvailableBinding.bind directly, without going
         * through Companion.
         */
        @JvmStatic
        fun bind(rootView: View): AffiliateAvailableBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // Arguments are evaluated left to right, so the root cast runs before any lookup, and
            // the first missing id in this order is the one reported.
            return AffiliateAvailableBinding(rootView as FrameLayout, find(R.id.toolbar), find(R.id.rvAvailableProgramList),
                find(R.id.layoutEmptyList), find(R.id.tvEmptyMessage), find(R.id.btnChangeEmail))
        }
    }
}
