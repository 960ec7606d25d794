/*
 * Renders one PoiDetailItem as a recycler row in the view_state layout, with an optional icon and
 * a single text line built from count, unit and name.
 */
package app.nearby

import dk.velrilia.projects.dart.R
import android.view.View
import androidx.core.view.isGone
import app.binding4.StateViewBinding
import app.image.loadUrl
import app.mapmodels.PoiDetailItem
import ui.recycler.binding.ViewBindingItem

data class PoiDetailRenderItem(val poiDetailItem: PoiDetailItem) : ViewBindingItem<StateViewBinding>() {
    override fun createBinding(view: View): StateViewBinding {
        return StateViewBinding.bind(view)
    }

    override fun getLayout(): Int = R.layout.view_state

    override fun StateViewBinding.bindBinding(
        position: Int,
        payloads: List<Any>
    ) {
        poiDetailItem.iconUrl?.let { icon.loadUrl(it) }
        // With no icon URL nothing is loaded, so the view is hidden, and any image left from a
        // reused row stays invisible.
        icon.isGone = poiDetailItem.iconUrl == null
        // No space separates count and unit, and a null unit adds nothing. For example, 2, "kW",
        // "Fast" gives "2kW Fast", and 3, null, "Chargers" gives "3 Chargers".
        text.text = (
            "${poiDetailItem.count}${poiDetailItem.unit.orEmpty()}" +
                " " + poiDetailItem.name
            )
    }

    override fun toString(): String = "POIDetailItem(poiDetailItem=$poiDetailItem)"
}
