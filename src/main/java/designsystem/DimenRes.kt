package designsystem

import dk.velrilia.projects.dart.R

/** Dimensions of the map control panel rows (panelitems/SelectionStyler). */
object DimenRes {
    val CORNER_RADIUS = R.dimen.map_panel_corner_radius
    val SELECTED_PADDING = R.dimen.map_panel_selected_padding
}
