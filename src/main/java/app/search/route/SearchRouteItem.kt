/*
 * Binds a transit route into a list row that supports favorites. The row shows a circular mode
 * icon and a title, both tinted with the status color list, and shows the agency only when one
 * exists. Its content label joins the mode name, mode label and long name. Clicks and
 * favorite-option changes go to callbacks supplied through create.
 */
package app.search.route

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.loadCircleImage
import app.norretor.model.FavoriteState
import app.ui.favorite.FavoriteItem
import app.ext.getColorStateList2
import route2.Route
import app.res4.StatusColors
import dk.velrilia.projects.dart.R

/**
 * Adapter item for a route in a list of routes.
 */
internal data class SearchRouteItem private constructor(
  private val route: Route
) : FavoriteItem<Route>(route) {
  /**
   * Assigned in create right after construction. They are not constructor properties, so the data
   * class's equals and hashCode depend only on the route.
   */
  private lateinit var _onItemClicked: (Route) -> Unit
  private lateinit var _onItemFavorizationChange: (Route, FavoriteState.FavoriteOptions?) -> Unit
  /**
   * The favorite identity is the value nested inside the route's unique id.
   */
  override fun getFavoriteId(): String = route.uniqueId.uniqueId.value

  companion object {
    fun create(
      route: Route,
      onItemClicked: (Route) -> Unit,
      onItemFavorizationToggle: (Route, FavoriteState.FavoriteOptions?) -> Unit
    ): SearchRouteItem {
      // The constructor is private, so create is the only way to build an item, and it always sets
      // both callbacks.
      return SearchRouteItem(route).apply {
        _onItemClicked = onItemClicked
        _onItemFavorizationChange = onItemFavorizationToggle
      }
    }
  }

  override fun bindLogo(view: ImageView) {
    view.loadCircleImage(route.transitMode.iconUrl, R.dimen.search_row_logo_size)
    view.imageTintList = view.context.getColorStateList2(
      StatusColors.tint
    )
  }

  override fun bindTitle(view: TextView) {
    view.text = route.displayName
    view.setTextColor(
      view.context.getColorStateList2(StatusColors.tint)
    )
  }

  override fun bindCode(view: TextView) {
    // GONE hides the agency view without keeping space for it when the route has no agency.
    view.visibility = if (route.agency == null) View.GONE else View.VISIBLE
    view.text = route.agency
  }

  /**
   * Example: mode name "BUS", mode label "10" and long name "Central" give "BUS 10 Central".
   */
  override fun getContentLabel(context: Context): String {
    return route.transitMode.name +
      " " +
      route.modeLabel +
      " " +
      route.longName
  }

  override fun onItemClick(model: Route) {
    _onItemClicked(model)
  }

  override fun onOptionsChanged(model: Route, options: FavoriteState.FavoriteOptions?) {
    _onItemFavorizationChange(model, options)
  }
}
