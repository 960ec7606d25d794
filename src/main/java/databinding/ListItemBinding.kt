/*
 * Binds a panel row's logo, label and selection icon.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView
import dk.velrilia.projects.dart.R

/** View binding of layout panel_list_item: one row of the map control panel (package panelitems). */
class ListItemBinding private constructor(private val rootView: View, val logo: ShapeableImageView, val label: TextView, val icSelected: ImageView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Uses View.findViewById, which also matches the root view itself, and adds no custom
         * missing-id message. This bind is not a JVM static, so Java callers reach it through
         * Companion.
         */
        fun bind(view: View) = ListItemBinding(view, view.findViewById<ShapeableImageView>(R.id.logo), view.findViewById<TextView>(R.id.label), view.findViewById<ImageView>(R.id.icSelected))
    }
}
