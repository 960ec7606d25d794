/*
 * Presents one Stop as a favorite-list item: it fills the logo, code and title views and builds a
 * single content label. Instances are built only through create, which stores the click and
 * favorite-option callbacks. The item's onItemClick and onOptionsChanged overrides forward to
 * those callbacks.
 */
package app.search4

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.loadUrl as loadImage
import app.resources.ResourceIds
import app.norretor.model.FavoriteState
import app.norretor.stop.formatStopSubtitle as describe
import app.transit5.Stop
import app.ui.favorite.FavoriteItem

internal data class SearchStopItem private constructor(
    private val stop: Stop
) : FavoriteItem<Stop>(stop) {

    /**
     * These callbacks must be assigned before onItemClick or onOptionsChanged runs; reading an
     * unassigned one throws UninitializedPropertyAccessException.
     */
    private lateinit var _onItemClicked: (model: Stop) -> Unit
    private lateinit var _onItemFavorizationChange: (Stop, FavoriteState.FavoriteOptions?) -> Unit

    override fun getContentLabel(context: Context): String {
        val transportType = context.resources.getString(ResourceIds.transit_mode_label, stop.transitMode)
        // With a code, stop_code_description combines name and code; a null code falls back to the
        // bare name. With a mode label "Bus", name "Central" and no code, the result is "Bus
        // Central".
        val stopInformation = stop.code?.let { context.getString(ResourceIds.stop_code_description, stop.name, it) } ?: stop.name

        return "$transportType $stopInformation"
    }

    override fun bindLogo(view: ImageView) {
        view.loadImage(stop.iconUrl)
    }

    override fun bindCode(view: TextView) {
        view.text = stop.describe(view.context)
        // A null or empty subtitle hides the view so no blank row remains. Setting VISIBLE
        // otherwise re-shows a view that an earlier bind hid.
        view.visibility = if (view.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun bindTitle(view: TextView) {
        view.text = stop.name
    }

    override fun getFavoriteId() = stop.uniqueId.toIdString()

    override fun onItemClick(model: Stop) {
        _onItemClicked(model)
    }

    override fun onOptionsChanged(model: Stop, options: FavoriteState.FavoriteOptions?) {
        _onItemFavorizationChange(model, options)
    }

    companion object {
        fun create(
            stop: Stop,
            onItemClicked: (model: Stop) -> Unit,
            onItemFavorizationToggle: (Stop, FavoriteState.FavoriteOptions?) -> Unit
        ): SearchStopItem {
            // Because the constructor is private, this is the only shown path that assigns both
            // lateinit callbacks.
            return SearchStopItem(stop).also {
                it._onItemClicked = onItemClicked
                it._onItemFavorizationChange = onItemFavorizationToggle
            }
        }
    }
}
