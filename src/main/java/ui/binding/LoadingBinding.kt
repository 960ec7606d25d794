/*
 * Wraps the loading overlay's root FrameLayout and its optional button. bind casts the given view
 * to FrameLayout, which fails if the view is of another type. It then looks the button up by id
 * among the view's children and leaves it null when the button is absent.
 */
package ui.binding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import dk.velrilia.projects.dart.R

/** View binding of the loading overlay (res.ids.widgets.UiLayoutIds.loadingLayout). */
class LoadingBinding private constructor(private val rootView: FrameLayout, @JvmField val button: Button?) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): LoadingBinding =
            LoadingBinding(rootView as FrameLayout, ViewBindings.findChildViewById(rootView, R.id.button))
    }
}
