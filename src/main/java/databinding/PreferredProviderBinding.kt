/*
 * Binds the preferred-provider screen on a FrameLayout root: an app bar, a toolbar, a title, a
 * swipe-refresh container with the provider list, and a confirm button.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import dk.velrilia.projects.dart.R

/** View binding of layout controller_preferred_provider (app.res.dialogids.DialogLayouts.preferredProvider), app/preferred/provider. */
class PreferredProviderBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val appBar: AppBarLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val title: TextView,
    @JvmField val swipeRefreshLayout: SwipeRefreshLayout,
    @JvmField val providerList: RecyclerView,
    @JvmField val confirmButton: Button,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): PreferredProviderBinding {
            // find searches all of the root's descendants, so ids nested inside the app bar or the
            // refresh container are still found. A null result throws with the resource name.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            // Lookup order only affects the error: if appBar and toolbar are both missing, the
            // message names appBar.
            return PreferredProviderBinding(rootView as FrameLayout, find(R.id.appBar), find(R.id.toolbar), find(R.id.title),
                find(R.id.swipeRefreshLayout), find(R.id.providerList), find(R.id.confirmButton))
        }
    }
}
