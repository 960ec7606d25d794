/*
 * Turns a LinearLayout row into typed references to its logo, title, description and check views.
 * The private constructor leaves bind as the only entry, and bind throws unless all four children
 * are found.
 */
package providerbinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of layout view_preferred_provider (app.res.dialogids.DialogLayouts.layoutTwo), app/preferred/PreferredProviderItem. */
class ProviderItemBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val logo: ImageView,
    @JvmField val title: TextView,
    @JvmField val description: TextView,
    @JvmField val checked: ImageView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): ProviderItemBinding {
            // T is inferred from each constructor parameter, and a missing id throws naming its
            // resource.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // Casting the root throws ClassCastException when the root view is not a LinearLayout.
            return ProviderItemBinding(rootView as LinearLayout, find(R.id.logo), find(R.id.title), find(R.id.description), find(R.id.checked))
        }
    }
}
