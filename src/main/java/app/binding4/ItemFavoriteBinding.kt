/*
 * Holds the title, code label, logo and favourite widget of one favourite row. bind looks each one
 * up under the row view, and the constructor keeps them in read-only properties.
 */
package app.binding4

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import com.velrilia.mobility.app.norretor.widget.NorreTorFavoriteWidget
import dk.velrilia.projects.dart.R

/** View binding of layout item_favorite (the route and stop rows of ui/favorite/FavoriteItem): the views that item binds. */
class ItemFavoriteBinding(
    private val rootView: View,
    val title: TextView,
    val lblCode: TextView,
    val logo: ImageView,
    val favorite: NorreTorFavoriteWidget,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * requireViewById throws IllegalArgumentException when an id is missing, so a mismatched
         * layout fails at bind time.
         */
        fun bind(view: View) = ItemFavoriteBinding(view, ViewCompat.requireViewById(view, R.id.title), ViewCompat.requireViewById(view, R.id.lblCode),
            ViewCompat.requireViewById(view, R.id.logo), ViewCompat.requireViewById(view, R.id.favorite))
    }
}
