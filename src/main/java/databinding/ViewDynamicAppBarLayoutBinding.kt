/*
 * Binds the dynamic app bar's toolbar and plugin container, taking ids from resources.R.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import resources.R

/** View binding of layout view_dynamic_app_bar_layout (merged into DynamicAppBarLayout): the toolbar and the plugins' container. */
class ViewDynamicAppBarLayoutBinding private constructor(
    private val rootView: View,
    @JvmField val toolbar: MaterialToolbar,
    @JvmField val container: LinearLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Uses findViewById with no missing-id message, and keeps the root untyped, so any View
         * can be the root.
         */
        @JvmStatic
        fun bind(rootView: View) = ViewDynamicAppBarLayoutBinding(
            rootView, rootView.findViewById(R.id.toolbar), rootView.findViewById(R.id.plugin_container),
        )
    }
}
